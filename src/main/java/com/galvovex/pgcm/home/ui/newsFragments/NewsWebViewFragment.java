/*
 * Shows one news column as a web page in a WebView, either inside a NewsViewPagerFragment or
 * directly under a home activity. readArguments picks the column and URL, and initViews builds the
 * final URL, wires the WebView clients and JavaScript bridge, and loads the page when
 * userGroupAllowed holds and the parent is visible. Lifecycle callbacks and EventBus events then
 * pause or reload media pages as tabs change. Custom link schemes from the page drive a login
 * check and a signed reload of a callback URL. Picker results start image or video uploads whose
 * URLs go back to the page through setSubmitFile, and finger moves can slide the host toolbar and
 * bottom bar using a zoom flag on the application instance.
 */
package com.galvovex.pgcm.home.ui.newsFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activites.upload.VideoUploader;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment4;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.model.VoteShareParamBean;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.WebViewBridge;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.pay.view.LoadView;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.topicPlus.ui.TopicPublishActivity;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.upload.view.ImageUploadCallback;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.wxapi.AppreciateHelper;
import com.hjq.toast.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadView for the progress spinner and ImageUploadCallback to receive compression and
 * upload progress from ImageUploader.
 */
public class NewsWebViewFragment extends BaseFragment4 implements LoadView, ImageUploadCallback {
    @BindView(R.id.fl_news_webview)
    FrameLayout flNewsWebview;
    @BindView(R.id.imgbtn_webview_back)
    ImageView imgbtnWebviewBack;
    @BindView(R.id.img_close)
    ImageView img_close;
    @BindView(R.id.img_share)
    ImageView img_share;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.layout_content)
    RelativeLayout layout_content;
    @BindView(R.id.pro_newslist)
    MaterialProgressBar proNewslist;
    Toolbar toolbar; //标题栏
    LinearLayout secondaryBar,bottomBar; //二级菜单，底部tab
    boolean homeScroll = false;//是否需要滚动效果
    View headerSpacer,bottomSpacer,contentSpacer;//标题栏占位,底部占位,内容占位
    //toolbarMode 为 0 时标题栏随页面滚动隐藏/显示
    int toolbarMode = 0;

    /**
     * Read from the "Column" argument (capital C); it drives the user-group access check and
     * supplies the column id passed to the share dialog.
     */
    Column pageColumn;
    /**
     * Read from the lowercase "column" argument; when present it replaces the URL argument with a
     * column link, names the page, and supplies the keyword JSON plus the share image and
     * description.
     */
    private Column currentColumn = null;
    /**
     * Filled by the page through the bridge's onShareInfo; its non-blank fields override the share
     * defaults, and a parse failure resets it to null.
     */
    VoteShareParamBean voteShareParam;
    /**
     * Share title; it starts as the column name and may be replaced by the page title in
     * onReceivedTitle.
     */
    private String title = "";
    /**
     * Sent as both columnid and allcolumnid in the share dialog; it is 0 when the argument is
     * absent.
     */
    protected int parentColumnId = 0;
    /**
     * Holds the last URL passed to shouldOverrideUrlLoading, or the original URL reported when
     * loading completes; it is the default share URL.
     */
    private String originalUrl;
    /**
     * Page URL; it is set from the arguments, rebuilt in initViews and reused by every reload.
     */
    private String m_url;

    /**
     * Used when the fragment is created without host bars; all bar fields stay null, so toolbar
     * animation never runs.
     */
    public NewsWebViewFragment() {

    }

    /**
     * Keeps the host activity's toolbar, bars and spacers so the page can slide them. If toolbar
     * is null every argument is ignored, including toolbarMode, which then stays 0.
     */
    public NewsWebViewFragment(Toolbar toolbar , LinearLayout bottomBar ,
                               View contentSpacer , LinearLayout secondaryBar ,
                               View headerSpacer , int toolbarMode , View bottomSpacer) {
        if (toolbar != null){
            this.secondaryBar = secondaryBar;
            this.bottomBar =  bottomBar;
            this.contentSpacer = contentSpacer;
            this.toolbar = toolbar;
            this.headerSpacer = headerSpacer;
            this.toolbarMode = toolbarMode;
            this.bottomSpacer = bottomSpacer;
        }

    }

    /**
     * 获取布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.news_webview_fragment;
    }


    protected void onPrepareData() {

    }

    /**
     * 读取参数
     *
     * @param bundle
     */
    @Override
    protected void readArguments(Bundle bundle) {
        // Keys are case-sensitive: "Column" fills pageColumn and "column" fills currentColumn. If
        // currentColumn is missing, getColumnName throws and the catch swallows it, so showShare
        // and syncCookies keep their defaults.
        try {
            pageColumn = (Column) bundle.getSerializable("Column");
            homeScroll = bundle.getBoolean("isHomeScroll", false);
            currentColumn = (Column) bundle.getSerializable("column");
            parentColumnId = bundle.containsKey("theParentColumnID") ? bundle.getInt("theParentColumnID") : 0;
            m_url = bundle.getString("URL");
            fragmentIndex = bundle.getInt("fragmentIndex");
            title = currentColumn.getColumnName();
            showShare = bundle.getBoolean("isShowShare", true);
            // URL rules override the argument: a no-share URL hides the share button, and a
            // cookie-sync URL hides it too while turning on cookie syncing before each load.
            if (StringUtils.isNoShareUrl(m_url)) {
                showShare = false;
            } else if (StringUtils.isSyncCookieUrl(m_url)) {
                showShare = false;
                syncCookies = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();
        Logger2.debug(logTag, logTag + ",m_url:" + m_url);
        // The local-page test uses the URL argument, before a column link replaces it below.
        if (StringUtils.isLocalUrl(m_url)) {
            localPage = true;
        }
        if (currentColumn != null) {
            // With a column, the URL is rebuilt from the column id. The replace strips "api/" from
            // the base, leaving the base plus "columnLink_detail?newsid=" + id + "_xpg"; for
            // example, id 12 ends in newsid=12_xpg.
            m_url = "https://h5.portal.example/api/".replace("api/", "") + "columnLink_detail?newsid=" + currentColumn.columnId + "_xpg";
        }
        // User parameters are appended last, after any rebuild, so every later load of m_url
        // carries them.
        m_url = WebViewBridge.appendUserParams(m_url);
        // Guarded because EventBus rejects registering the same subscriber twice; onDestroyView
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        webView.setWebViewClient(new ViewClient());
        webView.setWebChromeClient(new ChromeClient());
        // Records which home tab was current at setup; refreshPage, onResume and the switch events
        // compare against it to tell whether this page is on screen.
        if (getActivity() instanceof HomeActivity) {
            homeTabIndex = ((HomeActivity) getActivity()).currentIndex;
        } else if (getActivity() instanceof HomeActivityNew) {
            homeTabIndex = ((HomeActivityNew) getActivity()).currentIndex;
        }
        flNewsWebview.addView(webView);
        // Finger-driven bar sliding needs scroll mode, the scroll setting, a host toolbar,
        // toolbarMode 0 and a header flag of "1". setupTouchListener returns early in scroll mode,
        // so it does not replace this listener.
        if (homeScroll) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    //根据手指移动的距离控制标题栏的显示与隐藏
                    webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            float y = event.getY();
                            toolbar.getTranslationY();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A new gesture resets the reference points, so the first move
                                    // is measured from the touch-down position.
                                    downY = (int) event.getY();
                                    lastY = downY;
                                    lastMoveY = downY;
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    moveY = (int) event.getY();
                                    float previousY = lastY;
                                    String moveLog = lastMoveY + "Action_up" + moveY + "<==========>" + (moveY - lastMoveY);
                                    // Moves of 20 px or less since the last move are ignored. For
                                    // example, lastMoveY 400 and moveY 370 give -30, which calls
                                    // animateToolbar with a negative difference (finger moving
                                    // up).
                                    if (Math.abs(moveY - lastMoveY) > 20) {
                                        animateToolbar(0, moveY, lastMoveY);
                                    }
                                    lastY = y;
                                    // Updated on every move, including ignored ones, so the 20 px
                                    // threshold applies to each step and not to the total distance
                                    // since touch-down.
                                    lastMoveY = moveY;
                                    break;
                            }
                            // Returning false leaves the event to the WebView, so page scrolling
                            // still works.
                            return false;
                        }
                    });
                } else if (toolbar != null) {
                    // Without the sliding toolbar, the web content is pushed below a fixed 46 dp
                    // bar plus the status bar height.
                    flNewsWebview.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                }
            }
        }
        ((BaseActivity) activity).initOSS();
        // Created here, so the upload progress methods that post to messageHandler must not run
        // before initViews.
        messageHandler = new MessageHandler(activity);
        // Exposes the app's JavaScript interfaces to the page; the listener keeps the share data
        // the page sends.
        new WebViewBridge(activity, this, webView, null).addJavascriptInterfaces(new WebViewBridge.VoteShareListener() {

            public void onShareInfo(String json) {
                try {
                    voteShareParam = VoteShareParamBean.objectFromData(json);
                } catch (Exception e) {
                    voteShareParam = null;
                    e.printStackTrace();
                }
            }
        });
        setupTouchListener();
        if (pageColumn != null) {
            // Only a column from the "Column" argument is checked; without one, userGroupAllowed
            // keeps its existing value.
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(pageColumn.accessType, pageColumn.allowUserGroupID);
        }
        // Loads now only if the parent fragment is visible; otherwise onResumeFragment loads it
        // later. A denied column shows the restrict panel instead of loading.
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) {
                loadPage();
            }
        } else {
            showRestrictHint(true);
        }
        proNewslist.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        setupScrollListener();
    }

    /**
     * Set once a login callback has been handled; from then on onPageFinished clears the WebView
     * history on every finish.
     */
    private boolean hasCallbackUrl;
    /** The page has loaded once (onPageFinished). */
    private boolean loadFinished;
    /**
     * True when the callback carries not_login=1; a signed reload or env check then first needs a
     * logged-in user.
     */
    private boolean notLoggedIn;
    /**
     * Set when a login screen was opened for a callback; onResume clears it and performs the
     * signed reload.
     */
    private boolean needsSignedReload;
    /**
     * Query pairs of the decoded callback URL as "key=value" strings; buildSignedUrl adds to this
     * list and sorts it in place.
     */
    private ArrayList<String> queryParams;

    private void handleLoginCallback(String callback) {
        try {
            hasCallbackUrl = true;
            notLoggedIn = callback.contains("not_login=1");
            String[] callbackParts = callback.split("callbackurl=");
            String encodedUrl = "";
            if (callbackParts != null && callbackParts.length > 0) {
                encodedUrl = callbackParts[callbackParts.length - 1];
            }
            if (!StringUtils.isBlank(encodedUrl)) {
                encodedUrl = URLDecoder.decode(encodedUrl, "UTF-8");
            } else {
                encodedUrl = "";
            }

            callbackUrl = encodedUrl;
            encodedUrl = "";
            // With no "?" present, the whole callback URL becomes the single query entry.
            String[] urlParts = callbackUrl.split("\\?");
            if (urlParts != null && urlParts.length > 0) {
                encodedUrl = urlParts[urlParts.length - 1];
            }
            String[] params = encodedUrl.split("&");
            queryParams = new ArrayList<String>(Arrays.asList(params));

            if (queryParams != null && queryParams.size() > 0 && StringUtils.isLocalUrl(webView.getUrl()) && StringUtils.isLocalUrl(callbackUrl)) { //只为本站页面签名
                // A not_login callback from a logged-out user opens the one-key login and defers
                // signing to onResume through needsSignedReload.
                if (notLoggedIn) {
                    if (LoginState.isLogin) {
                        buildSignedUrl();
                    } else {
                        needsSignedReload = true;
                        Bundle loginExtras = new Bundle();
                        loginExtras.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(this.activity, this.context, loginExtras);
                    }
                } else {
                    buildSignedUrl();
                }
            }
        } catch (Exception urlError) {
            urlError.printStackTrace();
        }
    }

    /**
     * A negative currentY - previousY (finger moving up) slides the toolbar to -46 dp when the
     * shared isZoom flag is false. Otherwise it slides the toolbar back to 0 when isZoom is true.
     * Running animators are cancelled first, so the new one starts from the current translationY.
     * The bottom bar gets a matching animation each time, and isZoom records the new direction.
     */
    private void animateToolbar(int animateMode, int currentY, int previousY) {
        if (toolbar != null) {
            String translationY = currentY + "<==========>" + previousY;
            if (toolbarAnimator != null && toolbarAnimator.isRunning()) {
                toolbarAnimator.cancel();
            }
            if (bottomBarAnimator != null && bottomBarAnimator.isRunning()) {
                bottomBarAnimator.cancel();
            }
            if (scrollAnimator != null && scrollAnimator.isRunning()) {
                scrollAnimator.cancel();
            }
            // Up-swipe branch: the toolbar is hidden only if isZoom does not already mark it
            // hidden.
            if ((currentY - previousY) < 0) {
                if (!ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46));
                    contentSpacer.getLayoutParams();
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator anim) {
                            super.onAnimationEnd(anim);
                            // After hiding, the bottom spacer is shown and, on Android 6.0 and
                            // above, the light-status-bar flag switches the status bar to dark
                            // icons.
                            bottomSpacer.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }

            } else {
                contentSpacer.getLayoutParams();
                // Down-swipe branch: the toolbar is restored only if isZoom marks it hidden.
                if (ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator anim) {
                            super.onAnimationEnd(anim);
                            // After restoring, the spacer is removed and, on 5.0 and above, the
                            // layout-stable flag replaces the light-status-bar flag.
                            bottomSpacer.setVisibility(View.GONE);
                            if (DeviceUtils.isLollipopOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

                            }
                        }
                    });
                }

            }
            if (toolbarAnimator != null) {
                // Duration comes from the ScrollAnimatorTime resource, so the toolbar and bottom
                // bar move in step.
                toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                toolbarAnimator.start();

                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                        android.R.interpolator.linear));
            }

            // isZoom lives on the application instance, so the hidden or shown state is read by
            // onPageFinished and onResumeFragment of every instance of this fragment.
            if ((currentY - previousY) < 0) {
                ReaderApplication.getInstace().isZoom = true;
                bottomBarAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), -DensityUtils.dip2px(context, 46));
            } else {
                bottomBarAnimator = ObjectAnimator.ofFloat(bottomBar, "translationY", bottomBar.getTranslationY(), 0);
                ReaderApplication.getInstace().isZoom = false;
            }

            if (bottomBarAnimator != null) {
                bottomBarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                bottomBarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                        android.R.interpolator.linear));
                bottomBarAnimator.start();
            }
        }
    }


    ValueAnimator scrollAnimator;
    /**
     * Kept so a new swipe can cancel an animation that is still running.
     */
    ObjectAnimator toolbarAnimator = null, bottomBarAnimator = null;
    /**
     * Touch positions in pixels from MotionEvent.getY, relative to the WebView; lastMoveY is the
     * reference for the 20 px threshold.
     */
    int downY, moveY;
    private float startY = 0.0F, lastY = 0.0F;
    int lastMoveY = 0;

    /**
     * Marks media URLs by extension substring before any early return. Outside scroll mode, it
     * then reads the column keyword as JSON and installs a touch listener that, when
     * ProhibitParentSliding is true, disables the parent pager's swiping for the length of each
     * touch on the page.
     */
    private void setupTouchListener() {
        try {
            // Substring match, so a media extension anywhere in the URL counts, even before a
            // query string. Media pages get delayed loading and pause-by-blanking.
            if (m_url.contains(".avi") || m_url.contains(".m3u8") || m_url.contains(".mp4") || m_url.contains(".mp3") || m_url.contains(".flv") || m_url.contains(".wmv") || m_url.contains(".rtmp")) {
                mediaUrl = true;
            }

            //配置了滚动效果时不做任何处理
            if (appConfig.configBean.FenceSetting.isScroll) {
                return;
            }

            //获取当前栏目的参数, 如果栏目没有参数，就放行不做处理
            if (currentColumn == null || StringUtils.isBlank(currentColumn.keyword)) {
                return;
            }

            JSONObject jsonObject = new JSONObject(currentColumn.keyword);
            // getBoolean throws when the key is absent or not boolean, and a keyword that is not
            // JSON throws in the constructor; the catch then leaves no listener set.
            if (jsonObject.getBoolean("ProhibitParentSliding")) {
                //禁止滑动
                parentScrollBlocked = true;
            }

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // With the flag false the listener still exists but passes every event
                    // through.
                    if (!parentScrollBlocked) {
                        return false;
                    }

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Touch down stops the parent pager from swiping and touch up
                            // re-enables it. The cast means the host activity must be
                            // HomeActivityNew on this path.
                            if (((HomeActivityNew) activity).getCurrentNewsViewPagerFragment() != null) {
                                ((HomeActivityNew) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(false);
                            }

                            break;
                        case MotionEvent.ACTION_UP:
                            if (((HomeActivityNew) activity).getCurrentNewsViewPagerFragment() != null) {
                                ((HomeActivityNew) activity).getCurrentNewsViewPagerFragment().setSlideEnabled(true);
                            }
                            break;
                    }
                    return false;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Set when the page asked for a login check; onResume then reports the user to the page after
     * the user returns from login.
     */
    private boolean pendingLoginCheck;


    /**
     * Decoded callback URL from the last login callback; loadWithSignature strips empty uid
     * entries from it and appends the signature.
     */
    private String callbackUrl = "";

    /**
     * Adds siteID, uid and deviceID to queryParams, sorts the entries by first character only,
     * joins them with "&", digests that string plus the sign secret and loads the callback with
     * the digest. For example, b=2 and a=1 plus siteID=5, uid=7 and deviceID=9 sort to
     * a=1&b=2&deviceID=9&siteID=5&uid=7. Entries sharing a first letter keep their order because
     * Collections.sort is stable, and uppercase letters sort before lowercase.
     */
    private String buildSignedUrl() {
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        String uid = (String) commonParams.get("uid");
        String deviceId = (String) commonParams.get("deviceID");
        queryParams.add("siteID=" + WebViewUtils.getSiteId());
        queryParams.add("uid=" + uid);
        queryParams.add("deviceID=" + deviceId);

        Collections.sort(queryParams, new Comparator<String>() {
            @Override
            public int compare(String str1, String str2) {
                return Character.compare(str1.charAt(0), str2.charAt(0));
            }
        });

        //组装url
        String encodedPath = "";
        for (int i = 0; i < queryParams.size(); i++) {
            encodedPath = encodedPath + (i == 0 ? "" : "&") + queryParams.get(i);
        }

        //获取签名
        String digest = WebViewUtils.digest(encodedPath + WebViewUtils.getSignSecret());

        loadWithSignature(digest);
        return digest;
    }

    /**
     * Clicks the first element carrying both aplayer-pause and aplayer-button classes; if none
     * exists, querySelector returns null and the script error stays inside the page.
     */
    private void pauseAudioPlayer() {
        //目前仅处理播放器
        String funJavascript = "function pauseAudio(){\n" +
                "document.querySelector(\".aplayer-pause.aplayer-button\").click();}\n" +
                "pauseAudio();";
        // evaluateJavascript exists from Android 4.4; older systems run the script as a
        // javascript: URL.
        if (DeviceUtils.isKitKatOrAbove()) {
            webView.evaluateJavascript(funJavascript, null);
        } else {
            webView.loadUrl("javascript:" + funJavascript, WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
    }


    /**
     * Acts only when the auto-check-location setting is on, the parent is a NewsViewPagerFragment,
     * and that parent is at its home location. Scrolling then toggles the parent's home-location
     * control: y greater than or equal to oldY hides it, and scrolling back up shows it.
     */
    private void setupScrollListener() {
        if (!appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (getParentFragment() == null || !(getParentFragment() instanceof NewsViewPagerFragment)) {
            return;
        }
        NewsViewPagerFragment helper = (NewsViewPagerFragment) getParentFragment();
        if (!helper.atHomeLocation) {
            return;
        }
        webView.setScrollViewListener(new ScrollWebViewX5.ScrollViewListener() {

            public void onScrollChanged(WebView scrollView, int x, int y, int oldX, int oldY) {
                Logger2.info("log", "y===:" + y + "-----------oldY:" + oldY);
                if (y >= oldY) {
                    helper.setHomeLocationVisible(false);
                } else {
                    helper.setHomeLocationVisible(true);
                }
            }
        });
    }

    /**
     * Marks the page as loaded once, for onResumeFragment and the restrict panel. Media pages
     * inside a pager wait 100 ms and then go through refreshPage only if their index is still the
     * pager's current position, so a page that is no longer current is not loaded.
     */
    private void loadPage() {
        loaded = true;
        if (mediaUrl && getParentFragment() != null && getParentFragment() instanceof NewsViewPagerFragment) {
            final Handler handler = new Handler();
            // The one-element array lets the runnable drop its handler reference after it runs.
            final Handler[] handlers = {handler};
            handlers[0].postDelayed(new Runnable() {
                @Override
                public void run() {
                    int currentPosition = ((NewsViewPagerFragment) getParentFragment()).getCurrentPosition();
                    if (fragmentIndex == currentPosition) {
                        refreshPage(false);
                    }
                    handlers[0].removeCallbacksAndMessages(null);
                    handlers[0] = null;
                }
            }, 100);
        } else {
            // Other pages load at once on a hardware layer; cookie-sync pages get the user cookies
            // first, so the first request carries them.
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            if (localPage) {
                webView.isLocalPage = true;
            }
            if (syncCookies) {
                WebViewUtils.syncUserCookies(m_url, webView, null);
            }
            webView.loadUrl(m_url, WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
    }

    /**
     * Runs only when there is no account info or the login flag is false. On the UI thread it
     * clears pendingLoginCheck, re-syncs cookies if needed, and calls the page's userLogout
     * function with Account.userLogout(userId) wrapped in single quotes, using the user id cached
     * under user_id.
     */
    private void logoutWebUser() {
        if (!(getAccountInfo() != null && LoginState.isLogin)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pendingLoginCheck = false;
                    String userId = mCache.getAsString("user_id");
                    if (syncCookies) {
                        WebViewUtils.syncUserCookies(m_url, webView, null);
                    }

                    String jsHandler = "userLogout";
                    String jsParams = Account.userLogout(userId);
                    webView.loadUrl("javascript: " + jsHandler + "('" + jsParams + "')", WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            });
        }
    }

    /**
     * With pauseAction true, the WebView is blanked with about:blank unless the page is local or
     * the URL is a column link; a column-link page takes the reload path instead. The reload path
     * loads m_url only while the first load has not finished and this page is current. In a pager
     * the index must match the current position; without a parent, the HomeActivity tab must match
     * homeTabIndex. Because initViews turns m_url into a column link whenever currentColumn
     * exists, blanking only applies to pages opened without a column.
     */
    private void refreshPage(boolean pauseAction) {
        if (webView != null && !localPage) {
            if (pauseAction && !m_url.contains("columnLink_detail")) {
                webView.loadUrl("about:blank");
            } else {
                if (!loadFinished) {
                    Fragment parent = getParentFragment();
                    if (parent != null) {
                        if (parent instanceof NewsViewPagerFragment && ((NewsViewPagerFragment) parent).getCurrentPosition() == fragmentIndex) {
                            if (syncCookies) {
                                WebViewUtils.syncUserCookies(m_url, webView, null);
                            }
                            webView.loadUrl(m_url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    } else if (activity instanceof HomeActivity && ((HomeActivity) activity).currentIndex == homeTabIndex) {
                        if (syncCookies) {
                            WebViewUtils.syncUserCookies(m_url, webView, null);
                        }
                        webView.loadUrl(m_url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                }
            }
        }
        if (webView != null) {
            //hzmorning 页面需要暂停页面内的音频播放器
            if (m_url.contains("hzmorning")) {
                pauseAudioPlayer();
            }
        }
    }

    /**
     * Clears the pending flag and, only if the user is logged in, posts the user info to the page
     * through JsBridgeHelper, passing syncCookies along.
     */
    private void notifyLoginCheck() {
        pendingLoginCheck = false;
        if (LoginState.isLogin) {
            JsBridgeHelper.getInstance()
                    .postUserInfo(activity, null, webView, null, syncCookies);
        }
    }

    /**
     * Routes custom link schemes from the page and sets the page's top padding when loading
     * finishes.
     */
    private class ViewClient extends CustomWebViewClient {
        private ViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext(),activity);
        }
        /**
         * Left empty, so the base class's page-start handling does not run.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        /**
         * 在点击请求的是链接是才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
         * 返回false调用系统浏览器或第三方浏览器
         * 返回true webview自己处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The base handler runs first for every URL; its result is discarded and the branches
            // below decide the return value. Any URL that matches no branch returns true, so the
            // WebView does not load it itself.
            super.shouldOverrideUrlLoading(view, url);
            originalUrl = url;
            String nowUrl = webView.getUrl();
            // Links whose suffix is a file type are handed to another app through an ACTION_VIEW
            // intent.
            if (!StringUtils.isEmpty(url) && UrlUtils.isFileSuffix(UrlUtils
                    .getFileSuffix(url))) {
                Uri fileUri = Uri.parse(url);
                Intent filetTntent = new Intent(Intent.ACTION_VIEW, fileUri);
                startActivity(filetTntent);
                return true;
            } else if (url.toLowerCase().startsWith("checkuserlogin") && (StringUtils.isLocalUrl(nowUrl) || StringUtils.isAppLink(nowUrl))) { //只为本站及商城页面校验登录
                pendingLoginCheck = true;
                if (getAccountInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isdetail", true);
                    new OneKeyLoginHelper(activity, context, bundle);
                    return true;
                }
                notifyLoginCheck();
            } else if (url.toLowerCase().startsWith("xkyvote://checkuserlogin")) {
                handleLoginCallback(url);
                return true;
            } else if (url.toLowerCase().startsWith("xkyvote://envcheck")) {
                handleEnvCheck(url);
                return true;
            } else if (url.toLowerCase().startsWith("jointopicdiscuss")) {
                // Joining a topic needs login. With a topicID parameter, the first id opens
                // TopicPublishActivity; without one, the link is consumed.
                if (!LoginState.isLogin) {
                    new OneKeyLoginHelper(activity, context, null);
                    return true;
                } else {
                    if (url.contains("topicID")) {
                        Map<String, ?> params = LinkAndAdvDetailService.LinkNewsDetailActivity.getQueryParams(url);
                        List<String> ids = (List<String>) params.get("topicID");
                        Intent i_topic = new Intent();
                        i_topic.setClass(context, TopicPublishActivity.class);
                        i_topic.putExtra("topicid", ids.get(0).toString());
                        startActivity(i_topic);
                        return true;
                    }
                }
            } else if (url.contains("goappreciate://")) {
                // Fast repeated taps are dropped; the appreciate helper receives the activity's
                // linkandadvdetail_ll view.
                if (ClickGuard.isFastClick()) {
                    return true;
                }
                AppreciateHelper helper = new AppreciateHelper(activity, activity.findViewById(R.id.linkandadvdetail_ll), NewsWebViewFragment.this);
                helper.handleUrl(url);
                return true;
            } else if (StringUtils.isImageUrl(url)) {
                // For an image URL with hit type UNKNOWN_TYPE, a different URL is loaded with
                // referer headers and the current URL falls back to the base handler. Any other
                // hit type returns false, so the WebView loads it normally.
                WebView.HitTestResult result = webView.getHitTestResult();
                if (result != null) {
                    int hitType = result.getType();
                    Logger2.debug(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                    if (hitType == WebView.HitTestResult.UNKNOWN_TYPE) {
                        if (!url.equals(nowUrl)) {
                            view.loadUrl(url, WebViewUtils.getRefererHeaders(view.getUrl()));
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    }
                    return false;
                } else {
                    view.loadUrl(url, WebViewUtils.getRefererHeaders(view.getUrl()));
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Only the first finish after creation checks login: a logged-out user is logged out
            // in the page as well.
            if (firstPageLoad) {
                firstPageLoad = false;
                if (!LoginState.isLogin) {
                    logoutWebUser();
                }
            }

            // Once a login callback has been handled, every finish clears history, so Back cannot
            // return to earlier pages.
            if (hasCallbackUrl) {
                webView.clearHistory();
            }
            // The configured status bar height is passed through dip2px here, so it is treated as
            // dp.
            int statusBarHeight = DensityUtils.dip2px(context, appConfig.staBarHeight);

            //设置了沉浸式,padding 系数选取
            if (appConfig.configBean.FenceSetting.isScroll) {
                // Pages under the sliding toolbar get the status bar height plus 86 px of top
                // padding, and other pages plus 46 px. The javascript: URL ends in void 0 so the
                // page is not replaced.
                if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (statusBarHeight + 86) + "px\"; void 0");
                    // While the bars are hidden, a topFunction script is defined that sets both
                    // body and documentElement scrollTop to 46.
                    if (ReaderApplication.getInstace().isZoom) {
                        String funJavascript = "function topFunction() {\n" +
                                "    document.body.scrollTop = 46;\n" +
                                "    document.documentElement.scrollTop = 46;\n" +
                                "}";
                        if (DeviceUtils.isKitKatOrAbove()) {
                            webView.evaluateJavascript(funJavascript, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        } else {
                            webView.loadUrl("javascript:" + funJavascript, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    }
                } else {
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (statusBarHeight + 46) + "px\"; void 0");
                }
            }
        }
    }

    //将uid, deviceID, pageSign等参数拼接到url上面
    private void loadWithSignature(String digest) {
        HashMap<String, String> commonParams = ApiUrls.getCommonParams();
        String uid = commonParams.get("uid");
        String deviceId = commonParams.get("deviceID");
        // Removes the literal text "uid=0" and uid="" from the callback before appending, but
        // keeps the surrounding "&" signs. For example, page?uid=0&a=1 becomes page?&a=1, which
        // then gets siteID, uid, deviceID and pageSign appended.
        callbackUrl = callbackUrl.replace("uid=0", "").replace("uid=\"\"", "");

        callbackUrl = callbackUrl + "&" + "siteID=" + WebViewUtils.getSiteId() + "&uid=" + uid + "&deviceID=" + deviceId + "&pageSign=" + digest;
        // Unlike the other loads here, no referer headers are passed.
        webView.loadUrl(callbackUrl);
    }


    //isShow 为 true 时显示栏目权限提示
    private void showRestrictHint(boolean isShow) {
        // column_restrict_hint is shown when the group is allowed or the user is logged out, and
        // column_restrict_hint2 when a logged-in user's group is denied. The click listener is
        // attached only when the panel turns visible.
        if (isShow) {
            restrict_error_tv.setText(getResources().getString(userGroupAllowed || !LoginState.isLogin ? R.string.column_restrict_hint : R.string.column_restrict_hint2));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicks do nothing for a logged-in user whose group is denied. An already
                        // loaded page just hides the panel, and a logged-in user with account info
                        // hides it and loads. Everyone else gets the login screen.
                        if (!userGroupAllowed && LoginState.isLogin) return;
                        if (LoginState.isLogin && loaded) {
                            showRestrictHint(false);
                        } else if (LoginState.isLogin && getAccountInfo() != null) {
                            //登录鉴权后刷新本页面
                            showRestrictHint(false);
                            loadPage();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(activity, context, bundle);
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * Tracks load progress to toggle the spinner, content, share and navigation buttons, and can
     * take the page title for sharing.
     */
    private class ChromeClient extends BaseWebChromeClient {
        private ChromeClient() {
            super(NewsWebViewFragment.this);
        }

        @Override
        public void onProgressChanged(WebView view, int p) {
            // Progress can arrive after the fragment has left its activity; these checks skip the
            // view updates then.
            if (isDetached() || isRemoving() || !isAdded() || null == context) return;
            if (null != proNewslist) {
                // At 100%, the load is marked finished, which stops refreshPage reloads. Content
                // and, once, the share button are shown, the original URL is kept for sharing, and
                // back and close appear only when the WebView has history and the page is not
                // local.
                if (p == 100) {
                    loadFinished = true;
                    proNewslist.setVisibility(View.GONE);
                    if (layout_content.getVisibility() != View.VISIBLE)
                        layout_content.setVisibility(View.VISIBLE);
                    //是否显示分享
                    if (img_share.getVisibility() != View.VISIBLE && showShare) {
                        img_share.setVisibility(View.VISIBLE);
                        if (activity != null && activity instanceof HomeActivity) {
                            // When HomeActivity has hump tabs in its bottom bar, the content gets
                            // a 20 dp bottom margin; the cast requires layout_content's params to
                            // be LinearLayout.LayoutParams.
                            boolean hasTab = ((HomeActivity) activity).bottomHumpIndexs.size() > 0;
                            if (hasTab) {
                                LinearLayout.LayoutParams rlp = (LinearLayout.LayoutParams) layout_content.getLayoutParams();
                                rlp.bottomMargin = DensityUtils.dip2px(context, 20);
                                layout_content.setLayoutParams(rlp);
                            }
                        }
                    }
                    if (view !=null){
                        originalUrl = view.getOriginalUrl();
                    }

                    if (!localPage && view!=null && view.canGoBack()) {
                        imgbtnWebviewBack.setVisibility(View.VISIBLE);
                        img_close.setVisibility(View.VISIBLE);
                    } else {
                        imgbtnWebviewBack.setVisibility(View.GONE);
                        img_close.setVisibility(View.GONE);
                    }

                } else {
                    // Any other progress value shows the spinner again, including during later
                    // navigations.
                    proNewslist.setVisibility(View.VISIBLE);
                }
            }
        }

        //此方法在加载的时候可以执行
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles replace the column name only when the share setting asks for it; blank
            // titles and titles that look like image URLs are ignored.
            if (appConfig.configBean.ShareSetting.webview_title_type) {
                if (!StringUtils.isBlank(title) && !StringUtils.isImageUrl(title)) {
                    NewsWebViewFragment.this.title = title;
                }
            }
        }
    }


    /**
     * True once loadPage has run; onResumeFragment and the restrict panel use it to avoid loading
     * twice.
     */
    private boolean loaded;
    /**
     * Set from the column keyword's ProhibitParentSliding flag.
     */
    boolean parentScrollBlocked = false;
    /**
     * showShare and syncCookies come from the arguments and URL rules, localPage from the URL
     * argument; firstPageLoad is cleared at the first page finish.
     */
    private boolean showShare = true, syncCookies = false, localPage = false, firstPageLoad = true;

    /**
     * Set when the URL contains a media extension; only such pages react to tab switches, pause
     * and resume.
     */
    boolean mediaUrl = false;

    private int homeTabIndex;

    //在父 ViewPager 中的位置
    private int fragmentIndex;


    /**
     * Sends {acceptType, url} as JSON to the page's setSubmitFile function. On Lollipop and above
     * the call is posted to the UI thread, since WebView methods belong there. acceptType is reset
     * to "" after each call, so later calls in the same batch send an empty type.
     */
    private void submitFileUrl(String location) {
        JSONObject json = new JSONObject();
        try {
            json.put("acceptType", acceptType);
            json.put("url", location);

            final String load = "javascript: setSubmitFile(" + json.toString() + ")";
            if (DeviceUtils.isLollipopOrAbove()) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl(load, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                });
            } else {
                webView.loadUrl(load, WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
            acceptType = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The WebView is released before the base teardown, and EventBus is unregistered so events no
     * longer reach a fragment without views.
     */
    @Override
    public void onDestroyView() {
        releaseWebView(null, webView);
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * A picker finishing in the home activity reaches onActivityResult only while a page is
     * waiting for a file. An acceptType containing "video" maps to request 909 and anything else
     * to 188; -1 is Activity.RESULT_OK.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerHomeSelectFinish(EventMessages.SelectFinishEvent evn) {
        if (evn != null && evn.data != null && !StringUtils.isBlank(acceptType)) {
            onActivityResult(acceptType.contains("video") ? 909 : 188, -1, evn.data);
        }
    }


    /**
     * Sticky, so a logout posted before this fragment registered still arrives; removing the event
     * stops it from being delivered again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(EventMessages.LogoutEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        logoutWebUser();
    }

    /**
     * Media pages only: switching to this page's tab reloads it, any other switch between
     * different tabs blanks it, and a switch with equal indexes does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerColumSwitch(EventMessages.ColumnSwitchEvent pageInfo) {
        if (mediaUrl) {
            if (homeTabIndex == pageInfo.toIndex) {
                refreshPage(false);
            } else if (pageInfo.fromIndex != pageInfo.toIndex) {
                refreshPage(true);
            }
        }
    }

    /**
     * Reacts only for media pages, the fixed column name in the check, and a home host whose
     * current tab is this page's tab; the event's pause flag chooses blanking or reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayerSwitch(EventMessages.PlayerSwitchEvent pageInfo) {
        if (mediaUrl) {
            if (pageInfo.columnName.equals("广播电视") && (getActivity() instanceof HomeActivity || getActivity() instanceof HomeActivityNew)) {
                int currentTabIndex = 0;
                if (getActivity() instanceof HomeActivity) {
                    currentTabIndex = ((HomeActivity) getActivity()).currentIndex;
                } else if (getActivity() instanceof HomeActivityNew) {
                    currentTabIndex = ((HomeActivityNew) getActivity()).currentIndex;
                }
                if (homeTabIndex == currentTabIndex) {
                    refreshPage(pageInfo.pause);
                }
            }
        }
    }

    @OnClick({R.id.imgbtn_webview_back, R.id.img_share, R.id.img_close})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_webview_back:
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                break;
            // Close tears the WebView down through the activity and repeats initViews' WebView
            // setup (clients, bridge, touch and scroll listeners) on webView. It then loads m_url
            // again, returning to the start page.
            case R.id.img_close:
                if (activity != null && activity instanceof BaseActivity) {
                    ((BaseActivity) activity).onDestroyWebView(flNewsWebview, webView);
                    super.initViews();
                    webView.setWebViewClient(new ViewClient());
                    webView.setWebChromeClient(new ChromeClient());
                    flNewsWebview.addView(webView);
                    new WebViewBridge(activity, this, webView, null).addJavascriptInterfaces(new WebViewBridge.VoteShareListener() {

                        public void onShareInfo(String json) {
                            try {
                                voteShareParam = VoteShareParamBean.objectFromData(json);
                            } catch (Exception e) {
                                voteShareParam = null;
                                e.printStackTrace();
                            }
                        }
                    });
                    setupTouchListener();
                    setupScrollListener();

                    if (syncCookies) {
                        WebViewUtils.syncUserCookies(m_url, webView, null);
                    }
                    webView.loadUrl(m_url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                }

                break;
            case R.id.img_share:
                String shareTitle = "";
                String sharePicUrl = "";
                String description = "";
                // Share defaults: the URL comes from originalUrl, the image and description from
                // currentColumn, and columnid and allcolumnid from parentColumnId.
                String shareUrl = originalUrl;
                String contentid = "-1";
                String column_id = "0";
                String columnid = parentColumnId + "";
                String allcolumnid = parentColumnId + "";

                sharePicUrl = currentColumn != null ? currentColumn.imgUrl : "";
                description = currentColumn != null ? currentColumn.description : "";

                ConfigBean.ShareSettingBean share_setting = appConfig.configBean.ShareSetting;
                String link_share_content = share_setting.link_share_content;
                //share_abs_content_priority 为 0 时优先使用栏目摘要
                if (share_setting.share_abs_content_priority == 0 ? StringUtils.isEmpty(description) : !StringUtils.isEmpty(link_share_content)) {
                    description = link_share_content;
                }
                shareTitle = this.title;

                // Share data sent by the page wins field by field, for each non-blank value.
                if (voteShareParam != null) {
                    if (!StringUtils.isBlank(voteShareParam.getTitle())) {
                        shareTitle = voteShareParam.getTitle();
                    }
                    if (!StringUtils.isBlank(voteShareParam.getPicUrl())) {
                        sharePicUrl = voteShareParam.getPicUrl();
                    }
                    if (!StringUtils.isBlank(voteShareParam.getShareUrl())) {
                        shareUrl = voteShareParam.getShareUrl();
                    }
                    if (!StringUtils.isBlank(voteShareParam.getDes())) {
                        description = voteShareParam.getDes();
                    }
                }

                ShareHelper shareHelper = ShareHelper.getInstance(context);
                shareHelper.setShareInfo("", "", "0", "3");

                // No dialog appears when the title or URL is empty; setShareInfo has already run
                // by then.
                if (StringUtils.isEmpty(shareTitle) || StringUtils.isEmpty(shareUrl)) {
                    return;
                }

                NewShareAlertDialogRecyclerview dialog = new NewShareAlertDialogRecyclerview(context,
                        shareTitle, pageColumn != null ? pageColumn.columnId : -1, shareTitle, description, column_id, contentid,
                        sharePicUrl, shareUrl, columnid, allcolumnid, null, null);
                dialog.setup(activity, false, 12);
                dialog.setShareType("4");
                dialog.initView();
                dialog.show();
                return;
        }
    }



    /**
     * These LoadView callbacks toggle the same spinner that onProgressChanged controls.
     */
    public void hideLoading() {
        proNewslist.setVisibility(View.GONE);
    }


    public void showLoading() {
        proNewslist.setVisibility(View.VISIBLE);
    }


    public void showError(String msg) {

    }


    public void showNetError() {

    }




    public boolean keepsPageCache() {
        return false;
    }

    /**
     * Leaving the screen uses the pause path of refreshPage.
     */
    @Override
    protected void onUserInvisible() {
        refreshPage(true);

    }


    /**
     * Each resume first tries a reload, then repeats the access check for columns with a non-zero
     * accessType. Allowed and logged in hides the panel and loads once if the parent is visible;
     * allowed but logged out, or denied, shows the panel. Other columns go through loadPage on
     * every resume while the parent is visible.
     */
    protected void onResumeFragment() {
        refreshPage(false);
        //鉴权栏目进行鉴权
        if (pageColumn != null && pageColumn.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(pageColumn.accessType, pageColumn.allowUserGroupID);
            if (userGroupAllowed) {
                //权限和登录状态都检查完，如果都通过了，再去加载页面
                if (LoginState.isLogin) {
                    showRestrictHint(false);
                    if (!loaded && isFragmentVisible(getParentFragment())) {
                        loadPage();
                    }
                } else {
                    showRestrictHint(true);
                }
            } else {
                showRestrictHint(true);
            }
        } else {
            if (isFragmentVisible(getParentFragment())) {
                loadPage();
            }
        }

        // While the bars are hidden, a topFunction script with scroll offsets of 146 is defined,
        // built like the one in onPageFinished.
        if (homeScroll) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && toolbarMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    if (ReaderApplication.getInstace().isZoom) {
                        String funJavascript = "function topFunction() {\n" +
                                "    document.body.scrollTop = 146;\n" +
                                "    document.documentElement.scrollTop = 146;\n" +
                                "}";
                        if (DeviceUtils.isKitKatOrAbove()) {
                            webView.evaluateJavascript(funJavascript, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {

                                }
                            });
                        } else {
                            webView.loadUrl("javascript:" + funJavascript, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    }
                }
            }
        }
    }

    /**
     * Hiding blanks the page; showing it again goes through the reload path.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        refreshPage(hidden);
    }

    /**
     * Only media pages are blanked on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mediaUrl) {
            refreshPage(true);
        }
    }

    /**
     * Media pages reload only when current, by the same tests refreshPage uses. Then a pending
     * login check or a deferred signed reload runs; the signed reload runs whether or not the
     * login screen ended with a login. The WebView's own resume and timers follow.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mediaUrl) {
            if (getParentFragment() != null) {
                if (getParentFragment() instanceof NewsViewPagerFragment && fragmentIndex == ((NewsViewPagerFragment) getParentFragment()).getCurrentPosition()) {
                    refreshPage(false);
                }
            } else if (activity instanceof HomeActivity && homeTabIndex == ((HomeActivity) activity).currentIndex) {
                refreshPage(false);
            }
        }
        if (pendingLoginCheck) {
            notifyLoginCheck();
            pendingLoginCheck = false;
        } else if (needsSignedReload) {
            needsSignedReload = false;
            buildSignedUrl();
        }
        webView.onResume();
        webView.resumeTimers();
    }


    /**
     * Image picker results; their paths are copied into selectedPaths.
     */
    private ArrayList<LocalMedia> selectedImages;

    /**
     * Creates a new ImageUploader on each call and passes a map from each path to itself, so
     * duplicate paths collapse into one entry. Progress and results come back through the
     * ImageUploadCallback methods below, not through the empty ResultCallback.
     */
    private void uploadSelectedImages() {
        imageUploader = new ImageUploader(context, this, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean response) {

            }

            @Override
            public void onFail(Boolean errorResponse) {

            }
        });
        HashMap<String, String> imagePaths = new HashMap<String, String>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            imagePaths.put(selectedPaths.get(i), selectedPaths.get(i));
        }
        imageUploader.compressImages(imagePaths);
    }


    private void handleEnvCheck(String url) {
        try {
            if (notLoggedIn) {
                if (LoginState.isLogin && LoginState.baseInfo != null) {
                    WebViewUtils.evaluateUserInfoCallback(true, url, webView, null);
                } else {
                    needsSignedReload = true;
                    Bundle loginExtras = new Bundle();
                    loginExtras.putBoolean("isdetail", true);
                    new OneKeyLoginHelper(activity, context, loginExtras);
                }
            } else {
                WebViewUtils.evaluateUserInfoCallback(false, url, webView, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private ImageUploader imageUploader;

    /**
     * Request 909 is the video picker and 188 the image picker; a null data intent does nothing,
     * and super runs for every request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 909) {
            if (data != null) {
                selectedMedia = PictureSelector.obtainSelectorList(data);
                if (selectedMedia != null && selectedMedia.size() > 0) {
                    // Only the first selected video is kept; on Android 10 and above the real path
                    // is used instead of the picker's path.
                    videoPaths.clear();
                    LocalMedia media = selectedMedia.get(0);
                    String path = DeviceUtils.isAndroidQOrAbove() ? media.getRealPath() : media.getPath();
                    videoPaths.add(path);
                    // 视频大小，100 MB
                    if (media.getSize() > 1024 * 1024 * 100) {
                        // The limit is 1024*1024*100 = 104,857,600 bytes, and only sizes above it
                        // are rejected; the path is already stored in videoPaths by then.
                        ToastUtils.show("视频不能大于" + 100 + "MB,请重新选择");
                        return;
                    }
                    uploadVideo();
                } else {
                    ToastUtils.show("视频选择失败,请重试");
                }
            }
        } else if (requestCode == 188) {
            //获取选择器返回的数据
            if (data != null) {
                selectedImages = PictureSelector.obtainSelectorList(data);
                // All selected images are kept and replace the previous selection.
                selectedPaths.clear();
                for (LocalMedia selectedImage : selectedImages) {
                    String path = DeviceUtils.isAndroidQOrAbove() ? selectedImage.getRealPath() : selectedImage.getPath();
                    selectedPaths.add(path);
                }
                uploadSelectedImages();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ArrayList<String> selectedPaths = new ArrayList<String>();

    /**
     * Forwarded through runOnUiThread; showUploadProgress then hands the text to messageHandler.
     */
    @Override
    public void onCompressImagesProgress(int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUploadProgress(getResources().getString(R.string.upload_ing_hint, "图片") + i + "%");
            }
        });
    }

    /**
     * At 100% the dismiss message is queued after the progress text, so the handler processes them
     * in that order.
     */
    @Override
    public void onUploadImagesProgress(int i) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showUploadProgress(getResources().getString(R.string.upload_ing_hint2, "图片") + i + "%");
                if (i == 100) {
                    sendDismissDialog(true);
                }
            }
        });
    }

    @Override
    public void onStartCompressImages() {
        showUploadProgress(getResources().getString(R.string.upload_compress_start_hint, "图片"));
    }

    /**
     * When compression ends, the compressed map goes straight to upload with the fixed "activity"
     * and "pic" arguments.
     */
    @Override
    public void onEndCompressImages(LinkedHashMap<String, String> linkedHashMap) {
        imageUploader.uploadImages("activity", "pic", linkedHashMap);
    }

    @Override
    public void onStartUploadedImages() {
        showUploadProgress(getResources().getString(R.string.upload_start_hint, "图片"));
    }

    /**
     * 上传图片回调
     *
     * @param linkedHashMap
     */
    @Override
    public void onEndUploadedImages(HashMap<String, String> linkedHashMap) {
        // Each uploaded URL goes to the page separately through submitFileUrl, in the map's
        // iteration order, and only while the WebView exists.
        ArrayList<String> imgUrls = new ArrayList<String>();
        for (Map.Entry<String, String> entry : linkedHashMap.entrySet()) {
            imgUrls.add(entry.getValue());
            if (webView != null) {
                submitFileUrl(entry.getValue());
            }
        }
        Logger2.info(logTag, "oss图片地址：" + imgUrls.toString());
    }

    private MessageHandler messageHandler;
    private MaterialDialog progressDialog;


    /**
     * Message 2 carries the dismiss flag; it needs the messageHandler created in initViews.
     */
    public void sendDismissDialog(boolean isDismiss) {
        Message msg = messageHandler.obtainMessage();
        msg.what = 2;
        msg.obj = isDismiss;
        messageHandler.sendMessage(msg);
    }

    /**
     * Message 1 carries the text; nothing is queued once the activity is finishing or destroyed.
     */
    public void showUploadProgress(String title) {
        Activity activity = this.activity;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            Message msg = messageHandler.obtainMessage();
            msg.obj = title;
            msg.what = 1;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Created in initViews with the no-argument Handler constructor, so it runs on that thread's
     * looper. It holds the activity weakly, so queued messages do not keep it alive.
     */
    private class MessageHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        MessageHandler(Activity aty) {
            activityRef = new WeakReference<Activity>(aty);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = activityRef.get();
            if (activity == null || null == context) {
                return;
            }
            switch (msg.what) {
                case 1:
                    String title = (String) msg.obj;
                    // The first text only builds the dialog; each later message updates its
                    // content and shows it if it is hidden.
                    if (progressDialog == null) {
                        progressDialog = new MaterialDialog.MaterialDialogBuilder(context)
                                .title(title)
                                .cancelable(false)
                                .widgetColor(themeColor)
                                .progress(true, 0).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface()).build();

                        progressDialog.setCancelable(false);
                    } else {
                        progressDialog.setContent(title);
                        if (!progressDialog.isShowing() && !activity.isDestroyed()) {
                            progressDialog.show(activityRef.get());
                        }
                    }
                    break;
                case 2:
                    // The dialog is dismissed only for true; a false flag leaves it up.
                    boolean isDismiss = (Boolean) msg.obj;
                    if (progressDialog != null && isDismiss) {
                        progressDialog.dismiss();
                    }
                    break;
            }

        }
    }

    /**
     * Public, and within this class only cleared, in submitFileUrl. listenerHomeSelectFinish needs
     * it non-blank and picks request 909 when it contains "video".
     */
    public String acceptType;
    /**
     * Created on first use and reused by later uploads.
     */
    private VideoUploader videoUploader;
    private ArrayList<LocalMedia> selectedMedia;
    private ArrayList<String> videoPaths = new ArrayList<String>();

    /**
     * Takes the first stored video path, compresses it into a fixed VID_thrid.mp4 file under
     * AppPaths.videoDir and uploads the result. The uploader and its listeners are created only on
     * the first call.
     */
    private void uploadVideo() {
        String thridPath = videoPaths.get(0);
        File vidFileDir = new File(AppPaths.videoDir);

        if (!vidFileDir.exists()) {
            vidFileDir.mkdirs();
        }

        String fileName = "VID_" + "thrid";
        fileName += ".mp4";

        File fileVideo = new File(vidFileDir, fileName);
        String videoPath = fileVideo.getAbsolutePath();
        showUploadProgress("正在初始化");
        if (videoUploader == null) {
            videoUploader = new VideoUploader(context, thridPath, videoPath, "activites_cache_") {

                public boolean needCompress() {
                    return true;
                }
            };
            videoUploader.setOnCompressProgressListener(new VideoUploader.OnCompressProgressListener() {
                @Override
                public void onProgress(int progress) {
                    showUploadProgress(getResources().getString(R.string.upload_ing_hint, "视频") + progress + "%");
                }
            });
            videoUploader.setOnUploadProgressListener(new VideoUploader.OnUploadProgressListener() {
                @Override
                public void onProgress(long progress) {
                    showUploadProgress(getResources().getString(R.string.upload_ing_hint2, "视频") + progress + "%");
                }
            });
            videoUploader.setOnCompleteListener(new VideoUploader.OnCompleteListener() {
                @Override
                public void onComplete(boolean isSuccess, String videoUrl) {
                    // Completion always queues the dismissal first. A success with a URL is sent
                    // to the page; a success without a URL, or a failure, cancels the uploader.
                    sendDismissDialog(true);
                    if (isSuccess) {
                        if (!StringUtils.isEmpty(videoUrl)) {
                            if (webView != null) {
                                //处理回调
                                submitFileUrl(videoUrl);
                            }
                        } else {
                            videoUploader.cancel();
                        }
                    } else {
                        videoUploader.cancel();
                    }
                }
            });
        }
        // compress and upload are called in this order on the same uploader.
        videoUploader.compress();
        videoUploader.upload();
    }

}
