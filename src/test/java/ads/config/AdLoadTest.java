package ads.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdLoader;
import app.ad.playable.AdServiceLocator;
import app.util.crypto.AesCrypto;

import com.pangu.android.activity.PanguRewardActivity;
import com.pangu.android.sdk.AdEventListener;
import com.pangu.android.sdk.AdFormat;
import com.pangu.android.service.PanguInitProvider;

import exchange.AdExchange;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContext;
import unnamed.ResponseCode;
import app.stats.StatManager;

import unnamed.RewardAdPresenter;
import unnamed.StatEvent;
import unnamed.StatEventCache;

/**
 * The SDK's load jobs from the game's entry, new RewardAdPresenter(zone, activity).execute(), against the
 * stand-in exchange.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLoadTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<String> calls = new CopyOnWriteArrayList<>();
	private AdExchange exchange;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// the services of an earlier test in this sandbox hold its app
		AdServiceLocator.appConfig = null;
		AdServiceLocator.eventTracker = null;
		AdServiceLocator.eventDispatcher = null;
		AdServiceLocator.configManager = null;
		AdServiceLocator.installTracker = null;
		AdServiceLocator.postbackSender = null;
		AdServiceLocator.apiClient = null;
		AdServiceLocator.adCache = null;
		AdLoader.shownAd = null;
		StatManager.instance = null;
		// Starts the SDK through its init provider, the way an app launch does, so the services
		// nulled above are built anew for this test's app.
		Robolectric.setupContentProvider(PanguInitProvider.class, "com.pangu.android.panguinitprovider");
		exchange = AdExchange.start();
		// Sends the SDK's requests to the test exchange instead of its built-in addresses.
		System.setProperty("pangu.exchange", exchange.url);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		exchange.stop();
		System.clearProperty("pangu.exchange");
		// One test swaps in a single-thread executor; this puts back a cached pool for the next
		// test.
		AdServiceLocator.executor = Executors.newCachedThreadPool();
	}

	/** The game's part: a presenter for the zone with a listener that records "callback[:code]", then execute(). */
	private RewardAdPresenter load(String zone) {
		RewardAdPresenter presenter = new RewardAdPresenter(zone, activity);
		// Records each listener call by name. When there is a second argument, it is a
		// ResponseCode and its code is appended, as in "onAdResponse:500".
		presenter.addListener((AdEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {AdEventListener.class},
				(p, m, args) -> calls.add(m.getName() + (args.length > 1 ? ":" + ((ResponseCode) args[1]).getCode() : ""))));
		presenter.execute();
		return presenter;
	}

	private void await(BooleanSupplier done) throws InterruptedException {
		// Up to 200 polls, 50 ms apart (about 10 s), running main-looper tasks between them.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(done.getAsBoolean());
		// A short extra wait and idle let work started by the last step finish before the asserts.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The stored stats rows of one event name, as their params. */
	private List<JSONObject> events(String name) {
		List<JSONObject> rows = new ArrayList<>();
		try {
			// Copied first because worker threads keep adding rows.
			for (StatEvent event : new ArrayList<>(StatEventCache.instance.commonEvents)) {
				JSONObject row = new JSONObject(event.data);
				if (name.equals(row.optString("name"))) {
					rows.add(row.getJSONObject("params"));
				}
			}
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
		return rows;
	}

	private PanguAdWrapper cachedAd(String zone) {
		return ((AdxAdLoader) AdServiceLocator.getAdCache()).pollAd(zone);
	}

	@Test
	public void zoneSettingsThenAdRequestThenCachedCreatives() throws Exception {
		load("zone1");
		// Two cache successes: one for the video and one for the playable page.
		await(() -> calls.contains("onAdLoaded") && events("ad_creative_cache_suc").size() == 2);

		// 1. zone settings: asked for the zone, kept in memory and on disk, sent along with the ad request
		assertEquals("zone1", new JSONObject(exchange.lastBodies.get(AdExchange.ZONE_INFO)).getString("zone_id"));
		AdConfigManager configs = AdServiceLocator.getConfigManager();
		// The settings in memory and on disk must agree.
		assertEquals(AdFormat.TRACKED, configs.getCachedConfig("zone1").adType);
		assertEquals(AdFormat.TRACKED, configs.readDiskConfig("zone1").adType);
		JSONObject req = events("ad_req").get(0);
		assertEquals(1, req.getInt("ad_type"));
		// The ad_req stat carries the zone's ad type code and bid floor.
		assertEquals(0.5, req.getDouble("bid_floor"), 0);

		// 2. ad request: the answer to this request and impression, stamped with its times
		JSONObject sent = new JSONObject(exchange.lastBodies.get(AdExchange.AD_REQUEST)).getJSONObject("ad_request");
		PanguAdWrapper ad = cachedAd("zone1");
		assertEquals(sent.getString("request_id"), ad.requestId);
		assertEquals(sent.getString("imp_id"), ad.impId);
		assertEquals("zone1", sent.getString("tag_id"));
		// The fill time is stamped after the request time.
		assertTrue(ad.reqAt > 0 && ad.fillAt >= ad.reqAt);
		assertEquals(ad.impId, events("ad_resp_suc").get(0).getString("imp_id"));

		// 3. loaded ad: video and playable page in the cache directory, the listener told
		assertEquals("zone1", ad.panguAd.getZoneID());
		assertEquals("cr-zone1", ad.panguAd.getCreativeID());
		assertTrue(new File(ad.video.getCachePath()).length() > 0);
		assertTrue(new File(ad.playable.getCachePath()).length() > 0);
		assertEquals(2, events("ad_creative_cache_suc").size());
		assertFalse(events("ad_fill_suc").isEmpty());

		// a cached file is not fetched again
		calls.clear();
		load("zone1");
		// The second load asks the exchange again but fetches no creative, so both creative counts
		// stay 1.
		await(() -> exchange.count(AdExchange.AD_REQUEST) == 2 && calls.contains("onAdLoaded") && events("ad_creative_cache_suc").size() == 4);
		assertEquals(1, exchange.count(AdExchange.VIDEO));
		assertEquals(1, exchange.count(AdExchange.PLAYABLE));
	}

	@Test
	public void classifiedErrorsPickTheAddressOfTheNextRequest() {
		// The built-in addresses are only built here; no request is sent to them.
		System.clearProperty("pangu.exchange"); // the code's own addresses, built but not called
		AdApiClient client = AdServiceLocator.getApiClient();
		// After a host lookup failure, the next ad request goes to a plain http address off that
		// domain. An SSL error brings back the https domain, and a timeout resets errorType to 0.
		client.classifyError("Unable to resolve host \"adx.advista.example\": No address associated with hostname");
		String proxy = client.buildApiData(2).url;
		assertTrue(proxy.startsWith("http://") && !proxy.contains("advista") && proxy.endsWith("/adx-apis/v1.1/ad/adRequest"));
		client.classifyError("SSL handshake timed out");
		assertEquals("https://adx.advista.example/adx-apis/v1.1/ad/adRequest", client.buildApiData(2).url);
		client.classifyError("timeout");
		assertEquals(0, client.errorType);
		assertEquals("https://dsp.advista.example/ssp-apis/v1.1/sdk/zone_info", client.buildApiData(1).url);
	}

	@Test
	public void failingExchangeIsReportedAndRetried() throws Exception {
		// an empty zone fails at once
		load("");
		// An empty zone is refused before any request. The code arrives on the main looper, hence
		// the idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("onAdResponse:1001"), calls);
		assertEquals(1001, events("ad_sdk_req_fail").get(0).getInt("error_code"));

		// an error status, a body with no valid ad, a creative that cannot be fetched
		exchange.status = 500;
		load("zone2");
		await(() -> calls.contains("onAdResponse:500"));
		exchange.status = 200;
		exchange.validAd = false;
		load("zone3");
		// Waits for the third call, the 1000 for a body without a valid ad.
		await(() -> calls.size() == 3);
		exchange.validAd = true;
		exchange.creativeStatus = 404;
		load("zone4");
		await(() -> calls.contains("onAdResponse:1007"));
		// For zone4 the ad itself loads first; the failed creative fetch then reports 1007.
		assertEquals(List.of("onAdResponse:1001", "onAdResponse:500", "onAdResponse:1000", "onAdLoaded", "onAdResponse:1007"), calls);
		assertEquals(3, events("ad_fill_fail").size());
		assertEquals(2, events("ad_creative_cache_fail").size());
		assertEquals(0, exchange.count(AdExchange.POSTBACK));

		// a refused connection: reported, retried 30 s and then 60 s later, and no more after the second retry;
		// the listener hears of the first failure only
		exchange.creativeStatus = 200;
		calls.clear();
		// Binds a free port and closes it at once, so connections to it are refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("pangu.exchange", "http://127.0.0.1:" + closed.getLocalPort());
		}
		load("zone5");
		await(() -> events("ad_resp_fail").size() == 1);
		assertEquals(1005, events("ad_resp_fail").get(0).getInt("error_code"));
		int asked = events("ad_req").size();
		// At 29 s there is no retry yet; the 30th second triggers it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
		assertEquals(asked, events("ad_req").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> events("ad_resp_fail").size() == 2);
		// The second retry is due 60 s after the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(asked + 1, events("ad_req").size());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> events("ad_resp_fail").size() == 3);
		// req_index counts the retries, so the second retry is 2.
		assertEquals(2, events("ad_resp_fail").get(2).getInt("req_index"));
		// Five more minutes bring no third retry.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		Thread.sleep(200);
		assertEquals(asked + 2, events("ad_req").size());
		// The retries are not reported to the listener.
		assertEquals(List.of("onAdResponse:1005"), calls);
	}

	@Test
	public void postbacksAndClickThrough() throws Exception {
		RewardAdPresenter presenter = load("zone1");
		await(() -> calls.contains("onAdLoaded") && cachedAd("zone1") != null);
		String imp = cachedAd("zone1").impId;
		// The reward activity is started on the app, which records the started activities.
		presenter.showReward();
		assertEquals(PanguRewardActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		AdEventDispatcher dispatcher = AdServiceLocator.getAdEventDispatcher();
		dispatcher.notifyAdShowed("zone1");
		dispatcher.notifyAdClicked("zone1", 1);
		dispatcher.notifyVideoComplete("zone1");
		// Show, click and completion each send one postback; the completion one carries t=3.
		await(() -> exchange.postbacks.size() == 3);
		assertTrue(exchange.postbacks.containsAll(List.of("/postback/pm?imp=" + imp, "/postback/cm?imp=" + imp,
				"/postback/em?imp=" + imp + "&t=3")));

		// no store app: the browser; with the store app: the store's page of the package
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + AdExchange.PACKAGE), browser.getData());
		// No package is set, so any app that handles the link may open it.
		assertNull(browser.getPackage());
		PackageInfo store = new PackageInfo();
		store.packageName = "com.android.vending";
		shadowOf(app.getPackageManager()).installPackage(store);
		dispatcher.notifyAdClicked("zone1", 3);
		// The store intent is started on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent play = shadowOf(app).getNextStartedActivity();
		assertEquals(Uri.parse("market://details?id=" + AdExchange.PACKAGE), play.getData());
		assertEquals("com.android.vending", play.getPackage());

		assertEquals(2, events("ad_click").size());
		assertEquals(3, events("ad_click").get(1).getInt("click_form"));
		// Both clicks reach the listener.
		assertEquals(2, calls.stream().filter("onAdClicked"::equals).count());
		// The click time is stored in the package's record under a_c_at, the field the install
		// test below seeds.
		assertTrue(((InstallTracker) AdServiceLocator.getInstallTracker()).loadValue(AdExchange.PACKAGE, "a_c_at", 0L) > 0);
	}

	@Test
	public void installAfterAClickIsReportedOnce() throws Exception {
		// one worker, so that the checks run in turn, after the first start's scan
		AdServiceLocator.executor = Executors.newSingleThreadExecutor();
		InstallTracker tracker = AdServiceLocator.getInstallTracker();
		// Waits for the tracker's start scan to finish before the records are seeded.
		AdServiceLocator.executor.submit(() -> { }).get();
		long now = System.currentTimeMillis();
		tracker.saveValue("com.example.clicked", "a_c_at", now - 60000);
		tracker.saveValue("com.example.offline", "a_c_at", now - 60000);
		// Clicked six days ago; the asserts below expect no install to be reported for it.
		tracker.saveValue("com.example.late", "a_c_at", now - 6 * 86400000L);
		for (String pkg : new String[] {"com.example.clicked", "com.example.offline", "com.example.late", "com.example.unclicked"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = pkg;
			// Every package counts as installed now, after the clicks.
			info.firstInstallTime = now;
			shadowOf(app.getPackageManager()).installPackage(info);
		}
		// the receiver hears of two installs, one twice
		for (String pkg : new String[] {"com.example.clicked", "com.example.unclicked", "com.example.clicked"}) {
			app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
			// The receiver runs on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
		}
		await(() -> tracker.loadValue("com.example.clicked", "a_i_at", 0L) > 0);
		// the scan of a new start finds the install made while no receiver listened
		new InstallTracker(new AppContext(app));
		await(() -> tracker.loadValue("com.example.offline", "a_i_at", 0L) > 0);

		List<String> installs = new ArrayList<>();
		for (JSONObject params : events("app_install")) {
			installs.add(params.getString("offer_package_name"));
		}
		// The clicked package is reported once despite two broadcasts; the unclicked and late ones
		// are not reported.
		assertEquals(List.of("com.example.clicked", "com.example.offline"), installs);
		assertEquals(0L, (long) tracker.loadValue("com.example.late", "a_i_at", 0L));
		// the records are kept under the encrypted package names
		String records = app.getSharedPreferences(tracker.a_records, 0).getString(tracker.a_record, "");
		assertFalse(records.contains("com.example"));
		assertTrue(new JSONObject(records).has(AesCrypto.encrypt("com.example.offline")));
	}
}
