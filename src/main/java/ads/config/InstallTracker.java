/*
 * Attributes app installs to earlier ad clicks. Timestamps are kept per package in a record store:
 * a_c_at holds the click time and a_i_at the time an install was reported. The constructor
 * registers a package broadcast receiver and schedules a background scan. Both paths call
 * isValidInstall, which accepts a package installed within five days after its click and not yet
 * reported, and sends an app_install event. reportInstall then stamps a_i_at, so later checks
 * reject that package.
 */
package ads.config;

import app.ad.playable.AdServiceLocator;
import app.util.crypto.AesCrypto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pangu.android.service.PanguInitProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.DnsSelector;
import unnamed.ReadTask;
import unnamed.RecordStore;
import unnamed.SaveTask;
import unnamed.StoreRequest;
import unnamed.TimeUtils;
import unnamed.ValueHolder;

@SuppressWarnings({"rawtypes", "unchecked"})
public class InstallTracker implements InstallChecker {
    /**
     * 用于跟踪安装信息
     * provides tracking for install information
     */

    public RecordStore recordStore;
    // Store names read from AppContext in the constructor and copied into every StoreRequest, so
    // all reads and writes address the same records.
    public String a_record;
    public String a_records;
    // Application context taken at construction; it registers the receiver and answers
    // package-info queries.
    public Context context = PanguInitProvider.getAppContext();
    public InstallReceiver installReceiver;

    // The names must be set before createRecordStore and before the scan, because the scan reads
    // the store and loadValue/saveValue use the names. Receiver registration and the scan both
    // start during construction.
    public InstallTracker(AppContext appContext) {
        this.a_records = appContext.resolveName(appContext.getString("ad_records"));
        this.a_record = appContext.getString("ad_record");
        this.recordStore = AdServiceLocator.createRecordStore(this.a_records, this.a_record);
        registerInstallReceiver();
        scheduleScan();
    }

    // Reads the stored JSON object, whose keys are encrypted package names, decrypts each key and
    // keeps the packages that isValidInstall accepts; reportInstall then stamps each one. A key
    // that fails to decrypt, whose checker lookup throws, or whose check throws is skipped.
    private void scanOfflineInstalls() {
        AdLogger.installLogger.debug("start scanning to check if has offline installations");
        DnsSelector<List<String>> dnsSelector = new DnsSelector<>(recordStore);
        String read = dnsSelector.store.read();
        if (read != null) {
            try {
                Iterator<String> keys = new JSONObject(read).keys();
                ArrayList<String> found = new ArrayList<>();
                while (keys.hasNext()) {
                    String pkg;
                    InstallChecker checker;
                    try {
                        String encryptedPkgName = keys.next();
                        pkg = AesCrypto.decrypt(encryptedPkgName);
                        checker = AdServiceLocator.getInstallChecker();
                    } catch (Exception e) {
                        continue;
                    }
                    // The checker from AdServiceLocator is cast to InstallTracker, and the check
                    // runs on that instance rather than necessarily on this one.
                    InstallTracker tracker = (InstallTracker) checker;
                    try {
                        if (tracker.isValidInstall(pkg)) {
                            found.add(pkg);
                        }
                    } catch (Exception e) {
                        // a failing package is skipped
                    }
                }
                // pending is assigned only when the stored text parses; when the read returns null
                // or the JSON is invalid, it keeps the value DnsSelector was built with.
                dnsSelector.pending = found;
            } catch (JSONException e) {
                // stored records are not valid JSON; nothing to scan
            }
        }
        List<String> found = dnsSelector.pending;
        // A null or empty result ends the scan without writing anything.
        if (found == null || found.size() == 0) {
            AdLogger.installLogger.debug("no offline installation available");
            return;
        }
        for (String pkg : found) {
            AdLogger.installLogger.debug(String.format("new available install with pkg:[%s]", pkg));
            reportInstall(pkg);
        }
    }

    // Returns true only when the package is installed, has a positive click time and no install
    // stamp, and firstInstallTime comes after the click by more than 0 and less than 432000000 ms
    // (5 × 24 × 3600 × 1000). Example: a click at 1000 and an install at 86401000 give one day, so
    // the install is valid. A true result has already sent app_install, and the caller must call
    // reportInstall or a later check will accept the package again.
    public boolean isValidInstall(String pkg) {
        AdLogger.installLogger.debug(String.format("pkg[%s] start checking new installation", pkg));
        long first_install_t = 0;
        if (this.context != null && pkg != null) {
            try {
                // Any failure here, including an unknown package, a null context or a null pkg,
                // leaves first_install_t at 0, which counts as not installed.
                first_install_t = this.context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SHARED_LIBRARY_FILES).firstInstallTime;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        }
        if (first_install_t == 0) {
            AdLogger.installLogger.debug(String.format("pkg[%s] is not installed, ignore>>>", pkg));
            return false;
        }
        // The 0L default fixes Long as the read type and also stands for no recorded click.
        long clicktime = loadValue(pkg, "a_c_at", 0L);
        if (clicktime <= 0) {
            AdLogger.installLogger.debug(String.format("pkg[%s] has no clicked record, ignore>>>", pkg));
            return false;
        } else if (loadValue(pkg, "a_i_at", 0L) != 0) {
            AdLogger.installLogger.debug(String.format("pkg[%s] has already reported installed, ignore>>>", pkg));
            return false;
        } else {
            // A negative interval means the app was installed before the click, for example
            // because it was already present; an interval of exactly 0 is also rejected.
            long interval = first_install_t - clicktime;
            boolean valid = false;
            // the install only counts if it follows the click within five days
            if (interval > 0 && interval < 432000000L) {
                valid = true;
            }
            AdLogger.installLogger.debug(String.format("pkg[%s] clicked at [%s], installed at [%s], installation valid:%s", pkg, TimeUtils.format(clicktime), TimeUtils.format(first_install_t), valid));
            if (!valid) {
                return valid;
            }
            Bundle bundle = new Bundle();
            bundle.putString("offer_package_name", pkg);
            bundle.putLong("install_time", first_install_t);
            bundle.putLong("click_time", clicktime);
            // The event carries the package name, the install time and the click time.
            AdServiceLocator.getEventReporter().reportEvent("app_install", bundle);
            return valid;
        }
    }

    // Any nonzero a_i_at makes isValidInstall reject this package from then on.
    public void reportInstall(String pkg) {
        AdLogger.installLogger.debug(String.format("pkg[%s] is new available installation", pkg));
        saveValue(pkg, "a_i_at", System.currentTimeMillis());
    }

    // Builds a request for one key of one package, runs a ReadTask and returns what the task left
    // in the holder, with def passed to the task as the fallback. The holder is read right after
    // execute returns. synchronized orders this with saveValue on the same instance.
    public final synchronized <T> T loadValue(String pkg, String key, T def) {
        ValueHolder<T> valueHolder = new ValueHolder<>(key);
        StoreRequest sr = new StoreRequest<>();
        sr.holder = valueHolder;
        sr.recordName = this.a_record;
        sr.recordsName = this.a_records;
        ReadTask<T> readTask = new ReadTask<>(sr, def);
        readTask.target = pkg;
        readTask.execute();
        return valueHolder.value;
    }

    // Writes one key of one package through a SaveTask that uses the same record names as
    // loadValue.
    public final synchronized <T> void saveValue(String pkg, String key, T value) {
        ValueHolder<T> valueHolder = new ValueHolder<>(key);
        valueHolder.value = value;
        StoreRequest sr = new StoreRequest<>();
        sr.holder = valueHolder;
        sr.recordName = this.a_record;
        sr.recordsName = this.a_records;
        SaveTask<T> writeTask = new SaveTask<>(sr);
        writeTask.target = pkg;
        writeTask.execute();
    }

    // Queues scanOfflineInstalls through AdServiceLocator.runAsync instead of calling it directly.
    public final void scheduleScan() {
        AdServiceLocator.runAsync(new Runnable() {
            @Override
            public void run() {
                scanOfflineInstalls();
            }
        });
    }

    // The receiver object is created once and reused, but each call registers it with the context.
    // The package data scheme is needed because package broadcasts carry package: URIs, and a
    // filter with a data scheme matches only intents that have one.
    public final void registerInstallReceiver() {
        if (this.installReceiver == null) {
            this.installReceiver = new InstallReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.PACKAGE_ADDED");
        filter.addAction("android.intent.action.PACKAGE_REPLACED");
        filter.addAction("android.intent.action.PACKAGE_REMOVED");
        filter.addDataScheme("package");
        this.context.registerReceiver(this.installReceiver, filter);
    }

    // Removal broadcasts pass the filter but are ignored; added and replaced ones queue a check
    // through runAsync.
    public class InstallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (intent.getData() == null) {
                return;
            }
            // For a package: URI the scheme-specific part is the package name.
            final String pkg = intent.getData().getSchemeSpecificPart();
            if ("android.intent.action.PACKAGE_ADDED".equals(intent.getAction()) || "android.intent.action.PACKAGE_REPLACED".equals(intent.getAction())) {
                AdServiceLocator.runAsync(new Runnable() {
                    @Override
                    public void run() {
                        checkAndReport(pkg);
                    }
                });
            }
        }

        /**
         * Calls the outer tracker's methods, so a valid install both sends its event and gets
         * stamped.
         */
        private void checkAndReport(String pkg) {
            if (isValidInstall(pkg)) {
                reportInstall(pkg);
            }
        }
    }
}
