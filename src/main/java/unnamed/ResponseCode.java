/*
 * Contract pairing a numeric response code with a message.
 */
package unnamed;

public interface ResponseCode {
    int getCode();
    String getMessage();
    String toString();
}
