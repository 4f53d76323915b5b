/*
 * Butterknife binding for the fragment: the constructor looks up each annotated view in the
 * inflated root and assigns it to the fragment's field, and wires the play button and the count
 * label to onViewClicked through debouncing listeners. unbind undoes this, clearing the fields and
 * removing the listeners from the two views it kept for that purpose.
 */
package com.galvovex.pgcm.audio.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

public class AudioDetailsListFragment_ViewBinding implements Unbinder {
  private AudioDetailsListFragment target;

  /**
   * Kept, like sumCountView, only so unbind can remove the click listener.
   */
  private View playBtnView;

  private View sumCountView;

  public AudioDetailsListFragment_ViewBinding(final AudioDetailsListFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup throws IllegalStateException naming the field when the layout lacks the
    // view, so a layout change shows up at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'play_btn' and method 'onViewClicked'");
    target.play_btn = Utils.castView(view, R.id.play_btn, "field 'play_btn'", TextView.class);
    playBtnView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sum_count, "field 'sum_count' and method 'onViewClicked'");
    target.sum_count = Utils.castView(view, R.id.sum_count, "field 'sum_count'", TextView.class);
    sumCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.top_header_play_layout = Utils.findRequiredViewAsType(source, R.id.top_header_play_layout, "field 'top_header_play_layout'", RelativeLayout.class);
    target.layout_error = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'layout_error'", LinearLayout.class);
    target.view_error_iv = Utils.findRequiredViewAsType(source, R.id.view_error_iv, "field 'view_error_iv'", ImageView.class);
    target.splite_line = Utils.findRequiredView(source, R.id.splite_line, "field 'splite_line'");
    target.view_error_tv = Utils.findRequiredViewAsType(source, R.id.view_error_tv, "field 'view_error_tv'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.avLoadingView, "field 'loadingView'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    AudioDetailsListFragment target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.play_btn = null;
    target.sum_count = null;
    target.top_header_play_layout = null;
    target.layout_error = null;
    target.view_error_iv = null;
    target.splite_line = null;
    target.view_error_tv = null;
    target.loadingView = null;

    // Removing the listeners stops these views from calling back into a fragment whose bindings
    // are gone.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    sumCountView.setOnClickListener(null);
    sumCountView = null;
  }
}
