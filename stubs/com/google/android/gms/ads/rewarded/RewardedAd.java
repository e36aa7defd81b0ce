// Stand-in for a loaded Google rewarded ad (ad SDK, not rebuilt): holds the callback it is given.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.FullScreenContentCallback;

public class RewardedAd {
	public FullScreenContentCallback fullScreenContentCallback;

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}
}
