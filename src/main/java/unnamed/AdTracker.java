package unnamed;

import org.json.JSONObject;

/**
 * One load's session: the filled request, its options and the times the loader's events report.
 */
public class AdTracker {
    private final AdLoader loader;
    private final long createTime = System.currentTimeMillis();
    private long fillTime;
    private AdRequest ad;
    private boolean error;
    public JSONObject options;

    public AdTracker(AdLoader loader) {
        this.loader = loader;
    }

    /**
     * spec is not kept; only the request, the options and the fill time are.
     */
    public void setResult(AdSpec spec, AdRequest ad, JSONObject options) {
        this.ad = ad;
        this.options = options;
        fillTime = System.currentTimeMillis();
    }

    public AdRequest getAd() {
        return ad;
    }

    public void markError() {
        error = true;
    }

    /** Ms from the load's start to the fill. */
    public long getFillTime() {
        // fillTime is 0 until setResult, so an unfilled load reports 0 rather than a negative
        // span.
        return fillTime == 0 ? 0 : fillTime - createTime;
    }

    /** Ms since the fill, at the step that reports it (opened, clicked, closed). */
    public long getStartTime() {
        // Same zero guard as getFillTime. For example, a fill at 1000 read at 4000 gives 3000.
        return fillTime == 0 ? 0 : System.currentTimeMillis() - fillTime;
    }

    public long getShowTime() {
        return getStartTime();
    }

    public long getSessionTime() {
        return getStartTime();
    }

    public String getInfo() {
        Object adObject = ad == null ? null : ad.getAdObject();
        return loader.getStyle().getName() + " " + loader.adUnitId + " "
                + (adObject == null ? null : adObject.getClass().getSimpleName()) + (error ? " error" : "");
    }

    /**
     * Releases the request, if any; the tracker still holds its reference afterwards.
     */
    public void release() {
        if (ad != null) {
            ad.release();
        }
    }
}
