/*
 * Binds `SearchPoliticalActivity` the ButterKnife way. The constructor finds each view in
 * `source`, checks its type, and stores it in the matching activity field. It also routes the
 * clear, right and search buttons to the activity's `onClick`. `unbind` undoes this by nulling
 * those fields and removing the three click listeners, and it may run only once per binding.
 */
package com.galvovex.pgcm.political.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SearchPoliticalActivity_ViewBinding implements Unbinder {
  /**
   * Kept so `unbind` can reach the activity; it is set to null there, which marks the binding as
   * cleared.
   */
  private SearchPoliticalActivity target;

  /**
   * The three button views are kept so `unbind` can remove their click listeners even after the
   * activity fields are nulled.
   */
  private View clearButtonView;

  private View rightButtonView;

  private View searchButtonView;

  public SearchPoliticalActivity_ViewBinding(final SearchPoliticalActivity target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` throws when the id is absent from `source`, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.bt_search_clearbt, "field 'btSearchClearbt' and method 'onClick'");
    target.btSearchClearbt = Utils.castView(view, R.id.bt_search_clearbt, "field 'btSearchClearbt'", ImageView.class);
    clearButtonView = view;
    // A debouncing listener drops a rapid second click, so one tap does not run `onClick` twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // `findRequiredViewAsType` combines lookup and type check, and is used for views that need no
    // click handler.
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.llSearchLoadingMask = Utils.findRequiredViewAsType(source, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'", LinearLayout.class);
    target.searchLoadingPb = Utils.findRequiredViewAsType(source, R.id.search_loading_mask_pb, "field 'searchLoadingPb'", MaterialProgressBar.class);
    view = Utils.findRequiredView(source, R.id.bt_search_right_btn, "field 'bt_search_right_btn' and method 'onClick'");
    target.bt_search_right_btn = Utils.castView(view, R.id.bt_search_right_btn, "field 'bt_search_right_btn'", TypefaceTextView.class);
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.search_bg = Utils.findRequiredViewAsType(source, R.id.search_bg, "field 'search_bg'", LinearLayout.class);
    target.parent_layout = Utils.findRequiredViewAsType(source, R.id.parent_layout, "field 'parent_layout'", LinearLayout.class);
    target.blank_view = Utils.findRequiredView(source, R.id.blank_view, "field 'blank_view'");
    target.imgRightShare = Utils.findRequiredViewAsType(source, R.id.img_right_share, "field 'imgRightShare'", ImageView.class);
    target.imgRightSubmit = Utils.findRequiredViewAsType(source, R.id.img_right_submit, "field 'imgRightSubmit'", ImageView.class);
    target.baoliaoSave = Utils.findRequiredViewAsType(source, R.id.baoliao_save, "field 'baoliaoSave'", TextView.class);
    target.search_child_layout = Utils.findRequiredViewAsType(source, R.id.search_child_layout, "field 'search_child_layout'", LinearLayout.class);
    target.lvSearchSearchresult = Utils.findRequiredViewAsType(source, R.id.comment_list, "field 'lvSearchSearchresult'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.header_view = Utils.findRequiredViewAsType(source, R.id.header_view, "field 'header_view'", ClassicsHeader.class);
    // The search button has no activity field, only a click handler, so its view is kept here just
    // for `unbind`.
    view = Utils.findRequiredView(source, R.id.bt_search_searchbt, "method 'onClick'");
    searchButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local first; a second `unbind` finds `this.target` null and throws
    // instead of clearing again.
    SearchPoliticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btSearchClearbt = null;
    target.tvNoData = null;
    target.llSearchLoadingMask = null;
    target.searchLoadingPb = null;
    target.bt_search_right_btn = null;
    target.search_bg = null;
    target.parent_layout = null;
    target.blank_view = null;
    target.imgRightShare = null;
    target.imgRightSubmit = null;
    target.baoliaoSave = null;
    target.search_child_layout = null;
    target.lvSearchSearchresult = null;
    target.refreshLayout = null;
    target.header_view = null;

    // Listeners are removed so the button views no longer hold references back to the activity
    // through the anonymous handlers.
    clearButtonView.setOnClickListener(null);
    clearButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    searchButtonView.setOnClickListener(null);
    searchButtonView = null;
  }
}
