/*
 * Shows a list of categories as padded text tags built in code, with one tag selected. A tap
 * stores the tapped position as selected, redraws every tag so only that one is marked through
 * setSelected, and then gives the listener the position and category. setData swaps the list
 * without notifying, so the caller refreshes the view.
 */
package com.galvovex.pgcm.socialHub.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.socialHub.bean.CategoryBean;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * The categories of a circle's posts as tags; the tapped one is marked and reported.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {

    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position, CategoryBean item);
    }

    private final Context context;
    private ArrayList<CategoryBean> list;
    /**
     * Index of the marked tag; it starts at 0, so the first category is marked before any tap.
     */
    private int selected;
    private OnCategoryClickListener listener;

    public CategoryAdapter(boolean showAll, ArrayList<CategoryBean> list, Context context, boolean isDarkMode) {
        this.list = list;
        this.context = context;
    }

    public void setData(ArrayList<CategoryBean> list) {
        this.list = list;
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tag = new TextView(context);
        // 8 dp converted to pixels. The sides get twice that, giving 16 dp left and right and 8 dp
        // top and bottom.
        int pad = DensityUtils.dip2px(context, 8);
        tag.setPadding(pad * 2, pad, pad * 2, pad);
        return new Holder(tag);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        TextView tag = (TextView) holder.itemView;
        tag.setText(list.get(position).name);
        tag.setSelected(position == selected);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time, so it matches the tag's current place in the
                // list.
                selected = holder.getAdapterPosition();
                // Redraws all tags so the previously selected one loses its mark too.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCategoryClick(v, selected, list.get(selected));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tags.
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
