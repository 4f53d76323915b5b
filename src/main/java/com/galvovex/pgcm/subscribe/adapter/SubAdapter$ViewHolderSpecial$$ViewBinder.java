/*
 * Links SubAdapter's special-topic holder to three views for a number, a title and a more link.
 * bind looks up each required ID under source and casts it onto the target.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderSpecial$$ViewBinder<T extends SubAdapter.ViewHolderSpecial> implements ButterKnife.ViewBinder<T> {
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.news_special_item_num_tv, "field 'tvSpecialNum'");
    target.tvSpecialNum = finder.castView(view, R.id.news_special_item_num_tv, "field 'tvSpecialNum'");
    view = finder.findRequiredView(source, R.id.news_special_item_title_tv, "field 'tvSpecialTitle'");
    target.tvSpecialTitle = finder.castView(view, R.id.news_special_item_title_tv, "field 'tvSpecialTitle'");
    view = finder.findRequiredView(source, R.id.news_special_item_more_tv, "field 'tvSpecialMore'");
    target.tvSpecialMore = finder.castView(view, R.id.news_special_item_more_tv, "field 'tvSpecialMore'");
  }

   /**
    * Nulls the three text fields so the holder drops its view references until the next bind.
    */
   public void unbind(T target) {
    target.tvSpecialNum = null;
    target.tvSpecialTitle = null;
    target.tvSpecialMore = null;
  }
}
