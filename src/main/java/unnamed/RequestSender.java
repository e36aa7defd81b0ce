package unnamed;

import app.net.HttpMethod;
import app.net.HttpRequest;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends an HttpRequest on the shared OkHttp client and hands the outcome to its callback on
 * OkHttp's thread. The response is not closed here: the callback reads it, maybe on another thread.
 */
public class RequestSender {
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client for all requests, so they share its connection pool and threads.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public HttpRequest request;

    public RequestSender(HttpRequest request) {
        this.request = request;
    }

    public void send() {
        Request.Builder builder = new Request.Builder();
        try {
            // url() throws for a text it cannot parse. The callback then hears of it, and no call
            // is made.
            builder.url(request.url).tag(request.tag);
        } catch (RuntimeException e) {
            // not a URL
            request.callback.onFailure(e);
            return;
        }
        if (request.headers != null) {
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                // header() replaces any earlier value of the same name.
                builder.header(header.getKey(), header.getValue());
            }
        }
        if (request.authToken != null) {
            // Set after the map, so it replaces any Authorization header given there.
            builder.header("Authorization", request.authToken);
        }
        // Any method other than POST goes out as GET, the builder's default.
        if (request.method == HttpMethod.POST) {
            // A POST without a JSON body sends an empty body, still typed as JSON.
            String body = request.jsonBody != null ? request.jsonBody.toString() : "";
            builder.post(RequestBody.create(body, JSON));
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                request.callback.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                request.callback.onResponse(response);
            }
        });
    }
}
