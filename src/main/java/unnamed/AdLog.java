package unnamed;

import android.util.Log;

/**
 * The mediation loader's log.
 */
final class AdLog {
    private static final String TAG = "AdLoader";

    private AdLog() {
    }

    /**
     * Always written under the AdLoader tag, whatever the LogUtils switch says.
     */
    static void i(String message) {
        Log.i(TAG, message);
    }

    static void d(String message) {
        Log.d(TAG, message);
    }
}
