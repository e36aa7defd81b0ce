package app.stats.data;

import ads.config.AdLogger;
import app.stats.AppConfig;
import app.stats.LoadMode;

import android.content.Context;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StatEvent;
import unnamed.StatEventCache;

/**
 * Posts the stored stat events in batches, one request per send mode, and removes each event once
 * the server took the batch. The address is the "pangu.stats" system property; while it is unset,
 * events stay stored. now events go at once, common and lazy ones on the timer.
 */
public class Uploader {

    /**
     * At most 50 events per request. More are sent by follow-up requests.
     */
    public static final int BATCH_SIZE = 50;
    public static final long INTERVAL_MS = 60000L;
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    public static final OkHttpClient client = new OkHttpClient();
    /**
     * A daemon thread, so it never keeps the process alive. All Uploaders share it.
     */
    public static final Timer timer = new Timer("pangu-stat-upload", true);

    public AppConfig config;
    // Modes with a batch in flight, so the same events are not posted twice.
    public Set<LoadMode> busy = EnumSet.noneOf(LoadMode.class);

    /**
     * Opens the event cache, which loads the events stored before.
     */
    public static void init(Context context) {
        // Must run before upload. Until then the cache is null and upload returns at once.
        StatEventCache.instance = new StatEventCache(context, true);
    }

    /**
     * Each instance schedules its own task: first run after 60 s, then every 60 s for every mode,
     * now included.
     */
    public Uploader(AppConfig config) {
        this.config = config;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                for (LoadMode mode : LoadMode.values()) {
                    upload(mode);
                }
            }
        }, INTERVAL_MS, INTERVAL_MS);
    }

    public void uploadNow() {
        upload(LoadMode.now);
    }

    /**
     * Synchronized with done, so checking and marking busy can't interleave across threads.
     */
    public synchronized void upload(LoadMode mode) {
        // null while the setting is unset (or not a URL)
        HttpUrl url = HttpUrl.parse(System.getProperty("pangu.stats", ""));
        StatEventCache cache = StatEventCache.instance;
        if (url == null || cache == null || busy.contains(mode)) {
            return;
        }
        // Peeks without removing, so events stay stored until the server accepts them.
        Vector<StatEvent> batch = cache.peekEvents(mode, BATCH_SIZE);
        if (batch.isEmpty()) {
            return;
        }
        JSONArray events = new JSONArray();
        for (StatEvent event : batch) {
            try {
                events.put(new JSONObject(event.data));
            } catch (JSONException e) {
                // A row that isn't valid JSON is posted as a plain string.
                events.put(event.data);
            }
        }
        // Marked before enqueue, so a timer tick during the call skips this mode.
        busy.add(mode);
        Request request = new Request.Builder().url(url).post(RequestBody.create(events.toString(), JSON)).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.analyticLogger.warn("stat upload failed: " + e);
                // On failure the events stay stored and are retried on the next timer tick.
                done(mode);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean sent = response.isSuccessful();
                // Closed at once. code() still works afterwards.
                response.close();
                if (sent) {
                    for (StatEvent event : batch) {
                        cache.removeEvent(event);
                    }
                }
                AdLogger.analyticLogger.debug(String.format("stat upload of %d %s events: %d", batch.size(), mode, response.code()));
                // Must come before the follow-up upload, or the busy check would return at once.
                done(mode);
                // What is left of this mode goes in the next batch.
                if (sent) {
                    upload(mode);
                }
            }
        });
    }

    public synchronized void done(LoadMode mode) {
        busy.remove(mode);
    }
}
