package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The stat database, one per application context, with the DBTable4Event table.
 */
public class EventDbManager {
    public static EventDbManager instance;
    public Context context;
    public SQLiteOpenHelper openHelper;

    public static synchronized EventDbManager getInstance(Context context) {
        // Compared by identity: a different context object replaces the instance, with a new
        // helper on the same database file.
        if (instance == null || instance.context != context) {
            instance = new EventDbManager(context);
        }
        return instance;
    }

    public EventDbManager(Context context) {
        this.context = context;
        this.openHelper = new SQLiteOpenHelper(context, "pangu_stat.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE DBTable4Event (id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, data TEXT, fail_count INTEGER, createTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Returns 0 or 1, since id is the primary key.
     */
    public synchronized int delete(long id) {
        return openHelper.getWritableDatabase().delete("DBTable4Event", "id=?", new String[]{String.valueOf(id)});
    }
}
