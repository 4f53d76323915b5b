/*
 * Binds a list of circle posts. Each row is inflated from one of two layouts, chosen by the app's
 * olderVersion flag, and filled in a single call to ShareHelper.bindSocialItem with the author,
 * text, likes, comments, pictures or video, and place fields. Taps on the row and on its bottom
 * bar go to two separate listeners, each given the bound position. A bean with nodataFlag set
 * keeps its row's space but is made invisible and gets no binding or listeners.
 */
package com.galvovex.pgcm.socialHub.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.socialHub.ShareHelper;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;

import java.util.ArrayList;

/**
 * Rows of a social feed: each post bound by ShareHelper.bindSocialItem; a tap opens the post, the
 * bottom bar shares it. The placeholder of an empty circle (nodataFlag) shows no post.
 */
public class SocialListAdapter extends RecyclerView.Adapter<SocialListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnShareClickListener {
        void onShareClick(View view, int position);
    }

    private final Activity activity;
    private final ArrayList<DynamicSocialListBean> list;
    private final int themeColor;
    /**
     * One ShareHelper serves every row of this adapter.
     */
    private final ShareHelper binder = new ShareHelper();
    private OnItemClickListener itemClickListener;
    private OnShareClickListener shareClickListener;

    public SocialListAdapter(boolean isUserDetail, String originUid, int listType, boolean isSocialDetailPage,
                             ArrayList<DynamicSocialListBean> list, int themeColor, Activity activity) {
        this.list = list;
        this.themeColor = themeColor;
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.shareClickListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The flag is read each time a holder is created, so holders made after it changes use the
        // other layout.
        boolean older = ReaderApplication.getInstace().olderVersion;
        return new Holder(LayoutInflater.from(activity).inflate(older ? R.layout.social_list_item_layout_older : R.layout.social_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        DynamicSocialListBean bean = list.get(position);
        // Visibility is set for every bean because rows are recycled: a holder last used for a
        // placeholder must be shown again for a real post.
        holder.itemView.setVisibility(bean.nodataFlag ? View.INVISIBLE : View.VISIBLE);
        if (bean.nodataFlag) {
            // A placeholder row stays INVISIBLE rather than GONE, so it still takes up its height
            // in the list.
            return;
        }
        View v = holder.itemView;
        // The views are looked up by id in whichever layout the holder came from and passed in the
        // helper's parameter order, along with the app's isOneKeyGray flag.
        binder.bindSocialItem(false, false, bean, activity, (ImageView) v.findViewById(R.id.header_img), (TextView) v.findViewById(R.id.author_tv),
                themeColor, (TextView) v.findViewById(R.id.content), (TextView) v.findViewById(R.id.title), false, (TextView) v.findViewById(R.id.time),
                (TextView) v.findViewById(R.id.dianzan_tv), (ImageView) v.findViewById(R.id.dianzan_iv), false, (LinearLayout) v.findViewById(R.id.comment_layout),
                (TextView) v.findViewById(R.id.comment_tv), (LinearLayout) v.findViewById(R.id.ll_videoplayer), (ImageView) v.findViewById(R.id.image1),
                (RecyclerView) v.findViewById(R.id.rv_topic_discuss_image), ReaderApplication.getInstace().isOneKeyGray, (ImageView) v.findViewById(R.id.video_img),
                (ImageButton) v.findViewById(R.id.center_play_icon), (TextView) v.findViewById(R.id.categoryName), (TextView) v.findViewById(R.id.takePhotoTime),
                (TextView) v.findViewById(R.id.areaName), (TextView) v.findViewById(R.id.takePhotoPosition), (TextView) v.findViewById(R.id.gpsPosition));
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // Reports the position given at bind time.
                    itemClickListener.onItemClick(view, position);
                }
            }
        });
        // The bottom bar has its own listener, so a tap on it goes to the share listener, not to
        // the row listener.
        v.findViewById(R.id.bottom_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareClickListener != null) {
                    shareClickListener.onShareClick(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
