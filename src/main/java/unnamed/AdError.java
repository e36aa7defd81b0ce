package unnamed;

/**
 * An ad's error: a code and a message.
 */
public class AdError implements ResponseCode {
    private final int code;
    private final String message;

    protected AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdError of(String message) {
        // -1 marks an error built from a message alone, outside the AdErrors codes, which start at
        // 1000.
        return new AdError(-1, message);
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
        return code + " " + message;
    }
}
