/*
 * Shares articles, images and WeChat mini programs to social platforms through ShareSDK, using one
 * process-wide instance plus several static dialog and sharing helpers. The instance methods
 * shareNews and shareImage build ShareParams for the chosen platform and register this object as
 * the result listener. They also keep the title, URL, column and ids of the current share in
 * fields. ShareSDK results arrive in onComplete, onCancel and onError, which call recordShare to
 * set the platform index, code, callback id and channel, then turn the result into a Message that
 * UIHandler delivers to handleMessage. handleMessage shows a toast or notification, reports
 * interaction events according to share_integral_scene, and passes the outcome to a WebView
 * through a JavaScript callback. setShareInfo is expected to run before a share so that the
 * reported ids belong to the article being shared.
 */
package com.galvovex.pgcm.share;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.EventMessages.MessageEvent;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.AppInstallUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.mob.MobSDK;
import com.mob.tools.utils.UIHandler;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 分享工具
 */
public class ShareHelper implements PlatformActionListener, Handler.Callback {
    private boolean authDone = false;
    private String authData = "";
    /**
     * Id that recordShare picks per platform and that handleMessage sends back to the WebView
     * inside the share-notify JSON; the Facebook branch leaves the previous value in place.
     */
    private String callbackId;
    /**
     * Channel label and numeric index for trackArticleShare; they keep these defaults until
     * recordShare sees a known platform.
     */
    private String channelName = "other";
    private int platformIndex = 1;
    /**
     * Set only by the first getInstance call, because the instance is cached; every later caller
     * shares this context for strings, resources and notifications.
     */
    private Context context;
    // 本次调用jsAPI的webView
    private WebView webView;
    // 展示供WebView回调时使用
    private String shareUrl;

    /**
     * Column of the article being shared; recordShare reports its id and name, and reports empty
     * strings when it is null.
     */
    public Column currentColumn;

    //传过来的新闻id
    public String newsId;

    /**
     * Interaction platform code passed to submitEvent; recordShare and recordShareChannel each set
     * it with their own mapping, and an unknown platform leaves the old value.
     */
    public String platformCode;
    /**
     * First argument of trackShare in recordShare; it stays 0 unless a caller changes it, while
     * the static mini-program share passes -1 directly.
     */
    public int shareSource = 0;
    public String shareTitle;
    /**
     * Text actually sent after config overrides; an empty value is replaced by six spaces in
     * shareNews.
     */
    private String shareContent;
    /**
     * sourceId, contentId, sourceType and subType are set together by setShareInfo and read by
     * submitEvent, trackArticleShare and reportUserAction.
     */
    public String sourceId;
    public String contentId;
    public String sourceType;
    public String subType;

    private ShareHelper() {
    }

    /**
     * Runs once per process, from getInstance, so the ShareSDK setup in initShareSdk also happens
     * only once.
     */
    private ShareHelper(Context context) {
        this.context = context;
        initShareSdk();
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile ShareHelper instance = null;

    /**
     * Shows a non-cancelable confirmation before leaving for another app; confirming launches it
     * by its launch intent when installed, otherwise shows a toast and may ask for privacy
     * consent.
     */
    public static void openAppDialog(Context context, String packageName, String appName) {
        final MaterialDialog materialDialog = new MaterialDialog.MaterialDialogBuilder(context)
                .customView(R.layout.goto_mini_appview, false)
                .cancelable(false)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .build();
        View contentView = materialDialog.getCustomView();
        // Without the custom view nothing is set up and the dialog is never shown.
        if (contentView != null) {
            TextView titleText = (TextView) contentView.findViewById(R.id.mini_app_view_title);
            titleText.setText("温馨提示");
            TextPaint paint = titleText.getPaint();
            // Fake bold makes the title heavier without changing the typeface chosen for the app.
            paint.setFakeBoldText(true);
            TextView shareContent = (TextView) contentView.findViewById(R.id.mini_app_view_message);
            shareContent.setText("即将离开示例资讯\n打开" + appName);
            TextView positiveButton = (TextView) contentView.findViewById(R.id.mini_app_view_positive_button);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An app counts as missing here if AppInstallUtils reports it as not
                    // installed, which the toast also ties to privacy consent not being given.
                    if (AppInstallUtils.isAppInstalled(context, packageName)) {
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                        context.startActivity(intent);
                    } else {
                        ToastUtils.show("未安装" + appName + "，或未同意隐私政策");
                        // Only a BaseActivity can show the privacy dialog, so any other context
                        // just gets the toast.
                        if (!ReaderApplication.getInstace().isAgreePrivacy){
                            if (context instanceof BaseActivity){
                            ((BaseActivity)context).showPrivacyDialog();
                                ((BaseActivity) context).setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
                                    @Override
                                    public void onPrivacyClick(boolean isAgree) {
                                        ((BaseActivity)context).materialPrivacyDialog=null;
                                        if (isAgree) {
                                            ((BaseActivity)context).initSDKMethod();
                                            ((BaseActivity)context).checkReadPhoneStatusPermissions();
                                            // After consent the SDKs are initialized and this same
                                            // handler runs again, repeating the install check; the
                                            // dialog was already dismissed below, so only the
                                            // launch-or-toast step repeats.
                                            positiveButton.performClick();
                                        }
                                    }
                                });
                            }

                        }
                    }
                    // Runs in both branches right away, before any privacy answer arrives.
                    materialDialog.dismiss();
                }
            });
            TextView negativeButton = (TextView) contentView.findViewById(R.id.mini_app_view_negative_button);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.cancel();
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Double-checked lock: the unsynchronized check avoids locking once the instance exists, and
     * the inner check stops two threads that pass the first check together from each building one.
     * The context passed in only matters on the very first call.
     */
    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper(context);
                }
            }
        }
        return instance;
    }

    /** 初始化ShareSDK*/
    private void initShareSdk() {
        // The Mob SDK is initialized only after the user agrees to the privacy policy; the
        // platform lookups below run either way.
        if (ReaderApplication.getInstace().isAgreePrivacy) {
            MobSDK.init(context.getApplicationContext());
        }

        // The one-element array lets the anonymous thread assign the platform list, which is
        // fetched off the calling thread.
        final Platform[][] platform = {null};
        if (platform[0] == null || platform[0].length == 0) {
            new Thread() {
                @Override
                public void run() {
                    platform[0] = ShareSDK.getPlatformList();
                }
            }.start();
        }
        // getPlatform may return null, so Weibo's SSO setting is changed only when the platform
        // exists.
        Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
        if (sina != null){
            sina.SSOSetting(false);
        }
    }


    /**
     * Confirms before opening a WeChat mini program; confirming sends a release-type
     * WXLaunchMiniProgram request with the configured WeChat app id and the given id and path.
     */
    public static void showMiniProgramDialog(Activity activity, Context context, String appName, String userName, String miniProgramPath) {
        final MaterialDialog materialDialog = new MaterialDialog.MaterialDialogBuilder(context)
                .customView(R.layout.goto_mini_appview, false)
                .cancelable(false)
                .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                .build();
        View contentView = materialDialog.getCustomView();
        if (contentView != null) {
            TextView titleText = (TextView) contentView.findViewById(R.id.mini_app_view_title);
            titleText.setText("温馨提示");
            TextPaint paint = titleText.getPaint();
            paint.setFakeBoldText(true);
            TextView shareContent = (TextView) contentView.findViewById(R.id.mini_app_view_message);
            shareContent.setText("即将离开示例资讯\n打开" + appName);
            TextView positiveButton = (TextView) contentView.findViewById(R.id.mini_app_view_positive_button);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception here, including missing config values, ends in the same
                    // "install WeChat" toast, and the dialog is dismissed anyway.
                    try {
                        IWXAPI api = WXAPIFactory.createWXAPI(context,
                                ReaderApplication.getInstace().configBean.thirdParam.wechat.appId);
                        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                        req.userName = userName; // 填小程序原始id
                        req.path = miniProgramPath;                        //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show("尚未安装微信，请安装微信");
                    }

                    materialDialog.dismiss();
                }
            });
            TextView negativeButton = (TextView) contentView.findViewById(R.id.mini_app_view_negative_button);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    materialDialog.cancel();
                }
            });
            materialDialog.show();
        }
    }

    /**
     * Shares a WeChat mini program card, reporting the outcome only as sticky EventBus
     * MessageEvents instead of through handleMessage. When the config turns the feature off, or an
     * exception occurs, a failure event with empty text is posted so subscribers still get an
     * answer.
     */
    public static void shareWxMiniProgram(final Context context, String miniProgramId, String miniProgramPath,
                                          String imgPath, String imgUrl, String shareUrl, Bitmap shareImage,
                                          String shareText, String shareTitle, final Column column, final String articleId) {
        // Empty text falls back to a phrase built from two string resources around the app name.
        if (StringUtils.isEmpty(shareText)) {
            shareText = context.getResources().getString(R.string.share_left_text) + "示例资讯" +
                    context.getResources().getString(R.string.share_right_text);
        }
        if (ReaderApplication.getInstace().configBean.ShareSetting.isShowWxMinProgram) {
            try {
                Platform.ShareParams sp = new Platform.ShareParams();
                //分享的显示主题
                sp.setTitle(shareTitle);
                //分享的内容
                sp.setText(shareText);
                //分享参数的分享连接
                sp.setUrl(shareUrl);
                // Image priority: the in-memory bitmap first; otherwise imgPath is given as the
                // image URL when it is not empty, else imgUrl is given as the local image path.
                if (shareImage != null) {
                    sp.setImageData(shareImage);
                } else {
                    if (!StringUtils.isEmpty(imgPath)) {
                        sp.setImageUrl(imgPath);
                    } else {
                        sp.setImagePath(imgUrl);
                    }
                }

                //设置微信 分享小程序 参数
                sp.setWxMiniProgramType(0);
                //小程序的路径
                sp.setWxPath(miniProgramPath);
                //小程序的ID  如： g_123456
                sp.setWxUserName(miniProgramId);
                sp.setWxWithShareTicket(true);
                //小程序        使用微信分享，shareType 要设置成11，才能跳转小程序
                sp.setShareType(11);
                // Only the WeChat friends platform gets this listener and this share; a null
                // platform means nothing is shared and no event is posted.
                Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                if (wx != null) {
                    wx.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            // Maps the platform name to a display label for trackShare with source
                            // -1; a null column sends empty id and name, and an unmatched name
                            // skips tracking but still posts success.
                            if (platform != null) {
                                if (ShortMessage.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "短信", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (Email.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "邮箱", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (Wechat.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "微信", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (WechatMoments.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "微信朋友圈", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (QQ.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "QQ", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (QZone.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "QQ空间", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (SinaWeibo.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "新浪微博", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                } else if (Facebook.NAME.equals(platform.getName())) {
                                    AnalyticsTracker.getInstance().trackShare(-1, "Facebook", "" + articleId, column != null ? ("" + column.getColumnId()) : "", column != null ? column.getColumnName() : "", shareTitle, shareUrl);
                                }
                            }
                            Logger2.info("ShareSDK", "onComplete ----> 分享成功");
                            // Sticky posting keeps the last event so a subscriber that registers
                            // after the share still receives it.
                            EventBus.getDefault().postSticky(new MessageEvent(true, context.getString(R.string.share_success)));
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {
                            Logger2.info("ShareSDK", "onCancel ----> 分享取消");
                            EventBus.getDefault().postSticky(new MessageEvent(false, context.getString(R.string.share_cancel)));
                        }

                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            // Both the stack-trace text and the message are logged before the
                            // error event is posted.
                            Logger2.info("ShareSDK", "onError ----> 分享失败" + throwable.getStackTrace().toString());
                            Logger2.info("ShareSDK", "onError ----> 分享失败" + throwable.getMessage());
                            EventBus.getDefault().postSticky(new MessageEvent(false, context.getString(R.string.share_error)));
                            throwable.getMessage();
                            throwable.printStackTrace();
                        }
                    });
                    //执行分享
                    wx.share(sp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.show("尚未安装微信，请安装微信");
                EventBus.getDefault().postSticky(new MessageEvent(false, ""));
            }
        } else {
            EventBus.getDefault().postSticky(new MessageEvent(false, ""));
        }
    }

    /**
     * 显示通知
     *
     * @param delay    延时
     * @param message  通知内容
     */
    private void showNotification(long delay, String message) {
        // Shows one status notification with a fixed id, first cancelling any earlier one with
        // that id so only the latest is visible. When delay is positive and privacy consent has
        // been given, a delayed message (what 3, carrying the manager and the id) reaches
        // handleMessage, which cancels it; for example, delay 2000 removes it about two seconds
        // later. All exceptions are caught and printed.
        try {
            Context appContext = context.getApplicationContext();
            NotificationManager nm = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.icon,
                    message, when);
            Intent emptyIntent = new Intent();
            PendingIntent pendingIntent = PendingIntent.getActivity(appContext,
                    0, emptyIntent, 0);
            // Auto-cancel removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            if (delay > 0) {
                // send msg to handler to cancel
                Message msg = new Message();
                msg.what = 3;
                msg.obj = nm;
                msg.arg1 = id;
                // UIHandler belongs to the Mob tools, so it is used only after consent; without
                // consent the notification stays until it is tapped or replaced.
                if (ReaderApplication.getInstace().isAgreePrivacy) {
                    UIHandler.sendMessageDelayed(msg, delay, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the in-app share dialog for an article, or does nothing when the column name or name
     * is empty; channelId is passed twice, both times as a string.
     */
    public static void showShareDialog(Activity activity, String columnName, String name, String articleTitle, String channelId, int channelSubType,
                                       String articleId, String contentId) {
        if (StringUtils.isEmpty(columnName) || StringUtils.isEmpty(name)) {
            return;
        }

        NewShareAlertDialogRecyclerview commentAlertDialog = new NewShareAlertDialogRecyclerview(activity, columnName, channelSubType,
                contentId, articleTitle, "9", "-1", articleId,
                name, "" + channelId, "" + channelId, null, null);
        commentAlertDialog.setup(activity, false, 10);
        commentAlertDialog.initView();
        commentAlertDialog.initView();
        commentAlertDialog.show();
    }

    /**
     * Reads the cached login JSON; null, empty or whitespace-only data means no account, and
     * anything else is parsed by Account.objectFromData. onComplete uses this to decide whether to
     * report a share action.
     */
    public Account getAccountInfo() {
        String info = CacheManager.get(ReaderApplication.applicationContext).getAsString("login");
        Logger2.debug("ShareAndBusnessUtils", "ShareAndBusnessUtils-getAccountInfo-" + info);
        if (info == null || info.trim().equals("")) {
            return null;
        } else {
            return Account.objectFromData(info);
        }

    }

    /**
     * 获取分享图片路径
     *
     * @return 应用图标生成的分享图片路径，不需要时返回null
     */
    public String getShareImagePath(Context context, String shareImagePath, String shareImageUrl) {
        // Because && binds tighter than ||, this reads (no path and no URL) or the config flag
        // equals "YES" in any case. In either case the app icon is written to
        // share_image/share_icon.png under the app root and that path is returned; otherwise the
        // result is null. For example, a non-empty URL with the flag "no" returns null.
        if (TextUtils.isEmpty(shareImagePath) && TextUtils.isEmpty(shareImageUrl) || ReaderApplication.getInstace().configBean.ShareSetting.isShareImageOnlyAppIcon.toUpperCase().equals("YES")) {
            String baseShareIocnImgPath = AppPaths.rootPath + "/share_image/";
            String shareIconPath = baseShareIocnImgPath + "share_icon.png";

            File baseDir = new File(baseShareIocnImgPath);
            // mkdirs does nothing harmful when the folder already exists, so it runs on every
            // call.
            baseDir.mkdirs();

            File shareImage = new File(shareIconPath);
            // Both branches write the same PNG; an existing file is deleted first, so the file
            // always matches the current icon setting in the config.
            if (!shareImage.exists()) {
                try {
                    shareImage.createNewFile();
                    Bitmap shareIcon = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon);
                    // The alternate share icon replaces the default one when the config asks for
                    // it.
                    if (ReaderApplication.getInstace().configBean.ShareSetting.isShareImageUseNewShareIcon) {
                        shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.new_share_icon);
                    }
                    FileOutputStream out = new FileOutputStream(shareImage);
                    // PNG is lossless, so the quality value 100 does not change the output.
                    shareIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    // A failed write is only printed, and the path below is still returned.
                    e.printStackTrace();
                }
            } else {
                try {
                    shareImage.delete();
                    shareImage.createNewFile();
                    Bitmap shareIcon = BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.icon);
                    if (ReaderApplication.getInstace().configBean.ShareSetting.isShareImageUseNewShareIcon) {
                        shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.new_share_icon);
                    }
                    FileOutputStream out = new FileOutputStream(shareImage);
                    shareIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return shareIconPath;
        }
        return null;
    }

    /**
     * 分享文字：标题后接链接
     */
    public String createShareText(Context context, String title, String url) {
        // Title and URL joined by one space, each passed through StringUtils.safe first; for
        // example "A" and "B" give "A B".
        return StringUtils.safe(title) + " " + StringUtils.safe(url);
    }

    /**
     * 获取新闻详情页面路径地址
     *
     * @param cmsId   新闻id
     * @return 详情页地址
     */
    public String getNewsDetailUrl(int cmsId, Context context) {
        // The id is followed by "_xpg" in the query; for example id 42 gives the server URL plus
        // "/news_detail?newsid=42_xpg".
        String showUrl = ServerConfig.getInstance().getServerUrl() + "/news_detail?newsid=" + cmsId + "_xpg";
        Logger2.verbose("shareUrl", "url: " + showUrl);
        return showUrl;
    }

    /**
     * 获取新闻详情页面路径地址
     *
     * @param currentID      新闻id
     * @param channelSubType 为-1时使用新闻详情地址
     * @param articleId      详情页地址中的第二个id
     * @return 带relPicRatio参数的分享地址
     */
    public String getShareUrl(int currentID, Context context, int channelSubType, int articleId) {
        String showUrl;
        // -1 selects the query-style detail URL; any other subtype selects the static path that
        // holds both ids, e.g. ids 42 and 7 give "/detailsvd/42_7_xpg.html".
        if (channelSubType == -1){
            showUrl = ServerConfig.getInstance().getServerUrl() + "/news_detail?newsid=" + currentID + "_xpg";
        }else {
            showUrl = ServerConfig.getInstance().getServerUrl() + "/detailsvd/" + currentID + "_" + articleId + "_xpg.html";
        }
        // relPicRatio is appended with "&" when a query already exists and with "?" otherwise, so
        // the -1 form gets "&" and the path form gets "?".
        if (showUrl.contains("?")) {
            showUrl += "&";
        } else {
            showUrl += "?";
        }
        showUrl += "relPicRatio=" + StringUtils.getRelPicRatio();
        Logger2.verbose("shareUrl", "url: " + showUrl);
        return showUrl;
    }

    /** 处理操作结果*/
    @Override
    public boolean handleMessage(Message msg) {
        // Results that arrive before any context is set are ignored.
        if (context == null) {
            return false;
        }

        String text = null;
        switch (msg.what) {
            // A what value of 1 carries a text result from the three listener methods; the text is
            // shown as a toast, and only the exact share-success string triggers reporting.
            case 1: // 成功提示
                text = String.valueOf(msg.obj);//获取返回的msg中的obj
                ToastUtils.show(text);
                if (context.getString(R.string.share_success).equals(text)) {
                    //增加互动记录
                    try {
                        // subType "11" is never sent to submitEvent. Both reports run here only
                        // when share_integral_scene is 1, meaning on confirmed success; with scene
                        // 0 shareNews, shareImage and recordShareChannel report when the share
                        // starts. Reporting errors are swallowed so the WebView still gets its
                        // callback.
                        if (!"11".equals(subType)) {
                            if (ReaderApplication.getInstace().configBean.ShareSetting.share_integral_scene == 1) {
                                ActivityEventModel.getInstance().submitEvent(contentId, sourceType, subType, platformCode, null);
                            }
                        }
                        if (ReaderApplication.getInstace().configBean.ShareSetting.share_integral_scene == 1) {
                            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleShare(shareTitle, sourceId,contentId, channelName, platformIndex);
                        }
                    } catch (Exception e) {

                    }
                }

                // The page learns the outcome as status 1 (success), 0 (error) or -1 (cancel),
                // with the shared URL and the callbackId that recordShare picked; any other text
                // sends nothing.
                if (webView!=null) {
                    if (context.getString(R.string.share_success).equals(text)) {
                        // 分享成功
                        String execUrl = "javascript: xkyShareNotify('" + StringUtils.buildShareNotifyJson(1, shareUrl, callbackId) + "')";
                        webView.loadUrl(execUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    } else if (context.getString(R.string.share_error).equals(text)) {
                        // 分享失败
                        String execUrl = "javascript: xkyShareNotify('" + StringUtils.buildShareNotifyJson(0, shareUrl, callbackId) + "')";
                        webView.loadUrl(execUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    } else if (context.getString(R.string.share_cancel).equals(text)) {
                        // 分享取消
                        String execUrl = "javascript: xkyShareNotify('" + StringUtils.buildShareNotifyJson(-1, shareUrl, callbackId) + "')";
                        webView.loadUrl(execUrl, WebViewUtils.getRefererHeaders(webView.getUrl()));
                    }
                }

                // Cleared after every text result, including auth messages, so a later callback
                // never reports a stale URL.
                shareUrl = null;
                break;
            // A what value of 2 comes from the default branches of the listener methods for
            // actions other than 1 and share; arg1 is 1 for completion, 2 for error and 3 for
            // cancel, and each shows a two-second notification.
            case 2: {
                // 成功或失败的通知提示
                switch (msg.arg1) {
                    case 1: {// 成功
                        String title = context.getString(R.string.auth_success);
                        showNotification(2000, title);
                    }
                    break;
                    case 2: { // 失败
                        // For errors, obj is the Throwable from onError; known missing-client
                        // cases are matched by class simple name and shown by name, while any
                        // other error uses the generic auth-error text.
                        String simpleName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(simpleName) || "WechatTimelineNotSupportedException".equals(simpleName)) {
                            showNotification(2000, "WechatClientNotExistException or WechatTimelineNotSupportedException");
                        } else if ("GooglePlusClientNotExistException".equals(simpleName)) {
                            showNotification(2000, "GooglePlusClientNotExistException");
                        } else if ("QQClientNotExistException".equals(simpleName)) {
                            showNotification(2000, "QQClientNotExistException");
                        } else {
                            String title = context.getString(R.string.auth_error);
                            showNotification(2000, title);
                        }
                    }
                    break;
                    case 3: { // 取消
                        String title = context.getString(R.string.auth_cancle);
                        showNotification(2000, title);
                    }
                    break;
                }
            }
            break;
            // A what value of 3 is the delayed message from showNotification; obj holds the
            // NotificationManager and arg1 the notification id to cancel.
            case 3: { // 取消通知
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    /**
     * Maps a display label to a platform code, e.g. "QQ" becomes "3"; an unknown label keeps the
     * previous code. With share_integral_scene 0 the event is submitted at once.
     */
    public void recordShareChannel(String shareChannel) {
        if ("QQ空间".equals(shareChannel)) {
            platformCode = "4";
        } else if ("QQ".equals(shareChannel)) {
            platformCode = "3";
        } else if ("短信".equals(shareChannel)) {
            platformCode = "6";
        } else if ("邮件".equals(shareChannel)) {
            platformCode = "7";
        } else if ("微信朋友圈".equals(shareChannel)) {
            platformCode = "2";
        } else if ("微信好友".equals(shareChannel)) {
            platformCode = "1";
        } else if ("新浪微博".equals(shareChannel)) {
            platformCode = "9";
        }
        if (ReaderApplication.getInstace().configBean.ShareSetting.share_integral_scene == 0) {
            ActivityEventModel.getInstance().submitEvent(contentId, sourceType, subType, platformCode, null);
        }
    }

    /**
     * Call this before sharing; these values go into every later submitEvent and analytics call
     * until it is called again.
     */
    public void setShareInfo(String sourceId, String contentId, String sourceType, String subType) {
        this.sourceId = sourceId;
        this.contentId = contentId;
        this.sourceType = sourceType;
        this.subType = subType;
    }

    /**
     * 设置认证结果
     *
     * @param isAuth  认证是否成功
     * @param authId  认证数据
     */
    public void setAuthResult(boolean isAuth, String authId) {
        this.authDone = isAuth;
        this.authData = authId;
    }

    /**
     * 记录分享数据
     *
     * @param plat    分享平台
     * @param isCanel 是否上报分享统计
     */
    public void recordShare(Platform plat, boolean isCanel) {
        // Sets platformIndex, platformCode, callbackId and channelName for the given platform and,
        // when isCanel is true, sends trackShare with the current source, news id, column, title
        // and URL. For example, WechatMoments gives index 2, code "2", callback "1" and channel
        // "moments". A null or unmatched platform changes nothing.
        if (null == plat) {
            return;
        }
        if (ShortMessage.NAME.equals(plat.getName())) {
            // 调用短信
            platformIndex = 5;
            platformCode = "6";
            callbackId = "7";
            channelName = "other";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "短信", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (Email.NAME.equals(plat.getName())) {
            // 调起邮箱
            platformIndex = 5;
            platformCode = "7";
            callbackId = "6";
            channelName = "other";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "邮箱", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (Wechat.NAME.equals(plat.getName())) {
            // 微信好友
            platformIndex = 1;
            platformCode = "1";
            callbackId = "2";
            channelName = "wechat";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "微信", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (WechatMoments.NAME.equals(plat.getName())) {
            // 微信朋友圈
            platformIndex = 2;
            platformCode = "2";
            callbackId = "1";
            channelName = "moments";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "微信朋友圈", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (QQ.NAME.equals(plat.getName())) {
            // QQ
            platformIndex = 3;
            platformCode = "3";
            callbackId = "5";
            channelName = "qq";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "QQ", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (QZone.NAME.equals(plat.getName())) {
            // QQ空间
            platformIndex = 3;
            platformCode = "4";
            callbackId = "4";
            channelName = "qzone";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "QQ空间", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (SinaWeibo.NAME.equals(plat.getName())) {
            // 新浪微博
            platformIndex = 4;
            platformCode = "5";
            callbackId = "3";
            channelName = "weibo";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "新浪微博", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        } else if (Facebook.NAME.equals(plat.getName())) {
            // Facebook
            platformIndex = 5;
            platformCode = "9";
            channelName = "other";
            if (isCanel) {
                AnalyticsTracker.getInstance().trackShare(shareSource, "Facebook", "" + newsId, currentColumn != null ? ("" + currentColumn.getColumnId()) : "", currentColumn != null ? currentColumn.getColumnName() : "", shareTitle, shareUrl);
            }
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Logger2.debug("onCancel", "onCancel:" + action);
        Message msg = new Message();
        switch (action) {
            case 1:
                break;
            case Platform.ACTION_SHARE:
                // 取消
                recordShare(platform, false);
                msg.what = 1;
                msg.obj = context.getString(R.string.share_cancel);//获取分享取消字符串
                break;
            default:
                msg.what = 2;
                msg.arg1 = 3;
                msg.arg2 = action;
                msg.obj = platform;
        }
        // Hands the message to this object's handleMessage through UIHandler.
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Logger2.debug("onCancel", "onComplete:" + action);
        Message msg = new Message();
        switch (action) {
            // 成功
            case 1: {
                msg.what = 1;
                msg.obj = context.getString(R.string.auth_success);
            }
            break;
            case Platform.ACTION_SHARE:
                recordShare(platform, true);
                msg.what = 1;
                msg.obj = context.getString(R.string.share_success);
                //分享成功，已登录时上报
                if (LoginState.isLogin && getAccountInfo() != null) {
                    StatisticsManager.getInstance().reportUserAction("4", contentId + "");
                }
                break;
            default: {
                msg.what = 2;
                msg.arg1 = 1;
                msg.arg2 = action;
                msg.obj = platform;
            }
            break;
        }
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Logger2.debug("onCancel", "onError:" + action);
        Message msg = new Message();
        switch (action) {
            case 1:
                msg.what = 1;
                msg.obj = context.getString(R.string.auth_error);//获取认证失败字符串
                break;
            case Platform.ACTION_SHARE:
                msg.what = 1;
                String name = platform.getName();
                if (!StringUtils.isBlank(name) && name.toLowerCase().contains("wechat")) {
                    msg.obj = "尚未安装微信，请安装微信";
                } else {
                    msg.obj = "分享失败，请确认是否已安装该应用";
                }
                break;
            default:
                msg.what = 2;
                msg.arg1 = 2;
                msg.arg2 = action;
                msg.obj = t;
        }
        UIHandler.sendMessage(msg, this);
    }

    /**
     * 分享新闻
     *
     * @param content          分享内容
     * @param title            分享标题
     * @param shareBgUrl       分享图片
     * @param shareBgImagePath 分享缩略图地址
     * @param url              分享链接
     * @param titles           分享平台
     * @param articleId        新闻id
     * @param column           所属栏目
     */
    public void shareNews(String content, String title, String shareBgUrl, final String shareBgImagePath, String url, Platform titles, final String articleId, Column column) {
        // Builds and starts a webpage share for one platform. In order, it applies the appShare
        // config to title, text and thumbnail, appends relPicRatio, stores the share fields,
        // checks the title, chooses the image, sets platform-specific params and starts the share.
        // With scene 0 it also records the share immediately.
        String showUrl = null;
        String postTitle = title;
        String shareContent;
        String shareImageUrl;
        String shareImagePath;
        showUrl = url;
        shareContent = content;
        // Text containing this client marker is dropped, so the config summary or the space
        // fallback below is used instead.
        if (content.contains("》 新闻客户端")) {
            shareContent = "";
        }
        shareImageUrl = shareBgUrl;
        shareImagePath = shareBgImagePath;
        //检测配置里面有没有分享配置设置项
        ConfigResponse.appShareBean appShareBean = ((ThemeData) ReaderApplication.applicationContext).configresponse.theme.appShare;
        if (appShareBean != null) {
            //有分享配置
            if ("1".equals(appShareBean.appShareSwitch)) {
                //开启配置
                if (!StringUtils.isBlank(appShareBean.titlePrefix)) {
                    //标题前缀不为空
                    postTitle = appShareBean.titlePrefix + postTitle;
                }
                if (!StringUtils.isBlank(appShareBean.titleSuffix)) {
                    //标题后缀
                    postTitle = postTitle + appShareBean.titleSuffix;
                }

                // showAbstractType "1" always uses the configured summary, or three spaces when it
                // is blank; otherwise the summary only fills an empty text.
                if ("1".equals(appShareBean.showAbstractType)) {
                    //自定义简介
                    if (!StringUtils.isBlank(appShareBean.summary)) {
                        shareContent = appShareBean.summary;
                    } else {
                        shareContent = "   ";
                    }
                } else {
                    //默认逻辑
                    if (StringUtils.isBlank(shareContent)){
                        shareContent = appShareBean.summary;
                    }
                }

                // A configured thumbnail replaces the image and clears the URL; later branches
                // pass shareImagePath to setImageUrl, so the thumbnail is used as a URL.
                if (!StringUtils.isBlank(appShareBean.thumbnail)) {
                    shareImagePath = appShareBean.thumbnail;
                    shareImageUrl = "";
                }
            }
        }
        // Only URLs containing "xpg" and not "subDetail?subID=" get relPicRatio, joined with "&"
        // or "?" as in getShareUrl.
        if (showUrl.contains("xpg") && !showUrl.contains("subDetail?subID=")) {
            //分享页面地址，添加比例
            if (showUrl.contains("?")) {
                showUrl += "&";
            } else {
                showUrl += "?";
            }
            showUrl += "relPicRatio=" + StringUtils.getRelPicRatio();//设置分享传参比例relPicRatio
        }
        // Stored before the context check, so these fields describe this share even when nothing
        // is sent; recordShare and handleMessage read them later.
        currentColumn = column;
        this.newsId = articleId;
        shareTitle = postTitle;
        this.shareContent = shareContent;
        shareUrl = showUrl;
        if (context == null) {
            return;
        }
        if (shareImageUrl == null) {
            shareImageUrl = "";
        }
        // An empty text becomes six spaces in both the local and the field.
        if (StringUtils.isEmpty(shareContent)){
            shareContent = "      ";
            this.shareContent = "      ";
        }

        // A missing title, or the literal text "null" in any case, stops the share with a toast,
        // after the fields above were already updated.
        if (TextUtils.isEmpty(postTitle) || postTitle.equalsIgnoreCase("null")) {
            ToastUtils.show(ReaderApplication.getInstace().getResources().getString(R.string.share_title_no));
        } else {
            //长度限制100个字符
            if (postTitle.length() > 100) {
                postTitle = postTitle.substring(0, 100);
            }
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setShareType(Platform.SHARE_WEBPAGE);

            // Same rule and icon file as getShareImagePath: the app icon is used as the local
            // image when there is no image, or when the config forces the icon.
            if (TextUtils.isEmpty(shareImageUrl) && TextUtils.isEmpty(shareImagePath) || ReaderApplication.getInstace().configBean.ShareSetting.isShareImageOnlyAppIcon.toUpperCase().equals("YES")) {
                String baseShareIocnImgPath = AppPaths.rootPath + "/share_image/";
                String shareIconPath = baseShareIocnImgPath + "share_icon.png";

                File baseDir = new File(baseShareIocnImgPath);
                baseDir.mkdirs();

                File shareImage = new File(shareIconPath);
                if (!shareImage.exists()) {
                    try {
                        shareImage.createNewFile();
                        Bitmap shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon);
                        if (ReaderApplication.getInstace().configBean.ShareSetting.isShareImageUseNewShareIcon) {
                            shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.new_share_icon);
                        }
                        FileOutputStream out = new FileOutputStream(shareImage);
                        shareIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        shareImage.delete();
                        shareImage.createNewFile();
                        Bitmap shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.icon);
                        if (ReaderApplication.getInstace().configBean.ShareSetting.isShareImageUseNewShareIcon) {
                            shareIcon = BitmapFactory.decodeResource(context.getResources(),
                                    R.drawable.new_share_icon);
                        }
                        FileOutputStream out = new FileOutputStream(shareImage);
                        shareIcon.compress(Bitmap.CompressFormat.PNG, 100, out);
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // The platform branches below may still add an image URL from shareImagePath next
                // to this local path.
                sp.setImagePath(shareIconPath);
            }

            // QZone gets the title link, a site name and the server URL as the site link; with
            // empty text the title is sent as the text.
            if (QZone.NAME.equals(titles.getName())) { // qq空间
                if (StringUtils.isEmpty(shareContent)) {
                    sp.setText(postTitle);
                } else {
                    sp.setTitle(postTitle);
                    sp.setText(shareContent);
                }
                sp.setTitleUrl(showUrl); // 标题的超链接
                sp.setSite("示例资讯");
                sp.setSiteUrl(ServerConfig.getInstance().getServerUrl());
                if (!TextUtils.isEmpty(shareImagePath)) {
                    sp.setImageUrl(shareImagePath);
                }
            }
            String name = titles.getName();
            if (QQ.NAME.equals(name)) { // qq聊天
                sp.setTitle(postTitle);
                sp.setText(shareContent);
                sp.setTitleUrl(showUrl); // 标题的超链接
                if (!TextUtils.isEmpty(shareImagePath)) {
                    sp.setImageUrl(shareImagePath);
                }
            }
            if (SinaWeibo.NAME.equals(name)) { // 微博
                // Weibo gets one text made of the title, a space and the URL.
                sp.setText(postTitle + " " + showUrl);
                if (!TextUtils.isEmpty(shareImagePath)) {
                    sp.setImageUrl(shareImagePath);
                }
            }
            // Email and SMS send the URL as the text and clear any image URL.
            if (Email.NAME.equals(name)) {//email
                sp.setText(showUrl);
                sp.setImageUrl(null);
            }
            if (ShortMessage.NAME.equals(name)) {
                sp.setTitle(postTitle);
                sp.setText(showUrl);
                sp.setImageUrl(null);
            }
            /**
             * 微信好友
             */
            if (Wechat.NAME.equals(name)) {
                sp.setTitle(postTitle);
                sp.setText(shareContent);
                if (!TextUtils.isEmpty(shareImagePath)) {
                    sp.setImageUrl(shareImagePath);
                }
            }
            /**
             * 微信朋友圈
             */
            if (WechatMoments.NAME.equals(name)) {
                sp.setTitle(postTitle);
                sp.setText(shareContent);
                if (!TextUtils.isEmpty(shareImagePath)) {
                    sp.setImageUrl(shareImagePath);
                }
            }
            /**
             * 微信好友及朋友圈
             */
            if (Wechat.NAME.equals(name) || WechatMoments.NAME.equals(name)) {
                // Both WeChat targets replace the webpage type with share type 4 and carry the URL
                // as the link.
                sp.setShareType(4);
                sp.setUrl(showUrl);
            }

            // 执行分享
            titles.setPlatformActionListener(this); // 设置分享事件回调
            titles.share(sp);
            // With scene 0 the share is recorded right after starting it, without waiting for the
            // result; recordShare must run first because trackArticleShare reads the channel and
            // index it sets.
            if (ReaderApplication.getInstace().configBean.ShareSetting.share_integral_scene == 0) {
                //点击分享后马上记录分享行为
                recordShare(titles, true);
                com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleShare(postTitle, sourceId, contentId, channelName, platformIndex);
            }
        }
    }

    /**
     * 分享图片
     *
     * @param shareBgUrl       图片地址
     * @param shareBgImagePath 本地图片路径
     * @param titles           分享平台
     */
    public void shareImage(String shareBgUrl, String shareBgImagePath, Platform titles) {
        // Returns without sharing when there is neither a URL nor a local path; the URL wins when
        // both exist.
        if (StringUtils.isEmpty(shareBgUrl) && StringUtils.isEmpty(shareBgImagePath))
            return;
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(2);
        if (!StringUtils.isEmpty(shareBgUrl)) {
            shareParams.setImageUrl(shareBgUrl);
        } else {
            shareParams.setImagePath(shareBgImagePath);
        }
        titles.setPlatformActionListener(this);
        titles.share(shareParams);
        // As in shareNews, scene 0 records the share at once; shareTitle is whatever the last
        // shareNews call stored.
        if (ReaderApplication.getInstace().configBean.ShareSetting.share_integral_scene == 0) {
            //点击分享后马上记录分享行为
            recordShare(titles, true);
            com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleShare(shareTitle, sourceId, contentId, channelName, platformIndex);
        }
    }
}
