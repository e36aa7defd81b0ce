package example;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: launches the manifest's launcher activity in Robolectric, as a device would,
 * then plays the game's part against the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

	@Test
	public void run() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity host = Robolectric.buildActivity(launcher, launch).setup().get();
		ViewGroup content = host.findViewById(android.R.id.content);
		System.out.println("launcher " + launcher.getName() + " is up: " + host);
		System.out.println("player view " + content.getChildAt(0).getClass().getName() + " has focus: " + content.getChildAt(0).hasFocus());
	}
}
