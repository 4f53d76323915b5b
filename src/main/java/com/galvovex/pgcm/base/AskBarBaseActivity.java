/*
 * Lets an activity open a bottom sheet where the user types a question for an AskBar item and
 * submits it through the presenter. showAskBarQuestionCommit stores the title, publish status, ids
 * and view callback in public fields. It then inflates the sheet, binds it through the inner
 * ViewHolder and creates the dialog and the soft-input manager. The ViewHolder's click handler
 * validates the typed text and calls submitQuestion, whose callback notifies the view, shows a
 * toast and closes the sheet. detailAskBarPlusPresenterIml is not assigned in this class, so a
 * subclass must set it before the submit button is pressed.
 */
package com.galvovex.pgcm.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.askbar.presenter.AskBarDetailPresenter;
import com.galvovex.pgcm.comment.ui.CommentBottomSheetDialog;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.view.AskBarDetailCallback;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;

import org.json.JSONObject;

/**
 * Base activity for AskBar (提问吧) flows.
 * Provides common AskBar-related helper methods such as opening the AskBar question bottom sheet.
 */
public abstract class AskBarBaseActivity extends CommentBaseActivity {
    public Account account = null;

    /**
     * Must be assigned by the subclass; submitQuestion calls it without a null check.
     */
    public AskBarDetailPresenter detailAskBarPlusPresenterIml;
    public AskBarDetailCallback detailAskBarPlusView;
    public CommentBottomSheetDialog mAskBarMyBottomSheetDialog;
    public SoftInputManager softInputManagerAskBar;
    /**
     * Overwritten by each showAskBarQuestionCommit call and read when the submit button is
     * pressed, so they always describe the most recently opened sheet.
     */
    public String askbarTitle, publishStatus, aid, uid;

    /**
     * Submit a question to AskBar.
     *
     * @param content       The content to submit.
     * @param uid           User id (not passed on to the presenter).
     * @param publishStatus Publish status passed to the presenter.
     * @param aid           AskBar id passed to the presenter.
     */
    private void submitQuestion(String content, final String uid, final String publishStatus, final String aid) {
        detailAskBarPlusPresenterIml.submitQuestion(content, publishStatus, aid, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                // On failure only the keyboard is hidden, and the sheet stays open with the typed
                // text so the user can try again.
                softInputManagerAskBar.hideSoftInput();
            }

            @Override
            public void onSuccess(String message) {
                // Example: a reply of {"success":true,"questionStatus":1} notifies the view and
                // shows the question-submitted toast. With questionStatus missing, optInt yields
                // 0, so the submitted-awaiting-review toast appears instead. A reply with
                // "success":false, or one that cannot be parsed, shows no toast.
                if (!StringUtils.isEmpty(message)) {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        boolean success = jsonObject.optBoolean("success");
                        int questionStatus = jsonObject.optInt("questionStatus");
                        if (success) {
                            detailAskBarPlusView.commitAnswerSucess();
                            if (questionStatus == 1) {
                                ToastUtils.show("问题提交成功");
                            } else {
                                ToastUtils.show("您的提问已经提交，请等待审核");
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // Runs after every success reply, including empty, unparsable or success=false
                // ones, because parse errors are swallowed above; the sheet therefore closes once
                // the presenter reports success.
                softInputManagerAskBar.hideSoftInput();
                mAskBarMyBottomSheetDialog.dismiss();
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Show the bottom sheet dialog for AskBar question.
     *
     * @param askbarTitle   Title of the AskBar topic.
     * @param publishStatus Publish status passed on when submitting.
     * @param aid           AskBar id passed on when submitting.
     * @param uid           User id.
     * @param detailAskBarPlusView The detail view callback.
     */
    public void showAskBarQuestionCommit(String askbarTitle, String publishStatus, String aid, final String uid, AskBarDetailCallback detailAskBarPlusView) {
        // The inner ViewHolder reads these fields when clicked, so submission uses the values from
        // the latest call.
        this.askbarTitle = askbarTitle;
        this.publishStatus = publishStatus;
        this.aid = aid;
        this.uid = uid;
        this.detailAskBarPlusView = detailAskBarPlusView;

        // Inflated with a null parent, so the layout is attached only through the dialog built
        // below.
        LinearLayout commitlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_dialog_askbar_question, null);
        final ViewHolder holder = new ViewHolder(commitlayout);
        // An empty title hides the title row instead of showing blank text.
        if (!StringUtils.isEmpty(askbarTitle)) {
            holder.tvAskbarTitle.setText(askbarTitle);
            holder.tvAskbarTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvAskbarTitle.setVisibility(View.GONE);
        }
        // dialogColor is inherited from the base class and colours both the title and the input
        // cursor.
        holder.tvAskbarTitle.setTextColor(dialogColor);
        ViewUtils.setCursorColor(holder.editAskbarQuestionContent, dialogColor);
        // 软键盘
        softInputManagerAskBar = SoftInputManager.from(holder.editAskbarQuestionContent);
        // bottomSheetDialog
        mAskBarMyBottomSheetDialog = new CommentBottomSheetDialog(mContext, commitlayout, holder.bottomSheetDialogLayoutAskbarQuestion);

        // 平板延时加载输入框和软键盘
        if (DeviceUtils.isTablet()) {
            // postDelayed runs the focus and keyboard steps about half a second after this method
            // returns, when the dialog already exists. The runnable reads the
            // softInputManagerAskBar field at run time, so a second call within that delay makes
            // it use the newer manager.
            holder.editAskbarQuestionContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Focusability is switched on before requestFocus, because requestFocus has no
                    // effect on a view that cannot take focus.
                    holder.editAskbarQuestionContent.setFocusableInTouchMode(true);
                    holder.editAskbarQuestionContent.setFocusable(true);
                    holder.editAskbarQuestionContent.requestFocus();
                    holder.editAskbarQuestionContent.findFocus();
                    if (null != softInputManagerAskBar) {
                        softInputManagerAskBar.showSoftInput();
                    }
                }
            }, 500);
        }
    }

    /**
     * These view-state callbacks are redeclared abstract, so every concrete AskBar activity must
     * implement them.
     */
    @Override
    public abstract void hideLoading();

    @Override
    public abstract void showError(String message);

    @Override
    public abstract void showException(String message);

    @Override
    public abstract void showLoading();

    @Override
    public abstract void showNetError();

    /**
     * A non-static inner class, so its click handler can reach the activity's dialog, keyboard
     * manager and stored ids; each opened sheet gets one new instance.
     */
    class ViewHolder {
        @BindView(R.id.bottom_sheet_dialog_layout_askbar_question)
        LinearLayout bottomSheetDialogLayoutAskbarQuestion;
        @BindView(R.id.tv_askbar_title)
        TextView tvAskbarTitle;
        @BindView(R.id.comment_btn_left)
        TypefaceTextView commentBtnLeft;
        @BindView(R.id.comment_title_text)
        TypefaceTextView commentTitleText;
        @BindView(R.id.comment_btn_right)
        TypefaceTextView commentBtnRight;
        @BindView(R.id.CommentHeader)
        LinearLayout CommentHeader;
        @BindView(R.id.set_comment_textview)
        TypefaceTextView setCommentTextview;
        @BindView(R.id.linear_comment_textview)
        LinearLayout linearCommentTextview;
        @BindView(R.id.comment_bottom)
        LinearLayout commentBottom;
        @BindView(R.id.edit_askbar_question_content)
        TypefaceEditText editAskbarQuestionContent;

        /**
         * ButterKnife.bind fills every annotated field and wires the three click ids to onClick.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * The title text is wired for clicks but falls to the default branch and does nothing.
         */
        @OnClick({R.id.comment_btn_left, R.id.comment_btn_right, R.id.comment_title_text})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    // softInputManagerAskBar is set in showAskBarQuestionCommit before this
                    // holder's sheet can be clicked, which is why it is used without a null check.
                    softInputManagerAskBar.hideSoftInput();
                    if (mAskBarMyBottomSheetDialog != null) {
                        mAskBarMyBottomSheetDialog.dismiss();
                    }
                    break;
                case R.id.comment_btn_right:
                    // Whitespace-only text counts as empty and shows the comment_not_null message
                    // instead of submitting.
                    if (!editAskbarQuestionContent.getText().toString().trim().equals("")) {
                        // The minimum is checked against the untrimmed text length. For example,
                        // with a limit of 5, "abc" has length 3, so the at-least-5-characters
                        // toast appears and the method returns without submitting.
                        if (readApp.configBean.DetailsSetting.isOpenCommitMinLimit && editAskbarQuestionContent.getText().toString().length() < readApp.configBean.DetailsSetting.openCommitMinLimitSize) {
                            ToastUtils.show("评论字数不能少于" + readApp.configBean.DetailsSetting.openCommitMinLimitSize + "个字符");
                            return;
                        }
                        // Only the trimmed text is sent, together with the uid, publish status and
                        // aid stored by showAskBarQuestionCommit.
                        submitQuestion(editAskbarQuestionContent.getText().toString().trim(), uid, publishStatus, aid);
                    } else {
                        ToastUtils.show(getString(R.string.comment_not_null));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
