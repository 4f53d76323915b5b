/*
 * Binds the eight views of a NewsSingleSubHorizotalAdater$ViewHolderOneNomal holder to its fields
 * from a row root, and clears them again in unbind. Each field is set by a pair of calls:
 * findRequiredView looks up the id under source, then castView casts the result to the field's
 * type. If either step fails, the quoted field text is used to name the field.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class NewsSingleSubHorizotalAdater$ViewHolderOneNomal$$ViewBinder<T extends NewsSingleSubHorizotalAdater$ViewHolderOneNomal> implements ButterKnife.ViewBinder<T> {
   /**
    * Every view here is required, so findRequiredView fails rather than returning null. A layout
    * missing any of these ids stops binding at that id and leaves the later fields unset.
    */
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
    target.flNewsListNomalLeftImage = finder.castView(view, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
    view = finder.findRequiredView(source, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
    target.flNewsListNomalRightImage = finder.castView(view, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
    view = finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    target.tvNewsItemTitle = finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
    view = finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    target.imgNewsItemTag = finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
    view = finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemtime'");
    target.tvNewsItemtime = finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemtime'");
    view = finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommenttag'");
    target.tvCommenttag = finder.castView(view, R.id.tv_comment_count, "field 'tvCommenttag'");
    view = finder.findRequiredView(source, R.id.tv_news_item_type, "field 'newsItemType'");
    target.newsItemType = finder.castView(view, R.id.tv_news_item_type, "field 'newsItemType'");
    view = finder.findRequiredView(source, R.id.sa_img_news_image_right_rou, "field 'newsItemRightRou'");
    target.newsItemRightRou = finder.castView(view, R.id.sa_img_news_image_right_rou, "field 'newsItemRightRou'");
  }

   /**
    * Sets each field bound above back to null so the holder no longer keeps the row's views. This
    * list must match bind whenever a field is added or removed.
    */
   public void unbind(T target) {
    target.flNewsListNomalLeftImage = null;
    target.flNewsListNomalRightImage = null;
    target.tvNewsItemTitle = null;
    target.imgNewsItemTag = null;
    target.tvNewsItemtime = null;
    target.tvCommenttag = null;
    target.newsItemType = null;
    target.newsItemRightRou = null;
  }
}
