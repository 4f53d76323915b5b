/*
 * Links SubAdapter's comment-recommendation holder to its layout: a title, one linear layout, a
 * flipper, the parent layout and a click area. bind finds each required ID under source and casts
 * it onto the target; unbind nulls the same five fields.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderRecComments$$ViewBinder<T extends SubAdapter.ViewHolderRecComments> implements ButterKnife.ViewBinder<T> {
   /**
    * All five views are required, so a layout missing any of them throws here, naming the field in
    * the quoted string. Fields bound before the failure keep their values.
    */
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rec_comments_title, "field 'rec_comments_title'");
    target.rec_comments_title = finder.castView(view, R.id.rec_comments_title, "field 'rec_comments_title'");
    view = finder.findRequiredView(source, R.id.linearlayout_1, "field 'linearlayout_1'");
    target.linearlayout_1 = finder.castView(view, R.id.linearlayout_1, "field 'linearlayout_1'");
    view = finder.findRequiredView(source, R.id.rec_comments_flipper_1, "field 'rec_comments_flipper_1'");
    target.rec_comments_flipper_1 = finder.castView(view, R.id.rec_comments_flipper_1, "field 'rec_comments_flipper_1'");
    view = finder.findRequiredView(source, R.id.rec_comments_parent_layout, "field 'rec_comments_parent_layout'");
    target.rec_comments_parent_layout = finder.castView(view, R.id.rec_comments_parent_layout, "field 'rec_comments_parent_layout'");
    view = finder.findRequiredView(source, R.id.click_layout, "field 'click_layout'");
    target.click_layout = finder.castView(view, R.id.click_layout, "field 'click_layout'");
  }

   /**
    * Only the references on the holder are dropped. Any state held by the views, such as the
    * flipper's children, is left as it is.
    */
   public void unbind(T target) {
    target.rec_comments_title = null;
    target.linearlayout_1 = null;
    target.rec_comments_flipper_1 = null;
    target.rec_comments_parent_layout = null;
    target.click_layout = null;
  }
}
