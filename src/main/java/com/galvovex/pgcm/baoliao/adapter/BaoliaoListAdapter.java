/*
 * Binds tip-off items into rows inflated from a shared list layout and reports taps on real rows,
 * with the bound position, to an optional listener. A row flagged emptyData shows only its hint
 * text and takes no taps. replaceData swaps the list without notifying, so the caller has to
 * trigger the redraw. showErrorState empties the current list in place and redraws.
 */
package com.galvovex.pgcm.baoliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.model.TipOffListBean;
import com.galvovex.pgcm.util.StringUtils;

import java.util.List;

/**
 * Rows of public tip-offs (报料): title, text, class and time; the placeholder row (emptyData)
 * shows its hint instead.
 */
public class BaoliaoListAdapter extends RecyclerView.Adapter<BaoliaoListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    /**
     * Not final, because replaceData swaps it. showErrorState clears this same object, so a list
     * the caller still holds is emptied too.
     */
    private List<TipOffListBean.TipOffList> list;
    private final int themeColor;
    private OnItemClickListener listener;

    public BaoliaoListAdapter(Context context, List<TipOffListBean.TipOffList> list, int themeColor) {
        this.context = context;
        this.list = list;
        this.themeColor = themeColor;
    }

    public void replaceData(List<TipOffListBean.TipOffList> list) {
        this.list = list;
    }

    /** Clears the rows, so the fragment's error view is what shows. */
    public void showErrorState() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.common_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        TipOffListBean.TipOffList item = list.get(position);
        // Holders are recycled, so the placeholder branch resets every field, hides the image and
        // drops any click listener left from an earlier bind.
        if (item.emptyData) {
            holder.title.setText(item.emptyDataHint);
            holder.desc.setText("");
            holder.time.setText("");
            holder.image.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.title.setText(item.title);
        holder.desc.setText(item.content);
        // With a class name the time line reads class, two spaces, then time: "Roads" and "10:30"
        // give "Roads  10:30". Without a class name it shows only the time.
        holder.time.setText(StringUtils.isEmpty(item.classifyName) ? item.createTime : item.classifyName + "  " + item.createTime);
        holder.time.setTextColor(themeColor);
        // The image is hidden when pic1 is empty.
        holder.image.setVisibility(StringUtils.isEmpty(item.pic1) ? View.GONE : View.VISIBLE);
        Glide.with(context).load(item.pic1).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the position bound at this time, not a later adapter position.
                    listener.onItemClick(position, v);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list != null ? list.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView desc;
        final TextView time;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.item_image);
            title = view.findViewById(R.id.item_title);
            desc = view.findViewById(R.id.item_desc);
            time = view.findViewById(R.id.item_time);
        }
    }
}
