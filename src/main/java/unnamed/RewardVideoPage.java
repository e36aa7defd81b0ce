/*
 * Runs the rewarded-video ad screen inside the hosting activity. initialize reads the video
 * resource, an optional playable resource and the ad info from the launching intent. It then adds
 * the video player, bottom banner, volume control and close countdown view to the root layout,
 * starts preparing the video, and configures and binds the end card. showEndCard stops and hides
 * the video views and reveals the end card container. For end card type 13, tryLoadPlayable is
 * retried on countdown ticks and from showEndCard, and once the playable is cached it is swapped
 * in on the main thread.
 */
package unnamed;

import ads.config.AdLogger;
import app.ad.cache.AdResource;
import app.ad.cache.PlayableResource;
import app.ad.cache.VideoResource;
import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdLoader;
import app.ad.playable.AdServiceLocator;
import sdk.core.ads.video.ScalableType;
import sdk.core.ads.video.VideoPlayer;
import ad.ui.endcard.BannerView;
import ad.ui.endcard.CloseCountdownView;
import ad.ui.endcard.EndCardView;
import sdk.core.ads.view.PlayableView;
import sdk.core.ads.view.VolumeView;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.RelativeLayout;

import com.pangu.android.R;
import com.pangu.android.activity.PanguRewardActivity;

import java.io.IOException;
import java.io.Serializable;
import java.util.Timer;

public class RewardVideoPage extends BaseRewardPage {
    /**
     * Supplies the end card attributes and the zone id that are used for end card loading and
     * reporting.
     */
    public PanguAdWrapper.AdInfo theAd;
    public AdResource videoWrapper;
    /**
     * This is null when the intent has no playable extra, and tryLoadPlayable may fill it later
     * from AdLoader.shownAd.
     */
    public AdResource playableWrapper;

    /**
     * Set by showEndCard. It decides whether the close button asks for confirmation or finishes
     * the activity.
     */
    public boolean endCardShown = false;
    /**
     * Set once the playable has been shown, after which tryLoadPlayable returns at once.
     */
    public boolean playableLoaded = false;

    public RewardVideoPage(PanguRewardActivity activity) {
        super(activity);
    }

    @Override
    public final void initialize() {
        Intent intent = activity.getIntent();
        // Every extra comes from this intent, so setup stops immediately without it. The video and
        // ad extras are required, and only the playable extra is optional.
        if (intent == null) {
            throw new IllegalArgumentException();
        }
        videoWrapper = (VideoResource) intent.getSerializableExtra("pangu_video_wrapper");
        Serializable playableWrapperObj = intent.getSerializableExtra("pangu_playable_wrapper");
        if (playableWrapperObj != null) {
            playableWrapper = (PlayableResource) playableWrapperObj;
        }

        theAd = (PanguAdWrapper.AdInfo) intent.getSerializableExtra("pangu_the_ad");
        endCardAttr = theAd.endcardAttr;

        rootLayout = activity.findViewById(R.id.pangu_activity_rl_root);

        setVideoMode(true);
        setupWindow();

        videoPlayer = new VideoPlayer(activity, null, 0);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        videoPlayer.setLayoutParams(videoParams);
        rootLayout.addView(videoPlayer);

        // 视频页底部displayBanner
        bottomBanner = new BannerView(activity, null, -1);
        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DisplayUtils.dpToPx(56.0F)
        );
        panelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomBanner.setLayoutParams(panelParams);
        // The volume view's ABOVE rule refers to this id, so the id must stay set for the volume
        // control to sit above the banner.
        bottomBanner.setId(R.id.pangu_video_bottom_banner);
        rootLayout.addView(bottomBanner);

        volumeView = new VolumeView(activity, null, -1);
        RelativeLayout.LayoutParams volumeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        volumeParams.addRule(RelativeLayout.ABOVE, R.id.pangu_video_bottom_banner);
        volumeView.setLayoutParams(volumeParams);
        rootLayout.addView(volumeView);

        closeCountdownView = new CloseCountdownView(activity, null, -1);
        RelativeLayout.LayoutParams countdownButtonParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        closeCountdownView.setLayoutParams(countdownButtonParams);
        // The margins go onto the params object already attached to the view, so they still apply
        // at layout. They offset the view 14dp from the left and 10dp from the top.
        countdownButtonParams.setMargins(DisplayUtils.dpToPx(14.0F), DisplayUtils.dpToPx(10.0F), 0, 0);
        rootLayout.addView(closeCountdownView);


        initEndCardViews();

        String videoPath = videoWrapper.getCachePath();

        try {
            videoPlayer.setDataSource(videoPath);
            videoPlayer.setLooping(false);
            MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
            if (mediaPlayer != null) {
                // Playback starts at full volume, and volumeView toggles between 1 and 0 through
                // setAudioEnabled.
                mediaPlayer.setVolume(1.0F, 1.0F);
            }
            videoPlayer.setScalableType(ScalableType.FIT_CENTER);
            videoPlayer.setOnInfoListener(new VideoInfoListener(this));
            videoPlayer.setOnErrorListener(new VideoErrorListener(this));
            videoPlayer.setOnCompletionListener(new VideoCompletionListener(this));
            MediaPlayer preparedPlayer = videoPlayer.mediaPlayer;
            if (preparedPlayer != null) {
                // prepareAsync runs only when the player exposes a MediaPlayer, and completion is
                // reported to VideoPreparedListener.
                preparedPlayer.setOnPreparedListener(new VideoPreparedListener(this));
                videoPlayer.mediaPlayer.prepareAsync();
            }
            // The video becomes clickable only when the on-disk config for this placement has
            // videoClickType 2. With no config, no click listener is attached.
            SspConfig config = AdServiceLocator.getConfigManager().readDiskConfig(videoWrapper.placementId);
            if (config != null && config.videoClickType == 2) {
                videoPlayer.setOnClickListener(new VideoClickListener(this));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The cached file cannot be opened: once the page is set up, this is a play failure and the end card shows.
            rootLayout.post(() -> new VideoErrorListener(this).onError(videoPlayer.mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO));
        }

        // These steps run even when the video source failed to open, so the close and end card
        // handling also exist on the error path.
        configureEndCard();
        bindEndCardListeners();
        loadEndCard();
    }

    public final void configureEndCard() {
        // Uses the cached config, unlike the disk read in initialize. Without a config the video
        // is not skippable and the close delay is left unchanged.
        SspConfig config = AdServiceLocator.getConfigManager().getCachedConfig(videoWrapper.placementId);
        boolean videoSkipable = false;
        if (config != null) {
            videoSkipable = (config.skipType == 1);
            closeCountdownView.setEndCardCloseDelayTime(config.endCardCloseDelay);
        }
        closeCountdownView.setVideoSkipable(videoSkipable);
        closeCountdownView.setClickListener(this::onCloseRequested);
        closeCountdownView.setCountdownListener(this::onCountdownTick);
    }

    public final void bindEndCardListeners() {
        volumeView.setOnVolListener(this::setAudioEnabled);
        bottomBanner.bind(theAd);
    }

    public final void loadEndCard() {
        // The runtime class of adView picks the branch. A playable view binds the playable
        // resource and reports 13, an end card view binds the ad info and reports 3, and anything
        // else is only logged.
        if (adView instanceof PlayableView) {
            adView.bind(playableWrapper);
            AdServiceLocator.getAdManager().notifyEndShown(theAd.zoneID, 13);
        } else if (adView instanceof EndCardView) {
            adView.bind(theAd);
            AdServiceLocator.getAdManager().notifyEndShown(theAd.zoneID, 3);
        } else {
            AdLogger.videoLogger.error("ATTENTION!!! unknown endcard type");
        }
    }

    private void setAudioEnabled(boolean enable) {
        // The same volume goes to both channels, and the toggle has no effect while the player has
        // no MediaPlayer.
        float volume = enable ? 1.0F : 0.0F;
        MediaPlayer mediaPlayer = videoPlayer.mediaPlayer;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    private void onCloseRequested() {
        // Before the end card appears, closing opens a confirmation dialog. Afterwards it stops
        // the video views and finishes the activity.
        if (!endCardShown) {
            CloseConfirmDialog dialog = new CloseConfirmDialog(activity);
            dialog.listener = new CloseDialogListener(this);
            dialog.show();
        } else {
            hideAllViews();
            activity.finish();
        }
    }

    private void onCountdownTick(int timeLeft) {
        // Retries on every other second. With time left counting 5, 4, 3, 2, 1, the attempts
        // happen at 5, 3 and 1.
        if (timeLeft % 2 == 1) {
            tryLoadPlayable();
        }
    }

    public static void showEndCard(RewardVideoPage page) {
        page.endCardShown = true;
        page.hideAllViews();
        page.tryLoadPlayable();
        page.adView.getParentView().setVisibility(View.VISIBLE);
        page.loadingView.setVisibility(View.GONE);
        CloseCountdownView countdownView = page.closeCountdownView;
        // A positive delay is raised by one before the timer's first run at 0 ms, so 5 becomes 6.
        // Each call with a positive delay raises it again, even if the timer is already running.
        // Zero or less starts no timer.
        int countdown = countdownView.endCardDelaySeconds;
        if (countdown > 0) {
            countdown++;
            countdownView.endCardDelaySeconds = countdown;
            // 计时器只启动一次，每秒触发
            if (countdownView.endCardTimer == null) {
                (countdownView.endCardTimer = new Timer()).schedule(countdownView.endCardTask, 0L, 1000L);
                // While counting down, the close button is hidden and the countdown text is shown.
                countdownView.closeButton.setVisibility(View.GONE);
                countdownView.countdownText.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void tryLoadPlayable() {
        // Any exception ends the attempt quietly, leaving the current views as they are, so the
        // call can simply be repeated.
        try {
            // Only end card type 13 uses a playable, so every other type returns immediately.
            if (13 != endCardAttr.endcardType) {
                return;
            }
            if (playableLoaded) {
                return;
            }
            // With no playable from the intent, this falls back to the playable of
            // AdLoader.shownAd, but only when a loader is registered for this zone.
            if (playableWrapper == null) {
                AdLoader zoneLoader = AdServiceLocator.getAdManager().adsByZone.get(theAd.zoneID);
                if (zoneLoader == null) {
                    return;
                }
                playableWrapper = AdLoader.shownAd.playable;
                if (playableWrapper == null) {
                    return;
                }
            }
            if (!playableWrapper.isValid()) {
                return;
            }
            // An uncached playable is logged and left for a later retry from the countdown or from
            // showEndCard.
            if (!AdServiceLocator.isCached(playableWrapper.getCachePath())) {
                AdLogger.playableLogger.error("playable ad is not ready");
                return;
            }
            // View changes must run on the main thread, so the swap is posted there rather than
            // done inline.
            AdServiceLocator.runOnMainThread(this::onPlayableLoaded);
        } catch (Exception ignored) {
        }
    }

    private void onPlayableLoaded() {
        AdLogger.playableLogger.debug("successfully loaded playable ad into webview");

        // Drops the root layout's first child and leaves video mode before the end card container
        // is revealed.
        rootLayout.removeViewAt(0);
        setVideoMode(false);

        adView.getParentView().setVisibility(View.VISIBLE);
        // Re-runs loadEndCard so adView is bound again and the end card display is reported.
        loadEndCard();

        playableLoaded = true;
    }

    public final void hideAllViews() {
        // Stops playback and ends the close countdown, then hides the player, banner and volume
        // views. The end card container is not touched here.
        videoPlayer.stop();
        closeCountdownView.onCountdownDone();

        videoPlayer.setVisibility(View.GONE);
        bottomBanner.setVisibility(View.GONE);
        volumeView.setVisibility(View.GONE);
    }
}
