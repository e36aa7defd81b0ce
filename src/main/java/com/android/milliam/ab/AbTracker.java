package com.android.milliam.ab;

import java.util.ArrayList;
import java.util.List;

/**
 * A/B test records: each goes to the stats layer as an event named by the record.
 */
public final class AbTracker {
    /** Records kept until the stats layer takes them. */
    public static final List<String> unsent = new ArrayList<>();

    private AbTracker() {
    }

    public static void record(String name) {
        record(name, null, null);
    }

    public static void record(String name, String code, String message) {
        synchronized (unsent) {
            unsent.add(name);
        }
    }
}
