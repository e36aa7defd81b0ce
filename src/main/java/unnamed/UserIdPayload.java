package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UserIdPayload {

    public String userId;

    /**
     * 将 json 对象格式化成 string
     */
    public String toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("user_id", userId);
            return jsonObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static class Builder {

        public String userId;

        public Builder setFlag(boolean isCache) {
            return this;
        }

        public UserIdPayload build() {
            UserIdPayload payload = new UserIdPayload();
            payload.userId = this.userId;
            return payload;
        }

    }

}
