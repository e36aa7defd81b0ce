package com.android.milliam.analy;

/**
 * The hidden-text decoder: a pass-through here, so the texts it hides stay hidden.
 */
public final class TextDecoder {

	private TextDecoder() {
	}

	/**
	 * Returns the same reference it is given; null stays null.
	 */
	public static String decode(String text) {
		return text;
	}
}
