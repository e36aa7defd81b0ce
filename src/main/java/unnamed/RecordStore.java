package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The install records as one JSON text, kept in the prefs file recordsName under recordName.
 */
public class RecordStore {
    public SharedPreferences prefs;
    public String recordName;

    public RecordStore(Context context, String recordsName, String recordName) {
        this.prefs = context.getSharedPreferences(recordsName, Context.MODE_PRIVATE);
        this.recordName = recordName;
    }

    /**
     * Null until something has been written.
     */
    public String read() {
        return prefs.getString(recordName, null);
    }

    /**
     * apply() writes to disk later, but a read right after already sees the new text.
     */
    public void write(String text) {
        prefs.edit().putString(recordName, text).apply();
    }
}
