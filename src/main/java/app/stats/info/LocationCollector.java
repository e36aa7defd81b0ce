package app.stats.info;

import android.content.Context;

/**
 * Singleton made once by StatManager.init. It keeps the application context.
 */
public class LocationCollector {

    public static LocationCollector instance;
    public Context context;

    public LocationCollector(Context context) {
        // Only the context given here is kept. StatManager.init passes the application context.
        this.context = context;
    }
}
