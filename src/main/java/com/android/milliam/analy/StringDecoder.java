package com.android.milliam.analy;

/**
 * String hider: a pass-through, so hidden strings stay as the code gives them.
 */
public final class StringDecoder {
	private StringDecoder() {
	}

	/**
	 * Returns its argument unchanged; null stays null.
	 */
	public static String decode(String s) {
		return s;
	}
}
