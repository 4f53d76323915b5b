/*
 * Opens the app's local SQLite file news.db at schema version 1. On first open it creates four
 * tables: comment likes, column attribute versions, recommendation records and question likes.
 * Callers reach the database through the SQLiteOpenHelper methods, and only onCreate makes tables.
 */
package com.galvovex.pgcm.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName: NewsDbHelper
 * @Description: 本地数据库：评论点赞、栏目属性版本、推荐记录、问答点赞
 */
public class NewsDbHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "news.db";
    private static final int DB_VERSION = 1;

    public NewsDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * onCreate runs only when news.db does not exist yet, so these statements shape newly created
     * databases only.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The comment table takes its column names from NewsCommentColumns, and EXTRACOLUMN is its
        // autoincrement key.
        db.execSQL("create table newscommentlib (" + NewsCommentColumns.EXTRACOLUMN + " integer primary key autoincrement, "
                + NewsCommentColumns.NEWS_COMMENT_ID + " integer, " + NewsCommentColumns.NEWS_COMMENT_CONTENT + " text, "
                + NewsCommentColumns.NEWS_COMMENT_USERNAME + " text, " + NewsCommentColumns.NEWS_COMMENT_COMMENTTIME + " text, "
                + NewsCommentColumns.NEWS_COMMENT_GREAT + " integer, " + NewsCommentColumns.NEWS_COMMENT_ARTICLEID + " integer, "
                + NewsCommentColumns.NEWS_COMMENT_ARTICLETITLE + " text, " + NewsCommentColumns.NEWS_COMMENT_ATTR + " text)");
        // The column order here matches NewsColumnAttColumns.columns, which the reading side
        // indexes by position.
        db.execSQL("create table newscolumnattlib (_id integer primary key autoincrement, NEWS_SITEID integer, "
                + "NEWS_COLUMN_ATT_TYPE integer, NEWS_COLUMN_ATT_VERSION integer)");
        // Each table has its own autoincrement _id key in front of its data columns.
        db.execSQL("create table recommendlib (_id integer primary key autoincrement, REC_ID integer, REC_DATA text, REC_TIME integer)");
        db.execSQL("create table " + AskBarQuestionDao.TABLE + " (_id integer primary key autoincrement, QID integer, PRAISE_COUNT integer, DATA text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
