/*
 * Fills and clears the single layoutGallery field of a SubAdapter.ViewHolderMoreSpecial: bind
 * looks up R.id.ll_gallery in the given source and casts it to LinearLayout, and unbind sets that
 * field back to null.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderMoreSpecial$$ViewBinder<T extends SubAdapter.ViewHolderMoreSpecial> implements ButterKnife.ViewBinder<T> {

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
        target.layoutGallery = (LinearLayout) finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
    }


    public void unbind(T target) {
        target.layoutGallery = null;
    }
}
