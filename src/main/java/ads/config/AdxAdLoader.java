/*
 * Loads ads for a zone by POSTing a JSON bid request to a URL supplied by the API client, reports
 * request, response and failure events, then parses the reply and caches each returned ad.
 * requestAd builds the request and an HttpCallback. On failure the callback schedules a retry
 * through retryHandler, whose message calls requestAd again. On a reply it resets the retry
 * counter and hands the parsed ads to cacheAd. cacheAd stores ads by their own tag id and
 * impression id and notifies the ad callback, after which pollAd can return them, and one retry
 * counter field is shared by every zone.
 */
package ads.config;

import app.ad.model2.PanguAdWrapper;
import app.ad.playable.AdServiceLocator;
import app.net.HttpCallback;
import app.net.HttpMethod;
import app.net.HttpRequest;
import app.net.HttpResult;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.pangu.android.sdk.AdFormat;
import com.pangu.android.sdk.PanguAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdErrors;
import unnamed.AdRequestBody;
import unnamed.RequestSender;
import unnamed.ResponseCode;
import unnamed.ResponseParser;
import unnamed.SspConfig;

public class AdxAdLoader implements ReportSink {

    /**
     * Ads per tag id in arrival order; pollAd scans these lists and cacheAd appends to them.
     */
    public Map<String, List<PanguAdWrapper>> adsByZone = new HashMap<>();
    /**
     * Latest ad per impression id; a later ad with the same impression id replaces the earlier
     * entry.
     */
    public Map<String, PanguAdWrapper> adsById = new HashMap<>();

    /**
     * Retries already made in the current failure chain. It is reset to 0 by any reply and after
     * the last allowed retry, and each request records it as req_index.
     */
    public int retryCount = 0;
    /**
     * Runs on the main looper, so retries fire on the main thread; a message with what 0 carries
     * the zone id in obj. The counter is raised before requestAd so the new request records its
     * retry index, and once it has reached 2 further messages are dropped.
     */
    public Handler retryHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                String zoneId = (String) msg.obj;
                if (retryCount < 2) {
                    try {
                        retryCount += 1;
                        requestAd(zoneId);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    };

    /**
     * Copies params so the shared request bundle is left unchanged, adds the milliseconds elapsed
     * since startAt, and reports a load failure for the zone with no ad.
     */
    public static void reportElapsed(AdxAdLoader loader, String zoneId, Bundle params, long startAt, ResponseCode responseCode) {
        Bundle bundle = new Bundle(params);
        long elapsedTime = System.currentTimeMillis() - startAt;
        bundle.putLong("elapsed_time", elapsedTime);
        AdCallback loadCallback = AdServiceLocator.getAdCallback();
        loadCallback.notifyAdLoadFailed(zoneId, null, bundle, responseCode);
    }

    public void requestAd(String zoneId) {
        // Both ids join a random UUID with the current time behind an r or i prefix, so each
        // attempt, including each retry, gets fresh ids.
        String requestId = "r" + UUID.randomUUID() + "-" + System.currentTimeMillis();
        String impId = "i" + UUID.randomUUID() + "-" + System.currentTimeMillis();

        Bundle params = new Bundle();
        params.putString("zone_id", zoneId);
        params.putString("request_id", requestId);
        params.putString("imp_id", impId);

        JSONObject data = null;
        // If building the JSON throws, the body is left null and the request is still sent.
        try {
            data = new JSONObject();
            data.put("ad_request", new AdRequestBody(zoneId, requestId, impId).build());
            data.put("ssp_id", "1001");
        } catch (JSONException ignored) {
            data = null;
        }

        // startAt is taken before the API lookup and send, so elapsed_time covers the lookup, the
        // send and the wait for the reply.
        long startAt = System.currentTimeMillis();
        AdApiClient.ApiData api = AdServiceLocator.getApiClient().buildApiData(2);
        String requestUrl = api.url;
        params.putString("req_address", requestUrl);
        params.putInt("req_index", retryCount);
        params.putInt("http_dns_available", api.httpDnsAvaiable ? 1 : 0);

        HttpCallback callback = new HttpCallback() {
            public final String zoneKey = zoneId;

            @Override
            public void onFailure(final Exception ex) {
                // A null message becomes an empty string, which matches neither immediate-retry
                // case and falls to the delayed path.
                String errorMessage = ex.getLocalizedMessage();
                String errorContent = errorMessage != null ? errorMessage.toLowerCase() : "";

                AdLogger.networkLogger.debug(String.format("adx server response failed: %s", errorMessage));

                AdServiceLocator.getApiClient().classifyError(errorMessage);

                Bundle bundle = new Bundle(params);
                long elapsedTime = System.currentTimeMillis() - startAt;
                bundle.putLong("elapsed_time", elapsedTime);

                EventReporter reporter = AdServiceLocator.getEventReporter();
                AdErrors errorInfo = AdErrors.parse(errorMessage);
                bundle.putInt("error_code", errorInfo.code);
                bundle.putString("msg", errorInfo.message);
                reporter.reportEvent("ad_resp_fail", bundle);
                // The ad_resp_fail event and the load-failure notice both go out on every failure,
                // including the last one, after which no retry follows.
                reportElapsed(AdxAdLoader.this, zoneKey, params, startAt, AdErrors.parse(errorMessage));

                // These failures are retried right away, others back off by 30 s per attempt
                boolean retryAtOnce = "ssl handshake timed out".equals(errorContent) || errorContent.startsWith("unable to resolve host");

                // With retryCount at 2, two retries have already run, so this third failure ends
                // the chain and resets the counter for the next request.
                if (retryCount >= 2) {
                    retryCount = 0;
                    return;
                }

                int nextRetry = retryCount + 1;
                long waitTime;
                if (retryAtOnce) {
                    waitTime = 0;
                } else {
                    // Example: the first failure has nextRetry 1 and waits 30000 ms, the second
                    // waits 60000 ms; a DNS or handshake-timeout failure waits 0.
                    waitTime = nextRetry * 1000 * 30;
                }
                AdLogger.networkLogger.debug(String.format("adx req will start %d retry in %d second...", nextRetry, waitTime / 1000));

                Message message = new Message();
                message.what = 0;
                message.obj = zoneKey;
                retryHandler.sendMessageDelayed(message, waitTime);
            }

            @Override
            public void onResponse(Response response) {
                // Any reply, even one that later fails parsing or carries a non-200 code, ends the
                // retry chain here.
                retryCount = 0;

                Bundle bundle = new Bundle(params);
                long elapsedTime = System.currentTimeMillis() - startAt;
                bundle.putLong("elapsed_time", elapsedTime);
                EventReporter reporter = AdServiceLocator.getEventReporter();
                reporter.reportEvent("ad_resp_suc", bundle);

                try {
                    // Reading the body or parsing it can throw; the catch below turns that into a
                    // load failure.
                    String body = response.body().string();
                    AdLogger.networkLogger.debug(String.format("adx response onSuccess: %s", body));
                    HttpResult<List<PanguAdWrapper>> data = new HttpResult<>();
                    data.text = body;

                    ResponseParser parser = new ResponseParser(data);
                    parser.startAt = startAt;
                    parser.requestId = requestId;
                    parser.parse();

                    // After parse, only code 200 counts as success; any other code reports a
                    // failure with the parsed code and request id and caches nothing.
                    boolean success = data.code == 200;
                    if (!success) {
                        reportElapsed(AdxAdLoader.this, zoneKey, params, startAt, new AdErrors(data.code, data.requestId));
                        return;
                    }

                    List<PanguAdWrapper> list = data.data;
                    // A successful reply with no ad list is reported as a failure built from the
                    // parsed message.
                    if (list != null) {
                        for (PanguAdWrapper ad : list) {
                            cacheAd(ad);
                        }
                    } else {
                        reportElapsed(AdxAdLoader.this, zoneKey, params, startAt, AdErrors.parse(data.message));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    reportElapsed(AdxAdLoader.this, zoneKey, params, startAt, AdErrors.parse(ex.getLocalizedMessage()));
                    AdLogger.adLogger.error(String.format("cannot parse data received from adx server, error:%s", ex.getLocalizedMessage()));
                }
            }
        };

        HttpRequest request = new HttpRequest();
        request.url = requestUrl;
        request.method = HttpMethod.POST;
        request.jsonBody = data;
        request.authToken = "YOUR_ADX_AUTH_TOKEN";
        request.callback = callback;

        RequestSender sender = new RequestSender(request);
        sender.send();

        // Report the outgoing request together with the zone's bid settings
        Bundle requestBundle = new Bundle(params);
        EventReporter requestReporter = AdServiceLocator.getEventReporter();
        requestBundle.putString("zone_id", zoneId);
        // Bid floor, video and ad type fields are added only when the zone has a config, and
        // video_obj is empty when that config has no video spec.
        SspConfig sspConfig = AdServiceLocator.getConfigManager().zoneConfigs.get(zoneId);
        if (sspConfig != null) {
            requestBundle.putDouble("bid_floor", sspConfig.bidFloor.price);
            requestBundle.putString("bid_floor_cur", sspConfig.bidFloor.currency);
            SspConfig.VideoSpec video = sspConfig.video;
            requestBundle.putString("video_obj", video != null ? video.json.toString() : "");
            requestBundle.putInt("ad_type", sspConfig.adType.getCode());
        }
        requestReporter.reportEvent("ad_req", requestBundle);
    }

    /**
     * Returns the first usable ad without removing it, or null when the zone has none. Ads in the
     * tracked format count only when they carry their video.
     */
    public PanguAdWrapper pollAd(String zoneId) {
        List<PanguAdWrapper> list = adsByZone.get(zoneId);
        if (list == null || adsByZone.size() == 0 || list.size() == 0) {
            return null;
        }

        // The first match in list order wins, so ads cached earliest are preferred.
        for (PanguAdWrapper ad : list) {
            PanguAd panguAd = ad.panguAd;
            boolean valid = panguAd != null && (panguAd.getFormat() != AdFormat.TRACKED || ad.video != null);
            if (valid) {
                return ad;
            }
        }

        return null;
    }

    public void cacheAd(PanguAdWrapper ad) {
        if (ad == null) {
            return;
        }
        // Ads are filed under their own tagId, not under the zone that was requested.
        String zoneId = ad.tagId;
        List<PanguAdWrapper> list = adsByZone.get(zoneId);
        if (list == null) {
            list = new ArrayList<>();
            adsByZone.put(zoneId, list);
        }

        // An ad already present by equals is moved to the end rather than stored twice.
        if (list.contains(ad)) {
            list.remove(ad);
        }
        list.add(ad);

        adsByZone.put(ad.tagId, list);
        adsById.put(ad.impId, ad);

        AdLogger.adLogger.debug(String.format("new ad responsed from adx server for zone[%s] - ad info: %s", ad.tagId, ad.toString()));

        // The callback runs after both maps are updated, so a listener calling pollAd sees the new
        // ad.
        AdCallback loadCallback = AdServiceLocator.getAdCallback();
        loadCallback.notifyAdLoaded(zoneId, ad);
    }

}
