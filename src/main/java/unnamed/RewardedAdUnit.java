package unnamed;

/**
 * An ironSource rewarded video that is ready for its unit (the SDK keeps the video itself).
 */
public class RewardedAdUnit {
    /**
     * Final, so a unit object stays bound to the id it was made with.
     */
    public final String adUnitId;

    public RewardedAdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
