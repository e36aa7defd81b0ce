package app.net;

import java.io.Serializable;

/**
 * The outcome of writing a creative: SUCCESS, or a failure with its message.
 */
public class ApiCode implements Serializable {
    /**
     * One shared instance with group 0. equals is not overridden, so another ApiCode(0, ...) is
     * not == SUCCESS.
     */
    public static final ApiCode SUCCESS = new ApiCode(0, "success");

    public int group;
    public String message;

    public ApiCode(int group, String message) {
        this.group = group;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiCode{group=" + group + ", message='" + message + "'}";
    }
}
