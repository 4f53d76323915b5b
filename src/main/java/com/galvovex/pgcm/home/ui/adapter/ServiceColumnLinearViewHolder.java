/*
 * Holds the views of one service cell laid out as a row. The constructor looks up the outer
 * container, the inner container, the icon and the name once by id, so binding code can reuse
 * these references when the cell is recycled.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;

/**
 * A service of the grid in rows (layout service_column_item): icon and name side by side.
 */
public class ServiceColumnLinearViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout layout;
    public LinearLayout secondLayout;
    public ImageView imageView;
    public TextView textView;

    public ServiceColumnLinearViewHolder(View itemView) {
        super(itemView);
        // All four lookups search itemView, and a missing id leaves that field null.
        layout = itemView.findViewById(R.id.service_item_layout);
        secondLayout = itemView.findViewById(R.id.service_item_second_layout);
        imageView = itemView.findViewById(R.id.service_item_image);
        textView = itemView.findViewById(R.id.service_item_text);
    }
}
