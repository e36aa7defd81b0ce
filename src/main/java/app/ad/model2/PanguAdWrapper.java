/*
 * Holds one parsed ad response and picks the ad to show. parse reads imp_id, tag_id and the ad
 * array, and builds an AdInfo for each entry from its apk object, its endcard JSON and its monitor
 * URL lists. It then selects the first complete ad whose package is not installed, and falls back
 * to the first complete ad that is installed. The wrapper also has fields for a request id, the
 * PanguAd, timestamps and media resources, which parse does not fill.
 */
package app.ad.model2;

import app.ad.cache.PlayableResource;
import app.ad.cache.VideoResource;
import app.ad.model.BannerSize;
import app.ad.model.BidAttr;
import app.ad.model.EndcardAttr;
import ads.config.AdLogger;
import app.ad.playable.AdServiceLocator;

import android.text.TextUtils;

import com.pangu.android.sdk.PanguAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PackageUtils;

public class PanguAdWrapper {
    /**
     * parse does not set this; AdEventTracker reads its format code.
     */
    public PanguAd panguAd;
    /**
     * The ad chosen by parse, or null when no entry passed isValid.
     */
    public AdInfo theAd;

    public String getTagId() {
        return tagId;
    }

    /**
     * Zone id from tag_id, also copied into each AdInfo as zoneID.
     */
    public String tagId;

    public String getRequestId() {
        return requestId;
    }

    /**
     * parse does not set this.
     */
    public String requestId;
    public String impId;

    public String getImpId() {
        return impId;
    }

    /**
     * parse does not set reqAt or fillAt; toString prints them.
     */
    public long reqAt;
    public long fillAt;
    public VideoResource video;

    public PlayableResource playable;


    /**
     * One ad entry whose fields are filled by parse from the keys of the response entry and its
     * apk object.
     */
    public static final class AdInfo implements Serializable {
        public String zoneID;
        public String appName;
        public String desc;

        public String briefPic;
        public long comment; // 评分数量
        /**
         * Stays "Install" when the apk object has no cta key, because parse passes this value as
         * the optString fallback.
         */
        public String cta = "Install"; // 按钮文案
        public String downloadUrl;
        public String icon;
        public String packageName;
        public float starRating; // 评分


        public AdInfo(String zoneID) {
            this.zoneID = zoneID;
        }

        public String iurl; // 视频URL
        public String companionUrl;//视频对应的endcard URL
        public double price;
        public String campaignID; // 广告位关联的广告ID
        public String creativeID; // 广告素材ID

        public EndcardAttr endcardAttr;
        public BidAttr[] bAttrs;
        public List<String> cms; // click monitors
        public List<String> pms; // play monitors
        public List<String> ems; // evt monitors

        /**
         * An ad is complete when its package name, download URL and i_url are all non-empty; other
         * fields may be empty. parse uses this to skip entries.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(packageName)
                    && !TextUtils.isEmpty(downloadUrl)
                    && !TextUtils.isEmpty(iurl);
        }


        public String getCampaignID() {
            return campaignID;
        }

        public String getCreativeID() {
            return creativeID;
        }

        @Override
        public String toString() {
            return "\nAD{" +
                    "\nzoneID='" + zoneID + '\'' +
                    ",\n appName='" + appName + '\'' +
                    ",\n desc='" + desc + '\'' +
                    ",\n briefPic='" + briefPic + '\'' +
                    ",\n comment=" + comment +
                    ",\n cta='" + cta + '\'' +
                    ",\n downloadUrl='" + downloadUrl + '\'' +
                    ",\n icon='" + icon + '\'' +
                    ",\n packageName='" + packageName + '\'' +
                    ",\n starRating=" + starRating +
                    ",\n iurl='" + iurl + '\'' +
                    ",\n companionUrl='" + companionUrl + '\'' +
                    ",\n price=" + price +
                    ",\n campaignID='" + campaignID + '\'' +
                    ",\n creativeID='" + creativeID + '\'' +
                    ",\n endcardAttr=" + endcardAttr +
                    ",\n bAttrs=" + Arrays.toString(bAttrs) +
                    ",\n cms=" + cms +
                    ",\n pms=" + pms +
                    ",\n ems=" + ems +
                    '}';
        }
    }

    /**
     * Returns null only for a null response; otherwise it returns a wrapper whose theAd is null
     * when no entry qualifies. optString gives an empty string, not null, for a missing key, so
     * absent text fields become empty.
     */
    public static PanguAdWrapper parse(JSONObject response) {
        if (response == null) {
            return null;
        }
        response.toString();

        PanguAdWrapper ret = new PanguAdWrapper();
        String impId = response.optString("imp_id");
        String tagId = response.optString("tag_id");
        ret.impId = impId;
        ret.tagId = tagId;

        AdLogger.cacheLogger.debug("\n\n===================================start checking ad validation=================================\n\n");
        List<AdInfo> adInfos = new ArrayList<>();
        JSONArray arr = response.optJSONArray("ad");
        for (int i = 0; i < arr.length(); i++) {
            JSONObject adJson = arr.optJSONObject(i);
            AdInfo ad = new AdInfo(ret.tagId);
            JSONObject apk = adJson.optJSONObject("apk");
            ad.appName = apk.optString("app_name");
            ad.desc = apk.optString("desc");
            ad.briefPic = apk.optString("brief_pic");
            // optInt gives 0 when comment is absent.
            ad.comment = apk.optInt("comment");
            ad.cta = apk.optString("cta", ad.cta);
            ad.downloadUrl = apk.optString("download_url");
            ad.icon = apk.optString("icon");
            ad.packageName = apk.optString("package_name");
            // optDouble gives NaN when star_rating is absent, so starRating becomes NaN.
            ad.starRating = (float) apk.optDouble("star_rating");

            ad.campaignID = adJson.optString("c_id");
            ad.creativeID = adJson.optString("cr_id");

            // companion_ad holds a JSON array encoded as a string. Only its first element is used,
            // and width and height default to 1200 and 627 when w or h is missing.
            String companionAd = adJson.optString("companion_ad");
            EndcardAttr effectiveAttr = null;
            if (!TextUtils.isEmpty(companionAd)) {
                EndcardAttr endcard = new EndcardAttr();
                effectiveAttr = endcard;
                try {
                    JSONArray companions = new JSONArray(companionAd);
                    if (companions.length() > 0) {
                        JSONObject o = companions.optJSONObject(0);
                        endcard.endcardType = o.optInt("attr");
                        int w = o.optInt("w", 1200);
                        int h = o.optInt("h", 627);
                        endcard.bannerSize = new BannerSize(w, h);
                        endcard.url = o.optString("url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed companion text drops the endcard completely instead of keeping a
                    // half-filled one.
                    effectiveAttr = null;
                }
            }
            // An empty companion array still stores a bare EndcardAttr, but without a url no
            // companionUrl is derived from it.
            ad.endcardAttr = effectiveAttr;
            if (effectiveAttr != null && !TextUtils.isEmpty(effectiveAttr.url)) {
                ad.companionUrl = ad.endcardAttr.url;
                // Endcard type 3 also replaces the brief picture with the companion URL.
                if (ad.endcardAttr.endcardType == 3) {
                    ad.briefPic = ad.companionUrl;
                }
            }
            String attr = adJson.optString("attr");
            // attr is passed as the raw string to BidAttr.parseAttrs.
            ad.bAttrs = BidAttr.parseAttrs(attr);
            // Each monitor list stays null when its key is absent, and becomes an empty list when
            // the array is empty.
            JSONArray cm = adJson.optJSONArray("cm");
            if (cm != null) {
                List<String> cms = new ArrayList<>();
                for (int j = 0; j < cm.length(); j++) {
                    cms.add(cm.optString(j));
                }
                ad.cms = cms;
            }

            JSONArray pm = adJson.optJSONArray("pm");
            if (pm != null) {
                List<String> pms = new ArrayList<>();
                for (int j = 0; j < pm.length(); j++) {
                    pms.add(pm.optString(j));
                }
                ad.pms = pms;
            }

            JSONArray em = adJson.optJSONArray("em");
            if (em != null) {
                List<String> ems = new ArrayList<>();
                for (int j = 0; j < em.length(); j++) {
                    ems.add(em.optString(j));
                }
                ad.ems = ems;
            }

            ad.iurl = adJson.optString("i_url");
            // optDouble gives NaN when price is absent.
            ad.price = adJson.optDouble("price");
            adInfos.add(ad);
            AdLogger.adLogger.debug(String.format("ad info for index[%d] - package[%s] - c_id:[%s] - cr_id:[%s], ad is valid:%s",
                    i, ad.packageName, ad.campaignID, ad.creativeID, ad.isValid()));
        }

        // Example: for entries [A incomplete, B complete but installed, C complete and not
        // installed] the result is C. With only B-like entries, the first complete installed entry
        // is kept. Entries after the first complete uninstalled one are never examined.
        AdInfo theAD = null;
        for (AdInfo adInfo : adInfos) {
            String packageName = adInfo.packageName;
            if (adInfo.isValid()) {
                // The install check uses the context from AdServiceLocator's app config.
                boolean installed = PackageUtils.isAppInstalled(AdServiceLocator.getAppConfig().context, packageName);
                if (!installed) {
                    theAD = adInfo;
                    break;
                } else {
                    if (theAD == null) {
                        theAD = adInfo;
                    }
                    AdLogger.adLogger.warn(String.format("ATTENTION!!! AD info for package name [%s] - cr_id [%s] has installed on device, ignore this ad", adInfo.packageName, adInfo.creativeID));
                }
            } else {
                AdLogger.adLogger.warn(String.format("ATTENTION!!! AD info for cr_id [%s] is IMCOMPLETE, ignore this invalid one", adInfo.creativeID));
            }
        }

        ret.theAd = theAD;
        AdLogger.cacheLogger.debug("\n\n===================================finished checking ad validation=================================\n\n");
        String msg;
        if (theAD != null) {
            msg = String.format("filter result ad info - package[%s] - c_id:[%s] - cr_id:[%s]", theAD.packageName, theAD.campaignID, theAD.creativeID);
        } else {
            msg = "no validate ad is available";
        }
        AdLogger.adLogger.debug(msg);

        return ret;
    }

    public AdInfo getTheAd() {
        return theAd;
    }

    @Override
    public String toString() {
        return "\nPanguAdWrapper{" +
                "\nimpID='" + impId + '\'' +
                ",\n tagID='" + tagId + '\'' +
                ",\n mPanguAd=" + panguAd +
                ",\n theAD=" + theAd +
                ",\n req_at=" + reqAt +
                ",\n fill_at=" + fillAt +
                ",\n reqID='" + requestId + '\'' +
                '}';
    }
}
