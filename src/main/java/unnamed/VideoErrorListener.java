package unnamed;

import app.ad.playable.AdServiceLocator;

import android.media.MediaPlayer;
import android.os.Bundle;

/**
 * The video cannot play: the failure is reported and the end card shows instead.
 */
public class VideoErrorListener implements MediaPlayer.OnErrorListener {
    public RewardVideoPage page;

    public VideoErrorListener(RewardVideoPage page) {
        this.page = page;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AdErrors error = new AdErrors(AdErrors.VIDEO_PLAY_FAILED, String.format("video play failed, what:%d, extra:%d", what, extra));
        // An empty Bundle goes along with the failure.
        AdServiceLocator.getAdEventDispatcher().notifyAdPlayFailed(page.theAd.zoneID, page.videoWrapper, new Bundle(), error);
        RewardVideoPage.showEndCard(page);
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
}
