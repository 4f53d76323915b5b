/*
 * Binds an AskBarBaseFragment.ViewHolder to the fragment's inflated question sheet. Each required
 * view is found by id and written into the holder. The left button, the title text and the right
 * button forward clicks to the holder's onClick. Besides the views the activity binding fills, it
 * also fills setCommentEdittext. The holder and the three clickable views are kept so unbind can
 * clear them once, and a second unbind throws.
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

public class AskBarBaseFragment$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null marks the binding as already cleared.
   */
  private AskBarBaseFragment.ViewHolder holder;

  private View commentBtnLeftView;

  private View commentTitleTextView;

  private View commentBtnRightView;

  /**
   * A missing id or a view of the wrong type makes ButterKnife throw an IllegalStateException
   * naming the quoted field, so all eleven views must be present in the layout.
   */
  public AskBarBaseFragment$ViewHolder_ViewBinding(final AskBarBaseFragment.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.bottomSheetDialogLayoutAskbarQuestion = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_dialog_layout_askbar_question, "field 'bottomSheetDialogLayoutAskbarQuestion'", LinearLayout.class);
    holder.tvAskbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_askbar_title, "field 'tvAskbarTitle'", TextView.class);
    View view;
    // Found as a plain View so one instance serves as the cast holder field, the saved reference
    // for unbind and the listener target.
    view = Utils.findRequiredView(source, R.id.comment_btn_left, "field 'commentBtnLeft' and method 'onClick'");
    holder.commentBtnLeft = Utils.castView(view, R.id.comment_btn_left, "field 'commentBtnLeft'", TypefaceTextView.class);
    commentBtnLeftView = view;
    // Debounced, so a quick repeat tap before the main thread re-enables clicks does not call
    // onClick twice.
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
    // Looked up like the other required fields, so a layout lacking set_comment_edittext fails
    // here at bind time.
    holder.setCommentEdittext = Utils.findRequiredViewAsType(source, R.id.set_comment_edittext, "field 'setCommentEdittext'", TypefaceEditText.class);
    holder.linearCommentTextview = Utils.findRequiredViewAsType(source, R.id.linear_comment_textview, "field 'linearCommentTextview'", LinearLayout.class);
    holder.commentBottom = Utils.findRequiredViewAsType(source, R.id.comment_bottom, "field 'commentBottom'", LinearLayout.class);
    holder.editAskbarQuestionContent = Utils.findRequiredViewAsType(source, R.id.edit_askbar_question_content, "field 'editAskbarQuestionContent'", TypefaceEditText.class);
  }

  @Override
  public void unbind() {
    // Copied to a local so the holder's fields can still be cleared after the field is nulled.
    AskBarBaseFragment.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.bottomSheetDialogLayoutAskbarQuestion = null;
    holder.tvAskbarTitle = null;
    holder.commentBtnLeft = null;
    holder.commentTitleText = null;
    holder.commentBtnRight = null;
    holder.CommentHeader = null;
    holder.setCommentTextview = null;
    holder.setCommentEdittext = null;
    holder.linearCommentTextview = null;
    holder.commentBottom = null;
    holder.editAskbarQuestionContent = null;

    // Removing the listeners drops the reference to the holder that each anonymous listener keeps.
    commentBtnLeftView.setOnClickListener(null);
    commentBtnLeftView = null;
    commentTitleTextView.setOnClickListener(null);
    commentTitleTextView = null;
    commentBtnRightView.setOnClickListener(null);
    commentBtnRightView = null;
  }
}
