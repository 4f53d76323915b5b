/*
 * Shows recommended sub-columns as cards. Each item view is built in code as a vertical
 * LinearLayout holding a 16:9 cover and a one-line name, and is bound from a RecSubsBean, with
 * Glide loading imgUrl over a placeholder. Tapping a card opens SubDetailActivityK when the
 * configured Subscribe_style is 0, and NewSubDetailActivityK otherwise. The column id, name and
 * logo URL are passed as extras.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.newsdetail.bean.RecSubColumnsTypeBean;
import com.galvovex.pgcm.subscribe.ui.NewSubDetailActivityK;
import com.galvovex.pgcm.subscribe.ui.SubDetailActivityK;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 专题下推荐的子栏目：横向的封面和名称，点击打开该栏目的详情页（SubDetailActivityK 或 NewSubDetailActivityK，按订阅样式）。
 */
public class RecSpecialColumnAdapter extends RecyclerView.Adapter<RecSpecialColumnAdapter.ViewHolder> {

    private final Context context;
    private final List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> list;

    public RecSpecialColumnAdapter(Context context, List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = DensityUtils.dip2px(context, 6);
        layout.setPadding(padding, padding, padding, padding);
        ImageView cover = new ImageView(context);
        int width = DensityUtils.dip2px(context, 100);
        // The cover is 100 dp wide and width*9/16 high in integer pixels; e.g. 300 px wide gives
        // 168 px high, since 168.75 is truncated.
        cover.setLayoutParams(new LinearLayout.LayoutParams(width, width * 9 / 16));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView name = new TextView(context);
        name.setTextColor(Color.DKGRAY);
        name.setTextSize(13);
        name.setMaxLines(1);
        layout.addView(cover);
        layout.addView(name);
        // The holder keeps the cover and name views so binding sets them directly.
        return new ViewHolder(layout, cover, name);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecSubColumnsTypeBean.RecSubListBean.RecSubsBean item = list.get(position);
        holder.name.setText(item.columnName);
        Glide.with(context).load(item.imgUrl).placeholder(R.drawable.holder_big_169).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            // The subscribe style is read from the app config at tap time, not at bind time.
            Intent intent = new Intent(context, ReaderApplication.getInstace().configBean.DetailsSetting.Subscribe_style == 0
                    ? SubDetailActivityK.class : NewSubDetailActivityK.class);
            // Appending "" sends "cid" as a String extra.
            intent.putExtra("cid", item.columnID + "");
            intent.putExtra("columnFullName", item.columnName);
            intent.putExtra("logourl", item.imgUrl);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cards.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        ViewHolder(LinearLayout itemView, ImageView cover, TextView name) {
            super(itemView);
            this.cover = cover;
            this.name = name;
        }
    }
}
