/*
 * Recycler adapter for the pictures of a discussion being written. Each entry is a path that Glide
 * loads into a 100dp square cell built in code, with a 20dp delete mark in its top-end corner. The
 * special ADD_CELL entry shows the platform add icon and no delete mark instead. Taps on the
 * picture and on the mark report the adapter position to two listeners, and the adapter itself
 * never changes the list.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.util.DensityUtils;

import java.util.ArrayList;

/**
 * The pictures picked for a discussion being written, each with a delete mark; the entry
 * "show_add_new_image_btn" is the cell that adds pictures.
 */
public class TopicDiscussCommitImagesAdapter extends RecyclerView.Adapter<TopicDiscussCommitImagesAdapter.Holder> {
    /**
     * Matched with equals, so any entry with exactly this text is drawn as the add cell, whatever
     * its position.
     */
    private static final String ADD_CELL = "show_add_new_image_btn";

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnDiscussDeleteListener {
        /**
         * insertDiscuss has an empty default, so an implementer only has to provide this method.
         */
        void onDiscussDelete(int position);

        /** The picked pictures go out with the text. */
        default void insertDiscuss() {
        }
    }

    private final Context context;
    private ArrayList<String> images;
    private final OnItemClickListener clickListener;
    private final OnDiscussDeleteListener deleteListener;

    public TopicDiscussCommitImagesAdapter(Context context, ArrayList<String> images, OnItemClickListener clickListener,
                                           OnDiscussDeleteListener deleteListener) {
        this.context = context;
        this.images = images;
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
    }

    /**
     * Only the reference is swapped; the caller must call a notify method for the change to
     * appear.
     */
    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        int size = DensityUtils.dip2px(context, 100);
        FrameLayout cell = new FrameLayout(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture fills the whole cell, and the mark added next is drawn on top of it.
        cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
        TextView delete = new TextView(context);
        delete.setText("×");
        delete.setTextColor(Color.WHITE);
        // ARGB value: alpha 0x88 (about 53% opaque) over black, so the picture stays visible under
        // the mark.
        delete.setBackgroundColor(0x88000000);
        delete.setGravity(Gravity.CENTER);
        int mark = DensityUtils.dip2px(context, 20);
        // Gravity END puts the mark at top-right in left-to-right layouts and at top-left in
        // right-to-left ones.
        cell.addView(delete, new FrameLayout.LayoutParams(mark, mark, Gravity.TOP | Gravity.END));
        return new Holder(cell, imageView, delete);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        String path = images.get(position);
        // The check runs on each bind because a recycled holder may switch between the add cell
        // and a picture.
        boolean isAddCell = ADD_CELL.equals(path);
        if (isAddCell) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
        } else {
            Glide.with(context).load(path).into(holder.image);
        }
        // The mark's visibility is set both ways, so a recycled add-cell holder gets its mark
        // back.
        holder.delete.setVisibility(isAddCell ? View.GONE : View.VISIBLE);
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add cell reports through this listener too, so the listener has to tell it
                // apart by the entry; it must be non-null because no check is made.
                clickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position is reported; removing the entry and refreshing the list is
                // left to the listener.
                deleteListener.onDiscussDelete(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return images != null ? images.size() : 0;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView delete;

        Holder(View view, ImageView image, TextView delete) {
            super(view);
            this.image = image;
            this.delete = delete;
        }
    }
}
