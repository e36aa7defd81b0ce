package unnamed;

import app.stats.AppConfig;

/**
 * Caches the A/B test values that StatManager reloads from the stat prefs.
 */
public class DeviceHelper implements DeviceProvider {
    public AppConfig appConfig;
    /**
     * Both read 0 until they are set.
     */
    public int serviceAbTest;
    public int secondServiceAbTest;

    public DeviceHelper(AppConfig appConfig) {
        this.appConfig = appConfig;
    }
}
