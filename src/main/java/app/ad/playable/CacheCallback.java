/*
 * Contract for caching one creative: continueCache does the work and answers through
 * CacheResultListener, with onCacheSuccess or with onResult and an error.
 */
package app.ad.playable;

import app.ad.cache.AdResource;
import app.ad.model2.PanguAdWrapper;

import unnamed.ResponseCode;

public interface CacheCallback {
	void continueCache(PanguAdWrapper ad, AdResource creative, CacheResultListener listener);

	interface CacheResultListener {
		void onResult(PanguAdWrapper ad, AdResource creative, ResponseCode error);

		void onCacheSuccess(PanguAdWrapper ad, AdResource creative);
	}

}
