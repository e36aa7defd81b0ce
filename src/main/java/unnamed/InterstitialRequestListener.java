package unnamed;

/**
 * The listener an interstitial request starts with.
 */
public class InterstitialRequestListener {
}
