/*
 * Banner adapter that binds each ad bean to an inflated item showing a picture and a title. Glide
 * loads the picture over a placeholder. When the application's one-key gray flag is on, the
 * picture is grayed. A listener set through setOnAdvClickListener receives the tapped bean; with
 * no listener, a tap does nothing.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

/**
 * Banner of a column's ads (on topic pages): picture and title; a tap goes to the listener.
 */
public class ColumnAdvAdapter extends BannerAdapter<ColumenAdvBean.ListBean, ColumnAdvAdapter.AdvViewHolder> {

    public interface OnAdvClickListener {
        void onAdvClick(ColumenAdvBean.ListBean bean);
    }

    private Context context;
    /**
     * The listener may be set at any time, because the tap handler reads this field when the tap
     * happens.
     */
    private OnAdvClickListener listener;

    public ColumnAdvAdapter(Context context, List<ColumenAdvBean.ListBean> datas) {
        super(datas);
        this.context = context;
    }

    public void setOnAdvClickListener(OnAdvClickListener listener) {
        this.listener = listener;
    }

    public class AdvViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public AdvViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
        }
    }

    @Override
    public AdvViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the banner's RecyclerView adds the item view itself.
        return new AdvViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.social_article_banner_item_layout, parent, false));
    }

    @Override
    public void onBindView(AdvViewHolder holder, final ColumenAdvBean.ListBean data, int position, int size) {
        holder.titleView.setText(data.getTitle());
        // Glide is tied to the context given at construction, not to the parent's context.
        Glide.with(context).load(data.getImgUrl()).placeholder(R.drawable.holder_32).into(holder.imageView);
        // The flag is read on every bind, so only rows bound after it changes follow the new
        // setting; rows already on screen keep their look until they are rebound.
        if (ReaderApplication.getInstace().isOneKeyGray) {
            ViewGrayUtils.setGray(holder.imageView);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdvClick(data);
                }
            }
        });
    }
}
