/*
 * Shows a row of plain names as TextViews built in code, with the one at selectedPosition in
 * themeColor and the others dark gray. A tap records that position and calls the listener with it
 * and the tapped view. The owner can also set the selection through setSelectedPosition, which
 * takes effect when rows are next bound.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 电视栏目的子栏目名横条（随画廊翻页选中），点一项交给 OnItemClickListener(position, view)。
 */
public class ThreeColumnAdapter extends RecyclerView.Adapter<ThreeColumnAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final List<String> list;
    private final Context context;
    private final int themeColor;
    /**
     * -1 means that nothing is highlighted.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public ThreeColumnAdapter(Context context, List<String> list, int themeColor) {
        this.context = context;
        this.list = list;
        this.themeColor = themeColor;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // Horizontal padding is the dip2px result for 10, and vertical padding is half of it
        // rounded down by integer division.
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(15);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String item = list.get(position);
        TextView textView = (TextView) holder.itemView;
        // Each string is shown as it is; a null entry shows empty text.
        textView.setText(item);
        textView.setTextColor(position == selectedPosition ? themeColor : Color.DKGRAY);
        final int pos = position;
        textView.setOnClickListener(v -> {
            selectedPosition = pos;
            if (listener != null) {
                // Passes the position and the tapped TextView.
                listener.onItemClick(pos, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        // No rows for a null list.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
