/*
 * Plain mutable record of one column-attribute version, keyed by site ID and attribute type, with
 * a get/set pair for each field and no parsing of its own.
 */
package com.galvovex.pgcm.bean;

/**
 * 栏目属性版本记录：站点ID、栏目属性类型与版本号（存于 newscolumnattlib）。
 */
public class NewsColumnAttBean {

    private int newsSiteId;
    private int newsColumnAttType;
    /**
     * Held as a long, so version values beyond the int range still fit without overflow.
     */
    private long newsColumnAttVersion;

    public int getNewsSiteId() {
        return newsSiteId;
    }

    public void setNewsSiteId(int newsSiteId) {
        this.newsSiteId = newsSiteId;
    }

    public int getNewsColumnAttType() {
        return newsColumnAttType;
    }

    public void setNewsColumnAttType(int newsColumnAttType) {
        this.newsColumnAttType = newsColumnAttType;
    }

    public long getNewsColumnAttVersion() {
        return newsColumnAttVersion;
    }

    public void setNewsColumnAttVersion(long newsColumnAttVersion) {
        this.newsColumnAttVersion = newsColumnAttVersion;
    }
}
