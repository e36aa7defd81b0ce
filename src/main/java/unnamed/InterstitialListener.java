package unnamed;

import com.chartboost.sdk.Model.CBError;

/**
 * Hears the Chartboost interstitial steps that ChartboostAdapter's delegate relays, by location.
 */
public interface InterstitialListener {
    /**
     * Each call names its location, so one listener can serve several locations.
     */
    void onCache(String location);

    void onClick(String location);

    void onClose(String location);

    void onComplete(String location);

    void onDismiss(String location);

    void onDisplay(String location);

    void onFailure(String location, CBError.CBImpressionError error);
}
