package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad request for one impression of a zone (tag_id), which the exchange's answer carries back.
 */
public class AdRequestBody {
    public String zoneId;
    public String requestId;
    public String impId;

    public AdRequestBody(String zoneId, String requestId, String impId) {
        this.zoneId = zoneId;
        this.requestId = requestId;
        this.impId = impId;
    }

    /**
     * The zone goes out as tag_id. Example: zone z1, request r1 and imp i1 give
     * {"request_id":"r1","imp_id":"i1","tag_id":"z1"}. A null field is left out of the body.
     */
    public JSONObject build() throws JSONException {
        JSONObject body = new JSONObject();
        body.put("request_id", requestId);
        body.put("imp_id", impId);
        body.put("tag_id", zoneId);
        return body;
    }
}
