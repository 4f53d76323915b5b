/*
 * Connects each view field of a SubAdapter.ViewHolderNomal to a view inside its item layout, and
 * later releases them. bind runs one lookup per field, in a fixed order, through the ButterKnife
 * Finder. findRequiredView searches the source for the id, and castView checks the result against
 * the field's declared widget type. If either step fails, the error names the quoted field. unbind
 * writes null into the same 45 fields in the same order, so the two methods must stay in step
 * whenever a field is added or removed.
 */
package com.galvovex.pgcm.subscribe.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.RoundAngleFrameLayout;
import com.galvovex.pgcm.widget.RoundImageView;

/**
 * The bound on T lets the binder write straight into ViewHolderNomal's fields, so those fields
 * must be reachable from this package and cannot be private; a subclass of the holder is bound by
 * the same code.
 */
public class SubAdapter$ViewHolderNomal$$ViewBinder<T extends SubAdapter.ViewHolderNomal> implements ButterKnife.ViewBinder<T> {

    /**
     * Every lookup here is required, so the item layout passed as source must contain all 45 ids
     * at once, including both the old-style and new-style image layouts and both include
     * containers, since none of the lookups is optional. Assignments happen one by one, so a
     * failure stops bind partway: if R.id.tv_news_item_title_1 were absent, the first 14 fields
     * would already hold views and the rest would keep their previous values.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // One local is reused for every lookup; it only carries the found view from
        // findRequiredView to the matching cast or assignment.
        View view;
        // The quoted description names the field in the failure message; it plays no part in which
        // view is found.
        view = (View) finder.findRequiredView(source, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
        target.layNewsNomalTitle = (LinearLayout) finder.castView(view, R.id.item_sub_home_nomal_title_lay, "field 'layNewsNomalTitle'");
        view = (View) finder.findRequiredView(source, R.id.item_sub_title_riv, "field 'ivTitleNomal'");
        target.ivTitleNomal = (ImageView) finder.castView(view, R.id.item_sub_title_riv, "field 'ivTitleNomal'");
        view = (View) finder.findRequiredView(source, R.id.item_sub_title_tv, "field 'tvTitleNomal'");
        target.tvTitleNomal = (TextView) finder.castView(view, R.id.item_sub_title_tv, "field 'tvTitleNomal'");
        view = (View) finder.findRequiredView(source, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
        target.flNewsListNomalLeftImage = (FrameLayout) finder.castView(view, R.id.fl_news_list_nomal_left_image, "field 'flNewsListNomalLeftImage'");
        view = (View) finder.findRequiredView(source, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
        target.flNewsListNomalRightImage = (FrameLayout) finder.castView(view, R.id.fl_news_list_nomal_right_image, "field 'flNewsListNomalRightImage'");
        // The left and right single images use the Rou naming, and the three numbered fields below
        // are bound to ids named round_image, so trace them in the layout by id rather than by
        // field name.
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_image_rou, "field 'saImgNewsImageRou'");
        target.saImgNewsImageRou = (ImageView) finder.castView(view, R.id.sa_img_news_image_rou, "field 'saImgNewsImageRou'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_image_right_rou, "field 'saImgNewsImageRightRou'");
        target.saImgNewsImageRightRou = (ImageView) finder.castView(view, R.id.sa_img_news_image_right_rou, "field 'saImgNewsImageRightRou'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
        target.saImgNewsImageRou1 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image1, "field 'saImgNewsImageRou1'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
        target.saImgNewsImageRou2 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image2, "field 'saImgNewsImageRou2'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
        target.saImgNewsImageRou3 = (ImageView) finder.castView(view, R.id.sa_img_news_round_image3, "field 'saImgNewsImageRou3'");
        // These three RoundAngleFrameLayout fields pair with the three numbered images above;
        // castView rejects the view if the layout has a different widget class under any of these
        // ids.
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'");
        target.saImgNewsRaf1 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf1, "field 'saImgNewsRaf1'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'");
        target.saImgNewsRaf2 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf2, "field 'saImgNewsRaf2'");
        view = (View) finder.findRequiredView(source, R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'");
        target.saImgNewsRaf3 = (RoundAngleFrameLayout) finder.castView(view, R.id.sa_img_news_raf3, "field 'saImgNewsRaf3'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        target.tvNewsItemTitle = (TextView) finder.castView(view, R.id.tv_news_item_title, "field 'tvNewsItemTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
        target.tvNewsItemTitle1 = (TextView) finder.castView(view, R.id.tv_news_item_title_1, "field 'tvNewsItemTitle1'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
        target.tvNewsItemAbstract = (TextView) finder.castView(view, R.id.tv_news_item_abstract, "field 'tvNewsItemAbstract'");
        view = (View) finder.findRequiredView(source, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
        target.imgNewsItemTag = (ImageView) finder.castView(view, R.id.img_news_item_tag, "field 'imgNewsItemTag'");
        view = (View) finder.findRequiredView(source, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
        target.imgNewsItemTag1 = (ImageView) finder.castView(view, R.id.img_news_item_tag_1, "field 'imgNewsItemTag1'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        target.tvNewsItemTag = (TextView) finder.castView(view, R.id.tv_news_item_tag, "field 'tvNewsItemTag'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
        target.tvNewsItemTag1 = (TextView) finder.castView(view, R.id.tv_news_item_tag_1, "field 'tvNewsItemTag1'");
        view = (View) finder.findRequiredView(source, R.id.img_comment_ico, "field 'imgCommentIco'");
        target.imgCommentIco = (ImageView) finder.castView(view, R.id.img_comment_ico, "field 'imgCommentIco'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_count, "field 'tvCommentCount'");
        target.tvCommentCount = (TextView) finder.castView(view, R.id.tv_comment_count, "field 'tvCommentCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
        target.tvCommentCount1 = (TextView) finder.castView(view, R.id.tv_comment_count_1, "field 'tvCommentCount1'");
        // readCountIco and imgCommentIco have no _1 copy; only the counts next to them are
        // doubled.
        view = (View) finder.findRequiredView(source, R.id.readCount_ico, "field 'readCountIco'");
        target.readCountIco = (ImageView) finder.castView(view, R.id.readCount_ico, "field 'readCountIco'");
        view = (View) finder.findRequiredView(source, R.id.tv_read_count, "field 'tvReadCount'");
        target.tvReadCount = (TextView) finder.castView(view, R.id.tv_read_count, "field 'tvReadCount'");
        view = (View) finder.findRequiredView(source, R.id.tv_read_count_1, "field 'tvReadCount1'");
        target.tvReadCount1 = (TextView) finder.castView(view, R.id.tv_read_count_1, "field 'tvReadCount1'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        target.tvNewsItemPublishTime = (TextView) finder.castView(view, R.id.tv_news_item_publish_time, "field 'tvNewsItemPublishTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
        target.tvNewsItemPublishTime1 = (TextView) finder.castView(view, R.id.tv_news_item_publish_time_1, "field 'tvNewsItemPublishTime1'");
        // Type, living time and the two reminder views exist once each, with no _1 copy.
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_type, "field 'tvNewsItemType'");
        target.tvNewsItemType = (TextView) finder.castView(view, R.id.tv_news_item_type, "field 'tvNewsItemType'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
        target.tvNewsItemLivingTime = (TextView) finder.castView(view, R.id.tv_news_item_living_time, "field 'tvNewsItemLivingTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
        target.tvNewsLivingReminder = (TextView) finder.castView(view, R.id.tv_news_living_reminder, "field 'tvNewsLivingReminder'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'");
        target.tvNewsLivingReminderRight = (TextView) finder.castView(view, R.id.tv_news_living_reminder_right, "field 'tvNewsLivingReminderRight'");
        // These three fields take the found view as-is without castView, so no type check happens
        // and any widget class under the id is accepted; the fields must therefore be typed as
        // View or a supertype of it.
        view = (View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal, "field 'includeNewsListItemIncludeNomal'");
        target.includeNewsListItemIncludeNomal = view;
        view = (View) finder.findRequiredView(source, R.id.include_news_list_item_include_nomal_three_images, "field 'includeNewsListItemIncludeNomalThreeImages'");
        target.includeNewsListItemIncludeNomalThreeImages = view;
        view = (View) finder.findRequiredView(source, R.id.view_nomal_line, "field 'viewNomalLine'");
        target.viewNomalLine = view;
        // Checked casts resume here: this and each remaining field must hold its declared class or
        // a subclass, otherwise bind fails at that line with the quoted field name.
        view = (View) finder.findRequiredView(source, R.id.ll_videoplayer, "field 'll_videoplayer'");
        target.ll_videoplayer = (LinearLayout) finder.castView(view, R.id.ll_videoplayer, "field 'll_videoplayer'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'");
        target.tvNewsItemCopyright = (TextView) finder.castView(view, R.id.tv_news_item_copyright, "field 'tvNewsItemCopyright'");
        view = (View) finder.findRequiredView(source, R.id.tv_news_item_copyright_1, "field 'tvNewsItemCopyright1'");
        target.tvNewsItemCopyright1 = (TextView) finder.castView(view, R.id.tv_news_item_copyright_1, "field 'tvNewsItemCopyright1'");
        view = (View) finder.findRequiredView(source, R.id.center_play_icon, "field 'center_play_icon'");
        target.center_play_icon = (ImageView) finder.castView(view, R.id.center_play_icon, "field 'center_play_icon'");
        view = (View) finder.findRequiredView(source, R.id.center_play_icon2, "field 'center_play_icon2'");
        target.center_play_icon2 = (ImageView) finder.castView(view, R.id.center_play_icon2, "field 'center_play_icon2'");
        // old_style_images_layout and new_style_images_layout are both required, so a layout that
        // drops either one to keep a single image style makes bind fail.
        view = (View) finder.findRequiredView(source, R.id.old_style_images_layout, "field 'old_style_images_layout'");
        target.old_style_images_layout = (LinearLayout) finder.castView(view, R.id.old_style_images_layout, "field 'old_style_images_layout'");
        view = (View) finder.findRequiredView(source, R.id.new_style_images_layout, "field 'new_style_images_layout'");
        target.new_style_images_layout = (LinearLayout) finder.castView(view, R.id.new_style_images_layout, "field 'new_style_images_layout'");
        // The new-style images are cast to RoundImageView, a narrower type than the ImageView used
        // for the numbered images, so the layout must declare that widget or a subclass for these
        // three ids.
        view = (View) finder.findRequiredView(source, R.id.new_style_images_1, "field 'new_style_images_1'");
        target.new_style_images_1 = (RoundImageView) finder.castView(view, R.id.new_style_images_1, "field 'new_style_images_1'");
        view = (View) finder.findRequiredView(source, R.id.new_style_images_2, "field 'new_style_images_2'");
        target.new_style_images_2 = (RoundImageView) finder.castView(view, R.id.new_style_images_2, "field 'new_style_images_2'");
        view = (View) finder.findRequiredView(source, R.id.new_style_images_3, "field 'new_style_images_3'");
        target.new_style_images_3 = (RoundImageView) finder.castView(view, R.id.new_style_images_3, "field 'new_style_images_3'");
    }


    /**
     * Clears every field bind set, in the same order, so the holder no longer keeps references to
     * the item's views; after this call each of the 45 fields reads null until bind runs again.
     */
    public void unbind(T target) {
        target.layNewsNomalTitle = null;
        target.ivTitleNomal = null;
        target.tvTitleNomal = null;
        target.flNewsListNomalLeftImage = null;
        target.flNewsListNomalRightImage = null;
        target.saImgNewsImageRou = null;
        target.saImgNewsImageRightRou = null;
        target.saImgNewsImageRou1 = null;
        target.saImgNewsImageRou2 = null;
        target.saImgNewsImageRou3 = null;
        target.saImgNewsRaf1 = null;
        target.saImgNewsRaf2 = null;
        target.saImgNewsRaf3 = null;
        target.tvNewsItemTitle = null;
        target.tvNewsItemTitle1 = null;
        target.tvNewsItemAbstract = null;
        target.imgNewsItemTag = null;
        target.imgNewsItemTag1 = null;
        target.tvNewsItemTag = null;
        target.tvNewsItemTag1 = null;
        target.imgCommentIco = null;
        target.tvCommentCount = null;
        target.tvCommentCount1 = null;
        target.readCountIco = null;
        target.tvReadCount = null;
        target.tvReadCount1 = null;
        target.tvNewsItemPublishTime = null;
        target.tvNewsItemPublishTime1 = null;
        target.tvNewsItemType = null;
        target.tvNewsItemLivingTime = null;
        target.tvNewsLivingReminder = null;
        target.tvNewsLivingReminderRight = null;
        target.includeNewsListItemIncludeNomal = null;
        target.includeNewsListItemIncludeNomalThreeImages = null;
        target.viewNomalLine = null;
        target.ll_videoplayer = null;
        target.tvNewsItemCopyright = null;
        target.tvNewsItemCopyright1 = null;
        target.center_play_icon = null;
        target.center_play_icon2 = null;
        target.old_style_images_layout = null;
        target.new_style_images_layout = null;
        target.new_style_images_1 = null;
        target.new_style_images_2 = null;
        // A field added to bind needs a matching null assignment here, or it keeps holding its old
        // view after unbind.
        target.new_style_images_3 = null;
    }
}
