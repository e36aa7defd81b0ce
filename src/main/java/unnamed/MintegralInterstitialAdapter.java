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
public class MintegralInterstitialAdapter extends AdLoader {

    @Override
    protected void doLoad() {
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(MBridgeConstans.PLACEMENT_ID, AdNetworkRegistry.getInstance().getPlacementId(context.getPlacement()));
            properties.put(decode(""), adUnitId);

            MBInterstitialHandler mBridgeInterstitialVideoHandler = new MBInterstitialHandler(getAppContext(), properties);

            mBridgeInterstitialVideoHandler.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                    AdRequest<InterstitialAdWrapper> c = new InterstitialAdRequest(new InterstitialAdWrapper(mBridgeInterstitialVideoHandler));
                    c.setAdUnitId(adUnitId);
                    c.setPlacement(context.getPlacement());
                    handleResponse(c);
                }

                @Override
                public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String s) {
                    onFailure(decode("") + s);
                }

                @Override
                public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                    stop();
                }

                @Override
                public void onInterstitialShowFail(MBridgeIds mBridgeIds, String s) {
                    onError(s);
                }

                @Override
                public void onInterstitialClosed(MBridgeIds mBridgeIds) {
                    finish();
                }

                @Override
                public void onInterstitialAdClick(MBridgeIds mBridgeIds) {
                    onFinish();
                }
            });

            mBridgeInterstitialVideoHandler.preload();
        } catch (Exception e) {
            onFailure(decode("") + e.getMessage());
        }
    }
}
