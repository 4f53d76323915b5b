/*
 * Shows a column's sub-columns as rows built in code, each with a cover image, a one-line name and
 * a two-line description, and opens AudioContentActivity for the tapped row. The constructor fixes
 * the layout choices (span count and cover ratio) and the read and publish-time flags that are
 * handed on to the detail page. parentId starts as the column id, and setParentId can replace it
 * before any click reads it.
 */
package com.galvovex.pgcm.audioplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.ui.AudioContentActivity;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * 音频栏目的子栏目（专辑）：封面、名称和简介，点击进入专辑详情（AudioContentActivity）。
 */
public class ColumnItemAdapter extends RecyclerView.Adapter<ColumnItemAdapter.ViewHolder> {

    /**
     * Held by reference and grown in place by appendData; getItemCount and onBindViewHolder read
     * it directly.
     */
    private final ArrayList<AudioColumnsBean.ColumnsBean> list;
    private final Context context;
    private final int spanCount;
    private final int ratio;
    private final String columnId;
    private final int showPubTime;
    private final int showRead;
    private String parentId;

    public ColumnItemAdapter(ArrayList<AudioColumnsBean.ColumnsBean> list, Context context, int spanCount, int ratio, String columnId,
                             int showPubTime, int showRead) {
        this.list = list;
        this.context = context;
        this.spanCount = spanCount;
        this.ratio = ratio;
        this.columnId = columnId;
        this.showPubTime = showPubTime;
        this.showRead = showRead;
        // Sent as parentColumnID on click; column "12" gives parentColumnID "12" until
        // setParentId(7) makes it "7".
        this.parentId = columnId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId + "";
    }

    /**
     * The old size is taken before adding, so the insert notice covers exactly the new rows: 10
     * rows plus 5 new gives notifyItemRangeInserted(10, 5).
     */
    public void appendData(ArrayList<AudioColumnsBean.ColumnsBean> data) {
        int start = list.size();
        list.addAll(data);
        notifyItemRangeInserted(start, data.size());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        // A span count of 1 or less, or of 3, puts the cover and text side by side; any other
        // count, such as 2, stacks the text below the cover.
        layout.setOrientation(spanCount == 3 || spanCount <= 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(context, 10);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView cover = new ImageView(context);
        int size = DensityUtils.dip2px(context, 80);
        // The cover is 80dp wide. Ratio 1 makes it 4:3 by integer math, so at 2 px per dp a 160 px
        // width gets a 120 px height; any other ratio makes it square.
        cover.setLayoutParams(new LinearLayout.LayoutParams(size, ratio == 1 ? size * 3 / 4 : size));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView name = new TextView(context);
        name.setTextSize(15);
        name.setTextColor(Color.DKGRAY);
        name.setMaxLines(1);
        name.setEllipsize(TextUtils.TruncateAt.END);
        TextView description = new TextView(context);
        description.setTextSize(12);
        description.setTextColor(Color.GRAY);
        description.setMaxLines(2);
        description.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(name);
        texts.addView(description);
        layout.addView(cover);
        layout.addView(texts);
        return new ViewHolder(layout, cover, name, description);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The item is captured final, so the click opens the row bound here; rebinding a recycled
        // holder sets a new listener.
        final AudioColumnsBean.ColumnsBean item = list.get(position);
        holder.name.setText(item.getColumnName());
        holder.description.setText(item.getDescription());
        // The placeholder drawable fills the cover while the image loads.
        Glide.with(context).load(item.getImgUrl()).placeholder(R.drawable.holder_43).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            // Ids and counts go in as strings by concatenation; only ratio and the two show flags
            // go in as ints.
            bundle.putString("columnID", item.getColumnID() + "");
            bundle.putString("parentColumnID", parentId);
            bundle.putString("columnName", item.getColumnName());
            bundle.putString("topTitle", item.getColumnName());
            bundle.putString("topImgUrl", item.getImgUrl());
            bundle.putString("description", item.getDescription());
            bundle.putString("total", item.getTotal());
            bundle.putString("clickCount", item.getCountClick() + "");
            bundle.putInt("ratio", ratio);
            bundle.putInt("ShowColRead", showRead);
            bundle.putInt("ShowColPubTime", showPubTime);
            context.startActivity(new Intent(context, AudioContentActivity.class).putExtras(bundle));
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Keeps the views made in onCreateViewHolder, so binding needs no view lookups.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;
        final TextView description;

        ViewHolder(LinearLayout itemView, ImageView cover, TextView name, TextView description) {
            super(itemView);
            this.cover = cover;
            this.name = name;
            this.description = description;
        }
    }
}
