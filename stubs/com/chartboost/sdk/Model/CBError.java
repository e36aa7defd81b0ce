// Stand-in for Chartboost's error type (an ad network type): the reasons an ad fails to load.
package com.chartboost.sdk.Model;

public class CBError {
	/**
	 * Only two reasons here; Chartboost's enum has more, such as INTERNET_UNAVAILABLE.
	 */
	public enum CBImpressionError { INTERNAL, NO_AD_FOUND }
}
