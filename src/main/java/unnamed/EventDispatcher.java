/*
 * Routes ad lifecycle callbacks to listeners grouped by an int ad type. Listeners are registered
 * per type with addListener and removed with removeListener. Each notify method looks up the list
 * for one type and calls one callback on every listener in it, doing nothing when that type has
 * never had a listener. getInstance offers a lazily created shared instance, though the public
 * constructor also allows separate dispatchers with their own maps.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventDispatcher {
    private static volatile EventDispatcher instance;
    /**
     * Maps each ad type to its listeners, and a list stays in the map even after its last listener
     * is removed.
     */
    private Map<Integer, List<AdEventListener>> listeners;

    public EventDispatcher() {
        this.listeners = new HashMap<>();
    }

    public static EventDispatcher getInstance() {
        // Double-checked creation, where the volatile field lets the unlocked check see a finished
        // object.
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null)
                    instance = new EventDispatcher();
            }
        }
        return instance;
    }

    public void addListener(int type, @NonNull AdEventListener listener) {
        List<AdEventListener> adEventListeners = listeners.get(type);
        if (adEventListeners == null) {
            adEventListeners = new ArrayList<>();
            listeners.put(type, adEventListeners);
        }
        // Duplicates by equals are skipped, so each listener is called at most once per notify.
        if (!adEventListeners.contains(listener)) {
            adEventListeners.add(listener);
        }
    }

    public void notifyBefore(int adTp, AdTracker adInstance) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        // Iterates a snapshot, so a listener that adds or removes for this type during the
        // callback changes the list from the next notify.
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onBefore(adInstance);
        }
    }

    public void notifyAfter(int adTp, AdTracker adInstance) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onAfter(adInstance);
        }
    }

    public void notifyNormal(int adTp, AdTracker adInstance) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onNormal(adInstance);
        }
    }

    /**
     * Uses the same onError callback name as notifyWithMessageAndEvent, but the overload that
     * takes an AdError.
     */
    public void notifyWithParams(int adTp, AdTracker adInstance, AdError adError) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onError(adInstance, adError);
        }
    }

    public void notifyHide(int adTp, AdTracker adInstance) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onHide(adInstance);
        }
    }

    public void removeListener(int adTp, @NonNull AdEventListener listener) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        // Removes the single matching entry, if there is one, since addListener never stores
        // duplicates.
        adEventListeners.remove(listener);
    }

    public void notifyWithMessageAndEvent(int adTp, AdTracker adInstance, ErrorMapper errorMapper) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onError(adInstance, errorMapper);
        }
    }

    /**
     * Unlike the other notify methods, no tracker is passed, and listeners get only the error
     * mapper.
     */
    public void notifyWithMessage(int adTp, ErrorMapper errorMapper) {
        List<AdEventListener> adEventListeners = listeners.get(adTp);
        if (adEventListeners == null) return;
        // Iterates a snapshot, like notifyBefore.
        for (Object o : adEventListeners.toArray()) {
            ((AdEventListener) o).onMessage(errorMapper);
        }
    }
}
