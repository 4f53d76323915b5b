/*
 * Supplies a RecyclerView with one centred text entry per tab item, its icon above its name. Each
 * entry's width is the given total width split evenly over the item count, computed when the
 * holder is created. The click listener is read at click time, so setting it after binding still
 * takes effect.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;

import java.util.ArrayList;

/**
 * The row of entries under the user header (points, coupons ...), as many as fit the width; a tap
 * tells the listener which entry.
 */
public class UserHorizontalAdapter extends RecyclerView.Adapter<UserHorizontalAdapter.EntryHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int index, ConfigBean.UserCenterSettingBean.HorizontalTabItemBean item);
    }

    private final ArrayList<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean> items;
    private final Context context;
    private final int width;
    /**
     * May stay null, and clicks are then ignored.
     */
    private OnItemClickListener listener;

    public UserHorizontalAdapter(ArrayList<ConfigBean.UserCenterSettingBean.HorizontalTabItemBean> items, Context context, int width) {
        this.items = items;
        this.context = context;
        this.width = width;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EntryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TypefaceTextView entry = new TypefaceTextView(context);
        entry.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(context, 8f);
        entry.setPadding(0, padding, 0, padding);
        // Clamped to at least 1 so an empty list never divides by zero. For example, width 1080
        // with 4 items gives 1080 / 4 = 270 px per entry. A width of 0 or less falls back to
        // wrap_content.
        int count = Math.max(1, items.size());
        entry.setLayoutParams(new RecyclerView.LayoutParams(width > 0 ? width / count : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new EntryHolder(entry);
    }

    @Override
    public void onBindViewHolder(final EntryHolder holder, int position) {
        ConfigBean.UserCenterSettingBean.HorizontalTabItemBean item = items.get(position);
        holder.entry.setText(item.name);
        holder.entry.setCompoundDrawablesWithIntrinsicBounds(0, item.drawableIcon, 0, 0);
        holder.entry.setOnClickListener(v -> {
            // Reads the holder's position at click time rather than the position captured at bind,
            // because items may have moved since then. A position of -1 (NO_POSITION, for example
            // while the item is being removed) is skipped.
            int index = holder.getAdapterPosition();
            if (listener != null && index >= 0) {
                listener.onItemClick(v, index, items.get(index));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class EntryHolder extends RecyclerView.ViewHolder {
        final TypefaceTextView entry;

        EntryHolder(TypefaceTextView entry) {
            super(entry);
            this.entry = entry;
        }
    }
}
