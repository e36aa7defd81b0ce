package sdk.core.ads.view;

import ad.ui.endcard.AdView;
import app.ad.cache.AdResource;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The playable end card: the cached HTML page in a WebView with JavaScript on.
 */
public class PlayableView extends WebView implements AdView<WebView, AdResource> {

    @SuppressLint("SetJavaScriptEnabled")
    public PlayableView(Context context) {
        super(context);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        // A plain WebViewClient keeps link loads inside this view instead of handing them to a
        // browser.
        setWebViewClient(new WebViewClient());
    }

    @Override
    public void release() {
        // destroy() leaves the WebView unusable, so this must be its last call.
        destroy();
    }

    @Override
    public WebView getParentView() {
        return this;
    }

    /**
     * No playable yet (null) leaves the page empty.
     */
    @Override
    public void bind(AdResource resource) {
        if (resource == null) {
            return;
        }
        loadUrl("file://" + resource.getCachePath());
    }
}
