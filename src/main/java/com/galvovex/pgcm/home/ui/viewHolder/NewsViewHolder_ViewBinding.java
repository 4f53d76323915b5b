/*
 * Binds NewsViewHolder's three view fields by id and clears them again on unbind.
 */
package com.galvovex.pgcm.home.ui.viewHolder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.widget.RoundImageView;

public class NewsViewHolder_ViewBinding implements Unbinder {
    private NewsViewHolder target;



    public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or has another view type, and the
        // quoted field name appears in that error.
        target.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", LinearLayout.class);
        target.ratioFrameLayout = Utils.findRequiredViewAsType(source, R.id.ratioFrameLayout, "field 'ratioFrameLayout'", RatioFrameLayout.class);
        target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", RoundImageView.class);
    }

    @Override
    public void unbind() {
        NewsViewHolder target = this.target;
        // A second unbind throws, since the first one sets target to null before clearing the
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.parent_layout = null;
        target.ratioFrameLayout = null;
        target.imageview = null;
    }
}
