/*
 * Keeps one process-wide manager that owns the statistics config and an event store, and stamps
 * events with shared app and device fields. init must run first. It builds a fresh AppConfig on
 * every call and carries over the previous uploader. It creates the location collector, uploader
 * and activity lifecycle callbacks only once. createEvent fills the common fields and adds the
 * event to the store, which is created on demand, while findSession and the remove methods act
 * only on a store that already exists.
 */
package app.stats;

import app.ad.playable.AdServiceLocator;
import app.stats.data.Uploader;
import app.stats.info.LocationCollector;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.format.DateUtils;

import com.pangu.android.SdkVersion;

import unnamed.ActivityCallbacks;
import unnamed.BaseEntry;
import unnamed.ConfigEntry;
import unnamed.DeviceHelper;
import unnamed.Event;
import unnamed.EventCallback;
import unnamed.EventParams;
import unnamed.EventSink;
import unnamed.EventStore;
import unnamed.SessionHelper;
import unnamed.TimedEvent;
import unnamed.VersionInfo;

public class StatManager {

    /**
     * Null until init runs; getInstance returns it as is.
     */
    public static StatManager instance;
    public ActivityCallbacks activityCallbacks;
    public EventStore eventStore;
    public AppConfig config;

    /**
     * Common fields are filled before the event is stored; an event equal to one already held is
     * not added again but is still returned.
     */
    public Event createEvent(int type, String name) {
        Event event = new Event(type, name);
        fillCommonParams(event);

        EventStore eventList = getEventStore();
        if (!eventList.events.contains(event)) {
            eventList.events.add(event);
        }
        return event;
    }

    /**
     * Reads the field directly, so it returns null instead of creating a store; the first timed
     * event matching both type and name is returned.
     */
    public TimedEvent findSession(int type, String name) {
        EventStore eventList = eventStore;
        if (eventList == null) {
            return null;
        }
        if (!eventList.timedEvents.isEmpty()) {
            for (TimedEvent session : eventList.timedEvents) {
                if (type == session.type && session.name.equals(name)) {
                    return session;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * A new AppConfig replaces the old one on each call, but an existing uploader is moved onto
     * it, so Uploader.init is not repeated.
     */
    public static StatManager init(Context context) {
        AppConfig appConfig = new AppConfig(context);
        if (instance == null) {
            synchronized (StatManager.class) {
                if (instance == null) {
                    instance = new StatManager();
                }
            }
        }
        if (instance.config != null) {
            appConfig.uploader = instance.config.uploader;
        }
        instance.config = appConfig;
        Context appContext = instance.config.getContext();
        if (LocationCollector.instance == null) {
            synchronized (LocationCollector.class) {
                if (LocationCollector.instance == null) {
                    LocationCollector.instance = new LocationCollector(appContext);
                }
            }
        }
        // Uploader.init and a new Uploader run only when no uploader exists yet, which is on the
        // first init.
        if (instance.config.uploader == null) {
            Uploader.init(instance.config.context);
            instance.config.uploader = new Uploader(instance.config);
        }
        if (((SessionHelper) instance.config.getSessionHelper()).getSession() == null) {
            throw null;
        }
        // Lifecycle callbacks are registered once, and only on API 14 or later, where
        // registerActivityLifecycleCallbacks exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && instance.activityCallbacks == null) {
            Application application = (Application) instance.config.context.getApplicationContext();
            instance.activityCallbacks = new ActivityCallbacks(instance);
            application.registerActivityLifecycleCallbacks(instance.activityCallbacks);
        }
        return instance;
    }

    /**
     * Adds the shared app, version, install and A/B test fields to the event.
     */
    public final EventParams fillCommonParams(EventParams eventParams) {
        // Without a config from init, the params come back unchanged.
        if (config == null) {
            return eventParams;
        }
        // The same keys are written once per app list holder, each from that holder's own config
        // and version info.
        for (BaseEntry holder : config.getAppList().holders) {
            AppConfig appConfig = ((ConfigEntry) holder).config;
            if (appConfig.versionInfo == null) {
                appConfig.versionInfo = new VersionInfo(appConfig);
            }
            VersionInfo versionInfo = appConfig.versionInfo;
            eventParams.locked = false;
            eventParams.put("app_id", AdServiceLocator.getAppConfig().appInfo.appId);
            // 1 when the recorded update time is later than the install time, else 0.
            eventParams.put("is_upgrade_user", versionInfo.updateTime > versionInfo.installTime ? 1 : 0);
            eventParams.put("version_name", versionInfo.versionName);
            eventParams.put("version_code", versionInfo.versionCode);
            eventParams.put("sdk_version_name", SdkVersion.getVersionName());
            eventParams.put("connectiontype", AdServiceLocator.getConnectionType(appConfig.getContext()));
            eventParams.put("ua", System.getProperty("http.agent"));
            eventParams.put("install_days", EventSink.installDays(versionInfo.appConfig.getContext(), System.currentTimeMillis()));
            Context context = versionInfo.appConfig.getContext();
            long currentTimeMillis = System.currentTimeMillis();
            // Hours since first launch, counted from 1: 90 minutes gives 1 + 1 = 2. A first launch
            // not earlier than now, or a count that does not come out at least 1, leaves the value
            // at 1.
            int installHours = 1;
            synchronized (EventSink.class) {
                long firstLaunch = EventSink.getInstallState(context, currentTimeMillis).firstLaunch;
                if (currentTimeMillis > firstLaunch) {
                    int hours = (int) ((currentTimeMillis - firstLaunch) / DateUtils.HOUR_IN_MILLIS) + 1;
                    if (hours >= 1) {
                        installHours = hours;
                    }
                }
            }
            eventParams.put("install_hours", installHours);
            DeviceHelper deviceHelper = (DeviceHelper) appConfig.getDeviceHelper();
            int abTest = deviceHelper.serviceAbTest;
            // A cached value of 0 or below is refreshed from preferences, and the local value then
            // reads the stored one, with -1 as the default when none is stored.
            if (abTest <= 0) {
                deviceHelper.serviceAbTest = deviceHelper.appConfig.prefs.getInt("service_ab_test", abTest);
                abTest = deviceHelper.appConfig.prefs.getInt("service_ab_test", -1);
            }
            int secondServiceAbTest = deviceHelper.secondServiceAbTest;
            if (secondServiceAbTest <= 0) {
                deviceHelper.secondServiceAbTest = deviceHelper.appConfig.prefs.getInt("second_service_ab_test", secondServiceAbTest);
                secondServiceAbTest = deviceHelper.appConfig.prefs.getInt("second_service_ab_test", -1);
            }
            // The second test wins when it is 0 or more. For example, second -1 and first 3 gives
            // abtest 3, and when both are -1 no abtest field is written.
            int chosenAbTest = secondServiceAbTest > -1 ? secondServiceAbTest : abTest;
            if (chosenAbTest != -1) {
                eventParams.put("abtest", chosenAbTest);
            }
            eventParams.locked = false;
        }
        return eventParams;
    }

    /**
     * Does nothing when the store was never created or its list is empty; removeCallback and
     * removeSession follow the same rule.
     */
    public void removeEvent(Event event) {
        EventStore eventList = eventStore;
        if (eventList == null) {
            return;
        }
        if (!eventList.events.isEmpty()) {
            eventList.events.remove(event);
        }
    }

    public void removeCallback(EventCallback eventCallback) {
        EventStore eventList = eventStore;
        if (eventList == null) {
            return;
        }
        if (!eventList.callbacks.isEmpty()) {
            eventList.callbacks.remove(eventCallback);
        }
    }

    public void removeSession(TimedEvent event) {
        EventStore eventList = eventStore;
        if (eventList == null) {
            return;
        }
        if (!eventList.timedEvents.isEmpty()) {
            eventList.timedEvents.remove(event);
        }
    }

    public static StatManager getInstance() {
        return instance;
    }

    /**
     * Creates the store on first use; within this class only createEvent goes through this, while
     * the other methods read the field.
     */
    public EventStore getEventStore() {
        if (eventStore == null) {
            eventStore = new EventStore();
        }
        return eventStore;
    }

    public AppConfig getConfig() {
        return config;
    }
}
