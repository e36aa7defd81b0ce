package unnamed;

/**
 * An ironSource interstitial that is ready for its unit (the SDK keeps the ad itself).
 */
public class AdRequestParams {
    /**
     * The unit this request is for; final, so fixed once built.
     */
    public final String adUnitId;

    public AdRequestParams(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
