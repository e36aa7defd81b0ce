/*
 * A plain value holder implementing PanguAd: callers set the four public fields directly and the
 * getters return them unchanged, so any field left unset reads back as null.
 */
package app.ad.playable;

import com.pangu.android.sdk.AdFormat;
import com.pangu.android.sdk.PanguAd;

public class AdInfoImpl implements PanguAd {
    public String zoneId;
    public AdFormat format;
    public String creativeId;
    public String campaignId;

    @Override
    public String getZoneID() {
        return zoneId;
    }

    @Override
    public AdFormat getFormat() {
        return format;
    }

    @Override
    public String getCreativeID() {
        return creativeId;
    }

    @Override
    public String getCampaignID() {
        return campaignId;
    }

    @Override
    public String toString() {
        // Labels the fields with a PanguAdImpl prefix and quotes only the string fields.
        return "PanguAdImpl{" +
                "zoneID='" + zoneId + '\'' +
                ", mFormat=" + format +
                ", creativeID='" + creativeId + '\'' +
                ", campaignID='" + campaignId + '\'' +
                '}';
    }
}
