package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.milliam.utils.AdLog;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.widget.activity.MaActivity;

public class IronSourceRewardedLoader extends AdLoader {
    private static RewardedVideoCallback rewardListener = new RewardedVideoCallback();
    boolean requested = false;

    private boolean finished = false;

    private void waitForActivityThenInit() {
        MaActivity.ActivityCallback cb = new MaActivity.ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                if (sdkInitialized.compareAndSet(false, true)) {
                    initSdk(activity);
                    log(com.support.ads.TextCodec.decode(""));
                }
                initRewardedVideo(activity);
            }

            @Override
            public void onActivityUnavailable() {
                onFailure(com.support.ads.TextCodec.decode(""));
            }
        };

        Activity activity = getActivity();
        if (activity == null) {
            MaActivity.requestActivity(context.getPlacement(), cb);
        } else {
            cb.onActivityReady(activity);
        }
    }

    private void reportRewardedOnce() {
        if (!finished) {
            finish();
            finished = true;
        }
    }

    private void onInitError(String err) {
        onFailure(err);
    }

    private void loadRewardedVideo() {
        if (requested) return;
        requested = true;

        RewardedAdUnit adUnit = new RewardedAdUnit(adUnitId);
        AdRequest<RewardedAdUnit> request = new RewardedAdRequest(adUnit);
        request.setAdUnitId(adUnitId);
        request.setStyle(style);
        handleResponse(request);
    }

    public void clearRewardState() {
        AdLoader.setImpressionData(null);

        if (rewardListener != null) {
            rewardListener.setOwner(null);
        }
    }

    @Override
    protected void doLoad() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> waitForActivityThenInit());
    }

    private void initRewardedVideo(Activity activity) {
        rewardListener.setOwner(this);
        IronSource.setRewardedVideoListener(rewardListener);
        if (IronSource.isRewardedVideoAvailable()) {
            AdLog.verbose(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            loadRewardedVideo();
        } else {
            IronSource.init(activity, context.getAppKey(), IronSource.AD_UNIT.REWARDED_VIDEO);
        }
    }

    @Override
    public void attach() {
        if (rewardListener != null) {
            rewardListener.setOwner(this);
        }
    }

    @Override
    protected void runInit(Runnable run) {
        if (TextUtils.isEmpty(context.getAppKey())) {
            onInitError(com.support.ads.TextCodec.decode(""));
            return;
        }
        run.run();
    }

    @Override
    protected void onLoad() {

    }

    private static class RewardedVideoCallback implements RewardedVideoListener {
        IronSourceRewardedLoader owner;
        boolean rewardPending = false;

        public void setOwner(IronSourceRewardedLoader owner) {
            this.owner = owner;
        }

        @Override
        public void onRewardedVideoAdOpened() {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            IronSourceRewardedLoader owner = this.owner;
            if (owner == null) return;
            rewardPending = false;

            try {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        owner.stop();
                    }
                }, 500L);
            } catch (Exception e) {

            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            if (owner == null) return;

            owner.reportRewardedOnce();
            owner.clearRewardState();
        }

        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode("") + available);
            if (owner == null) return;

            if (available) {
                owner.loadRewardedVideo();
            }
        }

        @Override
        public void onRewardedVideoAdStarted() {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            rewardPending = false;

        }

        @Override
        public void onRewardedVideoAdEnded() {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode(""));
            rewardPending = true;

        }

        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode("") + placement);
            if (owner == null) return;

            rewardPending = true;
            owner.handleError(new RewardInfo());
        }

        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError error) {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode("") + error.getErrorMessage());
            if (owner == null) return;

            owner.onError(error.getErrorMessage());
            owner.finish();
            owner.clearRewardState();
        }

        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            AdLog.debug(com.support.ads.TextCodec.decode(""),
                    com.support.ads.TextCodec.decode("") + placement);
            if (owner == null) return;

            owner.onFinish();
            if (com.support.ads.TextCodec.decode("").equalsIgnoreCase(owner.getPlacement()) && rewardPending) {
                owner.reportRewardedOnce();
                owner.clearRewardState();
            }

        }
    }
}
