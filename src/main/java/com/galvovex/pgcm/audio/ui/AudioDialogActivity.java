/*
 * Full-screen audio player screen that drives the shared AudioPlayerManager singleton and mirrors
 * its static play state in its views. On setup it themes the controls, sizes the cover and seek
 * bar from screen metrics, and registers itself as the manager's player listener. initData then
 * either builds a one-item playlist (an offline downloaded file, or an article fetched for a link)
 * or just loads like and collect counts for the current track. Player callbacks (start, pause,
 * progress, buffer, first frame, timer close) flow back into the update helpers to redraw the play
 * button, seek bar, loading bar and cover, while clicks go to the manager for track and option
 * changes, or to server events for like and collect. A download listener and onResume keep the
 * download icon in step with the download manager.
 */
package com.galvovex.pgcm.audio.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.AudioArticleParentBean;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.bean.OrderDataBean;
import com.galvovex.pgcm.audio.download.DownloadCallback;
import com.galvovex.pgcm.audio.manager.AudioNotificationHelper;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.EventResponse;
import com.galvovex.pgcm.comment.ui.CommentActivity;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.FileSizeFormatter;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.media.download.DownloadListener;
import com.galvovex.pgcm.media.download.DownloadTask;
import com.galvovex.pgcm.audioplay.listener.AudioEventCenter;
import com.galvovex.pgcm.audioplay.listener.AudioPlayerListener;
import com.galvovex.pgcm.audioplay.presenter.AudioPlaylistPresenter;
import com.galvovex.pgcm.media.service.notify.PlayStateNotifier;
import com.galvovex.pgcm.media.view.AudioDataCallback;
import com.galvovex.pgcm.audioplay.view.AudioListView;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.bean.ArticalStatCountBean;
import com.galvovex.pgcm.newsdetail.bean.ArticleStatDyBean;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.model.PraiseStore;
import com.galvovex.pgcm.newsdetail.presenter.NewsDetailParams;
import com.galvovex.pgcm.newsdetail.view.NewsDetailView;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UserActionReporter;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.PreferenceUtils;
import com.galvovex.pgcm.widget.RoundImageView;
import com.hjq.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*音频播放拉起页面*/
public class AudioDialogActivity extends BaseActivity implements NewsDetailView,
        AudioPlayerListener, AudioListView<AudioColumnsBean.ColumnBean.ListBean> {
    // 关闭activity手势
    int touchDeltaX;
    /**
     * Offsets in raw screen pixels from the ACTION_DOWN point, recomputed on every MOVE and UP in
     * dispatchTouchEvent; only the vertical offset taken at ACTION_UP decides whether the screen
     * closes.
     */
    int touchDeltaY;
    long touchUpTime;
    float touchDownRawX;
    float touchDownRawY;
    float touchUpRawX;
    float touchUpRawY;
    long touchDownTime;
    float touchMoveRawX;
    float touchMoveRawY;
    /**
     * Set to this activity in initViews and returned by getContext1; being static it keeps
     * pointing at the last instance that ran initViews, even after that instance is finished.
     */
    private static Context appContext;
    /**
     * Also set in initViews; used as the host for OneKeyLoginHelper and for startActivityForResult
     * in openNotificationSettings, and exposed through getActivity.
     */
    private static Activity currentActivity;
    private NewsAnalytics newsAnalytics;
    /**
     * Theme-tinted play and pause icons built once at the end of initViews; updatePlayButton shows
     * the pause bitmap while playing and the play bitmap otherwise, so both must exist before the
     * first player callback arrives.
     */
    private Bitmap playIconBitmap;
    private Bitmap pauseIconBitmap;
    /**
     * BindView fields are filled when the layout from getLayoutId is bound, so initViews and every
     * later method can use them directly.
     */
    @BindView(R.id.audio_order_parent_layout)
    LinearLayout audio_order_parent_layout;
    @BindView(R.id.audio_speed_parent_layout)
    LinearLayout audio_speed_parent_layout;
    @BindView(R.id.bg_img)
    ImageView bg_img;
    @BindView(R.id.loading_progress)
    ProgressBar loading_progress;
    @BindView(R.id.parent_layout)
    LinearLayout parent_layout;
    @BindView(R.id.bottom_layout)
    LinearLayout bottom_layout;
    @BindView(R.id.top_layout)
    RelativeLayout top_layout;
    @BindView(R.id.center_layout)
    LinearLayout center_layout;
    @BindView(R.id.center_img)
    RoundImageView center_img;
    @BindView(R.id.center_report)
    TextView center_report;
    @BindView(R.id.center_author)
    TextView center_author;
    @BindView(R.id.center_editor)
    TextView center_editor;
    @BindView(R.id.center_title)
    TextView center_title;
    @BindView(R.id.center_play_btn)
    ImageView center_play_btn;

    @BindView(R.id.current_time)
    TextView current_time;
    @BindView(R.id.total_time)
    TextView total_time;
    @BindView(R.id.control_layout)
    FrameLayout control_layout;
    @BindView(R.id.comment_layout)
    FrameLayout comment_layout;
    @BindView(R.id.like_parent_layout)
    RelativeLayout like_parent_layout;
    @BindView(R.id.share_parent_layout)
    RelativeLayout share_parent_layout;
    @BindView(R.id.comment_parent_layout)
    RelativeLayout comment_parent_layout;
    @BindView(R.id.blank_view1)
    RelativeLayout blank_view1;
    @BindView(R.id.blank_view2)
    RelativeLayout blank_view2;
    @BindView(R.id.blank_view3)
    RelativeLayout blank_view3;

    /**
     * Public and handed to AudioPlayerManager.showOptionDialog together with the speed title;
     * initPlayerOptions writes the saved speed label into it when the speed list already exists.
     */
    @BindView(R.id.speed_dialog_tv)
    public TextView speed_dialog_tv;
    @BindView(R.id.player_order_dialog_tv)
    public TextView player_order_dialog_tv;
    @BindView(R.id.timing_close_btn)
    ImageView timing_close_btn;
    // 上一首
    @BindView(R.id.last_check_btn)
    ImageView last_check_btn;
    // 下一首
    @BindView(R.id.next_check_btn)
    ImageView next_check_btn;
    @BindView(R.id.left_audio_play_list_btn)
    ImageView left_audio_play_list_btn;
    @BindView(R.id.left_destails_btn)
    ImageView left_destails_btn;
    @BindView(R.id.speed_dialog_img)
    ImageView speed_dialog_img;
    @BindView(R.id.player_order_dialog_img)
    ImageView player_order_dialog_img;
    @BindView(R.id.audio_like_btn)
    ImageView audio_like_btn;
    @BindView(R.id.comment_count)
    TextView comment_count;
    @BindView(R.id.download_img)
    ImageView download_img;
    @BindView(R.id.audio_collect_btn)
    ImageView audio_collect_btn;
    @BindView(R.id.left_back)
    ImageView left_back;
    @BindView(R.id.audio_download_btn)
    RelativeLayout audio_download_btn;
    /**
     * Bottom seek bar: max is the track duration and progress the played position, both in
     * milliseconds as TimeFormater.formatMs treats them; secondary progress shows the buffered
     * position unless the track is downloaded.
     */
    @BindView(R.id.bottom_progress_bar)
    SeekBar audio_seek_bak;
    /**
     * File id of the article to play; comes from link arguments or the new intent, and initData
     * falls back to AudioPlayerManager.currentFileId while it is still 0.
     */
    private int playingId;
    private boolean isShowLoading;
    /**
     * True when the screen was opened from a link; selects the fetch branch in initData and stops
     * firstFrameStart from redrawing the cover.
     */
    private boolean isLinkInto;
    /**
     * For each of these three flags, 1 hides the matching comment, share or like button in
     * updateBlankViews and any other value shows it; they are copied from the current playlist
     * item.
     */
    private int discussClosed;
    private int shareClosed;
    private int thumbsClosed;
    /**
     * Single tint used for controls, icons and dialogs; chosen once in initViews before any
     * tinting runs.
     */
    private int themeColor;
    // 1 为4:3图片，2 为16:9图片
    private int imageRatioType;
    /**
     * Lets seek and play work without a network; starts from the "isLocalMedia" argument and can
     * also switch to true in onProgressChanged when the current URL lies under the audio download
     * path.
     */
    private boolean isLocalMedia;
    /**
     * Column id as a string from the link; initData parses it with Integer.valueOf, so in the link
     * case it must be numeric, and onDestroy reports it as the page id.
     */
    private String columnId;
    private AudioPlaylistPresenter audioPresenter;
    /**
     * Playlist index whose cover is currently shown; firstFrameStart forces a cover reload only
     * when currentIndex differs from it, and resetPlayback sets it to -1 so the next first frame
     * always counts as a new track.
     */
    private int lastPlayingIndex = 0;
    // 切换歌曲之前的播放位置
    private int switchIndex = 0;
    // 定时关闭时的播放位置
    private int timingClosedIndex = 0;
    /**
     * The application object is cast to ThemeData once, when the instance is created; themeGray
     * and themeColor are read from it in initViews.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private boolean isFirstShow = true;
    private AudioArticleParentBean articleParentBean = null;
    /**
     * Set by onNewIntent and consumed by onResume, which then rereads the link extras and reloads
     * data.
     */
    private boolean hasNewIntent = false;
    /**
     * True between onPause and onResume; the download failure toast is suppressed while it is set.
     */
    private boolean isPaused = false;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_player_details_layout;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    /**
     * No title text, although isToolbarEnabled below keeps the toolbar on.
     */
    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    /**
     * One-time view setup: choose themeColor, report entry to news analytics, position views from
     * status bar and screen size, tint the seek bar, wire seek and switch listeners into
     * AudioPlayerManager, seed option lists, then build tinted icons before initView2 draws the
     * current state. themeColor must be set first because every tint below reads it.
     */
    @Override
    protected void initViews() {
        currentActivity = this;
        appContext = AudioDialogActivity.this;
        // Seconds since the epoch; onDestroy subtracts it from the end time to get the stay
        // duration.
        viewStartTime = System.currentTimeMillis() / 1000;
        // themeGray 1 uses the fixed grey resource, 0 parses the theme color string, and any other
        // value falls back to the configured overall theme color; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        if (themeData.themeGray == 1) {
            themeColor = getResources().getColor(R.color.one_key_grey);
        } else if (themeData.themeGray == 0) {
            themeColor = Color.parseColor(themeData.themeColor);
        } else {
            themeColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
        }
        // In dark mode the speed and order pills get a 1dp border in the dark white color; both
        // backgrounds are cast to GradientDrawable, so the layout must give them shape
        // backgrounds.
        if (readApp.isDarkMode) {
            GradientDrawable darwable = (GradientDrawable) audio_speed_parent_layout.getBackground();
            darwable.setStroke(DensityUtils.dip2px(mContext, 1), getResources().getColor(R.color.white_dark));
            GradientDrawable darwable1 = (GradientDrawable) audio_order_parent_layout.getBackground();
            darwable1.setStroke(DensityUtils.dip2px(mContext, 1), getResources().getColor(R.color.white_dark));
        }
        // Entry is reported only when the analytics switch is on and a track is already current;
        // user id stays empty unless logged in with an account.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            if (AudioPlayerManager.getInstance().getCurrentAudio() != null) {
                String userId = "";
                Account account = getAccountInfo();
                if (LoginState.isLogin && account != null)
                    userId = String.valueOf(account.getUid());
                // Page URL is the server URL plus "/news_detail?newsid=" and the file id with a
                // "_xpg" suffix, e.g. file id 1234 gives ".../news_detail?newsid=1234_xpg".
                String newsUrl = ServerConfig.getInstance().getServerUrl() + "/news_detail"
                        + "?newsid=" + AudioPlayerManager.getInstance().getCurrentAudio().getFileID() + "_xpg";
                newsAnalytics = NewsAnalytics.getInstance(mContext);
                newsAnalytics.setBaseInfo(userId, "", "", "", String.valueOf(AudioPlayerManager.getInstance().getCurrentAudio().getFileID()),
                        StringUtils.isEmpty(newsUrl) ? "" : newsUrl, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
                newsAnalytics.reportComeIn();
            }
        }
        StatusBarUtils2.setImmersive(this);
        // With the immersive status bar the back button is pushed down by the full status bar
        // height and in by a quarter of it, e.g. a height of 80px gives margins of 20px left and
        // 80px top.
        RelativeLayout.LayoutParams layout_top_left_lp = (RelativeLayout.LayoutParams) left_back.getLayoutParams();
        layout_top_left_lp.setMargins(readApp.staBarHeight / 4, readApp.staBarHeight, 0, 0);
        left_back.setLayoutParams(layout_top_left_lp);
        left_back.setColorFilter(Color.WHITE);

        RelativeLayout.LayoutParams center_layout_lp = (RelativeLayout.LayoutParams) center_layout.getLayoutParams();
        int screenHeight = StatusBarUtils2.getScreenHeight(mContext);
        // Cover block top margin is an eighth of the screen height by default and a 5.8th above
        // 1808px, e.g. 2340px gives 403px and 1280px gives 160px; at 1808px or less the report and
        // title spacing is tightened and the title drops to 23sp.
        int mTop = (int) (screenHeight / 8.0);
        // 全面屏
        if (screenHeight > 1808) {
            mTop = (int) (screenHeight / 5.8);
        } else if (screenHeight > 1080) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) center_report.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 15);
            center_report.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) center_title.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dip2px(mContext, 20);
            center_title.setLayoutParams(layoutParams1);
            center_title.setTextSize(23);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) center_report.getLayoutParams();
            layoutParams.bottomMargin = DensityUtils.dip2px(mContext, 15);
            center_report.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) center_title.getLayoutParams();
            layoutParams1.topMargin = DensityUtils.dip2px(mContext, 20);
            center_title.setLayoutParams(layoutParams1);
            center_title.setTextSize(23);
        }
        center_layout_lp.topMargin = mTop;
        center_layout.setLayoutParams(center_layout_lp);
        // Local copy shadowing the field; same value, used only for the seek bar tints below.
        int themeColor = this.themeColor;
        // The dark progress drawable is swapped in before the layer tint below, so the tint lands
        // on the drawable actually shown.
        if (readApp.isDarkMode) {
            audio_seek_bak.setProgressDrawable(getResources().getDrawable(R.drawable.audio_details_seekbar_dark));
        }
        // SRC_IN keeps the thumb shape's alpha and replaces its color with the theme color.
        Drawable thumbDrawable = getResources().getDrawable(R.drawable.audio_seek_bar_1_bg);
        thumbDrawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        audio_seek_bak.setThumb(thumbDrawable);
        // Tints the layer at index 2 of the progress LayerDrawable; getDrawable throws if the
        // drawable has fewer than three layers.
        LayerDrawable progressDrawable = (LayerDrawable) audio_seek_bak.getProgressDrawable();
        Drawable replaceElement = progressDrawable.getDrawable(2);
        replaceElement.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);

        // 设置上一首，下一首的图片颜色
        next_check_btn.setColorFilter(this.themeColor);
        last_check_btn.setColorFilter(this.themeColor);
        // 设置loading颜色
        loading_progress.setBackgroundColor(this.themeColor);
        // Loading starts visible if the manager already reports Playing on entry;
        // playInfoListener, firstFrameStart and the other callbacks hide it once playback reports
        // in.
        if (AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing) {
            setLoadingVisible(true);
        } else setLoadingVisible(false);
        // 评论布局颜色
        comment_count.setTextColor(this.themeColor);

        if (ReaderApplication.getInstace().configBean.NewsListSetting.leftImageShowNormalRatio.contains("1.33")) {
            imageRatioType = 1;
        } else imageRatioType = 2;

        // Cover width is 44% of the screen; for type 1 the height uses integer steps (width / 4 *
        // 3), for type 2 it divides by 1.778, e.g. a 1080px screen gives 475 wide and 354 or 267
        // high.
        ViewGroup.LayoutParams layoutParams2 = center_img.getLayoutParams();
        if (imageRatioType == 1) {
            layoutParams2.width = (int) (readApp.screenWidth * 0.44);
            layoutParams2.height = layoutParams2.width / 4 * 3;
        } else {
            layoutParams2.width = (int) (readApp.screenWidth * 0.44);
            layoutParams2.height = (int) (layoutParams2.width / 1.778);
        }
        center_img.setLayoutParams(layoutParams2);
        // Runs once after the first layout, then removes itself: a negative top margin of half the
        // bar's height moves its vertical center onto the top edge of its slot; the height is only
        // known after layout.
        audio_seek_bak.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                audio_seek_bak.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                int height = audio_seek_bak.getHeight();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) audio_seek_bak.getLayoutParams();
                layoutParams.topMargin = -(height / 2);

                audio_seek_bak.setLayoutParams(layoutParams);
            }
        });
        // Returning true consumes the touch so the bar cannot be dragged while the article is
        // recalled, or with no network for a non-local track; returning false lets the SeekBar
        // handle it normally.
        audio_seek_bak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isNetConnected = AudioPlayerManager.isNetworkAvailable();
                if (isLocalMedia) isNetConnected = true;
                if (AudioPlayerManager.isRecalled)
                    return true;
                if (!isNetConnected) return true;
                return false;
            }
        });
        audio_seek_bak.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Fires both for user drags and for setProgress calls from playInfoListener; fromUser
            // tells them apart. A user drag during playback pauses the player so progress updates
            // stop moving the thumb, and the real seek waits for onStopTrackingTouch.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Detects a downloaded track from its URL lying under the download path and copies
                // the flag to the manager, so later checks allow seeking offline.
                if (!isLocalMedia && !StringUtils.isBlank(AudioPlayerManager.currentUrl))
                    isLocalMedia = AudioPlayerManager.currentUrl.contains(AppPaths.audioDownloadPath);
                if (isLocalMedia) AudioPlayerManager.isLocalMedia = isLocalMedia;
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) return;
                if (AudioPlayerManager.isRecalled) return;
                // Overwritten on every change, so onStopTrackingTouch acts on whatever the last
                // progress change recorded.
                AudioPlayerManager.isSeekByUser = fromUser;
                if (fromUser) {
                    if (AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing) {
                        AudioPlayerManager.getInstance().getPlayer().pause();
                        AudioPlayerManager.getInstance().setPlayingState(false);
                        updatePlayButton(false);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) return;
                if (AudioPlayerManager.isRecalled) return;
                Logger2.debug("audio", "onStartTrackingTouch");

            }

            // Applies the drag on release. If the manager still reports Playing, it shows loading
            // and seeks at once; otherwise it stores the position in hasSeekWhilePaused,
            // pausedSeekPosition and currentPosition so the next play click in onClick seeks there
            // before resuming.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!AudioPlayerManager.isNetworkAvailable() && !isLocalMedia) return;
                if (AudioPlayerManager.isRecalled) return;
                Logger2.debug("audio", "onStopTrackingTouch  " + AudioPlayerManager.isSeekByUser);
                if (AudioPlayerManager.isSeekByUser) {
                    int currentPosition = audio_seek_bak.getProgress();
                    current_time.setText(TimeFormater.formatMs(currentPosition));
                    if (AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing) {
                        // 设置loading状态
                        setLoadingVisible(true);
                        AudioPlayerManager.getInstance().getPlayer().seekTo(currentPosition);
                        updatePlayButton(true);
                        AudioPlayerManager.getInstance().setPlayingState(true);
                    } else {
                        AudioPlayerManager.hasSeekWhilePaused = true; // 表示在暂停状态下操作过seekbar
                        AudioPlayerManager.pausedSeekPosition = currentPosition;
                        AudioPlayerManager.getInstance().currentPosition = currentPosition;
                    }
                }
            }

        });
        // Registers this screen as the manager's listener, so the callbacks further down (start,
        // pause, progress, buffer, first frame, timer close) are delivered here.
        AudioPlayerManager.getInstance().setPlayerListener(this);
        lastPlayingIndex = AudioPlayerManager.currentIndex;
        // Before a track change the manager calls this: it marks switching, stops playback, and
        // saves the index so start() can tell whether the track being started is the one that was
        // interrupted.
        AudioPlayerManager.getInstance().setOnSwitchListener(new AudioPlayerManager.OnSwitchListener() {
            @Override
            public void onSwitch() {
                AudioPlayerManager.getInstance().isSwitching = true;
                AudioPlayerManager.getInstance().stopPlay(false);
                // 记录切换歌曲之前的播放位置
                switchIndex = AudioPlayerManager.currentIndex;
                updatePlayButton(false);
                AudioPlayerManager.getInstance().setPlayingState(false);
            }
        });
        // Option lists and labels must exist in the manager before any option dialog opens from
        // onClick.
        initPlayerOptions();
        // The first argument true forces the cover, background and text views to be refilled from
        // the current track.
        AudioPlayerManager.getInstance().updateCoverViews(true, bg_img, center_img, center_title, center_author, center_editor,
                center_report, imageRatioType);
        // 默认音频图片
        Bitmap defaultPlayIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_play_icon);
        Bitmap defaultPauseIconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.audio_pause_icon);
        playIconBitmap = com.galvovex.pgcm.util.BitmapUtils.tintBitmap(defaultPlayIconBitmap, this.themeColor);
        if (playIconBitmap == null) playIconBitmap = defaultPlayIconBitmap;
        pauseIconBitmap = com.galvovex.pgcm.util.BitmapUtils.tintBitmap(defaultPauseIconBitmap, this.themeColor);
        if (pauseIconBitmap == null) pauseIconBitmap = defaultPauseIconBitmap;
        // Draws the play button, progress and button layout for the current manager state after
        // the icon bitmaps are ready.
        initView2();
    }


    /**
     * Chooses the data source in three ways: offline local media plays the saved download as a
     * one-item playlist; a link fetches the article and builds a one-item playlist; otherwise only
     * like and collect counts for the current track are loaded. Also called again from onResume
     * when a new link intent arrives.
     */
    @Override
    protected void initData() {
        if (audioPresenter == null)
            audioPresenter = new AudioPlaylistPresenter(mContext);
        AudioPlayerManager.isLocalMedia = isLocalMedia;
        ArrayList<AudioColumnsBean.ColumnBean.ListBean> list2 = new ArrayList<>();
        AudioColumnsBean.ColumnBean.ListBean article1 = new AudioColumnsBean.ColumnBean.ListBean();
        // currentFileId is a long and is narrowed to int here.
        if (playingId == 0) playingId = (int) AudioPlayerManager.currentFileId; // 防止播放ID为空
        // The file path is the task's save path, a slash, the title and ".mp3", e.g. save path
        // "/a/audio" and title "News" give "/a/audio/News.mp3".
        if (isLocalMedia && !NetworkUtils.isNetworkAvailable(mContext)) {// 断网情况下，播放下载的音频
            if (playingId == 0) playingId = (int) AudioPlayerManager.currentFileId;
            DownloadTask task = readApp.downloadManager.getTask(playingId + "");
            if (task != null) {
                article1.setAudioUrl(task.savePath + "/" + task.title + ".mp3");
            }
            article1.setTitle(task.title);
            article1.setFileID(playingId);
            article1.setRecall(false);
            article1.setArticleType(22);
            article1.setPic1(task.pic);
            article1.setColumnID((int) task.columnId);


            // Startup order for a one-item list: set the list, point index 0 at the URL, init the
            // player, mark Playing, set index 0, then start; the link branch below repeats the
            // same order and the two should stay in step.
            list2.add(article1);
            AudioPlayerManager.getInstance().setPlayList(list2);
            AudioPlayerManager.isFirstEnter = false; // 刚进入
            AudioPlayerManager.getInstance().setDataSource(0, article1.getAudioUrl());
            AudioPlayerManager.getInstance().initPlayer();
            AudioPlayerManager.playState = AudioPlayerManager.PlayState.Playing;
            AudioPlayerManager.currentIndex = 0;
            AudioPlayerManager.getInstance().startPlay(false);
            // initView2 reads the new list for button layout and play state before the cover is
            // refilled.
            initView2();
            AudioPlayerManager.getInstance().updateCoverViews(true, bg_img, center_img, center_title, center_author, center_editor,
                    center_report, imageRatioType);
        } else if (isLinkInto) { // 链接拉起的音频
            // Integer.valueOf throws NumberFormatException when columnId is null or not numeric.
            audioPresenter.loadAudioArticle(playingId, Integer.valueOf(columnId), new AudioDataCallback<AudioArticleParentBean>() {
                @Override
                public void onSuccess(AudioArticleParentBean articleBean) {
                    // Only a response with data and success true builds a playable item; success
                    // false and an empty response are both treated as a withdrawn article.
                    if (articleBean != null && articleBean.data != null) {
                        AudioColumnsBean.ColumnBean.ListBean article = new AudioColumnsBean.ColumnBean.ListBean();
                        ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = new ArrayList<>();
                        if (articleBean.success) {
                            article.setFileID(playingId);
                            article.setRecall(false);
                            article.setArticleType(22);
                            article.setPic1(articleBean.data.getPic1());
                            article.setTitle(articleBean.data.getTitle());
                            // For a downloaded track the fetched URL is replaced with the local
                            // file path before it is copied into the playlist item.
                            if (isLocalMedia) {
                                DownloadTask task = readApp.downloadManager.getTask(playingId + "");
                                if (task != null) {
                                    articleBean.data.setAudioUrl(task.savePath + "/" + task.title + ".mp3");
                                }
                            }
                            article.setAudioUrl(articleBean.data.getAudioUrl());
                            article.setEditor(articleBean.data.getEditor());
                            article.setReporter(articleBean.data.getReporter());
                            article.setAudioTime(articleBean.data.getAudioTime());
                            article.setAuthor(articleBean.data.getAuthor());
                            article.setAudioPoster(articleBean.data.getAudioPoster());
                            article.setThumbsClosed(articleBean.data.getThumbsClosed());
                            article.setShareClosed(articleBean.data.getShareClosed());
                            // A global close-all-comments setting overrides the article's own flag
                            // with 1.
                            article.setDiscussClosed(checkCloseAllComment() ? 1 : articleBean.data.getDiscussClosed());
                            article.setCountDiscuss(articleBean.data.getCountDiscuss());
                            article.setColumnID(articleBean.data.getColumnID());
                            article.setSharePic(articleBean.data.getSharePic());
                            article.setContentUrl(articleBean.data.getContentUrl());
                            article.setVersion(articleBean.data.getVersion());
                            article.setPublishTime(articleBean.data.getPublishTime());
                            list.add(article);
                            AudioPlayerManager.getInstance().setPlayList(list);
                            AudioPlayerManager.isFirstEnter = false; // 刚进入
                            AudioPlayerManager.getInstance().setDataSource(0, article.getAudioUrl());
                            AudioPlayerManager.getInstance().initPlayer();
                            AudioPlayerManager.playState = AudioPlayerManager.PlayState.Playing;
                            AudioPlayerManager.currentIndex = 0;
                            AudioPlayerManager.getInstance().startPlay(false);
                            AudioEventCenter.getInstance().setArticleData(articleBean.data);
                            initView2();
                            AudioPlayerManager.getInstance().updateCoverViews(true, bg_img, center_img, center_title,
                                    center_author, center_editor, center_report, imageRatioType);
                            // Loads like and collect state for the newly built track.
                            loadArticleDetail();//获取详情数据
                        } else {
                            // The empty item is still put in the list because updateRecallViews
                            // marks the item at currentIndex as recalled, which needs an element
                            // at index 0.
                            AudioPlayerManager.currentIndex = 0;
                            AudioPlayerManager.isRecalled = true; // 文章下架
                            list.add(article);
                            AudioPlayerManager.getInstance().setPlayList(list);
                            ToastUtils.show("链接内容已失效");
                            AudioPlayerManager.setPlaying(false);
                            updateRecallViews();
                            AudioNotificationHelper.getInstance().cancelNotification(AudioPlayerManager.notificationId);
                        }
                    } else {
                        // With no response data the existing playlist is kept; the notification is
                        // cancelled and playback marked off only when that list has items, and
                        // updateRecallViews is not called here.
                        AudioPlayerManager.currentIndex = 0;
                        AudioPlayerManager.isRecalled = true; // 文章下架
                        ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = AudioPlayerManager.getInstance().getPlayList();
                        if (list != null && list.size() > 0) {
                            AudioNotificationHelper.getInstance().cancelNotification(AudioPlayerManager.notificationId);
                            AudioPlayerManager.setPlaying(false);
                        }
                        ToastUtils.show("链接内容已失效");
                    }
                }
            });

        } else {
            // Normal entry: the manager already holds the playlist, so only the stat counts are
            // fetched.
            loadArticleDetail();//获取详情数据
        }
        // 监听下载数据
        if (!isLocalMedia)
            readApp.downloadManager.addListener(downloadListener);
    }

    /**
     * Tracks download results for the current track: a failed result or cache state 3 shows a
     * toast only while resumed and only when the finished task is the current track, then removes
     * the task and posts DownloadFailedEvent with the current track's id; the icon is refreshed in
     * every case. It reads the playlist at currentIndex, so a playlist must exist.
     */
    private DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onFinished(boolean success, DownloadTask info) {
            AudioColumnsBean.ColumnBean.ListBean audio = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex);
            long downloadCacheState = ReaderApplication.getInstace().downloadManager.getDownloadState(audio.getFileID() + "");
            if (!success || downloadCacheState == 3) {//下载失败
                //提示文件下载失败
                if (!isPaused && (info != null && audio.getFileID() == info.fileId)) {//非暂停状态下，才提示
                    ToastUtils.show("下载失败");
                }
                //更新下载服务
                if (info != null) {
                    readApp.downloadManager.removeTask(info);
                    EventBus.getDefault().post(new EventMessages.DownloadFailedEvent(audio.getFileID()));
                }
            }
            updateDownloadIcon();
        }

        @Override
        public void onStarted(DownloadTask info) {

        }

        @Override
        public void onProgress(DownloadTask info) {

        }

    };

    public void onItemClick(View view) {

    }

    /**
     * No-op; loading on this screen is shown through setLoadingVisible from player callbacks.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setLoading(boolean show) {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void refreshView(Object obj) {

    }

    public void showCloseApp() {

    }

    public void showException(String msg) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void showContentLayout(boolean clickAgainLoading) {

    }

    @Override
    public void showError(boolean clickAgainLoading, Throwable e) {

    }

    @Override
    public void getArticle(HashMap result) {

    }

    /**
     * Fills like and collect state from the server counts: when logged out the liked flag comes
     * from the local PraiseStore, when logged in from the server flag; the collected flag always
     * comes from the server, 1 meaning collected.
     */
    @Override
    public void getArticleStatCount(ArticalStatCountBean bean) {
        if (bean != null) {
            praiseCount = bean.getCountPraise();
            discussCount = bean.getCountDiscuss();
            if (!LoginState.isLogin) {
                isPraised = PraiseStore.getInstance().isPraised(AudioPlayerManager.currentFileId + "");
            } else {
                isPraised = bean.getIsPraise() == 1;
            }
            updateLikeIcon(isPraised);
            isCollected = bean.getIsCollect() == 1;
            updateCollectIcon(isCollected);
        }

    }

    public void getArticleStatDy(ArticleStatDyBean bean) {
    }

    @Override
    public void getNewData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> articleArrayList) {

    }

    @Override
    public void getNextData(ArrayList<AudioColumnsBean.ColumnBean.ListBean> lastArtices) {

    }

    @Override
    public void getColumnsDetailsData(AudioColumnsBean.ColumnBean columnBean) {

    }

    private long viewStartTime;
    /**
     * Created lazily in onDestroy only when forced event reporting is on.
     */
    MaidianPresenter viewLogPresenter;

    /**
     * Reports leave to news analytics, drops the download listener added in initData, and when
     * forced reporting is on sends a "news_page_view" JSON with columnId as the id and times in
     * seconds, e.g. start 1000 and end 1090 give a duration of "90".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsAnalytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics)
            newsAnalytics.reportLeave();

        if (readApp.downloadManager != null) {
            readApp.downloadManager.removeListener(downloadListener);
        }
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (viewLogPresenter == null)
                viewLogPresenter = new MaidianPresenter();
            long viewEndTime = System.currentTimeMillis() / 1000;
            long viewStayTime = viewEndTime - viewStartTime;
            String contents = "{\"news_id\":\"" +
                    columnId + "\"," +
                    "\"news_view_start\":\"" + viewStartTime + "\"," +
                    "\"news_view_duration_end\":\"" + viewEndTime + "\"," +
                    "\"news_view_duration\":\"" + viewStayTime + "\"" +
                    "}";
            viewLogPresenter.reportEvent("news_page_view", contents);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen through finishActivity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves the manager's playlist under "audio_list" so onCreate can put it back after the
     * process is recreated; the list items must be Serializable for the bundle to be written.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //输出当前队列list到Bundle
        super.onSaveInstanceState(outState);
        if (AudioPlayerManager.getInstance().getPlayList() != null) {
            outState.putSerializable("audio_list", AudioPlayerManager.getInstance().getPlayList());
        }
    }

    /**
     * Restores the saved playlist into the manager after the base onCreate returns; the unchecked
     * cast trusts that "audio_list" holds list items.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 恢复当前播放数据
        if (savedInstanceState != null) {
            Serializable list = savedInstanceState.getSerializable("audio_list");
            if (list != null)
                AudioPlayerManager.getInstance().setPlayList((List<AudioColumnsBean.ColumnBean.ListBean>) list);
        }

    }

    /**
     * Single click handler for all bound controls; network state and the current item are read
     * once at the top, and most actions show the network hint and stop when offline.
     */
    @OnClick({R.id.left_back, R.id.last_check_btn, R.id.next_check_btn, R.id.timing_close_btn,
            R.id.speed_dialog_tv, R.id.player_order_dialog_tv, R.id.speed_dialog_img, R.id.player_order_dialog_img,
            R.id.center_play_btn, R.id.left_audio_play_list_btn, R.id.left_destails_btn,
            R.id.audio_like_btn, R.id.comment_layout, R.id.share_parent_layout, R.id.audio_download_btn, R.id.audio_collect_btn
    })
    public void onClick(View v) {
        boolean isNet = AudioPlayerManager.isNetworkAvailable();
        AudioColumnsBean.ColumnBean.ListBean mArticleContentBean = AudioPlayerManager.getInstance().getCurrentAudio();//获取当前对象

        switch (v.getId()) {
            case R.id.left_back: // 关闭
                finishActivity();
                break;
            case R.id.last_check_btn: // 上一首
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                // Clears the manager's pending seek state before changing track, so a position
                // dragged on the old track does not carry over.
                AudioPlayerManager.getInstance().resetSeek();
                AudioPlayerManager.getInstance().playPrevious();
                break;
            case R.id.next_check_btn: // 下一首
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                AudioPlayerManager.getInstance().resetSeek();
                AudioPlayerManager.getInstance().playNext();
                break;
            case R.id.timing_close_btn: // 定时关闭
                // Option type 3 is the timer, 2 the speed and 1 the play order; the timer passes
                // no label view.
                AudioPlayerManager.getInstance().showOptionDialog(this, null, this, "定时关闭", 3, themeColor);
                break;
            case R.id.speed_dialog_img:
            case R.id.speed_dialog_tv: // 倍速
                AudioPlayerManager.getInstance().showOptionDialog(this, speed_dialog_tv, this, "倍速播放", 2, themeColor);
                break;
            case R.id.player_order_dialog_img:
            case R.id.player_order_dialog_tv: // 播放顺序
                AudioPlayerManager.getInstance().showOptionDialog(this, player_order_dialog_tv, this, "播放顺序", 1, themeColor);
                break;
            case R.id.left_destails_btn: // 详情
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                // Details open only for a current, non-recalled track; ids and version are passed
                // as strings.
                if (!AudioPlayerManager.isRecalled && AudioPlayerManager.getInstance().getCurrentAudio() != null) {
                    mArticleContentBean = AudioPlayerManager.getInstance().getCurrentAudio();

                    ColumnNavigator.openAudioDetail(mContext, mArticleContentBean.getTitle(),
                            mArticleContentBean.getFileID() + "", mArticleContentBean.getColumnID() + "",
                            mArticleContentBean.getSharePic(),
                            mArticleContentBean.getContentUrl(),
                            mArticleContentBean.getVersion() + "",
                            true, imageRatioType, true);

                }
                break;
            case R.id.left_audio_play_list_btn: // 播放列表
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                AudioPlayerManager.getInstance().showPlayList(this, themeColor);
                break;
            // Play button precedence: offline non-local and recalled tracks do nothing; a finished
            // track restarts; a seek made while paused is applied before resuming; otherwise
            // startPlay(false) handles the toggle.
            case R.id.center_play_btn: // 播放暂停
                if (!isNet && !isLocalMedia) {
                    //网络异常且非本地音频，不处理
                    return;
                }
                if (AudioPlayerManager.isRecalled) return;// 此时为下架(播放列表为空情况)，没有播放暂停
                if (AudioPlayerManager.isCompleted) {
                    // With order 0 on the last item, e.g. index 4 of 5, the same track is replayed
                    // from the start; any other case calls restart(true).
                    if (AudioPlayerManager.playOrder == 0 && AudioPlayerManager.currentIndex == AudioPlayerManager.getInstance().getPlayList().size() - 1) {
                        // 播放最后一首歌，到结尾重播当前歌曲
                        AudioPlayerManager.getInstance().resetSeek();
                        AudioPlayerManager.getInstance().startPlay(true);
                    } else {
                        AudioPlayerManager.getInstance().restart(true);
                    }
                } else if (AudioPlayerManager.hasSeekWhilePaused && AudioPlayerManager.playState == AudioPlayerManager.PlayState.NotPlaying) {
                    // 拖动seek之后，手动暂停。
                    AudioPlayerManager.hasSeekWhilePaused = false;
                    AudioPlayerManager.isPausedByUser = false;
                    AudioPlayerManager.getInstance().getPlayer().seekTo(AudioPlayerManager.pausedSeekPosition);
                    updatePlayButton(true);
                    AudioPlayerManager.getInstance().setPlayingState(true);
                } else {
                    // A currentFileId of -1 is filled from the playlist item at currentIndex,
                    // guarded by the size check, before playback starts.
                    if (AudioPlayerManager.currentFileId == -1
                            && AudioPlayerManager.getInstance().getPlayList() != null && AudioPlayerManager.getInstance().getPlayList().size() > AudioPlayerManager.currentIndex)
                        AudioPlayerManager.currentFileId = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex).getFileID();
                    AudioPlayerManager.getInstance().startPlay(false);
                }
                break;
            case R.id.audio_like_btn:// 赞
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                if (AudioPlayerManager.isRecalled) return; // 音频下架 播放列表为空
                if (ClickGuard.isFastClick())
                    return;
                // priseOperator only submits when not yet liked; a second tap shows the
                // already-liked toast.
                priseOperator(isPraised);
                break;
            case R.id.comment_layout: // 评论
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                if (AudioPlayerManager.isRecalled) return;
                if (ClickGuard.isFastClick())
                    return;

                gotoCommentActivity(true);
                break;
            // Sharing needs a title and a non-empty share URL; the share picture falls back to
            // pic1, a non-numeric column id becomes -1, and the article id takes the form
            // "fileId-columnId", e.g. "1234-56".
            case R.id.share_parent_layout: // 分享
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }

                if (!AudioPlayerManager.isRecalled && AudioPlayerManager.getInstance().getCurrentAudio() != null) {
                    mArticleContentBean = AudioPlayerManager.getInstance().getCurrentAudio();
                    if (!StringUtils.isEmpty(mArticleContentBean.getTitle()) && !StringUtils.isEmpty(getShareUrl())) {
                        String sharePic = mArticleContentBean.getSharePic();
                        sharePic = StringUtils.isEmpty(sharePic) ? mArticleContentBean.getPic1() : sharePic;
                        AudioColumnsBean.ColumnBean.ListBean mArticle = AudioPlayerManager.getInstance().getCurrentAudio();//获取当前对象
                        NewShareAlertDialogRecyclerview dialogRecyclerview = new NewShareAlertDialogRecyclerview(mContext
                                , mArticleContentBean.getTitle(),
                                StringUtils.isNumeric(columnId) ? Integer.valueOf(columnId) : -1,
                                mArticleContentBean.getOriginColumnName(),
                                mArticleContentBean.getAbstractX(), "0", "-1",
                                sharePic, getShareUrl(),
                                mArticleContentBean.getFileID() + "", mArticleContentBean.getFileID() + "",
                                null, null);
                        dialogRecyclerview.setup(this, false, 4);
                        dialogRecyclerview.setShareType("220");
                        if (mArticle != null)
                            dialogRecyclerview.setArticleId(mArticle.getFileID() + "-" + mArticle.getColumnID());
                        dialogRecyclerview.initView();
                        dialogRecyclerview.show();

                    }
                    // The forward is reported whenever a current non-recalled track exists and the
                    // flag is on, whether or not the dialog opened.
                    if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
                        newsAnalytics.reportForward();
                    }
                }
                break;
            case R.id.audio_collect_btn: // 收藏
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                if (AudioPlayerManager.isRecalled) return; // 音频下架 播放列表为空
                if (ClickGuard.isFastClick())
                    return;
                // Collecting needs a logged-in account; otherwise the login helper opens and
                // nothing is sent.
                if (!LoginState.isLogin || getAccountInfo() == null) {
                    new OneKeyLoginHelper(currentActivity, mContext, null);
                    return;
                }
                // Toggles from isCollected, which getArticleStatCount sets from the server.
                collectOperator(!isCollected);
                break;
            case R.id.audio_download_btn: // 下载
                if (!isNet) {
                    ToastUtils.show(appContext.getResources().getString(R.string.audio_intro_network_hint));
                    return;
                }
                if (mArticleContentBean != null) {
                    // An already downloaded track only refreshes the download service; a new
                    // download runs directly on Wi-Fi or when the saved preference reads "true",
                    // otherwise after the user confirms the network dialog.
                    boolean downloaded = ReaderApplication.getInstace().downloadManager.isDownloaded(mArticleContentBean.getFileID() + "");
                    if (downloaded) {
                        //重新缓存下载路径
                        readApp.downloadManager.updateService(false);
                    } else {
                        //判断是否有设置或者在WIFI环境下才能支持
                        boolean isSetInternetPermission = Boolean.valueOf(PreferenceUtils.getString(mContext, "not_wifi_status_download_cache_"));
                        if (NetworkUtils.isWifiConnected(mContext) ? true : isSetInternetPermission) {
                            downloadCurrentAudio();
                        } else {
                            //弹窗提示
                            readApp.downloadManager.showNetworkDialog(mContext, "2", new DownloadCallback() {
                                @Override
                                public void onResult(boolean isDialogResultOk) {
                                    if (isDialogResultOk) {//点击了“确定”按钮
                                        downloadCurrentAudio();
                                    }
                                }
                            });
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 下载当前音频
     */
    private void downloadCurrentAudio() {
        //判断当前为已下载 或者 未下载
        AudioColumnsBean.ColumnBean.ListBean mArticleContentBean = AudioPlayerManager.getInstance().getCurrentAudio();//获取当前对象
        boolean downloaded = ReaderApplication.getInstace().downloadManager.isDownloaded(mArticleContentBean.getFileID() + "");
        if (!downloaded) {//触发下载，下载结束后，会自动更新状态
            //设置缓存开始
            String audioSizeStr = mArticleContentBean.getAudioSize();
            // A numeric byte count is turned into a readable size; any other string is passed to
            // the task as is.
            if (StringUtils.isNumeric(audioSizeStr))
                audioSizeStr = FileSizeFormatter.formatSize(Long.valueOf(audioSizeStr));

            // An empty audio time becomes "00:00"; otherwise Long.valueOf parses it and throws
            // NumberFormatException on a non-numeric value.
            String audioLength = StringUtils.isEmpty(mArticleContentBean.getAudioTime()) ? "00:00" : DateUtils.formatDuration(Long.valueOf(mArticleContentBean.getAudioTime()));
            readApp.downloadManager
                    .addTask(mArticleContentBean.getFileID(), mArticleContentBean.getAudioUrl(), mArticleContentBean.getTitle(), audioLength,
                            mArticleContentBean.getColumnID(), audioSizeStr)
                    .setPic(mArticleContentBean.getPic1())
                    .save().start();

            // Redraws the icon straight away so the in-progress state shows before the download
            // listener fires.
            updateDownloadIcon();
        }
        //更新下载
        readApp.downloadManager.updateService(!downloaded);
    }

    /**
     * Reads launch flags; the column and file ids and the manager's isFromLink flag are set only
     * for link launches.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        if (arguments != null) {
            isLinkInto = arguments.getBoolean("isLinkInto", false);
            isShowLoading = arguments.getBoolean("showLoading", false);
            isLocalMedia = arguments.getBoolean("isLocalMedia", false); // 是否播放本地音频
            if (isLinkInto) {
                columnId = arguments.getString("columnID");
                playingId = arguments.getInt("playingID");
                AudioPlayerManager.isFromLink = true;
            }
        }
    }

    /**
     * Built on first use and reused; later calls only re-show it, so its text and OK action keep
     * the type given on the first call.
     */
    AlertDialog downloadConfirmDialog;

    /*
     * @param type 1正常下载 2非WiFi下弹窗提示
     **/
    public void showDialog(final String type, final AudioColumnsBean.ColumnBean.ListBean articleBean) {
        if (downloadConfirmDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(mContext);
            View layout = inflater.inflate(R.layout.my_download_delete_confirm_custom_view, null);
            final TextView okTv = layout.findViewById(R.id.ok);
            final TextView cancleTv = layout.findViewById(R.id.cancle);
            final TextView content = layout.findViewById(R.id.content);
            if ("1".equals(type)) {
                content.setText("是否下载？");
            } else {
                content.setText("当前设置为关闭非WiFi网络下载，是否开启非WiFi网络下载？");
            }
            // OK starts the download and, for type "2", stores "true" under the key that the
            // download click reads to allow non-Wi-Fi downloads.
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadCurrentAudio();

                    if ("2".equals(type)) {
                        //设置状态，表示开启可使用流量下载
                        PreferenceUtils.putString(mContext, "not_wifi_status_download_cache_", "true");
                    }

                    if (downloadConfirmDialog.isShowing()) {
                        downloadConfirmDialog.dismiss();
                    }
                }
            });
            cancleTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (downloadConfirmDialog.isShowing()) {
                        downloadConfirmDialog.dismiss();
                    }
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setView(layout);
            downloadConfirmDialog = builder.create();
            downloadConfirmDialog.show();
            // Width is set to 80% of the screen after show(), once the dialog window exists.
            WindowManager.LayoutParams layoutParams = downloadConfirmDialog.getWindow().getAttributes();
            layoutParams.width = (int) (readApp.screenWidth * 0.8);
            downloadConfirmDialog.getWindow().setAttributes(layoutParams);
        } else if (!downloadConfirmDialog.isShowing()) {
            downloadConfirmDialog.show();
        }
    }

    private void finishActivity() {
        finish();
    }

    /**
     * 初始化播放器选项内容
     */
    private void initPlayerOptions() {
        ArrayList<OrderDataBean> list = new ArrayList<>();
        list.add(new OrderDataBean("不开启", "0"));
        list.add(new OrderDataBean("10分钟", "600000"));
        list.add(new OrderDataBean("20分钟", "1200000"));
        list.add(new OrderDataBean("30分钟", "1800000"));
        list.add(new OrderDataBean("1小时", "3600000"));

        AudioPlayerManager.getInstance().setTimingList(list);

        ArrayList<OrderDataBean> orderDataBeans = AudioPlayerManager.getInstance().speedList;
        if (orderDataBeans.size() <= 0) {
            ArrayList<OrderDataBean> list2 = new ArrayList<>();
            list2.add(new OrderDataBean("0.75X", "0.75"));
            list2.add(new OrderDataBean("1X", "1"));
            list2.add(new OrderDataBean("1.25X", "1.25"));
            list2.add(new OrderDataBean("1.5X", "1.5"));
            list2.add(new OrderDataBean("2X", "2"));

            AudioPlayerManager.getInstance().setSpeedList(list2);
        } else {
            int i = AudioPlayerManager.speedIndex;
            if (i == 0)
                speed_dialog_tv.setText("0.75X");
            else if (i == 1) speed_dialog_tv.setText("1X");
            else if (i == 2) speed_dialog_tv.setText("1.25X");
            else if (i == 3) speed_dialog_tv.setText("1.5X");
            else if (i == 4) speed_dialog_tv.setText("2X");
        }
        ArrayList<OrderDataBean> list2 = new ArrayList<>();
        list2.add(new OrderDataBean(getResources().getString(R.string.audio_player_order_1), "0"));
        list2.add(new OrderDataBean(getResources().getString(R.string.audio_player_order_2), "1"));
        list2.add(new OrderDataBean(getResources().getString(R.string.audio_player_order_3), "2"));

        AudioPlayerManager.getInstance().setOrderList(list2);

        int type = PreferenceUtils.getInt(mContext, "audioPlayOrderCacheKey", 0);
        AudioPlayerManager.playOrder = type;
        if (type == 0) {
            player_order_dialog_tv.setText(getResources().getString(R.string.audio_player_order_1));
        } else if (type == 1) {
            player_order_dialog_tv.setText(getResources().getString(R.string.audio_player_order_2));
        } else if (type == 2) {
            player_order_dialog_tv.setText(getResources().getString(R.string.audio_player_order_3));
        }
    }

    /**
     * Guards every player callback, because the manager can still call this listener after the
     * screen is finishing or destroyed.
     */
    public boolean checkIsDestroy() {
        if (isDestroyed() || isFinishing())
            return true;
        return false;
    }

    /**
     * Recalled or unavailable tracks always show the grey icon whatever the state; both paths then
     * refresh the notification and the floating window. Nothing happens once the screen is
     * finishing.
     */
    private void updatePlayButton(boolean state) {
        if (!isFinishing() && !isDestroyed())
            if (AudioPlayerManager.isRecalled || AudioPlayerManager.isUnavailable) {
                center_play_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_play_gray_icon));
                AudioPlayerManager.getInstance().updateNotification();
                AudioPlayerManager.getInstance().updateFloatWindow();
            } else {
                center_play_btn.setImageBitmap(state ? pauseIconBitmap : playIconBitmap);
                AudioPlayerManager.getInstance().updateNotification();
                AudioPlayerManager.getInstance().updateFloatWindow();
            }
    }

    /*
     * 设置loading框显示
     **/
    private void setLoadingVisible(boolean isShow) {
        if (loading_progress != null) {
            // 设置loading状态
            if (isShow) {
                if (loading_progress.getVisibility() == View.GONE)
                    loading_progress.setVisibility(View.VISIBLE);
            } else {
                if (loading_progress.getVisibility() == View.VISIBLE)
                    loading_progress.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called when the player has no media source: shows the zeroed recalled state and refreshes
     * notification and floating window.
     */
    private void resetPlayback() {
        // 刷新播放列表adapter
        lastPlayingIndex = -1;
        setLoadingVisible(false);
        updateRecallViews();
        AudioPlayerManager.getInstance().updateNotification();
        AudioPlayerManager.getInstance().updateFloatWindow();
    }

    /**
     * 跳转评论页面
     */
    public void gotoCommentActivity(boolean hasInput) {
        if (AudioPlayerManager.getInstance().getCurrentAudio() != null) {
            AudioColumnsBean.ColumnBean.ListBean mArticleContentBean = AudioPlayerManager.getInstance().getCurrentAudio();//获取当前对象
            Intent intent = new Intent();
            if (!LoginState.isLogin && !readApp.configBean.DetailsSetting.isOpenNotLoggedInCommitComment) {
                new OneKeyLoginHelper(currentActivity, mContext, null);
            } else if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                //等级用户，且未绑定手机号
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, bundle, true);
            } else {
                intent.setClass(mContext, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isInput", hasInput);
                bundle.putInt("newsid", mArticleContentBean.getFileID());
                bundle.putString("topic", mArticleContentBean.getTitle());
                bundle.putInt("sourceType", 0);
                bundle.putInt("articleType", 22);
                //栏目名，带二级栏目名称的栏目名
                bundle.putString("columnFullName", mArticleContentBean.getOriginColumnName());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * Swipe down to close: on ACTION_UP, a gesture no longer than 500 ms that moved at least 300
     * px down finishes the screen, e.g. down at y 400 and up at y 760 after 300 ms closes it,
     * while up at y 650 does not. The event is always passed on so children still get it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 下滑关闭页面
        int evAction = ev.getAction();
        switch (evAction) {
            case MotionEvent.ACTION_DOWN:
                touchDeltaX = 0;
                touchDeltaY = 0;
                touchDownRawX = ev.getRawX();
                touchDownRawY = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                touchUpRawX = ev.getRawX();
                touchUpRawY = ev.getRawY();

                touchUpTime = System.currentTimeMillis();
                touchDeltaX = (int) (touchUpRawX - touchDownRawX);
                touchDeltaY = (int) (touchUpRawY - touchDownRawY);
                if (touchUpTime - touchDownTime <= 500 && touchDeltaY >= 300) {
                    finishActivity();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                touchMoveRawX = ev.getRawX();
                touchMoveRawY = ev.getRawY();

                touchDeltaX = (int) (touchMoveRawX - touchDownRawX);
                touchDeltaY = (int) (touchMoveRawY - touchDownRawY);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Stores the new intent so onResume can reread its extras through getIntent, and marks the
     * manager as link-launched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hasNewIntent = true;
        AudioPlayerManager.isFromLink = true;
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // When the manager asks for a reset, time and seek bar go back to zero.
        if (AudioPlayerManager.needResetProgress) {
            current_time.setText(getResources().getString(R.string.audio_normal_current_time));
            audio_seek_bak.setMax(0);
            audio_seek_bak.setSecondaryProgress(0);
        }
        // A link delivered while the screen already existed reloads data here; a non-link intent
        // only clears the flag.
        if (hasNewIntent) {
            hasNewIntent = false;
            isLinkInto = getIntent().getBooleanExtra("isLinkInto", false);
            if (isLinkInto) {
                columnId = getIntent().getStringExtra("columnID");
                playingId = getIntent().getIntExtra("playingID", 0);
                initData();
            }
        }
        // Refreshes on every resume so downloads that finished while away are shown.
        updateDownloadIcon();
    }

    @Override
    public void playNext() {
        if (checkIsDestroy()) return;
        Logger2.debug("audio", "playNext listener");
    }

    @Override
    public void playLast() {
        if (checkIsDestroy()) return;
        Logger2.debug("audio", "playLast listener");

    }

    /**
     * Enables or greys the next button; setNextBtn also checks playlist size, order and recall
     * state.
     */
    @Override
    public void CanPlayNext(boolean isCanPlay) {
        if (checkIsDestroy()) return;
        setNextBtn(isCanPlay);
    }

    @Override
    public void CanPlayLast(boolean isCanPlay) {
        if (checkIsDestroy()) return;
        setLastBtn(isCanPlay);
    }

    /**
     * Progress arrives in milliseconds; its arrival also ends any loading state.
     */
    @Override
    public void playInfoListener(long progress) {
        if (checkIsDestroy()) return;
        audio_seek_bak.setProgress((int) progress);
        current_time.setText(TimeFormater.formatMs(progress));
        setLoadingVisible(false);
    }

    @Override
    public void bufferListener(long cacheProgress) {
        if (checkIsDestroy()) return;
        // Downloaded tracks show no buffer bar.
        audio_seek_bak.setSecondaryProgress(isDownloaded ? 0 : (int) cacheProgress);
    }

    @Override
    public void onCompletion() {
        if (checkIsDestroy()) return;
        updatePlayButton(false);
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();

    }

    @Override
    public void destory() {
        if (checkIsDestroy()) return;
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
    }

    /**
     * Records the index for start(), shows play, resets the manager's timingIndex to 0, marks the
     * pause as user-made and stops playback, then updates the shared play state notifier.
     */
    @Override
    public void onTimingClosed() {
        if (checkIsDestroy()) return;
        setLoadingVisible(false);
        // 记录定时关闭时的播放位置
        timingClosedIndex = AudioPlayerManager.currentIndex;
        updatePlayButton(false);
        AudioPlayerManager.timingIndex = 0;
        AudioPlayerManager.isPausedByUser = true;
        AudioPlayerManager.getInstance().stopPlay(false);
        PlayStateNotifier.isPlaying = false;
        PlayStateNotifier.updateState();
    }

    /**
     * After a track switch or a timer close on the same index, playback resumes from the saved
     * currentPosition; && binds tighter than ||, so the condition reads (switching and same index)
     * or (timer closed and same index).
     */
    @Override
    public void start() {
        if (checkIsDestroy()) return;
        // seek之后的播放
        if (AudioPlayerManager.getInstance().isSwitching && AudioPlayerManager.currentIndex == switchIndex
                || AudioPlayerManager.isTimingClosed && AudioPlayerManager.currentIndex == timingClosedIndex) {
            long currentMillis = AudioPlayerManager.getInstance().currentPosition;
            audio_seek_bak.setProgress((int) currentMillis);
            AudioPlayerManager.getInstance().getPlayer().seekTo((int) currentMillis);
        }
        updatePlayButton(true);
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
    }

    @Override
    public void stop() {
        if (checkIsDestroy()) return;
        setLoadingVisible(false);
        updatePlayButton(false);
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
    }

    @Override
    public void pause() {
        if (checkIsDestroy()) return;
        setLoadingVisible(false);
        updatePlayButton(false);
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
    }

    /**
     * First decoded frame of a track: updates notification, floating window and button, sets the
     * seek bar max and total time to the duration, and refills the cover only when the index
     * changed and the screen was not opened from a link. If notifications are off, a dialog asks
     * for them on each first frame; its open button acts only on API 26 and up.
     */
    @Override
    public void firstFrameStart(int duration) {
        setLoadingVisible(false);
        if (checkIsDestroy()) return;
        AudioPlayerManager.getInstance().updateNotification();
        AudioPlayerManager.getInstance().updateFloatWindow();
        updatePlayButton(true);
        if (!isFinishing() && !isDestroyed()) {
            updateProgressViews();
            audio_seek_bak.setMax(duration);
            String totalTime = TimeFormater.formatMs(duration);
            total_time.setText(totalTime);
            // 播放新音频改变封面
            boolean isSameId = lastPlayingIndex == AudioPlayerManager.currentIndex;
            if (!isLinkInto)
                AudioPlayerManager.getInstance().updateCoverViews(!isSameId, bg_img, center_img, center_title, center_author, center_editor,
                        center_report, imageRatioType);
            lastPlayingIndex = AudioPlayerManager.currentIndex;

            //检查通知权限是否开启
            if (!isNotificationEnabled()) {
                AlertDialog dialog = new AlertDialog.Builder(mContext).setTitle("权限请求")
                        .setMessage("需要允许通知权限才可以正常打开通知栏的音乐播放器")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .setPositiveButton("打开", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    openNotificationSettings();
                                }
                            }
                        }).create();
                dialog.show();
            }

        }
    }

    /**
     * Registers with AudioEventCenter only on the first call, so the repeated calls from initData
     * and initViews do not register twice; a recalled track gets the placeholder for the current
     * image ratio.
     */
    public void initView2() {
        updateBlankViews();
        if (isFirstInit) {
            isFirstInit = false;
            AudioEventCenter.getInstance().register(this);
        }
        if (AudioPlayerManager.isRecalled) { // 播放下架文章
            if (imageRatioType == 1)
                center_img.setImageDrawable(getResources().getDrawable(R.drawable.holder_43));
            else center_img.setImageDrawable(getResources().getDrawable(R.drawable.holder_big_169));
            setLoadingVisible(false);
        }
        updateProgressViews();
        updatePlayButton(AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing ? true : false);

    }

    /**
     * Before start or after stop only the duration is shown; while playing, max, buffer, position
     * and both time labels come from the manager's stored values.
     */
    private void updateProgressViews() {
        if (AudioPlayerManager.isStopped || !AudioPlayerManager.isStarted) {
            audio_seek_bak.setMax((int) (AudioPlayerManager.getInstance().duration));
            String totalTime = TimeFormater.formatMs(AudioPlayerManager.getInstance().duration);
            total_time.setText(totalTime);
        } else { // 播放进度
            long progress = AudioPlayerManager.getInstance().currentPosition;
            long duration = AudioPlayerManager.getInstance().duration;
            long bufferProgress = AudioPlayerManager.getInstance().bufferPosition;

            audio_seek_bak.setMax((int) duration);
            audio_seek_bak.setSecondaryProgress(isDownloaded ? 0 : (int) bufferProgress);
            audio_seek_bak.setProgress((int) progress);

            String totalTime = TimeFormater.formatMs(duration);
            total_time.setText(totalTime);

            current_time.setText(TimeFormater.formatMs(progress));

        }
    }

    /**
     * Resets the time labels and seek bar, refills the cover, and flags the item at currentIndex
     * as recalled unless the manager marks it unavailable; that item must exist in the playlist.
     */
    public void updateRecallViews() {
        audio_seek_bak.setMax(0);
        current_time.setText(getResources().getString(R.string.audio_normal_current_time));
        total_time.setText(getResources().getString(R.string.audio_normal_total_time));
        updatePlayButton(false);
        AudioPlayerManager.getInstance().updateCoverViews(true, bg_img, center_img, center_title, center_author, center_editor,
                center_report, imageRatioType);
        if (!AudioPlayerManager.isUnavailable) {
            AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex).setRecall(true); // recall标识
        }
        // 刷新播放列表adapter
        if (AudioPlayerManager.getInstance().playListAdapter != null)
            AudioPlayerManager.getInstance().playListAdapter.notifyDataSetChanged();
    }

    /**
     * Reads the closed flags from the current item, forcing comments closed when all comments are
     * off, then shows one blank spacer per hidden button, e.g. like and share closed gives a count
     * of 2 and shows blank_view1 and blank_view2. With an empty playlist the previous flags are
     * kept.
     */
    private void updateBlankViews() {
        AudioColumnsBean.ColumnBean.ListBean mArticleContentBean;
        if (AudioPlayerManager.getInstance().getPlayList() != null && AudioPlayerManager.getInstance().getPlayList().size() > 0) {
            mArticleContentBean = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex);
            discussClosed = mArticleContentBean.getDiscussClosed();
            shareClosed = mArticleContentBean.getShareClosed();
            thumbsClosed = mArticleContentBean.getThumbsClosed();
            updateCommentCount(mArticleContentBean.getCountDiscuss());

        }
        if (checkCloseAllComment()) discussClosed = 1;
        like_parent_layout.setVisibility(thumbsClosed == 1 ? View.GONE : View.VISIBLE);
        share_parent_layout.setVisibility(shareClosed == 1 ? View.GONE : View.VISIBLE);
        comment_parent_layout.setVisibility(discussClosed == 1 ? View.GONE : View.VISIBLE);
        int count = 0;
        count = thumbsClosed == 1 ? ++count : count;
        count = shareClosed == 1 ? ++count : count;
        count = discussClosed == 1 ? ++count : count;
        if (count == 1) {
            blank_view1.setVisibility(View.VISIBLE);
            blank_view2.setVisibility(View.GONE);
            blank_view3.setVisibility(View.GONE);
        } else if (count == 2) {
            blank_view1.setVisibility(View.VISIBLE);
            blank_view2.setVisibility(View.VISIBLE);
            blank_view3.setVisibility(View.GONE);
        } else if (count == 3) {
            blank_view1.setVisibility(View.VISIBLE);
            blank_view2.setVisibility(View.VISIBLE);
            blank_view3.setVisibility(View.VISIBLE);
        } else {
            blank_view1.setVisibility(View.GONE);
            blank_view2.setVisibility(View.GONE);
            blank_view3.setVisibility(View.GONE);
        }
    }

    //--------------------------------------收藏 点赞等 start-------------------------------------------

    /*
     * 设置上一首点击状态
     **/
    public void setLastBtn(boolean isClick) {
        if (last_check_btn == null) return;
        // 上一首按钮
        boolean isNextClick = AudioPlayerManager.getInstance().getPlayList().size() <= 1 ? false : true;
        int order_type = AudioPlayerManager.playOrder;
        boolean canPlay = isClick && (order_type == 1 || order_type == 2 || isNextClick) && (!AudioPlayerManager.isRecalled || AudioPlayerManager.isUnavailable);
        if (canPlay) {
            last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_icon));
            last_check_btn.setColorFilter(themeColor);
        } else {
            last_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_last_gary_icon));
            last_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }

    }

    /*
     * 设置下一首点击状态
     **/
    public void setNextBtn(boolean isClick) {
        if (next_check_btn == null) return;
        // 下一首按钮
        boolean isNextClick
                = AudioPlayerManager.getInstance().getPlayList().size() <= 1 ? false : true;
        int order_type = AudioPlayerManager.playOrder;
        boolean canPlay = isClick && (order_type == 1 || order_type == 2 || isNextClick) && (!AudioPlayerManager.isRecalled || AudioPlayerManager.isUnavailable);
        if (canPlay) {
            next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_icon));
            next_check_btn.setColorFilter(themeColor);
        } else {
            next_check_btn.setImageDrawable(getResources().getDrawable(R.drawable.audio_next_gray_icon));
            next_check_btn.setColorFilter(readApp.isDarkMode ? getResources().getColor(R.color.card_bg_color_dark) : Color.parseColor("#CACACA"));
        }
    }

    /**
     * Filled by getArticleStatCount; isPraised and isCollected drive the icons and the like and
     * collect clicks.
     */
    int praiseCount, discussCount;
    boolean isPraised, isCollected;

    /**
     * Sends a like event (type "2") for currentFileId only when not yet liked; on success the
     * local PraiseStore result becomes isPraised, the action is reported, a toast is shown and the
     * icon updated.
     */
    public void priseOperator(boolean isPriase) {
        if (!isPriase) {
            if (AudioPlayerManager.getInstance().getCurrentAudio() != null) {
                final AudioColumnsBean.ColumnBean.ListBean bean = AudioPlayerManager.getInstance().getCurrentAudio();
                ActivityEventModel.getInstance().submitEvent(AudioPlayerManager.currentFileId + "", "0", "2", "0",
                        new ResultCallback<EventResponse>() {
                            @Override
                            public void onFail(EventResponse object) {
                            }

                            @Override
                            public void onSuccess(EventResponse object) {
                                isPraised = PraiseStore.getInstance().savePraise(mContext, bean.getFileID() + "");
                                UserActionReporter.getInstance().reportPraise("" + columnId, "", "",
                                        "音频", getShareUrl(), 4);
                                // 上报成功
                                ToastUtils.show(getResources().getString(R.string.prise_sucess));
                                updateLikeIcon(isPraised);
                                AnalyticsTracker.getInstance().onPraise(bean.getTitle(), bean.getOriginColumnName(),
                                        bean.getFileID() + "");
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                // This onPraise call runs right after submitting, without waiting for the server
                // result.
                AnalyticsTracker.getInstance().onPraise(bean.getTitle(), bean.getOriginColumnName(),
                        bean.getFileID() + "");
                if (newsAnalytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics)
                    newsAnalytics.reportPraise();

            }

        } else
            ToastUtils.show(getResources().getString(R.string.had_prise));
    }

    public void collectOperator(boolean isCollect) {
        if (AudioPlayerManager.getInstance().getCurrentAudio() != null) {
            final AudioColumnsBean.ColumnBean.ListBean bean = AudioPlayerManager.getInstance().getCurrentAudio();
            if (isCollect) requestCollect("6", bean);
            else requestCollect("7", bean);
        }

    }

    /**
     * 收藏，取消收藏音频
     *
     * @param optype 6 收藏；7 取消收藏
     */
    private void requestCollect(final String optype, final AudioColumnsBean.ColumnBean.ListBean audio) {
        ActivityEventModel.getInstance().submitEvent(audio.getFileID() + "", "0", optype, "0", new ResultCallback<EventResponse>() {
            @Override
            public void onFail(EventResponse object) {
                ToastUtils.show(getResources().getString(R.string.collect_fail));
            }

            @Override
            public void onSuccess(EventResponse object) {
                boolean isSuccess = object.isSuccess();
                if ("6".equalsIgnoreCase(optype)) {
                    //调用上报收藏接口
                    UserActionReporter.getInstance().reportCollect(true, columnId + "",
                            "", "", "音频", getShareUrl(), 4);


                    updateCollectIcon(true);
                    AnalyticsTracker.getInstance().onCollect(audio.getTitle(), audio.getOriginColumnName(),
                            getShareUrl(), audio.getFileID() + "");

                    ToastUtils.show(isSuccess ? getResources().getString(R.string.collect_success) : getResources().getString(R.string.collect_fail));
                } else if ("7".equalsIgnoreCase(optype)) {
                    UserActionReporter.getInstance().reportCollect(false, columnId + "",
                            "", "", "音频", getShareUrl(), 4);

                    updateCollectIcon(false);
                    ToastUtils.show(getResources().getString(R.string.collect_cancle));
                }
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * The selected icon is tinted with the theme color; the normal icon keeps its own colors.
     * updateCollectIcon below follows the same rule.
     */
    private void updateLikeIcon(boolean isPrise) {
        Drawable drawable;
        if (isPrise) {
            drawable = getResources().getDrawable(R.drawable.audio_like_sel_icon);
            drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        } else {
            drawable = getResources().getDrawable(R.drawable.audio_like_normal_icon);
        }
        audio_like_btn.setImageDrawable(drawable);
    }

    private void updateCollectIcon(boolean iscollected) {
        Drawable drawable;
        if (iscollected) {
            drawable = getResources().getDrawable(R.drawable.audio_collect_sel_icon);
            drawable.setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        } else {
            drawable = getResources().getDrawable(R.drawable.audio_collect_normal_icon);
        }
        audio_collect_btn.setImageDrawable(drawable);
    }

    /**
     * Counts of 0 or less hide the badge but keep its space (INVISIBLE); other counts are
     * formatted through StringUtils.formatCount.
     */
    private void updateCommentCount(int count) {
        if (count <= 0) {//为0，不显示
            comment_count.setVisibility(View.INVISIBLE);
        } else {
            comment_count.setVisibility(View.VISIBLE);
            comment_count.setText(StringUtils.formatCount(Float.valueOf(count)));
            if (readApp.isDarkMode)
                ((GradientDrawable) comment_count.getBackground()).setColor(getResources().getColor(R.color.item_bg_color_dark));
        }
    }

    /**
     * Decodes the resource, scales it to w by h with filtering and wraps it; a bitmap with no
     * density gets the display density so it is not rescaled again on draw.
     */
    public BitmapDrawable getNewDrawable(Activity activity, int drawableId, int w, int h) {
        Bitmap BitmapOrg = BitmapFactory.decodeResource(activity.getResources(), drawableId);
        Bitmap customBitmap = Bitmap.createScaledBitmap(BitmapOrg, w, h, true);
        BitmapDrawable customDrawable = new BitmapDrawable(customBitmap);
        if (customDrawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            customDrawable.setTargetDensity(activity.getResources().getDisplayMetrics());
        }
        return customDrawable;

    }

    /**
     * Returns "" when no track is current; otherwise the base with "api/" removed, plus
     * "audioInfo/", file id, column id, ratio and "_xpg.html", e.g. 1234, 56 and ratio 2 give
     * ".../audioInfo/1234_56_2_xpg.html". The ratio is 1 when the three-image setting contains
     * "1.3", otherwise 2.
     */
    private String getShareUrl() {
        String shareUrl = "";
        AudioColumnsBean.ColumnBean.ListBean audioBean = AudioPlayerManager.getInstance().getCurrentAudio();
        if (audioBean != null) {
            int imgRatio;
            if (ReaderApplication.getInstace().configBean.NewsListSetting.listThreeArticalImageShowNormalRatio.contains("1.3")) {
                imgRatio = 1;
            } else {
                imgRatio = 2;
            }
            String url = "https://h5.audio-cloud.example/api/";
            shareUrl = url.replace("api/", "") + "audioInfo/"
                    + audioBean.getFileID() + "_"
                    + audioBean.getColumnID() + "_"
                    + imgRatio
                    + "_xpg.html";
        }
        return shareUrl;
    }
    //-------------------------------------收藏 点赞等 end--------------------------------------------

    @Override
    public void articleRecall(int mIsFromList, String cause) {
        // 刷新播放列表adapter
        updateRecallViews();
    }

    @Override
    public void noMediaSource() {
        // resetPlayback shows the zeroed recalled state for a track the player cannot load.
        if (checkIsDestroy()) return;
        resetPlayback();
    }

    @Override
    public void loadingStart() {
        if (checkIsDestroy()) return;
        setLoadingVisible(true);
    }

    @Override
    public void loadingEnd() {
        if (checkIsDestroy()) return;
        setLoadingVisible(false);
    }

    /**
     * Copies the closed flags of the fetched article into the current playlist item, then redraws
     * the buttons and reloads like and collect state.
     */
    @Override
    public void playingArticleData(AudioArticleBean articleBean) {
        if (articleBean != null) {
            ArrayList<AudioColumnsBean.ColumnBean.ListBean> list
                    = AudioPlayerManager.getInstance().getPlayList();
            // 更新播放列表数据
            list.get(AudioPlayerManager.currentIndex).setDiscussClosed(checkCloseAllComment() ? 1 :
                    articleBean.getDiscussClosed());
            list.get(AudioPlayerManager.currentIndex).setShareClosed(articleBean.getShareClosed());
            list.get(AudioPlayerManager.currentIndex).setThumbsClosed(articleBean.getThumbsClosed());
            updateBlankViews();
            loadArticleDetail();
        }
    }

    /**
     * The presenter is built once from the first track's ids; later calls reuse it and pass only
     * the current file id to loadStatCount.
     */
    private void loadArticleDetail() {
        updateDownloadIcon();
        if (AudioPlayerManager.getInstance().getCurrentAudio() != null) {
            AudioColumnsBean.ColumnBean.ListBean audio = AudioPlayerManager.getInstance().getCurrentAudio();
            if (detailPresenter == null) {
                detailPresenter = new NewsDetailParams(audio.getColumnID(), audio.getFileID(), audio.getContentUrl(), audio.getVersion() + "");
                detailPresenter.attachView(this);
            }
            detailPresenter.loadStatCount(audio.getFileID() + "", "0");
        }
    }

    private boolean isFirstInit = true;
    private NewsDetailParams detailPresenter;

    /**
     * Cache state 2 shows the downloaded icon and sets isDownloaded; states 0, 1, 3, 4 and 5 show
     * the in-progress icon; any other value shows the normal icon.
     */
    private void updateDownloadIcon() {
        ArrayList<AudioColumnsBean.ColumnBean.ListBean> list = AudioPlayerManager.getInstance().getPlayList();
        if (list != null && list.size() > 0 && AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex) != null) {
            AudioColumnsBean.ColumnBean.ListBean audio = AudioPlayerManager.getInstance().getPlayList().get(AudioPlayerManager.currentIndex);
            long downloadCacheState = ReaderApplication.getInstace().downloadManager.getDownloadState(audio.getFileID() + "");
            //更新下载图标
            if (downloadCacheState == 2) {//下载成功，显示为“已下载”
                download_img.setImageDrawable(getResources().getDrawable(
                        readApp.isDarkMode ? R.drawable.audio_download_success_icon_dark : R.drawable.audio_download_success_icon));
                isDownloaded = true;
            } else if (downloadCacheState == 0
                    || downloadCacheState == 1
                    || downloadCacheState == 5
                    || downloadCacheState == 3 //下载失败
                    || downloadCacheState == 4
            ) {//显示下载中图标
                download_img.setImageDrawable(getResources().getDrawable(
                        readApp.isDarkMode ? R.drawable.audio_download_ing_icon_dark : R.drawable.audio_download_ing_icon));
            } else {//其他，默认下载状态
                download_img.setImageDrawable(getResources().getDrawable(
                        readApp.isDarkMode ? R.drawable.audio_download_normal_icon_dark : R.drawable.audio_download_normal_icon));
            }
        }
    }

    /**
     * When true, bufferListener and updateProgressViews keep the buffer bar at 0.
     */
    private boolean isDownloaded = false;

    /**
     * 检测该APP是否开启通知栏权限
     */
    private boolean isNotificationEnabled() {
        return NotificationManagerCompat.from(ReaderApplication.getInstace()).areNotificationsEnabled();
    }

    /**
     * 打开APP通知栏设置页面
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", ReaderApplication.getInstace().getPackageName());
            intent.putExtra("android.intent.extra.CHANNEL_ID", ReaderApplication.getInstace().getApplicationInfo().uid);
            intent.putExtra("app_package", ReaderApplication.getInstace().getPackageName());
            intent.putExtra("app_uid", ReaderApplication.getInstace().getApplicationInfo().uid);
            currentActivity.startActivityForResult(intent, 10021);
        } catch (Exception e) {
            e.printStackTrace();
            // 出现异常则跳转到当前应用的设置界面
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", ReaderApplication.getInstace().getPackageName(), null);
            intent.setData(uri);
            currentActivity.startActivityForResult(intent, 10021);

        }
    }

    /**
     * Return the last instance stored by initViews, which may already be finished.
     */
    public static Activity getActivity() {
        return currentActivity;
    }

    public static Context getContext1() {
        return AudioDialogActivity.appContext;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After returning from settings, the notification is shown again only if notifications are
        // now enabled, with the current play state.
        if (requestCode == 10021) {
            if (isNotificationEnabled()) {//重新初始化通知
                AudioNotificationHelper.getInstance().showNotification(AudioPlayerManager.playState == AudioPlayerManager.PlayState.Playing);
            }
        }
    }
}
