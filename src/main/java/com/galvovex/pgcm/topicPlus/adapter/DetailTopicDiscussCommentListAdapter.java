/*
 * Reuses CommentAdapter's comment rows for the comments under a discussion. Its reply and delete
 * hooks are forwarded to two listeners given at construction. The list and the hot count can be
 * replaced, extended or cleared, and each change is followed by a full redraw.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;

import com.galvovex.pgcm.comment.adapter.CommentAdapter;
import com.galvovex.pgcm.comment.bean.NewsComment;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comment rows under a topic discussion.
 */
public class DetailTopicDiscussCommentListAdapter extends CommentAdapter {

    public interface OnCommentListener {
        void onItemClick(Object item);
    }

    public interface OnCommentActionListener {
        void onCommentItemDelete(HashMap params);
    }

    private final OnCommentListener commentListener;
    private final OnCommentActionListener actionListener;
    private TopicDiscussContentResponse.ConfigEntity config;
    public String showType;

    public DetailTopicDiscussCommentListAdapter(Context context, ArrayList<NewsComment.ListEntity> list, int hotCount,
                                                OnCommentListener commentListener, OnCommentActionListener actionListener) {
        // The base adapter receives the list and the hot count; the last two arguments are fixed
        // for every instance.
        super(context, list, hotCount, null, false);
        this.commentListener = commentListener;
        this.actionListener = actionListener;
    }

    /** Labels of the discussion pages. */
    public void setConfig(TopicDiscussContentResponse.ConfigEntity config) {
        this.config = config;
    }

    /**
     * Only the reference is replaced, so later addData and clearData calls act on the caller's
     * list object.
     */
    public void setData(ArrayList<NewsComment.ListEntity> list, int hotCount) {
        this.list = list;
        this.hotCount = hotCount;
        notifyDataSetChanged();
    }

    public void addData(List<NewsComment.ListEntity> more) {
        // This needs a non-null list; it appends after the rows that are already there.
        list.addAll(more);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected void onReply(NewsComment.ListEntity item) {
        // The listener is called without a null check, so it must be supplied at construction.
        commentListener.onItemClick(item);
    }

    @Override
    protected void onDelete(HashMap<String, String> params) {
        // The parameter map built by the base adapter is passed on unchanged.
        actionListener.onCommentItemDelete(params);
    }
}
