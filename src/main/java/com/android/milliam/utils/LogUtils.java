package com.android.milliam.utils;

/**
 * The utilities' logging switch.
 */
public final class LogUtils {
	private static boolean debug = false;

	private LogUtils() {
	}

	public static boolean isDebug() {
		return debug;
	}
}
