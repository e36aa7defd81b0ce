// Stand-in for ironSource's placement (an ad network type; the loaders only pass it on).
package com.ironsource.mediationsdk.model;

public class Placement {
}
