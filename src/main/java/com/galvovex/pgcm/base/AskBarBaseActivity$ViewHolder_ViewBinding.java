/*
 * Binds an AskBarBaseActivity.ViewHolder to its inflated bottom-sheet layout for ButterKnife. The
 * constructor looks up every required view by id and stores it in the holder's fields. It routes
 * clicks on the left button, the title text and the right button to the holder's onClick. It keeps
 * the holder and those three clickable views so that unbind can null the holder's fields and
 * detach the listeners. unbind works once per binding, and a second call throws.
 */
package com.galvovex.pgcm.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;

public class AskBarBaseActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private AskBarBaseActivity.ViewHolder holder;

  /**
   * Kept only so unbind can remove this view's click listener; the matching holder field is
   * cleared separately.
   */
  private View commentBtnLeftView;

  private View commentTitleTextView;

  private View commentBtnRightView;

  /**
   * If any id is absent from source, or its view has another type, ButterKnife throws an
   * IllegalStateException naming the quoted field, so the layout must contain all ten ids.
   */
  public AskBarBaseActivity$ViewHolder_ViewBinding(final AskBarBaseActivity.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.bottomSheetDialogLayoutAskbarQuestion = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_dialog_layout_askbar_question, "field 'bottomSheetDialogLayoutAskbarQuestion'", LinearLayout.class);
    holder.tvAskbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_askbar_title, "field 'tvAskbarTitle'", TextView.class);
    // Reused for each clickable view: found once as a plain View, so the same instance can be cast
    // into the holder, saved for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
    holder.commentBtnLeft = Utils.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'", TypefaceTextView.class);
    commentBtnLeftView = view;
    // The debouncing listener drops a second click that arrives before the main thread re-enables
    // clicks, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_title_text, "field 'commentTitleText' and method 'onClick'");
    holder.commentTitleText = Utils.castView(view, R.id.comment_title_text, "field 'commentTitleText'", TypefaceTextView.class);
    commentTitleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_btn_right, "field 'commentBtnRight' and method 'onClick'");
    holder.commentBtnRight = Utils.castView(view, R.id.comment_btn_right, "field 'commentBtnRight'", TypefaceTextView.class);
    commentBtnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.onClick(clicked);
      }
    });
    holder.CommentHeader = Utils.findRequiredViewAsType(source, R.id.CommentHeader, "field 'CommentHeader'", LinearLayout.class);
    holder.setCommentTextview = Utils.findRequiredViewAsType(source, R.id.set_comment_textview, "field 'setCommentTextview'", TypefaceTextView.class);
    holder.linearCommentTextview = Utils.findRequiredViewAsType(source, R.id.linear_comment_textview, "field 'linearCommentTextview'", LinearLayout.class);
    holder.commentBottom = Utils.findRequiredViewAsType(source, R.id.comment_bottom, "field 'commentBottom'", LinearLayout.class);
    holder.editAskbarQuestionContent = Utils.findRequiredViewAsType(source, R.id.edit_askbar_question_content, "field 'editAskbarQuestionContent'", TypefaceEditText.class);
  }

  @Override
  public void unbind() {
    // Read into a local before the field is cleared, so the holder's views can still be reached
    // below.
    AskBarBaseActivity.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the field first means any later unbind hits the null check above and throws.
    this.holder = null;

    holder.bottomSheetDialogLayoutAskbarQuestion = null;
    holder.tvAskbarTitle = null;
    holder.commentBtnLeft = null;
    holder.commentTitleText = null;
    holder.commentBtnRight = null;
    holder.CommentHeader = null;
    holder.setCommentTextview = null;
    holder.linearCommentTextview = null;
    holder.commentBottom = null;
    holder.editAskbarQuestionContent = null;

    // Removing the listeners drops the reference back to the holder that each anonymous listener
    // keeps.
    commentBtnLeftView.setOnClickListener(null);
    commentBtnLeftView = null;
    commentTitleTextView.setOnClickListener(null);
    commentTitleTextView = null;
    commentBtnRightView.setOnClickListener(null);
    commentBtnRightView = null;
  }
}
