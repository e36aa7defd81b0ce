package com.pangu.android.sdk;

/**
 * A loaded ad as the game sees it.
 */
public interface PanguAd {
    /**
     * The zone the ad was loaded for; the creative and campaign ids follow.
     */
    String getZoneID();

    AdFormat getFormat();

    String getCreativeID();

    String getCampaignID();
}
