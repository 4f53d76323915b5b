/*
 * Butter Knife view binding for SocialCommentListFragment: the constructor looks up each bound
 * view by id in the given root view and assigns it to the fragment's field, and unbind clears
 * those fields again.
 */
package com.galvovex.pgcm.comment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SocialCommentListFragment_ViewBinding implements Unbinder {
  private SocialCommentListFragment target;

  public SocialCommentListFragment_ViewBinding(SocialCommentListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, using the
    // field name in the message.
    target.contentInitProgressbar = Utils.findRequiredViewAsType(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'", MaterialProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TypefaceTextView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivNoData'", ImageView.class);
    target.listview_top = Utils.findRequiredViewAsType(source, R.id.listview_top, "field 'listview_top'", TextView.class);
    target.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", RelativeLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.no_data_layout, "field 'noDataLayout'", LinearLayout.class);
    target.lvCommentList = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'lvCommentList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
  }

  @Override
  public void unbind() {
    SocialCommentListFragment target = this.target;
    // A second unbind call throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the view hierarchy once it is
    // unbound.
    target.contentInitProgressbar = null;
    target.tvNoData = null;
    target.ivNoData = null;
    target.listview_top = null;
    target.parent_layout = null;
    target.noDataLayout = null;
    target.lvCommentList = null;
    target.refreshLayout = null;
    target.header_view = null;
  }
}
