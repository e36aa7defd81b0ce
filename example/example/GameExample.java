package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import ad.ui.endcard.EndCardView;

import com.common.enum2.Style;
import com.pangu.android.activity.PanguRewardActivity;
import com.pangu.android.sdk.AdEventListener;

import exchange.AdExchange;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import unnamed.AdConfig;
import unnamed.AdContext;
import unnamed.AdSdk;
import unnamed.AdSpec;
import unnamed.AdTracker;
import unnamed.IronSourceRewardedLoader;

import unnamed.RewardAdPresenter;
import unnamed.RewardVideoPage;
import unnamed.StatEvent;
import unnamed.StatEventCache;

/**
 * The start: launches the manifest's launcher activity in Robolectric, as a device would,
 * then plays the game's part against the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	/**
	 * Count of stored events already printed. It carries over between pump calls, so each event
	 * prints once.
	 */
	private int printed;

	@Test
	public void run() throws Exception {
		// The package name locates both the manifest providers and the launcher intent.
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// As on a device, the manifest's providers start with the app (Robolectric leaves that to its host).
		for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(pkg, PackageManager.GET_PROVIDERS).providers) {
			// Each provider is built and attached under its manifest authority before any activity
			// starts.
			Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
			System.out.println("provider " + p.name + " started");
		}
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() drives the launcher through create, start and resume, so its views exist when
		// they are read below.
		Activity host = Robolectric.buildActivity(launcher, launch).setup().get();
		ViewGroup content = host.findViewById(android.R.id.content);
		System.out.println("launcher " + launcher.getName() + " is up: " + host);
		// Assumes the launcher's content view has at least one child.
		System.out.println("player view " + content.getChildAt(0).getClass().getName() + " has focus: " + content.getChildAt(0).hasFocus());

		// The in-house ad runs first, then the mediation load.
		inHouseRewardedAd(host);
		mediationRewardedLoad(host);
	}

	/** The in-house SDK, as the game calls it. */
	private void inHouseRewardedAd(Activity host) throws Exception {
		// The game asks for a rewarded ad on a zone, from the stand-in exchange, and hears the listener; the SDK's
		// events (stats rows) are printed as they are stored.
		AdExchange exchange = AdExchange.start();
		exchange.endCardType = 3; // a picture end card, with its CTA
		// Set before the presenter is built and executed.
		System.setProperty("pangu.exchange", exchange.url);
		// Copy-on-write, so the listener can add names while pump's condition reads the list.
		List<String> heard = new CopyOnWriteArrayList<>();
		RewardAdPresenter reward = new RewardAdPresenter("zone1", host);
		// A dynamic proxy records every listener method by name, so no callback has to be listed
		// here.
		reward.addListener((AdEventListener) Proxy.newProxyInstance(AdEventListener.class.getClassLoader(), new Class<?>[] {AdEventListener.class}, (p, m, args) -> {
			heard.add(m.getName());
			System.out.println("listener " + m.getName() + " " + Arrays.toString(args));
			return null;
		}));
		reward.execute();
		// Waits for a second onAdLoaded.
		pump(() -> heard.stream().filter("onAdLoaded"::equals).count() >= 2);

		// The game shows the ad. Robolectric's player needs each video's length (the host's part).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Robolectric records the started Intent but does not launch it, so the next line builds
		// the activity from it.
		reward.showReward();
		RewardVideoPage page = Robolectric.buildActivity(PanguRewardActivity.class, shadowOf(host).getNextStartedActivity()).setup().get().page;
		pump(() -> heard.contains("onVideoStart"));
		// Advances the clock by the 3000 ms length given above, so playback reaches its end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		EndCardView card = (EndCardView) page.adView;
		// The end card fills in asynchronously, so its data is awaited before its texts are read.
		pump(() -> card.adData != null);
		System.out.println("video played to its end, end card: " + card.titleText.getText() + " [" + card.ctaButton.getText() + "]");
		card.ctaButton.performClick();
		pump(() -> page.closeCountdownView.closeButton.getVisibility() == View.VISIBLE);
		page.closeCountdownView.closeButton.performClick();
		pump(() -> heard.contains("onAdDismissed"));
	}

	/** Runs the main looper until done, printing the SDK's events (stats rows) as they are stored. */
	private void pump(BooleanSupplier done) throws Exception {
		// At most 200 rounds with 50 ms sleeps, about 10 s. If done never holds, the method
		// returns without failing.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			// Snapshot, so events stored during printing don't shift the loop.
			List<StatEvent> events = new ArrayList<>(StatEventCache.instance.commonEvents);
			for (; printed < events.size(); printed++) {
				JSONObject row = new JSONObject(events.get(printed).data);
				// optString gives "" for a missing type, and trim drops the trailing space it
				// leaves.
				System.out.println(("event " + row.getString("name") + " " + row.getJSONObject("params").optString("ad_creative_type")).trim());
			}
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
	}

	/** The mediation layer, as the game calls it. */
	private void mediationRewardedLoad(Activity host) throws Exception {
		// One ironSource rewarded load through a mediation session, printing what its listener hears.
		AdContext session = AdSdk.from(host).newSession();
		session.activity = host;
		session.appKey = "example-app-key";
		List<String> heard = new ArrayList<>();
		unnamed.AdEventListener listener = (unnamed.AdEventListener) Proxy.newProxyInstance(unnamed.AdEventListener.class.getClassLoader(),
				new Class<?>[]{unnamed.AdEventListener.class}, (proxy, method, args) -> {
					// A null first argument is printed as "no ad".
					heard.add("listener " + method.getName() + ": " + (args[0] == null ? "no ad" : ((AdTracker) args[0]).getInfo()));
					System.out.println(heard.get(heard.size() - 1));
					return null;
				});
		new IronSourceRewardedLoader().setContext(session).setSpec(new AdSpec(Style.REWARDED, "rewarded-unit", 0, "example"))
				.setConfig(new AdConfig(new JSONObject())).setListener(listener).load();
		// Up to 300 rounds of 10 ms, about 3 s. It stops once a heard line mentions
		// RewardedAdUnit, and it does not fail on timeout.
		for (int i = 0; i < 300 && !heard.toString().contains("RewardedAdUnit"); i++) {
			Thread.sleep(10);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
