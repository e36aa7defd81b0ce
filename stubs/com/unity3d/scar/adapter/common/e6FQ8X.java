// Stand-in for the SCAR adapter's rewarded-ad listener (ad adapter, not rebuilt).
package com.unity3d.scar.adapter.common;

public interface e6FQ8X {
	void onRewardedAdFailedToLoad(int code, String message);

	void onRewardedAdLoaded();

	void onUserEarnedReward();

	void onRewardedAdClosed();

	void onRewardedAdFailedToShow(int code, String message);

	void onAdImpression();

	void onRewardedAdOpened();
}
