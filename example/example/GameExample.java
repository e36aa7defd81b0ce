package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.ViewGroup;

import com.pangu.android.sdk.AdEventListener;

import exchange.AdExchange;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.RewardAdPresenter;
import unnamed.StatEvent;
import unnamed.StatEventCache;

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

		// The game asks for a rewarded ad on a zone, from the stand-in exchange, and hears the listener; the SDK's
		// events (stats rows) are printed as they are stored.
		AdExchange exchange = AdExchange.start();
		System.setProperty("pangu.exchange", exchange.url);
		List<String> heard = new CopyOnWriteArrayList<>();
		RewardAdPresenter reward = new RewardAdPresenter("zone1", host);
		reward.addListener((AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(), new Class<?>[] {AdEventListener.class}, (p, m, args) -> {
			heard.add(m.getName());
			System.out.println("listener " + m.getName() + " " + Arrays.toString(args));
			return null;
		}));
		reward.execute();
		int printed = 0;
		for (int i = 0; i < 100 && heard.stream().filter("onAdLoaded"::equals).count() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
			List<StatEvent> events = new ArrayList<>(StatEventCache.instance.commonEvents);
			for (; printed < events.size(); printed++) {
				JSONObject row = new JSONObject(events.get(printed).data);
				System.out.println(("event " + row.getString("name") + " " + row.getJSONObject("params").optString("ad_creative_type")).trim());
			}
		}
	}
}
