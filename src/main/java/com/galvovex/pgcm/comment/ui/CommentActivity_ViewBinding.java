/*
 * Connects CommentActivity's annotated fields to views found by id in the given source view, and
 * sends clicks on the back, comment and close views to target.onClick. Each lookup goes through
 * ButterKnife's required-view helpers, which throw if an id is missing or has the wrong type. The
 * three clickable views are kept so unbind can detach their listeners, and unbind clears every
 * bound field and may run only once.
 */
package com.galvovex.pgcm.comment.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  /**
   * Kept only so unbind can remove the listener later.
   */
  private View viewImgBack;

  private View viewImgBtnComment;

  private View viewTopCloseImg;

  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.contentInitProgressbar = Utils.findRequiredViewAsType(source, R.id.content_init_progressbar, "field 'contentInitProgressbar'", MaterialProgressBar.class);
    // One lookup serves both the field and the click handler, and the description string names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap does not open the
    // comment sheet or finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_comment, "field 'imgBtnComment' and method 'onClick'");
    target.imgBtnComment = Utils.castView(view, R.id.img_btn_comment, "field 'imgBtnComment'", TextView.class);
    viewImgBtnComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound as a plain View, so no cast is needed.
    target.vCommentContent = Utils.findRequiredView(source, R.id.v_comment_content, "field 'vCommentContent'");
    view = Utils.findRequiredView(source, R.id.top_close_img, "field 'top_close_img' and method 'onClick'");
    target.top_close_img = Utils.castView(view, R.id.top_close_img, "field 'top_close_img'", ImageView.class);
    viewTopCloseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.top_close_layout = Utils.findRequiredViewAsType(source, R.id.top_close_layout, "field 'top_close_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // target doubles as the "still bound" marker, so a second unbind throws instead of clearing
    // things silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentInitProgressbar = null;
    target.imgBack = null;
    target.imgBtnComment = null;
    target.vCommentContent = null;
    target.top_close_img = null;
    target.top_close_layout = null;

    // Removing the listeners drops the anonymous classes' references to the activity, which lets
    // the activity be garbage collected.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewImgBtnComment.setOnClickListener(null);
    viewImgBtnComment = null;
    viewTopCloseImg.setOnClickListener(null);
    viewTopCloseImg = null;
  }
}
