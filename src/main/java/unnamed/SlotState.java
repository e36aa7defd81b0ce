package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A slot's settings, its container's state and its error stats.
 */
public class SlotState {

    /**
     * Defaults: not continuous, no gap between shows, and a quota of Integer.MAX_VALUE.
     */
    public static class Options {
        /** Asks for the next ad while one shows. */
        public boolean continuous;
        /** Ms between two shows. */
        public long interval;
        /** Shows allowed. */
        public int quota = Integer.MAX_VALUE;
    }

    public static class Container {
        public int viewCount;
        public int state;

        public void setViewCount(int viewCount) {
            this.viewCount = viewCount;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static class Stats {
        /**
         * Keeps every recorded error in order; nothing here trims the list.
         */
        public final List<AdError> errors = new ArrayList<>();

        public void recordError(AdError error) {
            errors.add(error);
        }
    }

    public boolean enabled = true;
    public Options options = new Options();
    public Container container = new Container();
    /**
     * Separate from container.viewCount; getViewCount returns only this one.
     */
    int viewCount;
    private final Stats stats = new Stats();

    public int getViewCount() {
        return viewCount;
    }

    public Stats getStats() {
        return stats;
    }
}
