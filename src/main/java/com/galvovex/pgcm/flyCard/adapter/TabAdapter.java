/*
 * Adapter for the column-name tabs, each built in code as a single TextView. selectedPosition is
 * read at bind time and decides bold black versus regular gray. A click forwards the bound
 * position, as a string, to OnTabClickListener. dataList and selectedPosition are public fields,
 * so a change to either shows only after the tabs are bound again.
 */
package com.galvovex.pgcm.flyCard.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.List;

/**
 * 飞卡首页顶部的栏目标签：每项为栏目名，tag 为其序号；点击回调 onTabClick(项, 序号)。selectedPosition 的一项加粗。
 */
public class TabAdapter extends RecyclerView.Adapter<TabAdapter.TabHolder> {

    private final Context context;
    public List<NewColumn> dataList;
    /**
     * A change here takes effect only when the affected tabs are bound again.
     */
    public int selectedPosition = 0;
    private OnTabClickListener onTabClickListener;

    public TabAdapter(Context context, List<NewColumn> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    @NonNull
    @Override
    public TabHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        // 10 dp is converted to pixels for the left and right padding.
        int padding = DensityUtils.dip2px(context, 10);
        textView.setPadding(padding, 0, padding, 0);
        // The width wraps the column name and the height fills the strip.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new TabHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull TabHolder holder, final int position) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(dataList.get(position).columnName);
        textView.setTextColor(position == selectedPosition ? Color.BLACK : Color.GRAY);
        textView.setTypeface(position == selectedPosition ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The tag holds the position as an Integer.
        textView.setTag(position);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabClickListener != null) {
                    // The position captured at bind time is sent as a decimal string, for example
                    // "3".
                    onTabClickListener.onTabClick(v, "" + position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no tabs.
        return dataList == null ? 0 : dataList.size();
    }

    static class TabHolder extends RecyclerView.ViewHolder {
        TabHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnTabClickListener {
        void onTabClick(View view, String position);
    }
}
