package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Records what a mediation listener hears, one word a call. */
class RecordingListener implements AdEventListener {
	final List<String> calls = new ArrayList<>();
	AdTracker loaded;

	public void onLoaded(AdTracker tracker) {
		// A null tracker is a no-fill. loaded is overwritten either way, so it is null after a
		// no-fill.
		calls.add(tracker == null ? "no-fill" : "loaded");
		loaded = tracker;
	}

	public void onShown(AdTracker tracker) {
		calls.add("shown");
	}

	public void onClosed(AdTracker tracker) {
		calls.add("closed");
	}

	public void onFinished(AdTracker tracker) {
		calls.add("finished");
	}

	public void onError(AdTracker tracker, AdError error) {
		// A RewardInfo passed as an AdError is the reward, not an error.
		calls.add(error instanceof RewardInfo ? "reward" : "error");
	}

	public void onError(AdTracker tracker, ErrorMapper error) {
		calls.add("error:" + error.message);
	}

	public void onBefore(AdTracker tracker) {
		calls.add("before");
	}

	public void onAfter(AdTracker tracker) {
		calls.add("after");
	}

	public void onNormal(AdTracker tracker) {
		calls.add("normal");
	}

	public void onHide(AdTracker tracker) {
		calls.add("hide");
	}

	public void onMessage(ErrorMapper error) {
		calls.add("message:" + error.message);
	}
}
