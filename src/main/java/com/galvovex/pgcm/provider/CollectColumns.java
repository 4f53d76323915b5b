/*
 * Names the columns of the collect table as constants and lists them in a fixed projection order.
 * EXTRACOLUMN holds the same "_id" name as BaseColumns._ID, so the row id goes by that standard
 * column name.
 */
package com.galvovex.pgcm.provider;

import android.provider.BaseColumns;

/**
 * @描述 Collect数据库column
 */
public class CollectColumns implements BaseColumns {
    public static final String EXTRACOLUMN = "_id";
    /**
     * Each constant is the literal column name used in queries. Renaming one changes what every
     * query through PROJECTION asks the table for.
     */
    public static final String COLLECT_TITLE = "COLLECT_TITLE";
    public static final String COLLECT_ABSTRACT = "COLLECT_ABSTRACT";
    public static final String COLLECT_ICON = "COLLECT_ICON";
    public static final String COLLECT_MIDDLE_PIC = "COLLECT_MIDDLE_PIC";
    public static final String COLLECT_URL = "COLLECT_URL";
    public static final String COLLECT_TIME = "COLLECT_TIME";
    public static final String COLLECT_NEWS_ID = "COLLECT_NEWS_ID";
    public static final String COLLECT_SHARE_URL = "COLLECT_SHARE_URL";
    public static final String COLLECT_PARENT_COLUMN_ID = "COLLECT_PARENT_COLUMN_ID";
    public static final String COLLECT_COLUMN_ID = "COLLECT_COLUMN_ID";
    public static final String COLLECT_ACTIVE_TIME = "COLLECT_ACTIVE_TIME";
    public static final String COLLECT_DATATYPE = "COLLECT_DATATYPE";
    public static final String COLLECT_EXTPROPERTY = "COLLECT_EXTPROPERTY";

    /**
     * MyCollectFragment reads the cursor by position, so the order here is the order it expects.
     */
    public static final String[] PROJECTION = {
            EXTRACOLUMN,
            COLLECT_TITLE,
            COLLECT_ABSTRACT,
            COLLECT_ICON,
            COLLECT_MIDDLE_PIC,
            COLLECT_URL,
            COLLECT_TIME,
            COLLECT_NEWS_ID,
            COLLECT_SHARE_URL,
            COLLECT_PARENT_COLUMN_ID,
            COLLECT_COLUMN_ID,
            COLLECT_ACTIVE_TIME,
            COLLECT_DATATYPE,
            COLLECT_EXTPROPERTY
    };
}
