/*
 * Sends a GET postback to an ad tracking URL and only logs the outcome. A failure is logged as a
 * warning with the exception message, and a success logs the response body at debug level. Nothing
 * is returned or retried.
 */
package ads.config;

import app.net.HttpCallback;
import app.net.HttpMethod;
import app.net.HttpRequest;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import unnamed.RequestSender;

public class PostbackSender implements Postback {
    public final void sendPostback(String url, String adType) {
        HttpMethod method = HttpMethod.GET;
        HttpCallback callback = new HttpCallback() {
            // The URL is captured in the callback so that both log lines name the postback target.
            public final String postbackUrl = url;

            @Override
            public void onFailure(Exception e) {
                AdLogger.postbackLogger.warn(String.format("ad %s postback failed for url:[%s], error:%s", adType, this.postbackUrl, e.getLocalizedMessage()));
            }

            @Override
            public void onResponse(Response response) {
                try {
                    ResponseBody body = response.body();
                    // body.string() reads the whole body; an IOException from that read is printed
                    // and not passed on.
                    AdLogger.postbackLogger.debug(String.format("ad %s postback successfully for url:[%s], response:[%s]", adType, this.postbackUrl, body.string()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        HttpRequest request = new HttpRequest();
        request.url = url;
        request.method = method;
        request.jsonBody = null;
        request.tag = null;
        request.callback = callback;
        // The request is sent with no JSON body and no tag.
        new RequestSender(request).send();
    }
}
