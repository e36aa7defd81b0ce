package unnamed;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StoreBase {

  /** Puts the value under the name; a value JSON cannot hold (NaN, infinity) is left out. */
  protected void putJson(JSONObject o, String name, Object value) {
    try {
      o.put(name, value);
    } catch (JSONException e) {
    }
  }

  /** A date goes in as epoch milliseconds. */
  protected void putJson(JSONObject o, String name, Date value) {
    // A null date throws NullPointerException before anything is put.
    putJson(o, name, (Object) value.getTime());
  }
}
