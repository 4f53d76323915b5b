/*
 * Binds the fragment's myListView field to the list view found in the source by its resource id,
 * with findRequiredView failing when that view is absent, and clears the field in unbind.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

public class HomeUserCenterFragment$$ViewBinder<T extends HomeUserCenterFragment> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298475, "field 'myListView'");
    target.myListView = finder.castView(view, 2131298475, "field 'myListView'");
  }


  public void unbind(T target) {
    target.myListView = null;
  }
}
