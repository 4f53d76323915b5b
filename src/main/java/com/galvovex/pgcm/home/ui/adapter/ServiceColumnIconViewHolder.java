/*
 * Holds the views of one service cell drawn as an icon. The constructor looks each child up once
 * by id in the inflated item view, so binding code can reuse these references each time the
 * RecyclerView recycles the cell.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;

/**
 * A service of the grid as an icon (layout service_column_item2): picture above, name below.
 */
public class ServiceColumnIconViewHolder extends RecyclerView.ViewHolder {
    /**
     * Each field is null if the inflated layout has no view with that id, since findViewById
     * returns null for a missing view.
     */
    public LinearLayout layout;
    public ImageView imageView;
    public TextView textView;

    public ServiceColumnIconViewHolder(View itemView) {
        super(itemView);
        layout = itemView.findViewById(R.id.service_item_layout);
        imageView = itemView.findViewById(R.id.service_item_image);
        textView = itemView.findViewById(R.id.service_item_text);
    }
}
