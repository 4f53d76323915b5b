/*
 * Binds BaoliaoListActivity's toolbar and back-button fields from a source view and sends
 * back-button clicks to its onClick through a debouncing listener. unbind nulls those fields and
 * removes the listener, and a second call throws IllegalStateException.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class BaoliaoListActivity_ViewBinding implements Unbinder {
  private BaoliaoListActivity target;
  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View backButton;

  public BaoliaoListActivity_ViewBinding(final BaoliaoListActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Throws with this description if the layout has no such view, so the layout must contain the
    // back button.
    view = Utils.findRequiredView(source, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack' and method 'onClick'");
    target.imgLeftNavagationBack = Utils.castView(view, R.id.img_left_navagation_back, "field 'imgLeftNavagationBack'", ImageView.class);
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BaoliaoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.imgLeftNavagationBack = null;

    backButton.setOnClickListener(null);
    backButton = null;
  }
}
