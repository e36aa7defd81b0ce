/*
 * Empty class that only implements the ModuleMarker marker interface.
 */
package ads.config;

public class DefaultModule implements ModuleMarker {
}
