/*
 * Binds sub-column tab maps to dark-gray TextViews, each showing its map's "title" value as text,
 * or nothing when the key is absent. Taps report the bound position to the single
 * OnItemClickListener set through setOnItemClickListener; taps made with no listener set are
 * ignored.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 专题子栏目的横向标签（"title"，点击位置交给 OnItemClickListener）。
 */
public class SpecialRecyclerAdapter extends RecyclerView.Adapter<SpecialRecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    /**
     * Only the "title" key of each map is read here.
     */
    private final ArrayList<HashMap<String, Object>> items;
    private OnItemClickListener listener;

    public SpecialRecyclerAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(Color.DKGRAY);
        textView.setTextSize(14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Any object type works as a title, because it is shown through toString; e.g. an Integer
        // 3 shows "3".
        Object title = items.get(position).get("title");
        ((TextView) holder.itemView).setText(title == null ? "" : title.toString());
        // The position is captured at bind time; after changing the items, call a notify method so
        // the captured positions stay current.
        final int pos = position;
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return items == null ? 0 : items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
