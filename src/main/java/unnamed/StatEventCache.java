/*
 * Keeps analytics events in three in-memory Vectors, one for each LoadMode (now, lazy, common),
 * backed by the DBTable4Event SQLite table. addEvent inserts a row and appends the event to its
 * queue, peekEvents copies the front of a queue without removing anything, and removeEvent drops
 * an event from memory and deletes its row. Whenever every queue is empty and caching is enabled,
 * loadValidData refills the queues with up to 1000 of the newest rows. Each Vector is synchronized
 * on its own, but no lock covers several queues together.
 */
package unnamed;

import ads.config.AdLogger;
import app.stats.LoadMode;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONObject;

public class StatEventCache {
    /**
     * When this is false, loadValidData never reads the database, though addEvent still writes
     * rows.
     */
    public boolean enabled;
    public EventDbManager dbHelper;
    public Vector<StatEvent> commonEvents = new Vector<>();
    public Vector<StatEvent> nowEvents = new Vector<>();
    public Vector<StatEvent> lazyEvents = new Vector<>();
    public static StatEventCache instance;

    public StatEventCache(Context context, boolean enabled) {
        dbHelper = EventDbManager.getInstance(context);
        this.enabled = enabled;
        // Fills the queues from rows stored by earlier runs.
        loadValidData();
    }

    /**
     * A null or unknown mode counts as zero.
     */
    public int countEvents(LoadMode type) {
        if (LoadMode.lazy == type) {
            return lazyEvents.size();
        } else if (LoadMode.now == type) {
            return nowEvents.size();
        } else if (LoadMode.common == type) {
            return commonEvents.size();
        }
        return 0;
    }

    public Vector<StatEvent> peekEvents(LoadMode eventType, int maxItem) {
        Vector<StatEvent> peekList = new Vector<>();
        // A negative limit gives an empty list, and so does zero, since subList(0, 0) is empty.
        if (maxItem < 0) {
            return peekList;
        }
        if (LoadMode.lazy == eventType) {
            if (lazyEvents.size() > maxItem) {
                // The result is a new Vector holding the same event references. For example, 7
                // lazy events with maxItem 5 returns the first five.
                peekList.addAll(lazyEvents.subList(0, maxItem));
            } else {
                if (lazyEvents.size() <= 0) {
                    return peekList;
                }
                peekList.addAll(lazyEvents);
            }
        } else if (LoadMode.now == eventType) {
            if (nowEvents.size() > maxItem) {
                peekList.addAll(nowEvents.subList(0, maxItem));
            } else {
                if (nowEvents.size() <= 0) {
                    return peekList;
                }
                peekList.addAll(nowEvents);
            }
        } else if (LoadMode.common == eventType) {
            if (commonEvents.size() > maxItem) {
                peekList.addAll(commonEvents.subList(0, maxItem));
            } else {
                if (commonEvents.size() <= 0) {
                    return peekList;
                }
                peekList.addAll(commonEvents);
            }
        }
        return peekList;
    }

    public void removeEvent(StatEvent event) {
        if (event == null) {
            return;
        }
        // The event's own type field picks the queue, and Vector.remove drops the first element
        // equal to the event.
        if (event.type == LoadMode.common) {
            commonEvents.remove(event);
        } else if (event.type == LoadMode.now) {
            nowEvents.remove(event);
        } else if (event.type == LoadMode.lazy) {
            lazyEvents.remove(event);
        }
        // The row is deleted by id even when the event was in none of the queues.
        dbHelper.delete(event.id);
        // Reloads from the database only when this removal emptied every queue.
        loadValidData();
    }

    public StatEvent addEvent(LoadMode type, JSONObject data) {
        if (data == null) {
            return null;
        }
        StatEvent event = new StatEvent(type, data);

        // 将数据持久化到数据库
        long rowId;
        // Synchronizing on dbHelper serializes the inserts made through this manager object.
        synchronized (dbHelper) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.openHelper.getWritableDatabase();
                db.beginTransaction();
                ContentValues values = new ContentValues();
                values.put("type", event.type.value);
                values.put("data", event.data);
                values.put("fail_count", event.failCount);
                values.put("createTime", System.currentTimeMillis());
                // SQLiteDatabase.insert returns -1 on failure, while a thrown exception is mapped
                // to -2 below.
                rowId = db.insert("DBTable4Event", null, values);
                db.setTransactionSuccessful();
                AdLogger.analyticLogger.debug("【insert】 stat data to db:" + event.data);
            } catch (Exception e) {
                AdLogger.analyticLogger.error("【insert】 stat data to db Exception: " + e);
                rowId = -2;
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran, and otherwise rolls
                // the insert back.
                if (db != null && db.inTransaction()) {
                    try {
                        db.endTransaction();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // 添加到内存池
        if (LoadMode.lazy == type) {
            // The event joins its queue even when the insert failed; in that case it keeps its
            // constructed id and null is returned. Any type other than lazy or now, including
            // null, goes to common.
            lazyEvents.add(event);
        } else if (LoadMode.now == type) {
            nowEvents.add(event);
        } else {
            commonEvents.add(event);
        }
        // Only a non-negative row id counts as stored, so -1 and -2 both return null.
        if (rowId >= 0) {
            event.id = rowId;
            return event;
        }
        return null;
    }

    /**
     * 内存为空时从数据库加载最多1000条统计数据到内存
     */
    public final void loadValidData() {
        if (!enabled) {
            return;
        }
        // Any event already in memory skips the reload, so rows that are already loaded are not
        // added twice.
        if (commonEvents.size() + nowEvents.size() + lazyEvents.size() > 0) {
            return;
        }
        ArrayList<StatEvent> list = null;
        if (enabled) {
            list = new ArrayList<>();
            Cursor cursor = null;
            try {
                SQLiteOpenHelper openHelper = dbHelper.openHelper;
                // SQLiteDatabase.query takes its row limit as a string.
                String limit = 1000 + "";
                try {
                    // Rows come newest first by createTime. Beyond 1000 rows, the oldest stay in
                    // the table without being loaded.
                    cursor = openHelper.getReadableDatabase()
                            .query("DBTable4Event", null, null, null, null, null, "createTime DESC", limit);
                } catch (SQLException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A failed query leaves the cursor null, and the queues stay empty.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        StatEvent event = new StatEvent();
                        event.id = cursor.getLong(cursor.getColumnIndex("id"));
                        int typeValue = cursor.getInt(cursor.getColumnIndex("type"));
                        // A stored type of 1 maps to now, 2 maps to lazy, and any other value maps
                        // to common.
                        LoadMode mode = LoadMode.now;
                        if (typeValue != 1) {
                            mode = LoadMode.lazy;
                            if (typeValue != 2) {
                                mode = LoadMode.common;
                            }
                        }
                        event.type = mode;
                        event.data = cursor.getString(cursor.getColumnIndex("data"));
                        event.failCount = cursor.getInt(cursor.getColumnIndex("fail_count"));
                        cursor.getLong(cursor.getColumnIndex("createTime"));
                        list.add(event);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                AdLogger.analyticLogger.error("getValidData Exception!" + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (list == null) {
            return;
        }
        for (StatEvent data : list) {
            if (data == null) {
                return;
            }
            if (data.type == LoadMode.now) {
                nowEvents.add(data);
            } else if (data.type == LoadMode.lazy) {
                lazyEvents.add(data);
            } else {
                commonEvents.add(data);
            }
        }
    }
}
