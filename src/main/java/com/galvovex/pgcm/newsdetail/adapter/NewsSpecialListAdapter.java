/*
 * Flattens the NewsSpecialDataResponse list into one row list for a ListView: each entry adds its
 * column name as a String header, followed by its article objects. getView tells the two apart by
 * type. A Map row becomes a title with an optional read count and opens the article through
 * ColumnNavigator when tapped. Any other row is shown as a larger black header with no tap action.
 * notifyDataSetChanged rebuilds the rows, so changes to the list take effect only after that call.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专题的子栏目列表：每个子栏目一行栏目名，下面是它的稿件标题（和阅读数），点稿件打开稿件。
 */
public class NewsSpecialListAdapter extends BaseAdapter {

    private final Activity activity;
    private final Context context;
    private final ArrayList<NewsSpecialDataResponse> list;
    private boolean hideReadCount;
    /** 展开后的行：栏目名为 String，稿件为 map */
    private final ArrayList<Object> rows = new ArrayList<>();

    public NewsSpecialListAdapter(Activity activity, Context context, ArrayList<NewsSpecialDataResponse> list) {
        this.activity = activity;
        this.context = context;
        this.list = list;
        buildRows();
    }

    public void setHideReadCount(boolean hideReadCount) {
        this.hideReadCount = hideReadCount;
    }

    /**
     * Example: an entry with column "A" and articles a1 and a2, then an entry with no column and
     * article a3, give rows ["A", a1, a2, a3], a count of 4. An entry without a column adds no
     * header, so its articles run on under the previous one.
     */
    private void buildRows() {
        rows.clear();
        if (list == null) {
            return;
        }
        for (NewsSpecialDataResponse data : list) {
            if (data.getColumn() != null) {
                rows.add(data.getColumn().getColumnName());
            }
            List<Object> articles = data.getList();
            if (articles != null) {
                rows.addAll(articles);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        buildRows();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row is a plain TextView, so any recycled TextView is reused. Its text, size, color
        // and click listener are all reset below because it may have shown the other kind of row.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        Object row = rows.get(position);
        if (row instanceof Map) {
            final HashMap<String, String> map = new HashMap<>();
            // Keys and values are turned into Strings and null values become "", so the navigator
            // always receives a String map.
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) row).entrySet()) {
                map.put(String.valueOf(entry.getKey()), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
            String title = map.get("title");
            String clicks = map.get("countClick");
            // Example: title "News" with countClick "120" shows "News  120". With hideReadCount
            // set, or no countClick key, only the title shows. setHideReadCount does not notify,
            // so it only affects rows bound afterwards.
            textView.setText(hideReadCount || clicks == null ? title : title + "  " + clicks);
            textView.setTextSize(15);
            textView.setTextColor(Color.DKGRAY);
            textView.setOnClickListener(v -> ColumnNavigator.openArticle(activity, map, null));
        } else {
            textView.setText(String.valueOf(row));
            textView.setTextSize(17);
            textView.setTextColor(Color.BLACK);
            // Cleared so a recycled article view does not keep opening its old article.
            textView.setOnClickListener(null);
        }
        return textView;
    }
}
