package com.android.milliam.ab;

import app.stats.StatManager;

import unnamed.Event;

/**
 * A/B test records: each goes to the stats layer as an event named by the record.
 */
public final class AbTracker {
    /**
     * Every A/B record, with or without a code and message, is created under this one event type.
     */
    static final int TYPE = 300;

    private AbTracker() {
    }

    /**
     * Sends at once, with nothing beyond the name and the type.
     */
    public static void record(String name) {
        StatManager.instance.createEvent(TYPE, name).send();
    }

    public static void record(String name, String code, String message) {
        Event event = StatManager.instance.createEvent(TYPE, name);
        event.put("code", code);
        event.put("message", message);
        event.send();
    }
}
