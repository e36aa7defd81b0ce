package app.core.analytics.event;

import app.stats.StatManager;

import unnamed.BaseEvent;
import unnamed.Event;
import unnamed.TimedEvent;

/**
 * Ends an event's life in memory after its send attempt: it leaves StatManager's lists, whether or
 * not it was dispatched.
 */
public class EventRecorder {

    public static final EventRecorder INSTANCE = new EventRecorder();

    public void record(BaseEvent<?> event) {
        StatManager manager = StatManager.instance;
        // Before StatManager is set up there is nothing to remove.
        if (manager == null) {
            return;
        }
        // TimedEvent is tested first, so an event that is both leaves the session list.
        if (event instanceof TimedEvent) {
            manager.removeSession((TimedEvent) event);
        } else if (event instanceof Event) {
            manager.removeEvent((Event) event);
        }
    }
}
