package unnamed;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * A loaded view ad: its view takes the local extras, shows in a container and is dropped on destroy.
 */
public class AdListener {

    public static class AdView extends FrameLayout {
        public Map<String, Object> localExtras;

        public AdView(Context context) {
            super(context);
        }

        public void setLocalExtra(Map<String, Object> localExtras) {
            this.localExtras = localExtras;
        }
    }

    public AdView adView;

    public AdListener(AdView adView) {
        this.adView = adView;
    }

    public void showIn(ViewGroup container) {
        // Fills the container both ways. adView must have no parent yet, or addView throws.
        container.addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void destroy() {
        // Drops only the reference; the view stays in any container it was added to.
        adView = null;
    }
}
