/*
 * Hosts an in-app web page (invite-code, ask-column or generic article pages) in a BaseWebview
 * created in code, and bridges that page to native login, sharing, comments, praise and
 * collection. readArguments builds the page URL from the launch bundle and theme settings.
 * initViews then sets up the WebView, its JavaScript interface, URL interception and either the
 * bottom bar or the toolbar, and initData does the first load. The page calls back through the
 * "myScoreTask" interface and through intercepted URLs such as checkuserlogin and userShare, and
 * native code answers with javascript: calls such as userCodeFromClient and inviteSuccess. Login
 * results arrive through EventBus events and through the pendingLoginRedirect flag checked in
 * onResume, while pageLoaded and loadError decide whether the error layout replaces the WebView.
 */
package com.galvovex.pgcm.home.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.comment.view.CommentView;
import com.galvovex.pgcm.commit.presenter.CommitCommentPresenter;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ArticleWebViewClient;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.jifenMall.CreditHelper;
import com.galvovex.pgcm.jifenMall.MallView;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.ArticleRefreshEvent;
import com.galvovex.pgcm.newsdetail.model.CollectStore;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.politicaldetail.view.ArticleStatListener;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeInviteCodeWebViewActivity extends BaseActivity implements MallView, CommentView, ArticleStatListener {
    /**
     * The URL taken from the bundle, or the default detail URL built in readArguments, before
     * theme and device parameters are appended; the share methods only log it.
     */
    private String initialUrl;
    /**
     * The URL actually loaded by initData. readArguments and initViews append query parameters to
     * it, and onResume replaces it when a login redirect is pending.
     */
    private String url;
    // what the page asked to pick for an upload ("pic", "video", "cameraVideo"), set by WebViewBridge
    public String acceptTypeT;
    //邀请码输入值
    private String inviteCodeInput = "";
    @BindView(R.id.home_service_activity_toobar)
    RelativeLayout home_service_activity_toobar;
    @BindView(R.id.content_botom)
    LinearLayout content_botom;
    private BaseWebview webView;

    @BindView(R.id.fl_home_webview_activity)
    FrameLayout flHomeWebviewActivity;
    /**
     * Read from the bundle's isMall flag; IntentActivity sets it to true when it opens another
     * instance of this screen for the invite-code page.
     */
    private boolean isMall = false;
    /**
     * 文章新闻id
     */
    int newsId;
    /**
     * 文章标题
     */
    String newsTitle;

    /**
     * 文章类型
     */
    String articleType;
    /**
     * Epoch time in seconds, taken in initViews; onDestroy subtracts it from the end time to
     * report how long the page was viewed.
     */
    long newsViewStartTime;
    /**
     * 栏目名称
     */
    private String columnName;
    /**
     * Full column name passed to the share dialogs, the analytics calls and the
     * ArticleWebViewClient.
     */
    public String columnFullName;
    /**
     * 文章摘要
     */
    private String newsAbstract;

    private String sharePic;
    /**
     * 文章图片URL
     */
    private String leftImageUrl;
    /**
     * Tracks whether the current user has praised the article. getArticleStatCount sets it from
     * server data or the local PraiseStore, and the praise click handler checks it so an already
     * praised article is not submitted again.
     */
    private boolean isPraised = false;
    /**
     * Praise count from the bundle. getArticleStatCount adds one for a locally stored praise, and
     * priseOperator adds one when the server reply carries a zero count.
     */
    private int praiseCount = 0;
    /**
     * Created only for ask-plus pages in initViews; submitAskPlusComment uses it to hide the
     * keyboard before submitting.
     */
    private SoftInputManager inputHelper;



    protected String getColumnName() {
        return columnName;
    }

    /**
     * Any value other than "1", including null when the bundle lacks the key, is treated as a
     * non-invite page and shows the bottom bar instead of the toolbar.
     */
    private String inviteFlag = "0";//0非邀请码 1邀请码
    private int discussClosed = 0;//1 关闭所有评论
    private int countComment = 0;//评论数

    /**
     * Created lazily in onDestroy, and only when forced analytics reporting is switched on in the
     * configuration.
     */
    MaidianPresenter analyticsPresenter;

    /**
     * Reads the launch bundle and decides which URL to load. Ask and ask-plus flags replace the
     * URL with built detail addresses, an empty URL falls back to the article detail address, vote
     * pages get device and user ids, and theme parameters are appended when missing. It also
     * starts the CreditHelper presenter, which initViews later attaches to this view.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        // The configured theme colour replaces the default in themeData only when it is present;
        // otherwise the existing themeData value is kept for the URL parameters below.
        String themeColor = ReaderApplication.getInstace().configresponse.theme.themeColor;
        if (themeColor != null) {
            themeData.themeColor =
                    ReaderApplication.getInstace().configresponse.theme.themeColor;
        }
        columnName = bundle.getString("columnName");
        url = bundle.getString("url");
        initialUrl = url;
        isMall = bundle.getBoolean("isMall");
        mallPresenter = new CreditHelper(this);
        mallPresenter.start();

        newsTitle = bundle.getString("news_title");
        newsId = bundle.getInt("news_id");
        articleType = bundle.getString("article_type");
        isAsk = bundle.getInt("isAsk");
        isAskPlus = bundle.getInt("isAskPlus");

        // A non-empty magic_window_id other than the text "null" overrides news_id. It must be
        // numeric, because Integer.parseInt throws NumberFormatException on anything else.
        String magic_window_id = bundle.getString("magic_window_id");
        if (magic_window_id != null
                && !magic_window_id.equalsIgnoreCase("null")
                && magic_window_id.length() > 0) {
            newsId = Integer.parseInt(magic_window_id);
        }

        //链克随达  专栏问答页面
        if (isAsk == 1) {
            // The trailing "api/" segment is stripped from the base before the path is added, so
            // for newsId 42 the path becomes link_detail?newsid=42_demo. Setting both url and
            // initialUrl keeps them identical until parameters are appended.
            url = initialUrl = "https://portal.example/api/".replace("api/", "") + "link_detail?newsid=" + newsId + "_demo";
        } else if (isAskPlus == 1) {
            //链克随达  问答Plus页面
            url = initialUrl = "https://portal.example/api/".replace("api/", "") + "askPlusColumn?newsid=" + newsId + "_" + "demo" + (getAccountInfo() != null ? "&uid=" + getAccountInfo().getUid() : "");
        } else {
            // Only the generic branch keeps a caller-supplied URL; a null or empty one falls back
            // to the same detail address the ask branch uses.
            if (initialUrl == null || initialUrl.equals("")) {
                url = initialUrl = "https://portal.example/api/".replace("api/", "") + "link_detail?newsid=" + newsId + "_demo";
            }
        }
        // Vote topic pages receive the device id and uid from the common request parameters. The
        // separator is "&" when the URL already has a query string and "?" otherwise.
        if (url != null && url.contains("voteTopicDetail")) {
            HashMap requestParams = ApiUrls.getCommonParams();
            if (url.contains("?")) {
                url = url + "&xky_deviceid=" + requestParams.get("deviceID") + "&uid=" + requestParams.get("uid");
            } else {
                url = url + "?xky_deviceid=" + requestParams.get("deviceID") + "&uid=" + requestParams.get("uid");
            }
        }

        // Theme parameters are added only if the URL does not already carry them. substring(1)
        // drops the leading '#', so a theme colour "#E53935" is sent as themeColor=E53935.
        if (!StringUtils.isBlank(url)) {
            if (!url.contains("themeColor")) {
                url += "&themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length());
            }

            if (!url.contains("themeGray")) {
                url += "&themeGray=" + themeData.themeGray;
            }
        }

        // The remaining extras feed the share dialog, the invite flag, the comment and praise
        // counters and the push-launch back behaviour.
        newsAbstract = bundle.getString("news_abstract");
        leftImageUrl = bundle.getString("leftImageUrl");
        sharePic = bundle.getString("share_pic", "");
        inviteFlag = bundle.getString("isInviteCode");
        discussClosed = bundle.getInt("discussClosed");
        countComment = bundle.getInt("countComment");
        praiseCount = bundle.getInt("countPraise");
        columnFullName = bundle.getString("columnFullName");
        fromGetui = bundle.getBoolean("isFromGeTui", false);
        // Invite code received from the launcher; shouldOverrideUrlLoading forwards it to the
        // login flow when checkuserlogin is hit while logged out.
        inviteUserCode = bundle.getString("inviteCode");
    }

    //----------------问答
    private int isAsk;
    @BindView(R.id.img_askplus_detail_back)
    ImageView imgAskPlusDetailBack;
    @BindView(R.id.img_askplus_detail_share)
    ImageView imgAskPlusDetailShare;
    /**
     * When 1, the page is an ask-plus column: the URL is built in readArguments, initViews shows
     * the ask-plus bottom layout, and onPageFinished toggles the comment editor.
     */
    private int isAskPlus;
    @BindView(R.id.edit_askplus_detail_comment)
    EditText editAskPlusDetailComment;
    @BindView(R.id.img_askplus_detail_commit_comment)
    ImageView imgAskPlusDetailCommitComment;
    @BindView(R.id.layout_ask_plus_detail_bottom)
    View layoutAskPlusDetailBottom;
    @BindView(R.id.ll_detail_bottom)
    View llDetailBottom;

    //----------问答Plus提交评论参数
    private int askQid;
    /**
     * URL reloaded after a successful ask-plus comment. onPageFinished updates it on ask-plus
     * pages, and onResume updates it when a login redirect is pending.
     */
    private String currentUrl = null;
    private boolean fromGetui;//从个推点击进来
    private boolean pendingLoginRedirect; // 标记登录成功后需要重定向到邀请码页面

    /**
     * Single handler for all bound buttons. Most branches first ask ClickGuard.isFastClick so a
     * rapid double tap acts once, and every exit path goes through fromGetuiFinish when the screen
     * was opened from a push, otherwise through finish.
     */
    @OnClick({R.id.img_askplus_detail_back, R.id.img_askplus_detail_share, R.id.img_askplus_detail_commit_comment, R.id.lldetail_back
            , R.id.img_right_submit, R.id.img_btn_commont_viewer, R.id.img_btn_comment_publish, R.id.img_detail_praise, R.id.img_detail_praise_cancle, R.id.img_btn_detail_collect, R.id.img_btn_detail_collect_cancle, R.id.img_btn_detail_share, R.id.ll_error_page2})
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_askplus_detail_back:
                if (ClickGuard.isFastClick()) return;
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            case R.id.img_askplus_detail_share:
                if (ClickGuard.isFastClick()) return;
                shareShowAskPlus();
                break;
            case R.id.img_askplus_detail_commit_comment:
                submitAskPlusComment();
                break;
            case R.id.lldetail_back:
                if (ClickGuard.isFastClick()) return;
                // The toolbar back button walks the WebView history first and closes the screen
                // only when no earlier page is left.
                if (webView.canGoBack()) {
                    //返回上级网页
                    webView.goBack();
                } else if (!webView.canGoBack()) {
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.img_right_submit:
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            case R.id.img_btn_comment_publish:
                if (ClickGuard.isFastClick()) return;
                gotoCommentActivity(true);
                break;
            case R.id.img_btn_commont_viewer:
                if (ClickGuard.isFastClick()) return;
                gotoCommentActivity(false);
                break;
            case R.id.img_detail_praise:
                if (ClickGuard.isFastClick()) return;
                // The praise button is ignored once isPraised is set, so only the first praise is
                // submitted; the cancel button below calls priseOperator(false), which only shows
                // the already-praised message.
                if (!isPraised)
                    priseOperator(true);
                break;
            case R.id.img_detail_praise_cancle:
                if (ClickGuard.isFastClick()) return;
                priseOperator(false);
                break;
            case R.id.img_btn_detail_collect:
                if (ClickGuard.isFastClick()) return;
                collectOperator(true);
                break;
            case R.id.img_btn_detail_collect_cancle:
                if (ClickGuard.isFastClick()) return;
                collectOperator(false);
                break;
            case R.id.img_btn_detail_share:
                if (ClickGuard.isFastClick()) return;
                shareShow();
                break;
            // Retry from the error layout: both flags are cleared so the next onPageFinished can
            // set pageLoaded again, the URL is reloaded, and the WebView is shown in place of the
            // error layout.
            case R.id.ll_error_page2:
                if (ClickGuard.isFastClick()) return;
                loadError = false;
                pageLoaded = false;
                initData();
                showError(false);
                break;

        }

    }

    /**
     * 提交问答评论
     */
    private void submitAskPlusComment() {
        // Sends an ask-plus comment for the question id taken from the current page. Empty text
        // shows the no-comment toast and a missing question id shows the ask-plus error toast.
        // Without an account the comment goes out as user "-1" with the default mobile user name.
        String commentContent = editAskPlusDetailComment.getText().toString().trim();
        if (!StringUtils.isEmpty(commentContent)) {
            if (askQid > 0) {
                String userID = "-1";
                String userName = getString(R.string.base_mobile_user);
                if (getAccountInfo() != null) {
                    userID = getAccountInfo().getUid() + "";
                    userName = LoginState.getInstance().userName;
                }
                inputHelper.hideSoftInput();
                // Source type 4 marks the comment as an ask-plus comment, and articleType is
                // parsed from the bundle string. The presenter reports the outcome through
                // isCommitCommentSucess.
                HashMap map = getCommintCommentMap(askQid, newsTitle, commentContent, 4, Integer.valueOf(articleType), userID, userName);
                commitCommentPresenterIml.commitComment(map);
            } else
                ToastUtils.show(getResources().getString(R.string.askplus_error));
        } else
            ToastUtils.show(getResources().getString(R.string.no_comment));
    }

    /**
     * 分享展示
     */
    public void shareShow() {
        // Opens the share dialog for the article detail address. The share image is sharePic when
        // set, otherwise leftImageUrl.
        Logger2.debug("LinkAdnAdvShareShow", newsTitle + initialUrl);
        String share_url = getDetailUrl();
        // A missing title, including the literal text "null", falls back to the WebView's page
        // title. If that is still empty the method returns without showing a dialog.
        if (newsTitle == null || "".equals(newsTitle) || newsTitle.equalsIgnoreCase("null")) {
            newsTitle = webView.getTitle();
        }
        if (StringUtils.isEmpty(newsTitle) || StringUtils.isEmpty(share_url)) {
            return;
        }
        NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(mContext, newsTitle, -1, columnFullName,
                newsAbstract, "0", "-1",
                StringUtils.isEmpty(sharePic) ? leftImageUrl : sharePic, share_url, "" + newsId, "" + newsId, null, null);

        shareDialog.setup(this, false, 12);
        shareDialog.setShareType("4");
        shareDialog.initView();
        shareDialog.show();
    }

    /**
     * 分享展示
     */
    public void shareShowAskPlus() {
        Logger2.debug("LinkAdnAdvShareShow", newsTitle + initialUrl);
        // Ask-plus pages share the ask-plus column address on the configured base URL rather than
        // the detail address used by shareShow.
        String share_url = ServerConfig.getInstance().getBaseUrl() + "/askPlusColumn?newsid=" + newsId + "_demo";
        if (StringUtils.isEmpty(newsTitle) || StringUtils.isEmpty(share_url)) {
            return;
        }
        NewShareAlertDialogRecyclerview shareDialog = new NewShareAlertDialogRecyclerview(mContext, newsTitle, -1, columnFullName,
                newsAbstract, "0", "-1",
                StringUtils.isEmpty(sharePic) ? leftImageUrl : sharePic, share_url, "" + newsId, "" + newsId, null, null);

        shareDialog.setup(this, false, 12);
        shareDialog.setShareType("4");
        shareDialog.initView();
        shareDialog.show();
    }

    /**
     * Detail address on the configured base, e.g. newsId 42 gives
     * <base>/link_detail?newsid=42_demo. Used for sharing and for the collect analytics event.
     */
    private String getDetailUrl() {
        return ServerConfig.getInstance().getBaseUrl() + "/link_detail?newsid=" + newsId + "_demo";
    }



    protected boolean isTitleBarHidden() {
        return false;
    }


    protected boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_invite_code;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    String inviteCode;
    public String inviteUserCode;
    /**
     * Pushes the logged-in user's uid and invite code into the page through the page function
     * userCodeFromClient, then posts user info through JsBridgeHelper. It dereferences
     * getAccountInfo() directly, so callers need an account to be present.
     */
    private void loadUserInviteCode() {
        Account account = getAccountInfo();
        account.userID = "" + account.getUid();
        Logger2.debug("loadHtmlActiveAlertDialog", "loadHtmlActiveAlertDialog : " + account);
        Logger2.debug("newsdetail loadHtmlActiveAlertDialog:", account.toString());
        final int uid = account.getUid();
        inviteCode = account.inviteCode;
        // A null code or the text "null" is sent as an empty string so the page never receives the
        // word null.
        if (inviteCode == null || "null".equalsIgnoreCase(inviteCode)) {
            inviteCode = "";
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("newsdetail runOnUiThread:", inviteCode + " : " + uid);
                // The code passes through escapeJsString so characters such as quotes or
                // backslashes cannot end the single-quoted JavaScript literal; the uid is an int
                // and needs no escaping.
                webView.loadUrl("javascript: userCodeFromClient('" + uid + "','" + escapeJsString(inviteCode) + "')",
                        WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        });

        JsBridgeHelper.getInstance().postUserInfo(this, webView, null, null, false);
    }

    /**
     * Reports an invite activation result to the page and then refreshes the user code there. It
     * has the same account precondition as loadUserInviteCode.
     */
    private void loadInviteSuccess(final boolean success, final String inviteFriendCode) {
        Account account = getAccountInfo();
        account.userID = "" + account.getUid();
        Logger2.debug("loadHtmlActiveAlertDialog", "loadHtmlActiveAlertDialog : " + account);
        Logger2.debug("newsdetail loadHtmlActiveAlertDialog:", account.toString());
        final int uid = account.getUid();
        inviteCode = account.inviteCode;
        if (inviteCode == null || "null".equalsIgnoreCase(inviteCode)) {
            inviteCode = "";
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("newsdetail loadHtmlRegistActiveAlertDialog", "" + success);
                // On success the page gets the activation message and the escaped friend code; on
                // failure inviteSuccess() is called with no arguments.
                if (success)
                    webView.loadUrl("javascript: inviteSuccess('\"邀请码激活成功 \"','" + escapeJsString(inviteFriendCode) + "')",
                            WebViewUtils.getRefererHeaders(webView.getUrl()));
                else
                    webView.loadUrl("javascript: inviteSuccess()",
                            WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        });

        // Posted after the inviteSuccess call, so runOnUiThread runs the two scripts in that order
        // whether the caller is on the UI thread or not.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("newsdetail runOnUiThread:", inviteCode + " : " + uid);
                webView.loadUrl("javascript: userCodeFromClient('" + uid + "','" + escapeJsString(inviteCode) + "')",
                        WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        });

        JsBridgeHelper.getInstance().postUserInfo(this, webView, null, null, false);
    }


    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x80 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                // %04x writes the char code as four lowercase hex digits, which covers every Java
                // char (0 to 0xffff).
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }


    /**
     * Builds the screen after readArguments. It applies comment visibility and theme colours,
     * appends the theme and dark-mode parameters to url, creates and configures the WebView with
     * its JavaScript interface and clients, then adds it to the layout; initData performs the
     * load. EventBus registration here also delivers any sticky login or redirect events that were
     * posted earlier.
     */
    @Override
    protected void initViews() {
        // A global close-all-comments setting overrides the bundle's discussClosed value.
        if (checkCloseAllComment()) {
            discussClosed = 1;
        }
        newsViewStartTime = System.currentTimeMillis() / 1000;
        // Paired with onDestroy, which sets the flag back to false.
        readApp.isOpenWebView = true;
        mallPresenter.attachView(this);

        //标题颜色设置，配置自定义标题颜色功能开放后，此处需放开给配置文件使用
        int colorTitle = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
        // When the configured toolbar background is white, the title is drawn in dialogColor;
        // otherwise it keeps its layout colour.
        if (colorTitle == getResources().getColor(R.color.white)) {
            ((TextView) findViewById(R.id.tv_home_title)).setTextColor(dialogColor);
        }
        // Adds theme colour, grey mode and dark mode as query parameters, choosing "?" or "&" by
        // whether url already has a query; themeDark is 1 in dark mode and 0 otherwise.
        if (url.contains("?")) {
            url += "&themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length())
                    + "&themeGray=" + themeData.themeGray + "&themeDark=" + (readApp.isDarkMode ? 1 : 0);
        } else {
            url += "?themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length())
                    + "&themeGray=" + themeData.themeGray + "&themeDark=" + (readApp.isDarkMode ? 1 : 0);
        }
        currentUrl = url;
        Logger2.debug("HomeInviteCodeWebViewActivity ", "" + initialUrl);
        Logger2.debug("HomeInviteCodeWebViewActivity ", "m_url:" + url);

        if (DeviceUtils.isLollipopOrAbove()) {
            //5.0 这套风格全屏显示 内容扩充到了status bar上方
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //5.0 以上版本的actionbar处于status bar的下方 此时我需要actionbar 全屏显示
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //由窗口绘制系统栏背景
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        com.galvovex.pgcm.util.StatusBarUtils2.setImmersive(this);

        // Invite pages show the toolbar and hide the article bottom bar; every other page does the
        // reverse.
        if ("1".equalsIgnoreCase(inviteFlag)) {
            //邀请码
            content_botom.setVisibility(View.GONE);
            home_service_activity_toobar.setVisibility(View.VISIBLE);
        } else {
            content_botom.setVisibility(View.VISIBLE);
            home_service_activity_toobar.setVisibility(View.GONE);
        }

        // INVISIBLE hides the comment button and count while keeping their space. When comments
        // are open, the count is shown only if the config value isShowDiscussCount is exactly "1".
        if (discussClosed == 1) {
            commontBtn.setVisibility(View.INVISIBLE);
            commentNumTV.setVisibility(View.INVISIBLE);
        } else {
            commontBtn.setVisibility(View.VISIBLE);
            boolean isShowDiscussNumberSet = "1".equals(readApp.configBean.DetailsSetting.isShowDiscussCount);
            if (isShowDiscussNumberSet) {
                commentNumTV.setVisibility(View.VISIBLE);
            } else {
                commentNumTV.setVisibility(View.GONE);
            }
        }
        imgRightSubmit.setVisibility(View.VISIBLE);
        imgRightSubmit.setImageDrawable(BitmapUtils.tintDrawable(getResources().
                        getDrawable(R.drawable.icon_close),
                ColorStateList.valueOf(iconColor)));
        //-------问答-----------
        if (isAsk == 1) {
            if (llDetailBottom != null)
                llDetailBottom.setVisibility(View.VISIBLE);
            if (layoutAskPlusDetailBottom != null)
                layoutAskPlusDetailBottom.setVisibility(View.GONE);
        } else if (isAskPlus == 1) {
            if (llDetailBottom != null)
                llDetailBottom.setVisibility(View.GONE);
            if (layoutAskPlusDetailBottom != null)
                layoutAskPlusDetailBottom.setVisibility(View.VISIBLE);

            // On ask-plus pages the comment editor starts hidden; onPageFinished shows it once the
            // user has navigated into a question page.
            if (editAskPlusDetailComment != null) {
                editAskPlusDetailComment.setVisibility(View.INVISIBLE);
            }
            // The comment presenter is created only on ask-plus pages, which are the only pages
            // whose commit button calls submitAskPlusComment.
            commitCommentPresenterIml = new CommitCommentPresenter(this, this);
            imgAskPlusDetailCommitComment.setVisibility(View.GONE);
            imgAskPlusDetailShare.setVisibility(View.VISIBLE);
            inputHelper = SoftInputManager.from(editAskPlusDetailComment);
        } else {
            if (llDetailBottom != null)
                llDetailBottom.setVisibility(View.VISIBLE);
            if (layoutAskPlusDetailBottom != null)
                layoutAskPlusDetailBottom.setVisibility(View.GONE);
        }

        // The check avoids registering twice, for example if initViews runs again on the same
        // instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // The WebView is built in code rather than from the layout, so every setting below must be
        // applied before flHomeWebviewActivity.addView and before initData loads the URL.
        webView = new BaseWebview(mContext);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(
                    android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);

        //开发调试开关
        if (DeviceUtils.isKitKatOrAbove()
                && (0 != (getApplicationInfo().flags &= ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        if (DeviceUtils.isLollipopOrAbove()) {
            webView.getSettings().setMixedContentMode(0);
        }

        //关闭密码保存提醒功能
        webView.getSettings().setSavePassword(false);
        //WebView加载web资源
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");

        // Exposes an object named "myScoreTask" to page scripts. getInvitationCode stores the code
        // the user typed, which onResume later appends to the redirect URL; openPage routes native
        // navigation requests.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getInvitationCode(String code) {
                inviteCodeInput = code;
            }

            @JavascriptInterface
            public void openPage(int type, String model) {
                String typeString = "==================>" + type;

                // Routing by type: 60, 70 and 80 open the invite-code page, 90 the credit mall,
                // 120 the tip-off page, 140 a custom app link, 1 posts a refresh event, 161 opens
                // the e-paper, and any other value opens the home activity.
                if (type == 60 || type == 70 || type == 80) {
                    //进入邀请码页面
                    IntentActivity();
                } else if (type == 90) {
                    //进入积分页面
                    openCreditMall();
                } else if (type == 120) {
                    //进入爆料页面
                    openBaoLiao();
                } else if (type == 140) {
                    //自定义功能js交互
                    StringUtils.openAppLink("home_custom", HomeInviteCodeWebViewActivity.this, true, null);
                } else if (type == 1) {
                    // 新开启页面刷新H5页面
                    EventBus.getDefault().post(new EventMessages.RefreshEvent("refresh", 1));
                } else if (type == 161) {
                    // For type 161 a blank model gives a null list; otherwise the model is parsed
                    // into paper beans. This screen finishes after handing off to the e-paper.
                    ArrayList showModel = null;
                    if (!StringUtils.isBlank(model)) {
                        showModel = (ArrayList) NewColumn.showPaperBean.arrayListFromData(model);
                    }
                    //跳转电子报
                    ArticleDigitalHelper helper = new ArticleDigitalHelper(mContext);
                    helper.openPaper("0", showModel);
                    finish();
                } else {
                    //跳转到主页
                    Intent intent = new Intent(HomeInviteCodeWebViewActivity.this, readApp.userNewHome ? HomeActivityNew.class : HomeActivity.class);
                    // The home screen class depends on readApp.userNewHome.
                    startActivity(intent);
                }
            }
        }, "myScoreTask");


        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setDisplayZoomControls(false);//隐藏缩放按钮
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);//显示全部内容

        // File and content URLs are readable, but file pages may not read other file URLs or any
        // other origin. The dark-mode branch below switches both of those off-origin permissions
        // on.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);

        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //开启 database storage API 功能
        webView.getSettings().setDatabaseEnabled(true);
        //开启 Application Caches 功能
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        // The application cache lives under the app's private files directory in a webcache
        // folder.
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);

        //优化 webView
        //增加H5 localStorage缓存支持
        settings.setDomStorageEnabled(true);
        webView.setScrollbarFadingEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSaveFormData(true);
        String userAgent = settings.getUserAgentString();
        settings.setUserAgentString(userAgent + " xkyApp");
        settings.setUserAgentString(WebViewUtils.getUserAgent());

        // In dark mode the WebView background is also set to the dark item colour so no light
        // frame shows before the page paints.
        if (readApp.isDarkMode) {
            //开启白天夜间逻辑
            settings.setAllowFileAccessFromFileURLs(true);
            settings.setAllowUniversalAccessFromFileURLs(true);
            webView.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));//修改WebView背景色
        }

        // When the WebView scans a QR code, the code is resolved through ScanQrUrlData, and the
        // returned JSON is turned into a list of choices.
        webView.setReturnScanQrCodeData(new BaseWebview.ScanQrCallback() {

            public void onScanQrResult(final String qrcode, final String prefix) {
                ScanQrUrlData("demo", qrcode, prefix, new ResultCallback<String>() {
                    @Override
                    public void onFail(String errorString) {
                        Logger2.debug("qrcode", "onFail：" + errorString);
                    }

                    @Override
                    public void onSuccess(String response) {
                        List<QRCodeBean.ListBean> mList = getScanQrJson2Str(response);
                        // An empty or unparsable result ends the flow without any dialog.
                        if (mList == null || mList.size() <= 0) {
                            return;
                        }

                        showScanDialog(mContext, mList, new ScanResultCallback() {
                            @Override
                            public void onScanResult(String data) {
                                Logger2.debug("qrcode", "ScanQrResult data:" + data);
                                // The chosen entry is opened as a new web page with an empty title
                                // and sharing turned off.
                                if (!StringUtils.isEmpty(data)) {
                                    Bundle mBundler = new Bundle();

                                    mBundler.putString("url", data);
                                    mBundler.putString("title", "");
                                    mBundler.putBoolean("isShowShare", false);
                                    ColumnNavigator.openWebPage(mContext, mBundler);
                                }
                            }
                        });
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        });

        // The client gets the same share image rule as shareShow (sharePic first, then
        // leftImageUrl) together with the news id and column name. Its overrides below handle
        // ask-plus controls, the progress bar, error tracking and URL interception.
        webView.setWebViewClient( new ArticleWebViewClient(!StringUtils.isEmpty(sharePic) ? sharePic : leftImageUrl, null, "", "" + newsId, "0", columnFullName,
                ReaderApplication.getInstace().getApplicationContext(), this) {

            public void onPageFinished(WebView view, String url) {
                Logger2.debug("onPageFinished11111111111", url);

                // On ask-plus pages, having back history means a question page is open. The editor
                // and commit button are then shown and the question id is taken from the URL; on
                // the column root they are hidden and askQid is reset to 0.
                if (isAskPlus == 1) {
                    if (webView.canGoBack()) {
                        editAskPlusDetailComment.setVisibility(View.VISIBLE);
                        imgAskPlusDetailCommitComment.setVisibility(View.VISIBLE);
                        imgAskPlusDetailShare.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(url) && url.contains("askPlusColumnInfo?")) {
                            // Everything after "qid=" is parsed. For askPlusColumnInfo?qid=42 this
                            // gives 42, while askPlusColumnInfo?qid=42&x=1 fails to parse and
                            // falls back to 0, which makes submitAskPlusComment show the ask-plus
                            // error.
                            String qid = url.substring(url.indexOf("qid=") + 4, url.length());
                            if (!StringUtils.isEmpty(qid)) {
                                try {
                                    askQid = Integer.valueOf(qid);
                                } catch (Exception e) {
                                    askQid = 0;
                                }
                            }
                        } else
                            askQid = 0;
                    } else {
                        askQid = 0;
                        editAskPlusDetailComment.setVisibility(View.INVISIBLE);
                        imgAskPlusDetailCommitComment.setVisibility(View.GONE);
                        imgAskPlusDetailShare.setVisibility(View.VISIBLE);
                    }
                    currentUrl = url;
                    Logger2.info(HomeInviteCodeWebViewActivity.TAG, HomeInviteCodeWebViewActivity.TAG + "-qid:" + askQid);
                }
                // pageLoaded becomes true only if no error was reported before the first finish,
                // and then stays true until the retry button clears it. A failed first load
                // therefore keeps the error layout visible on every later finish.
                if (!pageLoaded && !loadError) {
                    pageLoaded = true;
                }
                if (pageLoaded) {
                    showError(false);
                } else {
                    showError(true);
                }
            }


            public void onPageStarted(WebView view, String url, Bitmap bitmap) {
                // The progress bar is tinted grey in grey mode and with the theme colour
                // otherwise; Color.parseColor needs themeColor in a form such as "#RRGGBB".
                if (themeData.themeGray == 1) {
                    contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
                } else {
                    contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
                }

                contentInitProgressbar.setVisibility(View.VISIBLE);
            }


            // Marks the load as failed so the following onPageFinished shows the error layout.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.info(HomeInviteCodeWebViewActivity.TAG, "-onReceivedError-");
                loadError = true;
            }


            // Intercepts every navigation and returns true each time, so the WebView never
            // navigates on its own. checkuserlogin and userShare are handled natively; any other
            // URL is loaded here with a Referer header built from the current page.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                Logger2.debug("shouldOverrideUrlLoading11111111111", url);
                // The scheme check is case-insensitive because the URL is lower-cased first.
                if (url.toLowerCase().startsWith("checkuserlogin")) {
                    // Login checks are honoured only when the current page is a local site page or
                    // an app link; on any other page the request is swallowed.
                    if (!StringUtils.isLocalUrl(webView.getUrl()) && !StringUtils.isAppLink(webView.getUrl())) {
                        return true; //只为本站及商城页面校验登录
                    }
                    // When logged in, the page just receives the user's invite code. When logged
                    // out, pendingLoginRedirect tells onResume to reload the invite URL after
                    // login.
                    if (LoginState.isLogin && getAccountInfo() != null) {
                        // 已登录，刷新邀请码数据
                        loadUserInviteCode();
                        return true;
                    } else {
                        // 未登录，标记需要在登录成功后重定向到带邀请码的页面
                        pendingLoginRedirect = true;
                        // The launch invite code, when present, is passed to the login flow;
                        // isdetail marks the login as started from a detail page.
                        Bundle bundle = new Bundle();
                        if (inviteUserCode != null && !inviteUserCode.equals("")) {
                            bundle.putString("inviteCode", inviteUserCode);
                        }
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(HomeInviteCodeWebViewActivity.this, HomeInviteCodeWebViewActivity.this.mContext, bundle);
                        ToastUtils.show(HomeInviteCodeWebViewActivity.this.mContext.getResources().getString(R.string.please_login));
                    }
                    return true;
                } else if (url.contains("userShare")) {
                    // A userShare URL carries type, code and imgUrl as query parameters; missing
                    // keys come back from MapUtils as whatever it returns for an absent key.
                    HashMap<String, String> map = StringUtils.parseUrlParams(url);
                    String type = MapUtils.getString(map, "type");
                    String code = MapUtils.getString(map, "code");
                    String inviteImgUrl = MapUtils.getString(map, "imgUrl");

                    // 保存邀请码到用户信息
                    Account account = getAccountInfo();
                    // The shared invite code is stored in the saved account JSON before sharing,
                    // so later calls to loadUserInviteCode and onResume read it.
                    if (account != null) {
                        account.inviteCode = code;
                        updateAccountInfo(new Gson().toJson(account));
                    }

                    Logger2.debug("contains-inviteImgUrl", inviteImgUrl);
                    Logger2.debug("contains", url + type);
                    // A blank type, or the text "null", shares nothing but still returns true.
                    if (type == null || "".equals(type) || type.equalsIgnoreCase("null")) {

                    } else {
                        //type:1微信朋友圈，2微信好友，3，新浪微博微信，4QQ空间，5，QQ，6，系统邮箱，7，短信发送，8复制到粘贴板
                        String helloShare = ReaderApplication.getInstace().getResources().getString(R.string.share_code_desc);
                        String shareText = "邀请码为【" + code + "】，与好友一起下载应用，共享积分赢大礼。";
                        String shareTitle = "【晨光资讯】邀请你一起加入哦，邀请码为【" + code + "】";
                        // The share link carries the invite code as its code parameter; the share
                        // text and title embed the same code.
                        String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/invitecode_share?code=" + code + "&sid=demo&sc=demo&app=1";

                        ShareHelper shareHelper = ShareHelper.getInstance(HomeInviteCodeWebViewActivity.this.mContext);
                        shareHelper.setShareInfo(shareTitle, newsId + "", "0", "3");
                        shareHelper.setAuthResult(true, "");
                        // Types 1 to 7 hand the same text, title, image and link to a different
                        // share platform object; type 8 copies the link to the clipboard; any
                        // other value does nothing.
                        switch (type) {
                            case "1":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new WechatMoments(), newsId + "", null);

                                break;
                            case "2":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new Wechat(), newsId + "", null);

                                break;
                            case "3":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new SinaWeibo(), newsId + "", null);

                                break;
                            case "4":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new QZone(), newsId + "", null);

                                break;
                            case "5":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new QQ(), newsId + "", null);

                                break;
                            case "6":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new Email(), newsId + "", null);

                                break;
                            case "7":
                                shareHelper.shareNews(shareText, shareTitle, inviteImgUrl, "", shareUrl, new ShortMessage(), newsId + "", null);

                                break;
                            case "8":
                                // Only the share link is copied, not the share text, followed by a
                                // copied confirmation toast.
                                ClipboardManager cm = (ClipboardManager) HomeInviteCodeWebViewActivity.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 将文本内容放到系统剪贴板里。
                                cm.setPrimaryClip(ClipData.newPlainText("晨光资讯", shareUrl));
                                ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_already_copy));
                                break;
                        }
                    }
                    return true;
                } else {
                    // Ordinary links stay inside this WebView instead of opening an external
                    // browser.
                    webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    return true;
                }
            }
        });

        // The chrome client drives the progress bar, applies grey mode when loading completes, and
        // sets the screen title from the page.
        webView.setWebChromeClient(new HomeInviteCodeWebViewActivity.ProgressWebChromeClient());

        // Attaching the configured WebView makes it visible; showError later swaps this container
        // with the error layout.
        flHomeWebviewActivity.addView(webView);
        ImageView back = (ImageView) findViewById(R.id.title_imgbtn_back);
        back.setImageDrawable(BitmapUtils.tintDrawable(getResources().
                        getDrawable(R.drawable.new_title_imagebtn_back),
                ColorStateList.valueOf(iconColor)));

        // The back icon is tinted dialogColor when the configured old toolbar background equals
        // the new toolbar icon background, otherwise iconColor, so the icon stays visible against
        // the bar.
        back.setImageDrawable(BitmapUtils.tintDrawable(getResources().
                        getDrawable(R.drawable.new_title_imagebtn_back),
                ColorStateList.valueOf(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)
                        == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_icon_bg) ? dialogColor : iconColor)));

        //点击返回退出该页面
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the toolbar back button: go back through web history, and close the
                // screen only when none is left.
                if (webView.canGoBack()) {
                    //返回上级网页
                    webView.goBack();
                } else {
                    //退出该界面
                    if (fromGetui) {
                        fromGetuiFinish();
                    } else {
                        finish();
                    }
                }
            }
        });

        // Bottom-bar counts use dialogColor so they match the tinted icons below.
        commentNumTV.setTextColor(dialogColor);
        praiseNumTV.setTextColor(dialogColor);

        // Each icon becomes a selector with the untinted drawable as its first state and a
        // dialogColor-tinted bitmap copy for the other three.
        Drawable drawableChat = getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal);
        Bitmap originChat = BitmapUtils.drawableToBitmap(drawableChat);
        Bitmap mapChat = BitmapUtils.tintBitmap(originChat, dialogColor);
        BitmapDrawable drawableChat1 = new BitmapDrawable(mapChat);
        commontBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_comment_see_nomal), drawableChat1, drawableChat1, drawableChat1));

        Drawable drawableShare = getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal);
        Bitmap originShare = BitmapUtils.drawableToBitmap(drawableShare);
        Bitmap mapShare = BitmapUtils.tintBitmap(originShare, dialogColor);
        BitmapDrawable drawableShare1 = new BitmapDrawable(mapShare);
        shareBtn.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.drawable.ic_img_detail_bottom_share_nomal), drawableShare1, drawableShare1, drawableShare1));
    }

    //页面已加载
    private boolean pageLoaded = false;
    //加载H5错误
    private boolean loadError = false;

    /**
     * First load of the page, also called again by the retry button. A positive comment count from
     * the bundle is shown before any server statistics arrive.
     */
    @Override
    protected void initData() {
        if (countComment > 0) {
            commentNumTV.setText(countComment + "");
        }
        webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showError(String msg) {

    }

    public void showException(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Clears the open-WebView flag, reports the view duration when forced analytics reporting is
     * on, destroys the WebView, then unregisters from EventBus and detaches the mall presenter.
     */
    @Override
    protected void onDestroy() {
        readApp.isOpenWebView = false;
        if (!ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
        } else {
            if (analyticsPresenter == null) {
                analyticsPresenter = new MaidianPresenter();
            }
            long newsViewEndTime = System.currentTimeMillis() / 1000;
            // Times are in seconds, so a start of 1000 and an end of 1075 report
            // news_view_duration as "75" together with the news id.
            analyticsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + newsId + "\",\"news_view_start\":\"" + newsViewStartTime + "\",\"news_view_duration_end\":\"" + newsViewEndTime + "\",\"news_view_duration\":\"" + (newsViewEndTime - newsViewStartTime) + "\"}");
        }
        // The WebView is torn down through its container before super.onDestroy runs.
        onDestroyWebView(flHomeWebviewActivity, webView);
        super.onDestroy();
        commitDataBackAnalysis(columnFullName, "" + newsId);
        //unregister the EventBus
        EventBus.getDefault().unregister(this);

        if (mallPresenter != null) {
            mallPresenter.detachView();
        }
    }

    @Override
    public void leftMoveEvent() {
        // 左滑
    }

    /**
     * A right swipe closes the screen, using fromGetuiFinish when it was opened from a push.
     */
    @Override
    public void rightMoveEvent() {
        // 右滑
        if (fromGetui) {
            fromGetuiFinish();
        } else {
            finish();
        }
    }

    /**
     * A push-launched screen consumes Back and finishes through fromGetuiFinish. Otherwise Back
     * finishes only when the WebView has no history. Returning false leaves the key to default
     * handling in both the history and the finish case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fromGetui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && !webView.canGoBack()) {
            finish();
        }
        return false;
    }

    @Override
    public boolean canBackFinish() {
        // 下一个页面不设此返回值
        return false;
    }


    /**
     * After returning from the login screen with a pending redirect, the invite page is rebuilt
     * from the stored account and loaded; otherwise the page's InitGetData function is called so
     * it can refresh login-dependent data.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 登录成功后如果需要重定向，使用当前的邀请码重新加载页面
        if (pendingLoginRedirect && LoginState.isLogin && getAccountInfo() != null) {
            Account account = getAccountInfo();
            String newInviteCode = account.inviteCode;
            int inviteNum = account.getInviteNum();

            // 邀请码输入值为空时使用已存储的邀请码
            if (StringUtils.isBlank(inviteCodeInput)) {
                // If the page never reported a typed code, the application's stored invite code is
                // used instead.
                inviteCodeInput = readApp.inviteCode;
            }
            // The invite URL comes from the account's code and invite count, and the typed code is
            // appended as an inviteCode parameter, e.g. "&inviteCode=AB12" for input AB12.
            String newUrl = ApiUrls.inviteCodeUrl(newInviteCode, inviteNum) + "&inviteCode=" + inviteCodeInput;
            url = newUrl;
            currentUrl = newUrl;
            webView.loadUrl(newUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
        } else {
            // 网页登录回传数据 Hybrid技术
            if (webView != null) {
                webView.loadUrl("javascript:InitGetData()");
            }
        }
        webView.onResume();
        webView.resumeTimers();
    }

    /**
     * Shows the indeterminate progress bar until progress reaches 100 and takes the screen title
     * from the page.
     */
    private class ProgressWebChromeClient extends WebChromeClient {
        public ProgressWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Grey mode tints the bar grey and mode 0 uses the theme colour; any other themeGray
            // value leaves the tint unchanged.
            if (themeData.themeGray == 1) {
                contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(getResources().getColor(R.color.one_key_grey)));
            } else if (themeData.themeGray == 0) {
                contentInitProgressbar.setSupportIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(themeData.themeColor)));
            }
            // At 100 the bar is hidden and, in grey mode, the page is switched to greyscale
            // through js2JavaDocumentOneKeyGray.
            if (newProgress == 100) {
                contentInitProgressbar.setVisibility(View.GONE);
                if (themeData.themeGray == 1) js2JavaDocumentOneKeyGray(view);
            } else {
                contentInitProgressbar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles that are blank or contain "http" are ignored, so a bare URL shown as the page
            // title never replaces the screen title.
            if (!StringUtils.isBlank(title) && !title.contains("http"))
                setTitle(title);
        }
    }

    @BindView(R.id.content_init_progressbar)
    MaterialProgressBar contentInitProgressbar;
    @BindView(R.id.tv_detail_comment_num)
    public TypefaceTextView commentNumTV;
    @BindView(R.id.tv_detail_praise_num)
    public TypefaceTextView praiseNumTV;

    @BindView(R.id.img_detail_praise)
    public ImageButton praiseBtn;
    @BindView(R.id.img_detail_praise_cancle)
    public ImageButton praiseCancleBtn;

    @BindView(R.id.img_btn_comment_publish)
    public ImageButton commontBtn;

    @BindView(R.id.img_btn_detail_share)
    public ImageButton shareBtn;

    @BindView(R.id.img_btn_detail_collect)
    public ImageButton collectBtn;
    @BindView(R.id.img_btn_detail_collect_cancle)
    public ImageButton collectCancleBtn;

    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;

    /**
     * Applies server statistics to the bottom bar. The local PraiseStore can mark the article as
     * praised and raise praiseCount by one. For logged-out users, the collect state comes from the
     * local CollectStore instead of the server value.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean data) {

        if (data != null) {
            commentNumTV.setText(String.valueOf(data.getCountDiscuss()));
            praiseNumTV.setText(String.valueOf(data.getCountPraise()));
            isPraised = data.getIsPraise() == 1;
            showCollectBtn(data.getIsCollect() == 1);
            if (PraiseStore.getInstance().isPraised(newsId + "")) {
                isPraised = true;
                if (praiseCount == 0)
                    praiseCount = 1;
                else
                    praiseCount += 1;
            }

            showPriseBtn(isPraised);
            if (!LoginState.isLogin) {
                showCollectBtn(CollectStore.getInstance().isCollected(newsId
                        + ""));
            }
        }

    }

    /**
     * Exactly one of the collect and cancel buttons is visible; the cancel button gets the pressed
     * icon tinted with dialogColor.
     */
    public void showCollectBtn(boolean choosed) {
        collectBtn.setVisibility(choosed ? View.GONE : View.VISIBLE);
        collectCancleBtn.setVisibility(choosed ? View.VISIBLE : View.GONE);
        //标记图片颜色
        Drawable drawableShare = getResources().getDrawable(R.drawable.ic_img_detail_bottom_collect_press);
        Bitmap originShare = BitmapUtils.drawableToBitmap(drawableShare);
        Bitmap mapShare = BitmapUtils.tintBitmap(originShare, dialogColor);
        BitmapDrawable drawableShare1 = new BitmapDrawable(mapShare);
        collectCancleBtn.setBackgroundDrawable(drawableShare1);
    }

    /**
     * Same toggle for praise: the praised state shows the cancel button with the tinted pressed
     * icon.
     */
    public void showPriseBtn(boolean choosed) {
        praiseBtn.setVisibility(choosed ? View.GONE : View.VISIBLE);
        praiseCancleBtn.setVisibility(choosed ? View.VISIBLE : View.GONE);
        //标记图片颜色
        Drawable drawableShare = getResources().getDrawable(R.drawable.ic_img_detail_bottom_dianzan_press);
        Bitmap originShare = BitmapUtils.drawableToBitmap(drawableShare);
        Bitmap mapShare = BitmapUtils.tintBitmap(originShare, dialogColor);
        BitmapDrawable drawableShare1 = new BitmapDrawable(mapShare);
        praiseCancleBtn.setBackgroundDrawable(drawableShare1);
    }

    /**
     * 创建评论参数Map
     *
     * @param rootID       评论所属的id
     * @param topic        文章标题
     * @param content      评论内容
     * @param sourceType   评论来源类型
     * @param articleType  文章类型
     * @param userID       用户id，没有传-1
     * @param nickName     用户昵称
     */
    public HashMap getCommintCommentMap(int rootID, String topic, String content, int sourceType, int articleType, String userID, String nickName) {
        // Builds the parameter map for a comment submission with string values. userID is "-1" for
        // anonymous users, and the topic goes through StringUtils.formatTopic first.
        HashMap map = new HashMap<>();
        map.put("sid", "demo");
        map.put("rootID", rootID + "");
        map.put("sourceType", sourceType + "");
        map.put("articleType", articleType + "");
        map.put("topic", StringUtils.formatTopic(topic));
        map.put("content", content);
        map.put("userID", userID);
        map.put("userName", nickName);
        return map;
    }

    /**
     * Comments require login unless the config allows anonymous comments. A logged-in account with
     * uType above 0 and no mobile number is sent to phone binding first when binding is mandatory.
     */
    public void gotoCommentActivity(boolean isInput) {
        Intent intent = new Intent();
        if (LoginState.isLogin || readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle mbundle = new Bundle();
                mbundle.putBoolean("isBingPhone", true);
                mbundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, mbundle, true);
                return;
            }
            intent.setClass(mContext, CommentActivity.class);
            Bundle mBundler = new Bundle();
            mBundler.putBoolean("isInput", isInput);
            mBundler.putInt("newsid", newsId);
            mBundler.putString("topic", newsTitle);
            mBundler.putInt("sourceType", 0);
            // A non-numeric articleType is skipped, so CommentActivity receives no articleType
            // extra in that case.
            try {
                mBundler.putInt("articleType", Integer.parseInt(articleType));
            } catch (Exception e) {
            }
            intent.putExtras(mBundler);
            startActivity(intent);
        } else {
            ToastUtils.show(mContext.getResources().getString(R.string.please_login));
            new OneKeyLoginHelper(this, mContext, null);
        }
    }


    /**
     * Flag "6" submits a collect and "7" a cancel; logged-out users are sent to the login flow
     * instead.
     */
    public void collectOperator(boolean operaIsCollect) {
        if (LoginState.isLogin) {
            if (operaIsCollect) {
                collectArticle("6");
            } else {
                collectArticle("7");
            }
        } else {
            new OneKeyLoginHelper(this, mContext, null);
        }
    }

    /**
     * Only true submits a praise event (type "2") for this article; false just shows the
     * already-praised toast, since un-praising is not offered.
     */
    public void priseOperator(boolean pirse) {

        if (pirse) {
            ActivityEventModel.getInstance().submitEvent("" + newsId, "0", "2", "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse eventResponse) {
                    if (eventResponse != null && eventResponse.isSuccess()) {
                        showPriseBtn(true);
                        ToastUtils.show(getResources().getString(R.string.prise_sucess));

                        // A reply count of 0 is replaced by the local count plus one, so
                        // praiseCount 5 displays as formatCount(6). Errors fall through to onFail,
                        // which leaves the display unchanged.
                        int count = 0;
                        try {
                            count = eventResponse.getCountPraise();
                            if (count == 0) {
                                count = praiseCount + 1;
                            }
                            praiseNumTV.setText(StringUtils.formatCount(count));
                            AnalyticsTracker.getInstance().trackArticleLike(newsTitle, columnFullName, "" + newsId);
                        } catch (Exception e) {
                            onFail(null);
                        }
                    } else {
                        onFail(null);
                    }
                }

                @Override
                public void onFail(EventResponse response) {

                }

                @Override
                public void onStart() {

                }
            });
        } else {
            ToastUtils.show(getResources().getString(R.string.had_prise));
        }
    }

    /**
     * 链克随达  文章收藏
     */
    private void collectArticle(String flag) {
        // Submits a collect event with the given flag. A successful reply to "6" shows the
        // collected state and records an analytics event. A reply to "7" always shows the
        // uncollected state, whether or not the server reports success.
        if (LoginState.isLogin) {
            ActivityEventModel.getInstance().submitEvent("" + newsId, "0", flag, "0", new ResultCallback<EventResponse>() {
                @Override
                public void onSuccess(EventResponse eventResponse) {
                    boolean isSuccess = eventResponse.isSuccess();
                    if ("6".equalsIgnoreCase(flag)) {
                        showCollectBtn(isSuccess);
                        AnalyticsTracker.getInstance().trackArticleCollected(newsTitle, columnFullName, getDetailUrl(), newsId + "");
                        ToastUtils.show(isSuccess ? getResources().getString(R.string.collect_success)
                                : getResources().getString(R.string.collect_fail));
                    } else if ("7".equalsIgnoreCase(flag)) {
                        showCollectBtn(false);
                        ToastUtils.show(getResources().getString(R.string.collect_cancle));
                    }

                }

                @Override
                public void onFail(EventResponse response) {
                    ToastUtils.show(getResources().getString(R.string.collect_fail));
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            new OneKeyLoginHelper(this, mContext, null);
        }
    }

    /**
     * Swaps the WebView container and the error layout. In grey mode the error image is fully
     * desaturated through a colour matrix with saturation 0.
     */
    public void showError(boolean isShow) {
        if (isShow) {
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ColorMatrix colorMat = new ColorMatrix();
                colorMat.setSaturation(0);
                ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMat);
                errorIv.setColorFilter(colorFilter);
            }
            flHomeWebviewActivity.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flHomeWebviewActivity.setVisibility(View.VISIBLE);
        }
    }

    @BindView(R.id.ll_error_page2)
    LinearLayout layoutError;
    @BindView(R.id.iv_error_page)
    ImageView errorIv;


    public CommitCommentPresenter commitCommentPresenterIml;

    /**
     * After a successful ask-plus comment, currentUrl is reloaded so the new comment appears and
     * the editor is cleared. needAudit 1 picks the no-audit success message; any other value keeps
     * the default message.
     */
    @Override
    public void isCommitCommentSucess(String errorString, String userName, boolean data, int needAudit) {
        if (data) {
            int resId = R.string.commit_success;
            if (needAudit != -1) {
                if (needAudit == 1) {
                    resId = R.string.commit_success_noAudit;
                }
            }
            //评论成功后重新加载当前页面
            ToastUtils.show(getResources().getString(resId));
            webView.loadUrl(currentUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
            editAskPlusDetailComment.setText("");
        }
    }


    private CreditHelper mallPresenter;

    public void getMalllUrlInfo() {
    }

    /**
     * Opens the credit mall activity with the given URL; an empty URL is ignored.
     */
    public void getHomeMallUrl(String url) {
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.setClass(this, CreditActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }


    /**
     * 进入积分商城页面
     */
    private void openCreditMall() {
        // Opens the credit mall at the URL from the configuration response; the bundle added
        // alongside it is empty.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(mContext, CreditActivity.class);
        intent.putExtra("url", readApp.configresponse.duibaMallUrl);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 进入邀请码页面
     */
    private void IntentActivity() {
        // Opens another instance of this activity on the invite-code page, passing isInviteCode
        // "1" so it shows the toolbar layout. A logged-out user gets an empty code and an invite
        // count of 0 in the URL.
        if (ClickGuard.isFastClick()) return;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        String userInviteCode;
        int inviteNum;
        if (getAccountInfo() != null) {
            getAccountInfo().getUid();
            userInviteCode = getAccountInfo().inviteCode;
            inviteNum = getAccountInfo().getInviteNum();
        } else {
            userInviteCode = "";
            inviteNum = 0;
        }
        bundle.putString("url", ApiUrls.inviteCodeUrl(userInviteCode, inviteNum));
        bundle.putString("columnName", getResources().getString(R.string.share_invite_code));
        bundle.putString("isInviteCode", "1");
        bundle.putBoolean("isMall", true);
        intent.putExtras(bundle);
        intent.setClass(mContext, HomeInviteCodeWebViewActivity.class);
        startActivity(intent);
    }

    private void openBaoLiao() {
        if (ClickGuard.isFastClick()) return;
        // The tip-off page opens only after LoginManager reports a successful login, and the
        // left-menu click is then recorded for analytics.
        LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {

            public void onLoginResult(boolean isSuccess) {
                if (isSuccess) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    intent.setClass(mContext, BaoLiaoActivity.class);
                    intent.putExtra("isHomeLeft", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalysisColumnClickCount("left_function",
                            "home_left_select_click",
                            ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_baoliao);
                }
            }
        });
    }

    /**
     * 登录结果事件处理
     *
     * @param eventMessage
     */
    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void getData(ArticleRefreshEvent eventMessage) {
        // A successful refresh event pushes the invite code into the page. Any other event sends
        // an account that has no mobile number to phone binding when binding is mandatory.
        if (eventMessage != null && eventMessage.success) {
            loadUserInviteCode();
        } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
            Bundle mbundle = new Bundle();
            mbundle.putBoolean("isBingPhone", true);
            mbundle.putBoolean("isChangePhone", false);
            new OneKeyLoginHelper(this, mContext, mbundle, true);
        }
    }

    /**
     * Sticky, so a login event posted before this screen registered is still delivered. Removing
     * it afterwards keeps it from being delivered again to subscribers that register later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void LoginSuccess(EventMessages.LoginEvent event) {
        loadUserInviteCode();
        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Redirect events refresh the page's user code in the same way and are also removed once
     * handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RedirectEvent(EventMessages.RedirectEvent event) {
        loadUserInviteCode();
        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Invite activation results go to loadInviteSuccess with the success flag and the friend's
     * code; the sticky event is then removed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RedirectEvent(EventMessages.InviteCodeEvent event) {
        loadInviteSuccess(event.success, event.friendCode);
        EventBus.getDefault().removeStickyEvent(event);
    }
}
