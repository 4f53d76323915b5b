/*
 * Shows one column's articles as rows with title, publish time, read count and picture, and plays
 * a video article inside its own row. The adapter holds at most one AliyunVodPlayerView, tracked
 * together with playingPosition. play() creates it in the tapped row. stopPlayer() destroys it and
 * rebinds that row. onBindViewHolder and onViewAttachedToWindow keep the player only in the row
 * whose position matches. setPlayerView hands a player back and rebinds its row.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The articles of one subscribed column (its detail page): title, picture, time and reads; a
 * video article plays in its row. A tap opens the article's detail screen.
 */
public class SubDetailAdapter extends RecyclerView.Adapter<SubDetailAdapter.ViewHolder> {

    private Context mContext;
    private String isUserSubscribe;
    private ArrayList<HashMap<String, String>> dataList;
    private int topCount;
    private Column column;
    private String logoUrl;
    private int themeColor;

    /**
     * The single player shared by all rows; null when nothing plays.
     */
    private AliyunVodPlayerView playerView;
    /**
     * Set by play() and reset to -1 by stopPlayer(); a row counts as playing only while this
     * matches its position and playerView is non-null.
     */
    private int playingPosition = -1;

    public SubDetailAdapter(Context context, String isUserSubscribe, ArrayList<HashMap<String, String>> dataList, int topCount,
                            Column column, String logoUrl) {
        this.mContext = context;
        this.isUserSubscribe = isUserSubscribe;
        this.dataList = dataList;
        this.topCount = topCount;
        this.column = column;
        this.logoUrl = logoUrl;
        // Read once here and passed to every player that play() creates.
        this.themeColor = ReaderApplication.getInstace().dialogColor;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.sub_detail_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HashMap<String, String> map = dataList.get(position);
        holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
        // Time shows unless the column sets showColPubTime to exactly "0"; a null column or any
        // other value, such as "1", shows it.
        boolean showTime = column == null || !"0".equals(column.showColPubTime);
        holder.tvNewsItemPublishTime.setText(ItemValues.getString(map, "publishTime"));
        holder.tvNewsItemPublishTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        // Same rule as the time, using showColRead.
        boolean showRead = column == null || !"0".equals(column.showColRead);
        holder.tvReadCount.setText(StringUtils.formatCount(ItemValues.getInt(map, "countClick")));
        holder.tvReadCount.setVisibility(showRead ? View.VISIBLE : View.GONE);
        String pic = ItemValues.getString(map, "pic1");
        // An empty pic hides the image, and Glide is only asked to load when a picture exists.
        holder.imgNewsItemImage.setVisibility(StringUtils.isEmpty(pic) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(pic)) {
            Glide.with(mContext).load(pic).placeholder(R.drawable.holder_big_169).into(holder.imgNewsItemImage);
        }
        // A row counts as video only when articleType is "2" and videoUrl is non-empty; otherwise
        // no play icon appears.
        final boolean isVideo = "2".equals(ItemValues.getString(map, "articleType"))
                && !StringUtils.isEmpty(ItemValues.getString(map, "videoUrl"));
        // a recycled row that held the player of another article lets it go
        if (position != playingPosition && playerView != null && playerView.getParent() == holder.player_layout) {
            stopPlayer();
        }
        boolean playing = position == playingPosition && playerView != null;
        // The player area and the play icon exclude each other, so a playing row hides its icon.
        holder.player_layout.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.center_play_icon.setVisibility(isVideo && !playing ? View.VISIBLE : View.GONE);
        // Listeners are set again on every bind so they capture this bind's holder, map and
        // position.
        holder.center_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(holder, map, position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnNavigator.openArticle(mContext, map, column);
            }
        });
    }

    /**
     * Without an Activity context the player cannot be built, so the tap opens the article
     * instead.
     */
    private void play(ViewHolder holder, HashMap<String, String> map, int position) {
        if (!(mContext instanceof Activity)) {
            ColumnNavigator.openArticle(mContext, map, column);
            return;
        }
        // Stopping first keeps a single player and rebinds the row that played before.
        stopPlayer();
        ThemeData themeData = (ThemeData) ReaderApplication.getInstace();
        // The gray flag is true only when themeGray equals 1; the read count is passed as its raw
        // string.
        playerView = new AliyunVodPlayerView(mContext, (Activity) mContext, themeColor, themeData.themeGray == 1,
                ItemValues.getString(map, "countClick"));
        // Set before the view is added so a rebind of this position keeps the player visible.
        playingPosition = position;
        // Clears any view left in the container before the new player goes in.
        holder.player_layout.removeAllViews();
        holder.player_layout.addView(playerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        holder.player_layout.setVisibility(View.VISIBLE);
        holder.center_play_icon.setVisibility(View.GONE);
        // Gestures are turned off for playback inside the list.
        playerView.setOpenGesture(false);
        playerView.startPlay(ItemValues.getString(map, "videoUrl"), ItemValues.getString(map, "title"));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return dataList == null ? 0 : dataList.size();
    }

    public AliyunVodPlayerView getPlayerView() {
        return playerView;
    }

    /** The row of the video that plays (-1 when none). */
    public int getPlayingIndex() {
        return playingPosition;
    }

    /**
     * Returns the same value as getPlayingIndex.
     */
    public int getPlayingPosition() {
        return playingPosition;
    }

    /** Puts the player back into its row (after the full screen). */
    public void setPlayerView(AliyunVodPlayerView view) {
        // With no playing row there is nowhere to put the player, so the call is ignored.
        if (view == null || playingPosition < 0) {
            return;
        }
        // A View can have only one parent, so it is detached from its current container first.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        playerView = view;
        // Rebinding that row makes its player area visible, because position and playerView now
        // match.
        notifyItemChanged(playingPosition);
    }

    public void restorePlayer(AliyunVodPlayerView view) {
        // Does exactly what setPlayerView does.
        setPlayerView(view);
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // the row of the video that plays (bound with its player shown) takes its player back
        if (holder.player_layout.getVisibility() == View.VISIBLE && playerView != null && playerView.getParent() == null) {
            holder.player_layout.removeAllViews();
            // Added only when the player has no parent, so it is never attached twice.
            holder.player_layout.addView(playerView);
            holder.player_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Destroys and detaches the player, then clears the index; with no player it only resets the
     * index.
     */
    public void stopPlayer() {
        if (playerView != null) {
            playerView.onDestroy();
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }
        playerView = null;
        int old = playingPosition;
        playingPosition = -1;
        // The old row is refreshed only if its index still lies within the list, so a shrunken
        // list is not notified out of range.
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
    }

    /**
     * Holds the views of sub_detail_list_item, found by ButterKnife from their ids.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_news_item_title)
        TextView tvNewsItemTitle;
        @BindView(R.id.tv_news_item_publish_time)
        TextView tvNewsItemPublishTime;
        @BindView(R.id.tv_read_count)
        TextView tvReadCount;
        @BindView(R.id.img_news_item_round_image)
        ImageView imgNewsItemImage;
        @BindView(R.id.center_play_icon)
        ImageView center_play_icon;
        @BindView(R.id.player_layout)
        RelativeLayout player_layout;

        ViewHolder(View view) {
            super(view);
            // Binding runs here so every field is set before onBindViewHolder uses it.
            ButterKnife.bind(this, view);
        }
    }
}
