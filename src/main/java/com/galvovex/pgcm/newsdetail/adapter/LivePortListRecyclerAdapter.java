/*
 * Shows each live post or comment as one white TextView. The text is the user name, a full-width
 * colon, and the content as plain text with its HTML markup removed. A null name or null content
 * adds nothing, so an entry with neither shows an empty row.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * 竖屏直播间的帖子/评论列表：发布者名字和内容（评论的 userType 为 -2）。
 */
public class LivePortListRecyclerAdapter extends RecyclerView.Adapter<LivePortListRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<LivingResponse.MainEntity> list;

    public LivePortListRecyclerAdapter(Context context, ArrayList<LivingResponse.MainEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 8 dp horizontal padding and half that vertically, in pixels.
        int padding = DensityUtils.dip2px(context, 8);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LivingResponse.MainEntity entity = list.get(position);
        // The colon is added only when there is a name; e.g. name "A" and content "<b>hi</b>" give
        // "A：hi".
        String name = entity.getUserName() == null ? "" : entity.getUserName() + "：";
        // fromHtml parses the markup and toString keeps only the text, dropping styling; in legacy
        // mode block elements are separated by blank lines.
        String content = entity.getContent() == null ? "" : Html.fromHtml(entity.getContent(), Html.FROM_HTML_MODE_LEGACY).toString();
        ((TextView) holder.itemView).setText(name + content);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
