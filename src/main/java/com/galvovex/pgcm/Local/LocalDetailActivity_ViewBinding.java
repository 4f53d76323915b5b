/*
 * Fills LocalDetailActivity's annotated view fields from a root view and sends back-button clicks
 * to its onClick; unbind reverses this and can run only once.
 */
package com.galvovex.pgcm.Local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.SelfadaptionImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LocalDetailActivity_ViewBinding implements Unbinder {
    private LocalDetailActivity target;

    private View imgBackView;

    public LocalDetailActivity_ViewBinding(LocalDetailActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has the wrong type, and the
        // message names the field.
        target.localToolbarText = Utils.findRequiredViewAsType(source, R.id.local_toolbar_text, "field 'localToolbarText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
        // The back view is kept so that unbind can detach its click listener.
        imgBackView = view;
        // Debouncing drops a click that comes right after a handled one, so a fast double tap
        // calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.localRecyclerView = Utils.findRequiredViewAsType(source, R.id.local_recyclerView, "field 'localRecyclerView'", XRecyclerView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", SelfadaptionImageView.class);
        target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.local_appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
        target.localToolbar = Utils.findRequiredViewAsType(source, R.id.local_toolbar, "field 'localToolbar'", Toolbar.class);
        target.localToolbarName = Utils.findRequiredViewAsType(source, R.id.local_toolbar_name, "field 'localToolbarName'", TextView.class);
    }

    @Override
    public void unbind() {
        LocalDetailActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields lets the activity drop its views once bindings are cleared.
        target.localToolbarText = null;
        target.imgBack = null;
        target.localRecyclerView = null;
        target.headImg = null;
        target.appbarLayout = null;
        target.localToolbar = null;
        target.localToolbarName = null;

        imgBackView.setOnClickListener(null);
        imgBackView = null;
    }
}
