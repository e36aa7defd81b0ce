package app.net;

import okhttp3.ResponseBody;

/**
 * A parsed answer: the exchange's code, message and request id with its data. text carries the
 * raw response text for ResponseParser; body is the creative for ResponseWriter.
 */
public class HttpResult<T> {
    public String text;
    public int code;
    public String message;
    public String requestId;
    public T data;
    /**
     * An OkHttp body holds its connection until it is read or closed.
     */
    public ResponseBody body;
}
