package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.milliam.utils.LogUtils;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.support.ads.StringCodec;
import com.widget.activity.MaActivity;

/*
 * 控制一次插屏广告加载流程，显示流程.
 */
public class InterstitialAdController extends AdLoader {
    private static InterstitialEventListener interstitialListener = new InterstitialEventListener();
    private boolean finished = false;
    boolean loadRequested = false;

    private static class InterstitialEventListener implements InterstitialListener {
        InterstitialAdController owner;

        public void setOwner(InterstitialAdController owner) {
            this.owner = owner;
        }

        @Override
        public void onInterstitialAdClicked() {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            AdLoader owner = this.owner;
            if(owner==null)return;
            owner.onFinish();
            if(StringCodec.decode("").equalsIgnoreCase(this.owner.getPlacement())){
                this.owner.finishOnce();
                this.owner.clearListener();
            }
        }

        @Override
        public void onInterstitialAdClosed() {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            InterstitialAdController owner = this.owner;
            if(owner==null)return;
            owner.finishOnce();
            this.owner.clearListener();
        }

        @Override
        public void onInterstitialAdLoadFailed(IronSourceError e) {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode("")
                    + e.getErrorMessage());
            InterstitialAdController owner = this.owner;
            if(owner==null)return;
            owner.onLoadFailedWithMessage(e.getErrorMessage());
        }

        @Override
        public void onInterstitialAdOpened() {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            InterstitialAdController owner = this.owner;
            if(owner==null)return;
            try {
                ThreadUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        owner.stop();
                    }
                },500L);
            } catch (Exception e) {
            }
        }

        @Override
        public void onInterstitialAdReady() {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode(""));
            InterstitialAdController owner = this.owner;
            if(owner==null)return;
            owner.onAdReadyToShow();
        }

        @Override
        public void onInterstitialAdShowFailed(IronSourceError e) {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode("")
                    + e.getErrorMessage());
            AdLoader owner = this.owner;
            if(owner==null)return;
            owner.onError(e.getErrorMessage());
            this.owner.finish();
            this.owner.clearListener();
        }

        @Override
        public void onInterstitialAdShowSucceeded() {
            LogUtils.log(StringCodec.decode(""),
                    StringCodec.decode(""));
        }
    }

    private void finishOnce(){
        if(!finished){
            finish();
            finished = true;
        }
    }

    private void onLoadFailedWithMessage(String msg){
        onFailure(msg);
    }

    private void onAdReadyToShow(){
        if (loadRequested) {
            return;
        }
        loadRequested = true;

        AdRequestParams adRequestParams = new AdRequestParams(adUnitId);
        AdRequest<AdRequestParams> adRequestBuilder  = new AdRequestBuilder(adRequestParams);
        adRequestBuilder.setAdUnitId(adUnitId);
        adRequestBuilder.setStyle(style);

        handleResponse(adRequestBuilder);


    }

    public void clearListener(){
        setImpressionData(null);
        if(interstitialListener!=null) interstitialListener.setOwner(null);
    }

    @Override
    protected void doLoad() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loadInterstitialAd();
        });
    }

    private void loadInterstitialAd() {
        MaActivity.ActivityCallback callback = new MaActivity.ActivityCallback() {
            @Override
            public void onActivityReady(Activity activity) {
                if(AdLoader.sdkInitialized.compareAndSet(false,true)){
                    initSdk(activity);
                    log(StringCodec.decode(""));
                }
                attachAndLoad(activity);
            }
            @Override
            public void onActivityUnavailable() {
                onFailure(StringCodec.decode(""));
            }
        };

        Activity activity = getActivity();
        if(activity==null){
            MaActivity.requestActivity(context.getPlacement(), callback);
        }else {
            callback.onActivityReady(activity);
        }
    }

    private void attachAndLoad(Activity activity){
        interstitialListener.setOwner(this);
        IronSource.setInterstitialListener(interstitialListener);
        IronSource.loadInterstitial();
    }

    @Override
    protected void runInit(final Runnable loadTask){
        if( TextUtils.isEmpty(context.getAppKey()) ){
            onLoadFailedWithMessage(StringCodec.decode(""));
        }else {
            loadTask.run();
        }
    }

    @Override
    protected void onLoad(){
    }

    @Override
    public void attach() {
        if(interstitialListener!=null) interstitialListener.setOwner(this);
    }
}
