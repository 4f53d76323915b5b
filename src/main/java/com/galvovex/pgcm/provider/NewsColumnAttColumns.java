package com.galvovex.pgcm.provider;

/**
 * @描述 newscolumnattlib 表的列；NewsColumnAttDao 按位置读取：1 站点ID，2 类型，3 版本
 */
public class NewsColumnAttColumns {
    public static final String[] columns = {
            "_id",
            "NEWS_SITEID",
            "NEWS_COLUMN_ATT_TYPE",
            "NEWS_COLUMN_ATT_VERSION"
    };
}
