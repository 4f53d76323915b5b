/*
 * Recycler adapter over MyTopicCommentBean rows, each inflated from the shared common list item
 * with its picture hidden. pageType picks the title line: 0 shows the comment's own text, and any
 * other value shows a fixed praise sentence. Below it comes the discussion text in themeColor,
 * then the creation time. setData swaps the list and addData appends to it; both redraw
 * everything.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.topicPlus.bean.MyTopicCommentBean;

import java.util.ArrayList;

/**
 * Rows of the user's comments on discussions (pageType 0) or of his praises (1): what he wrote
 * or praised, the discussion, and when.
 */
public class MyTopicCommentAndLikeListAdapter extends RecyclerView.Adapter<MyTopicCommentAndLikeListAdapter.Holder> {
    /**
     * Only 0 is checked, so 1 or any other value gives the praise layout.
     */
    private final int pageType;
    private ArrayList<MyTopicCommentBean> list;
    /**
     * The value goes straight to setTextColor, so it must be a resolved ARGB color, not a resource
     * id.
     */
    private final int themeColor;
    private final Context context;

    public MyTopicCommentAndLikeListAdapter(int pageType, ArrayList<MyTopicCommentBean> list, int themeColor, Context context) {
        this.pageType = pageType;
        this.list = list;
        this.themeColor = themeColor;
        this.context = context;
    }

    public void setData(ArrayList<MyTopicCommentBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addData(ArrayList<MyTopicCommentBean> more) {
        // This needs a non-null list; the new rows follow the existing ones.
        list.addAll(more);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false);
        // The picture is hidden once when the holder is created, and binding never shows it again.
        view.findViewById(R.id.item_image).setVisibility(View.GONE);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MyTopicCommentBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(pageType == 0 ? bean.content : "赞了这条讨论");
        TextView discuss = holder.itemView.findViewById(R.id.item_desc);
        discuss.setText(bean.discussContent);
        discuss.setTextColor(themeColor);
        ((TextView) holder.itemView.findViewById(R.id.item_time)).setText(bean.createTime);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
