/*
 * Builds a grid of video cells from a list of string maps, each cell a cover image above a title
 * of up to two lines, read by the keys "title" and "videoImgUrl". The cell at selectedPosition
 * gets the application's dialogColor for its title, and every other cell gets dark grey. A tap
 * goes to the item-click listener when one is set. When the adapter is not in player mode, the tap
 * also goes to the play listener with the tapped map and isFullScreen false.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电视频道详情的视频宫格：封面和标题，选中（正在播放）的一项标题用主题色。
 * 页内播放时点一项交给 OnItemClickListener，否则交给 OnPlayListener 去打开播放。
 */
public class TvVideoDetailsAdapter extends RecyclerView.Adapter<TvVideoDetailsAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnPlayListener {
        void onPlay(int position, boolean isFullScreen, HashMap<String, String> selectMap);
    }

    private final Context context;
    private final ArrayList<HashMap<String, String>> items;
    private final boolean isVideoPlayer;
    /**
     * -1 matches no adapter position, so no title is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition = -1;
    private OnItemClickListener itemClickListener;
    private OnPlayListener playListener;
    /** 选中的一项正在播放 */
    public boolean isPlaying;

    public TvVideoDetailsAdapter(Context context, ArrayList<HashMap<String, String>> items, boolean isVideoPlayer) {
        this.context = context;
        this.items = items;
        this.isVideoPlayer = isVideoPlayer;
    }

    /**
     * Only stores the index, so rows already bound keep their old title colour until they are
     * bound again, for example after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnPlayListener(OnPlayListener listener) {
        playListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView cover = new ImageView(context);
        // The cover fills the cell's width and is 96 dp tall (converted to pixels), and is cropped
        // to fill that box.
        cover.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 96)));
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        TextView title = new TextView(context);
        title.setMaxLines(2);
        title.setTextSize(14);
        layout.addView(cover);
        layout.addView(title);
        return new ViewHolder(layout, cover, title);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HashMap<String, String> item = items.get(position);
        holder.title.setText(item.get("title"));
        holder.title.setTextColor(position == selectedPosition ? ReaderApplication.getInstace().dialogColor : Color.DKGRAY);
        Glide.with(context).load(item.get("videoImgUrl")).placeholder(R.drawable.holder_big_169).into(holder.cover);
        final int pos = position;
        // The listener keeps the position and map from this bind; binding the holder again
        // replaces the listener.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(pos);
            }
            // In player mode (isVideoPlayer true), onPlay is never called and only onItemClick
            // reports the tap.
            if (!isVideoPlayer && playListener != null) {
                playListener.onPlay(pos, false, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;

        ViewHolder(LinearLayout itemView, ImageView cover, TextView title) {
            super(itemView);
            this.cover = cover;
            this.title = title;
        }
    }
}
