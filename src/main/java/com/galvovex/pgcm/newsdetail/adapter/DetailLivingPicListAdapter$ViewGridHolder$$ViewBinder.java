/*
 * Fills the seven view fields of a row holder from its inflated row, looking up each id in source
 * and casting the view to the field's declared type. bind and unbind work as a pair: bind sets
 * every field, and unbind sets the same seven back to null so the holder no longer keeps the row's
 * views. Each description string, such as field 'livingListItemHead', names the field in the error
 * ButterKnife raises if a lookup or cast fails.
 */
package com.galvovex.pgcm.newsdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class DetailLivingPicListAdapter$ViewGridHolder$$ViewBinder<T extends DetailLivingPicListAdapter.ViewGridHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // view is reused for every lookup; only the cast result is kept on target.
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
        // The comment grid is the one view this holder binds beyond the six that the no-picture
        // holder also binds.
        view = finder.findRequiredView(source, R.id.living_list_item_comment_gridview, "field 'livingListItemCommentGridview'");
        target.livingListItemCommentGridview = finder.castView(view, R.id.living_list_item_comment_gridview, "field 'livingListItemCommentGridview'");
    }

    @Override
    public void unbind(T target) {
        target.livingListItemHead = null;
        target.livingListItemName = null;
        target.livingListItemTime = null;
        target.livingListItemContent = null;
        target.livingListItemVideo = null;
        target.flLivingListItemVideo = null;
        target.livingListItemCommentGridview = null;
    }
}
