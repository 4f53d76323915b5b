/*
 * Binds the fragment's four views from the inflated layout and clears them again. The constructor
 * fails if any id is missing or has the wrong view type. unbind nulls the fields so the fragment
 * keeps no views.
 */
package com.galvovex.pgcm.subscribe.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ListViewOfNews;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class SearchArticleFragment_ViewBinding implements Unbinder {
  private SearchArticleFragment target;

  public SearchArticleFragment_ViewBinding(SearchArticleFragment target, View source) {
    this.target = target;

    target.lvSearchSearchresult = Utils.findRequiredViewAsType(source, R.id.lv_search_searchresult, "field 'lvSearchSearchresult'", ListViewOfNews.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.llSearchLoadingMask = Utils.findRequiredViewAsType(source, R.id.ll_search_loading_mask, "field 'llSearchLoadingMask'", LinearLayout.class);
    target.searchLoadingPb = Utils.findRequiredViewAsType(source, R.id.search_loading_mask_pb, "field 'searchLoadingPb'", MaterialProgressBar.class);
  }

  @Override
  public void unbind() {
    SearchArticleFragment target = this.target;
    // target doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSearchSearchresult = null;
    target.tvNoData = null;
    target.llSearchLoadingMask = null;
    target.searchLoadingPb = null;
  }
}
