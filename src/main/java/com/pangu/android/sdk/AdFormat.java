package com.pangu.android.sdk;

/**
 * A zone's ad type, reported as ad_type. A TRACKED ad is ready only once its video is cached.
 */
public enum AdFormat {
    DEFAULT(0),
    TRACKED(1);

    /**
     * The number sent as ad_type: 0 for DEFAULT, 1 for TRACKED.
     */
    public final int code;

    AdFormat(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Neither type is sold by bidding, so every loaded ad is announced at once.
     */
    public boolean isBidding() {
        return false;
    }
}
