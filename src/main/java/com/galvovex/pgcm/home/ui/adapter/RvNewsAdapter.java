package com.galvovex.pgcm.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * The article list of a video column (RecyclerView): each row shows the cover, title, time and
 * reads; a video plays in its row when tapped, or by itself when the list stops scrolling (auto
 * play). A tap on the title opens the article's detail screen.
 */
public class RvNewsAdapter extends RecyclerView.Adapter<RvNewsAdapter.ViewHolder> {

    public int columnId;
    /** Height of the first row and the space between rows (the host measures the row in view). */
    public float firstItemHeight;
    public int itemPadding;
    public int initialTab;
    public ArrayList<NewColumn> subColumns;

    private Context context;
    private ArrayList<HashMap<String, String>> dataList;
    private int topCount;
    private Column column;
    private String tag;
    private boolean isVideoColumn;
    private RecyclerView recyclerView;
    private Fragment host;
    private String parentColumnName;
    private int themeColor;
    private boolean autoPlay;
    private boolean fullScreen;

    private AliyunVodPlayerView playerView;
    private int playingPosition = -1;

    public RvNewsAdapter(Context context, ArrayList<HashMap<String, String>> dataList, int topCount, Column column, String tag,
                         Fragment host, String parentColumnName) {
        this(context, dataList, topCount, column, tag, false, null, host, parentColumnName);
    }

    public RvNewsAdapter(Context context, ArrayList<HashMap<String, String>> dataList, int topCount, Column column, String tag,
                         Boolean isVideoColumn, RecyclerView recyclerView, Fragment host, String parentColumnName) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<HashMap<String, String>>() : dataList;
        this.topCount = topCount;
        this.column = column;
        this.tag = tag;
        this.isVideoColumn = isVideoColumn != null && isVideoColumn;
        this.recyclerView = recyclerView;
        this.host = host;
        this.parentColumnName = parentColumnName;
        this.columnId = column == null ? 0 : column.columnId;
        this.themeColor = ReaderApplication.getInstace().dialogColor;
        this.itemPadding = DensityUtils.dip2px(context, 10f);
        // a video column plays by itself unless the user turned it off
        this.autoPlay = this.isVideoColumn;
    }

    public void setData(ArrayList<HashMap<String, String>> dataList, String tag) {
        this.dataList = dataList == null ? new ArrayList<HashMap<String, String>>() : dataList;
        this.tag = tag;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.initialTab = position;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_news_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HashMap<String, String> map = dataList.get(position);
        holder.tvNewsItemTitle.setText(ItemValues.getString(map, "title"));
        boolean showTime = column == null || !"0".equals(column.showColPubTime);
        holder.tvNewsItemPublishTime.setText(ItemValues.getString(map, "publishTime"));
        holder.tvNewsItemPublishTime.setVisibility(showTime ? View.VISIBLE : View.GONE);
        boolean showRead = column == null || !"0".equals(column.showColRead);
        holder.tvReadCount.setText(StringUtils.formatCount(ItemValues.getInt(map, "countClick")));
        holder.tvReadCount.setVisibility(showRead ? View.VISIBLE : View.GONE);
        String pic = ItemValues.getString(map, "pic1");
        Glide.with(context).load(StringUtils.isEmpty(pic) ? null : pic).placeholder(R.drawable.holder_big_169)
                .into(holder.imgNewsItemImage);
        boolean playing = position == playingPosition && playerView != null;
        if (!playing && playerView != null && playerView.getParent() == holder.player_layout) {
            holder.player_layout.removeAllViews();
        }
        if (playing && playerView.getParent() == null) {
            holder.player_layout.addView(playerView);
        }
        holder.player_layout.setVisibility(playing ? View.VISIBLE : View.GONE);
        holder.center_play_icon.setVisibility(isVideo(map) && !playing ? View.VISIBLE : View.GONE);
        holder.center_play_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlay(position);
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColumnNavigator.openArticle(context, map, column);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    private boolean isVideo(HashMap<String, String> map) {
        return !StringUtils.isEmpty(ItemValues.getString(map, "videoUrl"));
    }

    /** Plays the video of the row at position in that row (a row without a video plays nothing). */
    public void startPlay(int position) {
        if (position < 0 || position >= dataList.size() || !isVideo(dataList.get(position)) || !(context instanceof Activity)) {
            return;
        }
        if (position == playingPosition && playerView != null) {
            playerView.start();
            return;
        }
        stopPlay();
        HashMap<String, String> map = dataList.get(position);
        if (playerView == null) {
            ThemeData themeData = (ThemeData) ReaderApplication.getInstace();
            playerView = new AliyunVodPlayerView(context, (Activity) context, themeColor, themeData.themeGray == 1,
                    ItemValues.getString(map, "countClick"));
            playerView.setOpenGesture(false);
            playerView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        playingPosition = position;
        if (host instanceof NewsColumnRvListFragment) { // the page stops the video whose row it watches scroll away
            ((NewsColumnRvListFragment) host).setPlayingIndex(position);
        }
        notifyItemChanged(position);
        playerView.startPlay(ItemValues.getString(map, "videoUrl"), ItemValues.getString(map, "title"));
    }

    /** When the list stops scrolling with auto play on, the first video row wholly in view plays. */
    public void onScrollIdle(int direction) {
        if (!autoPlay || recyclerView == null || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // the list's positions count its refresh header row before the articles
        int first = manager.findFirstCompletelyVisibleItemPosition() - 1;
        int last = manager.findLastCompletelyVisibleItemPosition() - 1;
        for (int i = Math.max(first, 0); i <= last && i < dataList.size(); i++) {
            if (isVideo(dataList.get(i))) {
                if (i != playingPosition) {
                    startPlay(i);
                }
                return;
            }
        }
    }

    /** Stops the video that plays and shows its row's cover again (the player is kept for the next row). */
    public void stopPlay() {
        if (playerView != null) {
            playerView.stop();
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
        }
        int old = playingPosition;
        playingPosition = -1;
        if (old >= 0 && old < getItemCount()) {
            notifyItemChanged(old);
        }
    }

    /** Stops the video and lets the player go. */
    public void releasePlayer() {
        stopPlay();
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }
    }

    public void pausePlayer() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resumePlayer() {
        if (playerView != null && playingPosition >= 0) {
            playerView.start();
        } else {
            onScrollIdle(0);
        }
    }

    public boolean isPlaying() {
        return playerView != null && playerView.isPlaying();
    }

    public boolean hasPlayingItem() {
        return playingPosition >= 0 && playerView != null;
    }

    public int getPlayingPosition() {
        return playingPosition;
    }

    public AliyunVodPlayerView getPlayerView() {
        return playerView;
    }

    /** Puts the player back into its row (after the full screen). */
    public void setPlayerView(AliyunVodPlayerView view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        playerView = view;
        if (playingPosition >= 0) {
            notifyItemChanged(playingPosition);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        if (playerView != null) {
            playerView.setScreenMode(fullScreen ? AliyunScreenMode.Full : AliyunScreenMode.Small);
            playerView.setOpenGesture(fullScreen);
        }
    }

    /** Goes on from where another screen left the same video (milliseconds). */
    public void setPlayProgress(Long position) {
        if (playerView != null && position != null) {
            playerView.seekTo(position.intValue());
        }
    }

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
            ButterKnife.bind(this, view);
        }
    }
}
