package unnamed;

import report.record.model.type.RecordType;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.android.milliam.utils.LogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored ad records, one row each: queue type, JSON data and retry count.
 */
public class AdStorage extends AbstractDao<AdRecord> {
    private static AdStorage instance;

    private AdStorage(Context context) {
        super(context);
    }

    /**
     * The first caller's context is the one kept; contexts passed later are ignored.
     */
    public static synchronized AdStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AdStorage(context);
        }
        return instance;
    }

    @Override
    public String tableName() {
        return DatabaseHelper.TABLE_AD_RECORD;
    }

    @Override
    public List<AdRecord> query(String selection, String[] args, String orderBy, int limit) {
        List<AdRecord> records = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(tableName(), null, selection, args, null, null, orderBy,
                String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // type holds the enum's name(), as insert writes it, so valueOf can read it back.
                AdRecord record = new AdRecord(RecordType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type"))),
                        new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("data"))));
                record.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                record.setRetryCount(cursor.getInt(cursor.getColumnIndexOrThrow("retry_count")));
                records.add(record);
            }
        } catch (Exception e) {
            LogUtils.log(tableName(), "query failed: " + e);
        }
        return records;
    }

    /** The new row's id, or -1 when it was not stored. */
    public long insert(AdRecord record) {
        ContentValues values = new ContentValues();
        // Stored by enum name: renaming a RecordType constant makes older rows unreadable by
        // query.
        values.put("type", record.getType().name());
        values.put("data", record.getData().toString());
        values.put("retry_count", record.getRetryCount());
        return helper.getWritableDatabase().insert(tableName(), null, values);
    }

    public boolean updateRetryCount(long id, int retryCount) {
        ContentValues values = new ContentValues();
        values.put("retry_count", retryCount);
        // True when at least one row had this id.
        return helper.getWritableDatabase().update(tableName(), values, "id = ?", new String[]{String.valueOf(id)}) > 0;
    }
}
