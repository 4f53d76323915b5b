/*
 * Connects AudioContentActivity's fields and its onClick handler to views in an inflated layout,
 * following Butter Knife's binding pattern. The constructor finds each required view by id and
 * casts it to the field's type. For the five clickable views, it installs a
 * DebouncingOnClickListener that forwards to target.onClick, and keeps those views so unbind can
 * remove the listeners later. unbind clears every bound field and listener and can succeed only
 * once.
 */
package com.galvovex.pgcm.audio.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.ViewPagerSlide;

public class AudioContentActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private AudioContentActivity target;

  /**
   * These five views are held only so unbind can remove the click listeners installed on them.
   */
  private View leftBackView;
  private View shareBtnView;
  private View downloadBtnView;
  private View introLayoutView;
  private View audioLayoutView;

  /**
   * findRequiredView throws if an id is missing from source, with a message naming the field and
   * method, so the layout must contain every bound id.
   */
  public AudioContentActivity_ViewBinding(AudioContentActivity target, View source) {
    this.target = target;

    View view;
   view = Utils.findRequiredView(source, R.id.left_back, "field 'left_back' and method 'onClick'");
    target.left_back = Utils.castView(view, R.id.left_back, "field 'left_back'", ImageView.class);
    leftBackView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling target.onClick, so
    // tapping quickly does not trigger the same action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);}});

    target.bg_img_details = Utils.findRequiredViewAsType(source, R.id.bg_img_details, "field 'bg_img_details'", ImageView.class);
    target.left_img = Utils.findRequiredViewAsType(source, R.id.left_img, "field 'left_img'", ImageView.class);
    target.click_count = Utils.findRequiredViewAsType(source, R.id.click_count, "field 'click_count'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);

    view = Utils.findRequiredView(source, R.id.share_btn, "field 'share_btn' and method 'onClick'");
    target.share_btn = Utils.castView(view, R.id.share_btn, "field 'share_btn'", ImageView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);}});

    view = Utils.findRequiredView(source, R.id.download_btn, "field 'download_btn' and method 'onClick'");
    target.download_btn = Utils.castView(view, R.id.download_btn, "field 'download_btn'", ImageView.class);
    downloadBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);}});

    view = Utils.findRequiredView(source, R.id.intro_layout, "field 'intro_layout' and method 'onClick'");
    target.intro_layout = Utils.castView(view, R.id.intro_layout, "field 'intro_layout'", LinearLayout.class);
    introLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);}});

    view = Utils.findRequiredView(source, R.id.audio_layout, "field 'audio_layout' and method 'onClick'");
    target.audio_layout = Utils.castView(view, R.id.audio_layout, "field 'audio_layout'", LinearLayout.class);
    audioLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);}});

    target.intro_tv = Utils.findRequiredViewAsType(source, R.id.intro_tv, "field 'intro_tv'", TextView.class);
    target.audio_tv = Utils.findRequiredViewAsType(source, R.id.audio_tv, "field 'audio_tv'", TextView.class);
    // The underline views are bound as plain View, so no cast is needed.
    target.intro_line = Utils.findRequiredView(source, R.id.intro_line, "field 'intro_line'");
    target.audio_line = Utils.findRequiredView(source, R.id.audio_line, "field 'audio_line'");
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", FrameLayout.class);
    target.top_center_layout = Utils.findRequiredViewAsType(source, R.id.top_center_layout, "field 'top_center_layout'", LinearLayout.class);
    target.vpNews = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'vpNews'", ViewPagerSlide.class);
    target.tab_parent_layout = Utils.findRequiredViewAsType(source, R.id.tab_parent_layout, "field 'tab_parent_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AudioContentActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_back = null;
    target.bg_img_details = null;
    target.left_img = null;
    target.click_count = null;
    target.title = null;
    target.share_btn = null;
    target.download_btn = null;
    target.intro_layout = null;
    target.audio_layout = null;
    target.intro_tv = null;
    target.audio_tv = null;
    target.intro_line = null;
    target.audio_line = null;
    target.top_layout = null;
    target.top_center_layout = null;
    target.vpNews = null;
    target.tab_parent_layout = null;

    // The listeners hold the activity through the captured target, so removing them stops the
    // views from keeping it reachable.
    leftBackView.setOnClickListener(null);
    leftBackView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    downloadBtnView.setOnClickListener(null);
    downloadBtnView = null;
    introLayoutView.setOnClickListener(null);
    introLayoutView = null;
    audioLayoutView.setOnClickListener(null);
    audioLayoutView = null;
  }
}
