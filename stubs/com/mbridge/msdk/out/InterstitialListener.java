// Stand-in for Mintegral's interstitial listener (an ad network type).
package com.mbridge.msdk.out;

public interface InterstitialListener {
	void onInterstitialLoadSuccess(MBridgeIds ids);

	void onInterstitialLoadFail(MBridgeIds ids, String message);

	void onInterstitialShowSuccess(MBridgeIds ids);

	void onInterstitialShowFail(MBridgeIds ids, String message);

	void onInterstitialClosed(MBridgeIds ids);

	void onInterstitialAdClick(MBridgeIds ids);
}
