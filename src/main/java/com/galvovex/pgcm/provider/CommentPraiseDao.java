/*
 * Reads and writes one comment's praise count in the newscommentlib table through NewsDbHelper.
 * Each method gets its own database handle from the helper and closes it before returning, so
 * callers need no open or close calls. The db field only holds the handle for the length of one
 * call.
 */
package com.galvovex.pgcm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;

/**
 * @ClassName: CommentPraiseDao
 * @Description: CommentPraiseDao数据访问对象(存储于数据库)
 */
public class CommentPraiseDao {

    private NewsDbHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private Context context = null;

    public CommentPraiseDao(Context context) {
        this.context = context;
        dbHelper = new NewsDbHelper(context);
    }

    /**
     * Calls insert, not update, so each call adds a new row holding only the comment ID and the
     * count. It returns true when SQLite gives back a positive row ID; insert returns -1 on
     * failure.
     */
    public boolean updatePraise(int id, int countPraise) {
        db = dbHelper.getWritableDatabase();
        ContentValues args = new ContentValues();
        args.put(NewsCommentColumns.NEWS_COMMENT_ID, id);
        args.put(NewsCommentColumns.NEWS_COMMENT_GREAT, countPraise);
        long result = db.insert("newscommentlib", null, args);
        db.close();
        return result > 0;
    }


    /**
     * 获取赞数
     *
     * @param id 评论ID
     * @return 赞数，没有记录时为0
     */
    public int getPraiseCount(int id) {
        db = dbHelper.getReadableDatabase();
        TopicDiscussContentResponse sub = new TopicDiscussContentResponse();
        String where = NewsCommentColumns.NEWS_COMMENT_ID + " = " + id;
        // The numeric ID is written straight into the selection text. When several rows share the
        // ID, moveToFirst reads whichever row the query returns first.
        Cursor cursor = db.query("newscommentlib", NewsCommentColumns.columns, where, null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            sub.setDiscussID(cursor.getInt(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_ID)));
            sub.setPraiseCount(cursor.getInt(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_GREAT)));
        } else {
            sub = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        // sub is null only when no row matched, so a comment with no stored row reads as 0
        // praises.
        return (sub != null) ? sub.getPraiseCount() : 0;

    }
}
