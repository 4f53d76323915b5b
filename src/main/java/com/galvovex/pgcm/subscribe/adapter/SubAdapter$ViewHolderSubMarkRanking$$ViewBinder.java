/*
 * Binds the views of one ranking row holder: a title button, a link row to the full ranking, three
 * ranked entries and a divider line. Each entry has a parent layout, a round image, a name and a
 * heat label. bind looks each view up by resource id in source and stores it on the holder, and
 * unbind clears the same sixteen fields, so the holder keeps the views only between the two calls.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.TypefaceButton;
import com.galvovex.pgcm.widget.TypefaceTextView;

/**
 * Works for any holder type that extends ViewHolderSubMarkRanking, so a subclass reuses these
 * lookups.
 */
public class SubAdapter$ViewHolderSubMarkRanking$$ViewBinder<T extends SubAdapter.ViewHolderSubMarkRanking> implements ButterKnife.ViewBinder<T> {


  /**
   * Every lookup is required. findRequiredView fails with an error naming the field when the id is
   * missing from source. castView fails when the found view is not of the field's declared type,
   * so a layout that lacks any of these ids cannot be bound.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One view variable is reused for each lookup and then cast into the matching field.
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TypefaceButton) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.see_ranking_layout, "field 'see_ranking_layout'");
    target.see_ranking_layout = (RelativeLayout) finder.castView(view, R.id.see_ranking_layout, "field 'see_ranking_layout'");
    view = (View) finder.findRequiredView(source, R.id.see_ranking_list, "field 'see_ranking_list'");
    target.see_ranking_list = (TypefaceTextView) finder.castView(view, R.id.see_ranking_list, "field 'see_ranking_list'");
    // The three entries repeat the same four ids with lv1, lv2 and lv3 prefixes. A fourth entry
    // would need new ids, fields, lookups and a matching clear in unbind.
    view = (View) finder.findRequiredView(source, R.id.lv1_parent_layout, "field 'lv1_parent_layout'");
    target.lv1_parent_layout = (RelativeLayout) finder.castView(view, R.id.lv1_parent_layout, "field 'lv1_parent_layout'");
    view = (View) finder.findRequiredView(source, R.id.lv1_img, "field 'lv1_img'");
    target.lv1_img = (CircleImageView) finder.castView(view, R.id.lv1_img, "field 'lv1_img'");
    view = (View) finder.findRequiredView(source, R.id.lv1_name, "field 'lv1_name'");
    target.lv1_name = (TypefaceTextView) finder.castView(view, R.id.lv1_name, "field 'lv1_name'");
    view = (View) finder.findRequiredView(source, R.id.lv1_hot_tv, "field 'lv1_hot_tv'");
    target.lv1_hot_tv = (TypefaceTextView) finder.castView(view, R.id.lv1_hot_tv, "field 'lv1_hot_tv'");
    view = (View) finder.findRequiredView(source, R.id.lv2_parent_layout, "field 'lv2_parent_layout'");
    target.lv2_parent_layout = (RelativeLayout) finder.castView(view, R.id.lv2_parent_layout, "field 'lv2_parent_layout'");
    view = (View) finder.findRequiredView(source, R.id.lv2_img, "field 'lv2_img'");
    target.lv2_img = (CircleImageView) finder.castView(view, R.id.lv2_img, "field 'lv2_img'");
    view = (View) finder.findRequiredView(source, R.id.lv2_name, "field 'lv2_name'");
    target.lv2_name = (TypefaceTextView) finder.castView(view, R.id.lv2_name, "field 'lv2_name'");
    view = (View) finder.findRequiredView(source, R.id.lv2_hot_tv, "field 'lv2_hot_tv'");
    target.lv2_hot_tv = (TypefaceTextView) finder.castView(view, R.id.lv2_hot_tv, "field 'lv2_hot_tv'");
    view = (View) finder.findRequiredView(source, R.id.lv3_parent_layout, "field 'lv3_parent_layout'");
    target.lv3_parent_layout = (RelativeLayout) finder.castView(view, R.id.lv3_parent_layout, "field 'lv3_parent_layout'");
    view = (View) finder.findRequiredView(source, R.id.lv3_img, "field 'lv3_img'");
    target.lv3_img = (CircleImageView) finder.castView(view, R.id.lv3_img, "field 'lv3_img'");
    view = (View) finder.findRequiredView(source, R.id.lv3_name, "field 'lv3_name'");
    target.lv3_name = (TypefaceTextView) finder.castView(view, R.id.lv3_name, "field 'lv3_name'");
    view = (View) finder.findRequiredView(source, R.id.lv3_hot_tv, "field 'lv3_hot_tv'");
    target.lv3_hot_tv = (TypefaceTextView) finder.castView(view, R.id.lv3_hot_tv, "field 'lv3_hot_tv'");
    // Stored as a plain View with no cast, so any widget with this id is accepted.
    view = (View) finder.findRequiredView(source, R.id.view_nomal_line, "field 'viewNomalLine'");
    target.viewNomalLine = view;
  }


  /**
   * Clears exactly the sixteen fields set in bind. Any field added to bind needs a line here too.
   */
  public void unbind(T target) {
    target.title = null;
    target.see_ranking_layout = null;
    target.see_ranking_list = null;
    target.lv1_parent_layout = null;
    target.lv1_img = null;
    target.lv1_name = null;
    target.lv1_hot_tv = null;
    target.lv2_parent_layout = null;
    target.lv2_img = null;
    target.lv2_name = null;
    target.lv2_hot_tv = null;
    target.lv3_parent_layout = null;
    target.lv3_img = null;
    target.lv3_name = null;
    target.lv3_hot_tv = null;
    target.viewNomalLine = null;
  }
}
