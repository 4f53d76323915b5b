package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class SubAdapter$ViewHolderImageNomal$$ViewBinder<T extends SubAdapter.ViewHolderImageNomal> implements ButterKnife.ViewBinder<T> {


    /**
     * findRequiredView throws if an id is missing under source. castView throws, naming the quoted
     * field, if the view's type differs from the field's. Either failure stops binding with the
     * earlier fields already set.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.layNewsNomalTitle = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'"), R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
        // The title ids are shared with the Ad and Big binders. Because each search is limited to
        // source, a holder only ever receives views from its own item.
        target.ivTitleImageNomal = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_riv, "field 'ivTitleImageNomal'"), R.id.item_sub_title_riv, "field 'ivTitleImageNomal'");
        target.tvTitleImageNomal = finder.castView((View)finder.findRequiredView(source, R.id.item_sub_title_tv, "field 'tvTitleImageNomal'"), R.id.item_sub_title_tv, "field 'tvTitleImageNomal'");
        target.tvNewsItemTitle = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'"), R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        // imagelist_count is looked up only by this binder; the Big binder has no matching lookup.
        target.imagelistCount = finder.castView((View)finder.findRequiredView(source, R.id.imagelist_count, "field 'imagelistCount'"), R.id.imagelist_count, "field 'imagelistCount'");
        // The three image views and the three raf views are bound by index 1 to 3 from six
        // distinct ids. Swapping a pair of these ids would bind a view to the wrong slot without
        // any error, since castView only checks the type.
        target.saImgNewsImageRou1 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'"), R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
        target.saImgNewsImageRou2 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'"), R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
        target.saImgNewsImageRou3 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'"), R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
        target.saImgNewsRaf1 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'"), R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'");
        target.saImgNewsRaf2 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'"), R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'");
        target.saImgNewsRaf3 = finder.castView((View)finder.findRequiredView(source, R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'"), R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'");
        target.tvNewsItemTag = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'"), R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.imageStation = finder.castView((View)finder.findRequiredView(source, R.id.image_station, "field 'imageStation'"), R.id.image_station, "field 'imageStation'");
        // The counter and time icons use img_comment_count, img_read_count and img_time_ico, which
        // differ from the icon ids the Big binder uses. The text views beside them share their ids
        // with that binder.
        target.imgCommentCount = finder.castView((View)finder.findRequiredView(source, R.id.img_comment_count, "field 'imgCommentCount'"), R.id.img_comment_count, "field 'imgCommentCount'");
        target.tvCommentCount = finder.castView((View)finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'"), R.id.tv_comment_count, "field 'tvCommentCount'");
        target.imgReadCount = finder.castView((View)finder.findRequiredView(source, R.id.img_read_count, "field 'imgReadCount'"), R.id.img_read_count, "field 'imgReadCount'");
        target.tvReadCount = finder.castView((View)finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'"), R.id.tv_read_count, "field 'tvReadCount'");
        target.imgTimeIco = finder.castView((View)finder.findRequiredView(source, R.id.img_time_ico, "field 'imgTimeIco'"), R.id.img_time_ico, "field 'imgTimeIco'");
        target.tvNewsItemPublishTime = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'"), R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        // Taken as a plain View with no castView step, so any view at that id satisfies it.
        target.newsListNomalImgView = (View)finder.findRequiredView(source, R.id.news_list_nomal_img_view, "field 'newsListNomalImgView'");
        target.tvNewsItemCopyright = finder.castView((View)finder.findRequiredView(source, R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'"), R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'");
        // These are the same five style-layout ids as the Big binder. Both the old and new layouts
        // must be present in the item when bind runs.
        target.old_style_images_layout = finder.castView((View)finder.findRequiredView(source, R.id.old_style_images_layout, "field 'old_style_images_layout'"), R.id.old_style_images_layout, "field 'old_style_images_layout'");
        target.new_style_images_layout = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_layout, "field 'new_style_images_layout'"), R.id.new_style_images_layout, "field 'new_style_images_layout'");
        target.new_style_images_1 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_1, "field 'new_style_images_1'"), R.id.new_style_images_1, "field 'new_style_images_1'");
        target.new_style_images_2 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_2, "field 'new_style_images_2'"), R.id.new_style_images_2, "field 'new_style_images_2'");
        target.new_style_images_3 = finder.castView((View)finder.findRequiredView(source, R.id.new_style_images_3, "field 'new_style_images_3'"), R.id.new_style_images_3, "field 'new_style_images_3'");
    }


    /**
     * Nulls every field that bind assigns, releasing the holder's references to the item views.
     * The views themselves are left unchanged.
     */
    public void unbind(T target) {
        target.layNewsNomalTitle = null;
        target.ivTitleImageNomal = null;
        target.tvTitleImageNomal = null;
        target.tvNewsItemTitle = null;
        target.imagelistCount = null;
        target.saImgNewsImageRou1 = null;
        target.saImgNewsImageRou2 = null;
        target.saImgNewsImageRou3 = null;
        target.saImgNewsRaf1 = null;
        target.saImgNewsRaf2 = null;
        target.saImgNewsRaf3 = null;
        target.tvNewsItemTag = null;
        target.imageStation = null;
        target.imgCommentCount = null;
        target.tvCommentCount = null;
        target.imgReadCount = null;
        target.tvReadCount = null;
        target.imgTimeIco = null;
        target.tvNewsItemPublishTime = null;
        target.newsListNomalImgView = null;
        target.tvNewsItemCopyright = null;
        target.old_style_images_layout = null;
        target.new_style_images_layout = null;
        target.new_style_images_1 = null;
        target.new_style_images_2 = null;
        target.new_style_images_3 = null;
    }
}
