package ads.config;

import android.util.Log;

/**
 * One logger per SDK part, each writing to Android's log under its own tag.
 */
public class AdLogger {
    /**
     * Each part logs under a fixed tag, so filtering logcat by that tag shows one part.
     */
    public static final AdLogger adLogger = new AdLogger("PanguAd");
    public static final AdLogger installLogger = new AdLogger("PanguInstall");
    public static final AdLogger networkLogger = new AdLogger("PanguNetwork");
    public static final AdLogger postbackLogger = new AdLogger("PanguPostback");
    public static final AdLogger cacheLogger = new AdLogger("PanguCache");
    public static final AdLogger videoLogger = new AdLogger("PanguVideo");
    public static final AdLogger playableLogger = new AdLogger("PanguPlayable");
    public static final AdLogger analyticLogger = new AdLogger("PanguAnalytic");

    public String tag;

    /**
     * Other tags can be made, but the shared ones above cover the SDK's parts.
     */
    public AdLogger(String tag) {
        this.tag = tag;
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void warn(String msg) {
        Log.w(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
