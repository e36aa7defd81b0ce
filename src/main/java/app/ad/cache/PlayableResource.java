package app.ad.cache;

import app.ad.model2.PanguAdWrapper;

/**
 * The ad's playable end card page (the companion URL of a type-13 end card).
 */
public class PlayableResource extends AdResource {

    public PlayableResource(PanguAdWrapper wrapper) {
        super(wrapper);
        // Empty when the ad has no companion URL, and then isValid is false.
        resourceUrl = wrapper.theAd.companionUrl;
    }

    @Override
    public String getType() {
        return "playable";
    }
}
