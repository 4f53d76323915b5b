/*
 * Binds the gallery layout of SubAdapter's single-special holder from R.id.ll_gallery. Each bind
 * searches only its own source, so other holders using that ID do not clash.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderSingleSpecial$$ViewBinder<T extends SubAdapter.ViewHolderSingleSpecial> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_gallery, "field 'layoutGallery'");
    target.layoutGallery = finder.castView(view, R.id.ll_gallery, "field 'layoutGallery'");
  }

   public void unbind(T target) {
    target.layoutGallery = null;
  }
}
