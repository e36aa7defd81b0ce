package unnamed;

/**
 * Hears that a mediation load has ended: filled, failed, timed out or refused before it started.
 */
public interface LifecycleListener {
    /**
     * Called when the load ends, whichever of those outcomes it reached.
     */
    void onDone(AdLoader loader);
}
