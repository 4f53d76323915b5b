/*
 * Lists the news related to a short video as plain text rows built in code. Tapping a row opens
 * that article through ColumnNavigator.openArticle. The article is described by a string map of
 * its id, link id, type, title, image, content address and column. When the item has no column of
 * its own, the column given to the constructor is used instead.
 */
package com.galvovex.pgcm.smallVideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.smallVideo.bean.SmallRelatedVideoBean;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 短视频的关联新闻列表：标题，点一条打开稿件（没有栏目时用短视频所在的栏目）。
 */
public class RelateNewsAdapter extends RecyclerView.Adapter<RelateNewsAdapter.ViewHolder> {

    private final Context context;
    private final List<SmallRelatedVideoBean> list;
    private final HashMap<String, String> articleInfo;
    private final String fallbackColumnId;

    public RelateNewsAdapter(Context context, List<SmallRelatedVideoBean> list, HashMap<String, String> articleInfo, String fallbackColumnId) {
        this.context = context;
        this.list = list;
        this.articleInfo = articleInfo;
        this.fallbackColumnId = fallbackColumnId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The 12dp padding is converted to pixels for the screen density.
        int padding = DensityUtils.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        // TextView.setTextSize(float) takes scaled pixels, so this is 15sp.
        textView.setTextSize(15);
        textView.setTextColor(Color.DKGRAY);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SmallRelatedVideoBean bean = list.get(position);
        ((TextView) holder.itemView).setText(bean.title);
        // The map is built at tap time from the bean bound to this row.
        holder.itemView.setOnClickListener(v -> {
            HashMap<String, String> map = new HashMap<>();
            // The int fields become strings through + "", for example fileID 803 becomes "803".
            map.put("fileID", bean.fileID + "");
            map.put("linkID", bean.linkID + "");
            map.put("articleType", bean.articleType + "");
            map.put("title", bean.title);
            map.put("pic1", bean.pic1);
            map.put("contentUrl", bean.contentUrl);
            // A columnID of 0 or less counts as no column. For example, 0 sends fallbackColumnId
            // and 25 sends "25".
            map.put("columnID", bean.columnID > 0 ? bean.columnID + "" : fallbackColumnId);
            ColumnNavigator.openArticle(context, map, null);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
