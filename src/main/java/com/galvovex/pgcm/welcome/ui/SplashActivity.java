/*
 * Drives the app's launch screen. It checks the device and signature, fetches the remote config,
 * copies its theme and switches into ThemeData and the application, and handles privacy consent.
 * It then picks one rotating splash ad and shows it as an image, a GIF, a previously downloaded
 * video or a web page, with a skip countdown, before routing to help, interest tags, one-key login
 * or HomeActivityNew. Control runs initData → fetchConfigAndCheckPrivacy → checkPrivacy →
 * loadSplashConfig → loadSplashData, then through handler message 206 to the display code. Every
 * way of leaving the screen posts message 207. That message only acts when the static flags
 * readyToFinish and configReady are set, exiting is clear and navigated is false. Deep links reach
 * home through onResume, goToHomePage and MobLink scenes.
 */
package com.galvovex.pgcm.welcome.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.widget.AliyunVodPlayerView;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.activity.HelpActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.bean.ConfigCallBackBean;
import com.galvovex.pgcm.classTag.bean.ClassTagBean;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.LocationManager;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.core.cache.CacheManager;
import com.galvovex.pgcm.config.view.SplashView;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.SplashBean;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.jump.ColumnJumpHelper;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.beans.IPLBSAddressBean;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.welcome.presenter.SplashPresenter;
import com.galvovex.pgcm.welcome.presenter.SplashPresenterImpl;
import com.galvovex.pgcm.widget.PreferenceUtils;
import com.galvovex.pgcm.widget.SignatureChecker;
import com.hjq.toast.ToastUtils;
import com.mob.moblink.MobLink;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import org.greenrobot.eventbus.EventBus;

/**
 * 启动页比较复杂，用户可能第一次使用，需显示引导页；用户也可能已使用过，直接进入APP首页
 */
public class SplashActivity extends WebViewBaseActivity implements SplashView, SceneRestorable {
    /**
     * The four ad type codes travel in Message.arg2 of a 206 message from loadSplashData to
     * handleSplashMessage, which switches on them. loadSplashData sets imageType, videoUrlType or
     * webType.
     */
    private final int imageType = 5;
    private final int videoType = 6;
    private final int videoUrlType = 7;
    private final int webType = 8;
    private int pendingType = -1;
    /**
     * Set when the user taps a linkable ad image or touches a topicColumn/h5vote page.
     * navigateAfterLaunch then puts currentAdv into the extras so the next screen receives the ad.
     */
    private boolean hasAdContent = false;
    /**
     * Set in initAfterCreate from UrlUtils.isFirstLaunch, and only when use_help is on.
     * navigateAfterLaunch clears it again if use_help is off; while still true it opens
     * HelpActivity instead of the home flow.
     */
    private boolean showHelpPage = false;
    /**
     * Checked by the 207 handler. A skip tap, the countdown end and a load failure can each post
     * 207, but once navigation has started the later ones do nothing.
     */
    private boolean navigated = false;
    private String imageUrl = null;
    private String videoUrl = null;
    private SplashPresenter splashPresenter = null;
    private MaidianPresenter maidianPresenter = null;
    private Bundle extras;
    /**
     * Starts as an empty object, not null. fetchConfigAndCheckPrivacy replaces it with the server
     * copy, and loadSplashConfig skips the presenter only when this and its theme are both
     * non-null.
     */
    private ConfigResponse configResponse = new ConfigResponse();
    /**
     * Static weak reference to the most recently created instance, set in onCreate. The two static
     * helpers below use it to reach the activity without keeping it alive.
     */
    private static WeakReference<SplashActivity> splashRef;
    @BindView(R.id.ivSpash)
    public ImageView ivSpash;
    @BindView(R.id.layout_content)
    FrameLayout layoutContent;

    @BindView(R.id.parent_layout)
    FrameLayout parent_layout;

    @BindView(R.id.ivSpashGif)
    GifImageView ivSpashGif;
    /**
     * 广告跳过按钮
     */
    @BindView(R.id.btnSplashSkip)
    TextView btnSplashSkip;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.iv_error)
    ImageView errorIv;
    /**
     * The running countdown. startCountdown starts no second one while this is subscribed, and the
     * skip button, onBackPressed and onDestroy unsubscribe it.
     */
    private Subscription countdownSubscription;

    @BindView(R.id.flSplashWebview)
    FrameLayout flSplashWebview;
    @BindView(R.id.videoFrameLayout)
    FrameLayout player_layout;

    /**
     * Created only in playSplashVideo, when the local video file already has content.
     * releaseVideoPlayer pauses, destroys and nulls it.
     */
    private AliyunVodPlayerView videoPlayerView;

    /**
     * Finishes the instance held in splashRef. It does nothing when no instance was created or the
     * reference has been cleared.
     */
    public static void finishSplashActivity() {
        if (splashRef != null && splashRef.get() != null) {
            splashRef.get().finish();
        }
    }

    /**
     * Returns the bundle stored by readArguments, or null without a live instance.
     * navigateAfterLaunch and goToHomePage add keys to this same bundle, so callers see those
     * additions too.
     */
    public static Bundle getPrivateBundle() {
        if (splashRef != null && splashRef.get() != null) {
            return splashRef.get().extras;
        }
        return null;
    }
    //点击"跳过"准备结束
    private static boolean readyToFinish;

    /**
     * Static. Once the root/emulator path or onBackPressed sets it, every later 207 is ignored.
     */
    private static boolean exiting;
    //获取数据,准备完毕结束
    private static boolean configReady;
    /**
     * Set by onReturnSceneData. checkPrivacy reads it on the MobLink path: when a scene has
     * arrived, it clears the flag instead of opening home, because onReturnSceneData has already
     * routed the link.
     */
    private volatile boolean returnedFromMoblink = false;


    /**
     * Built during field initialisation, so it uses the looper of the thread constructing the
     * activity. The platform does that on the main thread, so 206 and 207 are handled there in
     * posting order.
     */
    private SplashHandler handler = new SplashHandler(SplashActivity.this);

    /**
     * Dispatches message 206, which shows the chosen ad, and message 207, which tries to leave the
     * screen.
     */
    private class SplashHandler extends Handler {
        WeakReference<Activity> activityRef = null;

        SplashHandler(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity splashActivityInstance = activityRef.get();
            // The activity has been collected, so the message is dropped.
            if (splashActivityInstance == null) {
                return;
            }
            switch (msg.what) {
                case 206:
                /*收到消息开始启动图片显示图片*/
                    handleSplashMessage(msg);
                    break;
                case 207:
                    // All four conditions must hold. Example: a skip tap before config arrives
                    // leaves configReady false, so nothing happens. readyToFinish stays true,
                    // though, so the next 207 after loadSplashConfig proceeds at once.
                    if (readyToFinish && !exiting && !navigated && configReady) {//如果收到关闭消息，并且没有关闭页，则直接关闭该页面
                        // Cleared before acting, so a second 207 already in the queue does nothing
                        // unless something sets the flag again.
                        readyToFinish = false;
                        // Copied from the config in initAfterCreate. When true, a user with no
                        // stored account goes through one-key login before navigation.
                        if (readApp.isNeedLoginIntoApp) {
                            checkLoginThenProceed();
                        } else {
                            navigateAfterLaunch();
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Shows the skip button with a 500 ms fade-in and counts down once per second on the main
     * thread. When the count ends it releases any video player and requests exit through
     * markSplashDone.
     */
    private void startCountdown(final int duration, final boolean showSeconds) {
        Logger2.debug(TAG, TAG + ",video-duration:" + duration);
        // A call while a countdown is running is ignored. The image and GIF loaders rely on this:
        // their ready callbacks call it again after handleSplashMessage has already started the
        // countdown.
        if (countdownSubscription == null || (countdownSubscription != null && countdownSubscription.isUnsubscribed())) {
            AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(500);
            btnSplashSkip.setVisibility(View.VISIBLE);
            btnSplashSkip.setAnimation(animation);
            // interval emits 0, 1, 2, … starting immediately, and map turns each tick t into
            // duration - t seconds left.
            countdownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)// 间隔1秒
                    .observeOn(AndroidSchedulers.mainThread())// 在主线程中执行
                    .map(new Func1<Long, Integer>() {
                        @Override
                        public Integer call(Long t) {
                            return duration - t.intValue();
                        }
                    })
                    .take(duration + 1)
                    .subscribe(new Subscriber<Integer>() {// 订阅输出
                        @Override
                        public void onCompleted() {
                            // 完毕之后，改变标志，可以被终止
                            releaseVideoPlayer();
                            markSplashDone();
                        }

                        // Errors are ignored, so a failed countdown requests no exit by itself.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Integer t) {
                            // With showSeconds false only the skip text is shown. Every caller in
                            // this class passes true.
                            btnSplashSkip.setText(getResources().getString(R.string.splashSkipButtonText) + (showSeconds ? t + "s" : ""));
                        }
                    });
        }

    }

    /**
     * Safe to call more than once, since the player is nulled after its first release. It runs
     * from the countdown end, player errors and onDestroy.
     */
    private void releaseVideoPlayer() {
        if (videoPlayerView != null) {
            videoPlayerView.pause();
            videoPlayerView.onDestroy();
            videoPlayerView = null;
        }
        if (player_layout != null) {
            player_layout.removeAllViews();
        }
    }

    /**
     * arg1 carries the display seconds, arg2 the ad type code and obj, for web ads, the content
     * URL. The skip button background is rebuilt from themeGray first, so the button matches the
     * theme whatever type follows.
     */
    private void handleSplashMessage(Message msg) {
        if (buildSkipButtonBackground(themeData.themeGray) != null) {
            btnSplashSkip.setBackgroundDrawable(buildSkipButtonBackground(themeData.themeGray));
        }
        int showTime = msg.arg1;
        int adType = msg.arg2;
        // Network is checked when the ad is about to be shown, not when the config was loaded.
        if (NetworkUtils.isNetworkAvailable(mContext)) {
            //有网络的情况下，开始倒计时
            if (adType == imageType || adType == videoType) {
                if (btnSplashSkip.getVisibility() != View.VISIBLE) {
                    startCountdown(msg.arg1, true);
                }
            }
            switch (msg.arg2) {
                case imageType:
                    player_layout.setVisibility(View.GONE);
                    ivSpash.setVisibility(View.VISIBLE);
                    // Uses the last path segment as the cache key. For example, …/splash/a1.jpg
                    // gives a1.jpg, the key loadSplashImage reads from and writes to mCache.
                    String[] fileNameArr = imageUrl.split("/");
                    final String fileName = fileNameArr[fileNameArr.length - 1];
                    // GIF URLs go through unchanged so loadSplashImage still sees the .gif ending.
                    // Other URLs get a processing query appended, which would hide that ending,
                    // and they are loaded as plain images.
                    if (imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")) {
                        ivSpash.setVisibility(View.GONE);
                        loadSplashImage(showTime, imageUrl, fileName);
                    } else {
                        String imagePath = imageUrl + "?x-oss-process=image/format,webp";
                        Logger2.debug(TAG, TAG + "-download splash image:" + imagePath);
                        loadSplashImage(showTime, imagePath, fileName);
                    }
                    break;
                case videoType:
                    // Hides both views and shows nothing else. The countdown started above is what
                    // ends this case.
                    ivSpash.setVisibility(View.GONE);
                    player_layout.setVisibility(View.GONE);
                    break;
                case videoUrlType:
                    ivSpash.setVisibility(View.GONE);
                    // No countdown is started for this type. Exit comes from player completion, a
                    // player error, or the file not being ready yet.
                    playSplashVideo(videoUrl);
                    break;
                case webType:
                    ivSpash.setVisibility(View.GONE);
                    // msg.obj holds the content URL that loadSplashData put there.
                    showSplashWebPage((String) msg.obj, msg.arg1);
                    break;
            }
        } else {
            // Without network nothing is shown and exit is requested at once. It still waits for
            // configReady in the handler.
            readyToFinish = true;
            handler.obtainMessage(207).sendToTarget();
            return;
        }

    }

    /**
     * Shows the ad image. GIFs load into ivSpashGif; other images come from the local cache by
     * file name or else from Glide, which also stores them. A load failure requests exit, and a
     * successful load starts the countdown.
     */
    private void loadSplashImage(final int showTime, String path, final String fileName) {
        // The check is on the path actually requested, so a non-GIF URL with the appended query
        // always takes the bitmap branch below.
        Boolean isgif = path.endsWith(".gif");
        Boolean isGIF = path.endsWith(".GIF");
        if (isgif == true || isGIF == true) {
            ivSpashGif.setScaleType(ImageView.ScaleType.FIT_XY);
            ivSpashGif.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .asGif()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            markSplashDone();
                            // Returning false lets Glide finish its normal handling, so the target
                            // view still receives the resource or the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            startCountdown(showTime, true);
                            return false;
                        }
                    })
                    .into(ivSpashGif);
            // A themeGray of 1 renders the ad in greyscale, as the rest of the gray theme does.
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(ivSpashGif);
            }
        } else {
            // Kept in a field so onDestroy can recycle it.
            cachedBitmap = mCache.getAsBitmap(fileName);
            // A recycled bitmap cannot be drawn, so it is treated as a cache miss and the image is
            // fetched again.
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                ivSpash.setImageBitmap(cachedBitmap);
                ivSpash.startAnimation(animation);
                startCountdown(showTime, true);
            } else {
                Glide.with(mContext)
                        .load(path)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                markSplashDone();
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                startCountdown(showTime, true);
                                //缓存图片
                                Bitmap bitmap = BitmapUtils.drawableToBitmap(resource);
                                if (bitmap != null) {
                                    // Stored under the file name, so the next launch that picks
                                    // the same ad finds it in mCache and skips the download.
                                    mCache.put(fileName, bitmap, 86400);
                                }
                                ivSpash.setImageBitmap(bitmap);
                                return false;
                            }
                        }).into(ivSpash);
            }
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(ivSpash);
            }
        }
    }

    public static final int PAGE_TYPE_PIC = 0;
    public static final int PAGE_TYPE_WEB = 1;
    /**
     * Request code placed in the one-key login bundle and matched in onActivityResult to continue
     * navigation after login.
     */
    public static final int needLoginResult = 1222;

    /**
     * Plays a video ad from a local file named after the URL. If that file has no content yet, it
     * requests a download and leaves the screen right away, so a newly configured video can only
     * appear on a later launch.
     */
    private void playSplashVideo(String videoUrl) {
        String[] fileNameArr = videoUrl.split("/");
        String fileName = fileNameArr[fileNameArr.length - 1];
        // Example: …/v/ad.mp4 is looked for as ad.mp4 in the app's download directory.
        File splashFile = new File(AppPaths.getDownloadDir(ReaderApplication.getInstace()), fileName);
        try {
            // Creates the directory and an empty placeholder file when absent. An IOException is
            // only logged, and the size check below then decides.
            if (!splashFile.getParentFile().exists()) {
                splashFile.getParentFile().mkdirs();
            }
            if (!splashFile.exists()) {
                splashFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean isCompleted = false;
        try {
            // A size above zero counts as complete. A placeholder file just created above has size
            // 0, so it takes the download branch.
            isCompleted = AppPaths.getFileSize(splashFile) > 0;
            Logger2.debug(TAG, TAG + "，video-path:" + splashFile.getPath());
            Logger2.debug(TAG, TAG + "，video-exists:" + splashFile.exists());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // markSplashDone runs before the download request, so the screen does not wait for it. The
        // download callbacks only log.
        if (!isCompleted || !splashFile.exists()) {
            markSplashDone();
            ColumnApi.getInstance().downloadFile(videoUrl, fileName, new ResultCallback() {
                @Override
                public void onFail(Object result) {
                    Logger2.debug(TAG, TAG + "-downloadSplashImg-onFail" + ":" + result);
                }

                @Override
                public void onSuccess(Object result) {
                    Logger2.debug(TAG, TAG + "-downloadSplashImg-onSuccess" + ":" + result);
                }

                @Override
                public void onStart() {

                }
            });
        } else {
            videoPlayerView = new AliyunVodPlayerView(mContext, SplashActivity.this, Color.parseColor(themeData.themeColor), (themeData.themeGray == 1), "");
            player_layout.removeAllViews();
            player_layout.addView(videoPlayerView);
            videoPlayerView.setKeepScreenOn(true);
            videoPlayerView.setVideoScalingMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
            videoPlayerView.setAdvPlayer(true);
            videoPlayerView.setAutoPlay(true);

            videoPlayerView.setOnCompletionListener(new IPlayer.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // Loops a short video until pageDuration seconds have played. Example:
                    // pageDuration 10 and a 4000 ms video. At the first end replayCount becomes 1
                    // and playCount is about 3, so it replays; at the second end it is about 7, so
                    // it replays again. In the third play playCount reaches 10, so the third end
                    // calls markSplashDone after about 12 seconds.
                    if (replayVideo && videoDurationMs < pageDuration * 1000) {
                        replayCount++;
                        if (playCount >= pageDuration) {
                            markSplashDone();
                        } else {
                            if (videoPlayerView != null) {
                                videoPlayerView.rePlay();
                            } else {
                                markSplashDone();
                            }
                        }
                    } else {
                        markSplashDone();
                    }
                }
            });
            videoPlayerView.setOnPlayerInfoListener(new AliyunVodPlayerView.OnPlayerInfoListener() {
                @Override
                public void onPositionChanged(long time) {
                    // Does nothing when the video length in whole seconds equals pageDuration. A
                    // longer video shows the skip button only once playback passes pageDuration.
                    if (videoDurationMs / 1000 != pageDuration) {
                        if (videoDurationMs > pageDuration * 1000) {
                            if (time > pageDuration * 1000) {
                                btnSplashSkip.setVisibility(View.VISIBLE);
                            }
                        } else {
                            if (replayVideo && videoDurationMs < pageDuration * 1000) {
                                // playCount is the seconds played in the current pass plus whole
                                // video lengths from earlier passes. Example: 4 s video,
                                // replayCount 2, position 2000 ms gives 2 + 4 × 2 = 10.
                                playCount = (int) (time / 1000);
                                if (replayCount > 0) {
                                    playCount = playCount + (videoDurationMs / 1000) * replayCount;
                                }
                                if (playCount >= pageDuration) {
                                    btnSplashSkip.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
            videoPlayerView.setOnPreparedListener(new IPlayer.OnPreparedListener() {
                @Override
                public void onPrepared() {
                    // getDuration gives milliseconds. It must be stored before the position and
                    // completion listeners can compare it against pageDuration * 1000; until then
                    // it is 0.
                    videoDurationMs = videoPlayerView.getDuration();
                    ivSpash.setVisibility(View.GONE);
                    layoutContent.setBackgroundColor(getResources().getColor(R.color.black));
                }
            });
            videoPlayerView.setOnErrorListener(new IPlayer.OnErrorListener() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    Logger2.debug(TAG, TAG + ",errorCode:" + errorInfo.getCode());
                    // On a player error the player is released and exit is requested, so a broken
                    // file does not hold the screen.
                    releaseVideoPlayer();
                    markSplashDone();
                }
            });
            UrlSource urlSource = new UrlSource();
            // The source points at the local file checked above, not at videoUrl.
            urlSource.setUri(splashFile.getAbsolutePath());
            AliyunVodPlayerView localPlayerView = videoPlayerView;
            if (localPlayerView != null) {
                PlayerConfig config = localPlayerView.getPlayerConfig();
                // Sets a 30000 ms network timeout, 5 retries and the same user agent as the app's
                // web views, then passes the changed config back to the player.
                config.mNetworkTimeout = 30000;
                config.mNetworkRetryCount = 5;
                config.mUserAgent = WebViewUtils.getUserAgent();
                videoPlayerView.setPlayerConfig(config);
                urlSource.setTitle("");
                videoPlayerView.setLocalSource(urlSource,false);
            }
            // The container is shown only after the source is set. onPrepared then hides the
            // static image and blacks the background.
            player_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set from the chosen ad's isReplayVideoState() == 1 in loadSplashData, before the player
     * exists.
     */
    private boolean replayVideo = false;
    /**
     * Seconds of video played across replays, updated by onPositionChanged and compared with
     * pageDuration in onCompletion.
     */
    private int playCount = 1;
    /**
     * Number of completed passes while looping; onPositionChanged multiplies it by the video
     * length to get the total seconds played.
     */
    private int replayCount = 0;

    /**
     * Video length in milliseconds from onPrepared; it stays 0 until the player is prepared.
     */
    private int videoDurationMs;
    /**
     * Display time in seconds from the ad's getPageTime(). pickAdvEntity admits only values above
     * 1.
     */
    private int pageDuration;

    /**
     * Builds the skip button background: the same translucent rounded shape normally, and a
     * theme-colored shape for focus and, in two branches, for presses. The pressed color is a grey
     * resource for themeGray 1, the parsed server theme color for 0, and getThemeColor()
     * otherwise.
     */
    private StateListDrawable buildSkipButtonBackground(int themeGray) {
        GradientDrawable pressUp = new GradientDrawable();
        pressUp.setColor(Color.parseColor("#50000000"));
        pressUp.setCornerRadius(8);
        // A StateListDrawable uses the first entry whose states match, so entries are added from
        // most to least specific.
        StateListDrawable drawable = new StateListDrawable();
        if (themeGray == 1) {
            GradientDrawable pressDown = new GradientDrawable();
            int color = getResources().getColor(R.color.one_key_grey);
            pressDown.setColor(color);
            pressDown.setCornerRadius(8);
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressDown);
            drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, pressUp);
            drawable.addState(new int[]{android.R.attr.state_focused}, pressDown);
            drawable.addState(new int[]{-android.R.attr.state_focused}, pressUp);
        } else {
            if (themeGray == 0) {
                GradientDrawable pressDown = new GradientDrawable();
                pressDown.setColor(Color.parseColor(themeData.themeColor));
                pressDown.setCornerRadius(8);
                drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, pressUp);
                drawable.addState(new int[]{android.R.attr.state_focused}, pressDown);
                drawable.addState(new int[]{-android.R.attr.state_focused}, pressUp);
            } else {
                GradientDrawable pressDown = new GradientDrawable();
                pressDown.setColor(getThemeColor());
                pressDown.setCornerRadius(8);
                drawable.addState(new int[]{android.R.attr.state_pressed}, pressDown);
                drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, pressUp);
                drawable.addState(new int[]{android.R.attr.state_focused}, pressDown);
                drawable.addState(new int[]{-android.R.attr.state_focused}, pressUp);
            }
        }
        return drawable;
    }

    /**
     * Shows the ad from the config already held, or asks a SplashPresenterImpl created with this
     * activity as its view to load one.
     */
    private void loadSplashConfig() {
        if (configResponse == null || configResponse.theme == null) {
            if (splashPresenter == null) {
                splashPresenter = new SplashPresenterImpl(ReaderApplication.getInstace().getApplicationContext(), this);
            }
            splashPresenter.loadConfig();
        } else {
            loadSplashData(configResponse);
        }
        // Set even while the presenter is still loading. Any 207 posted by loadSplashData above is
        // handled later from the handler queue, so the flag is already true when the handler
        // checks it.
        configReady = true;
    }

    /**
     * Starts location only when the config enables it, resetting the request count first.
     */
    private void initLocation() {
        if (readApp.configBean.OverallSetting.open_location_permission) {
            LocationManager.getInstance().requestCount = 0;
            LocationManager.getInstance().setLocationCallback(new LocationManager.LocationCallback() {
                @Override
                public void onLocated(IPLBSAddressBean address) {
                    if (address != null) {
                        // Location stops at the first non-null address; null results leave it
                        // running.
                        LocationManager.getInstance().stopLocation();
                    }
                }
            });
            LocationManager.getInstance().startLocation();
        }
    }

    /**
     * Sets navigated first so a later 207 is ignored, then moves on to the help page, the interest
     * tag page, or the home page. A launch without extras gets an empty bundle here.
     */
    private void navigateAfterLaunch() {
        navigated = true;
        if (extras == null) {
            extras = new Bundle();
        }
        // Only after an ad tap or a touch on a topicColumn/h5vote page is the chosen ad attached
        // for the next screen.
        if (hasAdContent) {
            extras.putBoolean("isHasAdArticalContent", hasAdContent);
            extras.putSerializable("AdArticalContent", currentAdv);
        }
        // The full config is always attached, whichever screen comes next.
        extras.putSerializable("configresponse", configResponse);
        // The use_help switch overrides the first-launch flag set in initAfterCreate.
        if (!readApp.configBean.ListFunctionSetting.use_help) {
            showHelpPage = false;
        }
        if (showHelpPage) {
            Intent intent = new Intent();
            intent.setClass(this.getApplication().getApplicationContext(), HelpActivity.class);
            if (extras != null) {
                extras.putBoolean("isGray", themeData.themeGray == 1);
                intent.putExtras(extras);
            }
            startActivity(intent);
            finish();
        } else {
            // With interestLabelCheck 1, a user with no followed tags sees the interest tag page
            // before home.
            if (themeData.interestLabelCheck == 1) {
                Account account = readApp.getAccountInfo();
                if (account != null) {
                    // A stored account marks the shared LoginState as logged in, and as
                    // third-party when it is, before hasFollowTags reads it.
                    LoginState.isLogin = true;
                    if (account.isIsThirdPartyLogin()) {
                        LoginState.thirdPartyLogin = true;
                    }
                }
                boolean whetherGo = ColumnJumpHelper.getInstance().hasFollowTags(LoginState.isLogin);
                // The server is asked again only for a logged-in user whose common uid parameter
                // is not "0". A failed request goes home rather than keeping the user on this
                // screen.
                if (!whetherGo && LoginState.isLogin && !"0".equals(ApiUrls.getCommonParams().get("uid"))) {
                    //没有频道兴趣权限，先请求一次，看是否是接口没有返回
                    ColumnJumpHelper.getInstance().loadFollowTags(new ResultCallback<ArrayList<ClassTagBean>>() {
                        @Override
                        public void onFail(ArrayList<ClassTagBean> result) {
                            goToHomePage("", "");
                        }

                        @Override
                        public void onSuccess(ArrayList<ClassTagBean> result) {
                            if (result != null && result.size() > 0) {
                                goToHomePage("", "");
                            } else {
                                // An empty result opens the interest tag page. This path does not
                                // call finish here.
                                ColumnJumpHelper.getInstance().showInterestTagPage(SplashActivity.this, 0, 0, LoginState.isLogin);
                            }
                        }

                        @Override
                        public void onStart() {
                        }
                    });
                } else {
                    if (whetherGo) {
                        goToHomePage("", "");
                    } else {
                        ColumnJumpHelper.getInstance().showInterestTagPage(this, 0, 0, LoginState.isLogin);
                    }
                }
            } else {
                goToHomePage("", "");
            }
        }
    }

    /**
     * Lets a user with a stored account navigate at once. Without one it opens one-key login with
     * flags that mark the request as coming from the splash and expecting a result.
     */
    private void checkLoginThenProceed() {
        if (getAccountInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("need_login_into_app", true);
            bundle.putBoolean("isSplashPage", true);
            bundle.putBoolean("needForResult", true);
            // The result flag is needLoginResult, so onActivityResult can also resume navigation
            // once login reports LoginState.isLogin.
            bundle.putInt("needForResult_FLAG", needLoginResult);
            new OneKeyLoginHelper(this, mContext, bundle, new OneKeyLoginHelper.LoginCallback() {
                @Override
                public void onResult(boolean success, String errorMsg) {
                    if (success) {
                        navigateAfterLaunch();
                    } else {
                        // On failure the user stays on the splash screen with a toast. A blank
                        // message is replaced by a fixed text with an error code.
                        if (StringUtils.isBlank(errorMsg)) {
                            ToastUtils.show("登录失败,errorCode:1355");
                        } else {
                            ToastUtils.show(errorMsg);
                        }
                    }
                }
            }, true);
        } else {
            navigateAfterLaunch();
            finish();
        }
    }


    /**
     * Shows a web ad in flSplashWebview, starting the countdown through setupWebView. For
     * topicColumn or h5vote pages, a touch counts as an ad tap.
     */
    private void showSplashWebPage(final String targeturl, final int showTime) {
        if (webView == null) {
            // The base creates the WebView before initViews; this only re-applies its settings.
            initWebView();
        }
        if (flSplashWebview != null && webView != null) {
            // The container stays hidden until the page reports progress 100 in setupWebView's
            // chrome client.
            flSplashWebview.addView(webView);
            setupWebView(webView, showTime);
            webView.loadUrl(targeturl);
            // This client is set after setupWebView's, so it replaces it. Every link navigation
            // returns true unhandled and the page stays put, while touch-down requests exit with
            // the ad attached.
            if (targeturl.contains("topicColumn") || targeturl.contains("h5vote")) {
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            readyToFinish = true;
                            hasAdContent = true;
                            handler.obtainMessage(207).sendToTarget();
                        }
                        // Returning false lets the web view still process the touch.
                        return false;
                    }
                });
                webView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                    //拦截页面跳转
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        return true;
                    }
                });
            }
        }

    }

    /**
     * Keeps ads whose window contains the current time and whose page time is above 1 second. It
     * returns one of them in turn using an index stored in mCache, or null when none qualify.
     */
    private ConfigResponse.AdvEntity pickAdvEntity(ConfigResponse configResponse) {
        // One current time is read once and used for every entry.
        String nowTime = DateUtils.getCurrentTime();
        if (configResponse != null && configResponse.getAdv() != null && configResponse.getAdv().size() > 0) {
            List<ConfigResponse.AdvEntity> advList = new ArrayList<>();

            for (int i = 0; i < configResponse.getAdv().size(); i++) {
                ConfigResponse.AdvEntity entity = configResponse.getAdv().get(i);
                Timestamp startTime = DateUtils.toTimestamp(entity.getStartTime());
                Timestamp finishTime = DateUtils.toTimestamp(entity.getEndTime());
                Timestamp currentTime = DateUtils.toTimestamp(nowTime);

                //当前时间在广告起止时间之内，且展示时长大于1
                long subtrahendTime = DateUtils.getDurationBetween(startTime.getTime(), currentTime.getTime());
                long minuendTime = DateUtils.getDurationBetween(currentTime.getTime(), finishTime.getTime());
                // The page-time test means ads of 1 second or less are never picked.
                boolean isPass = subtrahendTime > 0 && minuendTime > 0 && entity.getPageTime() > 1;
                if (isPass) {
                    advList.add(entity);
                }
            }
            if (advList.size() > 0) {
                // The cache holds the index for the next launch. Example with 3 eligible ads:
                // stored "1" returns the second ad and stores "2"; stored "2" returns the third
                // and stores "0"; nothing stored returns the first and stores "1".
                String position = mCache.getAsString("current_start_ad");
                int index = 0;
                if (!StringUtils.isEmpty(position)) {
                    index = Integer.valueOf(position);
                }
                if (index >= advList.size() - 1) {
                    mCache.put("current_start_ad", "0");
                } else {
                    mCache.put("current_start_ad", String.valueOf(index + 1));
                }
                // A stored index past the end, for example after the list shrank from 5 to 3 with
                // "4" stored, falls back to the first ad; "0" was already stored above.
                if (index > advList.size() - 1) {
                    index = 0;
                }
                Logger2.debug(TAG, TAG + "cur-pos:" + index);
                return advList.get(index);
            }
        }
        return null;
    }

    @Override
    public void loadSplashData(ConfigResponse response) {
        initLocation();
        if (response != null && !StringUtils.isEmpty(response.getOfficialIcon())) {
            mCache.put("officialicon", response.getOfficialIcon());
        }
        ConfigResponse.AdvEntity entity = pickAdvEntity(response);
        if (entity != null) {
            currentAdv = entity;
            // replayVideo and pageDuration are set before the message is sent, so the display code
            // and player listeners see them.
            replayVideo = entity.isReplayVideoState() == 1;
            Message message = handler.obtainMessage(206);
            pageDuration = entity.getPageTime();
            int type = entity.getType();
            // Type 9 needs a video URL. arg1 is left at its default, and handleSplashMessage
            // starts no countdown for this type.
            if (type == 9 && !StringUtils.isEmpty(entity.getVideoUrl())) {
                videoUrl = entity.getVideoUrl();
                message.arg2 = videoUrlType;
                message.sendToTarget();
            } else if (type == 0) {
                Logger2.info(TAG, TAG + "屏幕比例：" + readApp.screenHeight / readApp.screenWidth);
                // Height over width picks the image size. Example: 2400×1080 gives 2.22, at least
                // 19.8/9, so type 4 and getImgUrl209(); 2160×1080 gives 2.0, type 2; 1920×1080
                // gives 1.78, type 1.
                double ratio = (float) readApp.screenHeight / readApp.screenWidth;
                //根据屏幕比例选择对应尺寸的启动图
                if (ratio >= ratio2point2) {
                    screenRatioType = 4;
                } else if (ratio >= ratio2to1 && ratio < ratio2point11) {
                    screenRatioType = 2;
                } else if (ratio >= ratio2point11 && ratio < ratio2point2) {
                    screenRatioType = 3;
                } else {
                    screenRatioType = 1;
                }
                Logger2.info(TAG, TAG + "屏幕比例采用：" + screenRatioType);
                switch (screenRatioType) {
                    case 1:
                        imageUrl = entity.getImgUrl();
                        break;
                    case 2:
                        imageUrl = entity.getImgUrl189();
                        break;
                    case 3:
                        imageUrl = entity.getImgUrl199();
                        break;
                    case 4:
                        imageUrl = entity.getImgUrl209();
                        break;
                }
                // An empty size-specific URL falls back to the default image URL.
                if (StringUtils.isEmpty(imageUrl)) {
                    imageUrl = entity.getImgUrl();
                }
                message.arg1 = pageDuration;
                message.arg2 = imageType;
                message.sendToTarget();
            } else if (type == 8 && !StringUtils.isEmpty(entity.getContentUrl())) {
                message.arg1 = pageDuration;
                message.arg2 = webType;
                message.obj = entity.getContentUrl();
                message.sendToTarget();
            } else {
                // Any other type, or type 9 or 8 without its URL, skips display and requests exit.
                markSplashDone();
            }
        } else {
            markSplashDone();
        }
    }

    /**
     * The ad chosen by pickAdvEntity. onClick checks its link fields, and navigateAfterLaunch
     * passes it on.
     */
    ConfigResponse.AdvEntity currentAdv;
    /**
     * 1 to 4, chosen from the screen ratio thresholds below; it selects which image URL getter is
     * used.
     */
    int screenRatioType = 1;


    private final double ratio16to9 = (double) 16 / 9;
    /**
     * The ratio bounds are 2.0, 19/9 ≈ 2.111 and 19.8/9 = 2.2; each type covers the half-open
     * range from one bound to the next.
     */
    private final double ratio2to1 = (double) 2 / 1;
    private final double ratio2point11 = (double) 19 / 9;
    private final double ratio2point2 = (double) 19.8 / 9;


    /**
     * The bitmap read from mCache for the current ad. onDestroy recycles it unless it is already
     * recycled.
     */
    private Bitmap cachedBitmap;

    /**
     * Starts the countdown if the skip button is not yet visible. It also makes links open in the
     * same web view and reveals the container once the page has fully loaded.
     */
    protected void setupWebView(WebView x5WebView, final int showTime) {
        if (btnSplashSkip.getVisibility() != View.VISIBLE) {
            btnSplashSkip.setVisibility(View.VISIBLE);
            startCountdown(showTime, true);
        }

        if (x5WebView != null) {
            x5WebView.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView x5WebView, String url) {
                    // Follows links in place, sending referer headers built from the page
                    // currently shown.
                    x5WebView.loadUrl(url, WebViewUtils.getRefererHeaders(x5WebView.getUrl()));
                    return true;
                }
            });
            final SplashActivity activity = this;
            x5WebView.setWebChromeClient(new BaseWebChromeClient(activity) {
                @Override
                public void onProgressChanged(WebView webView, int newProgress) {
                    super.onProgressChanged(webView, newProgress);
                    // 网页加载完成
                    if (newProgress == 100) {
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                        if (flSplashWebview.getVisibility() != View.VISIBLE) {
                            flSplashWebview.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void readArguments(Bundle extras) {
        Logger2.debug(TAG, TAG+"SplashActivity getBundleExtras-extras "+extras);
        this.extras = extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each new instance replaces the static reference, so the static helpers act on the latest
        // one.
        splashRef = new WeakReference<>(this);
        // Falls back to the application object as ThemeData and makes sure themeColor is never
        // empty before theme-dependent drawing.
        if (themeData == null) {
            themeData = (ThemeData) ReaderApplication.applicationContext;
            themeData.themeColor = getThemeColorStr();
        } else if (StringUtils.isEmpty(themeData.themeColor)) {
            themeData.themeColor = getThemeColorStr();
        }
        initAfterCreate();
    }

    /**
     * 弹框提示用戶协议和隐私条款
     */
    public void checkPrivacy() {
        // Both keys come from mCache and are written when the privacy dialog is first shown or
        // answered.
        String where_private_first_in = mCache.getAsString("cache_private_first_in");
        String where_click_approve = mCache.getAsString("cache_private_where_or_not_approve");
        //上次的弹框记录
        String last_version_code_str = PreferenceUtils.getString(mContext, "privacy_version_code");
        boolean isGreaterVersion;
        // Compares version numbers as integers. Example: stored "3" and current "4" make
        // isGreaterVersion true; an empty value on either side makes it false.
        if (StringUtils.isEmpty(last_version_code_str) || StringUtils.isEmpty(readApp.privateUpdateVersion)) {
            isGreaterVersion = false;
        } else {
            if (Integer.valueOf(readApp.privateUpdateVersion) > Integer.valueOf(last_version_code_str)) {
                isGreaterVersion = true;
            } else {
                isGreaterVersion = false;
            }
        }

        //记录一下这次的弹框版本
        PreferenceUtils.putString(mContext, "privacy_version_code", readApp.privateUpdateVersion);

        // The checks run in order, and the first one that shows the dialog ends the method.
        // Continuing then depends on the privacy click listener registered in
        // fetchConfigAndCheckPrivacy.
        if (StringUtils.isEmpty(where_private_first_in)) {
            Logger2.info("privacy", "首次安装，提示隐私条款");
            mCache.put("cache_private_first_in", "true");
            showPrivacyDialog();
            return;
        }
        if (StringUtils.isEmpty(mCache.getAsString("cache_private_where_click"))) {
            Logger2.info("privacy", "首次弹框，他没有点击，继续提示");
            showPrivacyDialog();
            return;
        }

        if (isGreaterVersion) {
            //是否版本有更高
            Logger2.info("privacy", "隐私提示 版本有更新，再次提示");
            showPrivacyDialog();
            return;
        }
        // Without a stored approval or without network, nothing further happens here.
        if (!StringUtils.isEmpty(where_click_approve) && NetworkUtils.isNetworkAvailable(mContext)) {
            // On a normal launch the SDKs are started and the ad config is loaded.
            if (!readApp.isMoblink) {
                initSDKMethod();
                loadSplashConfig();
            } else {
                // On a MobLink launch with home already open, the screen jumps to home unless
                // onReturnSceneData has already handled the scene.
                if (readApp.isExistsHome) {
                    if (returnedFromMoblink) {
                        returnedFromMoblink = false;
                    } else {
                        goToHomePage("", "");
                    }
                }
            }

        }
    }

    protected void initAfterCreate() {
        setSwipeBackEnable(false);
        // Copies the login-required switch from the config into the application, where the 207
        // handler reads it.
        readApp.isNeedLoginIntoApp = readApp.configBean.UserCenterSetting.is_need_login_into_app;
        // When the forced switch is on, an app_launch event is reported once per creation.
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (maidianPresenter == null) {
                maidianPresenter = new MaidianPresenter();
            }
            //启动app，触发方法
            maidianPresenter.reportEvent("app_launch", "");
        }
        //是否显示使用说明
        if (this.readApp.configBean.ListFunctionSetting.use_help) {
            // The help page flag is read only when use_help is enabled.
            showHelpPage = UrlUtils.isFirstLaunch(mContext, true);
        }
    }


    SplashBean splashBean;

    /**
     * Starts HomeActivityNew with the extras bundle and finishes. It first adds an app-link
     * SplashBean when the launch URI's scheme contains "xpg", plus any magic window, push or
     * MobLink scene data.
     */
    public void goToHomePage(String type, String referrer) {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String Scheme = uri.getScheme();
            try {
                // contains matches any scheme with "xpg" in it. A null scheme throws inside the
                // try, is logged, and navigation continues without a bean.
                if (Scheme.contains("xpg")) {
                    //appLink获取参数
                    String aid = uri.getQueryParameter("aid");
                    String title = uri.getQueryParameter("ti");
                    String id = uri.getQueryParameter("id");
                    String ty = uri.getQueryParameter("ty");
                    String contentUrl = uri.getQueryParameter("contentUrl");
                    String isComment = uri.getQueryParameter("isComment");
                    String isUserSubscribe = uri.getQueryParameter("isUserSubscribe");
                    String isVoteOption = uri.getQueryParameter("isVoteOption");
                    String fileID = uri.getQueryParameter("fileID");
                    String liveMode = uri.getQueryParameter("liveMode");
                    String cid = uri.getQueryParameter("cid");
                    String originalurl = uri.getQueryParameter("link");
                    String inviteCode = uri.getQueryParameter("inviteCode");

                    splashBean = new SplashBean();
                    splashBean.setAid(aid);
                    splashBean.setTi(title);
                    splashBean.setIsComment(isComment);
                    splashBean.setIsVoteOption(isVoteOption);
                    splashBean.setFileID(fileID);
                    splashBean.setId(id);
                    splashBean.setLiveMode(liveMode);
                    splashBean.setCid(cid);
                    splashBean.setTy(ty);
                    splashBean.setJson(contentUrl);
                    splashBean.setLink(originalurl);
                    splashBean.setInviteCode(inviteCode);
                    splashBean.setIsUserSubscribe(isUserSubscribe);

                    // Marks that the app was opened from an app link; onResume reads this flag.
                    readApp.isFirstapplinkOpen = true;
                    Logger2.info("appLinkScheme", uri.toString() + "=======splashPage=======>" + aid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent();
        intent.setClass(this.getApplication().getApplicationContext(), HomeActivityNew.class);
        if (extras == null) {
            extras = new Bundle();
        }
        // Magic window keys are added only when both type and referrer are non-empty.
        if (!"".equals(referrer) && !"".equals(type)) {
            extras.putString("magic_window_id", referrer);
            extras.putString("magic_window_type", type);
            extras.putBoolean("magic_window_flag", true);
        }
        // A launch flagged isFromManyGeTui is also marked isFromGeTui, with its getuiData re-put
        // under the same key.
        if (extras.getBoolean("isFromManyGeTui")) {
            extras.putBoolean("isFromGeTui", true);
            extras.putString("getuiData", extras.getString("getuiData"));
        }
        // A scene from onReturnSceneData goes into the extras. Otherwise a scene already in the
        // extras is read back into the field, and a cast failure is only logged.
        if (scene != null) {
            extras.putSerializable("scene", scene);
        }
        if (extras.getSerializable("scene") != null) {
            Logger2.info(TAG, "启动页进来的，把scene数据传过来");
            try {
                scene = (Scene) extras.getSerializable("scene");
                extras.putSerializable("scene", scene);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The app-link bean is attached only when this call or onResume built one.
        if (splashBean != null) {
            extras.putSerializable("splashBean", splashBean);
        }
        intent.putExtras(extras);
        startActivity(intent);
        finish();
    }

    @Override
    public void hideLoading() {
        Logger2.debug(TAG, TAG + "配置文件加载完成");
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    protected void initData() {
        // A rooted device or emulator gets an uncancelable dialog that finishes and exits the
        // process. exiting is set first so any pending 207 is ignored.
        if (isRootOrEmulator()) {//设备root或者模拟器
            readyToFinish = false;
            exiting = true;
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("Root和模拟器检测")
                    .setMessage("检测该手机已Root或模拟器，程序将退出。")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            finish();
                            System.exit(0);
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();

            return;
        } else if (readApp.configBean.LeakSetting.openDebuggableDetector) {
            // With the debugger detector on, an attached debugger stops startup here.
            if (checkDebuggerConnected()) {
                return;
            }
        }
        if (readApp.configBean.LeakSetting.openSignCheck) {
            // With signature checking on, a failed check shows an error dialog and stops startup
            // before any config is fetched.
            SignatureChecker signatureChecker = new SignatureChecker(this, readApp.configBean.LeakSetting.SignSHA1);
            if (!signatureChecker.check()) {
                signatureChecker.showErrorDialog();
                return;
            }
        }
        if (layoutError != null) {
            layoutError.setVisibility(View.GONE);
        }
        // Every check passed, so the error layout is hidden and the config is fetched.
        fetchConfigAndCheckPrivacy();
    }




    /**
     * Fetches the config and copies it into ThemeData and the application, then either shows the
     * close-app dialog or continues to checkPrivacy. Failures and exceptions show the error
     * layout, and tapping it calls this method again.
     */
    private void fetchConfigAndCheckPrivacy() {
        //接口进行数据拉取,初始化
        try {
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                // The retry count is reset so each fetch, including retries from the error layout,
                // starts fresh.
                ColumnApi.getInstance().retryCount = 0;
                ColumnApi.getInstance().loadConfig(new ResultCallback<ConfigCallBackBean>() {
                    @Override
                    public void onFail(ConfigCallBackBean result) {
                        Logger2.debug("onFail , checkPrivacy", "result:" + result);
                        showError(mContext.getString(R.string.loading_error));
                    }

                    @Override
                    public void onSuccess(ConfigCallBackBean result) {
                        if (result != null) {
                            try {
                                // Result codes "404" and "405" show the expired-tenant dialog
                                // instead of continuing.
                                if ("404".equals(result.code)) {
                                    showTenantExpireDialog("404");
                                } else if ("405".equals(result.code)) {
                                    showTenantExpireDialog("405");
                                } else {
                                    configResponse = result.configResponse;
                                    if (configResponse != null) {
                                        //获取配置数据
                                        ThemeData themeData = (ThemeData) getApplication();
                                        // An empty server theme color falls back to the default
                                        // color string.
                                        if (StringUtils.isEmpty(configResponse.theme.themeColor)) {
                                            themeData.themeColor = getThemeColorStr();
                                        } else {
                                            themeData.themeColor = configResponse.theme.themeColor;
                                        }
                                        readApp.configresponse = configResponse;
                                        // dialogColor is taken from the server color before the
                                        // cached override below, so dialogs keep the server color
                                        // even when the theme uses the cached one.
                                        readApp.dialogColor = Color.parseColor(themeData.themeColor);
                                        AnalyticsTracker.getInstance().init();
                                        String darkModeCache = mCache.getAsString("dark_mode_cache_custom_");
                                        String themeColorCache = mCache.getAsString("cache_config_theme_color");
                                        // The cached theme color replaces the server color when
                                        // the dark mode cache holds "false", or when it holds ""
                                        // and the app is not in dark mode. It is never applied
                                        // when the cached color is blank.
                                        boolean isNotFirst = (!("".equals(darkModeCache))) || !(UrlUtils.isDarkMode(SplashActivity.this));
                                        if (isNotFirst) {
                                            if (("false").equals(darkModeCache) || ("").equals(darkModeCache)) {
                                                //白色或者第一次安装 并且 记录的color不为空
                                                if (!(StringUtils.isBlank(themeColorCache))) {
                                                    themeData.themeColor = themeColorCache;
                                                    ConfigResponse configresponse = readApp.configresponse;
                                                    if (configresponse != null) {
                                                        ConfigResponse.ThemeBean theme = configresponse.theme;
                                                        if (theme != null) {
                                                            theme.themeColor = themeColorCache;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // A themeGray of 0 with an empty server color becomes 2.
                                        // buildSkipButtonBackground then uses getThemeColor()
                                        // instead of parsing themeData.themeColor.
                                        themeData.themeGray = configResponse.theme.themeGray;
                                        themeData.jifenMallType = configResponse.jifenMallType;
                                        themeData.jifenMaileHostMatch = configResponse.jifenMaileHostMatch;
                                        themeData.fxElecBookHostMatch = configResponse.fxElecBookHostMatch;
                                        if (configResponse.theme.themeGray == 0 && StringUtils.isEmpty(configResponse.theme.themeColor)) {
                                            themeData.themeGray = 2;
                                        }
                                        // The one-key login gray flag follows the final themeGray,
                                        // so it is true only for 1.
                                        readApp.isOneKeyGray = themeData.themeGray == 1;
                                        themeData.themTopBg = configResponse.theme.themTopBg;
                                        themeData.themeTopLogo = configResponse.theme.themeTopLogo;
                                        themeData.newHomeFlag = configResponse.theme.newHomeFlag;
                                        readApp.userNewHome = true;//使用新首页

                                        themeData.isHideAllReadCount = configResponse.theme.isHideAllReadCount;
                                        themeData.isHideAllPublishDate = configResponse.theme.isHideAllPublishDate;
                                        themeData.isHideArticleSource = configResponse.theme.isHideArticleSource;
                                        themeData.isHideContributeReadCount = configResponse.theme.isHideContributeReadCount;
                                        themeData.isHideContributeDisucssCount = configResponse.theme.isHideContributeDisucssCount;
                                        themeData.isHideContributePraiseCount = configResponse.theme.isHideContributePraiseCount;
                                        themeData.placeholderImg = configResponse.theme.placeholderImg;
                                        themeData.placeVoice = configResponse.theme.placeVoice;
                                        themeData.placeVideo = configResponse.theme.placeVideo;
                                        themeData.elderMode = configResponse.theme.elderMode;
                                        themeData.ipSwitch = configResponse.theme.ipSwitch;
                                        themeData.interestLabelCheck = configResponse.theme.interestLabelCheck;
                                        themeData.darkSwitch = configResponse.theme.darkSwitch;
                                        themeData.closeDiscuss = configResponse.theme.closeDiscuss;
                                        themeData.rememberAppShareLocation = configResponse.theme.rememberAppShareLocation;
                                        themeData.configResponse = configResponse;

                                        // elderMode "0" turns the older-version mode off both in
                                        // the cache and in the application.
                                        if ("0".equals(themeData.elderMode)) {
                                            mCache.put("olderVersion", "false");
                                            ReaderApplication.getInstace().olderVersion = false;
                                        }

                                        readApp.memberCenterServer = configResponse.getUcUrl();
                                        readApp.pnvsAndroidEncryptNew = configResponse.getPnvsAndroidEncrypt();
                                        readApp.pnvsStatus = configResponse.getPnvsStatus();
                                        readApp.mallUrl = configResponse.getMallUrl();
                                        readApp.configUrl = configResponse.getConfigUrl();
                                        readApp.privateTitle = configResponse.privateTitle;
                                        readApp.privateText = configResponse.privateText;
                                        readApp.privateUpdateVersion = configResponse.privateUpdateVersion;
                                        readApp.closeAppContent = configResponse.closeAppContent;
                                        readApp.closeAppTitle = configResponse.closeAppTitle;
                                        // closeApp "1" shows the close dialog and skips
                                        // checkPrivacy, so no ad or navigation follows.
                                        if ("1".equalsIgnoreCase(configResponse.closeApp)) {//关闭app
                                            showCloseApp();
                                        } else {
                                            //选择继续往下执行
                                            checkPrivacy();
                                        }
                                    } else {
                                        Logger2.debug("onFail , ConfigResponse", "result:" + result);
                                        // A success with no config is treated as a failure and
                                        // shows the error layout.
                                        onFail(null);
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception while applying the config, such as a config
                                // without a theme, also goes to the error layout.
                                onFail(null);
                                e.printStackTrace();
                            }

                        } else {
                            onFail(null);
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            } else {//没有网络的情况下
                showError(mContext.getString(R.string.loading_error));
            }
        } catch (Exception e) {
            showError(mContext.getString(R.string.loading_error));
            Logger2.debug(TAG, TAG + "-checkPrivacy-" + e.getMessage());
        }

        // Registered on every call, retries included. An agreeing click starts the SDKs, and
        // either answer loads the splash config so startup continues.
        setmOnPrivacyClickListener(new BaseActivity.PrivacyClickListener() {
            @Override
            public void onPrivacyClick(boolean agree) {
                if (agree) {
                    initSDKMethod();
                }
                //加载配置文件
                loadSplashConfig();
            }
        });
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.SplashThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.SplashTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    protected boolean hasStatusBarPadding() {
        return false;
    }

    protected boolean keepScreenOn() {
        return false;
    }

    protected String getPageName() {
        return "Splash";
    }

    @Override
    public void showError(String msg) {
        Logger2.debug(TAG, TAG + "-showError-" + msg);
        // The content is replaced by the error layout, whose tap handler in onClick retries the
        // whole fetch.
        layoutContent.setVisibility(View.GONE);
        layoutError.setVisibility(View.VISIBLE);
    }

    public void showException(String msg) {

    }

    @Override
    public void showNetError() {
        Logger2.debug(TAG, TAG + "-showNetError-");
        // A network error shows the same layout with an empty message.
        showError("");
    }

    @Override
    public void showLoading() {
        Logger2.debug(TAG, TAG + "开始加载配置文件");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onBackPressed() {
        // Back pressed on this screen ends the process after removing queued 206 and 207 messages
        // and stopping the countdown.
        super.onBackPressed();
        if (handler != null) {
            handler.removeMessages(207);
            handler.removeMessages(206);
            handler = null;
        }
        if (countdownSubscription != null) {
            countdownSubscription.unsubscribe();
        }
        readyToFinish = false;
        // exiting blocks any 207 handled before the process ends.
        exiting = true;
        finish();
        System.exit(0);
    }

    @Override
    public void leftMoveEvent() {

    }

    protected boolean needsCustomLayout() {
        return false;
    }

    @Override
    public void rightMoveEvent() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent makes getIntent() return the new intent, which goToHomePage and onResume read.
        // MobLink gets it only after privacy consent and SDK start.
        super.onNewIntent(intent);

        Logger2.info("MobLinkScheme", "=========onNewIntent===========>");
        //更新intent
        setIntent(intent);

        //更新完后,调用Moblink的updateNewIntent,将Intent传入
        if (readApp.isAgreePrivacy && readApp.isInitedSDK) {
            MobLink.updateNewIntent(getIntent(), this);
        }

    }

    @OnClick({R.id.ivSpash, R.id.btnSplashSkip, R.id.layout_error, R.id.ivSpashGif})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_error:
                layoutContent.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
                fetchConfigAndCheckPrivacy();
                break;
            case R.id.ivSpashGif:
            case R.id.ivSpash:
                // An image tap only counts when the ad has a link: type 1 with a content URL, or
                // type 2 with non-zero article and link IDs. Other taps do nothing.
                if (this.currentAdv != null &&
                        ((this.currentAdv.getAdLinkType() == 1 && !StringUtils.isEmpty(currentAdv.getContentUrl())) || (currentAdv.getAdLinkType() == 2 && currentAdv.getArticleID() != 0 && this.currentAdv.getArticleLinkID() != 0))) {
                    btnSplashSkip.setVisibility(View.GONE);
                    // These are the same flags as the web-ad touch: request exit and attach
                    // currentAdv during navigation.
                    readyToFinish = true;
                    hasAdContent = true;
                    handler.obtainMessage(207).sendToTarget();
                }
                break;
            case R.id.btnSplashSkip:
                btnSplashSkip.setVisibility(View.GONE);
                // The countdown is stopped first so its onCompleted does not post a second exit
                // request.
                if (countdownSubscription != null) {
                    countdownSubscription.unsubscribe();//解除订阅
                }
                readyToFinish = true;
                handler.obtainMessage(207).sendToTarget();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 168 repeats loadSplashConfig's logic. needLoginResult continues navigation if
        // login succeeded. 19988 goes straight home.
        if (requestCode == 168) {
            Logger2.debug(TAG, TAG + "-onActivityResult-1:");
            if (configResponse == null || configResponse.theme == null) {
                if (splashPresenter == null) {
                    splashPresenter = new SplashPresenterImpl(ReaderApplication.getInstace().getApplicationContext(), this);
                }
                splashPresenter.loadConfig();
            } else {
                loadSplashData(configResponse);
            }
            configReady = true;
        } else if (requestCode == needLoginResult) {
            if (LoginState.isLogin) {
                navigateAfterLaunch();
            }
        } else if (requestCode == 19988) {
            goToHomePage("", "");

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onResume() {
        // Only acts when the application's isFirstOpen flag is true. An exact "xpgapp" link is
        // turned into a SplashBean posted on EventBus; without a URI, on an exception, or after an
        // app-link open, the splash finishes.
        super.onResume();
        if (readApp.isFirstOpen) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                String Scheme = uri.getScheme();
                try {
                    // equals matches only the exact "xpgapp" scheme, unlike the contains check in
                    // goToHomePage. A null scheme throws and is caught below, which also finishes.
                    if (Scheme.equals("xpgapp")) {
                        splashBean = new SplashBean();
                        String aid = uri.getQueryParameter("aid");
                        String title = uri.getQueryParameter("ti");
                        String id = uri.getQueryParameter("id");
                        String isComment = uri.getQueryParameter("isComment");
                        String isVoteOption = uri.getQueryParameter("isVoteOption");
                        String fileID = uri.getQueryParameter("fileID");
                        String ty = uri.getQueryParameter("ty");
                        String contentUrl = uri.getQueryParameter("contentUrl");
                        String isUserSubscribe = uri.getQueryParameter("isUserSubscribe");
                        String liveMode = uri.getQueryParameter("liveMode");
                        String cid = uri.getQueryParameter("cid");
                        // Null values become "" before URLDecoder.decode, which cannot take null.
                        title = title != null ? uri.getQueryParameter("ti") : "";
                        ty = ty != null ? uri.getQueryParameter("ty") : "";
                        contentUrl = contentUrl != null ? uri.getQueryParameter("contentUrl") : "";
                        String originalurl = uri.getQueryParameter("link");
                        originalurl = originalurl != null ? uri.getQueryParameter("link") : "";
                        String inviteCode = uri.getQueryParameter("inviteCode");

                        title = URLDecoder.decode(title);
                        ty = URLDecoder.decode(ty);
                        contentUrl = URLDecoder.decode(contentUrl);
                        originalurl = URLDecoder.decode(originalurl);

                        if (aid != null) {
                            splashBean.setAid(aid);
                        }
                        if (title != null) {
                            splashBean.setTi(title);
                        }
                        if (id != null) {
                            splashBean.setId(id);
                        }
                        if (liveMode != null) {
                            splashBean.setLiveMode(liveMode);
                        }
                        if (cid != null) {
                            splashBean.setCid(cid);
                        }
                        if (ty != null) {
                            splashBean.setTy(ty);
                        }
                        if (isComment != null) {
                            splashBean.setIsComment(isComment);
                        }
                        if (isVoteOption != null) {
                            splashBean.setIsVoteOption(isVoteOption);
                        }

                        if (fileID != null) {
                            splashBean.setFileID(fileID);
                        }

                        if (contentUrl != null) {
                            splashBean.setJson(contentUrl);
                        }

                        if (originalurl != null) {
                            splashBean.setLink(originalurl);
                        }

                        if (inviteCode != null) {
                            splashBean.setInviteCode(inviteCode);
                        }
                        if (isUserSubscribe != null) {
                            splashBean.setIsUserSubscribe(isUserSubscribe);
                        }

                        EventBus.getDefault().post(splashBean);

                        Bundle bundle = new Bundle();
                        if (splashBean != null) {
                            // initappLinkIntent receives the filled bean in a fresh bundle, then
                            // the splash finishes.
                            initappLinkIntent(bundle, splashBean);
                            finish();
                        }
                        Logger2.info("appLinkScheme", uri.toString() + "=======splashResume=======>" + uri);

                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            } else {
                finish();
            }

            // After an app-link open through goToHomePage the splash also finishes here.
            if (readApp.isFirstapplinkOpen) {
                finish();
            }
            readApp.isFirstOpen = true;

        }

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideoPlayer();
        //删除回收变量
        if (flSplashWebview != null) {
            onDestroyWebView(flSplashWebview, webView);
        }

        if (countdownSubscription != null && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
        }
        if (this.splashPresenter != null) {
            SplashPresenterImpl presenter = (SplashPresenterImpl) this.splashPresenter;
            presenter.detachView();
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
        }
    }

    //已显示完广告或者有内容
    private void markSplashDone() {
        // Requests exit through message 207. The handler still requires configReady, not exiting
        // and not navigated, so early calls only leave readyToFinish set for a later 207.
        readyToFinish = true;
        handler.obtainMessage(207).sendToTarget();
    }

    /**
     * The MobLink scene received in onReturnSceneData. goToHomePage passes it on in the extras.
     */
    public Scene scene;

    @Override
    public void onReturnSceneData(Scene data) {
        Logger2.info("MobLinkScheme", "=========SplashonReturnSceneData===========>");
        scene = data;
        returnedFromMoblink = true;
        if (data != null) {
            Logger2.info("MobLinkScheme", "homewillRestoreScene --------> " + data.getParams().toString());
            HashMap<String, Object> paramsHashMap = data.getParams();
            if (paramsHashMap != null && paramsHashMap.size() > 0) {
                //传给当前首页Home进行判断处理
                if (ReaderApplication.getInstace().isMoblink) {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, Object> entry : paramsHashMap.entrySet()) {
                        String key = entry.getKey();
                        Object o = entry.getValue();
                        // Only String and Integer values are kept, with Integers stored as
                        // strings; values of any other type are dropped from the bundle.
                        if (o instanceof String) {
                            bundle.putString(key, (String) o);
                        } else if (o instanceof Integer) {
                            bundle.putString(key, (Integer) o + "");
                        }
                    }
                    initLinkTyIntent(bundle);
                    finish();
                }

            }
        } else {
            finish();
        }
    }

    @Override
    public void showCloseApp() {
        // Called for config closeApp "1". It shows the close dialog instead of continuing startup.
        Logger2.info("CloseApp", "close app");
        showCloseAppDialog();
    }

}
