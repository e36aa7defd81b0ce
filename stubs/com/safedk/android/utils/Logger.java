// Stand-in for SafeDK's logger (SafeDK is not served): writes the line to Android's log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
	public static void d(String msg) {
		Log.d("SafeDK", msg);
	}
}
