package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The networks' placement ids by the app's placement; the host fills it.
 */
public class AdNetworkRegistry {
    private static final AdNetworkRegistry instance = new AdNetworkRegistry();
    public final Map<String, String> placementIds = new HashMap<>();

    public static AdNetworkRegistry getInstance() {
        return instance;
    }

    public String getPlacementId(String placement) {
        // Null when the host added no id for the placement.
        return placementIds.get(placement);
    }
}
