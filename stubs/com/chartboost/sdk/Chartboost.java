// Stand-in for the Chartboost SDK (an ad network, not rebuilt here). Start with an app id and signature
// tells the delegate, on the main looper, that the SDK is ready, as the network would. The delegate is
// kept public so that a test can play the network's later callbacks.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class Chartboost {
	public static ChartboostDelegate delegate;

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		if (activity == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (delegate != null) {
				delegate.didInitialize();
			}
		});
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}
}
