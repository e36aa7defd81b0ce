package com.common.enum2;

/**
 * The ad formats the mediation loaders load.
 */
public enum Style {
	REWARDED,
	INTERSTITIAL;

	/**
	 * Same as name(): the constant's declared name, such as REWARDED.
	 */
	public String getName() {
		return name();
	}
}
