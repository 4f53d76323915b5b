/*
 * Assigns CountryCodeChoiceActivity's toolbar, list, current-code label and side bar from views
 * found by id under the given root. Each lookup is required and cast to the field's type. unbind
 * nulls those fields and drops the target, and it may run only once.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ZSideBar;

public class CountryCodeChoiceActivity_ViewBinding implements Unbinder {
  private CountryCodeChoiceActivity target;

  public CountryCodeChoiceActivity_ViewBinding(CountryCodeChoiceActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_country_code, "field 'mRecyclerView'", RecyclerView.class);
    target.tvCurrentCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_current_country_code, "field 'tvCurrentCountryCode'", TextView.class);
    target.mZSideBar = Utils.findRequiredViewAsType(source, R.id.zsidebar_country_code, "field 'mZSideBar'", ZSideBar.class);
  }

  @Override
  public void unbind() {
    CountryCodeChoiceActivity target = this.target;
    // target is nulled on the first unbind, so calling it again throws instead of clearing a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mRecyclerView = null;
    target.tvCurrentCountryCode = null;
    target.mZSideBar = null;
  }
}
