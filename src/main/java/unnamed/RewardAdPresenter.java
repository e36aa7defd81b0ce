/*
 * Wraps a rewarded-video placement around a PlayableAdLoader that holds the activity and the
 * listener list. showReward() takes a cached ad for the placement, drops it from the memory
 * cache's zone list and id map, and records it as the shown ad. It then starts PanguRewardActivity
 * with the ad's video, playable and ad data. release() removes the placement from the loader
 * registry and drops the loader, after which the listener and show methods return without effect.
 */
package unnamed;

import ads.config.AdCallback;
import ads.config.AdEventDispatcher;
import ads.config.AdLogger;
import ads.config.AdxAdLoader;
import app.ad.cache.PlayableResource;
import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdServiceLocator;
import app.ad.playable.CreativeTask;
import app.ad.playable.PlayableAdLoader;
import app.ad.playable.AdLoader;

import com.pangu.android.activity.PanguRewardActivity;
import com.pangu.android.sdk.AdEventListener;
import com.safedk.android.utils.Logger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

/**
 * 激励视频广告封装类, 其创建依赖了activity context
 */
public class RewardAdPresenter extends CreativeTask {

    public PlayableAdLoader loader;
    
    public RewardAdPresenter(String placementId, Activity activity) {
        super(placementId);
        loader = new PlayableAdLoader(placementId, activity, this);
    }

    /**
     * Clears the loader's activity reference before dropping the loader.
     */
    public void release() {
        if (loader == null) return;

        AdCallback registry = AdServiceLocator.getLoaderRegistry();
        String placementId = loader.zoneId;
        ((AdEventDispatcher) registry).adsByZone.remove(placementId);
        loader.activity = null;
        loader = null;
    }

    @Override
    public void execute() {
        super.execute();
        // The base execution always runs first, and only an empty placement id adds this load
        // failure.
        if (TextUtils.isEmpty(this.zoneId)) {
            if (loader != null) loader.dispatchLoadFailed(this.zoneId, new Bundle(), AdErrors.EMPTY_PLACEMENT_ID);
        }
    }

    public void addListener(AdEventListener listener) {
        if (loader == null) return;

        // Null listeners and listeners already in the list are ignored.
        if (listener != null && !loader.listeners.contains(listener)) {
            loader.listeners.add(listener);
        }
    }

    public void removeListener(AdEventListener listener) {
        if (loader == null) return;

        if (listener != null && loader.listeners.contains(listener)) {
            loader.listeners.remove(listener);
        }
    }

    public void clearCallbacks() {
        if (loader == null) return;

        loader.listeners.clear();
    }

    public void showReward() {
        if (loader == null) return;

        String placementId = this.zoneId;
        AdxAdLoader memoryCache = (AdxAdLoader) AdServiceLocator.getAdCache();
        PanguAdWrapper ad = memoryCache.pollAd(placementId);
        if (ad != null) {
            // 从内存缓存中取出并移除这条广告
            List<PanguAdWrapper> ads = memoryCache.adsByZone.get(placementId);
            ads.remove(ad);
            memoryCache.adsById.remove(ad.impId);
            AdLogger.cacheLogger.debug(String.format("pop one ad and remove from memory cache map[%s], \nand the size of left cache is:%d",
                    ad.theAd.toString(), ads.size()));
        }
        // With no cached ad, a show failure carrying NO_CACHED_AD is dispatched and no activity is
        // started.
        if (ad == null) {
            Bundle bundle = new Bundle();
            loader.dispatchShowFailed(this.zoneId, bundle, AdErrors.NO_CACHED_AD);
            return;
        }

        // The static field is set before the activity starts. The playable extra is added only
        // when the ad has one.
        AdLoader.shownAd = ad;
        Activity activity = loader.activity;
        Intent intent = new Intent(activity, PanguRewardActivity.class);
        intent.putExtra("pangu_video_wrapper", ad.video);
        PlayableResource playable = ad.playable;
        if (playable != null) {
            intent.putExtra("pangu_playable_wrapper", playable);
        }
        intent.putExtra("pangu_the_ad", ad.theAd);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    /**
     * Logs the call, ignores a null intent, and otherwise starts the activity from the given one.
     */
    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
