/*
 * Binds the card stack's views. Each dataList position is inflated from fly_card_slide_item and
 * filled by FlyCardUtil.bindCardView. When playable is set and the context is an Activity, tapping
 * a card's play icon runs FlyCardUtil.playVideo inside that holder's video area. viewHolders maps
 * positions to the holders bound to them, so callers can reach a card's views through
 * getViewHolder.
 */
package com.galvovex.pgcm.flyCard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.view.RatioFrameLayout;

import java.util.HashMap;

/**
 * 飞卡页一个栏目的叠放卡片：每张卡片是一篇稿件（FlyCardUtil.bindCardView），视频稿件点播放在卡片里播放。
 * viewHolders 记下各位置当前的卡片。
 */
public class SlideAdapter extends BaseSlideAdapter<SlideAdapter.SlideViewHolder> {

    private final Context context;
    private final boolean playable;
    /**
     * An entry is overwritten when its position is bound again and dropped when its holder is
     * recycled.
     */
    public final HashMap<Integer, SlideViewHolder> viewHolders = new HashMap<>();

    public SlideAdapter(Context context) {
        this(context, false);
    }

    /** playable：卡片上的视频能否直接播放 */
    public SlideAdapter(Context context, boolean playable) {
        this.context = context;
        this.playable = playable;
    }

    public SlideViewHolder getViewHolder(int position) {
        // Null when no holder is currently recorded for that position.
        return viewHolders.get(position);
    }

    @NonNull
    @Override
    public SlideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SlideViewHolder(LayoutInflater.from(context).inflate(R.layout.fly_card_slide_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SlideViewHolder holder, int position) {
        viewHolders.put(position, holder);
        final HashMap<String, String> data = dataList.get(position);
        // The listener is null when playing is off or the context is not an Activity. bindCardView
        // then sets a null click listener, so a video's icon shows but does nothing.
        View.OnClickListener playListener = !playable || !(context instanceof Activity) ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder and data captured at this bind decide which card's area gets the
                // player.
                FlyCardUtil.playVideo(context, (Activity) context, holder.videoLayout, data);
            }
        };
        FlyCardUtil.bindCardView(context, position, data, holder.ratioFrameLayout, holder.bottomLayout, holder.titleView, holder.picView,
                holder.contentView, holder.playButton, holder.videoLayout, holder.livingStatusLayout, holder.livingStatusView, playListener);
    }

    @Override
    public void onViewRecycled(@NonNull SlideViewHolder holder) {
        // Collection.remove takes out only the first mapping whose value is this holder.
        viewHolders.values().remove(holder);
    }

    public static class SlideViewHolder extends RecyclerView.ViewHolder {
        public final RatioFrameLayout ratioFrameLayout;
        public final ImageView picView;
        public final FrameLayout videoLayout;
        public final ImageView playButton;
        public final View livingStatusLayout;
        public final TextView livingStatusView;
        public final RelativeLayout bottomLayout;
        public final TextView titleView;
        public final TextView contentView;

        public SlideViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in fly_card_slide_item; findViewById returns null for a missing
            // one.
            ratioFrameLayout = itemView.findViewById(R.id.ratioFrameLayout);
            picView = itemView.findViewById(R.id.pic);
            videoLayout = itemView.findViewById(R.id.video_layout);
            playButton = itemView.findViewById(R.id.video_play_icon);
            livingStatusLayout = itemView.findViewById(R.id.living_status_layout);
            livingStatusView = itemView.findViewById(R.id.living_status_tv);
            bottomLayout = itemView.findViewById(R.id.slide_item_bottom_layout);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }
    }
}
