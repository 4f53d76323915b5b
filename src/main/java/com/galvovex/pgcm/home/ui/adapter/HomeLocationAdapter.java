package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.util.ArrayList;

/**
 * The columns that can be the home's location column (a grid in NewsViewPagerFragment's dialog): the name of each,
 * the one now chosen (selectedColumnId) in the theme colour.
 */
public class HomeLocationAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ColumnClassifyResponse.ColumnsBean> columns;
    private final int selectedColumnId;

    public HomeLocationAdapter(Context context, ArrayList<ColumnClassifyResponse.ColumnsBean> columns, int selectedColumnId) {
        this.context = context;
        this.columns = columns;
        this.selectedColumnId = selectedColumnId;
    }

    @Override
    public int getCount() {
        return columns == null ? 0 : columns.size();
    }

    @Override
    public ColumnClassifyResponse.ColumnsBean getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypefaceTextView cell = convertView instanceof TypefaceTextView ? (TypefaceTextView) convertView : new TypefaceTextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight(DensityUtils.dip2px(context, 50f));
        ColumnClassifyResponse.ColumnsBean column = getItem(position);
        cell.setText(column.getColumnName());
        cell.setTextColor(column.getColumnID() == selectedColumnId ? ReaderApplication.getInstace().dialogColor : Color.DKGRAY);
        return cell;
    }
}
