package app.net;

import okhttp3.Response;

/**
 * The outcome of one HttpRequest, called on OkHttp's thread. The response is left open.
 */
public interface HttpCallback {
    void onFailure(Exception e);

    /**
     * The handler must close the response, or its connection stays held.
     */
    void onResponse(Response response);
}
