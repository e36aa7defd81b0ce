/*
 * Declares callbacks that report ad outcomes per zone: a successful load with its wrapper, load
 * and play failures, and general errors, with each failure carrying a ResponseCode and a Bundle of
 * params.
 */
package ads.config;

import app.ad.cache.AdResource;
import app.ad.model2.PanguAdWrapper;

import android.os.Bundle;

import unnamed.ResponseCode;

/**
 * Load and show outcomes by zone. AdEventDispatcher implements it.
 */
public interface AdCallback {
    void notifyAdPlayFailed(String zoneId, AdResource resource, Bundle param, ResponseCode error);

    void notifyAdLoaded(String zoneId, PanguAdWrapper info);

    void notifyAdError(String zoneId, Bundle param, ResponseCode error);

    void notifyAdLoadFailed(String zoneId, PanguAdWrapper info, Bundle param, ResponseCode error);
}
