package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.milliam.utils.LogUtils;

/**
 * The mediation layer's database, with the table of ad records that AdStorage keeps.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    static final String TABLE_AD_RECORD = "ad_record";
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        // Version 1 with an empty onUpgrade: changing the schema needs a new version and upgrade
        // code, or existing installs keep the old table.
        super(context, "mediation.db", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so an activity passed in is not held by the
            // singleton.
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_AD_RECORD
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, data TEXT, retry_count INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The number of rows deleted; 0 when SQLite refuses the statement. */
    public int delete(String table, String where, String[] args) {
        try {
            return getWritableDatabase().delete(table, where, args);
        } catch (Exception e) {
            LogUtils.log(TABLE_AD_RECORD, "delete failed: " + e);
            return 0;
        }
    }
}
