/*
 * Binds the holder's two views: bind finds share_icon and share_name under source through the
 * finder, failing if either is absent, then casts them and assigns the target's fields, while
 * unbind clears both.
 */
package com.galvovex.pgcm.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;

public class NewShareAlertDialog$shareItemAdapter$MyViewHolder$$ViewBinder<T extends NewShareAlertDialog.shareItemAdapter.MyViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.share_icon, "field 'share_icon'");
        target.share_icon = finder.castView(view, R.id.share_icon, "field 'share_icon'");
        view = finder.findRequiredView(source, R.id.share_name, "field 'share_name'");
        target.share_name = finder.castView(view, R.id.share_name, "field 'share_name'");
    }

    @Override
    public void unbind(T target) {
        // Nulling both fields lets the holder drop its view references once unbound.
        target.share_icon = null;
        target.share_name = null;
    }
}
