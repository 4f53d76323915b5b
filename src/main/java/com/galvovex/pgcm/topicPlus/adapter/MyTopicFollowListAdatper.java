/*
 * Backs a list of topics in which each row shows a title, an image, follow and participation
 * counts and a follow button. Data arrives in a map under "topiclist" and "topicconfig", and the
 * config's labels override string resources when they are non-empty. getItemViewType picks one of
 * two row layouts from each item's big-picture flag. getView then reuses a recycled row through
 * its tagged ViewHolder and refills it. Tapping a row opens the topic detail screen with a
 * shared-element transition, or, when a selection listener is set, passes the topic id and title
 * to that listener instead.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.util.Pair;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.topicPlus.bean.TopicListBean;
import com.galvovex.pgcm.topicPlus.ui.TopicDetailActivity;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.RippleView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MyTopicFollowListAdatper extends BaseAdapter {
    /**
     * Stays an empty list unless the constructor finds both map keys, so getCount returns zero
     * instead of failing.
     */
    private ArrayList<TopicListBean.ListBean> topicList = new ArrayList<>();
    private Activity activity;
    private Context context;
    private String columnFullName;
    private ThemeData themeData;
 
    /**
     * Recomputed for every row in getView; it only holds the value for the row drawn last.
     */
    private Drawable placeholderDrawable;
    /**
     * getView reads "topicconfig" from this map on every call without a null check, so the map
     * must be non-null by then. A config placed in the map later appears on the next redraw.
     */
    private HashMap<String, Object> dataMap = new HashMap<>();// 传递过来的值
    private TopicListBean.ConfigBean topicConfig;// 按钮配置文件

    /** A screen that picks a topic (for a creation) gets the tapped topic instead of opening it. */
    public interface OnTopicSelectListener {
        void onTopicSelected(int topicId, String title);
    }

    /** A screen that follows topics from the list. */
    public interface OnFollowListener {
        void onFollowClicked(int topicId, int isFollow);
    }

    /**
     * When non-null, getView replaces the detail-opening click on each row with a call to this
     * listener.
     */
    private OnTopicSelectListener topicSelectListener;

    /**
     * Only rows drawn after this call get the new behaviour, because click listeners are attached
     * in getView.
     */
    public void setOnTopicSelectListener(OnTopicSelectListener listener) {
        this.topicSelectListener = listener;
    }

    /**
     * Both keys must be present before either one is read; with only one key, the list stays empty
     * and topicConfig stays null. The cast fails at assignment only if a stored value has another
     * class.
     */
    public MyTopicFollowListAdatper(Activity activity, Context context, HashMap<String, Object> dataMap, String columnFullName) {
        CacheManager.get(ReaderApplication.applicationContext);
        // The application context is cast to ThemeData, so the application object must be one. Its
        // placeholderImg and themeGray are read in getView.
        themeData = (ThemeData) ReaderApplication.applicationContext;
        this.activity = activity;
        this.context = context;
        this.dataMap = dataMap;
        if (dataMap != null && dataMap.containsKey("topiclist") && dataMap.containsKey("topicconfig")) {
            topicList = (ArrayList<TopicListBean.ListBean>) dataMap.get("topiclist");
            topicConfig = (TopicListBean.ConfigBean) dataMap.get("topicconfig");
        }
        this.columnFullName = columnFullName;
    }

    @Override
    public int getCount() {
        return topicList.size();
    }
    @Override
    public Object getItem(int position) {
        return topicList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }
    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns, 0 and 1. The framework keeps a
        // separate recycle pool for each type, so normal and big-picture rows are never mixed.
        return 2;
    }
    @Override
    public int getItemViewType(int position) {
        TopicListBean.ListBean item = (TopicListBean.ListBean) topicList.get(position);
        // Any nonzero big-picture flag gives type 1; a null item or flag 0 gives type 0. For
        // example, isBigPic 2 yields 1.
        if (null != item && item.getIsBigPic() != 0) {
            return 1;
        } 
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        final TopicListBean.ListBean newsItem = (TopicListBean.ListBean) topicList.get(position);
        topicConfig = (TopicListBean.ConfigBean) dataMap.get("topicconfig");
        int tagType = getItemViewType(position);
        MyTopicFollowListAdatper.ViewHolder holder = null;
        // A row is reused only if it carries a holder tag. The framework hands back rows of the
        // same view type, so its layout matches tagType.
        if (convertView != null && convertView.getTag() != null) {
            holder = (MyTopicFollowListAdatper.ViewHolder) convertView.getTag();
            view = convertView;
        } else {
            // Only types 0 and 1 exist, so view is set before the holder is built from it.
            if (tagType==0) {
                view = LayoutInflater.from(context).inflate(R.layout.topic_nomal_list_item, parent, false);
            } else if (tagType==1) {
                view = LayoutInflater.from(context).inflate(R.layout.topic_big_list_item, parent, false);
            }
            holder = new MyTopicFollowListAdatper.ViewHolder(view);
            view.setTag(holder);
            // remember the item view type on the view
            view.setTag(R.id.WHAT_TYPE_TAG, tagType);
        }
        // 设置view属性
        if (position == topicList.size() - 1) {
            // Only the last row shows topicView. Every other row hides it, which also resets
            // recycled rows that showed it before.
            holder.topicView.setVisibility(View.VISIBLE);
        } else {
            holder.topicView.setVisibility(View.GONE);
        }

        // 设置数据
        if (newsItem.getInterestCount() > 9999) {
            // Counts above 9999 are capped: 12345 shows "9999+" and 42 shows "42", each followed
            // by the label. The label is the config's attention text when it is non-empty, else
            // the topic_follow string.
            holder.topicGZtv.setText("9999+" + ((topicConfig != null &&topicConfig.getAttention()!=null
                    && !topicConfig.getAttention().equals("")) ? topicConfig.getAttention() : context.getResources().getString(R.string.topic_follow)
                    + "") );
        } else {
            holder.topicGZtv.setText(newsItem.getInterestCount() + ((topicConfig != null &&topicConfig.getAttention()!=null
                    && !topicConfig.getAttention().equals("")) ? topicConfig.getAttention() : context.getResources().getString(R.string.topic_follow)
                    + "") );
        }
        // Same cap for the participation count, with the config's participate text or the
        // topic_join string as the label.
        if (newsItem.getTopicCount() > 9999) {
            holder.topicCYtv.setText("9999+" + ((topicConfig != null &&topicConfig.getParticipate()!=null
                    && !topicConfig.getParticipate().equals("")) ? topicConfig.getParticipate() : context.getResources().getString(R.string.topic_join)
                    + "") );
        } else {
            holder.topicCYtv.setText(newsItem.getTopicCount() + ((topicConfig != null &&topicConfig.getParticipate()!=null
                    && !topicConfig.getParticipate().equals("")) ? topicConfig.getParticipate() : context.getResources().getString(R.string.topic_join)
                    + "") );
        }
        // isFollow 0 gets the unfollowed style. Any other value counts as followed and shows "已"
        // before the configured label, or the topic_followed string when no label is configured.
        if (newsItem.getIsFollow() == 0) {
            holder.topicGZbtn.setText(((topicConfig != null &&topicConfig.getAttention()!=null
                    && !topicConfig.getAttention().equals("")) ? topicConfig.getAttention() : context.getResources().getString(R.string.topic_follow)) + "" );
            holder.topicGZbtn.setTextColor(context.getResources().getColor(R.color.white));
            holder.topicGZbtn.setBackgroundResource(R.drawable.topic_column_gz);
        } else {
            holder.topicGZbtn.setText(((topicConfig != null &&topicConfig.getAttention()!=null
                    && !topicConfig.getAttention().equals("")) ? "已" + topicConfig.getAttention() : context.getResources().getString(R.string.topic_followed)) + "" );
            // The followed style depends on the row layout: normal rows get grey text on a small
            // background, big-picture rows white text.
            switch (tagType) {
                case 0:
                    holder.topicGZbtn.setTextColor(context.getResources().getColor(R.color.text_color_666));
                    holder.topicGZbtn.setBackgroundResource(R.drawable.topic_column_ygz_s);
                    break;
                case 1:
                    holder.topicGZbtn.setTextColor(context.getResources().getColor(R.color.white));
                    holder.topicGZbtn.setBackgroundResource(R.drawable.topic_column_ygz);
                    break;
            }
        }
        holder.topictitle.setText(newsItem.getTitle());

        // A local placeholder file is used only when the theme names a placeholder image and the
        // file exists under rootPath; otherwise the bundled default is used. The file is decoded
        // again for each row drawn.
        if (themeData != null  && !StringUtils.isEmpty(themeData.placeholderImg)) {
            String placeholderPath = AppPaths.rootPath + "/bitmap_md169.png";
            if(new File(placeholderPath).exists()) {
                placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(placeholderPath));
            }
            else {
                placeholderDrawable = context.getResources().getDrawable(R.drawable.list_image_default);
            }
        } else {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.list_image_default);
        }

        // An empty image URL shows the placeholder directly and starts no load.
        if (StringUtils.isEmpty(newsItem.getImgUrl())) {
            holder.topicUrl.setImageDrawable(placeholderDrawable);
        } else {
            // Appends a processing query that asks for a 480 by 270 fill. GIFs, ending in .gif or
            // .GIF, keep their format, while other images also request webp. Only the processed
            // resource is cached on disk.
            Glide.with(context).load(newsItem.getImgUrl() + (newsItem.getImgUrl() != null && (newsItem.getImgUrl().endsWith(".gif")||newsItem.getImgUrl().endsWith(".GIF"))
                    ? "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0" :
                    "?x-oss-process=image/resize,m_fill,w_480,h_270,limit_0/auto-orient,0/format,webp")).dontAnimate().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(holder.topicUrl);
            // The grey theme is applied only when an image load starts; the placeholder-only
            // branch above stays in colour.
            if (this.themeData.themeGray==1) {
                ViewGrayUtils.setGray( holder.topicUrl);
            }
        }
        // Hides the follow button on every row, whatever follow state was styled above.
        holder.topicGZbtn.setVisibility(View.GONE);
        // item点击事件
        Bundle bundle = new Bundle();
        // Built anew for each row, so each click listener carries that row's title, id, column
        // name and image URL to the detail screen.
        String title = newsItem.getTitle();
        bundle.putString("news_title", title);
        int topicid = newsItem.getTopicID();
        bundle.putInt("news_id", topicid);
        bundle.putString("columnFullName", columnFullName);
        bundle.putString("imageTopPathUrl", newsItem.getImgUrl());
        view.setOnClickListener(new TopicItemClickListener( holder.topicUrl, bundle));
        // setOnClickListener keeps only the last listener, so a set selection listener replaces
        // the detail click attached just above.
        if (topicSelectListener != null) {
            final int selectedId = topicid;
            // Captures the row's own id and title, so later recycling of the view does not change
            // what this click reports.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    topicSelectListener.onTopicSelected(selectedId, title);
                }
            });
        }

        return view;
    }

    /**
     * Stored as the row's tag so that recycled rows skip the view lookups; the constructor fills
     * the annotated fields at once.
     */
    static class ViewHolder {
        @BindView(R.id.topic_item_tv_gz)
        TextView topicGZtv;
        @BindView(R.id.topic_item_tv_cy)
        TextView topicCYtv;
        @BindView(R.id.topic_item_btn_gz)
        TextView topicGZbtn;
        @BindView(R.id.topic_item_rv_gz)
        RippleView topicGZrv;
        @BindView(R.id.topic_item_tv_title)
        TextView topictitle;
        @BindView(R.id.topic_item_iv)
        ImageView topicUrl;
        @BindView(R.id.topic_item_view)
        View topicView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * * 点击专栏item监听 *
     */
    public class TopicItemClickListener implements View.OnClickListener {
        ImageView imageView;
        Bundle bundle;

        public TopicItemClickListener( ImageView imageView, Bundle bundle) {
            this.imageView = imageView;
            this.bundle = bundle;
        }
        /**
         * The image view is paired with the transitions_name1 string so the detail screen can
         * animate it as a shared element. The options bundle is passed only on Lollipop or later;
         * older devices start the screen without it.
         */
        @Override
        public void onClick(View v) {
                ActivityOptionsCompat options = null;
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create(imageView, context.getResources().getString(R.string.transitions_name1)));
                Intent intent = new Intent(context, TopicDetailActivity.class);
                intent.putExtras(bundle);
                if (DeviceUtils.isLollipopOrAbove()) {
                    context.startActivity(intent, options.toBundle());
                } else {
                    context.startActivity(intent);
                }
        }
    }
}
