/*
 * Holds the views of one category header row in the service grid. The constructor resolves the two
 * nested containers, the mark view and the title text once by id, so binding code can reuse them
 * for each recycled header.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;

/**
 * A category title of the service grid (layout service_column_title): a theme-coloured mark and the name.
 */
public class ServiceColumnTitleViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout topTitleLayout;
    public LinearLayout titleLayout;
    /**
     * Typed as a plain View, so callers can only use general View calls such as background or
     * visibility on it, not text calls.
     */
    public View titleView;
    public TextView titleText;

    public ServiceColumnTitleViewHolder(View itemView) {
        super(itemView);
        topTitleLayout = itemView.findViewById(R.id.service_title_top_layout);
        titleLayout = itemView.findViewById(R.id.service_title_layout);
        titleView = itemView.findViewById(R.id.service_title_view);
        titleText = itemView.findViewById(R.id.service_title_text);
    }
}
