package unnamed;

/**
 * Hands a slot's ad events to the slot's listener, when it has one.
 */
public class AdEventDispatcher {
    private final AdSlotHost host;

    public AdEventDispatcher(AdSlotHost host) {
        this.host = host;
    }

    public void dispatchShown(AdItem ad) {
        // Read anew on every event rather than held, so a listener set or cleared between events
        // takes effect at the next one; with none, the event is dropped.
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onShown(ad);
        }
    }

    public void dispatchReady() {
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onReady();
        }
    }

    public void dispatchClosed(AdItem ad) {
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onClosed(ad);
        }
    }

    public void dispatchClicked(AdItem ad) {
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onClicked(ad);
        }
    }

    public void dispatchRemoved(AdItem ad) {
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onRemoved(ad);
        }
    }

    public void dispatchError(AdError error) {
        AdSlotHost.Listener listener = host.getAdListener();
        if (listener != null) {
            listener.onError(error);
        }
    }
}
