package com.galvovex.pgcm.comment.bean;

/**
 * EventBus message posted after a comment was submitted; the comment lists reload on it.
 */
public class CommentMsg {
    public String msg;
    /** 1 = published without audit, other values = waits for audit */
    public int isAudit;

    public CommentMsg(String msg, int isAudit) {
        this.msg = msg;
        this.isAudit = isAudit;
    }
}
