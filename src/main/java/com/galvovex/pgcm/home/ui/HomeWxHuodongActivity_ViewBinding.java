/*
 * Binds the activity's views and click handlers from its layout. Each required view is looked up
 * by id and cast to its field type, and the back and close buttons send clicks to target.onClick
 * through a debouncing listener. unbind undoes this by nulling the fields and detaching the
 * listeners, and it may run only once.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.wang.avi.AVLoadingIndicatorView;

public class HomeWxHuodongActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind sets it to null, which is how a second unbind is detected.
     */
    private HomeWxHuodongActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View imgLeftNavagationBackView;
    private View imgRightSubmitView;

    public HomeWxHuodongActivity_ViewBinding(final HomeWxHuodongActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the description names the
        // field and method in that error.
        view = Utils.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack' and method 'onClick'");
        target.imgLeftNavagationBack = Utils.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
        imgLeftNavagationBackView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before doClick passes them on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.contentInitProgressbar = Utils.findRequiredViewAsType(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'", AVLoadingIndicatorView.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        target.errorIv = Utils.findRequiredViewAsType(source, R.id.error_iv, "field 'errorIv'", ImageView.class);
        target.flWebView = Utils.findRequiredViewAsType(source, R.id.fl_web_view, "field 'flWebView'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.img_right_submit, "field 'imgRightSubmit' and method 'onClick'");
        target.imgRightSubmit = Utils.castView(view, R.id.img_right_submit, "field 'imgRightSubmit'", ImageView.class);
        imgRightSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        HomeWxHuodongActivity target = this.target;
        // A second call throws because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgLeftNavagationBack = null;
        target.contentInitProgressbar = null;
        target.layoutError = null;
        target.errorIv = null;
        target.flWebView = null;
        target.imgRightSubmit = null;

        imgLeftNavagationBackView.setOnClickListener(null);
        imgLeftNavagationBackView = null;
        imgRightSubmitView.setOnClickListener(null);
        imgRightSubmitView = null;
    }
}
