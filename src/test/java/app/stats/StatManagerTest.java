package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ads.config.AdEventTracker;
import app.ad.playable.AdServiceLocator;
import app.stats.data.Uploader;
import app.stats.info.LocationCollector;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.pangu.android.service.PanguInitProvider;

import exchange.AdExchange;

import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ActivityCallbacks;
import unnamed.EventDbManager;
import unnamed.StatEvent;
import unnamed.StatEventCache;
import unnamed.TimedEvent;

@RunWith(RobolectricTestRunner.class)
public class StatManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startStats() {
		// statics outlive a test in Robolectric's sandbox
		StatManager.instance = null;
		StatEventCache.instance = null;
		LocationCollector.instance = null;
		AdServiceLocator.appConfig = null;
		AdServiceLocator.eventTracker = null;
		// Without a "pangu.stats" address, events stay stored and are not posted. Tests that need
		// uploads set it and clear it themselves.
		System.clearProperty("pangu.stats");
		// As on a device, the SDK's init provider starts with the app.
		Robolectric.setupContentProvider(PanguInitProvider.class, "com.pangu.android.panguinitprovider");
	}

	/**
	 * Returns the single queued event of a mode as JSON. It peeks up to 10 so that a stray second
	 * event fails the size check instead of being hidden.
	 */
	private JSONObject only(LoadMode mode) throws Exception {
		Vector<StatEvent> events = StatEventCache.instance.peekEvents(mode, 10);
		assertEquals(1, events.size());
		return new JSONObject(events.get(0).data);
	}

	@Test
	public void providerStartsStatsOnceWithItsSessionAndHelpers() {
		assertSame(app, PanguInitProvider.getAppContext());
		StatManager manager = StatManager.instance;
		assertSame(app, manager.config.getContext());
		assertNotNull(manager.config.sessionData);
		LocationCollector collector = LocationCollector.instance;
		Uploader uploader = manager.config.uploader;
		StatEventCache cache = StatEventCache.instance;
		assertNotNull(uploader);
		assertNotNull(cache);

		// A second init must reuse every helper and must not register another lifecycle callback.
		// Counting ActivityCallbacks in the app's own list checks the latter.
		StatManager.init(app);
		assertSame(manager, StatManager.instance);
		assertSame(collector, LocationCollector.instance);
		assertSame(uploader, manager.config.uploader);
		assertSame(cache, StatEventCache.instance);
		int registered = 0;
		for (Object callback : (List<?>) ReflectionHelpers.getField(app, "mActivityLifecycleCallbacks")) {
			registered += callback instanceof ActivityCallbacks ? 1 : 0;
		}
		assertEquals(1, registered);
	}

	@Test
	public void reportedEventGetsTheCommonFieldsAndIsStoredAsCommonRow() throws Exception {
		// The stored A/B value is expected back as the "abtest" param.
		app.getSharedPreferences("pangu_stat", 0).edit().putInt("service_ab_test", 3).commit();
		Bundle bundle = new Bundle();
		bundle.putInt("zone_id", 7);
		AdServiceLocator.getAdEventTracker().reportEvent("ad_show", bundle);

		JSONObject row = only(LoadMode.common);
		assertEquals(300, row.getInt("type"));
		assertEquals("ad_show", row.getString("name"));
		JSONObject params = row.getJSONObject("params");
		assertEquals(app.getPackageName(), params.getString("app_id"));
		assertEquals("1.0.0", params.getString("sdk_version_name"));
		// A fresh install reports 1 for both counts, not 0.
		assertEquals(1, params.getInt("install_days"));
		assertEquals(1, params.getInt("install_hours"));
		assertEquals(3, params.getInt("abtest"));
		assertTrue(params.has("version_code") && params.has("connectiontype") && params.has("ua"));
		// The int 7 from the Bundle comes back as the string "7".
		assertEquals("7", params.getString("zone_id"));
		assertEquals("AdVista", params.getString("ad_network"));
		// it leaves the manager's list once sent
		assertTrue(StatManager.instance.getEventStore().events.isEmpty());

		Cursor cursor = EventDbManager.getInstance(app).openHelper.getReadableDatabase()
				.rawQuery("SELECT type, data FROM DBTable4Event", null);
		assertTrue(cursor.moveToFirst());
		assertEquals(LoadMode.common.value, cursor.getInt(0));
		assertEquals(row.toString(), cursor.getString(1));
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void timedEventSendsItsDurationByModeOnce() throws Exception {
		TimedEvent session = new TimedEvent(5, "video_play");
		StatManager.instance.getEventStore().timedEvents.add(session);
		assertSame(session, StatManager.instance.findSession(5, "video_play"));
		assertNull(StatManager.instance.findSession(5, "other"));
		session.startTimer();
		// The sleep is 30 ms but the check only needs 20, which leaves slack.
		Thread.sleep(30);
		TimedEvent.sendLazy(session);
		// The second send must add nothing, since only() fails on two rows.
		TimedEvent.sendLazy(session);

		assertTrue(only(LoadMode.lazy).getJSONObject("params").getLong("event_duration") >= 20);
		assertNull(StatManager.instance.findSession(5, "video_play"));

		// now goes to its own pool; with no stats address it stays stored
		TimedEvent.sendNow(new TimedEvent(6, "video_end"));
		// An event whose timer never started reports a duration of 0.
		assertEquals(0, only(LoadMode.now).getJSONObject("params").getLong("event_duration"));
		assertEquals(0, StatEventCache.instance.countEvents(LoadMode.common));
	}

	@Test
	public void storedEventsComeBackByModeAfterARestart() throws Exception {
		new AdEventTracker().reportEvent("a", new Bundle());
		TimedEvent.sendLazy(new TimedEvent(1, "b"));
		TimedEvent.sendNow(new TimedEvent(1, "c"));

		// A new cache built with true reloads the stored rows, each into the pool of its own mode.
		StatEventCache restarted = new StatEventCache(app, true);
		assertEquals("a", new JSONObject(restarted.peekEvents(LoadMode.common, 5).get(0).data).getString("name"));
		assertEquals("b", new JSONObject(restarted.peekEvents(LoadMode.lazy, 5).get(0).data).getString("name"));
		assertEquals("c", new JSONObject(restarted.peekEvents(LoadMode.now, 5).get(0).data).getString("name"));
		assertEquals(1, restarted.countEvents(LoadMode.common));

		// at most 1000 rows come back, the newest first
		SQLiteDatabase db = EventDbManager.getInstance(app).openHelper.getWritableDatabase();
		db.beginTransaction();
		// Every inserted row has createTime 0, so it sorts as older than a, b and c. Of 1003 rows,
		// 1000 come back: the 3 real ones plus 997 of these. Common then holds "a" plus 997, which
		// is 998.
		for (int i = 0; i < 1000; i++) {
			db.execSQL("INSERT INTO DBTable4Event (type, data, fail_count, createTime) VALUES (0, '{}', 0, 0)");
		}
		db.setTransactionSuccessful();
		db.endTransaction();
		StatEventCache full = new StatEventCache(app, true);
		assertEquals(998, full.countEvents(LoadMode.common));
		assertEquals(1, full.countEvents(LoadMode.lazy));
		assertEquals(1, full.countEvents(LoadMode.now));
	}

	@Test
	public void isUpgradeUserOnlyWhenUpdatedAfterInstall() {
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.firstInstallTime = 1000L;
		info.lastUpdateTime = 1000L;
		// Equal install and update times mean the user is not an upgrade user.
		assertEquals(0, StatManager.instance.createEvent(300, "x").params.get("is_upgrade_user"));
		info.lastUpdateTime = 5000L;
		// Clearing the cached version info makes the changed update time get read.
		StatManager.instance.config.versionInfo = null;
		assertEquals(1, StatManager.instance.createEvent(300, "x").params.get("is_upgrade_user"));
	}

	@Test
	public void uploaderPostsEachModeInBatchesAndDeletesWhatWasSent() throws Exception {
		AdExchange exchange = AdExchange.start();
		try {
			TimedEvent.sendNow(new TimedEvent(1, "early"));
			assertEquals(1, StatEventCache.instance.countEvents(LoadMode.now)); // no address: it stays
			// The address is set only after "early" was stored, so "early" goes out with the next
			// now upload.
			System.setProperty("pangu.stats", exchange.url + AdExchange.STATS);
			for (int i = 0; i < Uploader.BATCH_SIZE + 1; i++) {
				new AdEventTracker().reportEvent("common" + i, new Bundle());
			}
			// A now event uploads the whole now pool, so "early" and "late" go in one run. Common
			// events wait for the timer.
			TimedEvent.sendNow(new TimedEvent(1, "late"));
			waitFor(exchange, 1);
			JSONArray nowRun = new JSONArray(exchange.statsRuns.get(0));
			assertEquals(2, nowRun.length());
			assertEquals("early", nowRun.getJSONObject(0).getString("name"));
			assertEquals(0, StatEventCache.instance.countEvents(LoadMode.now));
			assertEquals(Uploader.BATCH_SIZE + 1, StatEventCache.instance.countEvents(LoadMode.common));

			StatManager.instance.config.uploader.upload(LoadMode.common); // as the timer does
			// 51 common events go out in two runs: 50, then "common50" alone.
			waitFor(exchange, 3);
			assertEquals(Uploader.BATCH_SIZE, new JSONArray(exchange.statsRuns.get(1)).length());
			assertEquals("common50", new JSONArray(exchange.statsRuns.get(2)).getJSONObject(0).getString("name"));
			assertEquals(0, StatEventCache.instance.countEvents(LoadMode.common));
			// Sent events are deleted from the table too, not only from the cache.
			Cursor cursor = EventDbManager.getInstance(app).openHelper.getReadableDatabase().rawQuery("SELECT id FROM DBTable4Event", null);
			assertEquals(0, cursor.getCount());
			cursor.close();

			exchange.stop(); // a failed upload keeps its events
			TimedEvent.sendNow(new TimedEvent(1, "refused"));
			// No run reaches the stopped server, so the wait is on the uploader going idle.
			for (int i = 0; i < 100 && !uploadsDone(); i++) {
				Thread.sleep(50);
			}
			assertEquals(1, StatEventCache.instance.countEvents(LoadMode.now));
		} finally {
			System.clearProperty("pangu.stats");
			exchange.stop();
		}
	}

	private static void waitFor(AdExchange exchange, int runs) throws InterruptedException {
		// Waits up to 100 × 50 ms, which is 5 s, for the run count and for the uploader to go
		// idle. Deletes after a run are then done before counts are checked.
		for (int i = 0; i < 100 && (exchange.statsRuns.size() < runs || !uploadsDone()); i++) {
			Thread.sleep(50);
		}
		assertEquals(runs, exchange.statsRuns.size());
	}

	private static boolean uploadsDone() {
		// Idle means the uploader's busy set is empty. It is read while holding the uploader's
		// monitor.
		synchronized (StatManager.instance.config.uploader) {
			return StatManager.instance.config.uploader.busy.isEmpty();
		}
	}
}
