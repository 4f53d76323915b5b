package com.galvovex.pgcm.topicPlus.bean;

import java.io.Serializable;

/**
 * Gson-mapped comment (or praise) the user left on a discussion; the last one's id is the cursor
 * of the next page.
 */
public class MyTopicCommentBean implements Serializable {
    public int commentID;
    public int praiseID;
    public int discussID;
    public String content;
    public String discussContent;
    public String createTime;
}
