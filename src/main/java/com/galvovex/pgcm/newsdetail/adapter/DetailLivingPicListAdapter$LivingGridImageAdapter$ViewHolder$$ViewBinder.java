/*
 * Finds the views with ids row_gridview_imageview and row_video in source, casts each one to its
 * holder field's type and stores it there; unbind sets both fields back to null.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class DetailLivingPicListAdapter$LivingGridImageAdapter$ViewHolder$$ViewBinder<T extends DetailLivingPicListAdapter.LivingGridImageAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if source lacks this id, so when this lookup fails rowVideo is
        // never assigned either.
        view = finder.findRequiredView(source, R.id.row_gridview_imageview, "field 'rowGridviewImageview'");
        target.rowGridviewImageview = finder.castView(view, R.id.row_gridview_imageview, "field 'rowGridviewImageview'");
        view = finder.findRequiredView(source, R.id.row_video, "field 'rowVideo'");
        target.rowVideo = finder.castView(view, R.id.row_video, "field 'rowVideo'");
    }

    @Override
    public void unbind(T target) {
        target.rowGridviewImageview = null;
        target.rowVideo = null;
    }
}
