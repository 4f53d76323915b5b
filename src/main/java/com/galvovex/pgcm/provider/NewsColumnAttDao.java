/*
 * Keeps one version number for each pair of site ID and column attribute type in newscolumnattlib.
 * The handle is managed by the caller: open() must run before insert, delete, query, save or
 * update, because they use the db field directly and throw NullPointerException while it is null.
 * close() releases the database and the helper. save() ties the rest together and picks insert, a
 * version-checked update, or delete followed by insert.
 */
package com.galvovex.pgcm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.pgcm.bean.NewsColumnAttBean;

public class NewsColumnAttDao {

    private NewsDbHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private Context context = null;

    public NewsColumnAttDao(Context context) {
        this.context = context;
    }

    /**
     * Both fields keep their references after closing, and open() only creates objects when a
     * field is null.
     */
    public void close() {
        if (db != null) {
            db.close();
        }
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    public boolean insert(NewsColumnAttBean obj) {
        ContentValues args = new ContentValues();
        args.put("NEWS_SITEID", obj.getNewsSiteId());
        args.put("NEWS_COLUMN_ATT_TYPE", obj.getNewsColumnAttType());
        args.put("NEWS_COLUMN_ATT_VERSION", obj.getNewsColumnAttVersion());
        // Returns true when insert gives a positive row ID. It returns false on the -1 failure
        // value.
        return db.insert("newscolumnattlib", null, args) > 0;
    }

    /**
     * 按站点和栏目属性类型删除记录
     *
     * @param siteId 站点ID
     * @param type   栏目属性类型
     * @return 是否删除成功
     */
    public boolean delete(int siteId, int type) {
        // Both integers are formatted into the WHERE text. The result is true only when at least
        // one row was removed.
        String where = "NEWS_COLUMN_ATT_TYPE = " + type + " and NEWS_SITEID = " + siteId;
        return db.delete("newscolumnattlib", where, null) > 0;
    }

    /**
     * Creates the helper and a writable handle only on the first call; later calls reuse them.
     */
    public void open() {
        if (dbHelper == null) {
            dbHelper = new NewsDbHelper(context);
        }

        if (db == null) {
            db = dbHelper.getWritableDatabase();
        }

    }

    public NewsColumnAttBean query(int siteId, int type) {

        NewsColumnAttBean sub = new NewsColumnAttBean();
        String where = "NEWS_COLUMN_ATT_TYPE = " + type + " and NEWS_SITEID = " + siteId;

        // Values are read by position, not by name. This relies on NewsColumnAttColumns.columns
        // listing site ID, type and version at indexes 1, 2 and 3.
        Cursor cursor = db.query("newscolumnattlib", NewsColumnAttColumns.columns, where, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            sub.setNewsColumnAttType(cursor.getInt(2));
            sub.setNewsSiteId(cursor.getInt(1));
            sub.setNewsColumnAttVersion(cursor.getInt(3));
        } else {
            // A null result means no stored row, and save() uses it to choose insert.
            sub = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        return sub;
    }

    /**
     * Trace: with no stored row the bean is inserted. When the stored version equals seed, nothing
     * is written. Otherwise the row is updated on the condition that its version is still the
     * stored one; if that changes no row, the pair is deleted and inserted again. Example: stored
     * version 3, seed 5 and bean version 5 update the row WHERE version = 3, setting it to 5. seed
     * is compared with the stored version, not with the bean's.
     */
    public void save(NewsColumnAttBean newsColumnAttBean, long seed) {
        if(newsColumnAttBean == null){
            return;
        }
        NewsColumnAttBean queryResult = query(newsColumnAttBean.getNewsSiteId(), newsColumnAttBean.getNewsColumnAttType());
        if(queryResult == null){
            insert(newsColumnAttBean);
        }else{
            long version = queryResult.getNewsColumnAttVersion();
            if(version == seed)
                return;

            if(!update(newsColumnAttBean, version)) {
                if(delete(queryResult.getNewsSiteId(), queryResult.getNewsColumnAttType())){
                    insert(newsColumnAttBean);
                }
            }
        }
    }

    /**
     * Because versionSeed is part of the WHERE clause, only a row whose stored version equals
     * versionSeed changes. The method returns false when no such row exists.
     */
    public boolean update(NewsColumnAttBean obj, long versionSeed) {
        ContentValues args = new ContentValues();
        args.put("NEWS_SITEID", obj.getNewsSiteId());
        args.put("NEWS_COLUMN_ATT_TYPE", obj.getNewsColumnAttType());
        args.put("NEWS_COLUMN_ATT_VERSION", obj.getNewsColumnAttVersion());
        String where = "NEWS_SITEID = " + obj.getNewsSiteId() + " and "
                + "NEWS_COLUMN_ATT_TYPE = " + obj.getNewsColumnAttType() + " and "
                + "NEWS_COLUMN_ATT_VERSION = " + versionSeed;

        return db.update("newscolumnattlib", args, where, null) > 0;
    }
}
