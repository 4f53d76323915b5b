/*
 * Connects PersonPrivacyActivity to its layout and undoes that connection later. The constructor
 * finds each view under the given root view, stores it in the activity's matching field, and
 * attaches a click listener that calls target.onClick for all seven rows. The binder keeps its own
 * reference to each clickable view so that unbind can detach those listeners. unbind then clears
 * the activity's fields and these references, and it may run only once per binder.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

public class PersonPrivacyActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binder as used up; a second unbind call throws.
   */
  private PersonPrivacyActivity target;

  /**
   * Kept only so unbind can remove the listeners it added; location_bottom_line has no listener,
   * so it has no matching field here.
   */
  private View headerView;
  private View phoneView;
  private View nicknameView;
  private View sexView;
  private View addressView;
  private View locationView;
  private View picVideoView;

  /**
   * If an id is missing from the layout, Butter Knife's findRequiredView throws an exception whose
   * message includes the description string, which names the field and method.
   */
  public PersonPrivacyActivity_ViewBinding(final PersonPrivacyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header, "field 'header' and method 'onClick'");
    target.header = Utils.castView(view, R.id.header, "field 'header'", RelativeLayout.class);
    headerView = view;
    // The debouncing listener adds a second click filter on top of ClickGuard in onClick; both
    // must let a tap through before startDetail runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "field 'phone' and method 'onClick'");
    target.phone = Utils.castView(view, R.id.phone, "field 'phone'", RelativeLayout.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nickname, "field 'nickname' and method 'onClick'");
    target.nickname = Utils.castView(view, R.id.nickname, "field 'nickname'", RelativeLayout.class);
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sex, "field 'sex' and method 'onClick'");
    target.sex = Utils.castView(view, R.id.sex, "field 'sex'", RelativeLayout.class);
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onClick'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", RelativeLayout.class);
    addressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location, "field 'location' and method 'onClick'");
    target.location = Utils.castView(view, R.id.location, "field 'location'", RelativeLayout.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The divider is stored as a plain View with no cast and no listener, because the activity
    // only changes its visibility.
    target.location_bottom_line = Utils.findRequiredView(source, R.id.location_bottom_line, "field 'location_bottom_line'");
    // pic_video is bound last, which is harmless because each lookup is independent of the others.
    view = Utils.findRequiredView(source, R.id.pic_video, "field 'pic_video' and method 'onClick'");
    target.pic_video = Utils.castView(view, R.id.pic_video, "field 'pic_video'", RelativeLayout.class);
    picVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PersonPrivacyActivity target = this.target;
    // Binding clears only once; calling unbind again is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.phone = null;
    target.nickname = null;
    target.sex = null;
    target.address = null;
    target.location = null;
    target.location_bottom_line = null;
    target.pic_video = null;

    // Setting each listener to null drops the anonymous listeners, which capture target, so the
    // views no longer hold the activity after unbind.
    headerView.setOnClickListener(null);
    headerView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    addressView.setOnClickListener(null);
    addressView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    picVideoView.setOnClickListener(null);
    picVideoView = null;
  }
}
