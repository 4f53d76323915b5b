/*
 * Connects the fragment's annotated view fields to views in its inflated layout and sends the add
 * icon's clicks to onViewClicked. unbind undoes all of this. The constructor must run after the
 * layout exists, because each required lookup fails if its view is absent. unbind may run only
 * once; a second call throws IllegalStateException.
 */
package com.galvovex.pgcm.socialHub;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

public class SocialWaterfallsListFragment_ViewBinding implements Unbinder {
    private SocialWaterfallsListFragment target;

    /**
     * Kept so that unbind can remove the click listener from the same view.
     */
    private View addIconView;

    public SocialWaterfallsListFragment_ViewBinding(final SocialWaterfallsListFragment target, View source) {
        this.target = target;

        // Each lookup finds the view by id and casts it to the field's type; it fails with a
        // message naming the quoted field if the view is missing.
        target.loadingView = Utils.findRequiredViewAsType(source, 2131296515, "field 'loadingView'", AVLoadingIndicatorView.class);
        target.error_layout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'error_layout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.add_icon, "field 'add_icon' and method 'onViewClicked'");
        target.add_icon = Utils.castView(view, R.id.add_icon, "field 'add_icon'", ImageView.class);
        addIconView = view;
        // The debouncing listener ignores a click that follows one it just handled, so a quick
        // double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.my_list_error_layout = Utils.findRequiredViewAsType(source,
                R.id.my_list_error_layout, "field 'my_list_error_layout'", LinearLayout.class);
        target.my_list_error_icon = Utils.findRequiredViewAsType(source,
                R.id.my_list_error_icon, "field 'my_list_error_icon'", ImageView.class);
        target.my_list_error_tv = Utils.findRequiredViewAsType(source,
                R.id.my_list_error_tv, "field 'my_list_error_tv'", TextView.class);
        target.my_list_top_tv = Utils.findRequiredViewAsType(source,
                R.id.my_list_top_tv, "field 'my_list_top_tv'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.comment_list, "field 'recyclerView'", XRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source,
                R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.header_view = Utils.findRequiredViewAsType(source,
                R.id.header_view, "field 'header_view'", ClassicsHeader.class);
    }

    @Override
    public void unbind() {
        SocialWaterfallsListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated call reaches the throw above instead of clearing
        // the fields again.
        this.target = null;

        target.loadingView = null;
        target.error_layout = null;
        target.add_icon = null;
        target.my_list_error_layout = null;
        target.my_list_error_icon = null;
        target.my_list_error_tv = null;
        target.my_list_top_tv = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.header_view = null;

        // Removing the listener drops the anonymous class's reference to target, so the view no
        // longer holds on to the fragment.
        addIconView.setOnClickListener(null);
        addIconView = null;
    }
}
