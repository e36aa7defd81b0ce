package app.net;

import java.util.Map;

import org.json.JSONObject;

/**
 * What RequestSender sends: the JSON body goes with POST only.
 */
public class HttpRequest {
    public String url;
    public HttpMethod method;
    public JSONObject jsonBody;
    public Map<String, String> headers;
    public Object tag;
    public String authToken;
    /**
     * Called on OkHttp's thread with the request's outcome.
     */
    public HttpCallback callback;
}
