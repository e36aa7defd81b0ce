// Stand-in for the crash kit's base type (crash service, not rebuilt).
package io.fabric.sdk.android;

/**
 * No abstract methods here, unlike Fabric's Kit.
 */
public abstract class Kit {
}
