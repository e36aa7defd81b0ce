package app.ad.cache;

import app.ad.model2.PanguAdWrapper;

/**
 * The ad's video (its i_url).
 */
public class VideoResource extends AdResource {

    public VideoResource(PanguAdWrapper wrapper) {
        super(wrapper);
        // Empty or null i_url leaves the resource invalid.
        resourceUrl = wrapper.theAd.iurl;
    }

    @Override
    public String getType() {
        return "video";
    }
}
