package com.galvovex.pgcm.comment.view;

import com.galvovex.pgcm.mvp.view.BaseView;

/**
 * Result of submitting a comment: the comment id or error text, the server's message, whether it
 * succeeded, and the audit flag (1 = published without audit).
 */
public interface CommentView extends BaseView {
    void isCommitCommentSucess(String commentId, String msg, boolean isSuccess, int isAudit);
}
