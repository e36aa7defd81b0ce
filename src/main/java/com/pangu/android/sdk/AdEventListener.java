package com.pangu.android.sdk;

import app.ad.model2.AdListener;

/**
 * The game's listener for a rewarded zone: the ad callbacks plus the video's start and end.
 */
public interface AdEventListener extends AdListener {
    /**
     * The video's start and end, each reported with the ad it belongs to.
     */
    void onVideoStart(PanguAd ad);

    void onVideoComplete(PanguAd ad);
}
