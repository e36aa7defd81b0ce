package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * A prepared ad for a slot: its type and its view, shown in the slot's container.
 */
public class AdItem {

    public enum AdType {
        BANNER,
        NATIVE,
        INTERSTITIAL;

        public boolean isBannerAd() {
            return this == BANNER;
        }

        public boolean isNativeAd() {
            return this == NATIVE;
        }
    }

    /** Takes the slot's listener for the ad's own events. */
    public static class EventProxy {
        public AdSlotHost.Listener listener;

        public void setListener(AdSlotHost.Listener listener) {
            this.listener = listener;
        }
    }

    private final AdType adType;
    private final View view;
    private final EventProxy eventProxy = new EventProxy();
    private ViewGroup container;

    public AdItem(AdType adType, View view) {
        this.adType = adType;
        this.view = view;
    }

    public AdType getAdType() {
        return adType;
    }

    public EventProxy getEventProxy() {
        return eventProxy;
    }

    /**
     * show() returns false until this has run.
     */
    public void attach(ViewGroup container, int containerId) {
        this.container = container;
    }

    /** Puts the ad's view in its container in place of the slot's previous ad; false with no container. */
    public boolean show() {
        if (container == null) {
            return false;
        }
        // Clears everything in the container, not only an earlier ad. Showing again in the same
        // container works because the view is detached here first; a view still in another parent
        // makes addView throw.
        container.removeAllViews();
        container.addView(view);
        return true;
    }
}
