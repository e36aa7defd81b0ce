package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The mediation layer's threads: one background thread, and the main looper.
 */
public final class ThreadUtil {
    /**
     * A single thread, so background tasks run one at a time, in the order they were submitted.
     */
    private static final ExecutorService background = Executors.newSingleThreadExecutor();

    private ThreadUtil() {
    }

    public static void execute(Runnable runnable) {
        background.execute(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The runnable runs on the main thread. Each call makes a new Handler on the same looper.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
