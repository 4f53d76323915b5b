package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;

import java.util.ArrayList;

/**
 * The column tabs of the news tab laid out in two lines that scroll sideways; a tap turns the
 * news tab to that column. A column named HIDDEN_COLUMN_NAME gets no tab; the "more columns"
 * entry always comes last.
 */
public class TwoLineColumnRecyclerView extends RecyclerView {

    public static final String HIDDEN_COLUMN_NAME = "隐藏栏目";
    public static String moreColumnName = "更多栏目";

    public TwoLineColumnAdapter columnAdapter;

    public TwoLineColumnRecyclerView(Context context) {
        this(context, null);
    }

    public TwoLineColumnRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false));
    }

    /** The columns that get a tab (the hidden ones left out). */
    public static ArrayList<NewColumn> filterColumns(ArrayList<NewColumn> columns) {
        ArrayList<NewColumn> shown = new ArrayList<>();
        for (NewColumn column : columns) {
            if (!HIDDEN_COLUMN_NAME.equals(column.columnName)) {
                shown.add(column);
            }
        }
        return shown;
    }

    /** The columns in tab order: the "more columns" entry moved to the end. */
    public static ArrayList<NewColumn> arrangeColumns(ArrayList<NewColumn> columns) {
        ArrayList<NewColumn> arranged = new ArrayList<>();
        NewColumn more = null;
        for (NewColumn column : columns) {
            if (moreColumnName.equals(column.columnName)) {
                more = column;
            } else {
                arranged.add(column);
            }
        }
        if (more != null) {
            arranged.add(more);
        }
        return arranged;
    }

    public void bindColumns(ArrayList<NewColumn> columns, TwoLineColumnRecyclerView view, final NewsViewPagerFragment fragment) {
        columnAdapter = new TwoLineColumnAdapter(getContext(), filterColumns(columns), new TwoLineColumnAdapter.OnColumnClickListener() {
            @Override
            public void onColumnClick(int position) {
                fragment.setCurrentColumnPosition(position);
            }
        });
        view.setAdapter(columnAdapter);
    }

    public void selectColumn(View view, int position, NewColumn column) {
        if (columnAdapter != null) {
            columnAdapter.setSelectedPosition(position);
            scrollToPosition(position);
        }
    }
}
