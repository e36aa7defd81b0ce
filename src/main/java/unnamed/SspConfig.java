package unnamed;

import com.pangu.android.sdk.AdFormat;

import org.json.JSONObject;

/**
 * A zone's settings from the exchange's zone info: ad type, bid floor, video spec, whether a video
 * tap is a click (2), whether the video can be skipped (1) and the end card's close delay in
 * seconds.
 */
public class SspConfig {
    /**
     * Stays DEFAULT when ad_type is missing or matches no format's code.
     */
    public AdFormat adType = AdFormat.DEFAULT;
    public BidFloor bidFloor = new BidFloor();
    /**
     * Null when the zone info has no video object.
     */
    public VideoSpec video;
    public int videoClickType;
    public int skipType;
    public int endCardCloseDelay;

    public static class BidFloor {
        public double price;
        public String currency;
    }

    public static class VideoSpec {
        public JSONObject json;
    }

    public static SspConfig parse(JSONObject json) {
        SspConfig config = new SspConfig();
        int adType = json.optInt("ad_type");
        for (AdFormat format : AdFormat.values()) {
            // No break, so if two formats share a code, the last one wins.
            if (format.getCode() == adType) {
                config.adType = format;
            }
        }
        JSONObject floor = json.optJSONObject("bid_floor");
        if (floor != null) {
            // A missing price reads as 0. Without bid_floor, the price stays 0 and the currency
            // stays null.
            config.bidFloor.price = floor.optDouble("price", 0);
            config.bidFloor.currency = floor.optString("currency");
        }
        JSONObject video = json.optJSONObject("video");
        if (video != null) {
            config.video = new VideoSpec();
            config.video.json = video;
        }
        // Missing fields read as 0, which matches neither 2 for click nor 1 for skip.
        config.videoClickType = json.optInt("video_click_type");
        config.skipType = json.optInt("skip_type");
        config.endCardCloseDelay = json.optInt("end_card_close_delay");
        return config;
    }
}
