package unnamed;

import android.view.ViewGroup;

import com.android.milliam.ab.AbTracker;
import com.android.milliam.utils.AdLog;

public class AdShowController {
    boolean loading;
    boolean errorReported;
    public void reset() {
        loading = false;
    }
    AdItem currentAd; // 当前所显示的广告
    public void onDestroy() {

    }
    int containerId; // 广告显示的容器ID
    ViewGroup container; // 广告显示的容器

    boolean requestInFlight = false;
    long lastRequestTime = 0;
    AdSlotHost host;
    AdEventDispatcher dispatcher;

    AdShowController(AdSlotHost host) {
        this.host = host;
        this.dispatcher = new AdEventDispatcher(host);
    }

    private boolean checkAndShow(AdItem ad) {
        currentAd = ad;
        if (!loading) {
            if (errorReported) {
                AdLog.info(com.support.adc.TextCodec.decode(""), com.support.adc.TextCodec.decode(""));
            }
            host.getAdCache().putBack(ad);
            host.finishCurrent();
            return false;
        }
        if (!host.isEnabled()) {
            onAdFailed(AdError.of(com.support.adc.TextCodec.decode("")));
            return false;
        }
        if (!host.canShowNow()) {
            onAdFailed(AdError.of(com.support.adc.TextCodec.decode("")));
            return false;
        }
        if (!host.hasQuota()) {
            onAdFailed(AdError.of(com.support.adc.TextCodec.decode("")));
            return false;
        }
        return showAd(ad);
    }

    private void applyViewCount(AdSlotHost slotHost) {
        if(slotHost == null) {
            return;
        }
        SlotState slot = slotHost.slot;
        if(slot ==null || slot.options == null) {
            return;
        }
        int viewCount = slot.getViewCount();
        if(viewCount > 0) {
            this.host.slot.container.setViewCount(viewCount);
        }
    }

    final boolean showAd(AdItem ad) {
        if (ad == null) return false;
        loading = false;
        this.host.trace(com.support.adc.TextCodec.decode("") + ad.getAdType());
        this.host.setCurrentAd(ad);
        ad.attach(container, containerId);
        ad.getEventProxy().setListener(this.host.getAdListener());
        if(this.host.slot.options.continuous) {
            this.host.requestNext();
        }
        boolean result = ad.show();
        if (result) {
            requestInFlight = true;
            lastRequestTime = System.currentTimeMillis();
            onAdLoaded(ad);
        }
        this.host.getAdCache().onShown(ad);
        return result;
    }

    /**
     * 广告请求显示成功
     */
    public void onAdLoaded(AdItem ad) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId());
        dispatcher.dispatchShown(ad);
        host.slot.container.setState(0);
        requestInFlight = true;
        lastRequestTime = System.currentTimeMillis();
    }


    /**
     * 广告请求显示失败
     */
    public void onLoadError(AdError error) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId() + com.support.adc.TextCodec.decode(""), error.getCode() + "", com.support.adc.TextCodec.decode("") + error.getMessage());

        if (loading) {
            if (!host.slot.options.continuous) {
                loading = false;
                // 指示需要报告Error
                errorReported = true;
            }
            onRequestError(error);
        }
        requestInFlight = false;
    }

    /**
     * 广告素材准备完毕
     */
    void onAdReady(AdItem ad) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId());
        checkAndShow(ad);
    }

    void onHostAttached(AdSlotHost slotHost) {
        errorReported = false;
        applyViewCount(slotHost);
        if (canRequestAd()) {
            dispatcher.dispatchReady();
            AdLog.info(com.support.adc.TextCodec.decode(""), com.support.adc.TextCodec.decode(""));
        } else {
            AdLog.debug(com.support.adc.TextCodec.decode(""), com.support.adc.TextCodec.decode(""));
        }
    }

    void onAdClosed(AdItem ad) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId());
        if (currentAd == null) return;
        dispatcher.dispatchClosed(ad);
    }

    /**
     * 请求显示广告
     */
    boolean requestAd() {
        AdItem preparedAd = host.getAdCache().take();
        if (preparedAd == null) {
            try {
                if (!host.getSlot().options.continuous) {
                    onRequestError(AdError.of(com.support.adc.TextCodec.decode("")));
                    return false;
                }
            } catch (Exception e) {
            }

            if (!host.isEnabled()) {
                finishWithError(AdError.of(com.support.adc.TextCodec.decode("")), false);
                return false;
            }
            if (!host.hasQuota()) {
                finishWithError(AdError.of(com.support.adc.TextCodec.decode("")), false);
                return false;
            }
            onRequestError(AdError.of(com.support.adc.TextCodec.decode("")));
            return false;
        }
        setLoading(true);
        return checkAndShow(preparedAd);
    }

    /**
     * 广告点击
     */
    void onAdClicked(AdItem ad) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId());
        dispatcher.dispatchClicked(ad);
    }

    /**
     * 广告移除
     */
    void onAdRemoved(AdItem ad) {
        AbTracker.record(com.support.adc.TextCodec.decode("") + host.getSlotId());
        dispatcher.dispatchRemoved(ad);
        if(ad != null && !ad.getAdType().isBannerAd() && !ad.getAdType().isNativeAd()) {
            host.finishCurrent();
        }
        requestInFlight = false;
    }

    /**
     * 广告显示失败处理
     */
    void onAdFailed(AdError error) {
        setLoading(false);
        host.getAdCache().putBack(currentAd);
        finishWithError(error, false);
        AdRegistry.getInstance().findSlot(host.getSlotId()).getStats().recordError(error);
        host.finishCurrent();
    }

    boolean canRequestAd() {
        return host.isEnabled() && host.canShowNow() && host.hasQuota();
    }

    void finishWithError(AdError error, boolean reportError) {
        if(reportError) {
            dispatcher.dispatchError(error);
        }
        host.finishCurrent();
        host.scheduleNext();
        requestInFlight = false;
    }

    void onRequestError(AdError error) {
        finishWithError(error, true);
    }

    void setLoading(boolean loading) {
        this.loading = loading;
    }

    void setContainer(ViewGroup container, int containerId) {
        this.container = container;
        this.containerId = containerId;
    }
}
