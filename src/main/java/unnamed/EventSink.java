package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

/**
 * The app's first launch time, kept in the "pangu_stat" prefs and written on the first call.
 */
public class EventSink {

    public static class InstallState {
        public long firstLaunch;
    }

    /**
     * Reads the stored first launch. If it is 0 (nothing stored yet), it stores now, so every
     * later call returns that same time.
     */
    public static synchronized InstallState getInstallState(Context context, long now) {
        SharedPreferences prefs = context.getSharedPreferences("pangu_stat", Context.MODE_PRIVATE);
        InstallState state = new InstallState();
        state.firstLaunch = prefs.getLong("first_launch", 0L);
        if (state.firstLaunch == 0L) {
            state.firstLaunch = now;
            // apply() writes to disk later but updates the prefs in memory at once, and
            // synchronized stops two threads here from both seeing 0.
            prefs.edit().putLong("first_launch", now).apply();
        }
        return state;
    }

    /**
     * Started days since first launch, at least 1, like install_hours in StatManager.
     */
    public static synchronized int installDays(Context context, long now) {
        long firstLaunch = getInstallState(context, now).firstLaunch;
        // A clock behind the first launch counts as day 1. Example: 25 hours after it, 25 h / 24 h
        // = 1, plus 1 = day 2.
        if (now > firstLaunch) {
            return (int) ((now - firstLaunch) / DateUtils.DAY_IN_MILLIS) + 1;
        }
        return 1;
    }
}
