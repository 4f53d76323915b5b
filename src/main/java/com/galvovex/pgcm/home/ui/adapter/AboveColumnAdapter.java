package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.view.CustomGridView;

import java.util.ArrayList;

/**
 * The grid of "my columns" in the column editor: the selected column is marked; in edit mode
 * (AboveColumnAdapter.isEditMode) a tap moves a column from my columns to the more columns
 * grid, and a drag (DragGridView) reorders them. Changes are told to the OnColumnSelectListener.
 */
public class AboveColumnAdapter extends BaseAdapter {
    public static boolean isEditMode;
    /** True while a column is being dragged, so the pages do not swipe. */
    public static boolean dragging;
    public static int selectedIndex;
    public static int selectedColumnId;

    public ArrayList<NewColumn> columnList = new ArrayList<>();
    /** The "关注" (followed tags) column of my columns, its position and whether it shows its tags. */
    public NewColumn followColumn;
    public int followPosition = -1;
    public boolean followUnfold;
    public int selectedPosition = -1;

    private final Context context;
    private final OnColumnSelectListener listener;
    private final Fragment host;
    private final int attId;
    private final boolean isDarkMode;
    private final int homeColumnIndex;
    private int dropPosition = -1;
    private ColumnAdapter underAdapter;
    private final ArrayList<ColumnAdapter> channelAdapters = new ArrayList<>();

    public AboveColumnAdapter(Context context, OnColumnSelectListener listener, int attId, Fragment host, boolean isDarkMode, int homeColumnIndex) {
        this.context = context;
        this.listener = listener;
        this.attId = attId;
        this.host = host;
        this.isDarkMode = isDarkMode;
        this.homeColumnIndex = homeColumnIndex;
    }

    public void setColumns(ArrayList<NewColumn> columns, ArrayList<NewColumn> extraColumns, NewColumn parentColumn) {
        columnList = new ArrayList<>(columns);
        followColumn = null;
        followPosition = -1;
        for (int i = 0; i < columnList.size(); i++) {
            if ("关注".equals(columnList.get(i).columnStyle)) {
                followColumn = columnList.get(i);
                followPosition = i;
                followUnfold = followColumn.isColumnUnfoldStyle();
            }
        }
        notifyDataSetChanged();
    }

    public void refreshData(ArrayList<NewColumn> columns, boolean changed) {
        columnList = columns;
        notifyDataSetChanged();
        if (changed && listener != null) {
            listener.onTabChanged(true);
        }
    }

    public void addColumn(NewColumn column) {
        columnList.add(column);
        refreshData(columnList, true);
    }

    public void setSelected(int index, int columnId, boolean isTag) {
        selectedIndex = index;
        selectedPosition = index;
        selectedColumnId = columnId;
        notifyDataSetChanged();
    }

    public void setDropPosition(int position) {
        dropPosition = position;
        if (selectedPosition >= 0 && selectedPosition < columnList.size()) {
            selectedColumnId = columnList.get(selectedPosition).columnID;
        }
    }

    public void setUnderAdapter(ColumnAdapter adapter) {
        underAdapter = adapter;
    }

    /** A tap on the "more columns" grid adds that column to my columns. */
    public void setUnderGridView(CustomGridView gridView) {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (underAdapter != null) {
                    addColumn(underAdapter.getItem(position));
                }
            }
        });
    }

    public void setCustomColumns1(int channelId, ArrayList<NewColumn> columns, CustomGridView gridView, ColumnAdapter adapter) {
        channelAdapters.add(adapter);
    }

    public void setCustomColumns2(int channelId, ArrayList<NewColumn> columns, CustomGridView gridView, ColumnAdapter adapter) {
        channelAdapters.add(adapter);
    }

    public void setCustomColumns3(int channelId, ArrayList<NewColumn> columns, CustomGridView gridView, ColumnAdapter adapter) {
        channelAdapters.add(adapter);
    }

    /** In edit mode a tap moves the column from my columns to the more columns grid (fixed columns stay); the news tab takes my columns. */
    public void removeColumn(int position) {
        NewColumn column = columnList.get(position);
        if (column.fixedPosition == 1) {
            return;
        }
        columnList.remove(position);
        underAdapter.addColumn(column);
        ((NewsViewPagerFragment) host).updateColumns(new ArrayList<>(columnList));
        refreshData(columnList, true);
    }

    @Override
    public int getCount() {
        return columnList.size();
    }

    @Override
    public NewColumn getItem(int position) {
        return columnList.get(position);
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
        NewColumn column = getItem(position);
        view.setText(isEditMode && column.fixedPosition != 1 ? column.columnName + " ×" : column.columnName);
        boolean selected = column.columnID == selectedColumnId;
        view.setTextColor(selected ? Color.RED : (isDarkMode ? Color.LTGRAY : Color.DKGRAY));
        view.setVisibility(dragging && position == dropPosition ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    /** Told when my columns change (order, added or removed). */
    public interface OnColumnSelectListener {
        void onTabChanged(boolean isChanged);
    }
}
