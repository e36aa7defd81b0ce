// Stand-in for Mintegral's ad ids (an ad network type; the adapter only receives it).
package com.mbridge.msdk.out;

/**
 * Empty here; Mintegral's class carries the placement and unit ids.
 */
public class MBridgeIds {
}
