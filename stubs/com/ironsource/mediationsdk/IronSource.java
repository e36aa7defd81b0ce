// Stand-in for the ironSource mediation SDK (an ad network, not rebuilt here). It takes the calls the
// loaders make and calls their listeners back on the main looper as the network would: init with an app
// key readies the units it names (all when none), a rewarded video becomes available, and an interstitial
// loads once its unit is ready. The listeners are kept public so that a test can play the user's part.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

public class IronSource {
	/**
	 * Two units here; the ironSource enum also has OFFERWALL and BANNER.
	 */
	public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL }

	public static RewardedVideoListener rewardedVideoListener;
	public static InterstitialListener interstitialListener;
	private static final Set<AD_UNIT> ready = EnumSet.noneOf(AD_UNIT.class);
	private static boolean rewardedVideoAvailable;

	public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
		if (activity == null || TextUtils.isEmpty(appKey)) {
			return;
		}
		for (AD_UNIT unit : adUnits.length == 0 ? AD_UNIT.values() : adUnits) {
			if (ready.add(unit) && unit == AD_UNIT.REWARDED_VIDEO) {
				post(() -> {
					rewardedVideoAvailable = true;
					if (rewardedVideoListener != null) {
						rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
					}
				});
			}
		}
	}

	public static boolean isRewardedVideoAvailable() {
		return rewardedVideoAvailable;
	}

	public static void setRewardedVideoListener(RewardedVideoListener listener) {
		rewardedVideoListener = listener;
	}

	public static void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public static void loadInterstitial() {
		post(() -> {
			if (interstitialListener == null) {
				return;
			}
			if (ready.contains(AD_UNIT.INTERSTITIAL)) {
				interstitialListener.onInterstitialAdReady();
			} else {
				interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "init was not called for interstitials"));
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
