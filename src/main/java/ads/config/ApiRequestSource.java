/*
 * Marker interface with no methods; AdApiClient implements it.
 */
package ads.config;

public interface ApiRequestSource {
}
