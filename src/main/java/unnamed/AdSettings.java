package unnamed;

import android.content.Context;

import com.common.enum2.Style;

import java.util.HashMap;
import java.util.Map;

/**
 * Mediation load settings: the load timeout per ad style in ms (0, the default, loads with no timer).
 */
public class AdSettings {
    private static AdSettings instance;
    public final Map<Style, Long> timeouts = new HashMap<>();

    /**
     * One shared instance; the context argument is neither kept nor used.
     */
    public static synchronized AdSettings getInstance(Context context) {
        if (instance == null) {
            instance = new AdSettings();
        }
        return instance;
    }

    public long getTimeout(Style style) {
        // A style with no entry, or a null entry, reads as 0.
        Long timeout = timeouts.get(style);
        return timeout == null ? 0 : timeout;
    }
}
