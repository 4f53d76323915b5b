/*
 * Adapts a list of related articles for an AdapterView. Each row is a TextView built in code that
 * shows the entry's title, and a tap forwards the row's position and entity to the optional
 * listener.
 */
package com.galvovex.pgcm.videoPlayer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.videoPlayer.bean.VideoDetailResponse;

import java.util.List;

/**
 * 相关稿件列表：标题，点一条交给 OnItemClickListener。
 */
public class RelatedAdapter extends BaseAdapter {

    public interface OnItemClickListener {
        void onItemClick(int position, VideoDetailResponse.RelatedEntity relatedEntity);
    }

    private final Context context;
    private final List<VideoDetailResponse.RelatedEntity> list;
    private OnItemClickListener listener;

    public RelatedAdapter(Context context, List<VideoDetailResponse.RelatedEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be created before any data arrives.
        return list == null ? 0 : list.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView. Padding, text size and colour are
        // applied again each time, so reused and new rows look the same.
        TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = DensityUtils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        // With no unit given, the size is taken as 15sp.
        textView.setTextSize(15);
        textView.setTextColor(Color.DKGRAY);
        final VideoDetailResponse.RelatedEntity entity = list.get(position);
        textView.setText(entity.getTitle());
        // A new listener is set on every bind, so a recycled row reports the position and entity
        // it shows now. The listener field is read at tap time, so setOnItemClickListener also
        // works after rows exist.
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, entity);
            }
        });
        return textView;
    }
}
