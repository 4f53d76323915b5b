/*
 * Finds each view of one discussion row inside a source view by resource id, casts it to the type
 * of the matching holder field and stores it there. unbind clears the same fields again. bind must
 * run before any of the holder's fields are read, because they stay null until then. unbind
 * belongs after the row is no longer drawn. The finder decides how a lookup is done on the source
 * object passed in, so this code does not depend on what kind of source that is.
 */
package com.galvovex.pgcm.topicPlus.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.watchImages.PhotoView;
import com.galvovex.pgcm.view.CircleImageView;
import com.galvovex.pgcm.widget.MoreTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;

/**
 * Generic over T, so it fills any subclass of the adapter's ViewHolder through the same inherited
 * fields.
 */
public class DetailTopicRVListAdapter$ViewHolder$$ViewBinder<T extends DetailTopicRVListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Assigns the fields one after another. The first missing or mistyped view throws and stops
     * the method, so a failed bind leaves the fields before it set and those after it still null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each assignment is a two-step lookup. findRequiredView throws with the quoted field
        // description when the id is absent from source. castView throws with the same description
        // when the found view has another class. A layout change therefore fails at bind time
        // instead of as a later null or cast error.
        target.imgTopicDiscussFace = (CircleImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_face, "field 'imgTopicDiscussFace'"), R.id.img_topic_discuss_face, "field 'imgTopicDiscussFace'");
        target.tvTopicDicussName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_name, "field 'tvTopicDicussName'"), R.id.tv_topic_discuss_name, "field 'tvTopicDicussName'");
        target.tvTopicDiscussDate = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_date, "field 'tvTopicDiscussDate'"), R.id.tv_topic_discuss_date, "field 'tvTopicDiscussDate'");
        // The content field is a MoreTextView, so the layout must declare that class under this
        // id; a plain TextView there makes castView throw.
        target.tvTopicDiscussContent = (MoreTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_content, "field 'tvTopicDiscussContent'"), R.id.tv_topic_discuss_content, "field 'tvTopicDiscussContent'");
        // The field is a plain View, so no cast step is needed and the found view is stored as it
        // is.
        target.viewAskbarPlusLine = (View) finder.findRequiredView(source, R.id.view_topic_discuss_bottom_line, "field 'viewAskbarPlusLine'");
        // The like area, its count, its label and its two icons are all required, so every layout
        // bound with this holder must contain each of these ids.
        target.llTopicDiscussGreat = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_topic_discuss_great, "field 'llTopicDiscussGreat'"), R.id.ll_topic_discuss_great, "field 'llTopicDiscussGreat'");
        target.tvTopicDiscussGreatCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_great_count, "field 'tvTopicDiscussGreatCount'"), R.id.tv_topic_discuss_great_count, "field 'tvTopicDiscussGreatCount'");
        target.tvTopicDiscussDianzan1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_dianzan_1, "field 'tvTopicDiscussDianzan1'"), R.id.tv_topic_discuss_dianzan_1, "field 'tvTopicDiscussDianzan1'");
        target.imgTopicDiscussGreatImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_great_image, "field 'imgTopicDiscussGreatImage'"), R.id.img_topic_discuss_great_image, "field 'imgTopicDiscussGreatImage'");
        target.imgTopicDiscussCancelImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_cancel_image, "field 'imgTopicDiscussCancelImage'"), R.id.img_topic_discuss_cancel_image, "field 'imgTopicDiscussCancelImage'");
        target.tvTopicDiscussCommentCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_discuss_comment_count, "field 'tvTopicDiscussCommentCount'"), R.id.tv_topic_discuss_comment_count, "field 'tvTopicDiscussCommentCount'");
        target.imgTopicDiscussCommentImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_comment_image, "field 'imgTopicDiscussCommentImage'"), R.id.img_topic_discuss_comment_image, "field 'imgTopicDiscussCommentImage'");
        target.llTopicDiscussImages = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_topic_discuss_images, "field 'llTopicDiscussImages'"), R.id.ll_topic_discuss_images, "field 'llTopicDiscussImages'");
        // The one-picture, two-picture and three-picture slots are all looked up on every bind. A
        // row layout must contain all of them even when the row shows fewer pictures.
        target.imgTopicDiscussOnePic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_one_pic, "field 'imgTopicDiscussOnePic'"), R.id.img_topic_discuss_one_pic, "field 'imgTopicDiscussOnePic'");
        target.llTopicDiscussTwo = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_topic_discuss_two, "field 'llTopicDiscussTwo'"), R.id.ll_topic_discuss_two, "field 'llTopicDiscussTwo'");
        target.imgTopicDiscussTow1Pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_tow_1_pic, "field 'imgTopicDiscussTow1Pic'"), R.id.img_topic_discuss_tow_1_pic, "field 'imgTopicDiscussTow1Pic'");
        target.imgTopicDiscussTow2Pic = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_tow_2_pic, "field 'imgTopicDiscussTow2Pic'"), R.id.img_topic_discuss_tow_2_pic, "field 'imgTopicDiscussTow2Pic'");
        target.llTopicDiscussThree = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_topic_discuss_three, "field 'llTopicDiscussThree'"), R.id.ll_topic_discuss_three, "field 'llTopicDiscussThree'");
        // The three-picture slots are PhotoView rather than ImageView, and castView rejects any
        // other class here.
        target.imgTopicDiscussThree1Pic = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_three_1_pic, "field 'imgTopicDiscussThree1Pic'"), R.id.img_topic_discuss_three_1_pic, "field 'imgTopicDiscussThree1Pic'");
        target.imgTopicDiscussThree2Pic = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_three_2_pic, "field 'imgTopicDiscussThree2Pic'"), R.id.img_topic_discuss_three_2_pic, "field 'imgTopicDiscussThree2Pic'");
        target.imgTopicDiscussThree3Pic = (PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.img_topic_discuss_three_3_pic, "field 'imgTopicDiscussThree3Pic'"), R.id.img_topic_discuss_three_3_pic, "field 'imgTopicDiscussThree3Pic'");
        // The expand control is typed as TypefaceTextViewInCircle, so the layout's view under this
        // id must be of that class.
        target.tvTopicContentMore = (TypefaceTextViewInCircle) finder.castView((View) finder.findRequiredView(source, R.id.tv_topic_content_more, "field 'tvTopicContentMore'"), R.id.tv_topic_content_more, "field 'tvTopicContentMore'");
    }
    /**
     * Sets the same 22 fields to null that bind filled. Any read of them after this throws
     * NullPointerException until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.imgTopicDiscussFace = null;
        target.tvTopicDicussName = null;
        target.tvTopicDiscussDate = null;
        target.tvTopicDiscussContent = null;
        target.viewAskbarPlusLine = null;
        target.llTopicDiscussGreat = null;
        target.tvTopicDiscussGreatCount = null;
        target.tvTopicDiscussDianzan1 = null;
        target.imgTopicDiscussGreatImage = null;
        target.imgTopicDiscussCancelImage = null;
        target.tvTopicDiscussCommentCount = null;
        target.imgTopicDiscussCommentImage = null;
        target.llTopicDiscussImages = null;
        target.imgTopicDiscussOnePic = null;
        target.llTopicDiscussTwo = null;
        target.imgTopicDiscussTow1Pic = null;
        target.imgTopicDiscussTow2Pic = null;
        target.llTopicDiscussThree = null;
        target.imgTopicDiscussThree1Pic = null;
        target.imgTopicDiscussThree2Pic = null;
        target.imgTopicDiscussThree3Pic = null;
        target.tvTopicContentMore = null;
    }
}
