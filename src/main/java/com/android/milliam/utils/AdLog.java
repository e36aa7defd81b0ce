package com.android.milliam.utils;

/**
 * Log calls of the ironSource loader and the slot display, written through LogUtils.
 */
public final class AdLog {
	private AdLog() {
	}

	/**
	 * All three levels write the same way, at debug level and only while the LogUtils switch is
	 * on.
	 */
	public static void verbose(String tag, String message) {
		LogUtils.log(tag, message);
	}

	public static void debug(String tag, String message) {
		LogUtils.log(tag, message);
	}

	public static void info(String tag, String message) {
		LogUtils.log(tag, message);
	}
}
