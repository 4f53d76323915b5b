/*
 * Recycler adapter that shows a list of picture URLs as square ImageViews built in code. Each cell
 * is 110dp on both sides, center-cropped and loaded by Glide over a placeholder. A tap reports the
 * cell's current position to the optional listener.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * The pictures of a discussion as square cells; a tap reports the picture's position.
 */
public class TopicDetailDiscussAdapter extends RecyclerView.Adapter<TopicDetailDiscussAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<String> images;
    private OnItemClickListener listener;

    public TopicDetailDiscussAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // dip2px turns 110dp into pixels for the screen density; the same value sets both the
        // width and the height.
        int size = DensityUtils.dip2px(context, 110);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // CENTER_CROP fills the square and trims whatever falls outside it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Glide.with(context).load(images.get(position)).placeholder(R.drawable.holder_32).into((ImageView) holder.itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens, so moves after binding are
                    // followed; RecyclerView gives NO_POSITION (-1) while a layout update is
                    // pending.
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return images != null ? images.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View view) {
            super(view);
        }
    }
}
