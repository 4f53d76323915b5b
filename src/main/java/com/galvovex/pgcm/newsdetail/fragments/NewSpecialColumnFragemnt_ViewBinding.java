/*
 * Assigns NewSpecialColumnFragemnt's four @BindView fields from the inflated layout, and clears
 * them again on unbind.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.view.RatioFrameLayout;

public class NewSpecialColumnFragemnt_ViewBinding implements Unbinder {
  private NewSpecialColumnFragemnt target;

  public NewSpecialColumnFragemnt_ViewBinding(NewSpecialColumnFragemnt target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is absent from the layout or has a different
    // type, and the message names the field.
    target.specialColumnsFragment = Utils.findRequiredViewAsType(source, R.id.special_columns_fragment, "field 'specialColumnsFragment'", FrameLayout.class);
    target.layout_column_restrict_error = Utils.findRequiredViewAsType(source, R.id.layout_column_restrict_error, "field 'layout_column_restrict_error'", LinearLayout.class);
    target.restrict_error_tv = Utils.findRequiredViewAsType(source, R.id.restrict_error_tv, "field 'restrict_error_tv'", TextView.class);
    target.img_layout = Utils.findRequiredViewAsType(source, R.id.img_layout, "field 'img_layout'", RatioFrameLayout.class);
  }

  @Override
  public void unbind() {
    NewSpecialColumnFragemnt target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views of a destroyed layout.
    target.specialColumnsFragment = null;
    target.layout_column_restrict_error = null;
    target.restrict_error_tv = null;
    target.img_layout = null;
  }
}
