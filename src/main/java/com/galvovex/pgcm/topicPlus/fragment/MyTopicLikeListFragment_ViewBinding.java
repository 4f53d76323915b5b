/*
 * Butter Knife binding for MyTopicLikeListFragment. The constructor looks up each bound id in the
 * inflated source view and writes it into the fragment's fields, and unbind sets them back to null
 * when the view is torn down. The fragment's code can rely on those fields only between binding
 * and unbind.
 */
package com.galvovex.pgcm.topicPlus.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

public class MyTopicLikeListFragment_ViewBinding implements Unbinder {
    private MyTopicLikeListFragment target;

    public MyTopicLikeListFragment_ViewBinding(MyTopicLikeListFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the given class. The quoted text names the field in that error.
        target.img_bj = Utils.findRequiredViewAsType(source, R.id.img_bj, "field 'img_bj'", ImageView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
        target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TypefaceTextView.class);
        target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        MyTopicLikeListFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.img_bj = null;
        target.recyclerview = null;
        target.loadingView = null;
        target.layout_error = null;
        target.view_error_tv = null;
        target.top_layout = null;
    }
}
