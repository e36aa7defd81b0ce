package unnamed;

/**
 * The reward of a rewarded ad, handed to the listener's onError(AdTracker, AdError) as AdLoader.handleError
 * takes it.
 */
public class RewardInfo extends AdError {
    public RewardInfo() {
        // Always code 0 and a null message.
        super(0, null);
    }
}
