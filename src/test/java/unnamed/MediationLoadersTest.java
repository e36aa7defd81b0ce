package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.common.enum2.Style;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.MBridgeIds;
import com.pangu.android.service.PanguInitProvider;
import com.widget.activity.MaActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Each test runs a loader against the mediation SDK classes on the test classpath, then reads back
 * what the listener heard and what the stats layer stored.
 */
@RunWith(RobolectricTestRunner.class)
public class MediationLoadersTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final RecordingListener listener = new RecordingListener();
	private int eventsBefore;

	@Before
	public void setUp() {
		Robolectric.setupContentProvider(PanguInitProvider.class); // the app start: stats for this application
		// Statics live on between tests in the sandbox. Clearing the instance makes
		// AdSdk.from(app) build a new one for this test.
		AdSdk.instance = null;
		// The event cache is shared, so tests read only the events past this index. This also
		// leaves out the events stored while the init provider started.
		eventsBefore = StatEventCache.instance.commonEvents.size();
	}

	/** The events the stats layer stored since the test began. */
	static List<JSONObject> stored(int from) {
		// Each StatEvent holds its event as JSON text, and text that does not parse fails the
		// test. The index must not exceed the cache's size, or subList throws.
		List<JSONObject> events = new ArrayList<>();
		List<StatEvent> all = StatEventCache.instance.commonEvents;
		for (StatEvent event : all.subList(from, all.size())) {
			try {
				events.add(new JSONObject(event.data));
			} catch (JSONException e) {
				throw new AssertionError(e);
			}
		}
		return events;
	}

	private List<String> events() {
		// Names come in stored order, so an index into this list picks the same event in
		// stored(eventsBefore). An event without a name gives "".
		List<String> names = new ArrayList<>();
		for (JSONObject event : stored(eventsBefore)) {
			names.add(event.optString("name"));
		}
		return names;
	}

	private AdContext session(Activity activity, String appKey) {
		// Each load gets a new session. A null activity makes interstitial loads go through
		// MaActivity, and an empty or null app key is passed on as it is.
		AdContext context = AdSdk.from(app).newSession();
		context.activity = activity;
		context.appKey = appKey;
		return context;
	}

	private AdLoader load(AdLoader loader, AdContext context, Style style, String unitId) {
		// The loader is returned so a test can cancel it right after load().
		loader.setContext(context).setSpec(new AdSpec(style, unitId, 1, "test")).setConfig(new AdConfig(new JSONObject()))
				.setListener(listener).load();
		return loader;
	}

	/** Lets the background init run and the main looper answer until done. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// This runs at most 300 rounds of 10 ms. The sleep lets background threads post, and the
		// idle runs what they posted; if done still fails after about 3 s, the test fails.
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private void startMaActivity() throws InterruptedException {
		// getNextStartedActivity consumes the intent, so two calls handle two started activities
		// in turn. The helper activity must finish itself during setup.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(MaActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(Robolectric.buildActivity(MaActivity.class, intent).setup().get().isFinishing());
	}

	@Test
	public void aLoadTimesOutAfterTheSettingsTimeoutOfItsStyle() throws Exception {
		AdSdk sdk = AdSdk.from(app);
		assertSame(sdk, AdSdk.getInstance());
		// The settings belong to the shared AdSdk, so the timeout is cleared in finally.
		sdk.getSettings().timeouts.put(Style.INTERSTITIAL, 2000L);
		try {
			load(new InterstitialAdController(), session(null, "is-key"), Style.INTERSTITIAL, "is-unit");
			// The clock is advanced only after the helper activity was started, so the 2000 ms
			// count from a load that has really begun.
			await(() -> shadowOf(app).peekNextStartedActivity() != null);
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
			assertEquals(List.of(), listener.calls);
			// This is the 2000th millisecond: the timeout reports no-fill and logs ad_timeout.
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
			assertEquals(List.of("no-fill"), listener.calls);
			assertTrue(events().contains("ad_timeout"));
			// the ad that comes after the timeout is not reported
			startMaActivity();
			await(() -> events().contains("ad_load_time"));
			assertEquals(List.of("no-fill"), listener.calls);
		} finally {
			sdk.getSettings().timeouts.clear();
		}
	}

	@Test
	public void aCancelledLoadHearsNothingWhenTheAdComes() throws Exception {
		AdContext context = session(null, "is-key");
		// This is the session's own timeout. After the late ad arrives, the clock runs past it to
		// show that no timeout reaches a cancelled load either.
		context.timeout = 1000;
		load(new InterstitialAdController(), context, Style.INTERSTITIAL, "is-unit").cancel();
		startMaActivity();
		await(() -> events().contains("ad_load_time"));
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(List.of(), listener.calls);
	}

	@Test
	public void ironSourceRewardedLoadsAndRelaysTheSdkCallbacks() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdLoader.sdkInitialized.set(false); // the process's first load hooks the SDK up
		load(new IronSourceRewardedLoader(), session(activity, "is-key"), Style.REWARDED, "rv-unit");
		await(() -> listener.loaded != null);
		assertEquals("rv-unit", ((RewardedAdUnit) listener.loaded.getAd().getAdObject()).adUnitId);
		assertEquals(List.of("loaded"), listener.calls);
		listener.calls.clear();
		// In the listener's words, the delayed stop half a second after opening gives closed, the
		// reward gives reward, the click gives shown and the close gives finished.
		IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement());
		IronSource.rewardedVideoListener.onRewardedVideoAdClicked(new Placement());
		IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
		assertEquals(List.of("closed", "reward", "shown", "finished"), listener.calls);
		listener.calls.clear();
		listener.loaded = null;
		// The empty app key answers no-fill at once, and the keyed load after it then loads.
		load(new IronSourceRewardedLoader(), session(activity, ""), Style.REWARDED, "rv-unit");
		load(new IronSourceRewardedLoader(), session(activity, "is-key"), Style.REWARDED, "rv-unit");
		await(() -> listener.loaded != null);
		IronSource.rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(509, "no fill to show"));
		assertEquals(List.of("no-fill", "loaded", "error:no fill to show", "finished"), listener.calls);
		assertTrue(events().containsAll(List.of("ad_request", "ad_load_time", "ad_start", "ad_fill", "ad_show", "ad_session_end")));
		// stored and events() list the same events in the same order, so the name's index finds
		// the matching JSON.
		JSONObject request = stored(eventsBefore).get(events().indexOf("ad_request"));
		assertEquals(300, request.getInt("type"));
		assertEquals("rv-unit", request.getJSONObject("params").getString("unit_id"));

		// closed within the half second after it opened: the delayed stop still reaches that ad
		listener.calls.clear();
		load(new IronSourceRewardedLoader(), session(activity, "is-key"), Style.REWARDED, "rv-unit");
		await(() -> listener.calls.contains("loaded"));
		IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
		IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(List.of("loaded", "finished", "closed"), listener.calls);
	}

	@Test
	public void ironSourceInterstitialNeedsAnAppKeyAndLoadsThroughMaActivity() throws Exception {
		// An empty unit id and an empty app key both end in no-fill, and the two refusals store
		// only one ad_load_fail between them.
		load(new InterstitialAdController(), session(null, "is-key"), Style.INTERSTITIAL, "");
		load(new InterstitialAdController(), session(null, ""), Style.INTERSTITIAL, "is-unit");
		assertEquals(List.of("no-fill", "no-fill"), listener.calls);
		assertEquals(List.of("ad_load_fail"), events());
		listener.calls.clear();

		// Two loads with no activity: each starts the helper activity, the first one serves both and each finishes.
		// ironSource keeps one interstitial listener: the last load hears the ad, once.
		load(new InterstitialAdController(), session(null, "is-key"), Style.INTERSTITIAL, "is-unit");
		load(new InterstitialAdController(), session(null, "is-key"), Style.INTERSTITIAL, "is-unit");
		startMaActivity();
		startMaActivity();
		await(() -> listener.loaded != null);
		// One more idle lets a second delivery show up before the check for a single loaded.
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("loaded"), listener.calls);
		assertEquals("is-unit", ((AdRequestParams) listener.loaded.getAd().getAdObject()).adUnitId);
		IronSource.interstitialListener.onInterstitialAdShowFailed(new IronSourceError(520, "no ad to show"));
		assertEquals(List.of("loaded", "error:no ad to show", "finished"), listener.calls);
		assertTrue(events().contains("ad_error"));

		listener.calls.clear();
		listener.loaded = null;
		// With an activity on the session, the load runs without MaActivity.
		load(new InterstitialAdController(), session(Robolectric.buildActivity(Activity.class).setup().get(), "is-key"), Style.INTERSTITIAL, "is-unit");
		await(() -> listener.loaded != null);
		// As with the rewarded loader, the stop half a second after opening gives closed.
		IronSource.interstitialListener.onInterstitialAdOpened();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		// The click also ends the ad: the loader compares the placement with a hidden string, "" as the codec leaves it.
		IronSource.interstitialListener.onInterstitialAdClicked();
		assertEquals(List.of("loaded", "closed", "shown", "finished"), listener.calls);

		// closed within the half second after it opened: the delayed stop still reaches that ad
		listener.calls.clear();
		load(new InterstitialAdController(), session(Robolectric.buildActivity(Activity.class).setup().get(), "is-key"), Style.INTERSTITIAL, "is-unit");
		await(() -> listener.calls.contains("loaded"));
		IronSource.interstitialListener.onInterstitialAdOpened();
		IronSource.interstitialListener.onInterstitialAdClosed();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(List.of("loaded", "finished", "closed"), listener.calls);
	}

	@Test
	public void mintegralInterstitialPreloadsShowsAndRelays() throws Exception {
		// With no placement on the context and no registry entry, the load ends in no-fill.
		load(new MintegralInterstitialAdapter(), session(null, null), Style.INTERSTITIAL, "mb-unit");
		await(() -> !listener.calls.isEmpty());
		assertEquals(List.of("no-fill"), listener.calls);
		assertTrue(events().contains("ad_load_fail"));
		listener.calls.clear();

		// The host keys the registry by its own placements, set on each load's context.
		AdNetworkRegistry.getInstance().placementIds.put("home", "mb-home");
		AdNetworkRegistry.getInstance().placementIds.put("level_end", "mb-level-end");
		AdContext levelEnd = session(null, null);
		levelEnd.placement = "level_end";
		load(new MintegralInterstitialAdapter(), levelEnd, Style.INTERSTITIAL, "mb-unit");
		await(() -> listener.loaded != null);
		// The context's placement is copied to the ad, and the registry's id for that placement
		// goes into the handler's properties.
		assertEquals("level_end", listener.loaded.getAd().placement);
		assertEquals("mb-level-end", ((InterstitialAdWrapper) listener.loaded.getAd().getAdObject()).interstitialHandler.properties.get(MBridgeConstans.PLACEMENT_ID));
		listener.calls.clear();
		listener.loaded = null;
		AdContext home = session(null, null);
		home.placement = "home";
		load(new MintegralInterstitialAdapter(), home, Style.INTERSTITIAL, "mb-unit");
		await(() -> listener.loaded != null);
		InterstitialAdWrapper ad = (InterstitialAdWrapper) listener.loaded.getAd().getAdObject();
		assertEquals("mb-home", ad.interstitialHandler.properties.get(MBridgeConstans.PLACEMENT_ID));
		assertTrue(ad.show());
		shadowOf(getMainLooper()).idle();
		ad.interstitialHandler.listener.onInterstitialAdClick(new MBridgeIds());
		ad.interstitialHandler.listener.onInterstitialClosed(new MBridgeIds());
		// The wrapper holds one ad, so a second show after the close reports "no ad loaded".
		ad.show();
		shadowOf(getMainLooper()).idle();
		assertEquals(List.of("loaded", "closed", "shown", "finished", "error:no ad loaded"), listener.calls);
	}

	@Test
	public void chartboostStartsAndRelaysButItsHiddenClassCheckFailsTheLoad() throws Exception {
		AdContext context = session(Robolectric.buildActivity(Activity.class).setup().get(), null);
		context.appId = "cb-app";
		context.appSignature = "cb-signature";
		// With doLoad emptied, no ad is asked for; the no-fill heard right after load() comes from
		// the adapter's own checks.
		ChartboostAdapter loader = new ChartboostAdapter() {
			@Override
			protected void doLoad() {
			}
		};
		load(loader, context, Style.REWARDED, "cb-unit");
		assertEquals(List.of("no-fill"), listener.calls);
		assertTrue(events().contains("ad_load_fail"));

		// onLoad hands the adapter's delegate to Chartboost.
		loader.onLoad();
		assertSame(ChartboostAdapter.delegate, Chartboost.delegate);
		List<String> relayed = new ArrayList<>();
		// The proxy records each RewardedListener call as its method name and its first two
		// arguments.
		ChartboostAdapter.delegate.setRewardedListener((RewardedListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[]{RewardedListener.class}, (proxy, method, args) -> relayed.add(method.getName() + " " + args[0] + " " + args[1])));
		Chartboost.delegate.didCompleteRewardedVideo("home", 10);
		assertEquals(List.of("onComplete home 10"), relayed);
	}
}
