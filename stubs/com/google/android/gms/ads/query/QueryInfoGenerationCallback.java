// Stand-in for the Google Mobile Ads signal-generation callback (ad SDK, not rebuilt).
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
	public void onFailure(String error) {
	}

	public void onSuccess(QueryInfo queryInfo) {
	}
}
