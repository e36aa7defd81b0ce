package unnamed;

/**
 * Follows the host activity's lifecycle: UnityHostActivity reports create, resume and destroy here.
 */
public class LifecycleDelegate {
	/**
	 * One shared instance for the process. Its fields are plain, not volatile.
	 */
	public static final LifecycleDelegate sInstance = new LifecycleDelegate();

	public String state = "idle";
	public int resumeCount;

	public void onCreate() {
		state = "created";
	}

	public void onResume() {
		state = "resumed";
		// Counts every resume since the instance was made; neither create nor destroy resets it.
		resumeCount++;
	}

	public void onDestroy() {
		state = "destroyed";
	}

	@Override
	public String toString() {
		return "LifecycleDelegate{" + state + ", resumed " + resumeCount + "x}";
	}
}
