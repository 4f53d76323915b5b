/*
 * Connects SocialDynamicActivity to its views. The constructor looks up four views in source,
 * stores three of them in the activity's fields, and gives every one a debouncing click listener
 * that forwards to target.onClick. unbind undoes all of this.
 */
package com.galvovex.pgcm.socialHub;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class SocialDynamicActivity_ViewBinding implements Unbinder {
    private SocialDynamicActivity target;

    private View view2131299034;
    private View view2131297533;
    private View view2131297049;
    private View view2131296903;

    public SocialDynamicActivity_ViewBinding(final SocialDynamicActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the quoted text names the
        // field or method that needed it, for the error message.
        view = Utils.findRequiredView(source, R.id.share_tv, "field 'share_tv' and method 'onClick'");
        target.share_tv = Utils.castView(view, R.id.share_tv, "field 'share_tv'", ImageView.class);
        view2131299034 = view;
        // Debouncing ignores a click that arrives before the listener re-enables, so a double tap
        // reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.comment_publish_layout1, "field 'comment_publish_layout1' and method 'onClick'");
        target.comment_publish_layout1 = Utils.castView(view, R.id.comment_publish_layout1, "field 'comment_publish_layout1'", RelativeLayout.class);
        view2131297533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dianzan_iv, "field 'dianzan_iv' and method 'onClick'");
        target.dianzan_iv = Utils.castView(view, R.id.dianzan_iv, "field 'dianzan_iv'", ImageView.class);
        view2131297049 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_right_share, "method 'onClick'");
        view2131296903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SocialDynamicActivity target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.share_tv = null;
        target.comment_publish_layout1 = null;
        target.dianzan_iv = null;

        // Removing the listeners drops their references to the activity, held through the
        // anonymous classes.
        view2131299034.setOnClickListener(null);
        view2131299034 = null;
        view2131297533.setOnClickListener(null);
        view2131297533 = null;
        view2131297049.setOnClickListener(null);
        view2131297049 = null;
        view2131296903.setOnClickListener(null);
        view2131296903 = null;
    }
}
