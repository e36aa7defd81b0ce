package app.ad.playable;

import ads.config.AdApiClient;
import ads.config.AdCallback;
import ads.config.AdConfigManager;
import ads.config.AdEventDispatcher;
import ads.config.AdEventTracker;
import ads.config.AdLogger;
import ads.config.AdxAdLoader;
import ads.config.DefaultModule;
import ads.config.InstallChecker;
import ads.config.InstallTracker;
import ads.config.PostbackSender;
import ads.config.ReportSink;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pangu.android.service.PanguInitProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.FileResourceCache;
import unnamed.RecordStore;

/**
 * Hands out the SDK's shared services, each built once on first use from the app context that
 * PanguInitProvider keeps. A service has several getter names; all of them return the same
 * instance.
 */
public class AdServiceLocator {
    public static AppConfig appConfig;
    public static AdEventTracker eventTracker;
    public static AdEventDispatcher eventDispatcher;
    public static AdConfigManager configManager;
    public static InstallTracker installTracker;
    public static PostbackSender postbackSender;
    public static AdApiClient apiClient;
    public static AdxAdLoader adCache;
    public static DefaultModule defaultModule;
    /**
     * Cached pool: idle threads are reused and new ones are made with no upper bound.
     */
    public static ExecutorService executor = Executors.newCachedThreadPool();

    // Threads

    public static void post(Runnable runnable) {
        // A new Handler on the main looper each time. The task always runs later, even when called
        // from the main thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        post(runnable);
    }

    /**
     * Runs on the shared pool, never on the caller's thread.
     */
    public static void runAsync(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runTask(Runnable runnable) {
        runAsync(runnable);
    }

    // Services

    public static synchronized AppConfig getAppConfig() {
        if (appConfig == null) {
            appConfig = new AppConfig(PanguInitProvider.getAppContext());
        }
        return appConfig;
    }

    public static synchronized AdEventTracker getAdEventTracker() {
        if (eventTracker == null) {
            eventTracker = new AdEventTracker();
        }
        return eventTracker;
    }

    /**
     * Aliases all return the one tracker instance.
     */
    public static AdEventTracker getEventTracker() {
        return getAdEventTracker();
    }

    public static AdEventTracker getEventReporter() {
        return getAdEventTracker();
    }

    public static synchronized AdEventDispatcher getAdEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = new AdEventDispatcher();
        }
        return eventDispatcher;
    }

    /**
     * Aliases all return the one dispatcher instance.
     */
    public static AdCallback getAdCallback() {
        return getAdEventDispatcher();
    }

    public static AdCallback getLoaderRegistry() {
        return getAdEventDispatcher();
    }

    public static AdEventDispatcher getAdManager() {
        return getAdEventDispatcher();
    }

    public static synchronized AdConfigManager getAdConfigManager() {
        if (configManager == null) {
            configManager = new AdConfigManager();
        }
        return configManager;
    }

    public static AdConfigManager getConfigManager() {
        return getAdConfigManager();
    }

    public static synchronized InstallTracker getInstallTracker() {
        if (installTracker == null) {
            installTracker = new InstallTracker(new AppContext(PanguInitProvider.getAppContext()));
        }
        return installTracker;
    }

    public static InstallChecker getInstallChecker() {
        return getInstallTracker();
    }

    public static synchronized PostbackSender getPostbackSender() {
        if (postbackSender == null) {
            postbackSender = new PostbackSender();
        }
        return postbackSender;
    }

    /**
     * One client, so the error type that classifyError keeps applies to the next request.
     */
    public static synchronized AdApiClient getApiClient() {
        if (apiClient == null) {
            apiClient = new AdApiClient();
        }
        return apiClient;
    }

    /**
     * Declared as ReportSink, so callers see only that interface of the loader.
     */
    public static synchronized ReportSink getAdCache() {
        if (adCache == null) {
            adCache = new AdxAdLoader();
        }
        return adCache;
    }

    public static synchronized DefaultModule getDefaultModule() {
        if (defaultModule == null) {
            defaultModule = new DefaultModule();
        }
        return defaultModule;
    }

    // Helpers

    public static RecordStore createRecordStore(String recordsName, String recordName) {
        // A new store on every call. Nothing is cached here.
        return new RecordStore(PanguInitProvider.getAppContext(), recordsName, recordName);
    }

    public static boolean isCached(String path) {
        // Assumes the app config's cacheStore is a FileResourceCache. Any other type throws
        // ClassCastException.
        return ((FileResourceCache) getAppConfig().cacheStore).isCached(path);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a non-Activity context needs NEW_TASK, else Android refuses
        // the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            AdLogger.adLogger.error(String.format("cannot open [%s]: %s", url, e));
        }
    }

    /**
     * OpenRTB connection type: 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
     */
    @SuppressWarnings("deprecation")
    public static int getConnectionType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // No network, or one not connected, is 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return 1;
            case ConnectivityManager.TYPE_WIFI:
                return 2;
            case ConnectivityManager.TYPE_MOBILE:
                return 3;
            default:
                // Any other type, e.g. VPN or Bluetooth, is reported as 0 (unknown).
                return 0;
        }
    }
}
