/*
 * Keeps recommendation payloads in recommendlib, each stored with an ID and a timestamp, and reads
 * them back newest first. insert and deleteOldest open a handle and close it on each call.
 * getRecordData and count2 get a handle and close only their cursor.
 */
package com.galvovex.pgcm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class RecommendDao {

    private NewsDbHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private Context context = null;

    public RecommendDao(Context context) {
        this.context = context;
        dbHelper = new NewsDbHelper(context);
    }

    /**
     * Any exception, including one from getWritableDatabase, is printed and reported as false.
     */
    public boolean insert(int id, Long time, String data) {
        try {
            db = dbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("REC_ID", id);
            args.put("REC_DATA", data);
            args.put("REC_TIME", time);

            long result = db.insert("recommendlib", null, args);
            db.close();
            return result > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除时间最早的推荐记录
     */
    public boolean deleteOldest() {
        db = dbHelper.getWritableDatabase();
        // Deletes every row whose REC_TIME equals the smallest timestamp, so rows that tie are
        // removed together. On an empty table nothing matches and the method returns false.
        String where = "REC_TIME in (select min(REC_TIME) from recommendlib)";
        long result = db.delete("recommendlib", where, null);
        db.close();
        return result > 0;
    }

    /**
     * 获取推荐数据
     *
     * @param start 按时间倒序的第几条记录（从1开始）
     * @return 推荐数据，没有时返回空串
     */
    public String getRecordData(int start) {
        // The query uses LIMIT start and OFFSET start - 1, so skipping start - 1 rows lands on the
        // start-th newest row. Example: start 3 gives LIMIT 3 OFFSET 2, and the third newest row
        // is read first. Only that row is used.
        int cursor_start = start - 1;
        db = dbHelper.getWritableDatabase();
        String sql = "select * from recommendlib order by REC_TIME DESC limit " + start + " OFFSET " + cursor_start;
        Cursor cursor = db.rawQuery(sql, null);
        String response_content = "";
        // The loop reads at most one row and then breaks. With no rows the result stays the empty
        // string.
        while (cursor != null && cursor.getCount() > 0 && cursor.moveToNext()) {
            response_content += cursor.getString(cursor.getColumnIndex("REC_DATA"));
            break;
        }
        if (cursor != null) {
            cursor.close();
        }
        return response_content;
    }

    /**
     * Returns the row count from COUNT(*), narrowing the long to int. It stays 0 when the cursor
     * has no row.
     */
    public int count2() {
        int count = 0;
        db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from recommendlib", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            Long aLong = cursor.getLong(0);
            count = new Long(aLong).intValue();
        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }


}
