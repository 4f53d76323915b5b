package com.galvovex.pgcm.comment.bean;

/**
 * EventBus message posted after the user deleted one of his comments; msg holds the server's
 * text when the delete failed.
 */
public class CommentDeleteMsg {
    public String msg;
    private boolean success;
    private int commentID;

    public CommentDeleteMsg(boolean success, int commentID, String msg) {
        this.success = success;
        this.commentID = commentID;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getCommentID() {
        return commentID;
    }
}
