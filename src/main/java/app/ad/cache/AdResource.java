package app.ad.cache;

import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdServiceLocator;
import app.net.ApiCode;

import android.text.TextUtils;

import java.io.File;
import java.io.Serializable;

import unnamed.Md5Utils;

/**
 * One creative of an ad and its file in the cache directory. It rides in the reward activity's
 * Intent, so it keeps plain values only.
 */
public abstract class AdResource implements Serializable {
    public String resourceUrl;
    public long createTime;
    public long expireTime;
    public boolean downloaded;
    public String campaignId;
    public String creativeId;
    // the request id, reported as request_id
    public String requestId;
    // the impression id, reported as imp_id
    public String impId;
    // the zone id
    public String placementId;
    public ApiCode writeResult;

    /**
     * Ids are copied from the wrapper once. Later changes to the wrapper are not seen.
     */
    public AdResource(PanguAdWrapper wrapper) {
        campaignId = wrapper.theAd.campaignID;
        creativeId = wrapper.theAd.creativeID;
        requestId = wrapper.requestId;
        impId = wrapper.impId;
        placementId = wrapper.tagId;
    }

    public abstract String getType();

    public String getDirectory() {
        // <app cache dir>/pangu, resolved through the app context on every call.
        return new File(AdServiceLocator.getAppConfig().context.getCacheDir(), "pangu").getPath();
    }

    /**
     * The file is named after the URL, so the same creative is cached once.
     */
    public String getCachePath() {
        // Only "playable" maps to .html. Every other type, video included, maps to .mp4.
        String suffix = "playable".equals(getType()) ? ".html" : ".mp4";
        // resourceUrl must be non-null here (see isValid). The URL's MD5 hex plus the suffix gives
        // a 32-character name and an extension.
        return new File(getDirectory(), Md5Utils.md5Hex(resourceUrl.getBytes()) + suffix).getPath();
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(resourceUrl);
    }
}
