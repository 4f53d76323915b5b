/*
 * Binds the fragment's layout_error field to the LinearLayout with id labelHome in the source
 * view, and unbind clears that field again.
 */
package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.pgcm.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class BlankFragment_ViewBinding implements Unbinder {
  private BlankFragment target;

  public BlankFragment_ViewBinding(BlankFragment target, View source) {
    this.target = target;

    target.layout_error = Utils.findRequiredViewAsType(source, R.id.labelHome, "field 'layout_error'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BlankFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout_error = null;
  }
}
