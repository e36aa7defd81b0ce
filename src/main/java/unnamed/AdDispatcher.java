package unnamed;

/**
 * Stops a mediation load: its timer leaves the main looper and its listener hears nothing more.
 */
final class AdDispatcher {
    private AdDispatcher() {
    }

    static void cancel(AdLoader loader) {
        if (loader.handler != null) {
            // The loader itself is the posted Runnable, so only its own pending runs are dropped.
            loader.handler.removeCallbacks(loader);
        }
        loader.listener = null;
    }
}
