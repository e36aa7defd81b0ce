package unnamed;

/**
 * Hears a mediation load and its ad's show steps (AdLoader), or an ad type's events (EventDispatcher).
 */
public interface AdEventListener {
    /** The filled session, or null when the load got no ad. */
    void onLoaded(AdTracker tracker);

    void onShown(AdTracker tracker);

    void onClosed(AdTracker tracker);

    void onFinished(AdTracker tracker);

    void onError(AdTracker tracker, AdError error);

    /**
     * Errors given as an ErrorMapper; onMessage takes one with no session.
     */
    void onError(AdTracker tracker, ErrorMapper error);

    void onBefore(AdTracker tracker);

    void onAfter(AdTracker tracker);

    void onNormal(AdTracker tracker);

    void onHide(AdTracker tracker);

    void onMessage(ErrorMapper error);
}
