// Stand-in for the Google Mobile Ads reward item (ad SDK, not rebuilt).
package com.google.android.gms.ads.rewarded;

/**
 * Empty here; the Google interface has getAmount and getType.
 */
public interface RewardItem {
}
