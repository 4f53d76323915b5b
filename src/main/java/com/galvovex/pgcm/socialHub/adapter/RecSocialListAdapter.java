/*
 * Lists recommended circles on the common_list_item layout: title, description, a count in the
 * theme colour and the circle's avatar. A tapped row opens SocialDetailsActivity with the circle's
 * fileID as "aid". setData replaces the list without notifying, so the caller calls a notify
 * method afterwards.
 */
package com.galvovex.pgcm.socialHub.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.socialHub.SocialDetailsActivity;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;

import java.util.ArrayList;

/**
 * The recommended circles over a social feed; a tap opens the circle.
 */
public class RecSocialListAdapter extends RecyclerView.Adapter<RecSocialListAdapter.Holder> {
    private ArrayList<RecSocialListBean> list;
    /**
     * Colour applied to each row's count text.
     */
    private final int themeColor;
    private final Context context;

    public RecSocialListAdapter(ArrayList<RecSocialListBean> list, int themeColor, Context context) {
        this.list = list;
        this.themeColor = themeColor;
        this.context = context;
    }

    public void setData(ArrayList<RecSocialListBean> list) {
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final RecSocialListBean bean = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.item_title)).setText(bean.title);
        ((TextView) holder.itemView.findViewById(R.id.item_desc)).setText(bean.description);
        // The count goes into the view with id item_time, which the other lists on this layout
        // fill with a time.
        TextView count = holder.itemView.findViewById(R.id.item_time);
        count.setText(bean.countNumber);
        count.setTextColor(themeColor);
        // The placeholder shows until the avatar has loaded.
        Glide.with(context).load(bean.circleAvatar).placeholder(R.drawable.sub_normal_icon11).into((ImageView) holder.itemView.findViewById(R.id.item_image));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SocialDetailsActivity.class);
                // The circle page is keyed by "aid", which here is filled from the bean's fileID.
                intent.putExtra("aid", bean.fileID);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
