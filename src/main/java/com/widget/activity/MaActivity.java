package com.widget.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdSdk;

/**
 * A transparent activity that a mediation loader starts from the app context when its load has no
 * activity; once created it hands itself to the loaders waiting for it and finishes. Main thread only.
 */
public class MaActivity extends Activity {

    public interface ActivityCallback {
        void onActivityReady(Activity activity);

        void onActivityUnavailable();
    }

    private static final List<ActivityCallback> waiting = new ArrayList<>();

    public static void requestActivity(String placement, ActivityCallback callback) {
        // Queued before the start call so the created activity finds it; requests made before one
        // creation all share that activity.
        waiting.add(callback);
        try {
            Context context = AdSdk.getInstance().getAppContext();
            // NEW_TASK is required to start an activity from a context that is not an activity.
            context.startActivity(new Intent(context, MaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            // A failed start takes the callback back out, so it hears onActivityUnavailable once
            // and never onActivityReady.
            waiting.remove(callback);
            callback.onActivityUnavailable();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied and cleared before calling out, so a callback that requests again joins the next
        // batch instead of this loop.
        List<ActivityCallback> ready = new ArrayList<>(waiting);
        waiting.clear();
        for (ActivityCallback callback : ready) {
            callback.onActivityReady(this);
        }
        // Finished as soon as every callback has returned.
        finish();
    }
}
