/*
 * Shows a full-screen ad view inside the presenter's container and tears it down again. showAd()
 * stretches the container to the display size in pixels, hands that width and height to the ad
 * view as local extras, and shows it in the container. Any exception during this falls back to
 * release().
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.android.milliam.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import static com.support.ads.StringCodec.decode;

/**
 * 全屏view广告, 特点是接入方式上只能显示到一个ViewGroup容器上
 */
public class FullScreenAdPresenter extends BaseAdPresenter<AdPlacement, AdListener> {

    @Override
    public void showAd() {
        LogUtil.debug(decode(""), decode("") + placement.info.getName());

        // Without a container nothing is shown and nothing is released.
        if (container != null) {
            container.setVisibility(View.VISIBLE);

            try {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = container.getContext().getResources().getDisplayMetrics().widthPixels;
                params.height = container.getContext().getResources().getDisplayMetrics().heightPixels;

                Map<String, Object> localExtras = new HashMap<>();
                localExtras.put(decode(""), params.width);
                localExtras.put(decode(""), params.height);

                listener.adView.setLocalExtra(localExtras);
                listener.showIn(container);
            } catch (Exception e) {
                release();
            }
        }
    }

    @Override
    public void release() {
        // Views are cleared and the listener is destroyed before the base class releases its own
        // state.
        if (container != null) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
        if (listener != null) listener.destroy();

        super.release();
    }
}
