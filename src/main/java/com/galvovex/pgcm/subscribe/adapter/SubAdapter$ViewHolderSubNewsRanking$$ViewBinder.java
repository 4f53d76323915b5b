/*
 * Binds the views of a news ranking row holder: a title button, a list container, a link row to
 * the full ranking and a divider line. bind looks each one up by id, and unbind clears them.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceButton;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class SubAdapter$ViewHolderSubNewsRanking$$ViewBinder<T extends SubAdapter.ViewHolderSubNewsRanking> implements ButterKnife.ViewBinder<T> {


  /**
   * Each lookup is required. A layout that lacks any of the five ids, or holds a view of another
   * type under one of them, fails here rather than later.
   */
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TypefaceButton) finder.castView(view, R.id.title, "field 'title'");
    view = (View) finder.findRequiredView(source, R.id.list_layout, "field 'list_layout'");
    target.list_layout = (RelativeLayout) finder.castView(view, R.id.list_layout, "field 'list_layout'");
    view = (View) finder.findRequiredView(source, R.id.see_ranking_layout, "field 'see_ranking_layout'");
    target.see_ranking_layout = (RelativeLayout) finder.castView(view, R.id.see_ranking_layout, "field 'see_ranking_layout'");
    view = (View) finder.findRequiredView(source, R.id.see_ranking_list, "field 'see_ranking_list'");
    target.see_ranking_list = (TypefaceTextView) finder.castView(view, R.id.see_ranking_list, "field 'see_ranking_list'");
    // The divider is kept as a plain View without a cast.
    view = (View) finder.findRequiredView(source, R.id.view_nomal_line, "field 'viewNomalLine'");
    target.viewNomalLine = view;
  }


  /**
   * Nulls the same five fields that bind set.
   */
  public void unbind(T target) {
    target.title = null;
    target.list_layout = null;
    target.see_ranking_layout = null;
    target.see_ranking_list = null;
    target.viewNomalLine = null;
  }
}
