package com.support.ads;

/**
 * String hider: a pass-through, so hidden strings stay as the code gives them.
 */
public final class StringCodec {
	private StringCodec() {
	}

	/**
	 * Returns its argument unchanged; null stays null.
	 */
	public static String decode(String s) {
		return s;
	}
}
