/*
 * Shows a full-screen control page for media being cast through CastPlayerManager, and mirrors
 * that manager's shared static state into a seek bar, two time labels, a loading spinner and a
 * play/pause button. That state includes position, duration, buffer, pending seek and restart
 * flags. initViews sets the theme tint, the seek bar listeners and a prepare callback, then
 * registers the activity with CastListenerManager, so player events arrive through the
 * CastPlayerListener methods. onDestroy unregisters it and hands the player's context back to the
 * home activity. Taps on play, previous, next and playlist call into CastPlayerManager, and a
 * quick downward swipe or the back key closes the page.
 */
package com.galvovex.pgcm.tvcast.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.utils.TimeFormater;
import com.aliyun.player.nativeclass.MediaInfo;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.cast.listener.CastListenerManager;
import com.galvovex.pgcm.cast.listener.CastPlayerListener;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.audioplay.presenter.AudioPlaylistPresenter;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.RoundImageView;
import com.galvovex.common.util.Logger2;
import com.hjq.toast.ToastUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Player events reach this class through the listener methods below; most of them first call
 * checkIsDestroy and return early, so views are not updated once the activity is finishing or
 * destroyed.
 */
public class CastDialogActivity extends BaseActivity implements CastPlayerListener {
    /**
     * Static handles assigned in initViews so other code can reach the cast page through
     * getActivity and getContext1; openNotificationSettings also launches through this field.
     */
    private static Activity activity;
    private static Context context;
    /**
     * True when the page was opened from a link; columnId and playingId are read only in that
     * case, and firstFrameStart then skips refreshing the article artwork and title.
     */
    private boolean isLinkInto;
    private boolean showLoading;
    /**
     * Lets seeking and the play button work while the network is down; it is only ever set from
     * saved state in readArguments.
     */
    private boolean isLocalMedia;
    private String columnId;
    private int playingId;
    //底部进度条
    @BindView(R.id.bottom_progress_bar)
    SeekBar audio_seek_bak;
    //开始播放
    @BindView(R.id.center_play_btn)
    ImageView center_play_btn;

    @BindView(R.id.control_layout)
    FrameLayout control_layout;

    //背景图片
    @BindView(R.id.bg_img)
    ImageView bg_img;

    @BindView(R.id.center_layout)
    LinearLayout center_layout;

    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;

    @BindView(R.id.top_layout)
    RelativeLayout top_layout;

    @BindView(R.id.left_audio_play_list_btn)
    ImageView left_audio_play_list_btn;

    @BindView(R.id.last_check_btn)
    ImageView last_check_btn;

    @BindView(R.id.next_check_btn)
    ImageView next_check_btn;
    @BindView(R.id.center_title)
    TextView center_title;
    @BindView(R.id.center_img)
    RoundImageView center_img;
    //点播当前时间
    @BindView(R.id.current_time)
    TextView current_time;

    //返回键
    @BindView(R.id.left_back)
    ImageView left_back;
    //点播总时长
    @BindView(R.id.total_time)
    TextView total_time;
    //加载进度条
    @BindView(R.id.loading_progress)
    ProgressBar loading_progress;

    /**
     * Passed to showArticleInfo; initViews sets it to 1 after its first showArticleInfo call, so
     * later calls from firstFrameStart receive 1.
     */
    private int placeholderState;
    //主题色
    private int themeColor;
    /**
     * Records playingIndex each time the player reports that preparation has finished.
     */
    private int lastColumnId = 0;
    private AudioPlaylistPresenter audioPlaylistPresenter;
    //向下滑动，拖拽返回
    float downX, upX, moveX;
    float downY, upY, moveY;
    int dragOffsetX;
    int dragOffsetY;
    /**
     * Wall-clock milliseconds of the press and release, used to limit the close swipe to 500 ms.
     */
    long touchDownTime;
    long touchUpTime;


    /**
     * The application object doubles as theme holder; its themeGray value picks where initViews
     * takes the theme color from.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Request code that lets onActivityResult recognise the return from either notification
     * settings screen.
     */
    private static final int PLAYER_PERMISSION_CODE = 10021;

    /**
     * Set by onNewIntent and cleared by onResume, so the link extras of a new intent are read
     * exactly once.
     */
    private boolean resumeOnReturn = false;
    private NewsAnalytics newsAnalytics;
    long startTime;//页面打开时间 ，单位秒

    /**
     * Checks the app-wide notification switch; firstFrameStart uses it to decide on the permission
     * dialog and onActivityResult uses it after the user comes back from settings.
     */
    private boolean isNotificationEnabled() {
        NotificationManagerCompat notification = NotificationManagerCompat.from(ReaderApplication.getInstace());
        boolean enabled = notification.areNotificationsEnabled();
        return enabled;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Context getContext1() {
        return context;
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
    protected int getLayoutId() {
        return R.layout.cast_player_details_layout;
    }

    protected int getTitleBarColor() {
        return 0;
    }


    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isLinkInto = savedInstanceState.getBoolean("isLinkInto", false);
            showLoading = savedInstanceState.getBoolean("showLoading", false);
            isLocalMedia = savedInstanceState.getBoolean("isLocalMedia", false);
            if (isLinkInto){
                columnId = savedInstanceState.getString("columnID");
                playingId = savedInstanceState.getInt("playingID");
            }
        }
    }

    @Override
    protected void initViews() {
        // The player is given this activity as its context here; onDestroy switches it back to the
        // home activity.
        activity = this;
        context = this;
        startTime = System.currentTimeMillis()/1000;
        CastPlayerManager.getInstance().getPlayer().setContext(context);

        // themeGray 1 uses the grey resource, 0 parses themeData.themeColor, and any other value
        // parses the configured theme color; Color.parseColor throws IllegalArgumentException on a
        // malformed string.
        if (themeData.themeGray == 1) {//灰度模式
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        //注册监听
        CastListenerManager.getInstance().addListener(this);
        // When the analytics SDK is enabled, the user id stays empty unless logged in with an
        // account, and the entry event is tied to the current article's columnID.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics){
            Account account = getAccountInfo();
            String uid ="";
            if(LoginState.isLogin && account != null ){
                uid = account.getUid()+"";
            }
            String linkStr= ServerConfig.getInstance().getBaseUrl()+"/news_detail?newsid="+ CastPlayerManager.getInstance().getCurrentArticle().columnID +"_xpg";
            newsAnalytics = NewsAnalytics.getInstance(mContext);
            newsAnalytics.setBaseInfo( uid, "", "", "",
                    String.valueOf(CastPlayerManager.getInstance().getCurrentArticle().columnID),
                    StringUtils.isEmpty(linkStr)  ? "" : linkStr,
                    readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id) ;
            newsAnalytics.reportComeIn();
        }

        // The layout then draws under the status bar, which is why the back button gets the status
        // bar height as top margin.
        StatusBarUtils2.setImmersive(this);

        //返回键偏移，沉浸式statusbar顶部偏移
        int topMargin = StatusBarUtils2.getStatusBarHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) left_back.getLayoutParams();
        layoutParams.setMargins(topMargin / 4, topMargin, 0, 0);
        left_back.setLayoutParams(layoutParams);
        left_back.setColorFilter(Color.WHITE);

        //进度条等背景色处理
        int themeColor2 = themeColor;
        // The dark drawable is swapped in before the progress drawable is read below, so the theme
        // tint lands on whichever drawable is actually shown.
        if (readApp.isDarkMode) {
            audio_seek_bak.setProgressDrawable(getResources().getDrawable(R.drawable.audio_details_seekbar_dark));
        }
        Drawable drawable = getResources().getDrawable(R.drawable.audio_seek_bar_1_bg);
        drawable.setColorFilter(themeColor2, PorterDuff.Mode.SRC_IN);
        audio_seek_bak.setThumb(drawable);
        // Tints the third layer, index 2, with the theme color; the cast and the index require the
        // progress drawable to be a LayerDrawable with at least three layers, or this line throws.
        LayerDrawable layerDrawable = (LayerDrawable) audio_seek_bak.getProgressDrawable();
        Drawable drawableProgress = layerDrawable.getDrawable(2);
        drawableProgress.setColorFilter(themeColor2, PorterDuff.Mode.SRC_IN);

        loading_progress.setBackgroundColor(Color.parseColor("#E32416"));
        //加载进度条是否展示
        if (CastPlayerManager.isPlaying()) {
            setLoadingVisible(true);
            updatePlayButton(true);
        } else {
            setLoadingVisible(false);
        }
        // Seeds the bar and labels from the manager's last known values so reopening the page
        // shows progress before the next callback.
        updateProgressUi();


        CastPlayerManager.getInstance().showArticleInfo(true, bg_img, center_img, center_title, placeholderState);

        //中间图片尺寸
        placeholderState = 1;
        ViewGroup.LayoutParams layoutParams1 = center_img.getLayoutParams();
        int h = (int) (0.44 * readApp.screenWidth);
        layoutParams1.height = h;
        layoutParams1.width = h;
        center_img.setLayoutParams(layoutParams1);

        // Runs once after the bar is measured, removing itself first, and sets a negative top
        // margin of half its height so the bar straddles its container's top edge; a 40 px bar
        // gets -20.
        audio_seek_bak.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                audio_seek_bak.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int bakHeight = audio_seek_bak.getHeight();
                FrameLayout.LayoutParams linearLayoutParams = (FrameLayout.LayoutParams) audio_seek_bak.getLayoutParams();
                linearLayoutParams.topMargin = -(bakHeight / 2);
                audio_seek_bak.setLayoutParams(linearLayoutParams);
            }
        });

        //进度条处理
        audio_seek_bak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isWork = AudioPlayerManager.isNetworkAvailable() || isLocalMedia;
                return !isWork;
            }
        });
        audio_seek_bak.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) {
                    return;
                }
                Logger2.debug("audio", "onProgressChanged  progress:" + progress + "   fromUser:" + fromUser);
                CastPlayerManager.fromUser = fromUser;

                if (fromUser) {//用户拖动进度
                    if (!CastPlayerManager.isPlaying()) {
                        CastPlayerManager.getInstance().startPlay();

                        updatePlayButton(true);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) {
                    return;
                }
                updatePlayButton(false);
                Logger2.debug("audio", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) {
                    return;
                }
                Logger2.debug("audio", "onStopTrackingTouch  " + CastPlayerManager.fromUser);
                if (CastPlayerManager.fromUser) {

                    int currentPosition = audio_seek_bak.getProgress();
                    current_time.setText(TimeFormater.formatMs(currentPosition));
                    if (CastPlayerManager.isPlaying()) {
                        setLoadingVisible(true);
                        CastPlayerManager.getInstance().getPlayer().seekTo(currentPosition);
                        updatePlayButton(true);
                    } else {
                        CastPlayerManager.pendingSeek = true;
                        CastPlayerManager.pendingSeekPosition = currentPosition;
                        CastPlayerManager.getInstance().currentPosition = currentPosition;
                    }
                }
                // When the manager needs a restart, it restarts and then applies any pending seek,
                // clearing the flag first so the seek is sent only once.
                if (CastPlayerManager.needRestart) {
                    CastPlayerManager.getInstance().restart();
                    if (CastPlayerManager.pendingSeek) {
                        CastPlayerManager.pendingSeek = false;
                        CastPlayerManager.getInstance().getPlayer().seekTo(CastPlayerManager.pendingSeekPosition);
                        updatePlayButton(true);
                        CastPlayerManager.getInstance().updateNotification(true);
                    }
                }
            }

        });

        CastPlayerManager.getInstance();
        // When preparation finishes, marks the manager prepared, records the index, and shows the
        // play icon with a non-playing notification until playback actually starts.
        CastPlayerManager.setPrepareCallback(new CastPlayerManager.PrepareCallback() {
            @Override
            public void onPrepared() {
                CastPlayerManager.getInstance().prepared = true;
                lastColumnId = CastPlayerManager.getInstance().playingIndex;
                updatePlayButton(false);
                CastPlayerManager.getInstance().updateNotification(false);
            }
        });
    }

    @Override
    protected void initData() {
        if(audioPlaylistPresenter == null) {
            audioPlaylistPresenter = new AudioPlaylistPresenter(mContext);
        }
    }

    @OnClick({R.id.left_back, R.id.center_play_btn, R.id.left_audio_play_list_btn, R.id.next_check_btn, R.id.last_check_btn})
    public void onClick(View view) {
        boolean isWork = AudioPlayerManager.isNetworkAvailable();
        switch (view.getId()) {
            case R.id.left_back:
                closeSelf();
                break;

            case R.id.center_play_btn:
                // Only the first matching step runs, in this order: restart, then pending seek,
                // then ordinary play; each earlier one breaks out of the switch.
                if (isWork || isLocalMedia) {
                    if (CastPlayerManager.needRestart) {
                        CastPlayerManager.getInstance().restart();
                        if (CastPlayerManager.pendingSeek) {
                            CastPlayerManager.pendingSeek = false;
                            CastPlayerManager.getInstance().getPlayer().seekTo(CastPlayerManager.pendingSeekPosition);
                            updatePlayButton(true);
                            CastPlayerManager.getInstance().updateNotification(true);
                        }
                        break;
                    }
                    // A stored seek is applied only when nothing is playing, and it resumes with
                    // the pause icon and a playing notification.
                    if (CastPlayerManager.pendingSeek && !CastPlayerManager.isPlaying()) {
                        CastPlayerManager.pendingSeek = false;
                        CastPlayerManager.getInstance().getPlayer().seekTo(CastPlayerManager.pendingSeekPosition);
                        updatePlayButton(true);
                        CastPlayerManager.getInstance().updateNotification(true);
                        break;
                    }
                    if (CastPlayerManager.getInstance().playingIndex == -1 && CastPlayerManager.getInstance().articleList != null &&
                            CastPlayerManager.getInstance().articleList.size() > CastPlayerManager.getInstance().playingIndex) {
                        CastPlayerManager.getInstance().playingIndex = CastPlayerManager.getInstance().articleList.get(CastPlayerManager.getInstance().playingIndex).columnID;
                    }
                    CastPlayerManager.getInstance().play(false);
                }
                break;

            case R.id.left_audio_play_list_btn:
                // The playlist, previous and next buttons need the network even for local media;
                // offline they show a toast and stop.
                if (!isWork) {
                    ToastUtils.show(context.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                // 播放列表
                CastPlayerManager.getInstance().showPlayList(this, themeColor);
                break;

            case R.id.last_check_btn:
                if (!isWork) {
                    ToastUtils.show(context.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                CastPlayerManager.getInstance().playLast();
                break;

            case R.id.next_check_btn:
                if (!isWork) {
                    ToastUtils.show(context.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                // 下一首
                CastPlayerManager.getInstance().playNext();
                break;

        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragOffsetX = 0;
                dragOffsetY = 0;
                downX = event.getRawX();
                downY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getRawX();
                upY = event.getRawY();
                touchUpTime = System.currentTimeMillis();
                dragOffsetX = (int) (upX - downX);
                dragOffsetY = (int) (upY - downY);
                // For example, a press at y=200 and release at y=560 within 400 ms gives an offset
                // of 360 ≥ 300 and closes the page; a slower release, or an upward or horizontal
                // swipe, does not.
                if (touchUpTime - touchDownTime <= 500 && dragOffsetY >= 300) {
                    closeSelf();
                }
                break;
            // Offsets are refreshed while moving, but only the values recomputed on release decide
            // whether to close.
            case MotionEvent.ACTION_MOVE:
                moveX = event.getRawX();
                moveY = event.getRawY();
                dragOffsetX = (int) (moveX - downX);
                dragOffsetY = (int) (moveY - downY);

                break;
            default:
                break ;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Single exit path shared by the back button, the back key and the swipe down.
     */
    private void closeSelf() {
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSelf();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void playInfoListener(long currentPosition) {
        if (checkIsDestroy()) {
            return;
        }
        audio_seek_bak.setProgress((int) currentPosition);
        current_time.setText(TimeFormater.formatMs(currentPosition));
        if (CastPlayerManager.getInstance().duration <= 0) {
            MediaInfo mediaInfo = CastPlayerManager.getInstance().getPlayer().getMediaInfo();
            if (mediaInfo != null) {
                CastPlayerManager.getInstance().duration = mediaInfo.getDuration();
            }
            updateProgressUi();
        }
        setLoadingVisible(false);
    }

    @Override
    public void bufferListener(long bufferingPosition) {
        if (checkIsDestroy()) {
            return;
        }
        audio_seek_bak.setSecondaryProgress((int) bufferingPosition);
    }

    @Override
    public void loadingStart() {
        if (checkIsDestroy()) {
            return;
        }
        setLoadingVisible(true);
    }

    @Override
    public void loadingEnd() {
        if (checkIsDestroy()) {
            return;
        }
        setLoadingVisible(false);
    }

    @Override
    public void onCompletion() {
        if (checkIsDestroy()) {
            return;
        }
        updatePlayButton(false);

    }

    public void onTimingClosed() {
        if (checkIsDestroy()) {
            return;
        }
    }

    @Override
    public void firstFrameStart(int vid) {
        hideLoading();
        if (checkIsDestroy()) {
            return;
        }
        updatePlayButton(true);
        if (!checkIsDestroy()) {
            updateProgressUi();

            int totalDuration = vid;
            audio_seek_bak.setMax(totalDuration);
            String time = TimeFormater.formatMs(totalDuration);
            total_time.setText(time);
            if (!isLinkInto) {
                CastPlayerManager.getInstance().showArticleInfo(true, bg_img, center_img, center_title, placeholderState);
            }

            // The permission dialog appears on every first frame while notifications are off;
            // "Cancel" does nothing, and "Open" acts only on API 26 and above.
            if (!isNotificationEnabled()) {
                new AlertDialog.Builder(mContext).setTitle("权限请求")
                        .setMessage("需要允许通知权限才可以正常打开通知栏的音乐播放器")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("打开", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            openNotificationSettings();

                        }
                    }
                }).create().show();
            }
        }
    }

    /**
     * Fills both the platform extra keys and the app_package/app_uid keys for the notification
     * settings screen; if launching throws, it opens the app details screen instead. Either way
     * the return arrives in onActivityResult with PLAYER_PERMISSION_CODE.
     */
    private void openNotificationSettings() {
        try {

            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", ReaderApplication.getInstace().getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", ReaderApplication.getInstace().getApplicationInfo().uid);
            intent.putExtra("app_package", ReaderApplication.getInstace().getPackageName());
            intent.putExtra("app_uid", ReaderApplication.getInstace().getApplicationInfo().uid);

            activity.startActivityForResult(intent, PLAYER_PERMISSION_CODE);
        } catch (Exception e) {
            e.printStackTrace();
            // 打开应用详情页
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", ReaderApplication.getInstace().getPackageName(), null);
            intent.setData(uri);

            activity.startActivityForResult(intent, PLAYER_PERMISSION_CODE);

        }
    }

    @Override
    public void pause() {
        if (checkIsDestroy()) {
            return;
        }
        setLoadingVisible(false);
        updatePlayButton(false);
    }

    @Override
    public void start() {
        if (checkIsDestroy()) {
            return;
        }
        updatePlayButton(true);
    }

    public void stop() {
        if (checkIsDestroy()) {
            return;
        }
        setLoadingVisible(false);
        updatePlayButton(false);
    }

    @Override
    public void destory() {
        if (checkIsDestroy()) {
            return;
        }
    }

    public void playingArticleData(AudioArticleBean audioArticleBean) {
    }

    @Override
    public void fromListClickPlay() {
    }

    @Override
    public void playLast() {
        if (checkIsDestroy()) {
            return;
        }
        Logger2.debug("audio", "playLast listener");
    }

    @Override
    public void playNext() {
        if (checkIsDestroy()) {
            return;
        }
        Logger2.debug("audio", "playNext listener");
    }

    /**
     * err is passed straight to setLastBtn, where true means the previous item can be played.
     */
    public void CanPlayLast(boolean err) {
        if (checkIsDestroy()) {
            return;
        }
        setLastBtn(err);

    }

    /**
     * Same as CanPlayLast, but for the next button.
     */
    public void CanPlayNext(boolean err) {
        if (checkIsDestroy()) {
            return;
        }

        setNextBtn(err);
    }

    @Override
    public void noMediaSource() {
        if (checkIsDestroy()) {
            return;
        }
        hideLoading();
    }

    public void articleRecall(int state, String errMsg) {
    }

    /**
     * Switches only between GONE and VISIBLE; a spinner set to INVISIBLE elsewhere is left as it
     * is. The null check covers calls before views are bound.
     */
    private void setLoadingVisible(boolean visible) {
        ProgressBar loading = loading_progress;
        if (loading != null) {
            if (visible) {
                if (loading.getVisibility() == View.GONE) {
                    loading_progress.setVisibility(View.VISIBLE);
                }
            } else {
                if (loading.getVisibility() == View.VISIBLE) {
                    loading_progress.setVisibility(View.GONE);
                }
            }
        }
    }

    private void hideLoading() {
        setLoadingVisible(false);
    }

    /**
     * true shows the pause icon, meaning media is playing; false shows the play icon.
     */
    private void updatePlayButton(boolean play) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        center_play_btn.setImageDrawable(getResources().getDrawable(play ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon));
    }

    /**
     * The maximum is set before progress because the SeekBar clamps progress to its current
     * maximum; the long values are cast to int, so values above Integer.MAX_VALUE wrap.
     */
    private void updateProgressUi() {
        long currentPosition = CastPlayerManager.getInstance().currentPosition;
        long totalDuration = CastPlayerManager.getInstance().duration;
        long bufferDuration = CastPlayerManager.getInstance().bufferedPosition;
        audio_seek_bak.setMax((int) totalDuration);
        audio_seek_bak.setSecondaryProgress((int) bufferDuration);
        audio_seek_bak.setProgress((int) currentPosition);

        String time = TimeFormater.formatMs(totalDuration);
        total_time.setText(time);
        time = TimeFormater.formatMs(currentPosition);
        current_time.setText(time);
    }

    /**
     * The bright themed icon is shown only when err is true and the list holds more than one item;
     * otherwise a gray icon is tinted with the dark card color or a light gray, depending on dark
     * mode.
     */
    public void setNextBtn(boolean err) {
        if (next_check_btn == null) {
            return;
        }
        // 若只有一条直接不能跳转上下条
        final boolean BACKStage = CastPlayerManager.getInstance().getAudioList().size() > 1;
        if ((err) && BACKStage) {
            next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_icon));
            next_check_btn.setColorFilter(themeColor);
        } else {
            next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_gray_icon));
            next_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }
    }

    /**
     * Same rule as setNextBtn, applied to the previous button.
     */
    public void setLastBtn(boolean err) {
        if (last_check_btn == null) {
            return;
        }
        // 若只有一条直接不能跳转上下条
        final boolean B_DATA = CastPlayerManager.getInstance().getAudioList().size() > 1;
        if ((err) && B_DATA) {
            last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_icon));
            last_check_btn.setColorFilter(themeColor);
        } else {
            last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_gary_icon));
            last_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }
    }

    /**
     * Used as the guard at the top of most player callbacks.
     */
    public boolean checkIsDestroy() {
        return isDestroyed() || isFinishing();
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        resumeOnReturn = true;
        setIntent(intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the manager asks for a reset, the time label returns to its default text and the
        // bar maximum and buffer go to 0, which also clamps progress to 0.
        if (CastPlayerManager.resetProgress){
            current_time.setText(getResources().getString(R.string.audio_normal_current_time));
            audio_seek_bak.setMax(0);
            audio_seek_bak.setSecondaryProgress(0);
        }
        if (resumeOnReturn ) {
            resumeOnReturn = false;
            // Rereads the link flag from the new intent; only link intents update columnId and
            // playingId and rerun initData.
            isLinkInto = getIntent().getBooleanExtra("isLinkInto", false);
            if (isLinkInto){
                columnId = getIntent().getStringExtra("columnID");
                playingId = getIntent().getIntExtra("playingID", 0);

                initData();
            }
        }
    }
    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsAnalytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            newsAnalytics.reportLeave();
        }
        if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce ){
            if (maidianPresenter == null) {
                maidianPresenter = new MaidianPresenter();
            }
            // 添加当前客户端时间
            long endTime = System.currentTimeMillis()/1000;
            String jsonStr="{\"news_id\":\""+ columnId +"\",\"news_view_start\":\""+ startTime + "\",\"news_view_duration_end\":\""+ endTime + "\","+
                    "\"news_view_duration\":\""+ (endTime - startTime)+ "\"}";
            maidianPresenter.reportEvent("news_page_view",jsonStr);
        }
        // Marks the cast page closed on the player and hands its context to the home activity
        // before removing this listener, so later events no longer reach this page.
        if (CastPlayerManager.getInstance().getPlayer() != null) {
            CastPlayerManager.getInstance().getPlayer().castPageClosed = true;
            CastPlayerManager.getInstance().getPlayer().setContext(readApp.homeActivityNew);
        }
        CastListenerManager.getInstance().removeListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (CastPlayerManager.getInstance().getAudioList() != null) {
            outState.putSerializable("audio_list", CastPlayerManager.getInstance().getAudioList());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The restored list goes back into the manager as a raw List after super.onCreate has
            // run.
            Serializable object = savedInstanceState.getSerializable("audio_list");
            if (object != null) {
                CastPlayerManager.getInstance().setAudioList((List) object);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PLAYER_PERMISSION_CODE:
                if (isNotificationEnabled()) {
                    CastPlayerManager.getInstance().updateNotification(CastPlayerManager.isPlaying());

                }
                break;
        }
    }

    /**
     * Created lazily in onDestroy, and only when forced page-view reporting is enabled.
     */
    MaidianPresenter maidianPresenter;
}
