package unnamed;

import app.ad.playable.AdServiceLocator;

import android.view.View;

/**
 * A tap on the video is a click (form 2) when the zone's videoClickType is 2.
 */
public class VideoClickListener implements View.OnClickListener {
    public RewardVideoPage page;

    public VideoClickListener(RewardVideoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        // Always reported as form 2, for the zone of the ad on the page.
        AdServiceLocator.getAdEventDispatcher().notifyAdClicked(page.theAd.zoneID, 2);
    }
}
