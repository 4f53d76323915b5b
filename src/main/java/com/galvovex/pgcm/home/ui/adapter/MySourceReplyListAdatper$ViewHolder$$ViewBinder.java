/*
 * Fills the eight view fields of a MySourceReplyListAdatper.ViewHolder from a reply row, and nulls
 * them again in unbind. Every field is looked up by its layout id through ButterKnife's Finder and
 * cast to the widget type written in its cast. The statements are independent, so their order does
 * not matter, but bind and unbind must cover the same set of fields.
 */
package com.galvovex.pgcm.home.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.NonScrollGridView;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class MySourceReplyListAdatper$ViewHolder$$ViewBinder<T extends MySourceReplyListAdatper.ViewHolder>  implements ButterKnife.ViewBinder<T> {

    /**
     * source is the inflated row that the finder searches. findRequiredView rejects a missing id
     * and castView rejects a view of the wrong class, and both report the quoted field name.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.my_tipoffs_plan_tv = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_plan_tv, "field 'my_tipoffs_plan_tv'"), R.id.my_tipoffs_plan_tv, "field 'my_tipoffs_plan_tv'");

        target.my_tipoffs_time = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_time, "field 'my_tipoffs_time'"), R.id.my_tipoffs_time, "field 'my_tipoffs_time'");

        target.my_tipoffs_content = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_content, "field 'my_tipoffs_content'"), R.id.my_tipoffs_content, "field 'my_tipoffs_content'");

        target.my_tipoffs_official_content = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_official_content, "field 'my_tipoffs_official_content'"), R.id.my_tipoffs_official_content, "field 'my_tipoffs_official_content'");

        // video_layout and imgs_layout are the two attachment containers the adapter switches
        // between, so both must exist in the row layout even for a reply with no media.
        target.video_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.video_layout, "field 'video_layout'"), R.id.video_layout, "field 'video_layout'");

        target.my_tipoffs_video_img = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_video_img, "field 'my_tipoffs_video_img'"), R.id.my_tipoffs_video_img, "field 'my_tipoffs_video_img'");

        target.imgs_layout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.imgs_layout, "field 'imgs_layout'"), R.id.imgs_layout, "field 'imgs_layout'");

        target.my_tipoffs_imgs_gridview = (NonScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.my_tipoffs_imgs_gridview, "field 'my_tipoffs_imgs_gridview'"), R.id.my_tipoffs_imgs_gridview, "field 'my_tipoffs_imgs_gridview'");


    }


    /**
     * Dropping the references lets the row views be released while the holder object itself still
     * exists.
     */
    public void unbind(T target) {
        target.my_tipoffs_plan_tv = null;

        target.my_tipoffs_time = null;

        target.my_tipoffs_content = null;

        target.my_tipoffs_official_content = null;

        target.video_layout = null;

        target.my_tipoffs_video_img = null;

        target.imgs_layout = null;

        target.my_tipoffs_imgs_gridview = null;
    }
}
