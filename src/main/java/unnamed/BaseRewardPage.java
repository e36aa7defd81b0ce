package unnamed;

import ad.ui.endcard.AdView;
import ad.ui.endcard.BannerView;
import ad.ui.endcard.CloseCountdownView;
import ad.ui.endcard.EndCardView;
import app.ad.model.EndcardAttr;
import sdk.core.ads.video.VideoPlayer;
import sdk.core.ads.view.PlayableView;
import sdk.core.ads.view.VolumeView;

import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.pangu.android.activity.PanguRewardActivity;

/**
 * The reward activity's page: its views and the end card that follows the video.
 */
public abstract class BaseRewardPage {
    public PanguRewardActivity activity;
    public EndcardAttr endCardAttr;
    public RelativeLayout rootLayout;
    public VideoPlayer videoPlayer;
    public BannerView bottomBanner;
    public VolumeView volumeView;
    public CloseCountdownView closeCountdownView;
    public AdView adView;
    public View loadingView;
    // true while the video shows
    public boolean videoMode;

    public BaseRewardPage(PanguRewardActivity activity) {
        this.activity = activity;
    }

    public abstract void initialize();

    public final void setupWindow() {
        // Both flags stay on the activity's window; nothing here clears them.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public final void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * A type-13 end card is the playable page, any other the EndCardView. It waits invisible right
     * above the video (child 0) and below the close button; the loading spinner goes on top.
     */
    public final void initEndCardViews() {
        if (endCardAttr != null && endCardAttr.endcardType == 13) {
            adView = new PlayableView(activity);
        } else {
            // A null attr still gets an EndCardView, built on a default EndcardAttr.
            adView = new EndCardView(activity, endCardAttr != null ? endCardAttr : new EndcardAttr());
        }
        View card = adView.getParentView();
        // INVISIBLE rather than GONE keeps the card laid out at full size while it is hidden.
        card.setVisibility(View.INVISIBLE);
        // Index 1 needs a child already at 0, or addView throws, so the video view must be added
        // before this runs.
        rootLayout.addView(card, 1, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(activity);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Added with no index, so it goes last and draws above every child added before it.
        rootLayout.addView(loadingView, loadingParams);
    }
}
