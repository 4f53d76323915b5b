/*
 * Binds a SubAdapter.ViewHolderBig to its item layout with ButterKnife. The holder covers a title
 * row, the main image, text, counters, time and type labels, an inline video player and two
 * alternative image layouts. bind looks up each view by id within the source view tree and assigns
 * it to the holder field named in its message, and unbind nulls the same fields in the same order.
 * Every lookup is required, so this binder only works with a layout that contains all of these
 * ids. The holder's fields are valid only between bind and unbind.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderBig$$ViewBinder<T extends SubAdapter.ViewHolderBig> implements ButterKnife.ViewBinder<T> {


    /**
     * Each assignment calls findRequiredView, which throws if the id is absent under source. It
     * then calls castView, which converts the view to the field's declared type and throws, naming
     * the quoted field, if the types do not match. A failure partway through leaves earlier fields
     * assigned and later ones untouched, so the holder should not be used after bind throws.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.layNewsBigTitle = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_home_big_title_lay, "field 'layNewsBigTitle'"), R.id.item_sub_home_big_title_lay, "field 'layNewsBigTitle'");
        // item_sub_title_riv and item_sub_title_tv are the same ids the Ad and ImageNomal binders
        // use. Lookups are scoped to source, so each holder gets the copy inside its own item
        // view.
        target.ivTitleBig = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_riv, "field 'ivTitleBig'"), R.id.item_sub_title_riv, "field 'ivTitleBig'");
        target.tvTitleBig = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_tv, "field 'tvTitleBig'"), R.id.item_sub_title_tv, "field 'tvTitleBig'");
        // rflNewsItemBigImage and imgNewsItemBigImageRou come from two separate ids and are each
        // cast to their own field type. A layout that put only one of these ids in place would
        // fail the lookup of the other.
        target.rflNewsItemBigImage = finder.castView((View)finder.findRequiredView(source, R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'"), R.id.rfl_news_item_big_image, "field 'rflNewsItemBigImage'");
        target.imgNewsItemBigImageRou = finder.castView((View)finder.findRequiredView(source, R.id.img_news_item_big_riv_image, "field 'imgNewsItemBigImageRou'"), R.id.img_news_item_big_riv_image, "field 'imgNewsItemBigImageRou'");
        // tv_news_item_title, tv_comment_count, tv_read_count, tv_news_item_publish_time,
        // tv_news_item_tag and tv_news_item_copyright are shared with the ImageNomal binder. The
        // icon ids beside the counters and time (img_comment_count_ico, img_read_count_ico,
        // img_news_item_time_icon) differ from the ones that binder looks up.
        target.tvNewsItemTitle = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.tvNewsItemAbstract = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'"), R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
        target.imgNewsItemTag = finder.castView((View)finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'"), R.id.img_news_item_tag, "field 'imgNewsItemTag'");
        target.tvNewsItemTag = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'"), R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.imgCommentCountIco = finder.castView((View)finder.findRequiredView(source, R.id.img_comment_count_ico, "field 'imgCommentCountIco'"), R.id.img_comment_count_ico, "field 'imgCommentCountIco'");
        target.tvCommentCount = finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        target.imgReadCountIco = finder.castView((View)finder.findRequiredView(source, R.id.img_read_count_ico, "field 'imgReadCountIco'"), R.id.img_read_count_ico, "field 'imgReadCountIco'");
        target.tvReadCount = finder.castView((View)finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'"), R.id.tv_read_count, "field 'tvReadCount'");
        target.imgNewsItemTimeIcon = finder.castView((View)finder.findRequiredView(source, R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'"), R.id.img_news_item_time_icon, "field 'imgNewsItemTimeIcon'");
        target.tvNewsItemPublishTime = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'"), R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        // tvNewsItemType, tvNewsItemLivingTime and tvNewsLivingReminder are bound unconditionally,
        // so every layout used with this holder must carry them, whatever the item later shown.
        target.tvNewsItemType = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'"), R.id.tv_news_item_type, "field 'tvNewsItemType'");
        target.tvNewsItemLivingTime = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'"), R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
        target.tvNewsLivingReminder = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'"), R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
        // newsItemBigTopView and news_item_big_top_view2 are taken as plain View with no castView
        // step. Any view type placed at these ids therefore satisfies them.
        target.newsItemBigTopView = (View)finder.findRequiredView(source, R.id.news_item_big_top_view, "field 'newsItemBigTopView'");
        target.news_item_big_top_view2 = (View)finder.findRequiredView(source, R.id.news_item_big_top_view2, "field 'news_item_big_top_view2'");
        target.tvNewsItemCopyright = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'"), R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'");
        // center_play_icon through right_bottom_time are the video player views. All of them are
        // required regardless of the item later shown in the holder, so the layout must always
        // include them.
        target.center_play_icon = finder.castView((View)finder.findRequiredView(source, R.id.center_play_icon, "field 'center_play_icon'"), R.id.center_play_icon, "field 'center_play_icon'");
        target.small_player_layout = finder.castView((View)finder.findRequiredView(source, R.id.small_player_layout, "field 'small_player_layout'"), R.id.small_player_layout, "field 'small_player_layout'");
        target.player_layout = finder.castView((View)finder.findRequiredView(source, R.id.player_layout, "field 'player_layout'"), R.id.player_layout, "field 'player_layout'");
        target.video_top_layout = finder.castView((View)finder.findRequiredView(source, R.id.video_top_layout, "field 'video_top_layout'"), R.id.video_top_layout, "field 'video_top_layout'");
        target.controller_stop_play2 = finder.castView((View)finder.findRequiredView(source, R.id.controller_stop_play2, "field 'controller_stop_play2'"), R.id.controller_stop_play2, "field 'controller_stop_play2'");
        target.videoplayer_title = finder.castView((View)finder.findRequiredView(source, R.id.videoplayer_title, "field 'videoplayer_title'"), R.id.videoplayer_title, "field 'videoplayer_title'");
        target.bottom_progress_bar2 = finder.castView((View)finder.findRequiredView(source, R.id.bottom_progress_bar2, "field 'bottom_progress_bar2'"), R.id.bottom_progress_bar2, "field 'bottom_progress_bar2'");
        target.right_bottom_time = finder.castView((View)finder.findRequiredView(source, R.id.right_bottom_time, "field 'right_bottom_time'"), R.id.right_bottom_time, "field 'right_bottom_time'");
        // nor_top_shadow2 is another plain View lookup, like the two new_style margin views below.
        target.nor_top_shadow2 = (View)finder.findRequiredView(source, R.id.nor_top_shadow2, "field 'nor_top_shadow2'");
        target.news_bottom_layout = finder.castView((View)finder.findRequiredView(source, R.id.news_bottom_layout, "field 'news_bottom_layout'"), R.id.news_bottom_layout, "field 'news_bottom_layout'");
        target.new_style_top_margin = (View)finder.findRequiredView(source, R.id.new_style_top_margin, "field 'new_style_top_margin'");
        target.new_style_bottom_margin = (View)finder.findRequiredView(source, R.id.new_style_bottom_margin, "field 'new_style_bottom_margin'");
        // news_style_angle and the two _angle text views are looked up through their own ids,
        // separate from tvNewsItemType and tvNewsItemLivingTime. The layout has to provide both
        // sets.
        target.news_style_angle = finder.castView((View)finder.findRequiredView(source, R.id.news_style_angle, "field 'news_style_angle'"), R.id.news_style_angle, "field 'news_style_angle'");
        target.tv_news_item_living_time_angle = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_living_time_angle, "field 'tv_news_item_living_time_angle'"), R.id.tv_news_item_living_time_angle, "field 'tv_news_item_living_time_angle'");
        target.tv_news_item_type_angle = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_type_angle, "field 'tv_news_item_type_angle'"), R.id.tv_news_item_type_angle, "field 'tv_news_item_type_angle'");
        target.bottom_shape = finder.castView((View)finder.findRequiredView(source, R.id.bottom_shape, "field 'bottom_shape'"), R.id.bottom_shape, "field 'bottom_shape'");
        // old_style_images_layout, new_style_images_layout and the three new_style_images views
        // are required together. The ImageNomal binder binds the same five ids.
        target.old_style_images_layout = finder.castView((View)finder.findRequiredView(source, R.id.old_style_images_layout, "field 'old_style_images_layout'"), R.id.old_style_images_layout, "field 'old_style_images_layout'");
        target.new_style_images_layout = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_layout, "field 'new_style_images_layout'"), R.id.new_style_images_layout, "field 'new_style_images_layout'");
        target.new_style_images_1 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_1, "field 'new_style_images_1'"), R.id.new_style_images_1, "field 'new_style_images_1'");
        target.new_style_images_2 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_2, "field 'new_style_images_2'"), R.id.new_style_images_2, "field 'new_style_images_2'");
        target.new_style_images_3 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_3, "field 'new_style_images_3'"), R.id.new_style_images_3, "field 'new_style_images_3'");
    }


    /**
     * Nulls every field that bind sets, so the holder no longer references the item views. Called
     * on a holder whose bind failed partway, it simply nulls fields that were never set.
     */
    public void unbind(T target) {
        target.layNewsBigTitle = null;
        target.ivTitleBig = null;
        target.tvTitleBig = null;
        target.rflNewsItemBigImage = null;
        target.imgNewsItemBigImageRou = null;
        target.tvNewsItemTitle = null;
        target.tvNewsItemAbstract = null;
        target.imgNewsItemTag = null;
        target.tvNewsItemTag = null;
        target.imgCommentCountIco = null;
        target.tvCommentCount = null;
        target.imgReadCountIco = null;
        target.tvReadCount = null;
        target.imgNewsItemTimeIcon = null;
        target.tvNewsItemPublishTime = null;
        target.tvNewsItemType = null;
        target.tvNewsItemLivingTime = null;
        target.tvNewsLivingReminder = null;
        target.newsItemBigTopView = null;
        target.news_item_big_top_view2 = null;
        target.tvNewsItemCopyright = null;
        target.center_play_icon = null;
        target.small_player_layout = null;
        target.player_layout = null;
        target.video_top_layout = null;
        target.controller_stop_play2 = null;
        target.videoplayer_title = null;
        target.bottom_progress_bar2 = null;
        target.right_bottom_time = null;
        target.nor_top_shadow2 = null;
        target.news_bottom_layout = null;
        target.new_style_top_margin = null;
        target.new_style_bottom_margin = null;
        target.news_style_angle = null;
        target.tv_news_item_living_time_angle = null;
        target.tv_news_item_type_angle = null;
        target.bottom_shape = null;
        target.old_style_images_layout = null;
        target.new_style_images_layout = null;
        target.new_style_images_1 = null;
        target.new_style_images_2 = null;
        target.new_style_images_3 = null;
    }
}
