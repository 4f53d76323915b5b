/*
 * Binds AskPoliticalFragment's view fields from an inflated root and clears them again when
 * unbinding. The constructor looks up each view by id and casts it to the field's declared type.
 * findRequiredViewAsType fails with an error naming the field when a view is missing or has the
 * wrong type. unbind nulls every field and the saved target, so the fragment holds no views
 * afterwards, and a second unbind throws IllegalStateException.
 */
package com.galvovex.pgcm.political.ui;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

public class AskPoliticalFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; it doubles as the already-unbound flag.
   */
  private AskPoliticalFragment target;

  public AskPoliticalFragment_ViewBinding(AskPoliticalFragment target, View source) {
    this.target = target;

    target.avloadingprogressbar = Utils.findRequiredViewAsType(source, R.id.avloadingprogressbar, "field 'avloadingprogressbar'", AVLoadingIndicatorView.class);
    target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
    target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TypefaceTextView.class);
    target.political_group_layout = Utils.findRequiredViewAsType(source, R.id.political_group_layout, "field 'political_group_layout'", RadioGroup.class);
    target.btn_search = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btn_search'", ImageView.class);
    target.tv_political_detail_i_take = Utils.findRequiredViewAsType(source, R.id.tv_political_detail_i_take, "field 'tv_political_detail_i_take'", TypefaceTextView.class);
    target.group_parent_layout = Utils.findRequiredViewAsType(source, R.id.group_parent_layout, "field 'group_parent_layout'", LinearLayout.class);
    target.top_scroll_view = Utils.findRequiredViewAsType(source, R.id.top_scroll_view, "field 'top_scroll_view'", HorizontalScrollView.class);
    // The list view's id, comment_list, differs from the field name lvPolitical.
    target.lvPolitical = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'lvPolitical'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
  }

  @Override
  public void unbind() {
    AskPoliticalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that any later unbind call fails fast instead of
    // running again.
    this.target = null;

    target.avloadingprogressbar = null;
    target.layout_error = null;
    target.view_error_tv = null;
    target.political_group_layout = null;
    target.btn_search = null;
    target.tv_political_detail_i_take = null;
    target.group_parent_layout = null;
    target.top_scroll_view = null;
    target.lvPolitical = null;
    target.refreshLayout = null;
    target.header_view = null;
  }
}
