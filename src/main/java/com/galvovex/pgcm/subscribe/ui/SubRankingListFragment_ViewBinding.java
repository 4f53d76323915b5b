/*
 * Binds SubRankingListFragment's view fields from an inflated layout and clears them again. The
 * constructor looks up each ID in source, checks the view's type and assigns it; date_screening
 * comes from R.id.lv_date. unbind nulls the same fields and drops the target.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class SubRankingListFragment_ViewBinding implements Unbinder {
    public SubRankingListFragment_ViewBinding(SubRankingListFragment target, View source) {
        this.target = target;

        target.list_layout = Utils.findRequiredViewAsType(source, R.id.list_layout, "field 'list_layout'", ListViewOfNews.class);
        target.avloadingprogressbar = Utils.findRequiredViewAsType(source, R.id.avloadingprogressbar, "field 'avloadingprogressbar'", AVLoadingIndicatorView.class);
        target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TypefaceTextView.class);
        target.date_screening = Utils.findRequiredViewAsType(source, R.id.lv_date, "field 'date_screening'", TypefaceTextView.class);
        target.down_icon = Utils.findRequiredViewAsType(source, R.id.down_icon, "field 'down_icon'", ImageView.class);
        target.header_layout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'header_layout'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        SubRankingListFragment target = this.target;
        // A second unbind call throws because target was already cleared, so bindings are released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.list_layout = null;
        target.avloadingprogressbar = null;
        target.layout_error = null;
        target.view_error_tv = null;
        target.date_screening = null;
        target.down_icon = null;
        target.header_layout = null;
    }

    /**
     * Held only between construction and unbind.
     */
    private SubRankingListFragment target;
}
