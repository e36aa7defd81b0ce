/*
 * Loads a rewarded ad by caching its creatives: the video whenever it is valid, and a playable end
 * card only on API 18 and above with endcard type 13. Each creative goes through cacheCreative,
 * which either reuses a file already in the cache store or downloads it via cacheListener. On
 * success, cacheAsync passes the creative to onCreativeCached; on failure, a cache-fail event is
 * reported. Only the video decides the load outcome: its success dispatches the loaded callback
 * and its failure notifies the event dispatcher. The playable only affects events and the
 * wrapper's playable field.
 */
package app.ad.playable;

import app.ad.model.EndcardAttr;
import app.ad.cache.AdResource;
import app.ad.cache.PlayableResource;
import app.ad.cache.VideoResource;
import app.ad.model2.PanguAdWrapper;

import ads.config.AdEventTracker;
import ads.config.AdLogger;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.pangu.android.sdk.AdEventListener;

import unnamed.FileResourceCache;
import unnamed.ResourceCache;
import unnamed.ResponseCode;
import unnamed.RewardAdPresenter;
import unnamed.SspConfig;

public class PlayableAdLoader extends AdLoader<AdEventListener, RewardAdPresenter> {

	/**
	 * This field is public and replaceable; the default downloads over HTTP.
	 */
	public CacheCallback cacheListener = new DefaultCacheCallback();

	private void onCreativeCached(AdResource cache, PanguAdWrapper adWrapper) {
		String creativeType = cache.getType();

		// Attaches the resource to the wrapper according to its class; any other subclass is
		// reported but not attached.
		if (cache instanceof VideoResource) {
			adWrapper.video = (VideoResource) cache;
		} else if (cache instanceof PlayableResource) {
			adWrapper.playable = (PlayableResource) cache;
		}

		// Reused as the completion timestamp. elapsed_time below is this minus createTime, e.g. a
		// start at 1000 ms and a finish at 1450 ms gives 450. A file found cached already has it.
		if (cache.expireTime == 0) {
			cache.expireTime = System.currentTimeMillis();
		}
		String cachePath = cache.getCachePath();
		AdLogger.videoLogger.debug(String.format("[%s] successfully downloaded, path: %s", creativeType, cachePath));

		AdEventTracker adEventTracker = AdServiceLocator.getAdEventTracker();
		Bundle bundle = new Bundle();
		bundle.putInt("ad_type", adWrapper.panguAd.getFormat().getCode());
		bundle.putString("ad_creative_type", cache.getType());
		bundle.putLong("elapsed_time", cache.expireTime - cache.createTime);
		adEventTracker.putAdParams(bundle, adWrapper);
		adEventTracker.reportEvent("ad_creative_cache_suc", bundle);

        // 当视频缓存成功时，才发送广告加载成功的回调
		if ("video".equals(creativeType)) {
			AdLogger.adLogger.debug("dispatchVideoCachedSuccess");
			dispatchAdLoaded(adWrapper);
		}
	}

	public final void cacheCreative(PanguAdWrapper adWrapper, AdResource cache) {
		String cacheUrl = cache.resourceUrl;
		String creativeType = cache.getType();

		AdLogger.videoLogger.debug(String.format("[%s] start to cahce with url[%s]", creativeType, cacheUrl));
		// createTime is stamped before the cache check, so both paths measure from this point.
		cache.createTime = System.currentTimeMillis();
		ResourceCache cacheStore = AdServiceLocator.getAppConfig().cacheStore;
		// Requires the configured cache store to be a FileResourceCache, since it is cast to one.
		if (((FileResourceCache) cacheStore).isCached(cache.getCachePath())) {
			AdLogger.videoLogger.warn(String.format("[%s] cache has existed", creativeType));
			// A cache hit counts as finished at once, so the success event reports elapsed_time 0.
			cache.expireTime = cache.createTime;
			cacheAsync(adWrapper, cache);
			return;
		}

		cacheListener.continueCache(adWrapper, cache, new CacheCallback.CacheResultListener() {

			@Override
			public void onCacheSuccess(PanguAdWrapper adWrapper, AdResource cache) {
				cacheAsync(adWrapper, cache);
			}

			@Override
			public void onResult(PanguAdWrapper adWrapper, AdResource cache, ResponseCode error) {
				String zoneId = adWrapper.tagId;
				String creativeType = cache.getType();

				Bundle bundle = new Bundle();
				// Time spent on this creative since cacheCreative stamped createTime.
				bundle.putLong("elapsed_time", System.currentTimeMillis() - cache.createTime);
                AdEventTracker adEventTracker = AdServiceLocator.getAdEventTracker();
				bundle.putString("zone_id", zoneId);
				SspConfig zoneConfig = AdServiceLocator.getAdConfigManager().zoneConfigs.get(zoneId);
				if (zoneConfig != null) {
					bundle.putInt("ad_type", zoneConfig.adType.getCode());
				}
				bundle.putString("ad_creative_type", cache.getType());
				bundle.putInt("error_code", error.getCode());
				bundle.putString("msg", error.getMessage());
				adEventTracker.putAdParams(bundle, adWrapper);
				adEventTracker.reportEvent("ad_creative_cache_fail", bundle);

                // 当缓存失败时，仅当视频缓存失败才需要发送广播事件
				if ("video".equals(creativeType)) {
					Bundle adBundle = new Bundle();
					// Unlike the cache event, this measures from the ad request, e.g. reqAt 2000
					// and a failure at 2600 gives 600.
					adBundle.putLong("elapsed_time", System.currentTimeMillis() - adWrapper.reqAt);
					AdServiceLocator.getAdEventDispatcher().notifyAdLoadFailed(zoneId, adWrapper, adBundle, error);
				}
			}
		});
	}

	/**
	 * Defers onCreativeCached to AdServiceLocator.runAsync; both the cache-hit path and the
	 * download path go through here.
	 */
	public final void cacheAsync(PanguAdWrapper adWrapper, AdResource cache) {
		AdServiceLocator.runAsync(() -> {
            onCreativeCached(cache, adWrapper);

		});
	}

	@Override
	public void loadAd(PanguAdWrapper wrapper) {
        AdResource video = new VideoResource(wrapper);
		// Video caching starts before the end card checks, so the early returns below never cancel
		// it.
		if (video.isValid()) {
			cacheCreative(wrapper, video);
		}

		// JELLY_BEAN_MR2 is API 18, the Android 4.3 named in the warning.
		boolean playableSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
		if (playableSupported) {
			EndcardAttr endcard = wrapper.theAd.endcardAttr;
			if (endcard == null) {
				return;
			}

			// only endcard type 13 is cached as a playable creative
			if (endcard.endcardType != 13) {
				return;
			}

			AdResource playable = new PlayableResource(wrapper);
			if (playable.isValid()) {
				cacheCreative(wrapper, playable);
			}
		} else {
			AdLogger.playableLogger.warn("Playable ad only supported on minimum Android 4.3 device");
		}
	}


	public PlayableAdLoader(String zoneId, Activity activity, RewardAdPresenter listener) {
		super(zoneId, activity, listener);
	}
}
