/*
 * Shows a swipeable carousel of audio articles. The banner library calls onCreateHolder to inflate
 * each item view, then onBindView for each position. onBindView puts the bean's title and first
 * picture into the holder, greys the picture when the app-wide grey flag is on, and sets a tap
 * handler. The tap handler converts the bean to a string map and passes it to ColumnNavigator to
 * open the article. The Context given to the constructor is used both for Glide loads and for
 * navigation.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.youth.banner.adapter.BannerAdapter;

import java.util.HashMap;
import java.util.List;

public class SocialArticleBannerAdapter extends BannerAdapter<AudioArticleBean, SocialArticleBannerAdapter.ArticleViewHolder> {
    /**
     * Used by every bind for image loading and by every tap for navigation, so it must outlive the
     * banner's bound items.
     */
    private Context context;


    public SocialArticleBannerAdapter(List<AudioArticleBean> datas, Context context) {
        super(datas);
        this.context = context;
    }

    /**
     * Caches the views found by id once per inflated item, so binding does not search the view
     * tree again on reuse.
     */
    public class ArticleViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        FrameLayout ratioFrame;

        public ArticleViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.image);
            titleView = view.findViewById(R.id.title);
            ratioFrame = view.findViewById(R.id.ratioFrameLayout);
        }
    }

    @Override
    public void onBindView(ArticleViewHolder holder, AudioArticleBean data, int position, int size) {
        // Concatenating with an empty string makes a null title show as the text "null" instead of
        // passing null to setText.
        holder.titleView.setText("" + data.getTitle());
        Glide.with(context)
                .load(data.getPic1())
                .placeholder(R.drawable.holder_32)
                .into(holder.imageView);
        // Read on each bind, so items bound after the flag is switched on pick up the grey filter.
        if (ReaderApplication.getInstace().isOneKeyGray) {
            ViewGrayUtils.setGray(holder.imageView);
        }
        //点击事件
        holder.itemView.setOnClickListener(v -> {
            // The article opens by its type, from the same map form the feed uses.
            ColumnNavigator.openArticle(context, (HashMap<String, String>) MapUtils.objectToMap(data), null);
        });
    }

    @Override
    public ArticleViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        boolean isOlderVersion = ReaderApplication.getInstace().olderVersion;
        // attachToRoot is false because RecyclerView attaches item views itself; passing the
        // parent still lets the root's layout params apply.
        View createView = inflater.inflate(R.layout.social_article_banner_item_layout, parent, false);
        return new ArticleViewHolder(createView);
    }
}
