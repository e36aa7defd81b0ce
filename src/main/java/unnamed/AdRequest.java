package unnamed;

import com.common.enum2.Style;

/**
 * A filled network ad as a loader hands it on: the ad object with its unit id, style and placement.
 */
public abstract class AdRequest<T> {
    protected T task;
    protected Object listener;
    protected String adUnitId;
    protected Style style;
    protected String placement;

    public AdRequest(T task) {
        this.task = task;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public T getAdObject() {
        return task;
    }

    public void release() {
        // Afterwards both the ad object and the listener are null, so getAdObject returns null.
        task = null;
        listener = null;
    }
}
