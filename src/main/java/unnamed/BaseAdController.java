package unnamed;

/**
 * Base of the ad controllers: the optional listener told when an ad has loaded.
 */
public abstract class BaseAdController {

    public interface LoadListener {
        void onAdLoaded();
    }

    /**
     * Protected, so only subclasses and this package can set it; it is null until one does.
     */
    protected LoadListener loadListener;
}
