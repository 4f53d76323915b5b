/*
 * Lists live stream lines as TextViews in a RecyclerView. Each shows liveLineName, is disabled
 * when the line is disabled, and uses the app's dialogColor when its index equals selectedIndex.
 * Other lines are white in full screen and dark gray otherwise, and each carries a right margin of
 * itemMargin. Taps and clickChannel calls go to the single registered BottomChannelClickListener.
 * The adapter never changes selectedIndex itself; selection moves only through setSelectedIndex.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * 直播线路（多路直播流）的横向列表：线路名，选中的一路用主题色；全屏时文字为白色。
 */
public class ChannelBottomAdapter extends RecyclerView.Adapter<ChannelBottomAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped line, or of the position passed to clickChannel.
     */
    public interface BottomChannelClickListener {
        void onChannelClick(int position);
    }

    private final Context context;
    private final ArrayList<LivingResponse.MainEntity.liveStreamArray> lines;
    private BottomChannelClickListener listener;
    private String adapterTag;
    private boolean fullScreen;
    private int selectedIndex;
    private int itemMargin;

    public ChannelBottomAdapter(Context context, ArrayList<LivingResponse.MainEntity.liveStreamArray> lines) {
        this.context = context;
        this.lines = lines;
    }

    public void setAdapterTag(String adapterTag) {
        this.adapterTag = adapterTag;
    }

    /**
     * This setter and the two below rebind every row, since colors and margins are applied only in
     * onBindViewHolder.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        notifyDataSetChanged();
    }

    /** 线路之间的间距（像素） */
    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnChannelClickListener(BottomChannelClickListener listener) {
        this.listener = listener;
    }

    /** Same as tapping the line at position. */
    public void clickChannel(int position) {
        // Positions at or past the line count are dropped, as is any call made before a listener
        // is set. With a null or empty list nothing is forwarded. Disabled lines are not checked
        // here.
        if (listener != null && position < getItemCount()) {
            listener.onChannelClick(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // 10 dp horizontal padding and half that vertically, converted to pixels for the screen
        // density.
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LivingResponse.MainEntity.liveStreamArray line = lines.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(line.liveLineName);
        int normal = fullScreen ? Color.WHITE : Color.DKGRAY;
        textView.setTextColor(position == selectedIndex ? ReaderApplication.getInstace().dialogColor : normal);
        // A disabled TextView does not perform clicks, so disabled lines never reach the listener
        // through a tap.
        textView.setEnabled(!line.disabled);
        // New layout params are made at each bind so a recycled view picks up the current
        // itemMargin.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = itemMargin;
        textView.setLayoutParams(params);
        // The position is captured at bind time; after changing the line list, call a notify
        // method so the rows rebind with the current positions.
        final int pos = position;
        textView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChannelClick(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lines == null ? 0 : lines.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
