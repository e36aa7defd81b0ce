package unnamed;

import app.stats.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The holders whose config stamps the common fields; the app's own config is the one entry.
 */
public class AppList {
    public List<BaseEntry> holders = new ArrayList<>();

    public AppList(AppConfig config) {
        // Always exactly one entry, wrapping the given config.
        holders.add(new ConfigEntry(config));
    }
}
