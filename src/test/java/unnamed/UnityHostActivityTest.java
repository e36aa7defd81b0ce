package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UnityHostActivityTest {

	@Test
	public void hostsThePlayerAndForwardsToIt() {
		// setup() runs create, start and resume, so the player already holds one resume call
		// before these checks.
		ActivityController<UnityHostActivity> controller = Robolectric.buildActivity(UnityHostActivity.class).setup();
		UnityHostActivity activity = controller.get();
		UnityPlayer player = activity.unityPlayer;
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertSame(player, content.getChildAt(0));
		assertEquals("resumed", LifecycleDelegate.sInstance.state);

		long now = SystemClock.uptimeMillis();
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(now, "x", 0, 0)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
		activity.onWindowFocusChanged(true);
		activity.onConfigurationChanged(new Configuration());
		activity.onLowMemory();
		// Level 15 is TRIM_MEMORY_RUNNING_CRITICAL; the expected calls count it as a second
		// lowMemory.
		activity.onTrimMemory(15);
		controller.pause().resume();

		player.calls.remove(0); // the resume of setup()
		// The three events come from the key dispatch, the key down and the touch, one each.
		assertEquals(Arrays.asList("event", "event", "event", "focus:true", "configuration", "lowMemory", "lowMemory", "pause", "resume"), player.calls);
		assertFalse(player.paused);

		// A second host created while the first lives finishes at once, and the first keeps
		// running.
		ActivityController<UnityHostActivity> second = Robolectric.buildActivity(UnityHostActivity.class).create();
		assertTrue(second.get().isFinishing());
		assertFalse(activity.isFinishing());

		controller.pause().stop().destroy();
		assertTrue(player.destroyed);
		assertEquals("destroyed", LifecycleDelegate.sInstance.state);
	}
}
