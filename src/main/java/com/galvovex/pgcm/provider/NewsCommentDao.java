/*
 * Stores and fetches a single news comment in newscommentlib, mapping the fields of
 * NewsComment.ListEntity to the names in NewsCommentColumns. Like CommentPraiseDao, it gets a
 * handle from the helper on each call and closes it before returning. The article ID, article
 * title and attribute columns are neither written nor read here.
 */
package com.galvovex.pgcm.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvovex.pgcm.comment.bean.NewsComment;

/**
 * @ClassName: NewsCommentDao
 * @Description: NewsCommentDao数据访问对象(存储于数据库)
 */
public class NewsCommentDao {

    private NewsDbHelper dbHelper = null;
    private SQLiteDatabase db = null;
    private Context context = null;

    public NewsCommentDao(Context context) {
        this.context = context;
        dbHelper = new NewsDbHelper(context);
    }

    /**
     * Writes the ID, content, user name, create time and praise count. Returns true when insert
     * gives a positive row ID and false on -1.
     */
    public boolean insert(NewsComment.ListEntity obj) {
        db = dbHelper.getWritableDatabase();

        ContentValues args = new ContentValues();
        args.put(NewsCommentColumns.NEWS_COMMENT_ID, obj.getCommentID());
        args.put(NewsCommentColumns.NEWS_COMMENT_CONTENT, obj.getContent());
        args.put(NewsCommentColumns.NEWS_COMMENT_USERNAME, obj.getUserName());
        args.put(NewsCommentColumns.NEWS_COMMENT_COMMENTTIME, obj.getCreateTime());
        args.put(NewsCommentColumns.NEWS_COMMENT_GREAT, obj.getCountPraise());
        long result = db.insert("newscommentlib", null, args);
        db.close();

        return result > 0;
    }

    /**
     * Looks the comment up by numeric ID and copies the first matching row into a new entity.
     * Returns null when no row matches.
     */
    public NewsComment.ListEntity query(int id) {
        db = dbHelper.getReadableDatabase();

        NewsComment.ListEntity sub = new NewsComment.ListEntity();
        String where = NewsCommentColumns.NEWS_COMMENT_ID + " = " + id;

        Cursor cursor = db.query("newscommentlib", NewsCommentColumns.columns, where, null, null, null, null);

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Columns are found by name, so only their presence in the projection matters, not
            // their position.
            sub.setCommentID(cursor.getInt(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_ID)));
            sub.setContent(cursor.getString(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_CONTENT)));
            sub.setUserName(cursor.getString(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_USERNAME)));
            sub.setCreateTime(cursor.getString(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_COMMENTTIME)));
            sub.setCountPraise(cursor.getInt(cursor.getColumnIndex(NewsCommentColumns.NEWS_COMMENT_GREAT)));
        } else {
            sub = null;
        }
        if (cursor != null) {
            cursor.close();
        }

        // The cursor is closed before the database handle it was read from.
        db.close();
        return sub;
    }

}
