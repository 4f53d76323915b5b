/*
 * Shows comments in a RecyclerView by delegating each row's binding to a private CommentAdapter,
 * so rows render and behave as in the ListView version. The wrapped adapter gets hotCount 0, dark
 * mode off and a listener that forwards reply and delete to this class's listener. Holder wraps a
 * CommentAdapter.ViewHolder over the same comment_list_item layout, so the view ids match.
 */
package com.galvovex.pgcm.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.comment.bean.NewsComment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The comment rows of CommentAdapter in a RecyclerView (live broadcast comments).
 */
public class CommentAdapterNew extends RecyclerView.Adapter<CommentAdapterNew.Holder> {

    public interface OnCommentItemListener {
        void onCommentReply(Object item);

        void onCommentItemDelete(HashMap params);
    }

    private ArrayList<NewsComment.ListEntity> list;
    private final CommentAdapter rows;

    public CommentAdapterNew(Context context, ArrayList<NewsComment.ListEntity> list, final OnCommentItemListener listener) {
        this.list = list;
        rows = new CommentAdapter(context, list, 0, new CommentAdapter.OnCommentItemListener() {
            @Override
            public void onReplyClick(Object item) {
                listener.onCommentReply(item);
            }

            @Override
            public void onCommentItemDelete(HashMap params) {
                listener.onCommentItemDelete(params);
            }
        }, false);
    }

    /**
     * Both references are replaced together; otherwise the wrapped adapter's own list field would
     * still point at the old list. notifyDataSetChanged redraws every row.
     */
    public void updateData(ArrayList<NewsComment.ListEntity> list) {
        this.list = list;
        rows.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Calling the protected bind works because both classes share the package; praise, reply
        // and delete wiring come with it.
        rows.bind(holder.row, list.get(position));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CommentAdapter.ViewHolder row;

        Holder(View view) {
            super(view);
            row = new CommentAdapter.ViewHolder(view);
        }
    }
}
