/*
 * Links SubAdapter's single-subscription holder to three views: a title image, a title text and a
 * more area. bind finds and casts each one from source; unbind nulls them.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderSingleSub$$ViewBinder<T extends SubAdapter.ViewHolderSingleSub> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_single_sub_title_civ, "field 'itemSingleSubTitleCiv'");
    target.itemSingleSubTitleCiv = finder.castView(view, R.id.item_single_sub_title_civ, "field 'itemSingleSubTitleCiv'");
    view = finder.findRequiredView(source, R.id.item_single_sub_title_tv, "field 'singleSubTv'");
    target.singleSubTv = finder.castView(view, R.id.item_single_sub_title_tv, "field 'singleSubTv'");
    // The ID carries an rl_ prefix that the field name lacks. castView fails unless
    // singleSubMore's declared type matches the view in the layout.
    view = finder.findRequiredView(source, R.id.rl_news_item_single_subscribe_more, "field 'singleSubMore'");
    target.singleSubMore = finder.castView(view, R.id.rl_news_item_single_subscribe_more, "field 'singleSubMore'");
  }

   public void unbind(T target) {
    target.itemSingleSubTitleCiv = null;
    target.singleSubTv = null;
    target.singleSubMore = null;
  }
}
