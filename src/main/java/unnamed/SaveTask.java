package unnamed;

import ads.config.AdLogger;
import app.ad.playable.AdServiceLocator;
import app.util.crypto.AesCrypto;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one field of a package's record: {encrypted package: {field: value, ...}, ...}.
 */
public class SaveTask<T> {
    public StoreRequest<T> request;
    public String target;

    public SaveTask(StoreRequest<T> request) {
        this.request = request;
    }

    public void execute() {
        // target must be set before execute. Its encrypted form is the record's key, the same key
        // ReadTask reads.
        RecordStore store = AdServiceLocator.createRecordStore(request.recordsName, request.recordName);
        try {
            String text = store.read();
            // With no stored text, the records start as an empty map.
            JSONObject records = text != null ? new JSONObject(text) : new JSONObject();
            String key = AesCrypto.encrypt(target);
            JSONObject record = records.optJSONObject(key);
            if (record == null) {
                record = new JSONObject();
                // put keeps the reference, so the field added below ends up inside this map.
                records.put(key, record);
            }
            record.put(request.holder.key, request.holder.value);
            // The whole map is written back on each save.
            store.write(records.toString());
        } catch (JSONException e) {
            // On error nothing is written, and the stored records stay as they were.
            AdLogger.installLogger.error(String.format("cannot save %s for pkg[%s]: %s", request.holder.key, target, e));
        }
    }
}
