// Stand-in for the Google Mobile Ads rewarded load callback (ad SDK, not rebuilt): empty defaults.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
	public void onAdFailedToLoad(LoadAdError loadAdError) {
	}

	public void onAdLoaded(RewardedAd rewardedAd) {
	}
}
