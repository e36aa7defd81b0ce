package unnamed;

import app.stats.StatManager;

import com.common.enum2.Style;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one mediation event from a load's fields; send() hands it to the stats layer.
 */
public class EventReporter {
    /**
     * Every mediation event shares this stat type; the name tells them apart.
     */
    static final int TYPE = 300;

    final String name;
    final Map<String, Object> params = new LinkedHashMap<>();

    private EventReporter(String name, AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                          String version, String placement, String extra, String requestId) {
        this.name = name;
        // A null context or style leaves its field out instead of throwing.
        put("load_id", context == null ? null : context.getLoadId());
        put("style", style == null ? null : style.getName());
        put("unit_id", adUnitId);
        put("ad", ad == null ? null : ad.getClass().getSimpleName());
        // elapsed is a primitive, so it is always present, 0 included.
        put("elapsed", elapsed);
        put("version", version);
        put("placement", placement);
        put("extra", extra);
        put("request_id", requestId);
    }

    private EventReporter put(String key, Object value) {
        // Null values are skipped, so an absent field is missing from the event rather than sent
        // as null.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId) {
        return new EventReporter("ad_request", context, style, adUnitId, null, 0, null, null, null, null);
    }

    /**
     * The unit id comes before the style and a timeout is added; the timeout is sent as elapsed.
     */
    public static EventReporter create(AdContext context, String adUnitId, Style style, long timeoutMs) {
        return new EventReporter("ad_timeout", context, style, adUnitId, null, timeoutMs, null, null, null, null);
    }

    /**
     * The event name depends only on which overload the argument count and types pick. Off by one
     * argument, a call sends a different event.
     */
    public static EventReporter create(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                       String error) {
        // error is put after the common fields, so it comes last in the field order.
        return new EventReporter("ad_load_fail", context, style, adUnitId, ad, elapsed, null, null, null, null)
                .put("error", error);
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                       String version, String placement) {
        return new EventReporter("ad_load_time", context, style, adUnitId, ad, elapsed, version, placement, null, null);
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                       String error, String version, String placement) {
        return new EventReporter("ad_error", context, style, adUnitId, ad, elapsed, version, placement, null, null)
                .put("error", error);
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId, long elapsed, String version,
                                       String placement, String extra, String requestId) {
        return new EventReporter("ad_fill", context, style, adUnitId, null, elapsed, version, placement, extra, requestId);
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                       String version, String placement, String extra, String requestId) {
        return new EventReporter("ad_end", context, style, adUnitId, ad, elapsed, version, placement, extra, requestId);
    }

    public static EventReporter create(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                       String version, String placement, String extra, String requestId,
                                       String creative) {
        // creative is put last, after the common fields.
        return new EventReporter("ad_start", context, style, adUnitId, ad, elapsed, version, placement, extra, requestId)
                .put("creative", creative);
    }

    /**
     * These are named methods rather than overloads because they share ad_end's exact parameter
     * list.
     */
    public static EventReporter createShow(AdContext context, Style style, String adUnitId, Object ad, long elapsed,
                                           String version, String placement, String extra, String requestId) {
        return new EventReporter("ad_show", context, style, adUnitId, ad, elapsed, version, placement, extra, requestId);
    }

    public static EventReporter createSessionEnd(AdContext context, Style style, String adUnitId, Object ad,
                                                 long elapsed, String version, String placement, String extra,
                                                 String requestId) {
        return new EventReporter("ad_session_end", context, style, adUnitId, ad, elapsed, version, placement, extra,
                requestId);
    }

    public void send() {
        // Every send builds a fresh Event, so sending one reporter twice produces two events.
        Event event = StatManager.instance.createEvent(TYPE, name);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            event.put(param.getKey(), param.getValue());
        }
        event.send();
    }
}
