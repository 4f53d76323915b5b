/*
 * Acts as the app's process-wide Application: it keeps one static instance whose public fields
 * hold shared state for screens, banners, audio, accounts and SDK flags. onCreate sets that
 * instance and the cache first. It then reads the cached privacy consent and loads the asset
 * config through initConfigBean, filling in default sections, before any code reads configBean.
 * Consent decides whether push, Mob sharing and link restore are set up at once, or whether the
 * web kernels' sensitive APIs are switched off. The remaining public init methods each check
 * consent or their own config switch. The other methods are helpers for the login cache, theme
 * color, the IP label and per-process WebView data directories.
 */
package com.galvovex.pgcm;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.multidex.MultiDex;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.sdk.android.oss.common.OSSLogToFileUtils;
import com.aliyun.TigerTally.TigerTallyAPI;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.widget.LibLibrary;
import com.galvovex.pgcm.base.ActivityStackManager;
import com.galvovex.pgcm.base.BaseWebview;
import com.galvovex.pgcm.ar.AssetFileReader;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.FileUtils;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.cache.AudioDownloadArgs;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.download.core.DownloadManager;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.newsdetail.service.AudioService;
import com.galvovex.pgcm.upload.presenter.ImageUploader;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.module.presenter.BaoliaoPresenterIml;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.CryptoUtil;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.beans.IPLBSAddressBean;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import com.getui.gs.sdk.GsManager;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.IUserLoggerInterface;
import com.igexin.sdk.PushManager;
import com.mob.MobApplication;
import com.mob.MobSDK;
import com.mob.moblink.MobLink;
import com.mob.moblink.RestoreSceneListener;
import com.mob.moblink.Scene;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.shuwen.analytics.k;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.valvoza.shop.webcore.core.ValvoZaWeb;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;
import com.zxy.recovery.callback.RecoveryCallback;
import com.zxy.recovery.core.Recovery;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * [作用：全局属性]
 */
public class ReaderApplication extends MobApplication {
    private static String TAG = "ReaderApplication";
    /**
     * Holds the single running instance. It is assigned at the top of onCreate, so it is null for
     * any code that runs before that.
     */
    public static ReaderApplication applicationContext;

    public String pnvsAndroidEncryptNew; //秒验加密参数
    public boolean onKeyDown = false;
    public HashMap<String, BaseWebview> mapFragments = new HashMap<>();//webview
    public int webNum = -1;//第几个webview
    public int homeToolbarTopHeight = 0; //主界面toolbar的高度
    public static int siteid = 1; //当前站点id
    public CacheManager mCache;
    public String configUrl;
    public BaseWebview mWebView;
    public HashMap<String, Boolean> advMap = new HashMap<>();//开机广告
    public List<AlertDialog> AdvalertDialog = new ArrayList<>();
    public List<Integer> AdvalertDialogCid = new ArrayList<>();
    public boolean isMoblink = false; //启用moblink数据
    public boolean isInitSuccessMob = false;
    public int isMoblinkSplash = 0;
    public boolean isOpenWebView = false;
    public CityUtils locationUtil;
    public String province;
    public String city;
    public String district;
    public String nation;
    public String ip;

    public HomeActivityNew homeActivityNew;
    public int thisColumnID = 0;
    /**
     * Stays true until the first onForeground callback. That lets the first callback after launch
     * be skipped rather than reported as a return from background.
     */
    private boolean isFirstResume = true;

    public String inviteCode; //会员中心加入企业的邀请码
    public String isPprove;
    public volatile boolean isDarkMode = false;
    public volatile boolean isMonitorTimerFinished = false;
    public volatile boolean isMonitorTimerFronmBackground = false;
    public volatile boolean isExistsHome = false;
    public volatile boolean isExistsSportNavigationPage = false;
    public volatile boolean isExistsSportHomePage = false;
    public volatile boolean is_downloading_newversion =false;
    public boolean isSavedInstanceStateData = false; //前一次是否Activity被系统销毁导致onSaveInstanceState保存过数据
    public boolean isFirstOpen = false; //是否算首次打开app
    public boolean isFirstapplinkOpen = false; //是否applink启动

    /**
     * Chosen once in onCreate from the config font name and the allTextBold flag, then handed out
     * by getTypeface.
     */
    private Typeface typeface;
    /**
     * Copied from the config in onCreate. The value "0" selects the bold default face; any other
     * value, including null, selects the normal face.
     */
    private String allTextBold = "1"; //字体粗细
    public boolean permissionDetailsIsDestory = true; // 限制权限详情界面重复打开
    public HashMap<String, String> audioMapData = null; //音频列表页音频信息缓存
    public boolean isRegisterNetworkFlag = false;
    public boolean isAgreePrivacy = false;
    public boolean isInitedSDK = false;
    /**
     * Set only by parseManifests after the push SDK has been initialized and manifest meta-data
     * was found. It blocks a second initialization.
     */
    public boolean isInitedSDK_GeTui = false;
    public String darkThemeColor;
    public String normalThemeColor;
    public boolean isZoom = false;
    public volatile boolean isFoldScreen = false;//是否折叠屏
    public int screenWidth;
    public int screenHeight;
    public int staBarHeight;
    public volatile boolean downloadedTemplate = false; //H5模板是否下载过
    /**
     * Static listener slots are written through instance setters at the end of the class, so only
     * the most recently registered listener is kept.
     */
    public static BannerVisibilityListener banneronWindowVisibilityChangedListener;
    public static BannerScrollListener followBannerScroll;
    public static boolean isManualFlush = false;
    public volatile boolean olderVersion = false;
    //新版首页当前主栏目参数
    public static ColumnClassifyResponse.ColumnBean homeLocationColumn = null; //首页主导航栏目
    public boolean hasRecColumn = false; //是否有新版推荐栏目
    public static int homeCurrentLocationId = 0; //首页当前页面locationId
    public Fragment linkColumnFragment = null;
    public HashMap<String, Integer> fllowBannerBgColorMap = new HashMap<>();
    public int bannerBottomOnScreenY = 1; //Banner底部y值，默认值防止出现0除异常
    public int bannerHeight = 1; //Banner高度
    public static volatile IPLBSAddressBean iplbsAddressBean = null; //网络ip定位信息
    public boolean userNewHome = true; //使用新首页模板
    public int followBannerScrollIndex = -1; //关注的条目位置
    public boolean bannerInWindowsVisiable = false;
    public int dialogColor = 0;
    public int iconColor = 0;
    public boolean isOneKeyGray = false;
    public boolean isAgreeWifiLoadPic = true;
    public int unReadSystemCount = 0;
    public int unReadAllCount = 0;
    public int unReadCommentCount = 0;
    public DownloadManager downloadManager;
    public String appJNIStr = "";
    public boolean isInPictureInPictureMode;
    public String privateTitle;
    public String privateText;
    /**
     * 版本号变化是否 更新隐私政策
     */
    public boolean isUpdate = false;
    public ConfigResponse configresponse; //应用配置的信息集合
    public ConfigBean configBean; //应用配置的信息集合
    public String publishDeclare;
    public String createDeclare;
    public String closeAppTitle;
    public String closeAppContent;
    public String privateUpdateVersion;
    public String soCialAuditType;
    public String deviceIDSource;
    public String socialModuleName = ""; //全局保存的栏目名称
    public String theParentColumnName; //全局保存的父栏目名称
    public boolean fromMaileJiFenLoginLoad = false; //积分登陆H5是否加载完成
    public BaoliaoPresenterIml baoliaoPresenterIml;//爆料功能presenter
    public ImageUploader compressUploadImagesPresenterIml;//爆料图片上传
    public int currentPlayingAudioType = -1; //当前正在播放的全局音频类型
    public AudioService.AudioBinder audioBinder;//音频播放Binder

    public AudioDownloadArgs mAcacheAudioDownloadArgs; //当前缓存音频信息
    public String preparLoadMaileJifenUrl; //缓存栏目积分url
    public String mallUrl; //积分商城地址
    public String pnvsStatus;//秒验获取号码状态
    public String memberCenterServer; //会员中心账号系统apiServer地址
    /**
     * Counts failed TigerTally init attempts in initAliTigerTally. It is never reset, so the
     * retries happen once per process.
     */
    private int aliTigerRetryCount = 0;
    public boolean initedAlitiger = false;
    public volatile boolean initedShuwenSDK = false;
    /**
     * Written by MobLinkRestoreListener on every callback, so it always holds the most recent
     * scene seen in this process.
     */
    public Scene mobSceneData = null;
    public volatile boolean currentIsLoginPage = false;
    public boolean isNeedLoginIntoApp = false;
    private volatile boolean umengInited = false; //防并发
    private volatile boolean umengPreInited = false; //防并发
    /**
     * Runs only when FenceSetting.openCrash is on. The recovery library logs crash details through
     * the callback and restarts into the new or old home activity, depending on userNewHome.
     */
    private void initCrashRecovery() {
        RecoveryCallback recoveryCallback = new RecoveryCallback() {
            @Override
            public void throwable(Throwable throwable) {
                Logger2.e("crash", "throwable:" + throwable.getMessage());
            }

            @Override
            public void stackTrace(String s) {
                Logger2.e("crash", "stackTrace:" + s);
            }

            @Override
            public void cause(String s) {
                Logger2.e("crash", "cause:" + s);
            }

            @Override
            public void exception(String s, String s1, String s2, int i) {
                Logger2.e("crash", "exception:" + s + "---throwClassName:" + s1 + "---throwMethodName:" + s2 + "---throwLineNumber:" + i);
            }
        };
        // Recovery runs in the foreground with the activity stack restored; silent mode is turned
        // off, so the recovered stack is shown to the user.
        Recovery.getInstance()
                .debug(true)
                .recoverInBackground(false)
                .recoverStack(true)
                .mainPage(userNewHome ? HomeActivityNew.class : HomeActivity.class)
                .recoverEnabled(true)
                .callback(recoveryCallback)
                .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
                .init(this);
    }

    /**
     * Pre-initializes analytics from the manifest meta-data keys, falling back to empty strings.
     * The flag makes repeat calls no-ops; initUMengSDK uses this path when consent is missing.
     */
    private void preInitUMeng() {
        try {
            if (!umengPreInited) {
                umengPreInited = true;
                final ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                String APPKEY = appInfo.metaData.getString("UMENG_APPKEY", "");
                String UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL", "");
                UMConfigure.preInit(this, APPKEY, UMENG_CHANNEL);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Called with the directory suffix that initWebViewDataDirectory built, "" for the main
     * process or "_" plus the process name. A lock that can be taken is released at once, so the
     * file stays. A lock held elsewhere (tryLock returns null) leads to the file being deleted.
     */
    @TargetApi(Build.VERSION_CODES.P)
    private void deleteWebViewLock(Context context, String processName) {
        String dirPath = context.getDataDir().getAbsolutePath() + "/app_webview" + processName;
        File file = new File(dirPath + "/webview_data.lock");
        if (file.exists()) {
            FileLock fileLock = null;
            FileChannel channel = null;
            try {
                channel = new RandomAccessFile(file, "rw").getChannel();
                fileLock = channel.tryLock();
                if (fileLock != null) {
                    fileLock.close();
                } else {
                    FileUtils.checkDeleteResult(file, file.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If opening or locking failed, the lock file is removed when it still exists. The
                // check result goes to FileUtils.checkDeleteResult either way.
                FileUtils.checkDeleteResult(file, file.exists() ? file.delete() : false);
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the static instance. Callers get null before onCreate has run.
     */
    public static ReaderApplication getInstace() {
        return applicationContext;
    }

    /**
     * Logout clears the cached login JSON and the avatar image, pushes an empty user info to the
     * JS bridge for the given activity, and then resets LoginState.
     */
    public void LoginOutClearCacheData(Activity activity) {
        ReaderApplication.applicationContext.mCache.remove("login");
        ReaderApplication.applicationContext.mCache.remove("userphoto.png");

        JsBridgeHelper.getInstance().updateUserInfo("");
        JsBridgeHelper.getInstance().notifyUserInfo(activity, "");
        LoginState.clearLoginInfo();
    }

    public void initAdvSDK() {

    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and before initConfigBean, because initConfigBean reads
        // assets through applicationContext and other code reaches this object through getInstace.
        applicationContext = (ReaderApplication) getApplicationContext();

        // The cache has to exist before initConfigBean, which writes configCacheKey into it, and
        // before the consent flag is read.
        mCache = CacheManager.get(this);
        downloadManager = new DownloadManager(this);

        isPprove = mCache.getAsString("cache_private_where_or_not_approve");
        // Consent counts only when the cached string is exactly "true". Absent, empty or any other
        // value leaves both consent and the SDK flag false.
        if (!StringUtils.isEmpty(isPprove) && "true".equals(isPprove)) {
            //同意隐私权限
            isAgreePrivacy = true;
            isInitedSDK = true;
        } else {
            isAgreePrivacy = false;
            isInitedSDK = false;

        }

        super.onCreate();


        // Re-checks the static instance after the superclass setup. It is only filled if still
        // null, so an existing assignment is kept.
        if (applicationContext == null) {
            applicationContext = (ReaderApplication) getApplicationContext();
        }


        OSSLogToFileUtils.getInstance().setUseSdCard(false); //阿里云OSS日志不写入SD卡
        preInitUMeng();

        // Must run before any configBean access below; lines that read OverallSetting or
        // FenceSetting depend on the default sections it fills in.
        initConfigBean();
        try {
            // If the native string cannot be read, appJNIStr stays "", and initAliTigerTally later
            // skips initialization because the string is blank.
            appJNIStr = new LibLibrary().getString();
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both display modes are restored from the cache; only the exact string "true" turns them
        // on.
        olderVersion = "true".equals(mCache.getAsString("olderVersion"));
        isDarkMode = "true".equals(mCache.getAsString("isDarkMode"));

        // getInstace() is this same object by now, so each chained assignment writes the same
        // field twice with one measured value.
        screenWidth = getInstace().screenWidth = StatusBarUtils2.getScreenWidth(this);//屏幕宽度
        screenHeight = getInstace().screenHeight = StatusBarUtils2.getScreenHeight(this);//屏幕高度
        //获取状态栏高度
        staBarHeight = getInstace().staBarHeight = StatusBarUtils2.getStatusBarHeight(this);

        ToastUtils.init(this);
        // The older-version flag chooses the toast layout. Toasts sit at the bottom, lifted by
        // 100dp converted to pixels.
        ToastUtils.setView(olderVersion?R.layout.older_toast_layout:R.layout.normal_toast_layout);
        ToastUtils.setGravity( Gravity.BOTTOM, 0, DensityUtils.dip2px(this, 100.0F));
        // Reports the consent result to MobSDK before any Mob calls; with no consent, nothing in
        // the branch below touches Mob.
        MobSDK.submitPolicyGrantResult(isAgreePrivacy, null); //提交Mob隐私政策授权结果



        boolean open_location_permission = getInstace().configBean.OverallSetting.open_location_permission;

        // With consent, push, the advert hook, Mob share/login and the location hook are set up
        // now. Without it, each stays untouched here.
        if(isAgreePrivacy){
            parseManifests(); //初始化个推，需要在隐私政策勾选之后执行
            initAdvSDK(); //需要隐私政策合规之后才进行广告sdk的初始化
            initMobSDK(); //初始化Mob，在同意隐私合规后才进行调用
            initBaiDuSDK();

        }else{
            // Without consent, the X5 user info is filled with fixed placeholder values. The
            // sensitive APIs of X5 and ValvoZa are also switched off, so neither reads device
            // identifiers.
            Bundle bundle = new Bundle();
            bundle.putString("model", "model");
            bundle.putString("serial", "serial");
            QbSdk.setUserID(applicationContext, bundle);
            QbSdk.disableSensitiveApi();
            ValvoZaWeb.disableSensitiveApi();
        }

        // Crash recovery and push debug logging both depend on the same FenceSetting.openCrash
        // switch.
        if (getInstace().configBean.FenceSetting.openCrash) {
            initCrashRecovery();
            PushManager.getInstance().setDebugLogger(applicationContext, new IUserLoggerInterface() {

                @Override
                public void log(String s) {
                    Logger2.e("push", s);
                }
            });
        }


        // A custom font is loaded from assets/fonts when a name is configured. If loading throws,
        // or no name is set, the code falls back to a default face chosen by allTextBold.
        allTextBold = getInstace().configBean.OverallSetting.isAllTextBold;
        if (!StringUtils.isEmpty(getInstace().configBean.OverallSetting.font_name)) {
            try {
                typeface = Typeface.createFromAsset(applicationContext.getAssets(), "fonts/" + getInstace().configBean.OverallSetting.font_name);
            } catch (Exception e) {
                if (allTextBold != null && allTextBold.equals("0")) {
                    typeface = Typeface.DEFAULT_BOLD;
                } else {
                    typeface = Typeface.DEFAULT;
                }
            }
        } else {
            if (allTextBold != null && allTextBold.equals("0")) {
                typeface = Typeface.DEFAULT_BOLD;
            } else {
                typeface = Typeface.DEFAULT;
            }
        }

        Logger2.debug(TAG, TAG + "-onCreate-");

        //判断应用前后台状态
        ForegroundMonitor.getInstance(this).setListener(new ForegroundMonitor.ForegroundListener() {
            //从前台到后台
            @Override
            public void onBackground() {
                // Going to background marks ColumnManager as backgrounded. It shows a toast when
                // the leak-prevention switch is on and reports an app_background event when forced
                // analytics is on.
                Logger2.info(TAG, "切换到后台");
                ColumnManager.getInstance().isInBackground = true;
                if (getInstace().configBean.LeakSetting.openPreventDetector) {
                    ToastUtils.show("示例客户端进入后台运行");
                }
                if (getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    new MaidianPresenter().reportEvent("app_background", "");
                }
            }

            //从后台到前台
            @Override
            public void onForeground() {
                // Example: at launch the first callback only clears isFirstResume. A later return
                // from background resets isInBackground and may report app_foreground.
                if (!isFirstResume) {
                    Logger2.info(TAG, "切换到前台");
                    ColumnManager.getInstance().isInBackground = false;

                    if (getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                        new MaidianPresenter().reportEvent("app_foreground", "");
                    }
                }

                isFirstResume = false;

            }
        });
        try {
            String pkName = getPackageName();
            // If the package lookup fails, appVersionName stays null.
            appVersionName = getPackageManager().getPackageInfo(pkName, 0).versionName;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filled at the end of onCreate from the package info.
     */
    public String appVersionName;

    @Override
    public void onLowMemory() {
        Logger2.debug(TAG, TAG + "-onLowMemory-");
        // Low memory kills this process outright, so the lines after killProcess are not expected
        // to run.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onLowMemory();
    }

    /**
     * Loads the config lazily if it is still null. In normal startup onCreate has already filled
     * it.
     */
    public ConfigBean getConfigBean() {
        if (configBean == null)
            initConfigBean();
        return configBean;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * Falls back to a built-in base address when none is set, then appends "/api/" if the string
     * lacks it. For example "host" becomes "host/api/", while "host/api/x" is left as it is.
     */
    public String getUcUrl() {
        if (StringUtils.isEmpty(memberCenterServer)) {
            memberCenterServer = "https://member-center.example/api/";
        }
        if (!memberCenterServer.contains("/api/")) {
            memberCenterServer = memberCenterServer + "/api/";
        }
        return memberCenterServer;
    }

    /**
     * [作用：自定义配置文件初始化内容]
     */
    public void initConfigBean() {
        // Reads config.json from assets as text. Plain text is recognized by a quoted package-name
        // marker; text without it is treated as encrypted and decrypted first.
        String canshuConfig = AssetFileReader.readAssetText(applicationContext,"config.json");

        //未包含包名说明config为加密内容，需要先解密
        if (!canshuConfig.contains("\"com.founder.pgcm\"")){
            try{
                // If decryption throws, the error is only printed and the undecrypted text still
                // goes on to parsing.
                canshuConfig = CryptoUtil.decrypt(canshuConfig,"CONFIG_DECRYPT_KEY");
                Logger2.e("config","启动位置，解密config配置项成功");
            }catch (Exception e){
                e.printStackTrace();
            }

        }
        String siteConfig = "";
        if (!StringUtils.isBlank(siteConfig)){
            configBean = ConfigBean.objectFromData(siteConfig);
        }else { //站点配置为空时以本地config为准
            configBean = ConfigBean.objectFromData(canshuConfig);
        }
        // A failed parse is replaced by createConfigBean() and not cached. A successful parse
        // caches the raw config text under configCacheKey.
        if (configBean == null) {
            configBean = configBean.createConfigBean();
        } else {
            mCache.put("configCacheKey", canshuConfig);
        }
        // app_name_en always mirrors postSid, whatever the config file says.
        configBean.app_name_en = configBean.postSid;
        // Each missing section gets an empty bean, so callers such as onCreate and the init
        // methods can dereference sections without null checks.
        if (configBean.OverallSetting == null) {
            configBean.OverallSetting = new ConfigBean.OverallSettingBean();
        }
        if (configBean.OverallSetting.OthersSDK == null) {
            configBean.OverallSetting.OthersSDK = new ConfigBean.OthersSDKBean();
        }
        if (configBean.OverallSetting.XunfeiSDK == null) {
            configBean.OverallSetting.XunfeiSDK = new ConfigBean.XunfeiSDKBean();
        }
        if (configBean.thirdParam == null) {
            configBean.thirdParam = new ConfigBean.thirdParamBean();
        }
        if (configBean.ListFunctionSetting == null) {
            configBean.ListFunctionSetting = new ConfigBean.ListFunctionSettingBean();
        }
        if (configBean.DetailsSetting == null) {
            configBean.DetailsSetting = new ConfigBean.DetailsSettingBean();
        }
        if (configBean.TopOldSetting == null) {
            configBean.TopOldSetting = new ConfigBean.TopOldSettingBean();
        }
        if (configBean.TopNewSetting == null) {
            configBean.TopNewSetting = new ConfigBean.TopNewSettingBean();
        }
        if (configBean.NewsListSetting == null) {
            configBean.NewsListSetting = new ConfigBean.NewsListSettingBean();
        }
        if (configBean.BannerSetting == null) {
            configBean.BannerSetting = new ConfigBean.BannerSettingBean();
        }
        if (configBean.ShareSetting == null) {
            configBean.ShareSetting = new ConfigBean.ShareSettingBean();
        }
        if (configBean.UserCenterSetting == null) {
            configBean.UserCenterSetting = new ConfigBean.UserCenterSettingBean();
        }
        if (configBean.EpaperSetting == null) {
            configBean.EpaperSetting = new ConfigBean.EpaperSettingBean();
        }
        if (configBean.EngineerSetting == null) {
            configBean.EngineerSetting = new ConfigBean.EngineerSettingBean();
        }
        if (configBean.LeakSetting == null) {
            configBean.LeakSetting = new ConfigBean.LeakSettingBean();
        }
        if (configBean.FenceSetting == null) {
            configBean.FenceSetting = new ConfigBean.FenceSettingBean();
        }
        // These engineering values are fixed in code and override whatever the config file set.
        configBean.EngineerSetting.app_token_version = "4.0"; //稿件postSid 加密版本
        configBean.EngineerSetting.addWebviewRefererHeader = true; //稿件h5请求头添加refer
        configBean.EngineerSetting.appVersion = "20240621";
        configBean.EngineerSetting.version = "14";
        configBean.EngineerSetting.app_source = "4";
    }

    /**
     * One-key gray wins unless a white theme is asked for. Next comes the runtime theme color: its
     * dark variant in dark mode, if set, otherwise the light one outside dark mode. Dark mode with
     * a blank dark color, or no runtime color, falls back to the config theme_color.
     */
    public int getThemeColor(boolean isWhiteTheme) {
        if (getInstace().isOneKeyGray && !isWhiteTheme) {
            return getResources().getColor(R.color.one_key_grey);
        }
        // The runtime theme colors are read from the application instance cast to ThemeData.
        ThemeData themData = (ThemeData) (applicationContext);
        if (themData != null && !StringUtils.isBlank(themData.themeColor)) {
            if (getInstace().isDarkMode) {
                if (!StringUtils.isBlank(themData.darkThemeColor)) {
                    return Color.parseColor(themData.darkThemeColor);
                }
            } else {
                return Color.parseColor(themData.themeColor);
            }
        }
       return Color.parseColor(configBean.OverallSetting.theme_color);
    }

    public boolean isThemeColor(String color) {
        // True when the color string equals the config theme color, or parses to the same ARGB
        // value as the theme_color resource. Blank input is false before any parsing.
        if (!StringUtils.isBlank(color) && (color.equals(configBean.OverallSetting.theme_color) || getResources().getColor(R.color.theme_color)==Color.parseColor(color))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Overwrites the cached login JSON that getAccountInfo parses.
     */
    public void updateAccountInfo(String s) {
        mCache.put("login", s);
    }

    public void commitColumnJiFenBehavior(String columnid, String jifenThrid) {
        // Submits behavior type "16" for the column only when logged in with a readable cached
        // account. jifenThrid is used only in the log line.
        if (LoginState.isLogin && getAccountInfo() != null) {
            Logger2.debug(TAG, TAG + "-JifenBehaviorService-栏目积分," + jifenThrid);
            StatisticsManager.getInstance().commitJifenBehavior("16", columnid);
        }
    }

    public void computeUnReadCount(AccountBaseInfo.InteractionEntity interaction) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed after the base context is attached and before other classes
        // are loaded.
        MultiDex.install(this);
    }

    //退出程序
    public void exitApp() {
        // Analytics is told about the shutdown only with consent. Then every activity on the stack
        // is finished before the process exits.
        try {
            if (isAgreePrivacy) {
                MobclickAgent.onKillProcess(applicationContext);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        ActivityStackManager.getInstance().finishAllActivity();//关闭所有Activity
        System.exit(0);//正常退出App
    }


    /**
     *[功能描述：检测强制登陆跳转]
     */
    public void checkOpenMustLogin(Activity activity) {
        // Does nothing unless the config requires login to enter the app. Otherwise, after 1000
        // ms, a still-running activity is finished and the app exits.
        if (activity == null|| configBean == null || !configBean.UserCenterSetting.is_need_login_into_app) return;
        activity.getWindow().peekDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
             if(activity!= null&&!activity.isFinishing()){
                 activity.finish();
                 exitApp();
             }

            }
        }, 1000);

    }

    /*** get current account by cache manger ***/
    public Account getAccountInfo() {
        Account account = null;
        String account_info = null;
        try {
            // Rebuilds the account from the cached login JSON. A missing or whitespace-only entry
            // gives null.
            account_info = mCache.getAsString("login");
            if (account_info == null || account_info.trim().equals("")) {
                return null;
            } else {
                account = Account.objectFromData(account_info);


                // An account is kept when it has a non-null sid or a non-zero uid. Anything else
                // counts as invalid: its cache entry is removed and null is returned.
                if (account == null || account.getSid() != null) {
                    return account;
                } else if (account.getUid() != 0) {
                    return account;
                } else {
                    //无效账号信息，清除缓存
                    account = null;
                    mCache.remove("login");
                    return account;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return account;
        }
    }

    /**
     * Only when the theme IP switch is on. Blank ip with a location gives "   IP：未知", ip "x" gives
     * "   IP：x", and both blank give "".
     */
    public String getIpLocationStr(String ip, String location) {
        String ipLocation = "";
        if (ReaderApplication.getInstace().showIPLocation()) {
            if (StringUtils.isBlank(ip) &&
                    !StringUtils.isBlank(location)) {
                ipLocation = "   " + "IP：未知";
            } else if ((StringUtils.isBlank(ip) &&
                    StringUtils.isBlank(location))) {
            } else if (!StringUtils.isBlank(ip)) {
                ipLocation = "   " + "IP：" + ip;
            }
        }
        return ipLocation;
    }

    /**
     * True only when the config response and its theme exist and ipSwitch is exactly "1".
     */
    public boolean showIPLocation() {
        return !(configresponse == null || configresponse.theme == null || !"1".equals(configresponse.theme.ipSwitch));
    }

    /**
     * Sets the X5 loader options and logging listeners first. Then it either stops a pending
     * kernel download when X5 can already load, or starts environment init with the callback.
     */
    public void initTbsSdk() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //x5内核初始化回调
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
                Logger2.e("X5Log", "X5加载内核完成");
            }

            @Override
            public void onViewInitFinished(boolean is_x5_core) {
                Logger2.e("X5Log", "X5加载内核是否成功：" + is_x5_core);
            }
        };

        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Logger2.info("X5Log", "X5内核下载完成，onDownloadFinish");
            }

            @Override
            public void onInstallFinish(int i) {
                Logger2.info("X5Log", "X5内核安装完成，onInstallFinish");
            }

            @Override
            public void onDownloadProgress(int i) {
                Logger2.info("X5Log", "onDownloadProgress:" + i);

            }
        });
        boolean canLoadX5 = QbSdk.canLoadX5(getInstace());
        Logger2.info("X5Log", "canLoadX5:" + canLoadX5);
        if (canLoadX5) {
            TbsDownloader.stopDownload(); //如果直接返回可以加载x5，则停止下载x5
            Logger2.e("X5Log", "返回可以加载x5，所以不用重复初始化");
        } else {
            QbSdk.initX5Environment(getApplicationContext(), cb);
        }

    }


    public void parseManifests() {
        SharedPreferences private_where_or_not_approve = getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        if (private_where_or_not_approve != null && private_where_or_not_approve.getBoolean("pushState", true)) { //用户没手动关闭push的时候去加载
            // Continues only with consent and while push is not yet marked initialized; the push
            // preference defaults to on when never set.
            if (!(isAgreePrivacy && !isInitedSDK_GeTui)) {
                return;
            }
            PushManager.getInstance().initialize(this.getApplicationContext());

            //个推SDK配置信息
            String apppackname = getApplicationContext().getPackageName();
            if (!StringUtils.isEmpty(apppackname)) {
                try {
                    ApplicationInfo appInfo = getPackageManager().getApplicationInfo(apppackname, PackageManager.GET_META_DATA);
                    Bundle metaData = appInfo.metaData;
                    // The init flag is set only when manifest meta-data exists, so a package
                    // without it will initialize push again on the next call.
                    if (metaData != null) {
                        isInitedSDK_GeTui = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Creates the speech utility with the configured app id, but only with consent and when either
     * speech switch equals "1", ignoring case.
     */
    public void initXunfeiSDK() {
        if (isAgreePrivacy && ("1".equalsIgnoreCase(configBean.OverallSetting.XunfeiSDK.isShowSpeechTSS) || "1".equalsIgnoreCase(configBean.DetailsSetting.isShowSpeechTSS))
                && configBean.OverallSetting.XunfeiSDK != null) {
            StringBuffer param = new StringBuffer();
            param.append("appid=" + configBean.OverallSetting.XunfeiSDK.xunfeiAppID);
            // 设置申请的应用appid
            SpeechUtility.createUtility(getInstace(), param.toString());
        }
    }


    /**
     * Starts the Youzan SDK with the X5 adapter only when its config section exists and its init
     * switch is on.
     */
    public void initYouzanSDK() {
        ConfigBean.OthersSDKBean bean = getInstace().configBean.OverallSetting.OthersSDK;
        if (bean == null) {
            return;
        }
        if (!bean.youzan_sdk_init_switch) {
            return;
        }
        YouzanSDK.init(this, bean.youzanClientId, new YouZanSDKX5Adapter());
    }

    public void initValvoZaTongSDK() {
        //勾选了SDK才初始化，否则关闭小鹅通SDK的敏感api
        if (!isAgreePrivacy || !configBean.FenceSetting.open_xiaoetong_sdk || configresponse == null || configresponse.getValvoza() == null) {
            // Any missing condition (consent, the config switch, the response or its app section)
            // switches off sensitive APIs instead of initializing.
            ValvoZaWeb.disableSensitiveApi();
            return;

        }
        ValvoZaWeb.init(this, configresponse.getValvoza().getApp_id(), configresponse.getValvoza().getSdk_app_id(),
                ValvoZaWeb.WebViewType.X5);
        ValvoZaWeb.isOpenLog(false);

    }

    /**
     * With consent, analytics is fully initialized once, with legacy automatic page collection,
     * and the push analytics module when configured. Without consent it only pre-initializes.
     */
    public void initUMengSDK() {
        if (isAgreePrivacy) {
            try {
                // The flag is set before init, so a second call is skipped even when the first
                // attempt threw.
                if (!umengInited) {
                    umengInited = true;
                    UMConfigure.init(this, 1, null);
                    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_AUTO);
                    if (configBean.OverallSetting.MaidianSDK.getui_gs_point)
                        GsManager.getInstance().init(applicationContext);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            preInitUMeng();
        }
    }


    /**
     * Needs consent. SensorsDataAPI is started only when the open_guangxiyun_maidian switch is
     * off, which by the outer test also means the key is not blank; the uid comes from the common
     * API params.
     */
    public void initFounderSDK(String key) {
        if(!isAgreePrivacy  ){
            return ;
        }
        if (!StringUtils.isBlank(key)||getInstace(). configBean.FenceSetting.open_guangxiyun_maidian) {
            String uid = (String) ApiUrls.getCommonParams().get("uid");

            if(! configBean.FenceSetting.open_guangxiyun_maidian  )
                SensorsDataAPI.initSDK(key, this, null, uid, null, false, false);
        }

    }
    public void initAliTigerTally() {
        try {
            if (!StringUtils.isBlank(appJNIStr) && !initedAlitiger) {
                if(isAgreePrivacy) {
                    // A return value of 0 means success. The cached account uid is then attached,
                    // if an account exists, and the SDK is marked initialized.
                    int ret = TigerTallyAPI.init(getApplicationContext(), appJNIStr, TigerTallyAPI.CollectType.DEFAULT);
                    //ret == 0 表示初始化成功，可设置账号信息
                    Logger2.info("AliSDK","ret:"+ret);
                    if (ret == 0) {
                        if (ReaderApplication.getInstace().getAccountInfo() != null)
                            TigerTallyAPI.setAccount(ReaderApplication.getInstace().getAccountInfo().getUid() + "");
                        initedAlitiger = true;
                    } else {
                        // Example: the count goes from 0 to 4 across four failing retries; on the
                        // fifth failure 4 > 3 stops the chain, so init runs at most five times.
                        if (aliTigerRetryCount <= 3) {
                            aliTigerRetryCount = aliTigerRetryCount + 1;
                            initAliTigerTally();
                        }
                    }
                } else{
                    Logger2.info("AliSDK","ret:"+-1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public void initShuWenSDK() {
        if (!initedShuwenSDK) {
            ConfigBean.MaidianSDKBean bean = configBean.OverallSetting.MaidianSDK;
            if (bean.news_analytics_upload_immediately && bean.use_news_analytics) {
                try {
                    // Marked initialized before the call, so a failed k.i call is neither retried
                    // nor reported.
                    initedShuwenSDK = true;
                    k.i(applicationContext);
                } catch (Exception e) {

                }
            }
        }
    }

    public void initBaiDuSDK() {
        boolean open_location_permission = configBean.OverallSetting.open_location_permission;
    }

    /**
     * Registers platform credentials with ShareSDK after MobSDK.init, then installs the
     * link-restore listener. Each platform is skipped when its thirdParam section is null.
     */
    public void initMobSDK() {
        MobSDK.init(this); //分享、登录初始化
        //微信登陆与分享配置
        ConfigBean.wechatBean wechatBean = configBean.thirdParam.wechat;
        if (wechatBean != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            // Id and SortId are fixed per platform: WeChat friends 4/1, Moments 5/2, Weibo 1/6,
            // QZone 3/5 and QQ 7/4.
            hashMap.put("Id", "4");
            hashMap.put("SortId", "1");
            hashMap.put("AppId", wechatBean.appId);
            hashMap.put("AppSecret", wechatBean.appSecret);
            hashMap.put("CallbackUri", wechatBean.callbackUri);
            hashMap.put("BypassApproval", "false");
            hashMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(Wechat.NAME, hashMap); //微信好友

            hashMap = new HashMap<>();
            hashMap.put("Id", "5");
            hashMap.put("SortId", "2");
            hashMap.put("AppId", wechatBean.appId);
            hashMap.put("AppSecret", wechatBean.appSecret);
            hashMap.put("CallbackUri", wechatBean.callbackUri);
            hashMap.put("BypassApproval", "false");
            hashMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(WechatMoments.NAME, hashMap); //微信朋友圈
        }

        //微博配置
        ConfigBean.weiboBean weiboBean = configBean.thirdParam.weibo;
        if (weiboBean != null) {
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Id", "1");
            hashMap.put("SortId", "6");
            hashMap.put("AppKey", weiboBean.appKey);
            hashMap.put("AppSecret", weiboBean.appSecret);
            hashMap.put("RedirectUrl", weiboBean.callbackUri);
            hashMap.put("ShareByAppClient", "true");
            hashMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap);
        }

        //QQ参数配置
        final ConfigBean.QQBean qqBean = configBean.thirdParam.qq;
        if (qqBean != null) {
            // The QQ id and key from FenceSetting replace the thirdParam values whenever they are
            // not the empty string. The override changes the shared qqBean itself.
            if (!"".equals(configBean.FenceSetting.share_sdk_qq_id)) {
                qqBean.appId = configBean.FenceSetting.share_sdk_qq_id;
            }
            if (!"".equals(configBean.FenceSetting.share_sdk_qq_key)) {
                qqBean.appKey = configBean.FenceSetting.share_sdk_qq_key;
            }
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("Id", "3");
            hashMap.put("SortId", "5");
            hashMap.put("AppId", qqBean.appId);
            hashMap.put("AppKey", qqBean.appKey);
            hashMap.put("BypassApproval", "false");
            hashMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QZone.NAME, hashMap); //QQ空间

            hashMap = new HashMap<>();
            hashMap.put("Id", "7");
            hashMap.put("SortId", "4");
            hashMap.put("AppId", qqBean.appId);
            hashMap.put("AppKey", qqBean.appKey);
            hashMap.put("ShareByAppClient", "true");
            hashMap.put("BypassApproval", "false");
            hashMap.put("Enable", "true");
            ShareSDK.setPlatformDevInfo(QQ.NAME, hashMap); //QQ好友

        }

        MobLink.setRestoreSceneListener(new MobLinkRestoreListener());
    }

    /**
     * Every callback stores the latest scene on the application. willRestoreScene sends the
     * restored link into SplashActivity.
     */
    class MobLinkRestoreListener implements RestoreSceneListener {

        @Override
        public void completeRestore(Scene mobSceneData) {
            ReaderApplication.this.mobSceneData = mobSceneData;
            Logger2.e("MobLinkScheme", "willRestoreScene ----application----> " + mobSceneData.getParams().toString());
            Logger2.e("MobLinkScheme", "=========completeRestorecompleteRestore===========>" + mobSceneData.getPath());
        }

        @Override
        public void notFoundScene(Scene mobSceneData) {
            ReaderApplication.this.mobSceneData = mobSceneData;
            Logger2.e("MobLinkScheme", "willRestoreScene ----application----> " + mobSceneData.getParams().toString());
            Logger2.e("MobLinkScheme", "=========notFoundScenenotFoundScene===========>" + mobSceneData.getPath());
        }

        @Override
        public Class<? extends Activity> willRestoreScene(Scene mobSceneData) {
            Logger2.e("MobLinkScheme", "=========SplashonReturnSceneData===========>" + mobSceneData.getPath());
            ReaderApplication.this.mobSceneData = mobSceneData;
            return SplashActivity.class;
        }
    }


    /**
     * Only runs on Android P and above, and only with consent. A non-main process gets its own
     * WebView data directory suffix, and then the stale lock in that directory is cleared.
     */
    public  void initWebViewDataDirectory(Context context) {
        //android9以下或者未同意隐私政策则不处理
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||!isAgreePrivacy) return;
        try {
            // 在Android P中，WebView在多进程中使用时每个进程需要独立的数据目录，否则会抛出异常。
                String processName = getProcessName(context);
                String pn = "";
                // Example: process "app:web" gets the suffix "app:web" and lock directory
                // "app_webview_app:web". The main process keeps "app_webview". An unknown process
                // name falls back to the package name.
                if (!TextUtils.equals(context.getPackageName(), processName)) { //判断不等于默认进程名称
                    pn = TextUtils.isEmpty(processName) ? context.getPackageName() : processName;
                    if(!StringUtils.isBlank(pn)) {
                        // WebView allows the suffix to be set only before the first WebView in the
                        // process is used, so this must run early.
                        WebView.setDataDirectorySuffix(pn);
                        pn = "_" + pn;
                    }
                }

                deleteWebViewLock(context, pn);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Get the name of the current process through the id of the process
     *
     * @param context
     * @return
     */
    public static String getProcessName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Finds the entry whose pid matches this process. Null is returned when no entry
            // matches, the list cannot be read, or the context is null.
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 首页新版头部栏目滚动回调
     */
    public interface BannerScrollListener {
        /**
         * Receives the background color and scroll values while the new home header banner
         * scrolls.
         */
        void onBannerScroll(String bgColor, int scrollX, int maxScrollY, boolean isBanner);
    }

    /**
     * Writes the static slot that home header code reads; passing null clears it.
     */
    public void setFollowBannerScroll(BannerScrollListener bannerScrollListener) {
        followBannerScroll = bannerScrollListener;
    }

    public interface BannerVisibilityListener {
        void onBannerVisibilityChanged(int visibility);
    }

    /**
     * Writes the static banner visibility slot, replacing any earlier listener.
     */
    public void setBanneronWindowVisibilityChangedListener(BannerVisibilityListener bannerVisibilityChangedListener) {
        ReaderApplication.banneronWindowVisibilityChangedListener = bannerVisibilityChangedListener;
    }


}
