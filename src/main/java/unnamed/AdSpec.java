package unnamed;

import com.common.enum2.Style;

/**
 * What one mediation load asks for: the ad's style and the network's unit id.
 */
public class AdSpec {
    private final Style style;
    private final String adUnitId;
    private final int stage;
    private final String description;

    /**
     * Every field is final and has no setter, so a spec cannot change after it is built and one
     * instance can serve several readers.
     */
    public AdSpec(Style style, String adUnitId, int stage, String description) {
        this.style = style;
        this.adUnitId = adUnitId;
        this.stage = stage;
        this.description = description;
    }

    public Style getStyle() {
        return style;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public int getStage() {
        return stage;
    }

    public String getDescription() {
        return description;
    }
}
