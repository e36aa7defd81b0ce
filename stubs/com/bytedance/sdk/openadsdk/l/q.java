// Stand-in for the bytedance ad SDK's helper that tells whether the primary load path is available
// (ad SDK, not rebuilt): it answers the flag that the SDK's host sets, false until then.
package com.bytedance.sdk.openadsdk.l;

import android.content.Context;

public class q {
	public static boolean primaryAvailable;

	public static boolean l(Context context) {
		return primaryAvailable;
	}
}
