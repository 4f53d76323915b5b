/*
 * Lets the user write a comment on an article, or a reply to a comment, in a bottom sheet.
 * showCommentDialog inflates the sheet and builds a ViewHolder. Its send button checks the network
 * and the input, then calls postNewsComment or postReplyComment. Those methods read the arguments
 * bundle, build a parameter map and pass it to CommitCommentPresenter, which answers through
 * isCommitCommentSucess. That callback shows a toast, posts a CommentMsg on EventBus, records
 * analytics and closes the dialog. readArguments must run before any send, and replies also need
 * setCommentInfo for the parent, root and hint.
 */
package com.galvovex.pgcm.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.ui.CommentBottomSheetDialog;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public abstract class CommentDialogBaseFragment extends BaseFragment2 implements CommentView {

    /**
     * Replaced with a new presenter each time showCommentDialog runs; the presenter reports back
     * to this fragment as its CommentView.
     */
    public CommitCommentPresenter commentPresenter;
    public Bundle arguments;
    private String newsTitle;
    /**
     * Parent comment of a reply, set only by setCommentInfo and 0 until then; buildReplyParams and
     * buildNewsParams send any value ≤ 0 as parentID "-1".
     */
    private int parentId;
    private int dialogColor;
    public Column column;

    public CommentBottomSheetDialog commentDialog;
    public ThemeData themeData;

    /**
     * For replies this is the root id taken from setCommentInfo; postNewsComment overwrites it
     * with the arguments' "newsid" before building its map.
     */
    private int newsId;
    private String commentHint;
    /**
     * Filled by the post methods from getAccountInfo; while it is null, a successful commit skips
     * the user-action report.
     */
    private Account mUser;

    /**
     * Casts the application context, so the application class must implement ThemeData or
     * construction throws ClassCastException.
     */
    public CommentDialogBaseFragment(){
        themeData = (ThemeData) ReaderApplication.applicationContext;
    }

    /**
     * Subclass hook; it runs before the bundle is stored in arguments, so an override must read
     * the bundle it is given, not the field.
     */
    protected void parseArguments(Bundle bundle) {}


    @Override
    protected void readArguments(Bundle bundle) {
        // Any exception, including one thrown by parseArguments, is printed and swallowed; column
        // then keeps its previous value.
        try {
            parseArguments(bundle);
            this.arguments = bundle;
            if (this.arguments.containsKey("Column")) {
                column = (Column) this.arguments.getSerializable("Column");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclass hook called with true after a successful commit, before the CommentMsg event is
     * posted.
     */
    protected void setCommitFinished(boolean isCommitFinished) {}

    /**
     * Sets the comment a reply answers (parentId, 0 for a top-level comment), the article it
     * belongs to, the title sent as topic and the hint shown in the input box.
     */
    public void setCommentInfo(int parentId, int newsId, String newsTitle, String commentHint, Column column) {
        this.parentId = parentId;
        this.newsId = newsId;
        this.newsTitle = newsTitle;
        this.commentHint = commentHint;
        this.column = column;
    }

    /**
     * Comments are closed when the opener passed discussClosed = 1.
     */
    public boolean isCommentForbidden() {
        return arguments != null && arguments.getInt("discussClosed") == 1;
    }

    /**
     * Presenter callback. ifCheck picks the success toast, resultTile is shown as the failure
     * message when it is not blank, and the dialog is dismissed in both cases.
     */
    @Override
    public void isCommitCommentSucess(String commentId, String resultTile,
                                      boolean isSuccess, int ifCheck) {
        if (isSuccess) {
            // Analytics failures are caught here, so the toast, the event and the dismiss below
            // still run.
            try {

                if (arguments.containsKey("Column")) {
                    column = (Column) arguments.getSerializable("Column");
                }
				if(appConfig.configBean.OverallSetting.MaidianSDK.use_news_analytics){

					String token = (String) ApiUrls.getCommonParams().get("uid");
					// Page address reported for the comment; for example, newsId 42 in column 7
					// gives base URL + "/detailsvd/42_7_xpg.html", and a null column puts 0 in
					// place of the column id.
					String content = ServerConfig.getInstance().getBaseUrl() + "/" + "detailsvd/" + newsId+ "_" + (column != null ? column.columnId : 0)+ "_" + "xpg" + (".html");
					NewsAnalytics newsAnalytics  = NewsAnalytics.getInstance(context);
					newsAnalytics.setCommentInfo(token,"","","",""+newsId,StringUtils.isBlank(content)?"":content,appConfig.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id,"",commentId);
					newsAnalytics.reportComment();
				}
                // Defaults to 0 when arguments is null; Bundle.getInt also gives 0 for a missing
                // key.
                int sourceType = 0;
                if (arguments != null){
                    sourceType =  arguments.getInt("sourceType");
                }

                // The reported target is the arguments' "newsid" only when parentId is negative;
                // otherwise it is parentId, so a top-level comment that kept the default parentId
                // 0 reports "0".
                AnalyticsTracker.getInstance().trackCommentPublish(
                        commentId,
                        "" + AnalyticsTracker.getInstance().convertNavCode(sourceType),
                        true,
                        (parentId < 0 ? ("" + arguments.getInt("newsid")) : "" + parentId),
                        column != null ? ("" + column.getColumnId()) : "",
                        column != null ? column.getColumnName() : "",
                        newsTitle, "");
        	} catch (Exception e) {
                e.printStackTrace();
        	}

            // 提交评论成功的提示
            int msg_id = R.string.commit_success;
            // Only ifCheck 1 selects the no-audit message; -1 and every other value keep
            // commit_success.
            if (ifCheck == -1) {
                msg_id = R.string.commit_success;
            } else if (ifCheck == 1) {
                msg_id = R.string.commit_success_noAudit;
            }
            ToastUtils.show(getResources().getString(msg_id));

            setCommitFinished(true);
            EventBus.getDefault().post(new CommentMsg(resultTile, ifCheck));

            // Reported only when the user is logged in and a post method found an account.
            if(LoginState.isLogin && mUser != null){
                StatisticsManager.getInstance().reportUserAction("3",newsId+"");
            }
        } else {
            String msg = (!StringUtils.isBlank(resultTile) ? resultTile : getResources().getString(R.string.commit_fail));
            ToastUtils.show(msg);

        }
        // commentDialog is set in showCommentDialog, so this callback assumes the dialog was shown
        // first.
        commentDialog.dismiss();
    }


    /**
     * Map for replying to a comment. rootID is the article, and parentID is the comment replied
     * to, or "-1" when commentParentId ≤ 0. The topic comes from the newsTitle field, not from a
     * parameter.
     */
    public HashMap buildReplyParams(int commentParentId,
                                    int commentRootId, String commentContent,
                                    int sourceType, int articleType,
                                    String userID, String userName) {

        HashMap map = new HashMap();
        map.put("sid", "xpg");
        map.put("rootID", "" + commentRootId);
        if (commentParentId > 0) {
            map.put("parentID", "" + commentParentId);
        } else {
            map.put("parentID", "-1");
        }

        map.put("sourceType", sourceType + "");
        map.put("articleType", articleType + "");
        map.put("topic",  StringUtils.formatText(newsTitle, context));
        map.put("content", commentContent);
        map.put("userID", userID);
        map.put("userName", userName);
        Logger2.debug(logTag, logTag+ "-map-" + map);
        return map;
    }

    /**
     * Same keys as buildReplyParams, but the topic comes from rootName and the map is not logged.
     */
    public HashMap buildNewsParams(int commentParentId,
                                   int commentRootId, String rootName,
                                   String commentContent, int sourceType,
                                   int articleType, String userID, String userName) {

        HashMap map = new HashMap();
        map.put("sid", "xpg");
        map.put("rootID", "" + commentRootId);
        if (commentParentId > 0) {
            map.put("parentID", "" + commentParentId);
        } else {
            map.put("parentID", "-1");
        }

        map.put("sourceType", sourceType + "");
        map.put("articleType", articleType + "");
        map.put("topic", StringUtils.formatText(rootName, context));
        map.put("content", commentContent);
        map.put("userID", userID);
        map.put("userName", userName);
        return map;
    }


    public void showCommentDialog(final boolean isReplayComment) {
        commentPresenter = new CommitCommentPresenter(CommentDialogBaseFragment.this);

        // The layout is inflated with no parent; CommentBottomSheetDialog receives both the root
        // and the inner sheet layout.
        LinearLayout bottom_sheet_dialog_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_bottom_sheet_dialog, null);
        final ViewHolder holder = new ViewHolder(bottom_sheet_dialog_layout,isReplayComment);
        dialogColor = appConfig.dialogColor;
        ViewUtils.setCursorColor(holder.commentInitEdit, dialogColor);

        // Only replies take the hint given to setCommentInfo; new comments keep the layout's own
        // hint.
        if(isReplayComment){
            holder.commentInitEdit.setHint(commentHint);
        }

        final SoftInputManager softInputManager = SoftInputManager.from(holder.commentInitEdit);
        commentDialog = new CommentBottomSheetDialog(context, bottom_sheet_dialog_layout, holder.bottom_sheet_dialog_layout);
        // On devices that need it, focus and the soft keyboard are requested in a posted Runnable,
        // so they run after the edit box is attached and laid out.
        if (DeviceUtils.needDelayFocus()) {
            holder.commentInitEdit.post(new Runnable() {
                @Override
                public void run() {
                    holder.commentInitEdit.requestFocus();
                    softInputManager.showSoftInput();
                }
            });
        }

    }



    /**
     * Non-static, so click handling can reach the fragment's dialog, context, parentId and newsId.
     */
    class ViewHolder{

        @BindView(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;

        @BindView(R.id.comment_btn_left)
        TypefaceTextView commentBtnLeft;

        @BindView(R.id.comment_title_text)
        TypefaceTextView commentTitleText;

        @BindView(R.id.comment_btn_right)
        TypefaceTextView commentBtnRight;

        @BindView(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;

        /**
         * Chooses between postReplyComment and postNewsComment on send.
         */
        boolean isReply = false;

        ViewHolder(View itemView, boolean isReply) {
            ButterKnife.bind(this,itemView);
            this.isReply = isReply;
        }
        @OnClick({R.id.comment_btn_left, R.id.comment_title_text, R.id.comment_btn_right, R.id.comment_init_edit})
        public void onClick(View viewLink){
            switch (viewLink.getId()) {
                // The left button cancels: it closes the sheet without posting anything.
                case R.id.comment_btn_left:

                    commentDialog.dismiss();

                    break;
                case R.id.comment_btn_right:
                    // Without a network connection, a tap on send does nothing and shows no
                    // message.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // The emptiness check uses trimmed text, but the minimum-length check uses
                        // untrimmed text. For example, with a limit of 5, "ab   " passes and is
                        // posted as "ab".
                        if(!commentInitEdit.getText().toString().trim().equals("")){

                            if (appConfig.configBean.DetailsSetting.isOpenCommitMinLimit) {//开启评论最小字数限制
                                if (commentInitEdit.getText().toString().length() < appConfig.configBean.DetailsSetting.openCommitMinLimitSize) {
                                    ToastUtils.show("评论字数不能少于" + appConfig.configBean.DetailsSetting.openCommitMinLimitSize + "个字符");
                                    return;
                                }
                            }

                            // After posting, the keyboard is hidden, but the sheet stays open
                            // until isCommitCommentSucess dismisses it.
                            if(!isReply){
                                postNewsComment(commentInitEdit.getText().toString().trim());
                            }else{
                                postReplyComment(commentInitEdit.getText().toString().trim(),parentId,newsId);
                            }
                            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).
                                    hideSoftInputFromWindow(viewLink.getWindowToken(), 0);
                        }else {
                            ToastUtils.show(getString(R.string.comment_not_null));
                        }
                    }

                    break;
                // Taps on the edit box reach onClick but are ignored.
                case R.id.comment_init_edit:
                    break;
            }
        }
    }


    /**
     * Posts a top-level comment. The article id and title are re-read from arguments, and "topic"
     * takes precedence over "news_title". A user without an account is sent as id "-2" with the
     * base_mobile_user name.
     */
    private void postNewsComment(String commentContent) {
        String userID;
        String userName;

        if ((mUser = getAccountInfo()) != null) {
            userID = mUser.getUid() + "";
            userName = LoginState.getInstance().userName;
        } else {
            userName = getString(R.string.base_mobile_user);
            userID = "-2";
        }
        // Missing "sourceType" or "articleType" keys are sent as 0.
        int sourceType = arguments.getInt("sourceType");
        int articleType = arguments.getInt("articleType");
        newsId = arguments.getInt("newsid");
        if (null != arguments.getString("topic"))
            newsTitle = arguments.getString("topic");
        else
            newsTitle = arguments.getString("news_title");

        // parentId stays 0 unless setCommentInfo set it, so a plain comment is sent with parentID
        // "-1".
        HashMap map= buildNewsParams(parentId, newsId, newsTitle, commentContent, sourceType, articleType,
                userID, userName);
        commentPresenter.commitComment(map);
    }


    /**
     * Posts a reply under commentParentId within article commentRootId, which come from
     * setCommentInfo through the send button. Unlike postNewsComment, the topic is whatever
     * newsTitle already holds.
     */
    private void postReplyComment(String commentContent, int commentParentId,
                                  int commentRootId) {
        String userID;
        String userName;
        // Anonymous replies get user id "-1", unlike
        // "-2" for news comments.
        if ((mUser = getAccountInfo()) != null) {
            userID = mUser.getUid() + "";
            userName = LoginState.getInstance().userName;
        } else {
            userName = getString(R.string.comment_mobile);
            userID = "-1";
        }
        int sourceType = arguments.getInt("sourceType");
        int articleType = arguments.getInt("articleType");

        HashMap map = buildReplyParams(commentParentId, commentRootId,
                commentContent, sourceType, articleType, userID, userName);

        commentPresenter.commitComment(map);
    }

}
