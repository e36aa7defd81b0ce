package unnamed;

import ad.ui.endcard.CloseCountdownView;
import ads.config.AdEventDispatcher;
import app.ad.playable.AdServiceLocator;

import android.media.MediaPlayer;

import java.util.Timer;

/**
 * The video is ready: it plays, the countdown starts ticking every second, and the show and the
 * video start are reported.
 */
public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public RewardVideoPage page;

    public VideoPreparedListener(RewardVideoPage page) {
        this.page = page;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts before the countdown gets the player.
        mp.start();
        CloseCountdownView countdownView = page.closeCountdownView;
        countdownView.videoPlayer = page.videoPlayer;
        // A timer that is already running is kept, so a second prepare does not schedule ticks
        // twice.
        if (countdownView.progressTimer == null) {
            countdownView.progressTimer = new Timer();
            // The first tick comes at once, then one every 1000 ms.
            countdownView.progressTimer.schedule(countdownView.progressTask, 0L, 1000L);
        }
        AdEventDispatcher dispatcher = AdServiceLocator.getAdEventDispatcher();
        // The show is reported before the video start, on every prepare.
        dispatcher.notifyAdShowed(page.theAd.zoneID);
        dispatcher.notifyVideoStart(page.theAd.zoneID);
    }
}
