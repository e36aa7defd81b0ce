/*
 * Thin holder around a Mintegral interstitial handler that shows the ad on request.
 */
package unnamed;

import com.android.milliam.utils.LogUtil;
import com.mbridge.msdk.out.MBInterstitialHandler;

import static com.support.ads.StringCodec.decode;

/**
 * 插屏广告实现类
 *
 */
public class InterstitialAdWrapper {

    MBInterstitialHandler interstitialHandler;

    public InterstitialAdWrapper(MBInterstitialHandler ad) {
        this.interstitialHandler = ad;
    }

    /**
     * Logs an error and returns false when no handler was given. A result of true only means
     * show() was called on the handler.
     */
    public boolean show() {
        if (interstitialHandler != null) {
            interstitialHandler.show();
            return true;
        } else {
            LogUtil.error(decode(""), decode(""));
            return false;
        }
    }

    /**
     * Has an empty body.
     */
    public void dispose() {

    }
}
