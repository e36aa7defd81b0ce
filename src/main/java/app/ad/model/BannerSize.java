package app.ad.model;

import java.io.Serializable;

public class BannerSize implements Serializable {
    public int width;
    public int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // Gives e.g. "1200x627".
        return width + "x" + height;
    }
}
