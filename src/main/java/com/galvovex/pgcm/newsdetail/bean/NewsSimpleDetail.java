/*
 * Serializable holder of an article's ids, title and pic1, with no logic.
 */
package com.galvovex.pgcm.newsdetail.bean;

import java.io.Serializable;

/**
 * 文章的简要信息：稿件、栏目、标题和题图。
 */
public class NewsSimpleDetail implements Serializable {

    public int fileID;
    public int columnID;
    public String title;
    public String pic1;
}
