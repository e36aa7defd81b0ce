package example;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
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
		// As on a device, the manifest's providers start with the app (Robolectric leaves that to its host).
		for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
			Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
			System.out.println("provider " + p.name + " started");
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity host = Robolectric.buildActivity(launcher, launch).setup().get();
		ViewGroup content = host.findViewById(android.R.id.content);
		System.out.println("launcher " + launcher.getName() + " is up: " + host);
		System.out.println("player view " + content.getChildAt(0).getClass().getName() + " has focus: " + content.getChildAt(0).hasFocus());
	}
}
