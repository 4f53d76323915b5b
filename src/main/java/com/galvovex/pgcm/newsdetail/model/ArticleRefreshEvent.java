/*
 * Carries one article-refresh or gallery-open notice from one screen to another as plain values.
 * newsId, columnId, needRefresh and success are public and can be changed after construction;
 * from, title, position and imageList are set only by the constructor and read through getters.
 */
package com.galvovex.pgcm.newsdetail.model;

import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

/**
 * 文章刷新/图集打开事件：稿件、栏目、来源、标题、图片位置和图片列表。
 */
public class ArticleRefreshEvent {

    public int newsId;
    public int columnId;
    /**
     * needRefresh and success are not set by the constructor and start as false until a sender
     * assigns them.
     */
    public boolean needRefresh;
    public boolean success;
    private String from;
    private String title;
    private int position;
    /**
     * The constructor stores the caller's list itself, not a copy, so later changes to that list
     * show through getImageList.
     */
    private ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageList;

    public ArticleRefreshEvent(int newsId, int columnId, String from, String title, int position,
                               ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> imageList) {
        this.newsId = newsId;
        this.columnId = columnId;
        this.from = from;
        this.title = title;
        this.position = position;
        this.imageList = imageList;
    }

    public int getNewsId() {
        return newsId;
    }

    public String getFrom() {
        return from;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> getImageList() {
        return imageList;
    }
}
