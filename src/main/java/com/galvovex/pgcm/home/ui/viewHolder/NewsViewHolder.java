/*
 * Holds the views of one news row: a LinearLayout parent, a RatioFrameLayout and a RoundImageView,
 * bound by ButterKnife from their ids.
 */
package com.galvovex.pgcm.home.ui.viewHolder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.RoundImageView;

public class NewsViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.parent_layout)
    public LinearLayout parent_layout;
    @BindView(R.id.ratioFrameLayout)
    public RatioFrameLayout ratioFrameLayout;
    @BindView(R.id.imageview)
    public RoundImageView imageview;


    public NewsViewHolder(View itemView) {
        super(itemView);
        // ButterKnife fills the three @BindView fields from itemView before the holder is used.
        ButterKnife.bind(this, itemView);
    }



}
