package unnamed;

/**
 * Adds no behaviour to AdRequest; it fixes the ad type to RewardedAdUnit.
 */
public class RewardedAdRequest extends AdRequest<RewardedAdUnit> {

    public RewardedAdRequest(RewardedAdUnit ad) {
        super(ad);
    }
}
