// Stand-in for the host's string hider: a pass-through that decodes nothing.
package com.applovin.impl.sdk;

public final class k94rU {
	private k94rU() {
	}

	public static String k94rU(String s) {
		return s;
	}
}
