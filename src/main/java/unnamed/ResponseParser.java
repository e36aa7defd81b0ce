package unnamed;

import app.ad.model2.PanguAdWrapper;
import app.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the exchange's answer {"code", "msg", "request_id", "data": [one object per impression]}
 * from result.text. Only wrappers with a chosen ad are kept, stamped with the request's id and
 * times; data stays null when none is left.
 */
public class ResponseParser {
    public HttpResult<List<PanguAdWrapper>> result;
    public long startAt;
    public String requestId;

    public ResponseParser(HttpResult<List<PanguAdWrapper>> result) {
        this.result = result;
    }

    public void parse() throws JSONException {
        // A text that is not a JSON object throws JSONException to the caller, and the result's
        // fields stay as they were.
        JSONObject body = new JSONObject(result.text);
        result.code = body.optInt("code");
        result.message = body.optString("msg");
        // The answer's request_id wins; the id that was sent is used only when the answer gives
        // none.
        result.requestId = body.optString("request_id", requestId);
        JSONArray items = body.optJSONArray("data");
        List<PanguAdWrapper> wrappers = new ArrayList<>();
        for (int i = 0; items != null && i < items.length(); i++) {
            PanguAdWrapper wrapper = PanguAdWrapper.parse(items.optJSONObject(i));
            if (wrapper == null || wrapper.theAd == null) {
                continue;
            }
            // Each wrapper gets the id that was sent, not the answer's request_id.
            wrapper.requestId = requestId;
            wrapper.reqAt = startAt;
            // Taken per wrapper while parsing, so fillAt is not before reqAt when startAt was set
            // before sending.
            wrapper.fillAt = System.currentTimeMillis();
            wrappers.add(wrapper);
        }
        // When no wrapper is left, data keeps its earlier value.
        if (!wrappers.isEmpty()) {
            result.data = wrappers;
        }
    }
}
