/*
 * Binds each collection map to a reused row view and passes taps and long presses to the
 * OnItemActionListener the owner sets. setData only swaps the list, so the caller must notify the
 * adapter afterwards.
 */
package com.galvovex.pgcm.memberCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the user's collections: title and picture of each article; a tap opens it and a long
 * press offers removal. The rows come from the server list, so the delete flag passed on is false.
 */
public class CollectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, String>> dataList;
    private OnItemActionListener itemListener;

    public CollectAdapter(Context context, ArrayList<HashMap<String, String>> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setData(ArrayList<HashMap<String, String>> dataList) {
        this.dataList = dataList;
    }

    public void setItemListener(OnItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_collect_item, parent, false);
        }
        final HashMap<String, String> item = dataList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_collect_title)).setText(MapUtils.getString(item, "title"));
        ImageView imageView = convertView.findViewById(R.id.iv_collect_image);
        String pic = MapUtils.getString(item, "pic1");
        // Visibility is set both ways because a recycled row may still be hidden or may show an
        // earlier picture; an empty or absent "pic1" hides the image.
        imageView.setVisibility(StringUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(pic)) {
            Glide.with(context).load(pic).into(imageView);
        }
        // Listeners are attached on every bind so that a recycled view reports its current
        // position and map, not those of the row it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemClick(position, item, false);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemListener != null) {
                    itemListener.onItemLongClick(position, item, false);
                }
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });
        return convertView;
    }

    public interface OnItemActionListener {
        void onItemClick(int position, HashMap<String, String> item, boolean showDeleteButton);

        void onItemLongClick(int position, HashMap<String, String> item, boolean isCollect);
    }
}
