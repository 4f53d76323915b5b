/*
 * Lists channel names as TextView rows built in code. The row at selectedPosition takes the
 * app-wide dialogColor, read once in the constructor, and the others are dark gray. A tap records
 * that row as selected and calls the listener with the tapped view and its position.
 * selectedPosition is public, so the owner can read or set it directly as well as through
 * setSelectedPosition; either way the colours change only when rows are bound again.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 电视频道列表：频道名，选中的一项用主题色，点一项交给 OnItemClickListener(view, position)。
 */
public class TvChannelListAdapter extends RecyclerView.Adapter<TvChannelListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    private final List<ColumnClassifyResponse.ColumnsBean> list;
    private final Context context;
    private final int themeColor;
    public int selectedPosition = -1;
    private OnItemClickListener listener;

    public TvChannelListAdapter(List<ColumnClassifyResponse.ColumnsBean> list, Context context) {
        this.list = list;
        this.context = context;
        // Read once, so a later change of dialogColor does not reach this adapter.
        this.themeColor = ReaderApplication.getInstace().dialogColor;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The padding and the 15 sp text size are set once per created row and kept across binds.
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(15);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ColumnClassifyResponse.ColumnsBean item = list.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.columnName);
        textView.setTextColor(position == selectedPosition ? themeColor : Color.DKGRAY);
        final int pos = position;
        textView.setOnClickListener(v -> {
            selectedPosition = pos;
            if (listener != null) {
                // The view argument is the tapped TextView, and pos is the position at the time of
                // the bind.
                listener.onItemClick(v, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
