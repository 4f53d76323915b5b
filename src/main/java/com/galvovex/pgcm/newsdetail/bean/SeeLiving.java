/*
 * Serializable carrier of a live broadcast's ids, title, content and publish time, all kept as
 * strings.
 */
package com.galvovex.pgcm.newsdetail.bean;

import java.io.Serializable;

/**
 * 一场直播的入口信息：直播稿件 id、关联 id、标题、简介和发布时间（列表页传给直播详情页）。
 */
public class SeeLiving implements Serializable {

    public String fileId;
    public String linkID;
    public String title;
    public String content;
    public String publishtime;
}
