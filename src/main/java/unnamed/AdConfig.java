package unnamed;

import org.json.JSONObject;

/**
 * A load's options, handed on with the filled ad.
 */
public class AdConfig {
    private final JSONObject options;

    public AdConfig(JSONObject options) {
        // Stored as given, not copied, so later changes to the object show through getOptions.
        this.options = options;
    }

    public JSONObject getOptions() {
        return options;
    }
}
