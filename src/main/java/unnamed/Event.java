package unnamed;

import app.core.analytics.event.EventRecorder;
import app.core.analytics.event.dispatch.EventDispatcher;

/**
 * A one-off stat event, made by StatManager.createEvent.
 */
public class Event extends BaseEvent<Event> {

    public Event(int type, String name) {
        super(type, name);
    }

    /**
     * Works like TimedEvent.send(null), without a duration.
     */
    public void send() {
        if (isEnabled()) {
            finish();
            EventDispatcher.INSTANCE.sendDefault(this);
        }
        // Recorded and marked sent on every call, even a repeat call that is not dispatched again.
        EventRecorder.INSTANCE.record(this);
        sent = true;
    }
}
