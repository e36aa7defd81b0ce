/*
 * Loads a Mintegral interstitial ad and maps the SDK's callbacks onto this loader's lifecycle
 * methods. doLoad() builds the handler from the registered placement id and the ad unit id,
 * attaches a listener, and starts preload(). A successful load wraps that same handler in an
 * InterstitialAdWrapper inside a request, tagged with the ad unit id and placement, and passes it
 * to handleResponse().
 */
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
        // An exception while building or preloading the handler is reported through onFailure with
        // its message instead of propagating.
        try {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put(MBridgeConstans.PLACEMENT_ID, AdNetworkRegistry.getInstance().getPlacementId(context.getPlacement()));
            properties.put(decode(""), adUnitId);

            MBInterstitialHandler interstitialHandler = new MBInterstitialHandler(getAppContext(), properties);

            // The listener is attached before preload() so that the load result is delivered to
            // it.
            interstitialHandler.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialLoadSuccess(MBridgeIds mBridgeIds) {
                    AdRequest<InterstitialAdWrapper> request = new InterstitialAdRequest(new InterstitialAdWrapper(interstitialHandler));
                    request.setAdUnitId(adUnitId);
                    request.setPlacement(context.getPlacement());
                    handleResponse(request);
                }

                @Override
                public void onInterstitialLoadFail(MBridgeIds mBridgeIds, String message) {
                    onFailure(decode("") + message);
                }

                // Show success maps to stop(), show failure to onError(), closing to finish() and
                // a click to onFinish().
                @Override
                public void onInterstitialShowSuccess(MBridgeIds mBridgeIds) {
                    stop();
                }

                @Override
                public void onInterstitialShowFail(MBridgeIds mBridgeIds, String message) {
                    onError(message);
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

            interstitialHandler.preload();
        } catch (Exception e) {
            onFailure(decode("") + e.getMessage());
        }
    }
}
