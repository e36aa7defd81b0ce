package unnamed;

import ads.config.AdLogger;
import ads.config.AdxAdLoader;
import app.ad.playable.AdServiceLocator;
import app.net.HttpCallback;
import app.net.HttpMethod;
import app.net.HttpRequest;

import android.text.TextUtils;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start of a zone's load: fetches the zone's settings from the exchange's zone info, keeps
 * them in AdConfigManager, then requests an ad for the zone. A failed fetch still requests the ad,
 * with the settings kept before.
 */
public class ConfigCallbacks implements Runnable {
    public String zoneId;

    public ConfigCallbacks(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        // With an empty or null zone id, nothing is fetched and no ad is requested.
        if (TextUtils.isEmpty(zoneId)) {
            return;
        }
        JSONObject body = new JSONObject();
        // zoneId is non-empty here, so put cannot throw; the catch only satisfies the checked
        // exception.
        try {
            body.put("zone_id", zoneId);
        } catch (JSONException ignored) {
        }
        HttpRequest request = new HttpRequest();
        request.url = AdServiceLocator.getApiClient().buildApiData(1).url;
        request.method = HttpMethod.POST;
        request.jsonBody = body;
        request.callback = new HttpCallback() {
            @Override
            public void onFailure(Exception e) {
                AdLogger.networkLogger.warn(String.format("zone[%s] info failed: %s", zoneId, e.getLocalizedMessage()));
                requestAd();
            }

            @Override
            public void onResponse(Response response) {
                try {
                    JSONObject data = new JSONObject(response.body().string()).optJSONObject("data");
                    // Settings are saved only for a 2xx response that carries a data object;
                    // otherwise the earlier settings stay.
                    if (response.isSuccessful() && data != null) {
                        AdServiceLocator.getConfigManager().saveConfig(zoneId, data);
                    }
                } catch (Exception e) {
                    AdLogger.networkLogger.warn(String.format("zone[%s] info unreadable: %s", zoneId, e.getLocalizedMessage()));
                }
                // Runs after any response, readable or not, so every fetch is followed by an ad
                // request.
                requestAd();
            }
        };
        new RequestSender(request).send();
    }

    public void requestAd() {
        ((AdxAdLoader) AdServiceLocator.getAdCache()).requestAd(zoneId);
    }
}
