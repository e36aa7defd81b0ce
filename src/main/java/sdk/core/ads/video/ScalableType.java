package sdk.core.ads.video;

/**
 * How VideoPlayer fits the video to its view. FIT_CENTER shows the whole frame, centred, as large
 * as the view allows.
 */
public enum ScalableType {
    /**
     * The only mode, and VideoPlayer's default.
     */
    FIT_CENTER
}
