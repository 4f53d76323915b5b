/*
 * Binds a one-picture row's holder: the six common row views plus livingListItemPic1, each found
 * by id in source and cast to its field type. The type T is bounded by ViewOnePicHolder, so the
 * assignments compile against that holder's declared fields. unbind reverses bind field for field
 * and clears all seven, so the holder no longer keeps the row's views after they are released.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class DetailLivingPicListAdapter$ViewOnePicHolder$$ViewBinder<T extends DetailLivingPicListAdapter.ViewOnePicHolder>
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
        // Up to here the steps match the no-picture binder exactly; only the next lookup differs.
        target.flLivingListItemVideo = finder.castView(view, R.id.fl_living_list_item_video, "field 'flLivingListItemVideo'");
        view = finder.findRequiredView(source, R.id.living_list_item_pic1, "field 'livingListItemPic1'");
        // castView takes its target type from the declared type of livingListItemPic1. Changing
        // that field's type in the holder needs no change here unless the layout's view is not of
        // that type.
        target.livingListItemPic1 = finder.castView(view, R.id.living_list_item_pic1, "field 'livingListItemPic1'");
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
    }
}
