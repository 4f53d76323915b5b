/*
 * Shows the details of one activity in a WebView, with a native bottom bar for commenting, liking,
 * collecting, calling the organizer, sharing and signing up. readArguments stores the bundle
 * values, initViews sizes the toolbar and creates the comment presenter, and initData builds the
 * page URL when the list type is 0, attaches the web clients and calls refreshStatus. The
 * presenter answers through getActivitesDetailsData, which renders the page and bottom bar, and
 * through getActivitesSataData, which fills the counts and the liked and collected state. The
 * click handlers read detailsBean and the praise, collect and sign-up flags. The
 * isFromSignLoginReturn and isFromSubmitReturn flags let onResume continue a sign-up after the
 * user comes back from login or from the sign-up form.
 */
package com.galvovex.pgcm.activites.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dm.mdstream.utils.SystemBarTintManager;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.bean.ActivitesDetailsBean;
import com.galvovex.pgcm.activites.bean.ActivitesGroupBean;
import com.galvovex.pgcm.activites.bean.ActivitesListBean;
import com.galvovex.pgcm.activites.bean.ActivitesSataBean;
import com.galvovex.pgcm.activites.presenter.ActivitesPresenter;
import com.galvovex.pgcm.activites.view.ActivitesView;
import com.galvovex.pgcm.activites.listener.ActivitesListener;
import com.galvovex.pgcm.activites.listener.BackListener;
import com.galvovex.pgcm.activites.helper.ActivitesStatusHelper;
import com.galvovex.pgcm.activites.helper.ActivitesWebViewClient;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.bean.CommentMsg;
import com.galvovex.pgcm.comment.ui.CommentLauncher;
import com.galvovex.pgcm.comment.ui.CommentBottomSheetDialog;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceEditText;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements both view interfaces, so that ActivitesPresenter can deliver details and counts here
 * and CommitCommentPresenter can report comment results here.
 */
public class ActivitesDetailsActivity extends WebViewBaseActivity implements ActivitesView,
        CommentView {
    /**
     * Read from the "Column" extra and used only to supply the column id and name to the like and
     * collect tracking, which both null-check it.
     */
    Column column;
    /**
     * Created in initViews through initCommentPresenter. submitComment dereferences it, so it must
     * exist before any comment is sent.
     */
    public CommitCommentPresenter commitCommentPresenterIml;
    public boolean mInited = false;
    public boolean mNetworkError = false;
    /**
     * Set when a logged-out user taps sign-up and is sent to login. onResume clears it, retries
     * the sign-up if login succeeded, and posts the user info to the page.
     */
    public boolean isFromSignLoginReturn = false;
    /**
     * Set just before the sign-up form opens. onResume clears it and reloads the details and
     * counts, so the button and the counts reflect the new sign-up.
     */
    public boolean isFromSubmitReturn = false;
    @BindView(R.id.left_comment)
    TextView left_comment;
    @BindView(R.id.comment_img)
    ImageView commentImg;
    @BindView(R.id.comment_tv)
    TypefaceTextViewInCircle commentTv;
    @BindView(R.id.like_img)
    ImageView likeImg;
    @BindView(R.id.like_tv)
    TypefaceTextViewInCircle likeTv;
    @BindView(R.id.img_collect)
    ImageView imgCollect;
    @BindView(R.id.collect_right_line)
    View collect_right_line;
    @BindView(R.id.call_layout)
    RelativeLayout callLayout;
    @BindView(R.id.collect_layout)
    RelativeLayout collectLayout;
    @BindView(R.id.img_call)
    ImageView imgCall;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @BindView(R.id.frame_layout)
    FrameLayout frameLayout;
    @BindView(R.id.like_layout)
    RelativeLayout likeLayout;
    @BindView(R.id.comment_layout)
    RelativeLayout commentLayout;
    @BindView(R.id.tv_sign_up)
    TextView tv_sign_up;
    @BindView(R.id.toorbar_back_lay)
    RelativeLayout toorbar_back_lay;
    private String[] sizeLabels = {"小", "中", "大", "超大"};
    private String[] sizeCodes = {"sm", "md", "lg", "hg"};
    /**
     * isCollected picks the collect or uncollect event code in toggleCollect. isPraised blocks a
     * second like. canSignUp and canCancelSignUp are set together by updateSignUpButton and are
     * never both true.
     */
    private boolean isCollected = false;
    private boolean isPraised = false;
    private boolean canSignUp = false;
    private boolean canCancelSignUp = false;
    /**
     * Stays null until initActivitesListener runs for an internally built page. The JavaScript
     * bridge methods check for null and do nothing if it is missing.
     */
    public ActivitesListener activitesListener;
    @BindView(R.id.loadingView)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.img_wifi_error)
    ImageView errorIv;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    /**
     * True after the details request returned null. While it is set, sharing is blocked and
     * showError(false) leaves the error layout in place.
     */
    private boolean hasError = false;
    /**
     * Set when the server marks sharing as closed. The share dialog still opens, but with its
     * share items hidden.
     */
    private boolean hasShareClosed;
    /**
     * Kept as a string, but parsed with Integer.valueOf when a comment is submitted and when the
     * share dialog is built, so a non-numeric id throws NumberFormatException there. initData
     * checks isNumeric before it marks the item as read.
     */
    private String fileId;
    private String title;
    private String articleFileId;
    private String shareContent;
    private String shareDescription = "";
    private String sharePic;
    private String shareUrl;
    /**
     * Stays null until initData or renderDetails builds it. appendThemeParams then appends query
     * parameters to it in place.
     */
    private String url;
    private String columnName = "";
    private String isMine;
    /**
     * Created lazily by refreshStatus or cancelSignUp with the value -1, and shared by both after
     * that.
     */
    private ActivitesPresenter presenter;
    private ActivitesDetailsBean detailsBean;
    private ActivitesSataBean statusBean;
    private double latitude = 0, longitude = 0;
    /**
     * Taken from the bundle, defaulting to -1. A value of 0 makes initData load the internal page
     * at once. A value of -1 leaves that load to renderDetails once the server reports list type
     * 0.
     */
    private int activeListType;
    /**
     * 语音输入相关
     **/
    private RxPermissions permissionRequester;
    /**
     * Decides whether the microphone button starts or stops recognition. It is set by startSpeech
     * and cleared by stopSpeech. The permission requester above it stays null unless dictation is
     * enabled in the config, and then the microphone button does nothing.
     */
    private boolean isSpeaking = false;

    /**
     * Returns null until the first successful details response has gone through renderDetails.
     */
    public ActivitesDetailsBean getDetailsBean() {
        return detailsBean;
    }


    /**
     * 判断url是否包含前端参数
     */
    private void appendThemeParams() {
        // Appends the front-end query parameters to url in place, so url must be non-null and
        // themeColor must have a leading character to drop. For example, a url ending in
        // activeInfo/42_xpg.html with theme color #E53935, gray 0, isMine "0" and light mode
        // becomes
        // activeInfo/42_xpg.html?themeColor=E53935&themeGray=0&isMine=0&themeDark=0&thirdType=1,1.
        // A logged-in user also gets &uid= followed by the account uid.
        String themeColor = themeData.themeColor;
        themeColor = themeColor.substring(1, themeColor.length());
        // This is a plain substring test, so any occurrence of "themeColor" anywhere in the URL
        // skips both theme parameters. When the parameters are added, the separator is '?' for a
        // URL without a query and '&' otherwise.
        if (!this.url.contains("themeColor")) {
            if (this.url.contains("?")) {
                this.url += "&themeColor=" + themeColor + "&themeGray=" + themeData.themeGray;
            } else {
                this.url += "?themeColor=" + themeColor + "&themeGray=" + themeData.themeGray;
            }
        }
        // isMine and themeDark are appended with '&' on every call, without the contains() guard
        // that the other parameters use. themeDark is 1 in dark mode and 0 otherwise.
        this.url += "&isMine=" + isMine + "&themeDark=" + (readApp.isDarkMode ? 1 : 0);
        String thirdType = 1 + "," + 1;
        // uid is added only when the URL has no "uid" text yet, the user is logged in and account
        // info is available, so guests get no uid.
        if (!url.contains("uid") && LoginState.isLogin && readApp.getAccountInfo() != null) {
            url = url + "&uid=" + readApp.getAccountInfo().getUid();
        }
        if (!url.contains("thirdType")) {
            url = url + "&thirdType=" + thirdType;
        }
    }

    /**
     * Asks the server to cancel this user's sign-up. On a non-empty success message it shows that
     * message, reloads details and counts so the button switches back, and posts a sticky
     * LoginStatusMsg(true) that subscribers receive even if they register later. An empty success
     * message or a failure without text shows the generic cancel toast instead.
     */
    private void cancelSignUp() {
        if (this.presenter == null) {
            this.presenter = new ActivitesPresenter(mContext, this, -1, this.readApp);
        }
        // pageIndex is reset to 0 before each request, just as refreshStatus does.
        this.presenter.pageIndex = 0;
        this.presenter.cancelSignUp(fileId, new ResultCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String obj) {
                if (!StringUtils.isEmpty(obj)) {
                    com.hjq.toast.ToastUtils.show(obj);
                    refreshStatus();
                    EventBus.getDefault().postSticky(new EventMessages.LoginStatusMsg(true));
                } else {
                    com.hjq.toast.ToastUtils.show(getResources().getString(R.string.activits_cancle_toast));
                }
            }

            @Override
            public void onFail(String errorString) {
                if (!StringUtils.isEmpty(errorString)) {
                    com.hjq.toast.ToastUtils.show(errorString);
                } else {
                    com.hjq.toast.ToastUtils.show(getResources().getString(R.string.activits_cancle_toast));
                }
            }
        });
    }

    /**
     * A new recognizer is created on every startSpeech call. stopSpeech stops and destroys
     * whichever one this field holds.
     */
    private SpeechRecognizer speechRecognizer;

    //提交评论
    private void submitComment(String getCommentContent) {
        // Builds the comment parameters and hands them to the comment presenter. The dialog closes
        // later, in isCommitCommentSucess. A logged-in user is sent as the account uid and
        // LoginState nickname. Without account info, the user name becomes the localized
        // mobile-user string and the id is then overwritten with "-2", so the two values differ.
        String userId = "";//用户账号
        String userName = "";//用户昵称
        if (getAccountInfo() != null) {
            userId += getAccountInfo().getUid();
            userName = LoginState.getInstance().nickName;
        } else {
            userId = getString(R.string.base_mobile_user);
            userName = userId;
            userId = "-2";
        }
        // commentType, the numeric fileId, the article id, the trimmed text and the fixed values
        // 10 and 20 go to CommentLauncher in this order.
        HashMap<String, String> paramsMap = CommentLauncher.buildCommitParams(mContext, commentType, Integer.valueOf(fileId), articleFileId, getCommentContent, 10, 20, userId, userName);
        commitCommentPresenterIml.commitComment(paramsMap);
    }

    /**
     * Reset to 0 after every comment result, whether it succeeded or failed.
     */
    private int commentType;

    /**
     * Only onOpenMapUrl does anything. It opens the map address in the generic web page screen,
     * with the activity title as the column name and sharing turned off. The other callbacks are
     * left empty.
     */
    private void initActivitesListener() {
        activitesListener = new ActivitesListener() {
            @Override
            public void onPageError(WebView view, int errorCode, String description) {

            }

            @Override
            public void onStartNavigation(String address) {

            }

            @Override
            public void onOpenMapUrl(String url) {
                Bundle b = new Bundle();
                b.putString("url", url);
                b.putString("columnName", title);
                b.putBoolean("isShowShare", false);
                ColumnNavigator.openWebPage(mContext, b);
            }

            @Override
            public void onUserInfoRequest(String userId, String statusBarHeight) {
            }

            @Override
            public void onTopTitleChanged(boolean topTitleVisibility) {

            }
        };
    }

    //渲染界面
    private void renderDetails(ActivitesDetailsBean bean) {
        // Stores the bean first so that click handlers and getDetailsBean see it, then picks how
        // the page loads. List type 1 loads the activity's own address as the page. Server list
        // type 0, combined with a bundle type of -1, builds the internal detail page, registers
        // the "activites_app" bridge and the listener, and loads it. If the bundle type was
        // already 0, initData loaded that page, so it is not loaded again. This runs on every
        // refreshStatus, so a list-type-1 page reloads each time.
        detailsBean = bean;
        ActivitesDetailsBean.InfoBean infoBean = bean.getInfo();
        if (infoBean.getActiveListType() == 1) {
            url = infoBean.getActiveAdress();
            shareUrl = url;
            appendThemeParams();
            webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
        } else {
            if (infoBean.getActiveListType() == 0 && activeListType == -1) {
                String activitesUrl = "https://h5.mediahub.example/api/".replace("api/", "");
                url = activitesUrl + "activeInfo/" + fileId + "_xpg.html";
                shareUrl = url;
                appendThemeParams();
                webView.addJavascriptInterface(new JsInterface(), "activites_app");
                initActivitesListener();
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
            // The sign-up button is updated only for list types other than 1. updateSignUpButton
            // hides it for type 1 anyway.
            updateSignUpButton();
        }

        // In dark mode, the backgrounds of the comment hint and both count badges are recolored.
        // The casts assume these backgrounds are GradientDrawables and throw ClassCastException if
        // they are not.
        if (readApp.isDarkMode) {
            ((GradientDrawable) left_comment.getBackground()).setColor(getResources().getColor(R.color.card_bg_color_dark));
            ((GradientDrawable) commentTv.getBackground()).setColor(getResources().getColor(R.color.item_bg_color_dark));
            ((GradientDrawable) likeTv.getBackground()).setColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        title = infoBean.getTitle();
        shareContent = infoBean.getActiveContent();
        // HTML tags are removed from the content before it is used as share text. A null or empty
        // content becomes "" so later share calls never see null.
        if (!StringUtils.isEmpty(shareContent)) {
            shareContent = StringUtils.stripHtml(shareContent);
        } else {
            shareContent = "";
        }
        shareDescription = StringUtils.stripHtml(shareContent);
        // Sets the share image in this order: the one from the bundle, then the server share
        // picture, then pic1. Each fallback is used only while the value so far is blank.
        if (StringUtils.isBlank(sharePic)) {
            sharePic = infoBean.getSharePic();
            if (StringUtils.isBlank(sharePic)) {
                sharePic = infoBean.getPic1();
            }
        }
        // Counts how many of comments and likes are hidden. A value of 2 means both are hidden.
        int isCloseAll = 0;//用来判断评论和点赞是否都不显示
        // Comments are hidden when this activity has discussion closed or when the inherited
        // checkCloseAllComment check is true. Either way the hint field and the comment icon go
        // together.
        if (bean.getInfo().getActiveDiscussClosed() == 1 || checkCloseAllComment()) {//判断评论
            left_comment.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
            isCloseAll++;
        } else {
            left_comment.setVisibility(View.VISIBLE);
            commentLayout.setVisibility(View.VISIBLE);
        }
        if (bean.getInfo().getActiveTumbsClosed() == 1) {//判断点赞
            likeLayout.setVisibility(View.GONE);
            isCloseAll++;
        } else {
            likeLayout.setVisibility(View.VISIBLE);
        }
        // initViews starts with the share icon hidden, so a closed share leaves it hidden and only
        // raises hasShareClosed for the dialog.
        if (bean.getInfo().getActiveShareClosed() == 1) {
            this.hasShareClosed = true;
        } else {
            img_right_share.setVisibility(View.VISIBLE);
        }
        // When likes and comments are both hidden and sign-up is off, call and collect each get
        // weight 2 so that together they fill the bar.
        if (isCloseAll == 2 && infoBean.getActiveIsEnter() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            callLayout.setLayoutParams(params);
            collectLayout.setLayoutParams(params);
        }
        // The call button is shown only when a sponsor number exists, because showConfirmDialog
        // dials exactly that value.
        if (StringUtils.isEmpty(infoBean.getActiveSponsorOrBus())) {//主办方，对应活动的拨号
            callLayout.setVisibility(View.GONE);
        } else {
            callLayout.setVisibility(View.VISIBLE);
        }
        left_comment.setText(getResources().getString(R.string.askbar_question_comment_hint_bottom));
        // The hint field is stretched with weight 1 only when there is no sign-up button and
        // comments are open.
        if (infoBean.getActiveIsEnter() != 1 && infoBean.getActiveDiscussClosed() == 0 && !checkCloseAllComment()) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            left_comment.setLayoutParams(params);
        }
    }

    /**
     * Passes this activity as both the context and the CommentView that receives
     * isCommitCommentSucess.
     */
    private void initCommentPresenter() {
        commitCommentPresenterIml = new CommitCommentPresenter(this, this);
    }

    /**
     * Holds the views of one inflated comment bottom sheet. showCommentComit builds a new holder
     * for every sheet it opens, and its click handler switches between keyboard and voice input
     * and submits the text.
     */
    class ViewHolder {
        @BindView(R.id.btn_speech)
        ImageView btn_speech;
        @BindView(R.id.btn_key)
        ImageView btn_key;
        @BindView(R.id.bottom_speech_layout)
        LinearLayout bottom_speech_layout;
        @BindView(R.id.right_bottom_submit)
        TypefaceTextView right_bottom_submit;
        @BindView(R.id.speech_bo)
        ImageView speech_bo;
        @BindView(R.id.tv_start_speech)
        TypefaceTextView tv_start_speech;
        @BindView(R.id.btn_start_speech)
        ImageView btn_start_speech;
        @BindView(R.id.comment_btn_left)
        TypefaceTextView commentBtnLeft;
        @BindView(R.id.comment_title_text)
        TypefaceTextView commentTitleText;
        @BindView(R.id.comment_btn_right)
        TypefaceTextView commentBtnRight;
        @BindView(R.id.bottom_sheet_dialog_layout)
        LinearLayout bottom_sheet_dialog_layout;
        @BindView(R.id.comment_init_edit)
        TypefaceEditText commentInitEdit;
        @BindView(R.id.bottom_new_style_layout)
        RelativeLayout bottom_new_style_layout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * Handles one listener for every sheet button. Switching to either input mode always stops
         * any running recognition first.
         */
        @OnClick({R.id.btn_key, R.id.btn_speech, R.id.comment_btn_left, R.id.comment_btn_right, R.id.right_bottom_submit,
                R.id.btn_start_speech, R.id.comment_init_edit, R.id.tv_start_speech})
        public void onClick(View view) {
            switch (view.getId()) {
                // Switches to keyboard mode: shows the voice button, hides the voice panel,
                // focuses the edit box, opens the soft keyboard and stops recognition.
                case R.id.btn_key:
                    btn_speech.setVisibility(View.VISIBLE);
                    btn_key.setVisibility(View.GONE);
                    bottom_speech_layout.setVisibility(View.GONE);
                    commentInitEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(commentInitEdit, InputMethodManager.SHOW_IMPLICIT);
                    stopSpeech(speech_bo, tv_start_speech);
                    break;
                // Switches to voice mode: shows the keyboard button and the voice panel, grays the
                // voice images when the gray theme is on, and hides the soft keyboard.
                case R.id.btn_speech:
                    btn_speech.setVisibility(View.GONE);
                    btn_key.setVisibility(View.VISIBLE);
                    bottom_speech_layout.setVisibility(View.VISIBLE);
                    if (ActivitesDetailsActivity.this.themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(speech_bo);
                        ViewGrayUtils.setGray(btn_start_speech);
                    }
                    InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm2.hideSoftInputFromWindow(commentInitEdit.getWindowToken(), 0);
                    stopSpeech(speech_bo, tv_start_speech);
                    break;
                // While speaking, a tap stops recognition. Otherwise the RECORD_AUDIO permission
                // is requested, and only onNext acts: granted starts recognition into the edit
                // box, denied shows a toast. With dictation off the requester is null and the tap
                // is ignored.
                case R.id.btn_start_speech:
                    if (isSpeaking) {
                        stopSpeech(speech_bo, tv_start_speech);
                    } else {
                        if (permissionRequester == null) {
                            return;
                        }
                        permissionRequester.request(Manifest.permission.RECORD_AUDIO)
                                .subscribe(new rx.Observer<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean granted) {
                                        if (granted) {
                                            startSpeech(speech_bo, tv_start_speech, commentInitEdit);
                                        } else {
                                            com.hjq.toast.ToastUtils.show("录音权限被拒绝");
                                        }
                                    }
                                });
                    }
                    break;
                // Tapping the edit box itself returns the sheet to keyboard mode and stops
                // recognition.
                case R.id.comment_init_edit:
                    stopSpeech(speech_bo, tv_start_speech);
                    btn_speech.setVisibility(View.VISIBLE);
                    btn_key.setVisibility(View.GONE);
                    bottom_speech_layout.setVisibility(View.GONE);
                    break;
                case R.id.comment_btn_left:
                    softInputManagerComment.hideSoftInput();
                    commentDialog.dismiss();
                    break;
                // Both submit buttons share this path. Text that is empty after trimming shows the
                // not-null toast and keeps the sheet open. The configured minimum length is
                // counted on the untrimmed text, while the trimmed text is what gets submitted.
                case R.id.comment_btn_right:
                case R.id.right_bottom_submit:
                    softInputManagerComment.hideSoftInput();
                    if (!commentInitEdit.getText().toString().trim().equals("")) {
                        if (readApp.configBean.DetailsSetting.isOpenCommitMinLimit && commentInitEdit.getText().toString().length() < readApp.configBean.DetailsSetting.openCommitMinLimitSize) {
                            com.hjq.toast.ToastUtils.show("评论字数不能少于" + readApp.configBean.DetailsSetting.openCommitMinLimitSize + "个字符");
                            return;
                        }
                        submitComment(commentInitEdit.getText().toString().trim());
                    } else {
                        com.hjq.toast.ToastUtils.show(getString(R.string.comment_not_null));
                        return;
                    }
                    break;
            }
        }
    }

    private CommentBottomSheetDialog commentDialog;
    private ViewHolder viewHolder;

    public SoftInputManager softInputManagerComment;

    /**
     * The requester is created only when dictation is enabled in the config. Otherwise the
     * microphone button stays inert, because the field stays null.
     */
    private void initPermissionRequester() {
        if (readApp.configBean.DetailsSetting.isOpenCommitDictation) {
            permissionRequester = new RxPermissions(this);
        }
    }

    //语音输入，识别结果写入评论框
    public void startSpeech(final ImageView iv, final TypefaceTextView tv, final TypefaceEditText et) {
        // Marks the session as speaking, shows the wave image, then creates and configures a new
        // recognizer that returns plain-text results. The language comes from the cached
        // "cache_speech_lanauage" value. Only zh_cn and en_us are recognized, matched
        // case-insensitively, and anything else, including a missing value, falls back to zh_cn.
        // The remaining parameters are passed as fixed strings.
        isSpeaking = true;
        iv.setVisibility(View.VISIBLE);
        tv.setText("语音输入中...点击暂停");

        speechRecognizer = SpeechRecognizer.createRecognizer(this, new InitListener() {
            @Override
            public void onInit(int i) {
                Logger2.debug("speech", "init : " + i);
            }
        });
        speechRecognizer.setParameter("cloud_grammar", null);
        speechRecognizer.setParameter("subject", null);
        speechRecognizer.setParameter("result_type", "plain");
        speechRecognizer.setParameter("engine_type", "cloud");
        String language = mCache.getAsString("cache_speech_lanauage");
        if (!StringUtils.isEmpty(language) && language.equalsIgnoreCase("zh_cn")) {
            speechRecognizer.setParameter("language", "zh_cn");
        } else if (!StringUtils.isEmpty(language) && language.equalsIgnoreCase("en_us")) {
            speechRecognizer.setParameter("language", "en_us");
        } else {
            speechRecognizer.setParameter("language", "zh_cn");
        }
        speechRecognizer.setParameter("accent", "mandarin");
        speechRecognizer.setParameter("vad_bos", "2000");
        speechRecognizer.setParameter("vad_eos", "3000");
        speechRecognizer.setParameter("asr_ptt", "1");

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
            public void onResult(RecognizerResult recognizerResult, boolean b) {
                // Each partial result is appended to the trimmed current text and the cursor moves
                // to the end. For example, "hello " followed by the result "world" becomes
                // "helloworld". When the boolean argument is true, the session is stopped.
                Logger2.debug("speech", "onResult : boolean :" + b + "----" + recognizerResult.getResultString());
                try {
                    et.setText(et.getText().toString().trim() + recognizerResult.getResultString());
                    et.setSelection(et.getText().toString().trim().length());

                    if (b) {
                        stopSpeech(iv, tv);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSpeech(iv, tv);
                }
            }

            @Override
            public void onEvent(int i, int i1, int i2, Bundle bundle) {
                Logger2.debug("speech", "onEvent");
            }

            @Override
            public void onError(SpeechError speechError) {
                // A recognizer error ends the session the same way a final result does.
                Logger2.debug("speech", "onError : " + speechError.toString());
                stopSpeech(iv, tv);
            }
        });
    }

    /**
     * Resets the flag and the button text, hides the wave image, and stops and destroys the
     * current recognizer if one was created. It is also called from the mode switches when nothing
     * is recording.
     */
    public void stopSpeech(final ImageView iv, final TypefaceTextView tv) {
        isSpeaking = false;
        iv.setVisibility(View.GONE);
        tv.setText("点击开始");

        if (speechRecognizer != null) {
            speechRecognizer.stopListening();
            speechRecognizer.destroy();
        }
    }

    /*
     * 处理报名点击的操作
     * */
    private void onSignUpClick() {
        // The sign-up path needs canSignUp from updateSignUpButton and entry enabled on the
        // activity. Offline use gets a network toast. A logged-in user without the phone binding
        // required by the config goes to the binding flow. Other logged-in users open the sign-up
        // form after isFromSubmitReturn is set. Guests are sent to login with
        // isFromSignLoginReturn set, so onResume can retry.
        if (canSignUp && detailsBean.getInfo().getActiveIsEnter() == 1) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                com.hjq.toast.ToastUtils.show(getResources().getString(R.string.network_error));
                return;
            }
            Intent intent = new Intent();
            if (LoginState.isLogin) {
                //手机号码未绑定
                if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                    Bundle b = new Bundle();
                    b.putBoolean("isBingPhone", true);
                    b.putBoolean("isChangePhone", false);
                    new OneKeyLoginHelper(this, mContext, b, true);
                } else {
                    isFromSubmitReturn = true;
                    Bundle b = new Bundle();
                    b.putString("activites_fileid", fileId);
                    intent.setClass(mContext, ActivitesPostDetailsActivity.class);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            } else {
                isFromSignLoginReturn = true;
                new OneKeyLoginHelper(this, mContext, null);
            }
        } else if (canCancelSignUp) {
            showConfirmDialog(1, detailsBean != null && detailsBean.getInfo().getActiveType() == 2 ? "活动报名消耗" + detailsBean.getInfo().getActiveIntegral() + "积分，取消报名后积分不退，是否确定取消报名" : "是否确定取消报名", "确定");
        }

    }


    /**
     * Routes the bottom-bar and toolbar taps. Commenting and collecting need a login and, when the
     * config requires it, a bound phone. Liking works without a login because guest likes are kept
     * in PraiseStore.
     */
    @OnClick({R.id.img_right_share, R.id.img_call, R.id.img_collect, R.id.left_comment, R.id.comment_img, R.id.like_img, R.id.tv_sign_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.left_comment://评论
                if (LoginState.isLogin) {//已登录
                    //手机号码未绑定
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle b = new Bundle();
                        b.putBoolean("isBingPhone", true);
                        b.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(this, mContext, b, true);
                    } else {
                        showCommentComit(false);
                    }
                } else {
                    new OneKeyLoginHelper(this, mContext, null);
                }
                break;
            case R.id.comment_img://显示评论列表
                // Opens the comment list for this fileId with the fixed values 20 and 10.
                CommentLauncher.showCommentList(this, true, readApp, mContext, getAccountInfo(), fileId, title, columnName, 20, 10);
                break;
            case R.id.like_img://点赞
                togglePraise();
                break;
            case R.id.img_collect://收藏
                if (LoginState.isLogin) {
                    //手机号码未绑定
                    if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                        Bundle b = new Bundle();
                        b.putBoolean("isBingPhone", true);
                        b.putBoolean("isChangePhone", false);
                        new OneKeyLoginHelper(this, mContext, b, true);
                    } else {
                        toggleCollect();//收藏
                    }
                } else {
                    new OneKeyLoginHelper(this, mContext, null);
                }
                break;
            case R.id.img_call://拨号
                // Dialing goes through a confirmation dialog with mode 0, and this line assumes
                // detailsBean is already loaded. The call button stays in its layout default until
                // renderDetails runs.
                showConfirmDialog(0, detailsBean.getInfo().getActiveSponsorOrBus(), "呼叫");
                break;
            case R.id.tv_sign_up:
                // ClickGuard drops rapid repeat taps, so a double tap cannot start two sign-up
                // flows.
                if (!ClickGuard.isFastClick()) {
                    onSignUpClick();
                }
                break;
            case R.id.img_right_share:
                // Sharing needs the details to have loaded without error and a non-empty title and
                // share URL. A missing picture is replaced by "" before the dialog is built.
                if (!hasError && !StringUtils.isEmpty(title) && !StringUtils.isEmpty(shareUrl)) {
                    if (StringUtils.isEmpty(sharePic)) {
                        sharePic = "";
                    }
                    NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(this.mContext, title, Integer.valueOf(fileId),
                            columnName, shareContent,
                            "10", "-1", sharePic, shareUrl,
                            fileId + "", fileId + "", null, null);
                    dialog.setup(this, false, 10);
                    dialog.setShareType("20");
                    dialog.initView();

                    // When sharing is closed for this activity the dialog still opens, but its
                    // share items are hidden.
                    if (hasShareClosed) {
                        dialog.hideShareItems();
                    }
                    dialog.show();

                    //分享埋点
                    if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                        analyticsAgent.reportForward();
                    }
                }
                break;
        }
    }


    /**
     * Requests both the details and the counts. They come back separately through
     * getActivitesDetailsData and getActivitesSataData, which re-render the page state and the
     * bar.
     */
    private void refreshStatus() {
        if (this.presenter == null) {
            this.presenter = new ActivitesPresenter(mContext, this, -1, this.readApp);
        }
        this.presenter.pageIndex = 0;
        this.presenter.loadActivitesDetails(fileId);
        this.presenter.loadActivitesSata(fileId);
    }

    /**
     * Opens the comment sheet only after LoginManager confirms a login. Every call inflates a new
     * layout, ViewHolder, SoftInputManager and dialog, so the fields always point at the latest
     * sheet. Without a login, only an existing hidden dialog is shown again.
     */
    public void showCommentComit(final boolean needClearCommentHint) {
        LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
            @Override
            public void onLoginResult(boolean isLogin) {
                if (isLogin) {
                    initPermissionRequester();
                    LinearLayout bootomSheekDialog = (LinearLayout) LayoutInflater.from(ActivitesDetailsActivity.this).inflate(R.layout.layout_bottom_sheet_dialog, null);
                    viewHolder = new ViewHolder(bootomSheekDialog);
                    // With dictation on, the voice bar appears and the top send button becomes
                    // INVISIBLE, which keeps its space in the layout, while the bottom submit
                    // takes over. Without dictation the top button is the only send control.
                    if (readApp.configBean.DetailsSetting.isOpenCommitDictation) {
                        viewHolder.bottom_new_style_layout.setVisibility(View.VISIBLE);
                        viewHolder.commentBtnRight.setVisibility(View.INVISIBLE);
                        viewHolder.commentInitEdit.setFocusable(true);
                        viewHolder.commentInitEdit.setFocusableInTouchMode(true);
                        viewHolder.commentInitEdit.requestFocus();
                    } else {
                        viewHolder.bottom_new_style_layout.setVisibility(View.GONE);
                        viewHolder.commentBtnRight.setVisibility(View.VISIBLE);
                    }

                    if (needClearCommentHint) {
                        viewHolder.commentInitEdit.setHint("");
                    }

                    softInputManagerComment = SoftInputManager.from(viewHolder.commentInitEdit);
                    commentDialog = new CommentBottomSheetDialog(mContext, bootomSheekDialog, viewHolder.bottom_sheet_dialog_layout);
                    // On devices where DeviceUtils asks for delayed focus, focusing the edit box
                    // and opening the keyboard are posted to run after the view is attached.
                    if (DeviceUtils.needDelayFocus()) {
                        viewHolder.commentInitEdit.post(new Runnable() {
                            @Override
                            public void run() {
                                viewHolder.commentInitEdit.requestFocus();
                                softInputManagerComment.showSoftInput();
                            }
                        });
                    }

                    if (commentDialog != null && !commentDialog.isShowing()) {
                        commentDialog.show();
                    }
                } else {
                    if (commentDialog != null && !commentDialog.isShowing()) {
                        commentDialog.show();
                    }
                }
            }
        });
    }

    /**
     * Guests get their like state from the local PraiseStore and see the server count plus one
     * when they liked locally. For example, a count of "12" with a local like shows the formatted
     * value of 13. Counts of 0 or less hide their badge. Float.valueOf throws if a count is null
     * or not numeric.
     */
    @Override
    public void getActivitesSataData(ActivitesSataBean s) {
        if (s != null) {
            statusBean = s;
            String countPraise = statusBean.getCountPraise();
            String countDiscuss = statusBean.getCountDiscuss();
            //未登录状态
            if (!LoginState.isLogin) {
                isPraised = PraiseStore.getInstance().isPraised(fileId);
                updateLikeIcon(isPraised);
                float praise = Float.valueOf(countPraise);

                if (isPraised) {
                    praise = praise + 1;
                }
                if (praise > 0) {
                    likeTv.setVisibility(View.VISIBLE);
                    likeTv.setText(StringUtils.formatCount(praise));
                } else {
                    likeTv.setVisibility(View.GONE);
                }
                float discuss = Float.valueOf(countDiscuss);
                if (discuss > 0) {
                    commentTv.setVisibility(View.VISIBLE);
                    commentTv.setText(StringUtils.formatCount(discuss));
                } else {
                    commentTv.setVisibility(View.GONE);
                }
            } else {//登录状态
                // Logged-in users see the server counts unchanged.
                if (Float.valueOf(countPraise) > 0) {
                    likeTv.setVisibility(View.VISIBLE);
                    likeTv.setText(StringUtils.formatCount(Float.valueOf(countPraise)));
                } else {
                    likeTv.setVisibility(View.GONE);
                }
                if (Float.valueOf(countDiscuss) > 0) {
                    commentTv.setVisibility(View.VISIBLE);
                    commentTv.setText(StringUtils.formatCount(Float.valueOf(countDiscuss)));
                } else {
                    commentTv.setVisibility(View.GONE);
                }
                String isMyCollect = statusBean.getIsCollect();
                String isMyPraise = statusBean.getIsPraise();
                // Only a "1" value turns the collected or liked state on. Any other value leaves
                // the current flags and icons as they are rather than clearing them.
                if ("1".equalsIgnoreCase(isMyCollect)) {
                    updateCollectIcon(true);
                    isCollected = true;
                }
                if ("1".equalsIgnoreCase(isMyPraise)) {
                    updateLikeIcon(true);
                    isPraised = true;
                }
            }
        }
    }

    /**
     * On success, the toast names the no-audit message when IsAudit is 1, posts a CommentMsg on
     * EventBus for other screens, reports user action "3" for logged-in users and tracks the
     * comment. On failure, the server text is shown, or a generic message if it is empty. In both
     * cases the current sheet is dismissed on the UI thread and commentType goes back to 0. That
     * assumes showCommentComit has already created commentDialog.
     */
    @Override
    public void isCommitCommentSucess(String getstartId, String str, boolean isCommitComment, int IsAudit) {
        if (isCommitComment) {
            com.hjq.toast.ToastUtils.show(IsAudit != -1 && IsAudit == 1 ? getResources().getString(R.string.commit_success_noAudit) :
                    getResources().getString(R.string.commit_success));
            EventBus.getDefault().post(new CommentMsg(str, IsAudit));
            if (LoginState.isLogin && getAccountInfo() != null) {
                StatisticsManager.getInstance().reportUserAction("3", fileId);
            }
            //统计评论
            AnalyticsTracker.getInstance().trackArticleComment(title, columnName, fileId);
        } else
            com.hjq.toast.ToastUtils.show(StringUtils.isEmpty(str) ? getResources().getString(R.string.commit_fail) : str);
        runOnUiThread(new Runnable() {
            public void run() {
                commentDialog.dismiss();
                commentType = 0;
            }
        });

    }


    /**
     * A null bean sets hasError and shows the error page. Otherwise the page is rendered and the
     * bottom bar, hidden since initViews, is shown.
     */
    @Override
    public void getActivitesDetailsData(ActivitesDetailsBean bean) {
        if (bean != null) {
            this.hasError = false;
            renderDetails(bean);
            bottom_layout.setVisibility(View.VISIBLE);
        } else {
            this.hasError = true;
            showError(true);
        }
    }

    /**
     * Showing the error hides the web frame and picks the no-data text or the network text from
     * the current connectivity. Hiding it does nothing after a failed load. In dark mode it leaves
     * the frame hidden so that WebChromeClientImpl can reveal it once loading finishes.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            errorIv.setImageDrawable(getResources().getDrawable(R.drawable.activites_no_data_icon));
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                view_error_tv.setText(getResources().getString(R.string.activites_no_data_details));
            } else {
                view_error_tv.setText(getResources().getString(R.string.network_error));
            }
            frameLayout.setVisibility(View.GONE);
        } else if (!hasError) {
            layoutError.setVisibility(View.GONE);
            if (!readApp.isDarkMode) {
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The list, loading and string-error callbacks of ActivitesView do nothing on this detail
     * screen.
     */
    @Override
    public void getActivitesGroup(ArrayList<ActivitesGroupBean> arrayList) {

    }

    @Override
    public void getNewData(ArrayList<ActivitesListBean> arrayList) {

    }

    @Override
    public void getNextData(ArrayList<ActivitesListBean> arrayList) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String error) {

    }

    public void showException(String error) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getTitleText() {
        // A single space, so the toolbar title shows no visible text.
        return " ";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activites_details_activity_layout;
    }

    protected int getTitleMode() {
        return 0;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType mNetType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    private NewsAnalytics analyticsAgent;

    /**
     * A null bundle leaves every field at its initial value. Otherwise isMine defaults to "0", the
     * article id to "", the column name to a fixed default and the list type to -1.
     */
    @Override
    protected void readArguments(Bundle arg0) {
        if (arg0 != null) {
            column = (Column) arg0.getSerializable("Column");
            isMine = arg0.getString("activites_ismine", "0");
            fileId = arg0.getString("activites_fileid");
            articleFileId = arg0.getString("article_fileid", "");
            sharePic = arg0.getString("activites_sharePic");
            columnName = arg0.getString("activites_columnName", "活动");
            activeListType = arg0.getInt("activites_activeListType", -1);
        }
    }


    /**
     * Both the back layout and the toolbar get the toolbar dimension plus the status bar height.
     * For example, 144 px plus a 72 px status bar gives 216 px. The share icon and the bottom bar
     * start hidden until details arrive. Back taps go through checkWebviewBack, which works
     * through the page history first. The comment presenter is created here, before any submit can
     * happen.
     */
    @Override
    protected void initViews() {
        super.initViews();
        if (readApp.isDarkMode) {
            setStatusBarMode(4);
        } else {
            StatusBarUtils2.setLightMode(this);
            setStatusBarColor(this, Color.WHITE);
        }
        setToolbarBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE, true, readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.BLACK);
        mLineV.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_divider_color_dark_2) : Color.parseColor("#ededed"));
        mToolbar.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) toorbar_back_lay.getLayoutParams();
        ViewGroup.LayoutParams toolbarParams = (ViewGroup.LayoutParams) mToolbar.getLayoutParams();
        float toolbarHeight = getResources().getDimension(R.dimen.toolbar_height);

        linearParams.height = (int) (toolbarHeight + readApp.staBarHeight);
        toolbarParams.height = (int) (toolbarHeight + readApp.staBarHeight);

        toorbar_back_lay.setLayoutParams(linearParams);
        mToolbar.setLayoutParams(toolbarParams);

        img_right_share.setVisibility(View.GONE);
        img_right_share.setImageDrawable(getResources().getDrawable(R.drawable.share_img));
        loadingView.setIndicatorColor(dialogColor);
        bottom_layout.setVisibility(View.GONE);
        commentTv.setTextColor(dialogColor);
        likeTv.setTextColor(dialogColor);
        isCheckLeftCanGoBack(true);
        //返回按键
        setLeftBackListener(new BackListener() {
            @Override
            public void onBack() {
                checkWebviewBack();
            }
        });

        initCommentPresenter();
    }

    @Override
    protected void initData() {
        // The item is marked as read only when fileId is fully numeric, which avoids the
        // NumberFormatException that Integer.valueOf would throw.
        if (StringUtils.isNumeric(fileId)) {
            markReadStatus(Integer.valueOf(fileId));
        }

        //埋点
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            // The analytics base info takes the user's uid in its first slot when logged in, and
            // "" for guests. The url passed here is still empty unless the list type was 0, since
            // that URL is built below.
            final Account user = getAccountInfo();
            String newsId = "";
            if (LoginState.isLogin && user != null) {
                newsId = String.valueOf(user.getUid());
            }
            analyticsAgent = NewsAnalytics.getInstance(mContext);
            analyticsAgent.setBaseInfo(newsId, "", "", "", fileId,
                    (!StringUtils.isEmpty(url) ? url : ""),
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);

            analyticsAgent.reportComeIn();
        }
        // In dark mode the frame stays hidden until the page finishes loading, so no white page
        // flashes while it loads.
        if (readApp.isDarkMode) frameLayout.setVisibility(View.GONE);
        // List type 0 loads the internal page right away. A linked article id adds ?fileID=, so
        // appendThemeParams then uses '&'. For example, article 77 gives
        // 42_xpg.html?fileID=77&themeColor=... after the built-in base address with its trailing
        // api/ removed.
        if (activeListType == 0) {
            String articlePath = "";
            if (!StringUtils.isBlank(articleFileId)) {
                articlePath = "?fileID=" + articleFileId;
            }
            String activitesUrl = "https://h5.mediahub.example/api/".replace("api/", "");
            url = activitesUrl + "activeInfo/" + fileId + "_xpg.html" + articlePath;
            shareUrl = url;
            appendThemeParams();
            webView.addJavascriptInterface(new ActivitesDetailsActivity.JsInterface(), "activites_app");
            initActivitesListener();
            webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        frameLayout.addView(webView);
        // App cache is turned off only for a URL that lacks the host word of the built-in page
        // address. A null url, which happens for list types other than 0, leaves the settings
        // untouched.
        if (null != url && !url.contains("mediahub")) {
            webView.getSettings().setAppCacheEnabled(false);
        }
        // The web clients are attached before refreshStatus, so a page that renderDetails loads
        // later already has them.
        webView.setWebViewClient(new ActivitesWebViewClient(this, webView, mContext, getAccountInfo(), fileId));
        webView.setWebChromeClient(new WebChromeClientImpl());
        refreshStatus();
    }

    /**
     * Ties the loading spinner, the gray theme and the dark-mode reveal to page load progress.
     */
    private class WebChromeClientImpl extends BaseWebChromeClient {
        private WebChromeClientImpl() {
            super(ActivitesDetailsActivity.this);
        }

        @Override
        public void onProgressChanged(WebView webview, int i) {
            // The spinner shows only during the first 10 percent of progress.
            if (i > 10) {
                ActivitesDetailsActivity.this.loadingView.setVisibility(View.GONE);
            } else {
                ActivitesDetailsActivity.this.loadingView.setVisibility(View.VISIBLE);
            }
            // At 100 percent, the gray theme is applied to the page through script. In dark mode
            // the frame is revealed after 500 ms. This can run again on every new load of the
            // page.
            if (i == 100) {
                if (ActivitesDetailsActivity.this.themeData.themeGray == 1) {
                    ActivitesDetailsActivity.this.js2JavaDocumentOneKeyGray(ActivitesDetailsActivity.this.webView);
                }

                if (ActivitesDetailsActivity.this.readApp.isDarkMode) {
                    ActivitesDetailsActivity.this.getWindow().getDecorView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivitesDetailsActivity.this.frameLayout.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                }
            }
        }
    }


    /**
     * The leave event is reported first. The WebView is then removed and destroyed before the base
     * class tears down, and EventBus is unregistered only when this activity is registered, so an
     * unregistered instance is never passed to it.
     */
    @Override
    protected void onDestroy() {
        if (analyticsAgent != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            analyticsAgent.reportLeave();
        }
        onDestroyWebView(frameLayout, webView);
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Does nothing below API 19. API 21 and up draws the status bar in statusColor. API 19 and 20
     * make the bar translucent and tint it through SystemBarTintManager, which takes the value as
     * a resource.
     */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            //取消状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //添加Flag把状态栏设为可绘制模式
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏颜色
            window.setStatusBarColor(statusColor);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            transparencyBar(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(statusColor);
        }
    }


    /**
     * A return from the login flow retries the sign-up only when login actually succeeded, and
     * always posts user info, which itself requires a login. A return from the sign-up form
     * reloads the status. WebView timers are resumed here for each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isFromSignLoginReturn) {
            isFromSignLoginReturn = false;
            if (LoginState.isLogin) {
                onSignUpClick();
            }
            postUserInfoToHtml();
        }

        if (isFromSubmitReturn) {
            isFromSubmitReturn = false;
            refreshStatus();
        }
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }


    /**
     * API 21 and up gives a transparent status bar with the layout extending under it. API 19 and
     * 20 set the translucent-status flag instead.
     */
    @TargetApi(19)
    public static void transparencyBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Mode 0 opens the dialer with the sponsor number, which needs the user to confirm the call.
     * Any other mode cancels the sign-up. The dialog is two-thirds of the screen width, dividing
     * first: 1080 / 3 * 2 = 720. In dark mode both divider views are recolored.
     */
    private void showConfirmDialog(final int from, String content, String okStr) {
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.activites_cancle_confirm_custom_view, null);
        final TypefaceTextView tvContent = (TypefaceTextView) v.findViewById(R.id.content);
        View view1 = v.findViewById(R.id.view1);
        View view2 = v.findViewById(R.id.view2);
        final TextView tvOk = (TypefaceTextView) v.findViewById(R.id.ok);
        TextView tvCancle = (TypefaceTextView) v.findViewById(R.id.cancle);
        if (readApp.isDarkMode) {
            view1.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
            view2.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }
        tvOk.setText(okStr);
        tvContent.setText(content);
        tvOk.setTextColor(dialogColor);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.show();
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (from == 0) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + detailsBean.getInfo().getActiveSponsorOrBus());
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    //取消报名
                    cancelSignUp();
                }
                dialog.dismiss();
            }
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        int w = DensityUtils.getScreenWidth(mContext);
        dialog.getWindow().setLayout(w / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void showCloseApp() {
        showCloseAppDialog();
    }

    //更新点赞图标
    private void updateLikeIcon(boolean isPraised) {
        // A liked icon is tinted with the theme color through SRC_IN. Unlike updateCollectIcon,
        // this method leaves the isPraised flag to the caller.
        if (isPraised) {
            Drawable drawable = getResources().getDrawable(R.drawable.like_sel_btn);
            drawable.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
            likeImg.setImageDrawable(drawable);
        } else {
            likeImg.setImageDrawable(getResources().getDrawable(R.drawable.like_normal_btn));
        }

    }

    //更新收藏图标
    private void updateCollectIcon(boolean isCollected) {
        // Also writes the flag, so the icon and isCollected always agree after this call.
        if (isCollected) {
            Drawable drawable = getResources().getDrawable(R.drawable.collect_sel_btn);
            drawable.setColorFilter(dialogColor, PorterDuff.Mode.SRC_IN);
            imgCollect.setImageDrawable(drawable);
        } else {
            imgCollect.setImageDrawable(getResources().getDrawable(R.drawable.collect_normal_btn));
        }

        this.isCollected = isCollected;
    }

    //点赞
    private void togglePraise() {
        //未点过赞时才请求点赞
        if (!isPraised) {
            // There is no unlike. Once liked, a tap only shows the already-liked toast. On
            // success, the flag comes from what PraiseStore saved, and the badge shows the count
            // returned by the server even if the badge was hidden before. The tracking calls after
            // submitEvent run immediately, before the result is known.
            ActivityEventModel.getInstance().submitEvent(fileId, "10", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFail(EventResponse number) {
                    com.hjq.toast.ToastUtils.show(getResources().getString(R.string.prise_failed));
                }

                @Override
                public void onSuccess(EventResponse response) {
                    isPraised = PraiseStore.getInstance().savePraise(mContext, fileId);
                    com.hjq.toast.ToastUtils.show(getResources().getString(R.string.prise_sucess));
                    updateLikeIcon(isPraised);
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleLike(fileId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", title, shareUrl, 10);
                    if (likeTv.getVisibility() != View.VISIBLE) {
                        likeTv.setVisibility(View.VISIBLE);
                    }
                    likeTv.setText(StringUtils.formatCount(response.getCountPraise()));

                }
            });
            AnalyticsTracker.getInstance().trackArticleLike(title, columnName, fileId);
            if (analyticsAgent != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                analyticsAgent.reportPraise();
            }
        } else {
            com.hjq.toast.ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    //添加和取消收藏
    private void toggleCollect() {
        // Sends code 7 when the item is currently collected and 6 when it is not. The flag flips
        // only in onSuccess, so a failed request leaves the state and icon as they were.
        int status = isCollected ? 7 : 6;
        ActivityEventModel.getInstance().submitEvent(fileId, "10", status + "", "0", new ResultCallback<EventResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFail(EventResponse object) {
                com.hjq.toast.ToastUtils.show(getResources().getString(R.string.collect_fail));
            }

            @Override
            public void onSuccess(EventResponse objects) {
                isCollected = !isCollected;
                com.hjq.toast.ToastUtils.show(isCollected ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_cancle));
                if (isCollected) {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(true, fileId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", title, shareUrl, 10);
                } else {
                    com.galvovex.pgcm.util.AnalyticsTracker.getInstance().trackArticleCollect(false, fileId + "", column != null ? column.getColumnId() + "" : "", column != null ? column.getColumnName() : "", title, shareUrl, 10);
                }
                updateCollectIcon(isCollected);
            }
        });
        AnalyticsTracker.getInstance().trackArticleLike(title, columnName, fileId);
    }

    /**
     * 更新 报名广告的状态
     */
    private void updateSignUpButton() {
        // Returns early until details exist. Helper state 1 enables sign-up, 2 enables cancelling,
        // and any other value disables both. The button is visible only when entry is enabled and
        // the list type is not 1.
        if (detailsBean == null || detailsBean.getInfo() == null) {
            return;
        }
        int nAddSignUpState = ActivitesStatusHelper.bindSignUpState(detailsBean, this.tv_sign_up, dialogColor);
        if (nAddSignUpState == 1) {
            canSignUp = true;
            canCancelSignUp = false;
        } else if (nAddSignUpState == 2) {
            canSignUp = false;
            canCancelSignUp = true;
        } else {
            canSignUp = false;
            canCancelSignUp = false;
        }
        if (detailsBean.getInfo().getActiveIsEnter() == 1) {
            if (detailsBean.getInfo().getActiveListType() == 1) {
                tv_sign_up.setVisibility(View.GONE);
            } else {
                tv_sign_up.setVisibility(View.VISIBLE);
            }
        } else {
            tv_sign_up.setVisibility(View.GONE);
        }
    }


    /**
     * Sends the account info to the page through JsBridgeHelper, for logged-in users only.
     */
    public void postUserInfoToHtml() {
        if (LoginState.isLogin) {
            JsBridgeHelper.getInstance().postUserInfo(this, null, webView, null, false);
        }
    }

    /**
     * Registered on the page as "activites_app". Page script calls these methods off the UI
     * thread, so each one that acts posts its work to the WebView. setTopTitle,
     * checkIsHasWritePermissions and submitSuccess do nothing.
     */
    public class JsInterface {

        @JavascriptInterface
        public void setTopTitle(int isVisible, String title) {
        }

        @JavascriptInterface
        public void checkIsHasWritePermissions(String path, String name) {

        }

        @JavascriptInterface
        public void submitSuccess(boolean isOk) {

        }

        /**
         * Opens the map page through activitesListener, and does nothing if the listener has not
         * been created.
         */
        @JavascriptInterface
        public void getH5LocationMapUrl(final String url) {
            if (activitesListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        activitesListener.onOpenMapUrl(url);
                    }
                });
            }
        }

        /**
         * Forwards the address to activitesListener on the UI thread. The current listener's
         * onStartNavigation is empty.
         */
        @JavascriptInterface
        public void startNavigation(final String address) {
            if (activitesListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        activitesListener.onStartNavigation(address);
                    }
                });
            }
        }
    }

}
