/*
 * Binds the comment rows under an ask-bar answer on top of CommentAdapter. Reply and delete events
 * go out through the two listener interfaces. Each bind attaches a CommentGreatClickListener to
 * the praise image, and CommentGreatPraiseCallback uses its adapter, holder and item on success to
 * hide praiseImg, show newcommentGreatCancleImage and raise the count by one.
 */
package com.galvovex.pgcm.askbarPlus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.pgcm.comment.adapter.CommentAdapter;
import com.galvovex.pgcm.comment.bean.NewsComment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comment rows under the answer of an ask-bar question; a praise goes through
 * CommentGreatClickListener.
 */
public class DetailAskBarPlusQuestionCommentListAdapter extends CommentAdapter {

    public interface OnItemClickListener {
        void onItemClick(Object item);
    }

    public interface OnCommentDeleteListener {
        void onCommentItemDelete(HashMap params);
    }

    private final OnItemClickListener itemClickListener;
    private final OnCommentDeleteListener deleteListener;

    public DetailAskBarPlusQuestionCommentListAdapter(Context context, ArrayList<NewsComment.ListEntity> list, int hotCount, int qid, int answerId,
                                                      OnItemClickListener itemClickListener, OnCommentDeleteListener deleteListener) {
        // The parent receives null and false for its last two arguments; qid and answerId are not
        // stored here.
        super(context, list, hotCount, null, false);
        this.itemClickListener = itemClickListener;
        this.deleteListener = deleteListener;
    }

    /**
     * Replaces the list reference rather than copying, so later addData and clearData change the
     * caller's list.
     */
    public void setData(ArrayList<NewsComment.ListEntity> list, int hotCount) {
        this.list = list;
        this.hotCount = hotCount;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which must not be null.
     */
    public void addData(List<NewsComment.ListEntity> more) {
        list.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, which also empties the list object the caller passed to setData
     * or the constructor.
     */
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    protected CommentAdapter.ViewHolder createHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(CommentAdapter.ViewHolder holder, NewsComment.ListEntity item) {
        super.bind(holder, item);
        // A new listener is created on every bind, so a recycled holder always praises the item it
        // currently shows.
        holder.praiseImg.setOnClickListener(new CommentGreatClickListener(this, (ViewHolder) holder, item));
    }

    @Override
    protected void onReply(NewsComment.ListEntity item) {
        itemClickListener.onItemClick(item);
    }

    @Override
    protected void onDelete(HashMap<String, String> params) {
        deleteListener.onCommentItemDelete(params);
    }

    /**
     * Adds the praised-state image under the name that CommentGreatPraiseCallback uses.
     */
    static class ViewHolder extends CommentAdapter.ViewHolder {
        /** shown once the comment is praised */
        ImageView newcommentGreatCancleImage;

        ViewHolder(View view) {
            super(view);
            // The same view as the parent's praisedImg, only reached under another name.
            newcommentGreatCancleImage = praisedImg;
        }
    }
}
