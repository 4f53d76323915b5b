/*
 * Carries an article's live counts of reads, praises, comments and shares, parsed by Gson from
 * JSON whose keys match the field names.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.google.gson.Gson;
import java.io.Serializable;

/**
 * 文章动态统计（阅读数、点赞数）。
 */
public class ArticleStatDyBean implements Serializable {

    /**
     * Unlike ArticalStatCountBean, the read count is an int, so the JSON value must hold a whole
     * number.
     */
    private int countClick;
    private int countPraise;
    private int countDiscuss;
    private int countShare;

    /**
     * Counts whose keys are missing from the JSON stay at 0.
     */
    public static ArticleStatDyBean objectFromData(String str) {
        return new Gson().fromJson(str, ArticleStatDyBean.class);
    }

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public int getCountShare() {
        return countShare;
    }

    public void setCountShare(int countShare) {
        this.countShare = countShare;
    }
}
