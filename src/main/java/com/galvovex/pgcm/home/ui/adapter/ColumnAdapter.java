package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.bean.NewColumn;

import java.util.ArrayList;

/**
 * The grid of columns that can be added in the column editor ("more columns", or one channel's
 * columns). A leading entry with columnID -1 stands for the channel itself and is not shown; the
 * empty view shows when no column is left.
 */
public class ColumnAdapter extends BaseAdapter {
    private final Context context;
    private final boolean isDarkMode;
    private final TextView emptyView;
    public final int channelId;
    private ArrayList<NewColumn> columns = new ArrayList<>();

    public ColumnAdapter(Context context, boolean isDarkMode, TextView emptyView, int channelId) {
        this.context = context;
        this.isDarkMode = isDarkMode;
        this.emptyView = emptyView;
        this.channelId = channelId;
    }

    public void setData(ArrayList<NewColumn> columns) {
        this.columns = columns;
        notifyDataSetChanged();
    }

    /** A column taken out of my columns comes back here. */
    public void addColumn(NewColumn column) {
        columns.add(column);
        notifyDataSetChanged();
    }

    private int offset() {
        return columns.size() > 1 && columns.get(0).columnID == -1 ? 1 : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (emptyView != null) {
            emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getCount() {
        return columns.size() - offset();
    }

    @Override
    public NewColumn getItem(int position) {
        return columns.get(position + offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setMinHeight((int) (36 * context.getResources().getDisplayMetrics().density));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText("+ " + getItem(position).columnName);
        view.setTextColor(isDarkMode ? Color.LTGRAY : Color.DKGRAY);
        return view;
    }
}
