package unnamed;

import android.view.ViewGroup;

/**
 * Shows one loaded ad of a placement in the host's container.
 */
public abstract class BaseAdPresenter<P, L> {
    public P placement;
    public L listener;
    public ViewGroup container;

    public abstract void showAd();

    /**
     * Drops only the listener; placement and container stay set.
     */
    public void release() {
        listener = null;
    }
}
