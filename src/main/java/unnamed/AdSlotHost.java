package unnamed;

import android.view.ViewGroup;

import com.android.milliam.utils.LogUtils;

import java.util.LinkedList;

/**
 * An ad slot on screen: its cache of prepared ads, its gates and its listener. It registers its state in
 * AdRegistry and creates the slot's AdShowController. Its ads come from the app through the cache.
 */
public class AdSlotHost {

    public interface Listener {
        void onShown(AdItem ad);

        void onReady();

        void onClosed(AdItem ad);

        void onClicked(AdItem ad);

        void onRemoved(AdItem ad);

        void onError(AdError error);
    }

    public class AdCache {
        private final LinkedList<AdItem> ads = new LinkedList<>();

        /**
         * Takes from the head; null when the cache is empty.
         */
        public AdItem take() {
            return ads.poll();
        }

        /**
         * A null ad is ignored; a returned ad goes to the head, so the next take() hands it out
         * first.
         */
        public void putBack(AdItem ad) {
            if (ad != null) {
                ads.addFirst(ad);
            }
        }

        /**
         * Counts the view on the slot and restarts the interval that canShowNow measures from.
         */
        public void onShown(AdItem ad) {
            slot.viewCount++;
            lastShowTime = System.currentTimeMillis();
        }
    }

    public SlotState slot;
    public Listener listener;
    public final AdShowController controller;
    private final String slotId;
    private final AdCache adCache = new AdCache();
    private AdItem currentAd;
    private long lastShowTime;

    public AdSlotHost(String slotId, SlotState slot) {
        this.slotId = slotId;
        this.slot = slot;
        AdRegistry.getInstance().slots.put(slotId, slot);
        controller = new AdShowController(this);
    }

    /** Shows the slot's next cached ad in the container; false when it is not shown. */
    public boolean showNextAd(ViewGroup container, int containerId) {
        // The container is set before the request, so the controller already has it when the
        // request runs.
        controller.setContainer(container, containerId);
        return controller.requestAd();
    }

    public AdCache getAdCache() {
        return adCache;
    }

    public String getSlotId() {
        return slotId;
    }

    public SlotState getSlot() {
        return slot;
    }

    public Listener getAdListener() {
        return listener;
    }

    public boolean isEnabled() {
        return slot.enabled;
    }

    /** Whether the slot's interval has passed since its last show. */
    public boolean canShowNow() {
        // lastShowTime starts at 0, so before the first show any interval shorter than the current
        // epoch time in ms passes.
        return System.currentTimeMillis() - lastShowTime >= slot.options.interval;
    }

    public boolean hasQuota() {
        // Strict less-than: with a quota of 3, shows are allowed at 0, 1 and 2 counted views, and
        // a quota of 0 allows none.
        return slot.getViewCount() < slot.options.quota;
    }

    public void setCurrentAd(AdItem ad) {
        currentAd = ad;
    }

    public void finishCurrent() {
        currentAd = null;
    }

    /**
     * Only logs; no request is made here.
     */
    public void requestNext() {
        trace("request next");
    }

    public void scheduleNext() {
        trace("schedule next");
    }

    public void trace(String message) {
        LogUtils.log(slotId, message);
    }
}
