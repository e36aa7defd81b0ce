package com.pangu.android.activity;

import app.ad.playable.AdServiceLocator;

import android.app.Activity;
import android.os.Bundle;

import com.pangu.android.R;

import unnamed.RewardVideoPage;

/**
 * Shows a rewarded ad: the video, then the end card. Its Intent carries the cached video
 * (pangu_video_wrapper), the playable if cached (pangu_playable_wrapper) and the ad (pangu_the_ad).
 * Finishing it tells the SDK the ad was closed.
 */
public class PanguRewardActivity extends Activity {
    public RewardVideoPage page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pangu_activity_reward);
        page = new RewardVideoPage(this);
        page.initialize();
    }

    @Override
    public void finish() {
        // finish() may be called more than once; isFinishing() is still false only on the first
        // call, so the hidden notice goes out once.
        if (!isFinishing()) {
            AdServiceLocator.getAdEventDispatcher().notifyAdHidden(page.theAd.zoneID);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Relies on onCreate having set page. The countdowns end first, then the player and the
        // end-card view are released.
        page.closeCountdownView.onCountdownDone();
        page.closeCountdownView.onEndCardCountdownDone();
        page.videoPlayer.stop();
        page.adView.release();
        super.onDestroy();
    }
}
