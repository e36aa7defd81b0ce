package unnamed;

import android.app.Activity;

public interface ActivityPredicate {

	boolean shouldHandle(Activity activity);

	boolean isActivityAllowed(Activity activity);
}
