package com.pangu.android;

public class SdkVersion {
    public static final String VERSION_NAME = "1.0.0";

    /**
     * Same value as VERSION_NAME, for callers that go through a method.
     */
    public static String getVersionName() {
        return VERSION_NAME;
    }
}
