package unnamed;

/**
 * The type of AppConfig.getSessionHelper(); callers cast to SessionHelper.
 */
public interface SessionProvider {
}
