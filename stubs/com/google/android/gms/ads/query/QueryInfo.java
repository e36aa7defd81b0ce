// Stand-in for the Google Mobile Ads query info (ad SDK, not rebuilt): the generated signal.
package com.google.android.gms.ads.query;

public class QueryInfo {
	public final String query;

	public QueryInfo(String query) {
		this.query = query;
	}
}
