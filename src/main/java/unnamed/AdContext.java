package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One load's parameters, from AdSdk.newSession(). The host fills the public fields before the load.
 */
public class AdContext {
    private static final AtomicInteger lastLoadId = new AtomicInteger();

    public Activity activity;
    public String appKey;
    public String appId;
    public String appSignature;
    public String placement;
    public String tag;
    public String label;
    /** Load timeout in ms; 0 takes the settings' timeout for the ad's style. */
    public long timeout;

    private final AdSdk sdk;
    /**
     * Assigned once per session from a process-wide counter, so ids are distinct and rise from 1.
     */
    private final int loadId = lastLoadId.incrementAndGet();

    public AdContext(AdSdk sdk) {
        this.sdk = sdk;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Always the SDK's application context, never the activity field; getActivity gives that, and
     * it is null if the host left it unset.
     */
    public Context getContext() {
        return sdk.getAppContext();
    }

    public AdSettings getSettings() {
        return sdk.getSettings();
    }

    public long getTimeout() {
        // Returns the raw field, 0 included; this getter does not look up the settings.
        return timeout;
    }

    public int getLoadId() {
        return loadId;
    }

    public String getTag() {
        return tag;
    }

    public String getLabel() {
        return label;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public String getPlacement() {
        return placement;
    }

    public String getAppKey() {
        return appKey;
    }
}
