/*
 * Links the quick-news view holder of SubAdapter to the views in its layout. bind takes a fixed
 * list of resource IDs and asks the ButterKnife Finder to find each one inside source. It casts
 * the found view to the field's type and stores it on the target holder; unbind clears the same
 * fields. The binder keeps no state of its own, so one instance can serve many holders. bind must
 * run before the holder's fields are read.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

/**
 * T is bounded by SubAdapter.ViewHolderQuick, so every field written below exists on the target,
 * and subclasses of that holder can use this binder too.
 */
public class SubAdapter$ViewHolderQuick$$ViewBinder<T extends SubAdapter.ViewHolderQuick> implements ButterKnife.ViewBinder<T> {
   /**
    * findRequiredView throws when an ID is not found under source, and the lookups run top to
    * bottom. A failure part way through therefore leaves the earlier fields set and the later ones
    * untouched. The quoted string is used only to name the field in that error.
    */
   public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // vQuickTop and vQuickTitle are stored without castView, so these fields must be typed as
    // plain View. Giving either one a narrower type would need a castView call like the lines that
    // follow.
    view = finder.findRequiredView(source, R.id.news_quick_top_v, "field 'vQuickTop'");
    target.vQuickTop = view;
    view = finder.findRequiredView(source, R.id.news_quick_title_v, "field 'vQuickTitle'");
    target.vQuickTitle = view;
    view = finder.findRequiredView(source, R.id.news_quick_title_tv, "field 'tvQuickTitle'");
    // castView takes its target type from the field being assigned and fails with the same field
    // description if the layout holds a view of another type.
    target.tvQuickTitle = finder.castView(view, R.id.news_quick_title_tv, "field 'tvQuickTitle'");
    view = finder.findRequiredView(source, R.id.news_quick_more_lay, "field 'layQuickMore'");
    target.layQuickMore = finder.castView(view, R.id.news_quick_more_lay, "field 'layQuickMore'");
    view = finder.findRequiredView(source, R.id.news_quick_item_lay1, "field 'layQuickItem1'");
    target.layQuickItem1 = finder.castView(view, R.id.news_quick_item_lay1, "field 'layQuickItem1'");
    view = finder.findRequiredView(source, R.id.news_quick_item_lay2, "field 'layQuickItem2'");
    target.layQuickItem2 = finder.castView(view, R.id.news_quick_item_lay2, "field 'layQuickItem2'");
    view = finder.findRequiredView(source, R.id.news_quick_item_lay3, "field 'layQuickItem3'");
    target.layQuickItem3 = finder.castView(view, R.id.news_quick_item_lay3, "field 'layQuickItem3'");
    view = finder.findRequiredView(source, R.id.news_quick_item_context_tv1, "field 'tvQuickItem1'");
    target.tvQuickItem1 = finder.castView(view, R.id.news_quick_item_context_tv1, "field 'tvQuickItem1'");
    view = finder.findRequiredView(source, R.id.news_quick_item_context_tv2, "field 'tvQuickItem2'");
    target.tvQuickItem2 = finder.castView(view, R.id.news_quick_item_context_tv2, "field 'tvQuickItem2'");
    view = finder.findRequiredView(source, R.id.news_quick_item_context_tv3, "field 'tvQuickItem3'");
    target.tvQuickItem3 = finder.castView(view, R.id.news_quick_item_context_tv3, "field 'tvQuickItem3'");
    view = finder.findRequiredView(source, R.id.news_quick_item_tag_tv1, "field 'tvQuickTag1'");
    target.tvQuickTag1 = finder.castView(view, R.id.news_quick_item_tag_tv1, "field 'tvQuickTag1'");
    view = finder.findRequiredView(source, R.id.news_quick_item_tag_tv2, "field 'tvQuickTag2'");
    target.tvQuickTag2 = finder.castView(view, R.id.news_quick_item_tag_tv2, "field 'tvQuickTag2'");
    view = finder.findRequiredView(source, R.id.news_quick_item_tag_tv3, "field 'tvQuickTag3'");
    target.tvQuickTag3 = finder.castView(view, R.id.news_quick_item_tag_tv3, "field 'tvQuickTag3'");
    // The field name and the ID differ here: imgQuickMarquee is read from R.id.imgQuick, so a
    // rename on either side must be matched on this line.
    view = finder.findRequiredView(source, R.id.imgQuick, "field 'imgQuickMarquee'");
    target.imgQuickMarquee = finder.castView(view, R.id.imgQuick, "field 'imgQuickMarquee'");
    view = finder.findRequiredView(source, R.id.imgQuickParent, "field 'imgQuickParent'");
    target.imgQuickParent = finder.castView(view, R.id.imgQuickParent, "field 'imgQuickParent'");
    view = finder.findRequiredView(source, R.id.quickMarqueeView, "field 'quickMarquee'");
    target.quickMarquee = finder.castView(view, R.id.quickMarqueeView, "field 'quickMarquee'");
    view = finder.findRequiredView(source, R.id.news_list_quick_marquee_item, "field 'newsListQuickMarqueeItem'");
    target.newsListQuickMarqueeItem = finder.castView(view, R.id.news_list_quick_marquee_item, "field 'newsListQuickMarqueeItem'");
    view = finder.findRequiredView(source, R.id.news_list_quick_normal_item, "field 'newsListQuickNormalItem'");
    target.newsListQuickNormalItem = finder.castView(view, R.id.news_list_quick_normal_item, "field 'newsListQuickNormalItem'");
    view = finder.findRequiredView(source, R.id.txt_more_quick, "field 'txtMoreQuick'");
    target.txtMoreQuick = finder.castView(view, R.id.txt_more_quick, "field 'txtMoreQuick'");
    view = finder.findRequiredView(source, R.id.txt_more, "field 'txt_more'");
    target.txt_more = finder.castView(view, R.id.txt_more, "field 'txt_more'");
  }

   /**
    * Nulls every field that bind set, so the holder no longer references its views. The views
    * themselves are not changed, and a later bind fills the fields again.
    */
   public void unbind(T target) {
    target.vQuickTop = null;
    target.vQuickTitle = null;
    target.tvQuickTitle = null;
    target.layQuickMore = null;
    target.layQuickItem1 = null;
    target.layQuickItem2 = null;
    target.layQuickItem3 = null;
    target.tvQuickItem1 = null;
    target.tvQuickItem2 = null;
    target.tvQuickItem3 = null;
    target.tvQuickTag1 = null;
    target.tvQuickTag2 = null;
    target.tvQuickTag3 = null;
    target.imgQuickMarquee = null;
    target.imgQuickParent = null;
    target.quickMarquee = null;
    target.newsListQuickMarqueeItem = null;
    target.newsListQuickNormalItem = null;
    target.txtMoreQuick = null;
    target.txt_more = null;
  }
}
