// Stand-in for Mintegral's constants (an ad network type): the key of the placement id.
package com.mbridge.msdk;

public class MBridgeConstans {
	public static final String PLACEMENT_ID = "placement_id";
}
