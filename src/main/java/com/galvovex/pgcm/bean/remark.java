package com.galvovex.pgcm.bean;

/**
 * 评论埋点上报的内容：文章ID与评论文字，以 JSON 形式上报。
 */
public class remark {
    public String news_id;
    public String comment;
}
