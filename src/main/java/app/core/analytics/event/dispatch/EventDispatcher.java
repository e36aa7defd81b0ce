package app.core.analytics.event.dispatch;

import ads.config.AdLogger;
import app.stats.LoadMode;
import app.stats.StatManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseEvent;
import unnamed.StatEventCache;

/**
 * Routes a finished event by send mode: it becomes one JSON row (type, name, time, params) in
 * StatEventCache under that mode. now events also start an upload. The default mode is common.
 */
public class EventDispatcher {

    public static final EventDispatcher INSTANCE = new EventDispatcher();

    public void sendDefault(BaseEvent<?> event) {
        // The same as sendCommon.
        store(LoadMode.common, event);
    }

    public void sendCommon(BaseEvent<?> event) {
        store(LoadMode.common, event);
    }

    public void sendNow(BaseEvent<?> event) {
        // Stored before the upload starts, so this event can be in the now batch.
        // StatManager.instance must be set.
        store(LoadMode.now, event);
        StatManager.instance.config.uploader.uploadNow();
    }

    public void sendLazy(BaseEvent<?> event) {
        store(LoadMode.lazy, event);
    }

    private void store(LoadMode mode, BaseEvent<?> event) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", event.type);
            json.put("name", event.name);
            // The time of storing, not of the event.
            json.put("time", System.currentTimeMillis());
            json.put("params", event.toJson());
            StatEventCache.instance.addEvent(mode, json);
        } catch (JSONException e) {
            AdLogger.analyticLogger.error("cannot build stat event " + event.name + ": " + e);
        }
    }
}
