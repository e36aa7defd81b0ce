package unnamed;

import com.google.android.gms.ads.rewarded.RewardedAd;

/**
 * Receives a rewarded ad once it has loaded.
 */
public interface AdLoadedHandler {
    /**
     * Given the loaded ad object itself; the handler decides what to keep.
     */
    void onAdLoaded(RewardedAd rewardedAd);
}
