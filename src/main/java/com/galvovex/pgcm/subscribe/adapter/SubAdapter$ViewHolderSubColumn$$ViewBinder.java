/*
 * Binds the gallery layout of SubAdapter's subscription-column holder from R.id.ll_gallery, and
 * unbind resets that single field to null.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderSubColumn$$ViewBinder<T extends SubAdapter.ViewHolderSubColumn> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

   public void unbind(T target) {
    target.layoutGallery = null;
  }
}
