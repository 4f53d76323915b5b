/*
 * Binds a SubAdapter.ViewHolderAd to its item layout with ButterKnife. bind looks up each view by
 * id inside the given source and stores it in the matching holder field. unbind clears those
 * fields again, so the fields are usable only between the two calls.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderAd$$ViewBinder<T extends SubAdapter.ViewHolderAd> implements ButterKnife.ViewBinder<T> {


    /**
     * Every lookup is required, so the finder throws if any of these ids is missing from the
     * layout. Views stored before that point stay assigned. The quoted string names the field in
     * that error message.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.layNewsItemTitle = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_home_ad_title_lay, "field 'layNewsItemTitle'"), R.id.item_sub_home_ad_title_lay, "field 'layNewsItemTitle'");
        target.ivAdTitle = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_riv, "field 'ivAdTitle'"), R.id.item_sub_title_riv, "field 'ivAdTitle'");
        target.tvAdTitle = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_tv, "field 'tvAdTitle'"), R.id.item_sub_title_tv, "field 'tvAdTitle'");
        target.tvNewsItemTitle = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.tvSubHomeAd = finder.castView((View)finder.findRequiredView(source, R.id.tv_sub_home_ad, "field 'tvSubHomeAd'"), R.id.tv_sub_home_ad, "field 'tvSubHomeAd'");
        // Taken as a plain View with no castView step, so any view at this id satisfies the field.
        target.vSubHomeAd = (View)finder.findRequiredView(source, R.id.news_list_ad_item_v, "field 'vSubHomeAd'");
        target.imgNewsItemImage = finder.castView((View)finder.findRequiredView(source, R.id.img_news_item_round_image, "field 'imgNewsItemImage'"), R.id.img_news_item_round_image, "field 'imgNewsItemImage'");
        target.layoutAdRatio = finder.castView((View)finder.findRequiredView(source, R.id.layoutAdRatio, "field 'layoutAdRatio'"), R.id.layoutAdRatio, "field 'layoutAdRatio'");
    }


    /**
     * Drops the holder's references without touching the views themselves.
     */
    public void unbind(T target) {
        target.layNewsItemTitle = null;
        target.ivAdTitle = null;
        target.tvAdTitle = null;
        target.tvNewsItemTitle = null;
        target.tvSubHomeAd = null;
        target.vSubHomeAd = null;
        target.imgNewsItemImage = null;
        target.layoutAdRatio = null;
    }
}
