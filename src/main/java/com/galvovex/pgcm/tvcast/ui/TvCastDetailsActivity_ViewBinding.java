/*
 * Connects TvCastDetailsActivity's annotated fields to views found in the source view, and sends
 * clicks on the back icon to onViewClicked through a debouncing listener. The constructor needs
 * the inflated layout, since each lookup throws when its view is missing. unbind clears every
 * bound field and the listener, and a second unbind throws.
 */
package com.galvovex.pgcm.tvcast.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class TvCastDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; afterwards null marks the bindings as cleared.
     */
    private TvCastDetailsActivity target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View backView;

    public TvCastDetailsActivity_ViewBinding(TvCastDetailsActivity target, View source) {
        this.target = target;

        target.tvcast_child_con = Utils.findRequiredViewAsType(source, R.id.tvcast_child_con, "field 'tvcast_child_con'", FrameLayout.class);
        target.toorbar_back_lay= Utils.findRequiredViewAsType(source, R.id.toorbar_back_lay, "field 'toorbar_back_lay'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The back icon is looked up once as a plain view, so the same view is cast into the field
        // and also receives the listener.
        View view = Utils.findRequiredView(source, R.id.img_left_navagation_back, "field 'img_left_navagation_back' and method 'onViewClicked'");
        target.img_left_navagation_back =Utils.castView(view, R.id.img_left_navagation_back, "field 'img_left_navagation_back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.view_toolbar_bottom_line = Utils.findRequiredView(source, R.id.view_toolbar_bottom_line, "field 'view_toolbar_bottom_line'");
    }

    @Override
    public void unbind() {
        TvCastDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvcast_child_con = null;
        target.toorbar_back_lay = null;
        target.toolbar = null;
        target.img_left_navagation_back = null;
        target.tv_home_title = null;
        target.view_toolbar_bottom_line = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
