/*
 * Marker interface with no methods; DefaultModule implements it.
 */
package ads.config;

public interface ModuleMarker {
}
