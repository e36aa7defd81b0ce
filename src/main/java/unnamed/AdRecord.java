package unnamed;

import report.record.model.type.RecordType;

import org.json.JSONObject;

/**
 * One stored ad record: its queue, its data and how often it was retried.
 */
public class AdRecord {
    /**
     * -1 means no id is assigned yet; real ids come through setId. The retry count starts at 0.
     */
    private long id = -1;
    private final RecordType type;
    private final JSONObject data;
    private int retryCount;

    public AdRecord(RecordType type, JSONObject data) {
        this.type = type;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RecordType getType() {
        return type;
    }

    public JSONObject getData() {
        return data;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
