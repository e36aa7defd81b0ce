package unnamed;

import android.content.Context;

/**
 * The mediation layer's one-time start.
 */
final class SdkBootstrap {
    private SdkBootstrap() {
    }

    static void prepare(Context context) {
    }
}
