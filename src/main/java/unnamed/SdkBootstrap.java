package unnamed;

import android.content.Context;

/**
 * The mediation layer's one-time start. The stats layer that its events go to starts with the app, from the
 * SDK's init provider, so nothing is left to prepare here.
 */
final class SdkBootstrap {
    private SdkBootstrap() {
    }

    /**
     * Empty, so calling it any number of times has no effect.
     */
    static void prepare(Context context) {
    }
}
