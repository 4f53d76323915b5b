/*
 * Lists a group of recommended articles as TextView rows built in code, showing each title.
 * displayMode only changes the text size: 16 sp for mode 1 and 14 sp for any other value. The row
 * at selectedPosition is drawn in themeColor and the rest dark gray, and a tap records the row as
 * selected and hands the item and position to the listener. Colours follow only when the rows are
 * bound again.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 电视/广播栏目里一组推荐稿件（displayMode 1 为宽条）：标题，点一项交给 OnItemClickListener(item, position)。
 */
public class SingleColumnRecListAdapter extends RecyclerView.Adapter<SingleColumnRecListAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(RecSubColumn.RecArticlesBean item, int position);
    }

    private final List<RecSubColumn.RecArticlesBean> list;
    private final Context context;
    private final int themeColor;
    private int selectedPosition = -1;
    private OnItemClickListener listener;
    /**
     * Read once per created row and never changed, so the text size is fixed for the adapter's
     * life.
     */
    private final int displayMode;

    public SingleColumnRecListAdapter(int displayMode, List<RecSubColumn.RecArticlesBean> list, int themeColor, Context context) {
        this.displayMode = displayMode;
        this.list = list;
        this.themeColor = themeColor;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the index without notifying; the colour changes at the next bind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(displayMode == 1 ? 16 : 14);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final RecSubColumn.RecArticlesBean item = list.get(position);
        TextView textView = (TextView) holder.itemView;
        textView.setText(item.title);
        textView.setTextColor(position == selectedPosition ? themeColor : Color.DKGRAY);
        final int pos = position;
        // Captures this bind's item and position; the listener is replaced on every bind.
        textView.setOnClickListener(v -> {
            selectedPosition = pos;
            if (listener != null) {
                listener.onItemClick(item, pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
