package unnamed;

import app.stats.LoadMode;

import org.json.JSONObject;

/**
 * One stored stat row: its send mode and the event's JSON text.
 */
public class StatEvent {
    public long id;
    public LoadMode type;
    public String data;
    public int failCount;

    public StatEvent() {
    }

    public StatEvent(LoadMode type, JSONObject json) {
        this.type = type;
        // The JSON is copied as text here, so later changes to json do not show in data.
        this.data = json.toString();
        this.failCount = 0;
    }
}
