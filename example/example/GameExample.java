package example;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.common.enum2.Style;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import unnamed.AdConfig;
import unnamed.AdContext;
import unnamed.AdEventListener;
import unnamed.AdSdk;
import unnamed.AdSpec;
import unnamed.AdTracker;
import unnamed.IronSourceRewardedLoader;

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

		// One ironSource rewarded load through a mediation session, printing what its listener hears.
		AdContext session = AdSdk.from(host).newSession();
		session.activity = host;
		session.appKey = "example-app-key";
		List<String> heard = new ArrayList<>();
		AdEventListener listener = (AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(),
				new Class<?>[]{AdEventListener.class}, (proxy, method, args) -> {
					heard.add("listener " + method.getName() + ": " + (args[0] == null ? "no ad" : ((AdTracker) args[0]).getInfo()));
					System.out.println(heard.get(heard.size() - 1));
					return null;
				});
		new IronSourceRewardedLoader().setContext(session).setSpec(new AdSpec(Style.REWARDED, "rewarded-unit", 0, "example"))
				.setConfig(new AdConfig(new JSONObject())).setListener(listener).load();
		for (int i = 0; i < 300 && !heard.toString().contains("RewardedAdUnit"); i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
