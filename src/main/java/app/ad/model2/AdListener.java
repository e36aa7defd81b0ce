/*
 * Declares ad lifecycle callbacks: load, show, click and dismiss carry the PanguAd, while error
 * and response carry a tag and a ResponseCode.
 */
package app.ad.model2;

import com.pangu.android.sdk.PanguAd;

import unnamed.ResponseCode;

public interface AdListener {
    void onAdLoaded(PanguAd ad);
    void onAdClicked(PanguAd ad);
    void onAdDismissed(PanguAd ad);
    void onAdError(String tag, ResponseCode code);
    void onAdShown(PanguAd ad);
    void onAdResponse(String tag, ResponseCode code);
}
