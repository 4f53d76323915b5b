/*
 * ButterKnife binding for BaoliaoListFragment. The constructor looks up seven views under the
 * given root by resource id, casts each to its declared type and stores it in a field of the
 * fragment. unbind() sets those same fields back to null. No click listeners are attached, so
 * unbinding only clears fields; call it at most once per binding.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

public class BaoliaoListFragment_ViewBinding implements Unbinder {
    private BaoliaoListFragment target;

    public BaoliaoListFragment_ViewBinding(BaoliaoListFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has another type, and
        // the quoted text names the field in that message. Field names need not match ids:
        // baoliaoRecycler comes from comment_list.
        target.baoliaoRecycler = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'baoliaoRecycler'", XRecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.header_view =  Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
        target.layout_column_restrict_error = Utils.findRequiredViewAsType(source, R.id.layout_column_restrict_error, "field 'layout_column_restrict_error'", LinearLayout.class);
        target.restrict_error_tv = Utils.findRequiredViewAsType(source, R.id.restrict_error_tv, "field 'restrict_error_tv'", TextView.class);
        target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
        target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TextView.class);
    }

    @Override
    public void unbind() {
        BaoliaoListFragment target = this.target;
        // target is nulled right after this check, so a second unbind() fails here instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baoliaoRecycler = null;
        target.refreshLayout = null;
        target.header_view = null;
        target.layout_column_restrict_error = null;
        target.restrict_error_tv = null;
        target.layout_error = null;
        target.view_error_tv = null;
    }
}
