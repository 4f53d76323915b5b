/*
 * RecyclerView adapter that builds each row in code as a title above a gray info line. The playing
 * row is AudioPlayerManager.currentIndex in play mode, or the locally tracked playIndex otherwise;
 * any row whose file id equals currentFileId also counts. Highlighting applies only while the
 * player is active. Clicks on rows that are not recalled update playIndex and go to the
 * OnItemClickListener. The list is held by reference, so its owner must call the notify methods
 * after changing it.
 */
package com.galvovex.pgcm.audioplay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;

import java.util.List;

/**
 * 音频列表：标题，下面是发布时间、时长和播放数；正在播放的一条用主题色标出，点一条交给监听者。
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position, AudioColumnsBean.ColumnBean.ListBean item);
    }

    private final List<AudioColumnsBean.ColumnBean.ListBean> list;
    private final Context context;
    private final int themeColor;
    private final int ratio;
    /**
     * Set only by the five-argument constructor. In gray mode the playing row keeps the normal
     * color.
     */
    private boolean isGray;
    /**
     * 0 shows the publish time; any other value hides it.
     */
    private int showColPubTime;
    /**
     * 0 shows the play count; any other value hides it.
     */
    private int showColRead;
    /**
     * -1 means no row was chosen through this adapter.
     */
    private int playIndex = -1;
    private OnItemClickListener listener;
    /** 列表就是播放列表：正在播放的一条取 AudioPlayerManager.currentIndex */
    public boolean playMode;
    /**
     * When set, no row is highlighted.
     */
    public boolean isDestroyed;

    /**
     * Always uses list mode, with playMode false and no fragment.
     */
    public AudioListAdapter(List<AudioColumnsBean.ColumnBean.ListBean> list, Context context, boolean isGray, int themeColor, int ratio) {
        this(list, context, false, themeColor, ratio, null, 0, 0);
        this.isGray = isGray;
    }

    public AudioListAdapter(List<AudioColumnsBean.ColumnBean.ListBean> list, Context context, boolean playMode, int themeColor, int ratio,
                            Fragment fragment, int showColPubTime, int showColRead) {
        this.list = list;
        this.context = context;
        this.playMode = playMode;
        this.themeColor = themeColor;
        this.ratio = ratio;
        this.showColPubTime = showColPubTime;
        this.showColRead = showColRead;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setShowColPubTime(int showColPubTime) {
        this.showColPubTime = showColPubTime;
    }

    public void setShowColRead(int showColRead) {
        this.showColRead = showColRead;
    }

    /**
     * Pass refresh as false when the caller will notify the adapter itself.
     */
    public void setPlayIndex(int index, boolean refresh) {
        playIndex = index;
        if (refresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtils.dip2px(context, 12);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView title = new TextView(context);
        title.setTextSize(16);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        TextView info = new TextView(context);
        info.setTextSize(12);
        info.setTextColor(Color.GRAY);
        layout.addView(title);
        layout.addView(info);
        return new ViewHolder(layout, title, info);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AudioColumnsBean.ColumnBean.ListBean item = list.get(position);
        holder.title.setText(item.getTitle());
        // For example, in play mode with currentIndex 2, row 2 is highlighted, and so is any row
        // whose file id matches currentFileId.
        int playing = playMode ? AudioPlayerManager.currentIndex : playIndex;
        boolean isPlaying = !isDestroyed && AudioPlayerManager.isActive && (position == playing || item.getFileID() == AudioPlayerManager.currentFileId);
        // A recalled row is light gray even when it matches the playing one.
        holder.title.setTextColor(item.isRecall() ? Color.LTGRAY : isPlaying && !isGray ? themeColor : Color.DKGRAY);
        StringBuilder info = new StringBuilder();
        // Parts are joined with two spaces, and trim removes the trailing gap; for example,
        // publish time, formatted duration, then the count followed by 次播放.
        if (showColPubTime == 0 && item.getPublishTime() != null) {
            info.append(item.getPublishTime()).append("  ");
        }
        if (!StringUtils.isEmpty(item.getAudioTime())) {
            info.append(DateUtils.formatDuration(Long.valueOf(item.getAudioTime()))).append("  ");
        }
        if (showColRead == 0) {
            info.append(item.getCountClick()).append("次播放");
        }
        holder.info.setText(info.toString().trim());
        final int pos = position;
        // Recalled rows ignore taps. playIndex changes here without a notify, so the highlight
        // moves only when the owner refreshes the adapter.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && !item.isRecall()) {
                playIndex = pos;
                listener.onItemClick(pos, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView info;

        ViewHolder(LinearLayout itemView, TextView title, TextView info) {
            super(itemView);
            this.title = title;
            this.info = info;
        }
    }
}
