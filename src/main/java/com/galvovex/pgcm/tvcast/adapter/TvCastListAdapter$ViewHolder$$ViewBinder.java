/*
 * Fills the view fields of TvCastListAdapter.ViewHolder from an inflated row and clears them
 * again. bind looks up each required id through the finder and casts the view to the field's type.
 * unbind sets every field back to null, so the holder stops referring to the row's views.
 */
package com.galvovex.pgcm.tvcast.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class TvCastListAdapter$ViewHolder$$ViewBinder<T extends TvCastListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // splite_line is typed as plain View, so it is assigned without the castView step that the
        // other six fields go through. The quoted string describes the field to the finder for
        // each lookup.
        target.splite_line = finder.findRequiredView(source, R.id.splite_line, "field 'splite_line'");
        target.three_column_layout = finder.castView(finder.findRequiredView(source, R.id.three_column_layout, "field 'three_column_layout'"), R.id.three_column_layout, "field 'three_column_layout'");
        target.tv_two_column_name = finder.castView(finder.findRequiredView(source, R.id.tv_two_column_name, "field 'tv_two_column_name'"), R.id.tv_two_column_name, "field 'tv_two_column_name'");
        target.tvcast_left_btn = finder.castView(finder.findRequiredView(source, R.id.tvcast_left_btn, "field 'tvcast_left_btn'"), R.id.tvcast_left_btn, "field 'tvcast_left_btn'");
        target.tvcast_right_btn = finder.castView(finder.findRequiredView(source, R.id.tvcast_right_btn, "field 'tvcast_right_btn'"), R.id.tvcast_right_btn, "field 'tvcast_right_btn'");
        target.tvcast_viewpager = finder.castView(finder.findRequiredView(source, R.id.tvcast_viewpager, "field 'tvcast_viewpager'"), R.id.tvcast_viewpager, "field 'tvcast_viewpager'");
        target.three_recyclerview = finder.castView(finder.findRequiredView(source, R.id.three_recyclerview, "field 'three_recyclerview'"), R.id.three_recyclerview, "field 'three_recyclerview'");
    }

    @Override
    public void unbind(T target) {
        // Nulls the same seven fields that bind sets, so the holder must be bound again before its
        // views are used.
        target.splite_line = null;
        target.three_column_layout = null;
        target.tv_two_column_name = null;
        target.tvcast_left_btn = null;
        target.tvcast_right_btn = null;
        target.tvcast_viewpager = null;
        target.three_recyclerview = null;
    }
}
