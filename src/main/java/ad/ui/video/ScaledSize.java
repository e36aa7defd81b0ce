package ad.ui.video;

/**
 * A size scaled to fit a container, in pixels.
 */
public class ScaledSize {
    /**
     * Stored as given, with no clamping or ratio check.
     */
    public int width;
    public int height;

    public ScaledSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
