/*
 * Routes ad lifecycle events (load, load failure, error, show, video start and complete, end-shown
 * marking, click, hide, play failure) to the loader registered for each zone. Each notify method
 * hands its work to AdServiceLocator.post, and the matching private method then looks the zone up
 * in adsByZone and drops the event when nothing is registered. Show, video, click and hide
 * handling all read the static AdLoader.shownAd rather than anything keyed by zone, and
 * dispatchAdHidden sets it to null. markEndShown flags resources on that same wrapper, so an
 * end-shown notice must run before video completion for its postback type to change.
 */
package ads.config;

import app.ad.cache.AdResource;
import app.ad.model2.AdListener;
import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdInfoImpl;
import app.ad.playable.AdLoader;
import app.ad.playable.AdServiceLocator;
import app.ad.playable.PlayableAdLoader;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.pangu.android.sdk.AdEventListener;
import com.pangu.android.sdk.AdFormat;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PackageUtils;
import unnamed.ResponseCode;
import unnamed.SspConfig;

public class AdEventDispatcher implements AdCallback {
  /**
   * A second registerAd for the same zone replaces the earlier loader; events for a zone never
   * registered here are silently ignored by every dispatch method.
   */
  public Map<String, AdLoader> adsByZone = new HashMap<>();

  public void notifyVideoStart(final String zoneId) {
    // The lookup and listener calls happen inside the posted task, not in the caller.
    AdServiceLocator.post(() -> notifyVideoStartInternal(zoneId));
  }

  private void notifyVideoStartInternal(String zoneId) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    // Only playable loaders expose the video listener list, so other formats ignore video start.
    if (!(ad instanceof PlayableAdLoader)) {
      return;
    }
    PlayableAdLoader playableAd = (PlayableAdLoader) ad;

    AdLogger.adLogger.debug("dispatchVideoStart");

    for (AdEventListener listener : playableAd.listeners) {
      // Listeners get the panguAd that fillAdInfo attached to the shared shown wrapper, so this
      // relies on shownAd belonging to this zone's ad.
      listener.onVideoStart(AdLoader.shownAd.panguAd);
    }
  }

  public void notifyVideoComplete(String zoneId) {
    AdServiceLocator.post(() -> dispatchVideoComplete(zoneId));
  }

  private void dispatchVideoComplete(String zoneId) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    if (!(ad instanceof PlayableAdLoader)) {
      return;
    }
    PlayableAdLoader playableAd = (PlayableAdLoader) ad;
    AdLogger.adLogger.debug("dispatchVideoComplete");

    PanguAdWrapper adWrapper = AdLoader.shownAd;
    AdEventTracker eventTracker = AdServiceLocator.getEventTracker();
    Bundle bundle = new Bundle();
    eventTracker.putAdParams(bundle, adWrapper);
    // The reward event is reported before any completion postback or listener call.
    eventTracker.reportEvent("ad_reward", bundle);

    // 上报ems
    PostbackSender postbackSender = AdServiceLocator.getPostbackSender();
    // Only playable is checked here, so a downloaded video still yields 3.
    int type = 0;
    if (adWrapper.playable != null && adWrapper.playable.downloaded) {
      type = 1;
    }
    List<String> links = adWrapper.theAd.ems;
    // A null or empty ems list sends no postbacks, but listeners are still told the video
    // completed.
    if (links != null && links.size() > 0) {
      for (String link : links) {
        // The placeholder becomes 13 when playable was marked downloaded by markEndShown, else 3;
        // a link ending "t={END_SHOW_TYPE}" is sent as "t=13" in the first case.
        postbackSender.sendPostback(link.replace("{END_SHOW_TYPE}", String.valueOf(type != 0 ? 13 : 3)),
            "completing");
      }
    }

    for (AdEventListener listener : playableAd.listeners) {
      listener.onVideoComplete(AdLoader.shownAd.panguAd);
    }
  }

  public void notifyAdShowed(String zoneId) {
    AdServiceLocator.post(() -> dispatchAdShowed(zoneId));
  }

  private void dispatchAdShowed(String zoneId) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    AdLogger.adLogger.debug("dispatchAdShowed");

    PanguAdWrapper adWrapper = AdLoader.shownAd;

    // 上报pms
    PostbackSender postbackSender = AdServiceLocator.getPostbackSender();
    // Impression postbacks go out before the show timestamp, the analytics event and the
    // listeners, in that order.
    List<String> links = adWrapper.theAd.pms;
    if (links != null && links.size() > 0) {
      for (String link : links) {
        postbackSender.sendPostback(link, "showing");
      }
    }
    InstallTracker installTracker = AdServiceLocator.getInstallTracker();
    // Show time is stored per package under "a_s_at"; the click handler stores "a_c_at" the same
    // way.
    installTracker.saveValue(adWrapper.theAd.packageName, "a_s_at", System.currentTimeMillis());

    AdEventTracker eventTracker = AdServiceLocator.getEventTracker();
    Bundle bundle = new Bundle();
    eventTracker.putAdParams(bundle, adWrapper);
    eventTracker.reportEvent("ad_imp_suc", bundle);

    // Unlike the video events, any loader type is notified here, each listener being cast to
    // AdListener.
    for (Object listener : ad.listeners) {
      ((AdListener) listener).onAdShown(AdLoader.shownAd.panguAd);
    }
  }

  /**
   *
   * @param endShowType 13标识上报fillInfo的交互ems事件；3标识上报tracking的交互ems事件
   */
  public void notifyEndShown(String zoneId, int endShowType) {
    AdServiceLocator.post(() -> markEndShown(zoneId, endShowType));
  }

  private void markEndShown(String zoneId, int endShowType){
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    AdResource resource = null;
    // 13 marks the playable resource and 3 the video; any other value, or a wrapper lacking that
    // resource, changes nothing. For example notifyEndShown(z, 13) followed by
    // notifyVideoComplete(z) sends ems links with 13.
    switch (endShowType){
    case 13:
      resource = AdLoader.shownAd.playable;
      break;

    case 3:
      resource = AdLoader.shownAd.video;
      break;
    }

    if (resource != null) {
      resource.downloaded = true;
    }
  }

  // 隐藏广告后清理资源
  public void notifyAdHidden(String zoneId) {
    AdServiceLocator.post(() -> dispatchAdHidden(zoneId));
  }

  private void dispatchAdHidden(String zoneId) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    AdLogger.adLogger.debug("dispatchAdHidden");

    // Reporting and listener failures are caught and logged so the reset below still runs; a
    // throwing listener does stop the listeners after it.
    try {
      PanguAdWrapper adWrapper = AdLoader.shownAd;
      AdEventTracker eventTracker = AdServiceLocator.getEventTracker();
      Bundle bundle = new Bundle();
      eventTracker.putAdParams(bundle, adWrapper);
      eventTracker.reportEvent("ad_close", bundle);
      // 通知下
      for (Object listener : ad.listeners) {
        ((AdListener) listener).onAdDismissed(AdLoader.shownAd.panguAd);
      }
    } catch (Exception e) {
      AdLogger.adLogger.error(String.format("dispatchAdHidden Exception:%s", e.getLocalizedMessage()));
    }

    // Runs even when reporting or a listener throws, so the shared wrapper is always cleared after
    // a hide; any event handled after this reads a null AdLoader.shownAd.
    AdLoader.shownAd = null;
  }

  // 点击事件
  public void notifyAdClicked(String zoneId, int clickForm) {
    AdServiceLocator.post(() -> dispatchAdClicked(zoneId, clickForm));
  }

  private void dispatchAdClicked(String zoneId, int clickForm) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    AdLogger.adLogger.debug("dispatchAdClicked");

    PanguAdWrapper adWrapper = AdLoader.shownAd;
    Context context = AdServiceLocator.getAppConfig().context;
    String url = adWrapper.theAd.downloadUrl;
    // 优先用 Google Play 打开，否则用浏览器打开
    openLink:
    {
      // With no context or an empty URL nothing is opened, yet the click postbacks and event below
      // are still sent.
      if (context != null && !TextUtils.isEmpty(url)) {
        if (PackageUtils.isAppInstalled(context, "com.android.vending")) {
          try {
            if (!url.startsWith("market://details?id=")) {
              if (url.startsWith("http://play.google.com/store/apps/details")
                  || url.startsWith("https://play.google.com/store/apps/details")) {
                // Anything after the id, such as "&hl=en", stays in the extracted text.
                url = url.substring(url.indexOf("id=") + 3);
              } else if (url.startsWith("http://") || url.startsWith("https://")) {
                AdServiceLocator.openBrowser(context, url);
                break openLink;
              }
              url = "market://details?id=" + url;
            }
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            intent.setPackage("com.android.vending");
            // An Activity context keeps the store out of history; any other context needs NEW_TASK
            // to start an activity, plus CLEAR_TASK where the platform supports it.
            if (context instanceof Activity) {
              intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
              intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            } else {
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
              }
            }
            safedkStartActivity(context, intent);
            break openLink;
          } catch (Exception e) {
            // 失败则交给浏览器打开
          }
        }
        AdServiceLocator.openBrowser(context, url);
      }
    }

    // 上报cms
    PostbackSender postbackSender = AdServiceLocator.getPostbackSender();
    List<String> links = adWrapper.theAd.cms;
    if (links != null && links.size() > 0) {
      for (String link : links) {
        postbackSender.sendPostback(link, "clicking");
      }
    }
    InstallTracker installTracker = AdServiceLocator.getInstallTracker();
    installTracker.saveValue(adWrapper.theAd.packageName, "a_c_at", System.currentTimeMillis());

    AdEventTracker eventTracker = AdServiceLocator.getEventTracker();
    // 广告点击事件 click_form
    Bundle param = new Bundle();
    // click_form is stored before the shared ad parameters are added to the same bundle.
    param.putInt("click_form", clickForm);
    eventTracker.putAdParams(param, adWrapper);
    eventTracker.reportEvent("ad_click", param);

    for (Object listener : ad.listeners) {
      ((AdListener) listener).onAdClicked(AdLoader.shownAd.panguAd);
    }
  }

  /**
   * Logs a fixed marker, then starts the activity; a null intent is skipped, but context must be
   * non-null.
   */
  public static void safedkStartActivity(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

  public void registerAd(String zoneId, AdLoader ad) {
    this.adsByZone.put(zoneId, ad);
  }

  @Override
  public void notifyAdPlayFailed(String zoneId, @Nullable AdResource resource, Bundle param,
      ResponseCode error) {
    AdServiceLocator.post(() -> dispatchAdPlayFailed(zoneId, resource, param, error));
  }

  private void dispatchAdPlayFailed(String zoneId, @Nullable AdResource resource,
      Bundle param, ResponseCode error) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    // Only playable loaders receive play failures; the resource's ids are added to param first, so
    // param must be non-null whenever a resource is given.
    if (ad instanceof PlayableAdLoader) {
      if (resource != null) {
        param.putString("c_id", resource.campaignId);
        param.putString("cr_id", resource.creativeId);
        param.putString("request_id", resource.requestId);
        param.putString("imp_id", resource.impId);
      }
      ((PlayableAdLoader) ad).dispatchShowFailed(zoneId, param, error);
    }
  }

  @Override public void notifyAdLoaded(String zoneId, PanguAdWrapper info) {
    AdServiceLocator.post(() -> fillAdInfo(zoneId, info));
  }

  private void fillAdInfo(String zoneId, PanguAdWrapper adWrapper) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }

    // Drops the result if the registered loader now reports a different zone than the key it was
    // stored under.
    if (!TextUtils.equals(zoneId, ad.zoneId)) {
      return;
    }

    AdConfigManager adConfigManager = AdServiceLocator.getConfigManager();
    SspConfig zoneConfig = adConfigManager.zoneConfigs.get(zoneId);
    // Without a zone config the format stays DEFAULT.
    AdFormat type = AdFormat.DEFAULT;
    if (zoneConfig != null) {
      type = zoneConfig.adType;
    }

    AdInfoImpl adInfo = new AdInfoImpl();
    adInfo.zoneId = zoneId;
    adInfo.format = type;
    adInfo.creativeId = adWrapper.theAd.creativeID;
    adInfo.campaignId = adWrapper.theAd.campaignID;
    // panguAd is attached before any dispatch so listeners and later show events can read it.
    adWrapper.panguAd = adInfo;

    // Bidding formats skip the loaded callback here, but every accepted wrapper is still passed to
    // loadAd.
    if (!type.isBidding()) {
      ad.dispatchAdLoaded(adWrapper);
    }

    ad.loadAd(adWrapper);
  }

  @Override
  public void notifyAdError(String zoneId, Bundle param, ResponseCode error) {
    AdServiceLocator.post(() -> dispatchAdError(zoneId, param, error));
  }

  private void dispatchAdError(String zoneId, Bundle param, ResponseCode error) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }
    // Unlike a load failure, an error is only forwarded to the loader, with no analytics event or
    // listener loop here.
    ad.dispatchLoadFailed(zoneId, param, error);
  }

  @Override
  public void notifyAdLoadFailed(String zoneId, @Nullable PanguAdWrapper info, Bundle param,
      ResponseCode error) {
    AdServiceLocator.post(() -> dispatchAdLoadFailed(zoneId, info, param, error));
  }

  private void dispatchAdLoadFailed(String zoneId, @Nullable PanguAdWrapper info, Bundle param,
      ResponseCode error) {
    AdLoader ad = adsByZone.get(zoneId);
    if (ad == null) {
      return;
    }
    AdLogger.adLogger.debug(String.format("dispatchAdLoadFailed, error:%s", error.toString()));

    AdEventTracker eventTracker = AdServiceLocator.getEventTracker();
    // A caller's bundle is filled in place; a null one is replaced so the keys below can be
    // written.
    Bundle bundle = param;
    if (bundle == null) {
      bundle = new Bundle();
    }

    bundle.putString("zone_id", zoneId);

    AdConfigManager adConfigManager = AdServiceLocator.getConfigManager();
    SspConfig zoneConfig = adConfigManager.zoneConfigs.get(zoneId);
    if (zoneConfig != null) {
      bundle.putInt("ad_type", zoneConfig.adType.getCode());
    }

    bundle.putInt("error_code", error.getCode());
    bundle.putString("msg", error.getMessage());
    eventTracker.putAdParams(bundle, info);
    eventTracker.reportEvent("ad_fill_fail", bundle);

    // A missing req_index counts as 0, so listeners hear the failure; any positive index, say 2,
    // only reports the event.
    if (bundle.getInt("req_index", 0) <= 0) {
      for (Object listener : ad.listeners) {
        ((AdListener) listener).onAdResponse(zoneId, error);
      }
    }
  }
}
