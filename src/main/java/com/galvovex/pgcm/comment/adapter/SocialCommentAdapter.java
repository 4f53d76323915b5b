/*
 * Reuses CommentAdapter's rows but routes reply and delete to a CommentActionListener instead of
 * the base listener.
 */
package com.galvovex.pgcm.comment.adapter;

import android.content.Context;

import com.galvovex.pgcm.comment.bean.NewsComment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comment rows under a social circle post.
 */
public class SocialCommentAdapter extends CommentAdapter {

    public interface CommentActionListener {
        void onReply(Object item);

        void onCommentItemDelete(HashMap params);
    }

    private final CommentActionListener actionListener;

    public SocialCommentAdapter(Context context, ArrayList<NewsComment.ListEntity> list, int hotCount, CommentActionListener listener, boolean isDarkMode) {
        // The base listener is null; the base calls it only from onReply and onDelete, which are
        // both overridden below.
        super(context, list, hotCount, null, isDarkMode);
        this.actionListener = listener;
    }

    @Override
    protected void onReply(NewsComment.ListEntity item) {
        actionListener.onReply(item);
    }

    @Override
    protected void onDelete(HashMap<String, String> params) {
        actionListener.onCommentItemDelete(params);
    }
}
