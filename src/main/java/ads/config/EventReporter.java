package ads.config;

/**
 * Declares no methods, so callers cast to AdEventTracker to report.
 */
public interface EventReporter {
}
