package com.galvovex.pgcm.base;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activites.listener.BackListener;
import com.galvovex.pgcm.activites.ui.ActivitesDetailsActivity;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.bean.QRCodeBean;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.AppConfigManager;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ReadRecord;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.newsdetail.ImageViewActivity;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.newsdetail.NewsSpecialActivity;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.videoPlayer.ui.VideoDetailsActivity;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Base of the app's screens. onCreate applies the day or dark theme, reads the intent extras,
 * sets the (elder-mode) layout, binds the views, sets up the toolbar and then calls initViews and
 * initData. It also reports connectivity changes, turns horizontal flings into
 * leftMoveEvent/rightMoveEvent, and offers the shared helpers of the screens (login account,
 * user-group check, privacy consent, permissions, analytics, link routing, dialogs).
 */
public abstract class BaseActivity extends PermissionActivity {

    private static long lastClickTime;

    public Toolbar mToolbar;
    /** The line under the toolbar (id toolbar_line); a detached view when the layout has none. */
    public View mLineV;
    /** Result of checkColumnContainUserGroupID for the column this screen shows. */
    public boolean columnRestrict = true;
    public NewShareAlertDialogRecyclerview shareAlertDialog;
    /** The poster dialog a page of this activity shows (kept here so the page can hide it later). */
    public com.galvovex.pgcm.widget.PosterAlertDialog posterAlertDialog;
    /** true while a child list scrolls sideways: the swipe gestures of the activity are off. */
    public boolean ForbidScrollFlag;
    public MaterialDialog materialPrivacyDialog;

    private PrivacyClickListener mOnPrivacyClickListener;
    private BackListener leftBackListener;
    private boolean checkLeftCanGoBack;
    private boolean swipeBackEnabled;
    private GestureDetector gestureDetector;
    private BroadcastReceiver networkReceiver;

    public interface PrivacyClickListener {
        void onPrivacyClick(boolean agree);
    }

    public interface ScanResultCallback {
        void onScanResult(String data);
    }

    // ------------------------------------------------------------------ hooks

    protected int getLayoutId() {
        return 0;
    }

    protected int getOlderLayoutId() {
        return 0;
    }

    protected int getThemeRes() {
        return 0;
    }

    protected int getDarkThemeRes() {
        return 0;
    }

    protected String getTitleText() {
        return null;
    }

    protected void readArguments(Bundle bundle) {
    }

    protected void initViews() {
    }

    protected void initData() {
    }

    protected int getMenuResId() {
        return 0;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean isSwipeBackEnabled() {
        return false;
    }

    protected boolean isTranslucent() {
        return false;
    }

    protected boolean isFullScreenTheme() {
        return false;
    }

    protected boolean useEventBus() {
        return false;
    }

    public boolean canBackFinish() {
        return true;
    }

    public void leftMoveEvent() {
    }

    public void rightMoveEvent() {
    }

    public void cancelAction() {
        finish();
    }

    public void onNetConnected(NetworkUtils.NetType type) {
    }

    public void onNetDisConnect() {
    }

    /** For the base classes of this package: runs after the content view is set, before initViews. */
    void beforeInitViews() {
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ReaderApplication app = ReaderApplication.applicationContext != null ? ReaderApplication.applicationContext : (ReaderApplication) getApplication();
        int theme = app.isDarkMode ? getDarkThemeRes() : getThemeRes();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        if (isFullScreenTheme()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (isTranslucent()) {
            StatusBarUtils2.setImmersive(this);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            readArguments(extras);
        }
        int layout = readApp.olderVersion && getOlderLayoutId() != 0 ? getOlderLayoutId() : getLayoutId();
        if (layout != 0) {
            setContentView(layout);
        }
        View line = findViewById(R.id.toolbar_line);
        mLineV = line != null ? line : new View(this);
        if (isToolbarEnabled()) {
            initToolbar();
        }
        beforeInitViews();
        swipeBackEnabled = isSwipeBackEnabled();
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeBackEnabled || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(dx) > getResources().getDisplayMetrics().density * 100) {
                    if (dx > 0) {
                        rightMoveEvent();
                    } else {
                        leftMoveEvent();
                    }
                    return true;
                }
                return false;
            }
        });
        if (useEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        registerNetworkReceiver();
        initViews();
        initData();
    }

    /** The views are bound where the layout is set, so that a subclass's override finds them after super. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
        if (useEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void registerNetworkReceiver() {
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkUtils.NetType type = NetworkUtils.getNetType(context);
                if (themeData != null) {
                    themeData.isWiFi = type == NetworkUtils.NetType.WIFI;
                }
                if (type == NetworkUtils.NetType.NONE) {
                    onNetDisConnect();
                } else {
                    onNetConnected(type);
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null && swipeBackEnabled && !ForbidScrollFlag) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getMenuResId() != 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onToolbarBack();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onToolbarBack() {
        if (checkLeftCanGoBack && leftBackListener != null) {
            leftBackListener.onBack();
        } else if (canBackFinish()) {
            finish();
        } else {
            onBackPressed();
        }
    }

    // ------------------------------------------------------------------ toolbar and status bar

    /**
     * Makes the layout's toolbar (id toolbar) the action bar, titled getTitleText(), with a back
     * arrow, in the theme colour.
     */
    /** A page (fragment) of this activity could not load url: logged, and the user is told. */
    public void onFragmentRequestError(Exception e, String url) {
        com.galvovex.common.util.Logger2.e(TAG, "request failed: " + url + " " + (e == null ? "" : e.getMessage()));
        if (!isFinishing()) {
            com.galvovex.pgcmCommon.util.ToastUtils.show(this, "网络不给力，请稍后重试");
        }
    }

    public void initToolbar() {
        View view = findViewById(R.id.toolbar);
        if (!(view instanceof Toolbar)) {
            return;
        }
        mToolbar = (Toolbar) view;
        mToolbar.setTitle(StringUtils.safe(getTitleText()));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (!readApp.isDarkMode) {
            mToolbar.setBackgroundColor(dialogColor);
        }
        mToolbar.setTitleTextColor(iconColor);
    }

    public void setToolbarBackgroundColor(int backgroundColor, boolean statusBarToo, int titleColor) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(backgroundColor);
            mToolbar.setTitleTextColor(titleColor);
        }
        if (statusBarToo) {
            StatusBarUtils2.setStatusBarColor(this, backgroundColor);
        }
    }

    /** Status bar in the theme colour (dark colour in dark mode). */
    protected void setStatusBarColor() {
        StatusBarUtils2.setStatusBarColor(this, readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : dialogColor);
    }

    /** 4: transparent status bar over the content; any other mode: the theme colour. */
    public void setStatusBarMode(int mode) {
        if (mode == 4) {
            StatusBarUtils2.setImmersive(this);
        } else {
            setStatusBarColor();
        }
    }

    public int getStatusBarHeight() {
        return readApp.staBarHeight > 0 ? readApp.staBarHeight : StatusBarUtils2.getStatusBarHeight(this);
    }

    public void setSwipeBackEnable(boolean enable) {
        swipeBackEnabled = enable;
    }

    public void setLeftBackListener(BackListener listener) {
        leftBackListener = listener;
    }

    public void isCheckLeftCanGoBack(boolean check) {
        checkLeftCanGoBack = check;
    }

    public int getThemeColor() {
        return dialogColor;
    }

    /** The theme colour as "#RRGGBB". */
    public String getThemeColorStr() {
        return String.format("#%06X", 0xFFFFFF & readApp.getThemeColor(true));
    }

    // ------------------------------------------------------------------ account and rights

    public Account getAccountInfo() {
        return readApp.getAccountInfo();
    }

    public void updateAccountInfo(String accountJson) {
        readApp.updateAccountInfo(accountJson);
    }

    public ReaderApplication getBaseApplication() {
        return readApp;
    }

    /**
     * Whether the user may open a column: accessType 0 is open to all; otherwise the user must be
     * logged in and belong to one of the comma-separated groups in allowUserGroupID.
     */
    /**
     * Whether the pop-up advert of advColumn may show: the user's groups may open advColumn and
     * (when given) the column shown around it.
     */
    public boolean checkAdvDialogHasPermission(NewColumn advColumn, NewColumn currentColumn) {
        if (advColumn == null) {
            return false;
        }
        boolean allowed = checkColumnContainUserGroupID(advColumn.accessType, advColumn.allowUserGroupID);
        if (currentColumn != null && currentColumn != advColumn) {
            allowed = allowed && checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID);
        }
        return allowed;
    }

    public boolean checkColumnContainUserGroupID(int accessType, String allowUserGroupID) {
        if (accessType == 0) {
            return true;
        }
        if (!LoginState.isLogin || StringUtils.isBlank(allowUserGroupID)) {
            return false;
        }
        String groups = LoginState.getInstance().userGroupIds;
        if (StringUtils.isBlank(groups)) {
            return false;
        }
        for (String allowed : allowUserGroupID.split(",")) {
            for (String group : groups.split(",")) {
                if (allowed.trim().length() > 0 && allowed.trim().equals(group.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Comments are closed for the whole app (theme closeDiscuss "1"). */
    public boolean checkCloseAllComment() {
        return themeData != null && "1".equals(themeData.closeDiscuss);
    }

    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean doubleClick = now - lastClickTime < 500;
        lastClickTime = now;
        return doubleClick;
    }

    public boolean isPIP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    // ------------------------------------------------------------------ permissions and privacy

    /**
     * Asks for the permissions with the message as rationale; the callback gets onSuccess(true)
     * when all are granted and onFail(false) when one is refused.
     */
    public void showPermissionDialog(String message, final ResultCallback<Boolean> callback, String... perms) {
        checkPermissions(new PermissionCallback() {
            @Override
            public void onDenied() {
                if (callback != null) {
                    callback.onFail(false);
                }
            }

            @Override
            public void onGranted() {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            }
        }, message, perms);
    }

    /** After privacy consent: the phone state permission that the push and statistics SDKs read. */
    public void checkReadPhoneStatusPermissions() {
        checkPermissions(null, getString(R.string.storage), Manifest.permission.READ_PHONE_STATE);
    }

    public void setmOnPrivacyClickListener(PrivacyClickListener listener) {
        mOnPrivacyClickListener = listener;
    }

    /**
     * The privacy agreement dialog; the answer is stored ("cache_private_where_or_not_approve") and
     * passed to the PrivacyClickListener.
     */
    public void showPrivacyDialog() {
        if (materialPrivacyDialog != null && materialPrivacyDialog.isShowing()) {
            return;
        }
        materialPrivacyDialog = new MaterialDialog.MaterialDialogBuilder(this)
                .title(StringUtils.isBlank(readApp.privateTitle) ? getString(R.string.privacy_title_nor) : readApp.privateTitle)
                .content(StringUtils.safe(readApp.privateText))
                .positiveText(getString(R.string.base_sure))
                .positiveColor(dialogColor)
                .negativeText(getString(R.string.cancel))
                .cancelable(false)
                .onPositive(new MaterialDialog.ButtonClickCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        onPrivacyAnswer(true);
                    }
                })
                .onNegative(new MaterialDialog.ButtonClickCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        onPrivacyAnswer(false);
                    }
                })
                .typeface(readApp.getTypeface(), readApp.getTypeface())
                .show();
    }

    private void onPrivacyAnswer(boolean agree) {
        mCache.put("cache_private_where_or_not_approve", agree ? "true" : "false");
        readApp.isAgreePrivacy = agree;
        if (mOnPrivacyClickListener != null) {
            mOnPrivacyClickListener.onPrivacyClick(agree);
        }
    }

    /** Starts the SDKs that may only run after privacy consent. */
    public void initSDKMethod() {
        if (!readApp.isAgreePrivacy || readApp.isInitedSDK) {
            return;
        }
        readApp.isInitedSDK = true;
        readApp.initMobSDK();
        readApp.initUMengSDK();
        readApp.initBaiDuSDK();
        readApp.initAdvSDK();
        readApp.initXunfeiSDK();
    }

    // ------------------------------------------------------------------ app level dialogs

    /** The server closed the app: the configured notice, then the app exits. */
    public void showCloseAppDialog() {
        new MaterialDialog.MaterialDialogBuilder(this)
                .title(StringUtils.safe(readApp.closeAppTitle))
                .content(StringUtils.safe(readApp.closeAppContent))
                .positiveText(getString(R.string.base_sure))
                .positiveColor(dialogColor)
                .cancelable(false)
                .onPositive(new MaterialDialog.ButtonClickCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        readApp.exitApp();
                    }
                })
                .show();
    }

    /**
     * The site's service has expired (codes 404/405, or an expiry notice): the notice cannot be
     * dismissed and its button closes the app.
     */
    public void showTenantExpireDialog(String code) {
        String message = "404".equals(code) || "405".equals(code) ? "应用服务已到期，暂时无法使用" : "服务已到期：" + StringUtils.safe(code);
        new MaterialDialog.MaterialDialogBuilder(this)
                .content(message)
                .positiveText(getString(R.string.base_sure))
                .positiveColor(dialogColor)
                .cancelable(false)
                .onPositive(new MaterialDialog.ButtonClickCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        readApp.exitApp();
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ statistics

    /** An article page was shown (state false) or its reading ended (state true). */
    public void commitDataShowAnalysis(String columnName, String columnId, String articleId, boolean state, String title, int source) {
        AnalyticsTracker.getInstance().trackArticleDetail(title, columnId, articleId, state, columnName, source);
    }

    public void commitDataBackAnalysis(String columnName, String articleId) {
        AnalyticsTracker.getInstance().trackArticleDetailBack(articleId, columnName);
    }

    public void AnalysisColumnClickCount(String area, String event, String name) {
        AnalyticsTracker.getInstance().trackColumnClick(name, area + "_" + event);
    }

    /** Reading points for an article, for a logged-in user. */
    public void commitJifenUserBehavior(int articleId) {
        if (LoginState.isLogin && getAccountInfo() != null) {
            StatisticsManager.getInstance().commitJifenBehavior("1", String.valueOf(articleId));
        }
    }

    public void markReadStatus(int fileId) {
        ReadRecord.addRecord(this, fileId);
    }

    /** Prepares the uploads of the publishing screens (the upload settings of the site). */
    public void initOSS() {
        AppConfigManager.getInstance().initOss(null);
    }

    // ------------------------------------------------------------------ links and push

    /**
     * The detail screen for a link: bundle "ty" is the article type (int or text), "id" the link
     * id (the article id for most types), "aid" the article id, "ti" the title and "link" a url.
     */
    public Intent getActivityFromLinkType(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Object ty = bundle.get("ty");
        int type = ty instanceof Integer ? (Integer) ty : StringUtils.toInt(String.valueOf(ty));
        int aid = intOf(bundle, "aid");
        int id = intOf(bundle, "id");
        String title = bundle.getString("ti", "");
        Bundle data = new Bundle();
        Class<?> target;
        switch (type) {
            case 0:
                target = NewsDetailService.NewsDetailActivity.class;
                data.putInt("news_id", aid);
                data.putString("news_title", title);
                break;
            case 1:
                target = ImageViewActivity.class;
                data.putInt("news_id", aid);
                data.putString("news_title", title);
                break;
            case 2:
                target = VideoDetailsActivity.class;
                data.putInt("news_id", aid);
                data.putString("news_title", title);
                break;
            case 3:
                target = NewsSpecialActivity.class;
                data.putString("linkID", id + "");
                data.putString("fileID", aid + "");
                data.putString("specialTitle", title);
                break;
            case 4:
                target = LinkAndAdvDetailService.LinkNewsDetailActivity.class;
                data.putInt("news_id", aid);
                data.putString("news_title", title);
                data.putString("url", bundle.getString("link", ""));
                break;
            case 6:
                target = LivingListItemDetailActivity.class;
                SeeLiving seeLiving = new SeeLiving();
                seeLiving.fileId = aid + "";
                seeLiving.linkID = id + "";
                seeLiving.title = title;
                data.putSerializable("seeLiving", seeLiving);
                data.putString("aid", aid + "");
                break;
            case 20:
                target = ActivitesDetailsActivity.class;
                data.putString("activites_fileid", aid + "");
                data.putString("activites_ismine", "0");
                data.putString("activites_columnName", title);
                break;
            case 22:
                target = AudioDialogActivity.class;
                data.putInt("playingID", aid);
                data.putBoolean("isLinkInto", true);
                break;
            default:
                return null;
        }
        Intent intent = new Intent(this, target);
        intent.putExtras(data);
        return intent;
    }

    private static int intOf(Bundle bundle, String key) {
        Object value = bundle.get(key);
        return value instanceof Integer ? (Integer) value : StringUtils.toInt(String.valueOf(value));
    }

    public void initLinkTyIntent(Bundle bundle) {
        Intent intent = getActivityFromLinkType(bundle);
        if (intent != null) {
            startActivity(intent);
        }
    }

    // ------------------------------------------------------------------ full-screen video

    /** The full-screen layer over the content while a list's player is shown in landscape. */
    private android.widget.FrameLayout fullScreenVideoLayer;
    private com.bravizo.model.widget.AliyunVodPlayerView fullScreenVideoView;

    /**
     * Moves a list's video player between its inline place and full screen. portrait false: the
     * caller has taken the player out of its parent; it is laid over the whole window in landscape.
     * portrait true: the player leaves the full-screen layer, the screen goes back to portrait and
     * callback.onPlayerViewReturned(player) gives it back to the caller to put inline again.
     */
    public void showFullScreenVideo(boolean portrait, com.bravizo.model.widget.AliyunVodPlayerView playerView,
                                    com.galvovex.pgcm.widget.FullScreenHelper.FullScreenCallback callback) {
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (!portrait) {
            if (playerView == null) {
                return;
            }
            if (playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            if (fullScreenVideoLayer == null) {
                fullScreenVideoLayer = new android.widget.FrameLayout(this);
                fullScreenVideoLayer.setBackgroundColor(android.graphics.Color.BLACK);
            }
            fullScreenVideoLayer.removeAllViews();
            fullScreenVideoLayer.addView(playerView, new android.widget.FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (fullScreenVideoLayer.getParent() == null) {
                decor.addView(fullScreenVideoLayer, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            fullScreenVideoView = playerView;
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            com.bravizo.model.widget.AliyunVodPlayerView returned = fullScreenVideoView != null ? fullScreenVideoView : playerView;
            if (fullScreenVideoLayer != null) {
                fullScreenVideoLayer.removeAllViews();
                if (fullScreenVideoLayer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) fullScreenVideoLayer.getParent()).removeView(fullScreenVideoLayer);
                }
            }
            if (returned != null && returned.getParent() instanceof ViewGroup) {
                ((ViewGroup) returned.getParent()).removeView(returned);
            }
            fullScreenVideoView = null;
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (callback != null) {
                callback.onPlayerViewReturned(returned);
            }
        }
    }

    /** true while a list's player is shown full screen (showFullScreenVideo). */
    public boolean isFullScreenVideoShowing() {
        return fullScreenVideoView != null;
    }

    /**
     * Opens an app link ("xpgapp://...") parsed into a SplashBean: its ty, id, aid, ti, link, cid and
     * fileID go into the bundle, which opens like initLinkTyIntent.
     */
    public void initappLinkIntent(Bundle bundle, com.galvovex.pgcm.home.model.SplashBean splashBean) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        if (splashBean != null) {
            putIfSet(bundle, "ty", splashBean.ty);
            putIfSet(bundle, "id", splashBean.id);
            putIfSet(bundle, "aid", splashBean.aid);
            putIfSet(bundle, "ti", splashBean.ti);
            putIfSet(bundle, "link", splashBean.link);
            putIfSet(bundle, "cid", splashBean.cid);
            putIfSet(bundle, "fileID", splashBean.fileID);
        }
        initLinkTyIntent(bundle);
    }

    private static void putIfSet(Bundle bundle, String key, String value) {
        if (value != null) {
            bundle.putString(key, value);
        }
    }

    /**
     * Leaves a screen that a push notification opened: without a home screen behind it, the home
     * opens first.
     */
    public void fromGetuiFinish() {
        if (!readApp.isExistsHome) {
            Intent intent = new Intent(this, HomeActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /** Opens the system installer for a downloaded apk (after the "install unknown apps" screen). */
    public void installApk(String apkPath) {
        if (StringUtils.isBlank(apkPath)) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(apkPath));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }

    /**
     * The version check: asks the server for the newest app version (getAppVersionDy) and, when it
     * is newer than this app's (EngineerSetting.appVersion), offers its download; the downloaded apk
     * is kept as "download_new_version_path" and installed (after the "install unknown apps" screen,
     * request 10001, where the app may not install yet). manual: the user asked, so "already the
     * newest" and failures are told too.
     */
    public void checkUpdate(final boolean manual) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        final String current = readApp.configBean.EngineerSetting.appVersion;
        ColumnApi.getInstance().requestGet(ColumnApi.BASE_URL + "getAppVersionDy?sid=" + common.get("sid") + "&source="
                + common.get("source") + "&appVersion=" + current, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String text) {
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    onFail(text);
                    return;
                }
                final String url = json.optString("downloadUrl");
                if (isFinishing() || StringUtils.isBlank(url) || StringUtils.toInt(json.optString("appVersion")) <= StringUtils.toInt(current)) {
                    if (manual) {
                        com.galvovex.pgcmCommon.util.ToastUtils.show(BaseActivity.this, "已是最新版本");
                    }
                    return;
                }
                final boolean force = json.optBoolean("forceUpdate");
                new MaterialDialog.MaterialDialogBuilder(BaseActivity.this)
                        .title("发现新版本 " + json.optString("versionName"))
                        .content(json.optString("content"))
                        .positiveText("立即更新")
                        .positiveColor(dialogColor)
                        .negativeText(force ? "退出" : "以后再说")
                        .cancelable(false)
                        .onPositive(new MaterialDialog.ButtonClickCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                downloadUpdate(url);
                            }
                        })
                        .onNegative(new MaterialDialog.ButtonClickCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                if (force) {
                                    readApp.exitApp();
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onFail(String message) {
                if (manual) {
                    com.galvovex.pgcmCommon.util.ToastUtils.show(BaseActivity.this, "检查更新失败，请稍后重试");
                }
            }
        });
    }

    private void downloadUpdate(String url) {
        ColumnApi.getInstance().downloadFile(url, "update.apk", new ResultCallback<String>() {
            @Override
            public void onStart() {
                com.galvovex.pgcmCommon.util.ToastUtils.show(BaseActivity.this, "正在下载新版本");
            }

            @Override
            public void onSuccess(String path) {
                mCache.put("download_new_version_path", path);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + getPackageName())), 10001);
                } else {
                    installApk(path);
                }
            }

            @Override
            public void onFail(String message) {
                com.galvovex.pgcmCommon.util.ToastUtils.show(BaseActivity.this, "下载失败，请稍后重试");
            }
        });
    }

    // ------------------------------------------------------------------ web views and QR codes

    public void onDestroyWebView(ViewGroup container, WebView webView) {
        if (webView == null) {
            return;
        }
        if (container != null) {
            container.removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /** Greys the page (grey theme) by a CSS filter. */
    public void js2JavaDocumentOneKeyGray(WebView webView) {
        if (webView != null && (readApp.isOneKeyGray || (themeData != null && themeData.themeGray == 1))) {
            webView.evaluateJavascript("document.documentElement.style.filter='grayscale(100%)';", null);
        }
    }

    /** Dark page colours in dark mode. */
    public void js2JavaDocumentDarkMode(WebView webView) {
        if (webView != null && readApp.isDarkMode) {
            webView.evaluateJavascript("document.body.style.backgroundColor='#1E1E1E';document.body.style.color='#CCCCCC';", null);
        }
    }

    /** Asks the server to decode the QR codes in an image; the callback gets the reply JSON. */
    public void ScanQrUrlData(String sid, String image, String imageType, ResultCallback<String> callback) {
        ColumnApi.getInstance().requestGet(ApiUrls.checkQRCodeUrl(sid, image, imageType), callback);
    }

    public List<QRCodeBean.ListBean> getScanQrJson2Str(String json) {
        QRCodeBean bean = QRCodeBean.objectFromData(json);
        return bean != null && bean.list != null ? bean.list : new ArrayList<QRCodeBean.ListBean>();
    }

    /** Lets the user pick one of the decoded QR codes. */
    public void showScanDialog(Context context, final List<QRCodeBean.ListBean> codes, final ScanResultCallback callback) {
        String[] items = new String[codes.size()];
        for (int i = 0; i < codes.size(); i++) {
            items[i] = StringUtils.safe(codes.get(i).data);
        }
        new AlertDialog.Builder(context)
                .setTitle("识别图中二维码")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            callback.onScanResult(codes.get(which).data);
                        }
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ device checks

    /** A rooted device (su present, test keys) or an emulator. */
    public boolean isRootOrEmulator() {
        String[] suPaths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};
        for (String path : suPaths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk_gphone");
    }

    public boolean checkDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    public void setWindowBrightness(int brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness < 0 ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : Math.min(255, brightness) / 255f;
        getWindow().setAttributes(lp);
    }
}
