package unnamed;

import com.mbridge.msdk.MBridgeConstans;
import com.mbridge.msdk.out.InterstitialListener;
import com.mbridge.msdk.out.MBInterstitialHandler;
import com.mbridge.msdk.out.MBridgeIds;

import java.util.HashMap;

import static com.support.ads.StringCodec.decode;

/**
 * Mintegral Adapter, 支持集成插屏广告
 *
 */
public class MintegralInterstitialAdapter extends BaseInterstitialAdapter {

    @Override
    protected void loadAd() {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(MBridgeConstans.PLACEMENT_ID, AdNetworkRegistry.getInstance().getPlacementId(placement));
            properties.put(decode(""), unitId);

            MBInterstitialHandler mBridgeInterstitialVideoHandler = new MBInterstitialHandler(getContext(), properties);

            mBridgeInterstitialVideoHandler.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                    AdRequest<InterstitialAdWrapper> c = new AdWrapperImpl(new InterstitialAdWrapper(mBridgeInterstitialVideoHandler));
                    c.setUnitId(unitId);
                    c.setPlacement(placement);
                    onAdLoaded(c);
                }

                @Override
                public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
                    onLoadFailed(decode("") + s);
                }

                @Override
                public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                    onAdShown();
                }

                @Override
                public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {
                    onShowFailed(s);
                }

                @Override
                public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                    onAdClosed();
                }

                @Override
                public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                    onAdClicked();
                }
            });

            mBridgeInterstitialVideoHandler.preload();
        } catch (Exception e) {
            onLoadFailed(decode("") + e.getMessage());
        }
    }
}
