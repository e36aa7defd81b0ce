package unnamed;

import app.stats.AppConfig;

public class ConfigEntry extends BaseEntry {
    public AppConfig config;

    public ConfigEntry(AppConfig config) {
        this.config = config;
    }

}
