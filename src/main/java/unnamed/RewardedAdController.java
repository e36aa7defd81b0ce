package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdController extends BaseAdController {

    private final com.unity3d.scar.adapter.common.e6FQ8X rewardedAdListener;
    private final AdLoadedHandler adLoadedHandler;

    public RewardedAdController(com.unity3d.scar.adapter.common.e6FQ8X rewardedAdListener, AdLoadedHandler adLoadedHandler) {
        this.rewardedAdListener = rewardedAdListener;
        this.adLoadedHandler = adLoadedHandler;
    }

    private final RewardedAdLoadCallback rewardedAdLoadCallback = new RewardedAdLoadCallback() {
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            rewardedAdListener.onRewardedAdFailedToLoad(loadAdError.getCode(), loadAdError.toString());
        }

        @Override
        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
            super.onAdLoaded(rewardedAd);
            rewardedAdListener.onRewardedAdLoaded();
            rewardedAd.setFullScreenContentCallback(fullScreenContentCallback);
            adLoadedHandler.onAdLoaded(rewardedAd);
            if (loadListener != null) {
                loadListener.onAdLoaded();
            }
        }
    };

    private final OnUserEarnedRewardListener userEarnedRewardListener = new OnUserEarnedRewardListener() {
        @Override
        public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
            rewardedAdListener.onUserEarnedReward();
        }
    };

    private final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent();
            rewardedAdListener.onRewardedAdClosed();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
            super.onAdFailedToShowFullScreenContent(adError);
            rewardedAdListener.onRewardedAdFailedToShow(adError.getCode(), adError.toString());
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
            rewardedAdListener.onAdImpression();
        }

        @Override
        public void onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent();
            rewardedAdListener.onRewardedAdOpened();
        }
    };

    public OnUserEarnedRewardListener getUserEarnedRewardListener() {
        return userEarnedRewardListener;
    }

    public RewardedAdLoadCallback getRewardedAdLoadCallback() {
        return rewardedAdLoadCallback;
    }
}
