package unnamed;

import app.stats.AppConfig;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The app's install and update times and its version, from its package info.
 */
public class VersionInfo {
    public AppConfig appConfig;
    public long installTime;
    public long updateTime;
    public String versionName;
    public int versionCode;

    @SuppressWarnings("deprecation")
    public VersionInfo(AppConfig appConfig) {
        this.appConfig = appConfig;
        try {
            PackageInfo info = appConfig.context.getPackageManager().getPackageInfo(appConfig.context.getPackageName(), 0);
            installTime = info.firstInstallTime;
            updateTime = info.lastUpdateTime;
            versionName = info.versionName;
            // getLongVersionCode exists only from API 28 (P). The int cast keeps the low 32 bits,
            // which are the plain versionCode.
            versionCode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the fields stay 0 and null.
            e.printStackTrace();
        }
    }
}
