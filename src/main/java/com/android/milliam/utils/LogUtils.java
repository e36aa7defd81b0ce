package com.android.milliam.utils;

import android.util.Log;

/**
 * The utilities' logging switch and the mediation layer's log calls, written only when it is on.
 */
public final class LogUtils {
	private static boolean debug = false;

	private LogUtils() {
	}

	public static boolean isDebug() {
		return debug;
	}

	/**
	 * Writes at debug level only while the switch is on; otherwise the call is dropped.
	 */
	public static void log(String tag, String message) {
		if (debug) {
			Log.d(tag, message);
		}
	}

	public static void logMessage(String tag, String message) {
		log(tag, message);
	}

	public static void logEvent(String tag, String message) {
		log(tag, message);
	}
}
