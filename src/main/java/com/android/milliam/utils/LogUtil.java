package com.android.milliam.utils;

/**
 * Log calls of the view ad presenters, written through LogUtils.
 */
public final class LogUtil {
	private LogUtil() {
	}

	/**
	 * Writes only while the LogUtils switch is on.
	 */
	public static void debug(String tag, String message) {
		LogUtils.log(tag, message);
	}

	/**
	 * Errors are written at debug level too, and only while the LogUtils switch is on.
	 */
	public static void error(String tag, String message) {
		LogUtils.log(tag, message);
	}
}
