/*
 * Binds SubListTabBarFragment's eight annotated view fields from its root view and clears them
 * again on unbind.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

public class SubListTabBarFragment_ViewBinding implements Unbinder {
  private SubListTabBarFragment target;

  public SubListTabBarFragment_ViewBinding(SubListTabBarFragment target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field type; the quoted field name goes
    // into the error raised when the view is absent or of another type.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
    target.sub_main_lv = Utils.findRequiredViewAsType(source, R.id.sub_main_lv, "field 'sub_main_lv'", ListView.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPagerSlide.class);
    target.avloadingprogressbar = Utils.findRequiredViewAsType(source, R.id.av_loading_indicator_view, "field 'avloadingprogressbar'", AVLoadingIndicatorView.class);
    target.layout_column_restrict_error = Utils.findRequiredViewAsType(source, R.id.layout_column_restrict_error, "field 'layout_column_restrict_error'", LinearLayout.class);
    target.restrict_error_tv = Utils.findRequiredViewAsType(source, R.id.restrict_error_tv, "field 'restrict_error_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    SubListTabBarFragment target = this.target;
    // Unbinding may happen only once: target is set to null below, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that reads these fields gets null, so view access must stop once
    // the view is unbound.
    target.refreshLayout = null;
    target.header_view = null;
    target.sub_main_lv = null;
    target.scrollview = null;
    target.viewpager = null;
    target.avloadingprogressbar = null;
    target.layout_column_restrict_error = null;
    target.restrict_error_tv = null;
  }
}
