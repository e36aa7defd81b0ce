/*
 * Base loader for one ad zone that turns load and show outcomes into tracker events and listener
 * callbacks. The constructor registers the loader with the service locator's event dispatcher
 * under its zone id. Subclasses override loadAd to start work and later call dispatchAdLoaded,
 * dispatchLoadFailed or dispatchShowFailed. Each dispatch method first reports an event through
 * the shared AdEventTracker, then calls every entry in listeners in list order.
 */
package app.ad.playable;

import app.ad.model2.AdListener;
import app.ad.model2.PanguAdWrapper;

import ads.config.AdEventTracker;
import ads.config.AdLogger;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResponseCode;
import unnamed.SspConfig;

public class AdLoader<T extends AdListener, E extends CreativeTask> {

	public static PanguAdWrapper shownAd;
	/**
	 * Every dispatch method notifies these listeners; while the list is empty, events are still
	 * reported but no one is called back.
	 */
	public List<T> listeners = new ArrayList<>();
	public String zoneId;

	public Activity activity;

	/**
	 * This does nothing here, so no loading happens until a subclass such as PlayableAdLoader
	 * overrides it.
	 */
	public void loadAd(PanguAdWrapper adWrapper) {
	}

	public void dispatchLoadFailed(String zoneId, Bundle reportBundle, ResponseCode error) {
		AdLogger.adLogger.debug(String.format("dispatchSdkAdLoadFailed, error:%s", error.toString()));
		AdServiceLocator.getDefaultModule().getClass();
		AdEventTracker adEventTracker = AdServiceLocator.getAdEventTracker();
		// A caller-supplied bundle is filled in place, so its existing keys travel with the
		// failure event; null gets a fresh bundle.
		if (reportBundle == null) {
			reportBundle = new Bundle();
		}
		reportBundle.putString("zone_id", zoneId);
		SspConfig zoneConfig = AdServiceLocator.getAdConfigManager().zoneConfigs.get(zoneId);
		// With no config for the zone, the event is sent without ad_type.
		if (zoneConfig != null) {
			reportBundle.putInt("ad_type", zoneConfig.adType.getCode());
		}
		reportBundle.putInt("error_code", error.getCode());
		reportBundle.putString("msg", error.getMessage());
		adEventTracker.reportEvent("ad_sdk_req_fail", reportBundle);

		for (T listener : listeners) {
			listener.onAdResponse(zoneId, error);
		}
	}

	public void dispatchAdLoaded(PanguAdWrapper wrapper) {
		// send load ad finish message to listener
		AdLogger.adLogger.debug("dispatchAdLoaded");
		AdServiceLocator.getDefaultModule().getClass();
		AdEventTracker adEventTracker = AdServiceLocator.getAdEventTracker();
		Bundle bundle = new Bundle();

		// Here ad_type comes from the loaded ad's own format, while the failure paths read it from
		// the zone config.
		bundle.putInt("ad_type", wrapper.panguAd.getFormat().getCode());
		// Time since the request was made, e.g. reqAt 5000 and a current time of 5800 gives 800
		// ms.
		bundle.putLong("elapsed_time", System.currentTimeMillis() - wrapper.reqAt);
		adEventTracker.putAdParams(bundle, wrapper);
		adEventTracker.reportEvent("ad_fill_suc", bundle);

		for (T listener : listeners) {
			listener.onAdLoaded(wrapper.panguAd);
		}
	}

	public void dispatchShowFailed(String zoneId, Bundle reportBundle, ResponseCode error) {
		AdLogger.adLogger.debug(String.format("dispatchAdShowedFail, error:%s", error.toString()));
		AdServiceLocator.getDefaultModule().getClass();

		if (reportBundle == null) {
			reportBundle = new Bundle();
		}
		reportBundle.putInt("error_code", error.getCode());
		reportBundle.putString("msg", error.getMessage());

		AdEventTracker adEventTracker = AdServiceLocator.getAdEventTracker();
		reportBundle.putString("zone_id", zoneId);
		SspConfig zoneConfig = AdServiceLocator.getAdConfigManager().zoneConfigs.get(zoneId);
		if (zoneConfig != null) {
			reportBundle.putInt("ad_type", zoneConfig.adType.getCode());
		}
		reportBundle.putInt("error_code", error.getCode());
		reportBundle.putString("msg", error.getMessage());
		adEventTracker.reportEvent("ad_imp_fail", reportBundle);
		for (T listener : listeners) {
			listener.onAdError(zoneId, error);
		}
	}

	public AdLoader(String zoneId, Activity activity, E res) {
		this.zoneId = zoneId;
		this.activity = activity;
		AdServiceLocator.getAdEventDispatcher().registerAd(zoneId, this);
	}


}
