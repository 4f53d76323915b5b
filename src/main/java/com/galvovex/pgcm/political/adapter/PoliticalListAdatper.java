/*
 * Backs a ListView with one mutable list. setData swaps the whole list, appendData adds a further
 * page to it and clearData empties it, and each of these calls notifyDataSetChanged so the rows
 * redraw. getView binds a row and wires a tap that opens LinkPoliticalDetailActivity with the
 * question's id, title, the column and a discussion flag. itemType is read while a row is bound
 * and allowDiscuss only when a row is tapped.
 */
package com.galvovex.pgcm.political.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.ui.LinkPoliticalDetailActivity;

import java.util.ArrayList;

/**
 * Rows of political questions (问政): title, time and whether it was answered; a tap opens the
 * question. allowDiscuss is handed on to the detail page; itemType 1 hides the answer state.
 */
public class PoliticalListAdatper extends BaseAdapter {
    private final Activity activity;
    private final Context context;
    private ArrayList<PoliticalBean.PoliticalListchildBean> list;
    private final int columnId;
    private int allowDiscuss;
    private int itemType;

    public PoliticalListAdatper(Activity activity, Context context, ArrayList<PoliticalBean.PoliticalListchildBean> list, int columnId) {
        this.activity = activity;
        this.context = context;
        // A null list becomes an empty one, so getCount, appendData and clearData can run before
        // any data arrives.
        this.list = list != null ? list : new ArrayList<PoliticalBean.PoliticalListchildBean>();
        this.columnId = columnId;
    }

    public void setData(ArrayList<PoliticalBean.PoliticalListchildBean> list) {
        // The caller's list object is kept, so appendData and clearData later change that same
        // list.
        this.list = list;
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<PoliticalBean.PoliticalListchildBean> more) {
        list.addAll(more);
        notifyDataSetChanged();
    }

    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

    public ArrayList<PoliticalBean.PoliticalListchildBean> getDataList() {
        return list;
    }

    public void setAllowDiscuss(int allowDiscuss) {
        this.allowDiscuss = allowDiscuss;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused rather than inflated, so everything below is set again for each
        // item, visibility included, to clear what the row showed before.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false);
        }
        final PoliticalBean.PoliticalListchildBean item = list.get(position);
        ((TextView) convertView.findViewById(R.id.item_title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.item_time)).setText(item.getCreateTime());
        TextView state = convertView.findViewById(R.id.item_desc);
        // Only itemType 1 hides the state; the default 0 and any other value show it.
        state.setVisibility(itemType == 1 ? View.GONE : View.VISIBLE);
        // A currentStatus of 1 shows 已回复 (answered), and any other value, including a missing 0,
        // shows 待回复 (awaiting a reply).
        state.setText(item.getCurrentStatus() == 1 ? "已回复" : "待回复");
        convertView.findViewById(R.id.item_image).setVisibility(View.GONE);
        // The listener is replaced on each bind and captures this position's item, so a recycled
        // row opens its current question.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, LinkPoliticalDetailActivity.class);
                intent.putExtra("news_id", item.getFileID());
                intent.putExtra("news_title", item.getTitle());
                intent.putExtra("column_id", columnId);
                // The flag is inverted and read at tap time. With allowDiscuss 1 the page gets
                // discussClosed 0; with the default 0, or any other value, it gets 1.
                intent.putExtra("discussClosed", allowDiscuss == 1 ? 0 : 1);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }
}
