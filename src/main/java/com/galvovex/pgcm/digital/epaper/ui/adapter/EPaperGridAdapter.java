/*
 * Renders a flat list of maps as text rows. Type 0 rows show a layout name and are not clickable.
 * Other rows show an article title and open the e-paper article detail screen with the map's id,
 * title, curl, version and paperID. Views are reused, and every property is reset on each bind.
 */
package com.galvovex.pgcm.digital.epaper.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.digital.epaper.ui.EpaperNewsDetailService;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 读报列表的宫格样式：版面名（type 0）和稿件标题（type 1），点稿件打开读报稿件详情。
 */
public class EPaperGridAdapter extends BaseAdapter {

    private ArrayList<HashMap<String, Object>> items = new ArrayList<>();
    private Context context;

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must trigger the
     * redraw; context is used to start the detail screen.
     */
    public void setData(ArrayList<HashMap<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        final HashMap<String, Object> item = items.get(position);
        // Compared as text, so a type stored as Integer 0 or as String "0" both count as a layout.
        boolean isLayout = "0".equals(String.valueOf(item.get("type")));
        int padding = DensityUtils.dip2px(parent.getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(isLayout ? 16 : 15);
        textView.setTextColor(isLayout ? Color.BLACK : Color.DKGRAY);
        textView.setText(String.valueOf(isLayout ? item.get("name") : item.get("title")));
        // A layout row gets a null listener, so a recycled article row does not keep its old click
        // handler.
        textView.setOnClickListener(isLayout ? null : (View.OnClickListener) v -> {
            Bundle b = new Bundle();
            // id must be an integer or its decimal text, since parseInt throws otherwise; missing
            // values in the other extras become the text "null".
            b.putInt("news_id", Integer.parseInt(String.valueOf(item.get("id"))));
            b.putInt("column_id", 999999999);
            b.putString("news_title", String.valueOf(item.get("title")));
            b.putString("column_url", String.valueOf(item.get("curl")));
            b.putString("article_version", String.valueOf(item.get("version")));
            b.putString("news_abstract", "");
            b.putString("paperID", String.valueOf(item.get("paperID")));
            Intent intent = new Intent(context, EpaperNewsDetailService.EpapaerNewsDetailActivity.class);
            intent.putExtras(b);
            // NEW_TASK lets the start succeed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        return textView;
    }
}
