/*
 * Turns an ad into analytics parameters and sends named events through StatManager. putAdParams
 * fills a Bundle from a PanguAdWrapper, and reportEvent tags that bundle with the network name and
 * copies every entry into an event of category 300 before sending it.
 */
package ads.config;

import app.ad.model2.PanguAdWrapper;
import app.stats.StatManager;

import android.os.Bundle;

import unnamed.Event;

public class AdEventTracker implements EventReporter {
    public final void putAdParams(Bundle bundle, PanguAdWrapper ad) {
        if (ad == null) {
            return;
        }
        bundle.putString("request_id", ad.getRequestId());
        bundle.putString("imp_id", ad.getImpId());
        bundle.putString("zone_id", ad.getTagId());
        bundle.putInt("ad_type", ad.panguAd.getFormat().getCode());
        // Wrapper-level ids and format are written even when no ad was chosen; price, campaign,
        // creative and package are added only when getTheAd is non-null.
        PanguAdWrapper.AdInfo theAd = ad.getTheAd();
        if (theAd == null) {
            return;
        }
        bundle.putDouble("price", theAd.price);
        bundle.putString("c_id", theAd.getCampaignID());
        bundle.putString("cr_id", theAd.getCreativeID());
        bundle.putString("offer_package_name", theAd.packageName);
    }

    public final void reportEvent(String eventName, Bundle params) {
        // Writes into the caller's bundle, replacing any existing ad_network value.
        params.putString("ad_network", "AdVista");
        Event record = StatManager.instance.createEvent(300, eventName);
        // Each value goes through String.valueOf, so null becomes "null".
        for (String key : params.keySet()) {
            record.put(key, String.valueOf(params.get(key)));
        }
        record.send();
    }
}
