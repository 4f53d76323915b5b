/*
 * Binds the single gallery layout of SubAdapter's recommended-subscription holder from
 * R.id.ll_gallery, and unbind clears it again.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderRecSub$$ViewBinder<T extends SubAdapter.ViewHolderRecSub> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

   public void unbind(T target) {
    target.layoutGallery = null;
  }
}
