package unnamed;

import app.stats.StatManager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered once on the application by StatManager.init; it keeps the manager.
 */
public class ActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    public StatManager statManager;

    public ActivityCallbacks(StatManager statManager) {
        this.statManager = statManager;
    }

    /**
     * Every lifecycle callback here is empty; none of them reads statManager.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
