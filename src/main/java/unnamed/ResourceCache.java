package unnamed;

/**
 * The type of AppConfig.cacheStore; callers cast to FileResourceCache.
 */
public interface ResourceCache {
}
