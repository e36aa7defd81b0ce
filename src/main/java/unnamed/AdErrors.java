package unnamed;

/**
 * The SDK's error codes. parse keeps a failure's message and gives it the code of its kind.
 */
public class AdErrors implements ResponseCode {
    public static final AdErrors EMPTY_PLACEMENT_ID = new AdErrors(1001, "empty placement id");
    public static final AdErrors NO_CACHED_AD = new AdErrors(1002, "no cached ad");
    public static final int UNKNOWN = 1000;
    public static final int TIMEOUT = 1003;
    public static final int UNKNOWN_HOST = 1004;
    public static final int CONNECT_FAILED = 1005;
    // 1007 is the creative cache failure (CacheDownloadCallback)
    public static final int VIDEO_PLAY_FAILED = 1008;

    public int code;
    public String message;

    public AdErrors(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdErrors parse(String message) {
        // Null is matched as empty text and gets UNKNOWN, but the null message itself is kept.
        String text = message == null ? "" : message.toLowerCase();
        int code = UNKNOWN;
        // Checks run in order and the first match wins. "Failed to connect: timed out" gives
        // TIMEOUT (1003), not CONNECT_FAILED (1005). Lowercasing makes "Timeout" match too.
        if (text.contains("timed out") || text.contains("timeout")) {
            code = TIMEOUT;
        } else if (text.contains("unable to resolve host")) {
            code = UNKNOWN_HOST;
        } else if (text.contains("failed to connect")) {
            code = CONNECT_FAILED;
        }
        return new AdErrors(code, message);
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdErrors{code=" + code + ", message='" + message + "'}";
    }
}
