// Stand-in for Mintegral's interstitial handler (an ad network, not rebuilt here). preload and show call the
// listener back on the main looper as the network would: a load needs a context and a placement id among
// the properties, a show needs a loaded ad. The listener and properties are kept public so that a test can play
// the user's part and see the ids it was given.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mbridge.msdk.MBridgeConstans;

import java.util.Map;

public class MBInterstitialHandler {
	public InterstitialListener listener;
	private final Context context;
	public final Map<String, Object> properties;
	private final MBridgeIds ids = new MBridgeIds();
	private boolean loaded;

	public MBInterstitialHandler(Context context, Map<String, Object> properties) {
		this.context = context;
		this.properties = properties;
	}

	public void setInterstitialListener(InterstitialListener listener) {
		this.listener = listener;
	}

	public void preload() {
		Object placementId = properties.get(MBridgeConstans.PLACEMENT_ID);
		loaded = context != null && placementId instanceof String && !((String) placementId).isEmpty();
		post(() -> {
			if (loaded) {
				listener.onInterstitialLoadSuccess(ids);
			} else {
				listener.onInterstitialLoadFail(ids, "no placement id");
			}
		});
	}

	public void show() {
		post(() -> {
			if (loaded) {
				loaded = false;
				listener.onInterstitialShowSuccess(ids);
			} else {
				listener.onInterstitialShowFail(ids, "no ad loaded");
			}
		});
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
