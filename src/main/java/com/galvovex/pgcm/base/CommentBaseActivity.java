/*
 * Lets a logged-in user write a comment in a bottom-sheet dialog, by typing or by cloud speech
 * dictation, and sends it through CommitCommentPresenter. Subclasses supply the loading and error
 * display and parse their own extras, while readArguments keeps the launch Bundle that later
 * supplies sourceType, articleType, newsid and the title. showCommentComit builds the dialog after
 * a login check. The ViewHolder click handler then checks the text and calls submitComment, and
 * the presenter answers through isCommitCommentSucess, which tracks the result, posts a CommentMsg
 * on EventBus and clears the reply state. Dictation goes through startSpeech and stopSpeech, which
 * share the isSpeeching flag and the speechRecognizer field.
 */
package com.galvovex.pgcm.base;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.remark;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.ui.CommentBottomSheetDialog;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.JsonUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

public abstract class CommentBaseActivity extends BaseActivity implements CommentView {

    /**
     * Id of the comment being replied to. getCommintCommentMap sends values of zero or below as
     * "-1", and publish tracking uses the Bundle's newsid instead when the value is negative. It
     * is reset to 0 after every submit result and on cancel.
     */
    private int parentId = -1;
    public int newsid;
    public String newsTitle;
    private String hintText;
    /**
     * Passed to publish tracking as a flag; it is set only through setIsDetail.
     */
    boolean isDetail = false;
    public CommentBottomSheetDialog mMyBottomSheetDialog;
    /**
     * Trimmed text of the last submitted comment, kept so the forced event report in
     * isCommitCommentSucess can include it.
     */
    String commentContent;
    public CommitCommentPresenter commitCommentPresenterIml;
    public long startTime;
    /**
     * Set by submitComment from getAccountInfo(). The user-action report in isCommitCommentSucess
     * is sent only when this is non-null and LoginState says logged in.
     */
    public Account account = null;
    /**
     * Rebuilt on every successful showCommentComit. The text watcher and the click handler reach
     * the dialog views through it, so they depend on showCommentComit having run first.
     */
    ViewHolder viewHolder;
    public SoftInputManager softInputManagerComment;
    MaidianPresenter remarkPresenter;
    public Column parentColumn;
    /**
     * The extras given to readArguments. submitComment and isCommitCommentSucess read article data
     * from it, so it must be set before any comment is submitted.
     */
    public Bundle commitBundle;
    private SpeechRecognizer speechRecognizer;
    /**
     * True from startSpeech until stopSpeech; the start-speech button uses it to choose between
     * starting and stopping.
     */
    private boolean isSpeeching = false;
    /**
     * Created only when dictation is enabled in config; while it is null the start-speech click
     * returns without requesting the microphone.
     */
    private RxPermissions rxPermissions;

    @Override
    public abstract void showLoading();

    @Override
    public abstract void hideLoading();

    @Override
    public abstract void showError(String errerString);

    public abstract void showException(String errerString);

    @Override
    public abstract void showNetError();

    /**
     * 子类处理传入参数
     */
    protected abstract void initData2(Bundle extras);

    @Override
    protected void readArguments(Bundle extras) {
        // The subclass parses first, then the whole Bundle is kept and the optional parent Column
        // is read for column id and name tracking.
        initData2(extras);
        commitBundle = extras;
        if (extras.containsKey("Column")) {
            parentColumn = (Column) extras.get("Column");
        }
    }

    /**
     * 设置评论参数
     */
    public void setCommitData(int parentId, int newsid, String newsTitle, String hintText) {
        // parentId and hintText last until the next submit result or cancel. submitComment
        // overwrites newsid and newsTitle from commitBundle, so the values given here for those
        // two are replaced when a comment is sent.
        this.parentId = parentId;
        this.newsid = newsid;
        this.newsTitle = newsTitle;
        this.hintText = hintText;
    }

    /**
     * 动态评论和资讯评论区分
     */
    public void setIsDetail(boolean isDetail) {
        this.isDetail = isDetail;
    }

    /**
     * Builds the post parameters with every value as a string, and rootId carries the article id.
     * A parentId of 57 is sent as "57", while 0 and -1 both become "-1". A blank topic is sent as
     * an empty string; any other topic goes through StringUtils.formatText first.
     */
    public HashMap getCommintCommentMap(int parentId, int rootId, String topic, String content, int sourceType, int articleType, String userId, String userName) {
        HashMap map = new HashMap();
        map.put("sid", "xpg");
        map.put("rootID", rootId + "");
        if (parentId > 0) {
            map.put("parentID", String.valueOf(parentId));
        } else {
            map.put("parentID", "-1");
        }
        map.put("sourceType", sourceType + "");
        map.put("articleType", articleType + "");
        map.put("topic", StringUtils.isBlank(topic) ? "" : StringUtils.formatText(topic, mContext));
        map.put("content", content);
        map.put("userID", userId);
        map.put("userName", userName);
        return map;
    }

    /**
     * Runs inside LoginManager's login callback. On success it inflates a fresh layout each time,
     * so text from an earlier dialog is not kept, and isShowHintText decides whether the hintText
     * stored by setCommitData appears. On failure, a dialog that is already showing is dismissed.
     */
    public void showCommentComit(final boolean isShowHintText) {
        LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
            @Override
            public void onLoginResult(boolean loginSucess) {
                if (loginSucess) {
                    // Must come before the dialog is shown so that the start-speech button has a
                    // permission requester.
                    initRxPermissions();
                    LinearLayout dialogContainer = (LinearLayout) LayoutInflater.from(CommentBaseActivity.this).inflate(R.layout.layout_bottom_sheet_dialog, null);
                    viewHolder = new ViewHolder(dialogContainer);
                    ViewUtils.setCursorColor(viewHolder.commentInitEdit, dialogColor);

                    // In dark mode the header and edit area get the dark card colour and both
                    // header buttons lose their background.
                    if (readApp.isDarkMode) {
                        viewHolder.CommentHeader.setBackgroundColor(mContext.getResources().getColor(R.color.card_bg_color_dark));
                        viewHolder.edit_parent_layout.setBackgroundColor(mContext.getResources().getColor(R.color.card_bg_color_dark));
                        viewHolder.commentBtnLeft.setBackground(null);
                        viewHolder.commentBtnRight.setBackground(null);
                    }
                    // Rounded input background with a 4dp radius, a white or dark item fill chosen
                    // by mode, and a 0.5dp gray stroke.
                    viewHolder.commentInitEdit.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 4.0f), readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE, getResources().getColor(R.color.gray_999999), DensityUtils.dip2px(mContext, 0.5f)));
                    // With dictation on, the bottom bar (its own submit button plus the speech
                    // controls) takes over from the header's right submit button. That button is
                    // set INVISIBLE rather than GONE, so it keeps its space, and the field takes
                    // focus at once.
                    if (readApp.configBean.DetailsSetting.isOpenCommitDictation) {
                        //打开语音输入
                        viewHolder.bottom_new_style_layout.setVisibility(View.VISIBLE);
                        viewHolder.commentBtnRight.setVisibility(View.INVISIBLE);
                        viewHolder.commentInitEdit.setFocusable(true);
                        viewHolder.commentInitEdit.setFocusableInTouchMode(true);
                        viewHolder.commentInitEdit.requestFocus();
                    } else {
                        viewHolder.bottom_new_style_layout.setVisibility(View.GONE);
                        viewHolder.commentBtnRight.setVisibility(View.VISIBLE);
                    }
                    // 设置编辑框默认文字
                    if (isShowHintText) {
                        viewHolder.commentInitEdit.setHint(hintText);
                    }
                    // Recolours both submit buttons as text appears or disappears.
                    viewHolder.commentInitEdit.addTextChangedListener(textWatcher);

                    softInputManagerComment = SoftInputManager.from(viewHolder.commentInitEdit);
                    mMyBottomSheetDialog = new CommentBottomSheetDialog(mContext, dialogContainer, viewHolder.bottom_sheet_dialog_layout);
                    // On devices flagged by DeviceUtils, focus and the keyboard are requested in a
                    // Runnable posted to the field's queue instead of right away.
                    if (DeviceUtils.needDelayFocus()) {
                        viewHolder.commentInitEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.commentInitEdit.requestFocus();
                                softInputManagerComment.showSoftInput();
                            }
                        });
                    }

                    // Shows the dialog only while the activity is not finishing and the dialog is
                    // not already visible.
                    if (mMyBottomSheetDialog != null && !isFinishing() && !mMyBottomSheetDialog.isShowing()) {
                        mMyBottomSheetDialog.show();
                    }
                } else {
                    if (mMyBottomSheetDialog != null && mMyBottomSheetDialog.isShowing()) {
                        mMyBottomSheetDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Gives the submit buttons their active colours once the field holds at least one character,
     * and gray colours when it is empty. Whitespace-only text counts as non-empty here; the click
     * handler does the trimming. It works through viewHolder, so it only applies after
     * showCommentComit.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (charSequence.length() > 0) {
                viewHolder.commentBtnRight.setTextColor(dialogColor);
                viewHolder.right_bottom_submit.setTextColor(Color.WHITE);
                // themeGray equal to 1 selects the gray variant of the filled background.
                viewHolder.right_bottom_submit.setBackgroundDrawable(mContext.getResources().getDrawable(themeData.themeGray == 1 ? R.drawable.theme_color_radius_bg_gray : R.drawable.theme_color_radius_bg));
            } else {
                viewHolder.commentBtnRight.setTextColor(mContext.getResources().getColor(R.color.text_color_666));
                viewHolder.right_bottom_submit.setTextColor(mContext.getResources().getColor(R.color.gray_999999));
                viewHolder.right_bottom_submit.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_radius_whit_bg));
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void submitComment(String content) {
        String name;
        String id;
        // A non-null account supplies the author: its uid and the LoginState user name. Otherwise
        // the id "-2" and the base_mobile_user string are sent. The presenter is created once and
        // reused, and the result arrives later in isCommitCommentSucess.
        if ((account = getAccountInfo()) != null) {
            id = account.getUid() + "";
            name = LoginState.getInstance().userName;
        } else {
            id = "-2";
            name = getString(R.string.base_mobile_user);
        }
        int sourceType = commitBundle.getInt("sourceType");
        int articleType = commitBundle.getInt("articleType");
        newsid = commitBundle.getInt("newsid");
        // "topic" wins when present; "news_title" is the fallback.
        if (commitBundle.getString("topic") != null) {
            newsTitle = commitBundle.getString("topic");
        } else {
            newsTitle = commitBundle.getString("news_title");
        }

        // newsid fills the rootId slot of the map.
        HashMap map = getCommintCommentMap(parentId, newsid, newsTitle, content, sourceType, articleType, id, name);
        if (commitCommentPresenterIml == null) {
            commitCommentPresenterIml = new CommitCommentPresenter(this);
        }
        commitCommentPresenterIml.commitComment(map);


        // The analytics report goes out right after the request is handed to the presenter,
        // without waiting for its result.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics){
            //评论事件上报
            Account accountInfo = getAccountInfo();
            // The user id stays empty unless the user is logged in and an account is available.
            String userID = (LoginState.isLogin && accountInfo != null ) ? String.valueOf(accountInfo.getUid()) : "";
            NewsAnalytics mNewsAnalytics;
            // For newsid 123 the URL is the base URL followed by "/news_detail?newsid=123_xpg".
            String content_url = ServerConfig.getInstance().getBaseUrl()+"/news_detail?newsid="+newsid + "_xpg";
            mNewsAnalytics = NewsAnalytics.getInstance(mContext);
            mNewsAnalytics.setCommentInfo(userID, "", "", "", newsid + "",
                    StringUtils.isEmpty(content_url) ? "" : content_url, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id, "", content);
            mNewsAnalytics.reportComment();
        }

    }

    @Override
    public void isCommitCommentSucess(String commentid, String msgJson, boolean sucess, int audit) {
        // Presenter callback. On success it tracks the publish, shows a toast based on audit,
        // calls onCommitResult, and posts a CommentMsg built from msgJson and audit on the default
        // EventBus. On failure it shows msgJson, or the commit_fail text when msgJson is empty.
        // Either way the dialog is dismissed and the reply state cleared.
        if (sucess) {
            String title;
            if (commitBundle.getString("topic") != null) {
                title = commitBundle.getString("topic");
            } else {
                title = commitBundle.getString("news_title");
            }
            try {
                int sourceType = 0;
                if (commitBundle != null) {
                    sourceType = commitBundle.getInt("sourceType");
                }
                // The target id is the Bundle's newsid when parentId is negative, otherwise
                // parentId itself. For example, parentId -1 with newsid 88 gives "88", and
                // parentId 12 gives "12". The try block keeps a tracking exception from skipping
                // the toast and the event post.
                AnalyticsTracker.getInstance().trackCommentPublish(commentid, "" + AnalyticsTracker.getInstance().convertNavCode(sourceType), isDetail, parentId < 0 ? commitBundle.getInt("newsid") + "" : (parentId + ""), parentColumn != null ? ("" + parentColumn.getColumnId()) : "", parentColumn != null ? parentColumn.getColumnName() : "", title, "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // audit 1 shows commit_success_noAudit; -1 and every other value show commit_success.
            ToastUtils.show(audit == -1 ? getResources().getString(R.string.commit_success) : (audit == 1 ? getResources().getString(R.string.commit_success_noAudit) : getResources().getString(R.string.commit_success)));
            onCommitResult(true, audit);

            CommentMsg msg = new CommentMsg(msgJson, audit);
            EventBus.getDefault().post(msg);
            // 登录用户上报评论行为
            if (LoginState.isLogin&&account!=null){
                StatisticsManager.getInstance().reportUserAction("3",commitBundle.getInt("newsid")+"");
            }
            if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce){
                long time = System.currentTimeMillis()/1000;
                if (remarkPresenter==null){
                    remarkPresenter = new MaidianPresenter();
                }
                // The forced report carries the newsid set by submitComment and the saved
                // commentContent, serialised to JSON and sent as "news_comment". newsid still
                // holds its value here because the reset runs after this block.
                remark remark1 = new remark();
                remark1.news_id = newsid+"";
                remark1.comment = commentContent;
                String remarks = JsonUtils.toJson(remark1);
                remarkPresenter.reportEvent("news_comment",remarks);
            }
            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleComment(title, commitBundle.getString("columnFullName"), commitBundle.getInt("newsid") + "");
        } else {
            ToastUtils.show(StringUtils.isEmpty(msgJson) ? getResources().getString(R.string.commit_fail) : msgJson);
        }

        // Runs after both outcomes so the next dialog starts without a reply target, title or
        // hint; submitComment reloads newsid and newsTitle from the Bundle in any case.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //重置评论数据
                mMyBottomSheetDialog.dismiss();
                parentId = 0;
                newsid = 0;
                newsTitle = null;
                hintText = null;
            }
        });

    }


    /**
     * Empty hook that subclasses may override. In this class it is called only on success, with
     * true and the audit value.
     */
    protected void onCommitResult(boolean sucess, int audit) {
    }


    /**
     * Views of the bottom-sheet layout bound by ButterKnife. As an inner class, its click handler
     * reads and writes the activity's reply fields and speech state directly.
     */
    class ViewHolder {
        @BindView(R.id.comment_btn_left)
        TypefaceTextView commentBtnLeft;
        @BindView(R.id.comment_title_text)
        TypefaceTextView commentTitleText;
        @BindView(R.id.comment_btn_right)
        TypefaceTextView commentBtnRight;
        @BindView(R.id.right_bottom_submit)
        TypefaceTextView right_bottom_submit;
        @BindView(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @BindView(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @BindView(R.id.CommentHeader)
        LinearLayout CommentHeader;
        @BindView(R.id.edit_parent_layout)
        LinearLayout edit_parent_layout;
        @BindView(R.id.bottom_new_style_layout)
        RelativeLayout bottom_new_style_layout;
        @BindView(R.id.speech_bo)
        ImageView speech_bo;
        @BindView(R.id.btn_speech)
        ImageView btn_speech;
        @BindView(R.id.btn_key)
        ImageView btn_key;
        @BindView(R.id.btn_start_speech)
        ImageView btn_start_speech;
        @BindView(R.id.bottom_speech_layout)
        LinearLayout bottom_speech_layout;
        @BindView(R.id.tv_start_speech)
        TypefaceTextView tv_start_speech;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.comment_btn_left, R.id.comment_title_text, R.id.comment_btn_right, R.id.right_bottom_submit, R.id.comment_init_edit, R.id.btn_speech, R.id.btn_key, R.id.btn_start_speech})
        public void onClick(View v) {
            switch (v.getId()) {
                // Cancel clears the reply state and hides the keyboard, then dismisses the dialog
                // 200 ms later on the activity's decor view.
                case R.id.comment_btn_left:
                    // 从新清除数据
                    parentId = 0;
                    newsid = 0;
                    newsTitle = null;
                    hintText = null;
                    softInputManagerComment.hideSoftInput();
                    //延迟关闭对话框
                    getWindow().peekDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mMyBottomSheetDialog.dismiss();
                        }
                    }, 200);
                    break;
                case R.id.comment_btn_right:
                case R.id.right_bottom_submit:
                    // Without a network connection nothing happens, not even a toast.
                    // Trimmed-empty text shows comment_not_null. When the minimum is enabled it is
                    // checked against the untrimmed length: with a limit of 5, "abcd" is rejected
                    // but "  abc" passes.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        softInputManagerComment.hideSoftInput();
                        if (!commentInitEdit.getText().toString().trim().equals("")) {
                            if (readApp.configBean.DetailsSetting.isOpenCommitMinLimit && commentInitEdit.getText().toString().length() < readApp.configBean.DetailsSetting.openCommitMinLimitSize) {
                                ToastUtils.show("评论字数不能少于" + readApp.configBean.DetailsSetting.openCommitMinLimitSize + "个字符");
                                return;
                            }
                            commentContent = commentInitEdit.getText().toString().trim();
                            submitComment(commentInitEdit.getText().toString().trim());
                        } else {
                            ToastUtils.show(getString(R.string.comment_not_null));
                        }
                    }
                    break;
                // Tapping the field goes back to keyboard mode and stops any running dictation.
                case R.id.comment_init_edit:
                    stopSpeech(speech_bo, tv_start_speech);
                    btn_speech.setVisibility(View.VISIBLE);
                    btn_key.setVisibility(View.GONE);
                    bottom_speech_layout.setVisibility(View.GONE);
                    break;

                case R.id.btn_speech:
                    // Switches to the speech panel, hides the keyboard and stops any dictation, so
                    // the panel opens idle.
                    btn_speech.setVisibility(View.GONE);
                    btn_key.setVisibility(View.VISIBLE);
                    bottom_speech_layout.setVisibility(View.VISIBLE);


                    // Under the gray theme, the indicator and start button are grayed as well.
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(speech_bo);
                        ViewGrayUtils.setGray(btn_start_speech);
                    }

                    InputMethodManager inputMethod = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethod.hideSoftInputFromWindow(commentInitEdit.getWindowToken(), 0);
                    stopSpeech(speech_bo, tv_start_speech);
                    break;
                case R.id.btn_key:
                    // Back to keyboard mode: the panel is hidden, the field is focused and the
                    // keyboard is asked for implicitly.
                    btn_speech.setVisibility(View.VISIBLE);
                    btn_key.setVisibility(View.GONE);
                    bottom_speech_layout.setVisibility(View.GONE);
                    commentInitEdit.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示软输入法
                    inputMethodManager.showSoftInput(commentInitEdit, InputMethodManager.SHOW_IMPLICIT);
                    stopSpeech(speech_bo, tv_start_speech);
                    break;
                case R.id.btn_start_speech:
                    // Toggles dictation. When starting, the application first initialises the
                    // speech SDK and then the microphone permission is requested. A grant starts
                    // dictation and a denial shows a toast, while errors from the permission
                    // stream are ignored. speech_bo is passed as the indicator image that
                    // startSpeech shows and stopSpeech hides.
                    if (isSpeeching) {
                        stopSpeech(speech_bo, tv_start_speech);
                    } else {
                        if (rxPermissions == null) {
                            return;
                        }
                        //请求录音权限
                        readApp.initXunfeiSDK();
                        rxPermissions.request(Manifest.permission.RECORD_AUDIO)
                                .subscribe(new rx.Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        if (aBoolean) {
                                            startSpeech(speech_bo, tv_start_speech, commentInitEdit);
                                        } else {
                                            ToastUtils.show("录音权限被拒绝");
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    }

    /**
     * 初始化录音权限请求
     */
    private void initRxPermissions() {
        // Only with dictation enabled; otherwise the field keeps whatever value it had.
        if (readApp.configBean.DetailsSetting.isOpenCommitDictation) {
            rxPermissions = new RxPermissions(this);
        }
    }

    /**
     * 语音识别
     */
    public void startSpeech(ImageView btn_start_speech, TypefaceTextView tv_start_speech, final TypefaceEditText mEdit) {
        // Marks dictation active and shows the indicator passed as the first parameter. It then
        // creates a new recognizer on every call and sets it up: cloud engine, plain-text results,
        // language from the cache, mandarin accent, 2000 ms of leading silence and 3000 ms of
        // trailing silence, and punctuation on. Results are added to mEdit as they arrive.
        isSpeeching = true;
        btn_start_speech.setVisibility(View.VISIBLE);
        tv_start_speech.setText("语音输入中...点击暂停");
        speechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int errorCode) {
                Logger2.debug("speech", "init : " + errorCode);
            }
        });
        //设置参数
        speechRecognizer.setParameter(SpeechConstant.CLOUD_GRAMMAR, null);
        //当你使用在线听写时，返回结果默认是JSON格式的数据。
        // 这个字段设置为plain意味着你指定了需要返回的结果是字符串格式而不是JSON格式。
        speechRecognizer.setParameter(SpeechConstant.SUBJECT, null);
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "plain");
        //引擎类型
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);

        // Cached values "zh_cn" or "en_us" are matched in any letter case, so "EN_US" selects
        // en_us; a missing or other value falls back to zh_cn.
        String lan = mCache.getAsString("cache_speech_lanauage");
        if (!StringUtils.isEmpty(lan) && lan.equalsIgnoreCase("zh_cn")) {
            speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        } else if (!StringUtils.isEmpty(lan) && lan.equalsIgnoreCase("en_us")) {
            speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        }
        speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "2000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "3000");
        //设置是否有标点
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");
        speechRecognizer.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int i, byte[] bytes) {
                Logger2.debug("speech", "onVolumeChanged : " + i);
            }

            @Override
            public void onBeginOfSpeech() {
                Logger2.debug("speech", "onBeginOfSpeech");
            }

            @Override
            public void onEndOfSpeech() {
                Logger2.debug("speech", "onEndOfSpeech");
            }

            @Override
            public void onResult(RecognizerResult r, boolean ifLast) {
                Logger2.debug("speech", "onResult" + " : " + "boolean :" + ifLast + "----" + r.getResultString());
                try {
                    // Each result is added to the trimmed current text and the cursor moved to the
                    // end. For example, " hello " plus "world" gives "helloworld". The last result
                    // ends dictation, and an exception here also ends it.
                    mEdit.setText(mEdit.getText().toString().trim() + r.getResultString());
                    mEdit.setSelection(mEdit.getText().toString().trim().length());
                    if (ifLast) {
                        stopSpeech(btn_start_speech, tv_start_speech);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSpeech(btn_start_speech, tv_start_speech);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Any recognizer error ends dictation and resets the indicator and label.
                Logger2.debug("speech", "onError : " + speechError.toString());
                stopSpeech(btn_start_speech, tv_start_speech);
            }

            @Override
            public void onEvent(int eventType, int arg0, int arg1, Bundle bundle) {
                Logger2.debug("speech", "onEvent");
            }
        });
    }

    /**
     * 结束语音识别
     */
    public void stopSpeech(ImageView btn_start_speech, TypefaceTextView tv_start_speech) {
        // Can be called when no dictation is running. The flag and UI are always reset, and a
        // recognizer, if one was created, is stopped and destroyed. The click handler and the
        // recognizer callbacks both call it.
        isSpeeching = false;
        btn_start_speech.setVisibility(View.GONE);
        tv_start_speech.setText("点击开始");
        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
        }
    }

    /**
     * 是否在语音识别
     */
    public boolean getIsSpeeching() {
        // Exposes the dictation state outside this class.
        return isSpeeching;
    }

}
