package ads.config;

import app.ad.playable.AdServiceLocator;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.SspConfig;

/**
 * Each zone's settings from the exchange, in memory and, as the JSON the exchange sent, on disk.
 * Lookups give null for a zone with no settings.
 */
public class AdConfigManager {
    public Map<String, SspConfig> zoneConfigs = new HashMap<>();

    /**
     * Memory only. It is empty after a restart until saveConfig runs again.
     */
    public SspConfig getCachedConfig(String zoneId) {
        return zoneConfigs.get(zoneId);
    }

    /**
     * Does not fill the in-memory map. Corrupt JSON gives null, the same as a missing zone.
     */
    public SspConfig readDiskConfig(String zoneId) {
        String json = prefs().getString(zoneId, null);
        if (json == null) {
            return null;
        }
        try {
            return SspConfig.parse(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveConfig(String zoneId, JSONObject json) {
        // Memory is updated first. apply() writes to disk in the background, so a crash right
        // after can lose the disk copy.
        zoneConfigs.put(zoneId, SspConfig.parse(json));
        prefs().edit().putString(zoneId, json.toString()).apply();
    }

    private SharedPreferences prefs() {
        // One preferences file keyed by zone id, holding the raw JSON text.
        return AdServiceLocator.getAppConfig().context.getSharedPreferences("pangu_zone_config", Context.MODE_PRIVATE);
    }
}
