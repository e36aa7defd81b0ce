package unnamed;

import app.ad.playable.AdServiceLocator;

import android.media.MediaPlayer;

/**
 * The video played to its end: the reward is reported and the end card shows.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {
    public RewardVideoPage page;

    public VideoCompletionListener(RewardVideoPage page) {
        this.page = page;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The completion is reported before the end card shows.
        AdServiceLocator.getAdEventDispatcher().notifyVideoComplete(page.theAd.zoneID);
        RewardVideoPage.showEndCard(page);
    }
}
