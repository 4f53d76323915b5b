/*
 * Binds the seven views of a NewsSingleSubHorizotalAdater$ViewHolderThreeNomal holder from a row
 * root and clears them in unbind, using the same find-then-cast pattern as the one-image binder.
 * The three round image ids end in 1 to 3, and the other ids end in _1.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class NewsSingleSubHorizotalAdater$ViewHolderThreeNomal$$ViewBinder<T extends NewsSingleSubHorizotalAdater$ViewHolderThreeNomal> implements ButterKnife.ViewBinder<T> {
   /**
    * Binding stops at the first id that is missing from source or whose view is not the field's
    * type, since both calls are required lookups. Any fields after that point keep their previous
    * values.
    */
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'newsItemTitle1'");
    target.newsItemTitle1 = finder.castView(view, R.id.tv_news_item_title_1, "field 'newsItemTitle1'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");
    target.saImgNewsRoundImage1 = finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");
    target.saImgNewsRoundImage2 = finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");
    view = finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");
    target.saImgNewsRoundImage3 = finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag_1, "field 'imgNewsItemTag'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTime'");
    target.tvNewsItemTime = finder.castView(view, R.id.tv_news_item_tag_1, "field 'tvNewsItemTime'");
    view = finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentTag'");
    target.tvCommentTag = finder.castView(view, R.id.tv_comment_count_1, "field 'tvCommentTag'");
  }

   /**
    * Nulls the same seven fields that bind set, releasing the holder's hold on the row views.
    */
   public void unbind(T target) {
    target.newsItemTitle1 = null;
    target.saImgNewsRoundImage1 = null;
    target.saImgNewsRoundImage2 = null;
    target.saImgNewsRoundImage3 = null;
    target.imgNewsItemTag = null;
    target.tvNewsItemTime = null;
    target.tvCommentTag = null;
  }
}
