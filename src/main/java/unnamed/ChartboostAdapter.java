package unnamed;

import android.text.TextUtils;

import com.android.milliam.utils.LogUtils;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.support.ads.StringDecoder;

public abstract class ChartboostAdapter extends AdLoader {

    protected static ChartboostDelegateBridge delegate = new ChartboostDelegateBridge();
    private static boolean started;

    @Override
    protected void onLoad() {
        if (started) {
            return;
        }
        String appId = context.getAppId();
        String appSignature = context.getAppSignature();
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature)) {
            Chartboost.startWithAppId(context.getActivity(), context.getAppId(), context.getAppSignature());
            Chartboost.setDelegate(delegate);
            started = true;
        } else {
            LogUtils.logMessage(StringDecoder.decode(""), StringDecoder.decode(""));
        }
    }

    public void restoreDelegate() {
        Chartboost.setDelegate(delegate);
    }

    @Override
    protected boolean checkPreconditions() {
        try {
            Class.forName(StringDecoder.decode(""));
            return true;
        } catch (Throwable e) {
            reportFailureEvent(StringDecoder.decode("") + e.getMessage());
            return false;
        }
    }

    protected static class ChartboostDelegateBridge extends ChartboostDelegate {

        RewardedListener rewardedListener;
        InterstitialListener interstitialListener;

        public ChartboostDelegateBridge() {
        }

        @Override
        public void didInitialize() {
            LogUtils.logMessage(StringDecoder.decode(""), StringDecoder.decode(""));
            super.didInitialize();
        }

        public void setInterstitialListener(InterstitialListener interstitialListener) {
            this.interstitialListener = interstitialListener;
        }

        @Override
        public void didCacheInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCacheInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onCache(location);
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didClickInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onClick(location);
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCloseInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onClose(location);
            }
        }

        @Override
        public void didCompleteInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCompleteInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onComplete(location);
            }
        }

        @Override
        public void didDismissInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didDismissInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onDismiss(location);
            }
        }

        @Override
        public void didDisplayInterstitial(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didDisplayInterstitial(location);
            if (interstitialListener != null) {
                interstitialListener.onDisplay(location);
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location + StringDecoder.decode("") + error);
            super.didFailToLoadInterstitial(location, error);
            if (interstitialListener != null) {
                interstitialListener.onFailure(location, error);
            }
        }

        @Override
        public boolean shouldDisplayInterstitial(String location) {
            return super.shouldDisplayInterstitial(location);
        }

        public void setRewardedListener(RewardedListener rewardedListener) {
            this.rewardedListener = rewardedListener;
        }

        @Override
        public boolean shouldDisplayRewardedVideo(String location) {
            return super.shouldDisplayRewardedVideo(location);
        }

        @Override
        public void didCacheRewardedVideo(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCacheRewardedVideo(location);
            if (rewardedListener != null) {
                rewardedListener.onCache(location);
            }
        }

        @Override
        public void didClickRewardedVideo(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didClickRewardedVideo(location);
            if (rewardedListener != null) {
                rewardedListener.onClick(location);
            }
        }

        @Override
        public void didCloseRewardedVideo(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCloseRewardedVideo(location);
            if (rewardedListener != null) {
                rewardedListener.onClose(location);
            }
        }

        @Override
        public void didCompleteRewardedVideo(String location, int reward) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didCompleteRewardedVideo(location, reward);
            if (rewardedListener != null) {
                rewardedListener.onComplete(location, reward);
            }
        }

        @Override
        public void didDismissRewardedVideo(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didDismissRewardedVideo(location);
            if (rewardedListener != null) {
                rewardedListener.onDismiss(location);
            }
        }

        @Override
        public void didDisplayRewardedVideo(String location) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location);
            super.didDisplayRewardedVideo(location);
            if (rewardedListener != null) {
                rewardedListener.onDisplay(location);
            }
        }

        @Override
        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            LogUtils.logEvent(StringDecoder.decode(""), StringDecoder.decode("") + location + StringDecoder.decode("") + error.toString());
            super.didFailToLoadRewardedVideo(location, error);
            if (rewardedListener != null) {
                rewardedListener.onFailure(location, error);
            }
        }

    }

}
