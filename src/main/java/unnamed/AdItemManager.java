/*
 * Keeps an in-memory cache of ad records split into pending, completed and failed Vectors, backed
 * by AdStorage through one process-wide instance. add() inserts into storage first and caches the
 * record only once it has a non-negative id. Every removal takes the record out of the list chosen
 * by its type, then deletes its storage row by id. When persistence is on and all three lists are
 * empty, loadItems() refills them from up to 1000 stored records, so removing the last cached
 * record can pull in the next batch. Retry counts are raised in memory and written back to
 * storage.
 */
package unnamed;

import report.record.model.type.RecordType;

import android.content.Context;

import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 广告记录对象管理类
 *
 */
public class AdItemManager {
    /**
     * Set once by getInstance(); the context and persistent flag of the first call are kept, and
     * later arguments are ignored.
     */
    private static volatile AdItemManager instance;
    private AdStorage storage;

    /**
     * 是否从存储中加载 item
     */
    private boolean persistent;

    /**
     * Records are placed by their RecordType when added or loaded, and count() sums all three
     * lists.
     */
    private Vector<AdRecord> pendingItems = new Vector<AdRecord>();
    private Vector<AdRecord> completedItems = new Vector<AdRecord>();
    private Vector<AdRecord> failedItems = new Vector<AdRecord>();

    private AdItemManager(Context context, boolean persistent) {
        storage = AdStorage.getInstance(context);
        this.persistent = persistent;
        loadItems();
    }

    /**
     * Only reloads when the cache is completely empty, so it is cheap to call after every
     * remove(). Records whose type is neither COMPLETED nor FAILED land in pending. A null entry
     * stops loading, and the records after it are not read.
     */
    private void loadItems() {
        if (!persistent) return;

        if (count() > 0) return;

        List<AdRecord> items = null;
        if (persistent) {
            items = storage.queryLimit(1000);
        }

        if (items != null) {
            for (AdRecord item : items) {
                if (item == null) return;

                Vector<AdRecord> list = null;
                if (item.getType() == RecordType.COMPLETED) {
                    list = completedItems;
                } else if (item.getType() == RecordType.FAILED) {
                    list = failedItems;
                } else {
                    list = pendingItems;
                }

                list.add(item);
            }
        }
    }

    /**
     * Increments the in-memory count before writing it, so the object holds the new value even if
     * the storage update returns false.
     */
    private boolean retryItem(AdRecord item) {
        if (item == null) return false;

        item.setRetryCount(item.getRetryCount() + 1);
        return storage.updateRetryCount(item.getId(), item.getRetryCount());
    }

    /**
     * Double-checked locking on the volatile field gives a single instance across threads.
     */
    public static AdItemManager getInstance(Context context, boolean persistent) {
        if (instance == null) {
            synchronized (AdItemManager.class) {
                if (instance == null) {
                    instance = new AdItemManager(context, persistent);
                }
            }
        }

        return instance;
    }

    /**
     * The storage result of each update is discarded, and null entries are skipped by retryItem().
     * The list itself must not be null.
     */
    public void retryAll(List<AdRecord> items) {
        for (AdRecord item : items) {
            retryItem(item);
        }
    }

    public int count() {
        return pendingItems.size() + completedItems.size() + failedItems.size();
    }

    /**
     * Any other type, including null, counts as 0.
     */
    public int countByType(RecordType type) {
        Vector<AdRecord> list = null;
        if (RecordType.FAILED == type) {
            list = failedItems;
        } else if (RecordType.COMPLETED == type) {
            list = completedItems;
        } else if (RecordType.PENDING == type) {
            list = pendingItems;
        } else {
            return 0;
        }

        return list.size();
    }

    /**
     * Returns null for null data, or when storage returns a negative id; in both cases nothing is
     * cached. A type other than FAILED or COMPLETED, null included, is cached as pending.
     */
    public AdRecord add(RecordType type, JSONObject data) {
        if (data == null) return null;

        AdRecord item = new AdRecord(type, data);

        long id = storage.insert(item);

        Vector<AdRecord> list = null;
        if (RecordType.FAILED == type) {
            list = failedItems;
        } else if (RecordType.COMPLETED == type) {
            list = completedItems;
        } else {
            list = pendingItems;
        }

        // The storage id is set before caching so that remove() can later delete the row by that
        // same id.
        if (id >= 0) {
            item.setId(id);
            list.add(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Returns a new Vector copied from the head of the matching list, so callers may pass it to
     * removeAll() while the cache changes. Example: with 5 failed records and limit 3, subList(0,
     * 3) copies the first three. A limit of 0 yields an empty result, and a negative limit or an
     * unknown type returns empty at once.
     */
    public Vector<AdRecord> getItems(RecordType type, int limit) {
        Vector<AdRecord> result = new Vector<AdRecord>();
        if (limit < 0) return result;

        List<AdRecord> list = null;
        if (RecordType.FAILED == type) {
            if (failedItems.size() > limit) list = failedItems.subList(0, limit);
            else if (failedItems.size() > 0) list = failedItems;
            else return result;
        } else if (RecordType.COMPLETED == type) {
            if (completedItems.size() > limit) list = completedItems.subList(0, limit);
            else if (completedItems.size() > 0) list = completedItems;
            else return result;
        } else if (RecordType.PENDING == type) {
            if (pendingItems.size() > limit) list = pendingItems.subList(0, limit);
            else if (pendingItems.size() > 0) list = pendingItems;
            else return result;
        } else return result;

        result.addAll(list);
        return result;
    }

    /**
     * Searches pending, then completed, then failed, and removes only the first record with this
     * id. An unmatched id touches neither the cache nor storage. Returning right after remove()
     * means the Vector's iterator is never advanced after its list changed, which avoids
     * ConcurrentModificationException.
     */
    public void removeById(long _id) {
        for (AdRecord item : pendingItems) {
            if (item != null && _id == item.getId()) {
                remove(item);
                return;
            }
        }

        for (AdRecord item : completedItems) {
            if (item != null && _id == item.getId()) {
                remove(item);
                return;
            }
        }

        for (AdRecord item : failedItems) {
            if (item != null && _id == item.getId()) {
                remove(item);
                return;
            }
        }
    }

    /**
     * The list is picked from the record's current type, and Vector.remove matches with equals().
     * For any other type only the storage row is deleted. loadItems() runs last so that an emptied
     * cache is refilled from storage.
     */
    public void remove(AdRecord item) {
        if (item == null) return;

        Vector<AdRecord> list = null;
        if (item.getType() == RecordType.PENDING) {
            list = pendingItems;
            list.remove(item);
        } else if (item.getType() == RecordType.COMPLETED) {
            list = completedItems;
            list.remove(item);
        } else if (item.getType() == RecordType.FAILED) {
            list = failedItems;
            list.remove(item);
        }

        storage.deleteById(item.getId());
        loadItems();
    }

    public void removeAll(List<AdRecord> items) {
        if (items == null || items.size() == 0) return;
        for (AdRecord item : items) {
            remove(item);
        }
    }

    /**
     * The labelled continue leaves the inner iteration as soon as remove() has changed a list,
     * then moves on to the next id.
     */
    public void removeByIds(long[] ids) {
        if (ids == null || ids.length == 0) return;
        // 每个 id 只移除找到的第一条记录
        nextId:
        for (long _id : ids) {
            for (AdRecord item : pendingItems) {
                if (item != null && _id == item.getId()) {
                    remove(item);
                    continue nextId;
                }
            }

            for (AdRecord item : completedItems) {
                if (item != null && _id == item.getId()) {
                    remove(item);
                    continue nextId;
                }
            }

            for (AdRecord item : failedItems) {
                if (item != null && _id == item.getId()) {
                    remove(item);
                    continue nextId;
                }
            }
        }
    }
}
