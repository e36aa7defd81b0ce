package unnamed;

import android.content.Context;

/**
 * The ad SDK's runtime config: the app context, the creative cache and the app's identity (its
 * package name).
 */
public class AppConfig {
    public Context context;
    public ResourceCache cacheStore;
    public AppInfo appInfo;

    public AppConfig(Context context) {
        this.context = context;
        // Each config builds its own FileResourceCache.
        this.cacheStore = new FileResourceCache();
        this.appInfo = new AppInfo();
        // Read once here; later package changes are not seen.
        this.appInfo.appId = context.getPackageName();
    }

    public static class AppInfo {
        public String appId;
    }
}
