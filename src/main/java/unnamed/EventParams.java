package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The key/value fields of an event, in the order they were put. While locked, puts are ignored.
 */
public class EventParams {
    public boolean locked;
    /**
     * A LinkedHashMap keeps the insertion order; a repeated key keeps its first position and takes
     * the new value.
     */
    public Map<String, Object> params = new LinkedHashMap<>();

    public void put(String key, Object value) {
        // Puts made after finish() are dropped silently.
        if (!locked) {
            params.put(key, value);
        }
    }

    public JSONObject toJson() {
        return new JSONObject(params);
    }
}
