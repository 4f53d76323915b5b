/*
 * Holds an article's engagement counts and the user's own praise and collect flags. Gson fills it
 * from a JSON object whose keys match the field names, and callers read and update it through
 * getters and setters.
 */
package com.galvovex.pgcm.newsdetail.bean;

import com.google.gson.Gson;
import java.io.Serializable;

/**
 * 文章统计数：点赞、评论、分享、收藏、阅读。
 */
public class ArticalStatCountBean implements Serializable {

    private int countPraise;
    /**
     * Per-user flag kept as an int, like isCollect and closeShare, so the JSON has to send a
     * number here.
     */
    private int isPraise;
    private int countDiscuss;
    private int isCollect;
    private int countShare;
    private int closeShare;
    /**
     * The read count is a String here, unlike the int countClick of ArticleStatDyBean, so Gson
     * accepts either a JSON number or a JSON string and stores it as text.
     */
    private String countClick;
    private double statProgress;

    /**
     * Keys missing from the JSON leave the ints at 0, countClick null and statProgress 0.0.
     */
    public static ArticalStatCountBean objectFromData(String str) {
        return new Gson().fromJson(str, ArticalStatCountBean.class);
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getCountShare() {
        return countShare;
    }

    public void setCountShare(int countShare) {
        this.countShare = countShare;
    }

    public int getCloseShare() {
        return closeShare;
    }

    public void setCloseShare(int closeShare) {
        this.closeShare = closeShare;
    }

    public String getCountClick() {
        return countClick;
    }

    public void setCountClick(String countClick) {
        this.countClick = countClick;
    }

    public double getStatProgress() {
        return statProgress;
    }

    public void setStatProgress(double statProgress) {
        this.statProgress = statProgress;
    }
}
