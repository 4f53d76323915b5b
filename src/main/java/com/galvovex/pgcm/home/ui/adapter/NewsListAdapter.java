package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;

import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The article list of NewsListFragment (a RecyclerView): RvNewsAdapter's rows, the first topCount of them the top
 * articles, with the column's sub-columns.
 */
public class NewsListAdapter extends RvNewsAdapter {

    public NewsListAdapter(Context context, Column column, ArrayList<HashMap<String, String>> dataList, int topCount, boolean isRefresh,
                           boolean hasMoreData, boolean fromLocalCache, ArrayList<NewColumn> subColumns) {
        super(context, dataList, topCount, column, "", null, column == null ? "" : column.columnName);
        this.subColumns = subColumns;
    }
}
