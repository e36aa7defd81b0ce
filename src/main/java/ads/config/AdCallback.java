package ads.config;

/**
 * Empty interface. It declares nothing an implementer must provide.
 */
public interface AdCallback {
}
