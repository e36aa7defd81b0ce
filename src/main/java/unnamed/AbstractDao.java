/*
 * Base class for table data access objects. Each subclass names its table and implements query,
 * and every instance shares the DatabaseHelper singleton that it gets in the constructor.
 */
package unnamed;

import android.content.Context;

import java.util.List;

/**
 * 数据操作层抽象
 */

abstract class AbstractDao<T> {

    protected DatabaseHelper helper;

    protected AbstractDao(Context context) {
        helper = DatabaseHelper.getInstance(context);
    }

    public abstract String tableName();

    /**
     * The query gets no selection or arguments, so the limit is the only constraint passed on.
     */
    public List<T> queryLimit(int limit) {
        return query(null, null, com.android.milliam.analy.StringDecoder.decode(""), limit);
    }

    public abstract List<T> query(String selection, String[] args, String orderBy, int limit);

    /**
     * A negative id returns false without touching the database. Otherwise the result is true only
     * when the helper reports at least one deleted row.
     */
    synchronized boolean deleteById(long id) {
        if (id < 0) {
            return false;
        }
        int result = helper.delete(tableName(), com.android.milliam.analy.StringDecoder.decode(""), new String[]{"" + id});
        return result > 0;
    }

}
