package report.record.model.type;

/**
 * The queue an ad record is filed in.
 */
public enum RecordType {
    /**
     * A record sits in exactly one of these queues; AdRecord holds it as final.
     */
    PENDING,
    COMPLETED,
    FAILED
}
