package unnamed;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Shows the loading spinner while the video buffers and hides it once frames show.
 */
public class VideoInfoListener implements MediaPlayer.OnInfoListener {
    public RewardVideoPage page;

    public VideoInfoListener(RewardVideoPage page) {
        this.page = page;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Either the first frames or the end of buffering hides the spinner; the start of
        // buffering shows it again.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            page.loadingView.setVisibility(View.GONE);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            page.loadingView.setVisibility(View.VISIBLE);
        }
        // false: this listener does not report the info as handled.
        return false;
    }
}
