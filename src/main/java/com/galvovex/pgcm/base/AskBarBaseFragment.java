/*
 * Gives a fragment the same AskBar question bottom sheet that the activity version offers.
 * showAskBarQuestionCommit stores the title, publish status, ids and view callback, inflates and
 * binds the sheet, and builds the dialog and keyboard manager. The inner ViewHolder's submit
 * handler validates the text and sends it through submitQuestion. The presenter field must be set
 * by a subclass before submit is pressed. themeColor, context and appConfig, which the code reads,
 * are inherited.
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
 * Base fragment for AskBar (提问吧) flows in fragments.
 * Mirrors AskBarBaseActivity to keep fragment pages using the same bottom-sheet logic.
 */
public abstract class AskBarBaseFragment extends CommentDialogBaseFragment {
    public Account account = null;

    /**
     * Not assigned in this class; submitQuestion uses it without a null check.
     */
    public AskBarDetailPresenter detailAskBarPlusPresenterIml;
    public AskBarDetailCallback detailAskBarPlusView;
    public CommentBottomSheetDialog mAskBarMyBottomSheetDialog;
    public SoftInputManager softInputManagerAskBar;
    /**
     * Overwritten by each showAskBarQuestionCommit call and read when submit is pressed.
     */
    public String askbarTitle, publishStatus, aid, uid;

    /**
     * Hands the content, publish status and aid to the presenter; uid is accepted but not
     * forwarded.
     */
    private void submitQuestion(String content, final String uid, final String publishStatus, final String aid) {
        detailAskBarPlusPresenterIml.submitQuestion(content, publishStatus, aid, new ResultCallback<String>() {
            @Override
            public void onFail(String message) {
                // Failure hides only the keyboard and leaves the sheet open for a retry.
                softInputManagerAskBar.hideSoftInput();
            }

            @Override
            public void onSuccess(String message) {
                // Example: {"success":true,"questionStatus":1} notifies the view and shows the
                // question-submitted toast. A missing questionStatus reads as 0 and shows the
                // awaiting-review toast. success=false or unparsable text shows no toast.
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
                // Reached after any success reply, since parse errors are swallowed, so the sheet
                // closes whenever the presenter reports success.
                softInputManagerAskBar.hideSoftInput();
                mAskBarMyBottomSheetDialog.dismiss();
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Inflates from getActivity(), so it needs the fragment attached to its activity. Each call
     * builds a fresh layout, holder, keyboard manager and dialog, replacing the stored ones.
     */
    public void showAskBarQuestionCommit(String askbarTitle, String publishStatus, String aid, final String uid, AskBarDetailCallback detailAskBarPlusView) {
        this.askbarTitle = askbarTitle;
        this.publishStatus = publishStatus;
        this.aid = aid;
        this.uid = uid;
        this.detailAskBarPlusView = detailAskBarPlusView;

        LinearLayout commitlayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_bottom_sheet_dialog_askbar_question, null);
        final ViewHolder holder = new ViewHolder(commitlayout);
        // An empty title hides the title row rather than showing blank text.
        if (!StringUtils.isEmpty(askbarTitle)) {
            holder.tvAskbarTitle.setText(askbarTitle);
            holder.tvAskbarTitle.setVisibility(View.VISIBLE);
        } else {
            holder.tvAskbarTitle.setVisibility(View.GONE);
        }
        // themeColor tints the title and the cursor of setCommentEdittext, while the keyboard
        // manager below is built on editAskbarQuestionContent.
        holder.tvAskbarTitle.setTextColor(themeColor);
        ViewUtils.setCursorColor(holder.setCommentEdittext, themeColor);
        // 软键盘
        softInputManagerAskBar = SoftInputManager.from(holder.editAskbarQuestionContent);
        // commentDialog
        mAskBarMyBottomSheetDialog = new CommentBottomSheetDialog(context, commitlayout, holder.bottomSheetDialogLayoutAskbarQuestion);

        // On tablets, setCommentEdittext requests focus on a later pass of the message queue,
        // after this setup returns; no keyboard is shown here.
        if (DeviceUtils.isTablet()) {
            holder.setCommentEdittext.post(new Runnable() {
                @Override
                public void run() {
                    holder.setCommentEdittext.requestFocus();
                }
            });
        }
    }

    /**
     * A non-static inner class, so onClick can use the fragment's dialog, keyboard manager, stored
     * ids and getString.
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
        @BindView(R.id.set_comment_edittext)
        TypefaceEditText setCommentEdittext;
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
         * The title text is wired for clicks but reaches only the default branch, which does
         * nothing.
         */
        @OnClick({R.id.comment_btn_left, R.id.comment_btn_right, R.id.comment_title_text})
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.comment_btn_left:
                    softInputManagerAskBar.hideSoftInput();
                    if (mAskBarMyBottomSheetDialog != null) {
                        mAskBarMyBottomSheetDialog.dismiss();
                    }
                    break;
                case R.id.comment_btn_right:
                    // Whitespace-only text counts as empty and shows the comment_not_null message.
                    if (!editAskbarQuestionContent.getText().toString().trim().equals("")) {
                        // The limit is checked on the untrimmed length. For example, with a limit
                        // of 5, "abc" has length 3, so the at-least-5-characters toast is shown
                        // and nothing is submitted.
                        if (appConfig.configBean.DetailsSetting.isOpenCommitMinLimit && editAskbarQuestionContent.getText().toString().length() < appConfig.configBean.DetailsSetting.openCommitMinLimitSize) {
                            ToastUtils.show("评论字数不能少于" + appConfig.configBean.DetailsSetting.openCommitMinLimitSize + "个字符");
                            return;
                        }
                        // Sends the trimmed text with the uid, publish status and aid stored by
                        // the latest showAskBarQuestionCommit call.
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
