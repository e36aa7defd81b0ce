// Stand-in for ironSource's impression data (an ad network type; the loaders only pass it on).
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
}
