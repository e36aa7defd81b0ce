package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * StatManager's lists. Reports arrive on worker threads while findSession iterates, hence the
 * copy-on-write lists.
 */
public class EventStore {
    /**
     * Items are added to these lists in place, and iterating sees a snapshot, so it does not throw
     * on a concurrent add.
     */
    public List<Event> events = new CopyOnWriteArrayList<>();
    public List<TimedEvent> timedEvents = new CopyOnWriteArrayList<>();
    public List<EventCallback> callbacks = new CopyOnWriteArrayList<>();
}
