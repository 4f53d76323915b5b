/*
 * Connects each view field of a SubAdapter.ViewHolderOneSubRec to a view in its item layout, and
 * later releases them. bind looks up 23 ids one after another through the ButterKnife Finder. Each
 * result passes through castView, which checks it against the widget class named in the cast and
 * reports the quoted field name on failure. unbind sets the same 23 fields to null in the same
 * order, so a field added to one method needs a matching line in the other.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.RoundAngleFrameLayout;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.RippleView;
import com.galvovex.pgcm.widget.TypefaceTextView;

/**
 * T is bounded by ViewHolderOneSubRec so the binder can assign its fields directly; those fields
 * therefore cannot be private.
 */
public class SubAdapter$ViewHolderOneSubRec$$ViewBinder<T extends SubAdapter.ViewHolderOneSubRec> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup is required, so the source must hold every id in this list, and a missing or
     * wrongly typed view stops bind at that line with the earlier fields already set. For example,
     * a missing R.id.sub_col_item_dy_rv leaves the first six fields bound and the remaining
     * seventeen untouched.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Unlike the Nomal binder, every field here goes through castView, the include containers
        // too, so each one gets a type check.
        view = (View) finder.findRequiredView(source, R.id.news_list_item_one_subscribe_recommend_layout, "field 'newsListItemOneSubscribeRecommendLayout'");
        target.newsListItemOneSubscribeRecommendLayout = (LinearLayout) finder.castView(view, R.id.news_list_item_one_subscribe_recommend_layout, "field 'newsListItemOneSubscribeRecommendLayout'");
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_iv, "field 'subColItemIv'");
        target.subColItemIv = (CircleImageView) finder.castView(view, R.id.sub_col_item_iv, "field 'subColItemIv'");
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_name_iv, "field 'subColItemNameIv'");
        target.subColItemNameIv = (TypefaceTextView) finder.castView(view, R.id.sub_col_item_name_iv, "field 'subColItemNameIv'");
        // Ids such as tv_news_item_publish_time and tv_news_item_title also appear in the Nomal
        // binder, but each lookup searches only the source passed in, so the two do not clash;
        // here these views must be TypefaceTextView rather than plain TextView.
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        target.tvNewsItemPublishTime = (TypefaceTextView) finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_des_iv, "field 'subColItemDesIv'");
        target.subColItemDesIv = (TypefaceTextView) finder.castView(view, R.id.sub_col_item_des_iv, "field 'subColItemDesIv'");
        // subColItemClick is a LinearLayout, while subColItemDyRv must be a RippleView and
        // subColItemDyIv a TypefaceTextView; a plain widget under either of the last two ids fails
        // the cast.
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_click, "field 'subColItemClick'");
        target.subColItemClick = (LinearLayout) finder.castView(view, R.id.sub_col_item_click, "field 'subColItemClick'");
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_dy_rv, "field 'subColItemDyRv'");
        target.subColItemDyRv = (RippleView) finder.castView(view, R.id.sub_col_item_dy_rv, "field 'subColItemDyRv'");
        view = (View) finder.findRequiredView(source, R.id.sub_col_item_dy_iv, "field 'subColItemDyIv'");
        target.subColItemDyIv = (TypefaceTextView) finder.castView(view, R.id.sub_col_item_dy_iv, "field 'subColItemDyIv'");
        view = (View) finder.findRequiredView(source, R.id.news_list_item_one_subscribe_recommend_article, "field 'newsListItemOneSubscribeRecommendArticle'");
        target.newsListItemOneSubscribeRecommendArticle = (LinearLayout) finder.castView(view, R.id.news_list_item_one_subscribe_recommend_article, "field 'newsListItemOneSubscribeRecommendArticle'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.tvNewsItemTitle = (TypefaceTextView) finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_abstract_show, "field 'tvNewsItemAbstractShow'");
        target.tvNewsItemAbstractShow = (TypefaceTextView) finder.castView(view, R.id.tv_news_item_abstract_show, "field 'tvNewsItemAbstractShow'");
        // The numbered images and frames are bound alternately, each image followed by its
        // RoundAngleFrameLayout; the field names use RoundImage where the Nomal binder used Rou
        // for the same ids.
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");
        target.saImgNewsRoundImage1 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsRoundImage1'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'");
        target.saImgNewsRaf1 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");
        target.saImgNewsRoundImage2 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsRoundImage2'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'");
        target.saImgNewsRaf2 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");
        target.saImgNewsRoundImage3 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsRoundImage3'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'");
        target.saImgNewsRaf3 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'");
        // The two include ids that the Nomal binder stores as plain View are cast here, the
        // three-image one to LinearLayout and the normal one further down to RelativeLayout, so
        // this holder's layout fixes both container classes.
        view = (View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
        target.includeNewsListItemIncludeNomalThreeImages = (LinearLayout) finder.castView(view, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
        view = (View) finder.findRequiredView(source, R.id.fl_news_list_nomal_left_round_image, "field 'flNewsListNomalLeftRoundImage'");
        target.flNewsListNomalLeftRoundImage = (ImageView) finder.castView(view, R.id.fl_news_list_nomal_left_round_image, "field 'flNewsListNomalLeftRoundImage'");
        // saImgNewsRaf without a number is a fourth RoundAngleFrameLayout, separate from the three
        // numbered ones.
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf, "field 'saImgNewsRaf'");
        target.saImgNewsRaf = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf, "field 'saImgNewsRaf'");
        view = (View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
        target.includeNewsListItemIncludeNomal = (RelativeLayout) finder.castView(view, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
        view = (View) finder.findRequiredView(source, R.id.img_news_list_item_big_riv_image, "field 'imgNewsListItemBigRivImage'");
        target.imgNewsListItemBigRivImage = (ImageView) finder.castView(view, R.id.img_news_list_item_big_riv_image, "field 'imgNewsListItemBigRivImage'");
        // The big-image container must be a RatioFrameLayout; it and the three-image and normal
        // includes are all required in the same item view.
        view = (View) finder.findRequiredView(source, R.id.include_news_list_item_include_big_image, "field 'includeNewsListItemIncludeBigImage'");
        target.includeNewsListItemIncludeBigImage = (RatioFrameLayout) finder.castView(view, R.id.include_news_list_item_include_big_image, "field 'includeNewsListItemIncludeBigImage'");
    }


    /**
     * Drops the references bind stored, leaving all 23 fields null until the next bind.
     */
    public void unbind(T target) {
        target.newsListItemOneSubscribeRecommendLayout = null;
        target.subColItemIv = null;
        target.subColItemNameIv = null;
        target.tvNewsItemPublishTime = null;
        target.subColItemDesIv = null;
        target.subColItemClick = null;
        target.subColItemDyRv = null;
        target.subColItemDyIv = null;
        target.newsListItemOneSubscribeRecommendArticle = null;
        target.tvNewsItemTitle = null;
        target.tvNewsItemAbstractShow = null;
        target.saImgNewsRoundImage1 = null;
        target.saImgNewsRaf1 = null;
        target.saImgNewsRoundImage2 = null;
        target.saImgNewsRaf2 = null;
        target.saImgNewsRoundImage3 = null;
        target.saImgNewsRaf3 = null;
        target.includeNewsListItemIncludeNomalThreeImages = null;
        target.flNewsListNomalLeftRoundImage = null;
        target.saImgNewsRaf = null;
        target.includeNewsListItemIncludeNomal = null;
        target.imgNewsListItemBigRivImage = null;
        target.includeNewsListItemIncludeBigImage = null;
    }
}
