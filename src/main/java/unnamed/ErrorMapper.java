package unnamed;

/**
 * A failure's message as the listeners get it.
 */
public class ErrorMapper {
    public final String message;

    private ErrorMapper(String message) {
        this.message = message;
    }

    /**
     * The only way to build one; the message is kept as given.
     */
    public static ErrorMapper fromMessage(String message) {
        return new ErrorMapper(message);
    }
}
