/*
 * Holds the application context, a private preferences file and the per-app helpers that
 * statistics code reads. The app list, session helper and device helper are created lazily on
 * first request, each built around this config. Other fields are public and set by callers, such
 * as StatManager assigning the uploader and version info.
 */
package app.stats;

import app.stats.data.DeviceInfo;
import app.stats.data.Uploader;
import app.stats.info.LifecycleInfo;
import app.stats.info.NetworkInfo;
import app.stats.info.SessionData;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppList;
import unnamed.AppSettings;
import unnamed.DeviceHelper;
import unnamed.DeviceProvider;
import unnamed.LocationInfo;
import unnamed.SessionHelper;
import unnamed.SessionProvider;
import unnamed.VersionInfo;

public class AppConfig {

    /**
     * The sharedPreferences instance.
     */
    public SharedPreferences prefs;

    public Context context;
    public SessionData sessionData;
    public NetworkInfo networkInfo;
    public DeviceInfo deviceInfo;
    public LocationInfo locationInfo;
    public AppList appList;
    public SessionHelper sessionHelper;
    public DeviceProvider deviceHelper;
    public VersionInfo versionInfo;
    public LifecycleInfo lifecycleInfo;
    public AppSettings appSettings;

    public Uploader uploader;

    /**
     * Keeps the application context rather than the one passed in, so a passed Activity is not
     * held by this config.
     */
    public AppConfig(Context context) {
        this.context = context.getApplicationContext();
        // MODE_PRIVATE: the "pangu_stat" file is readable only by this app.
        this.prefs = this.context.getSharedPreferences("pangu_stat", Context.MODE_PRIVATE);
    }

    public Context getContext() {
        return this.context;
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }

    public AppList getAppList() {
        if (appList == null) {
            appList = new AppList(this);
        }
        return appList;
    }

    /**
     * Declared as SessionProvider but always builds a SessionHelper, which callers cast back to.
     */
    public SessionProvider getSessionHelper() {
        if (sessionHelper == null) {
            sessionHelper = new SessionHelper(this);
        }
        return sessionHelper;
    }

    public DeviceProvider getDeviceHelper() {
        if (deviceHelper == null) {
            deviceHelper = new DeviceHelper(this);
        }
        return deviceHelper;
    }

}
