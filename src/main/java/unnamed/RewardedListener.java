package unnamed;

import com.chartboost.sdk.Model.CBError;

/**
 * Hears the Chartboost rewarded video steps that ChartboostAdapter's delegate relays, by location.
 */
public interface RewardedListener {
    void onCache(String location);

    void onClick(String location);

    void onClose(String location);

    /**
     * Only completion carries the reward amount; the other steps pass just the location.
     */
    void onComplete(String location, int reward);

    void onDismiss(String location);

    void onDisplay(String location);

    void onFailure(String location, CBError.CBImpressionError error);
}
