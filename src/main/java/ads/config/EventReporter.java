package ads.config;

import android.os.Bundle;

/**
 * Reports a named event with its params. AdEventTracker implements it.
 */
public interface EventReporter {
    void reportEvent(String eventName, Bundle params);
}
