package unnamed;

import app.core.analytics.event.EventRecorder;
import app.core.analytics.event.dispatch.EventDispatcher;
import app.stats.LoadMode;

import java.util.concurrent.TimeUnit;

public class TimedEvent extends BaseEvent<TimedEvent> {

    public EventTimer timer;
    public boolean autoReport = true;
    public TimeUnit timeUnit = TimeUnit.MILLISECONDS;

    public final EventTimer getTimer() {
        if (timer == null) {
            timer = new EventTimer(timeUnit);
        }
        return timer;
    }

    public void startTimer() {
        EventTimer timer = this.getTimer();
        timer.startMillis = System.currentTimeMillis();
        timer.running = true;
    }

    public static void sendNow(TimedEvent timerEvent) {
        timerEvent.send(LoadMode.now);
    }

    public static void sendLazy(TimedEvent timerEvent) {
        timerEvent.send(LoadMode.lazy);
    }

    public static void sendCommon(TimedEvent timerEvent) {
        timerEvent.send(LoadMode.common);
    }

    public final void send(LoadMode method) {
        if (isEnabled()) {
            putParam("event_duration", getTimer().elapsed());
            finish();
            if (method == null) {
                EventDispatcher.INSTANCE.sendDefault(this);
            } else if (method == LoadMode.common) {
                EventDispatcher.INSTANCE.sendCommon(this);
            } else if (method == LoadMode.now) {
                EventDispatcher.INSTANCE.sendNow(this);
            } else if (method == LoadMode.lazy) {
                EventDispatcher.INSTANCE.sendLazy(this);
            }
            EventRecorder.INSTANCE.record(this);
        } else {
            EventRecorder.INSTANCE.record(this);
        }
        sent = true;
    }

    public TimedEvent(int type, String name) {
        super(type, name);
    }

}
