package unnamed;

import app.ad.playable.AdServiceLocator;
import app.util.crypto.AesCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads one field of a package's record into the holder, or the default when it is missing. The
 * record's key is the encrypted package name (target).
 */
public class ReadTask<T> {
    public StoreRequest<T> request;
    public T def;
    public String target;

    public ReadTask(StoreRequest<T> request, T def) {
        this.request = request;
        this.def = def;
    }

    @SuppressWarnings("unchecked")
    public void execute() {
        ValueHolder<T> holder = request.holder;
        // The default is set first, so it remains when the store is empty, the record or field is
        // missing, or the JSON cannot be read.
        holder.value = def;
        String text = AdServiceLocator.createRecordStore(request.recordsName, request.recordName).read();
        if (text == null) {
            return;
        }
        try {
            // target must be set before execute. The key is its encrypted form, the same key
            // SaveTask writes.
            JSONObject record = new JSONObject(text).optJSONObject(AesCrypto.encrypt(target));
            Object value = record != null ? record.opt(holder.key) : null;
            // JSON gives back an Integer for a small long
            if (value instanceof Number && def instanceof Long) {
                value = ((Number) value).longValue();
            }
            if (value != null) {
                // Unchecked cast: a stored value whose type differs from T fails only where
                // holder.value is used as T.
                holder.value = (T) value;
            }
        } catch (JSONException ignored) {
            // unreadable records count as missing
        }
    }
}
