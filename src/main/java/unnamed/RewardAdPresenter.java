package unnamed;

import app.ad.cache.PlayableResource;
import app.ad.playable.AdServiceLocator;
import app.ad.playable.CreativeTask;
import app.ad.playable.PlayableAdLoader;
import app.ad.playable.AdLoader;
import ad.sdk.impl.model.CachedAd;
import ad.sdk.impl.runtime.AdCache;
import ad.sdk.impl.runtime.DefaultLoaderRegistry;
import ad.sdk.impl.runtime.LoaderRegistry;
import ad.sdk.impl.runtime.MemoryAdCache;
import ad.sdk.impl.runtime.SdkLogger;

import com.pangu.android.activity.PanguRewardActivity;
import com.pangu.android.sdk.b0F06P;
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

    public PlayableAdLoader presenter;
    
    public RewardAdPresenter(String placementId, Activity activity) {
        super(placementId);
        presenter = new PlayableAdLoader(placementId, activity, this);
    }

    public void release() {
        if (presenter == null) return;

        LoaderRegistry registry = AdServiceLocator.getLoaderRegistry();
        String placementId = presenter.placementId;
        ((DefaultLoaderRegistry) registry).loaders.remove(placementId);
        presenter.activity = null;
        presenter = null;
    }

    @Override
    public void execute() {
        super.execute();
        if (TextUtils.isEmpty(this.url)) {
            if (presenter != null) presenter.dispatchLoadFailed(this.url, new Bundle(), AdErrors.EMPTY_PLACEMENT_ID);
        }
    }

    public void addListener(b0F06P listener) {
        if (presenter == null) return;

        if (listener != null && !presenter.listeners.contains(listener)) {
            presenter.listeners.add(listener);
        }
    }

    public void removeListener(b0F06P listener) {
        if (presenter == null) return;

        if (listener != null && presenter.listeners.contains(listener)) {
            presenter.listeners.remove(listener);
        }
    }

    public void clearCallbacks() {
        if (presenter == null) return;

        presenter.listeners.clear();
    }

    public void showReward() {
        if (presenter == null) return;

        AdCache cache = AdServiceLocator.getAdCache();
        String placementId = this.url;
        MemoryAdCache memoryCache = (MemoryAdCache) cache;
        CachedAd ad = memoryCache.findAd(placementId);
        if (ad != null) {
            // 从内存缓存中取出并移除这条广告
            List<CachedAd> ads = memoryCache.adsByPlacement.get(placementId);
            ads.remove(ad);
            memoryCache.adIndex.remove(ad.id);
            SdkLogger.DEFAULT.debug(String.format("pop one ad and remove from memory cache map[%s], \nand the size of left cache is:%d",
                    ad.ad.toString(), Integer.valueOf(ads.size())));
        }
        if (ad == null) {
            Bundle bundle = new Bundle();
            presenter.dispatchShowFailed(this.url, bundle, AdErrors.NO_CACHED_AD);
            return;
        }

        AdLoader.currentAd = ad;
        Activity activity = presenter.activity;
        Intent intent = new Intent(activity, PanguRewardActivity.class);
        intent.putExtra("pangu_video_wrapper", ad.videoWrapper);
        PlayableResource playable = ad.playableWrapper;
        if (playable != null) {
            intent.putExtra("pangu_playable_wrapper", playable);
        }
        intent.putExtra("pangu_the_ad", ad.ad);
        safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent);
    }

    public static void safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(Activity p0, Intent p1) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (p1 == null) {
            return;
        }
        p0.startActivity(p1);
    }
}
