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
 * The grid of the tags the user follows, shown in the column editor under the "关注" column.
 */
public class CustomFollowColumnAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<NewColumn.myTagsBean> tags = new ArrayList<>();

    public CustomFollowColumnAdapter(Context context) {
        this.context = context;
    }

    public void setData(ArrayList<NewColumn.myTagsBean> tags) {
        this.tags = tags;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public NewColumn.myTagsBean getItem(int position) {
        return tags.get(position);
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
            view.setTextColor(Color.DKGRAY);
            view.setMinHeight((int) (36 * context.getResources().getDisplayMetrics().density));
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.setText(getItem(position).tagName);
        return view;
    }
}
