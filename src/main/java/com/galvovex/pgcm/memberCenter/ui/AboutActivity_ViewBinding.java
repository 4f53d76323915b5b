/*
 * Assigns AboutActivity's bound fields from views found by id under the given root. Each lookup is
 * required and is cast to the field's type. unbind nulls the fields and drops the target, and it
 * may run only once.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.flAboutUs = Utils.findRequiredViewAsType(source, R.id.fl_about_us, "field 'flAboutUs'", FrameLayout.class);
    target.avLoadingIndicatorView = Utils.findRequiredViewAsType(source, R.id.avLoadingIndicatorView, "field 'avLoadingIndicatorView'", AVLoadingIndicatorView.class);
    // blank_view is a plain View, so no cast type is passed.
    target.blank_view = Utils.findRequiredView(source, R.id.blank_view, "field 'blank_view'");
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.flAboutUs = null;
    target.avLoadingIndicatorView = null;
    target.blank_view = null;
  }
}
