package unnamed;

import app.core.analytics.event.AnalyticsConfig;

public class ConfigEntry extends BaseEntry {
    public AnalyticsConfig config;

    public ConfigEntry(AnalyticsConfig config) {
        this.config = config;
    }

}
