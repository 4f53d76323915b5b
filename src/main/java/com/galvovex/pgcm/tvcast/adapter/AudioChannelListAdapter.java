/*
 * Builds each row in code as a padded TextView, colouring the row at selectedPosition with
 * themeColor and the rest dark gray. A tap stores the row's position as selected and passes the
 * item on. The colours only change when rows are bound again, for example after the owner calls
 * notifyDataSetChanged.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 广播频道的横向列表：频道名（占位项不显示文字），点一项交给 OnItemClickListener(item, position)。
 */
public class AudioChannelListAdapter extends RecyclerView.Adapter<AudioChannelListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(ColumnClassifyResponse.ColumnsBean item, int position);
    }

    private final List<ColumnClassifyResponse.ColumnsBean> list;
    private final Context context;
    private final int themeColor;
    /**
     * -1 highlights no row, since positions start at 0.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public AudioChannelListAdapter(List<ColumnClassifyResponse.ColumnsBean> list, int themeColor, Context context) {
        this.list = list;
        this.themeColor = themeColor;
        this.context = context;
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
        // Horizontal padding is DensityUtils.dip2px(context, 10), and vertical padding is half of
        // it rounded down by integer division; for example, 31 gives 15.
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(15);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ColumnClassifyResponse.ColumnsBean item = list.get(position);
        TextView textView = (TextView) holder.itemView;
        // Items with customFlag set show no text but still take clicks.
        textView.setText(item.customFlag ? "" : item.columnName);
        textView.setTextColor(position == selectedPosition ? themeColor : Color.DKGRAY);
        // The click keeps the position from this bind; each rebind sets a new listener with the
        // new position.
        final int pos = position;
        textView.setOnClickListener(v -> {
            selectedPosition = pos;
            if (listener != null) {
                listener.onItemClick(item, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder never reads it.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
