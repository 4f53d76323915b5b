/*
 * Looks up the views of a ReportActivity's layout by id, stores them in the activity's fields, and
 * routes clicks on the baoliao_save view to onViewClicked. Every lookup is required, so a missing
 * view or one of the wrong class makes the ButterKnife Utils helpers throw and binding fails.
 * unbind reverses the work: it clears the same fields, detaches the click listener and releases
 * the target, and it runs only once per instance.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.wang.avi.AVLoadingIndicatorView;

public class ReportActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind; unbind uses null here to detect a second
     * call.
     */
    private ReportActivity target;

    /**
     * Kept apart from target.right_submit so unbind can still reach the view to remove its
     * listener after that field is cleared.
     */
    private View viewBaoliaoSave;

    public ReportActivity_ViewBinding(final ReportActivity target, View source) {
        this.target = target;

        View view;
        target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frameLayout'", FrameLayout.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.viewErrorIv = Utils.findRequiredViewAsType(source, R.id.view_error_iv, "field 'viewErrorIv'", ImageView.class);
        target.viewErrorTv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'viewErrorTv'", TypefaceTextView.class);
        target.layoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layoutError'", LinearLayout.class);
        // Looked up once as a plain View so one instance serves both the right_submit field and
        // the click listener; the message names both uses.
        view = Utils.findRequiredView(source, R.id.baoliao_save, "field 'right_submit' and method 'onViewClicked'");
        target.right_submit = Utils.castView(view, R.id.baoliao_save, "field 'right_submit'", TextView.class);
        viewBaoliaoSave = view;
        // A click that arrives before the previous click's posted re-enable runs on the main
        // thread is dropped, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
        target.img_left_navagation_back = Utils.findRequiredViewAsType(source, R.id.img_left_navagation_back, "field 'img_left_navagation_back'", ImageView.class);
        target.toorbar_back_lay = Utils.findRequiredViewAsType(source, R.id.toorbar_back_lay, "field 'toorbar_back_lay'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ReportActivity target = this.target;
        // A second unbind fails here instead of touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frameLayout = null;
        target.loadingView = null;
        target.viewErrorIv = null;
        target.viewErrorTv = null;
        target.layoutError = null;
        target.right_submit = null;
        target.tv_home_title = null;
        target.img_left_navagation_back = null;
        target.toorbar_back_lay = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        viewBaoliaoSave.setOnClickListener(null);
        viewBaoliaoSave = null;
    }
}
