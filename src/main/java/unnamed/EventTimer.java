package unnamed;

import java.util.concurrent.TimeUnit;

public class EventTimer {
    public TimeUnit unit;
    public long startMillis;
    public boolean running;

    public EventTimer(TimeUnit unit) {
        this.unit = unit;
    }

    /**
     * Time since start in the timer's unit, or 0 when it was never started.
     */
    public long elapsed() {
        if (!running) {
            return 0;
        }
        // The conversion truncates: 1999 ms elapsed reads as 1 in SECONDS.
        return unit.convert(System.currentTimeMillis() - startMillis, TimeUnit.MILLISECONDS);
    }
}
