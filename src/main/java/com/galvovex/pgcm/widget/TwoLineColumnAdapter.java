/*
 * Binds a list of NewColumn items to text tabs and tracks one selected position, drawn in the
 * application's dialogColor while the rest are dark grey. A tap selects its tab, redraws all tabs,
 * then reports the position to the listener. refreshData passes new data through
 * TwoLineColumnRecyclerView.filterColumns, while the constructor keeps the list it is given as is.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * The tabs of TwoLineColumnRecyclerView: one name per column, the selected one in the theme colour.
 */
public class TwoLineColumnAdapter extends RecyclerView.Adapter<TwoLineColumnAdapter.TabHolder> {

    public interface OnColumnClickListener {
        void onColumnClick(int position);
    }

    private final Context context;
    private ArrayList<NewColumn> columns;
    private final OnColumnClickListener listener;
    /**
     * Starts at 0, so the first tab is highlighted before any selection; the value is not checked
     * against the list size.
     */
    private int selectedPosition;

    public TwoLineColumnAdapter(Context context, ArrayList<NewColumn> columns, OnColumnClickListener listener) {
        this.context = context;
        this.columns = columns;
        this.listener = listener;
    }

    /**
     * Swaps in a new filtered copy and rebinds every tab.
     */
    public void refreshData(ArrayList<NewColumn> columns) {
        this.columns = TwoLineColumnRecyclerView.filterColumns(columns);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // Rebinding everything is what moves the highlight from the old tab to the new one.
        notifyDataSetChanged();
    }

    @Override
    public TabHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypefaceTextView tab = new TypefaceTextView(context);
        int padding = DensityUtils.dip2px(context, 8f);
        // Tabs get 16 dp of padding at the sides and 8 dp at top and bottom.
        tab.setPadding(padding * 2, padding, padding * 2, padding);
        tab.setGravity(Gravity.CENTER);
        return new TabHolder(tab);
    }

    @Override
    public void onBindViewHolder(final TabHolder holder, int position) {
        holder.tab.setText(columns.get(position).columnName);
        holder.tab.setTextColor(position == selectedPosition ? ReaderApplication.getInstace().dialogColor : Color.DKGRAY);
        // The holder's adapter position is read at tap time, not at bind time, so it stays right
        // after items shift; it may be NO_POSITION (-1) while a layout is pending.
        holder.tab.setOnClickListener(v -> {
            setSelectedPosition(holder.getAdapterPosition());
            if (listener != null) {
                listener.onColumnClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return columns == null ? 0 : columns.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        final TypefaceTextView tab;

        TabHolder(TypefaceTextView tab) {
            super(tab);
            this.tab = tab;
        }
    }
}
