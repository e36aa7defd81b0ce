package app.ad.model;

import java.io.Serializable;

/**
 * The end card from the ad's companion_ad: its type (3 image, 13 playable), size and URL.
 */
public class EndcardAttr implements Serializable {
    public int endcardType;
    /**
     * 1200x627 until the companion ad sets another size.
     */
    public BannerSize bannerSize = new BannerSize(1200, 627);
    public String url;

    @Override
    public String toString() {
        return "EndcardAttr{endcardType=" + endcardType + ", bannerSize=" + bannerSize + ", url='" + url + "'}";
    }
}
