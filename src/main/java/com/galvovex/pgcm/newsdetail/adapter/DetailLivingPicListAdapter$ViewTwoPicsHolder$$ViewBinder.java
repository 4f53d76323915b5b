/*
 * Binds a two-picture row's holder: the six common row views plus livingListItemPic1 and
 * livingListItemPic2, eight fields in all, then nulls the same eight on unbind. Lookups run in a
 * fixed order and each throws on a missing id or an incompatible type. A layout that lacks
 * living_list_item_pic2 therefore fails only after the first seven fields are assigned. Holder
 * code should read these fields only between bind and unbind.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class DetailLivingPicListAdapter$ViewTwoPicsHolder$$ViewBinder<T extends DetailLivingPicListAdapter.ViewTwoPicsHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.living_list_item_head, "field 'livingListItemHead'");
        target.livingListItemHead = finder.castView(view, R.id.living_list_item_head, "field 'livingListItemHead'");
        view = finder.findRequiredView(source, R.id.living_list_item_name, "field 'livingListItemName'");
        target.livingListItemName = finder.castView(view, R.id.living_list_item_name, "field 'livingListItemName'");
        view = finder.findRequiredView(source, R.id.living_list_item_time, "field 'livingListItemTime'");
        target.livingListItemTime = finder.castView(view, R.id.living_list_item_time, "field 'livingListItemTime'");
        view = finder.findRequiredView(source, R.id.living_list_item_content, "field 'livingListItemContent'");
        target.livingListItemContent = finder.castView(view, R.id.living_list_item_content, "field 'livingListItemContent'");
        view = finder.findRequiredView(source, R.id.living_list_item_video, "field 'livingListItemVideo'");
        target.livingListItemVideo = finder.castView(view, R.id.living_list_item_video, "field 'livingListItemVideo'");
        view = finder.findRequiredView(source, R.id.fl_living_list_item_video, "field 'flLivingListItemVideo'");
        target.flLivingListItemVideo = finder.castView(view, R.id.fl_living_list_item_video, "field 'flLivingListItemVideo'");
        view = finder.findRequiredView(source, R.id.living_list_item_pic1, "field 'livingListItemPic1'");
        // Pic1 uses the same id as in the one-picture holder, so both row layouts must contain a
        // view with that id and a compatible type.
        target.livingListItemPic1 = finder.castView(view, R.id.living_list_item_pic1, "field 'livingListItemPic1'");
        view = finder.findRequiredView(source, R.id.living_list_item_pic2, "field 'livingListItemPic2'");
        target.livingListItemPic2 = finder.castView(view, R.id.living_list_item_pic2, "field 'livingListItemPic2'");
    }

    @Override
    public void unbind(T target) {
        target.livingListItemHead = null;
        target.livingListItemName = null;
        target.livingListItemTime = null;
        target.livingListItemContent = null;
        target.livingListItemVideo = null;
        target.flLivingListItemVideo = null;
        target.livingListItemPic1 = null;
        // Every field set in bind is cleared here; a field added to bind needs a matching line in
        // this method.
        target.livingListItemPic2 = null;
    }
}
