/*
 * Holds the column names of the newscommentlib table, shared by CommentPraiseDao and
 * NewsCommentDao. columns is the full projection that both pass to query, so a column added here
 * is fetched by every lookup. Both DAOs read values by name through getColumnIndex, so the order
 * of the array does not affect them.
 */
package com.galvovex.pgcm.provider;

import android.provider.BaseColumns;

/**
 * @描述 NewsComment数据库column
 */
public class NewsCommentColumns implements BaseColumns {
    /**
     * This value equals BaseColumns._ID, the row-ID column name Android cursor adapters expect.
     */
    public static final String EXTRACOLUMN = "_id";
    public static final String NEWS_COMMENT_ID = "NEWS_COMMENT_ID";
    public static final String NEWS_COMMENT_CONTENT = "NEWS_COMMENT_CONTENT";
    public static final String NEWS_COMMENT_USERNAME = "NEWS_COMMENT_USERNAME";
    public static final String NEWS_COMMENT_COMMENTTIME = "NEWS_COMMENT_COMMENTTIME";
    public static final String NEWS_COMMENT_GREAT = "NEWS_COMMENT_GREAT";
    public static final String NEWS_COMMENT_ARTICLEID = "NEWS_COMMENT_ARTICLEID";
    public static final String NEWS_COMMENT_ARTICLETITLE = "NEWS_COMMENT_ARTICLETITLE";
    public static final String NEWS_COMMENT_ATTR = "NEWS_COMMENT_ATTR";

    public static final String[] columns = {
            EXTRACOLUMN,
            NEWS_COMMENT_ID,
            NEWS_COMMENT_CONTENT,
            NEWS_COMMENT_USERNAME,
            NEWS_COMMENT_COMMENTTIME,
            NEWS_COMMENT_GREAT,
            NEWS_COMMENT_ARTICLEID,
            NEWS_COMMENT_ARTICLETITLE,
            NEWS_COMMENT_ATTR
    };
}
