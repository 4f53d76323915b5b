/*
 * Runs an AliPlayer inside a view whose render surface is covered, bottom to top, by a cover
 * image, the controls, the tips and a share layer. Page calls like startPlay, start, pause, seekTo
 * and changeScreenMode drive the player. The player's callbacks update mPlayerState, the cover,
 * tips and control bar, then reach the page's listeners. playOnPrepared ties the two: it is set
 * before a prepare and consumed in onPrepared to start playback. setLocalSource holds back
 * preparing on mobile data until the user agrees once through the tip. A gesture detector turns
 * taps into control toggling and vertical drags into brightness or volume values.
 */
package com.bravizo.model.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;
import com.bravizo.model.R;
import com.bravizo.model.RenderCallback;
import com.bravizo.model.ShareView;
import com.bravizo.model.SurfaceRenderView;
import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.tipsview.TipsView;
import com.bravizo.model.view.control.ControlView;
import com.galvovex.common.bean.ChannelBean;

import java.io.File;
import java.util.ArrayList;

/**
 * 播放器控件：渲染层上依次叠着封面、控制层、提示层和分享层，播放交给 AliPlayer。
 * 播放状态、缓冲、进度、出错、屏幕模式和手势（左边亮度、右边音量）都报给页面设置的监听。
 */
public class AliyunVodPlayerView extends RelativeLayout {

    public enum Theme {
        Blue, Green, Orange, Red
    }

    public interface OnPlayListener {
        void start();

        void pause();
    }

    public interface OnLoadingListener {
        void onLoadingBegin();

        void onLoadingEnd();
    }

    public interface OnPlayerInfoListener {
        void onPositionChanged(long position);
    }

    public interface OnShowNetAlertListener {
        void onShowNetAlert();
    }

    public interface OnAgreement4GPlayListener {
        void onAgree();
    }

    public interface OnScreenBrightnessListener {
        void onScreenBrightness(int brightness);
    }

    /** percent: 0 到 100 */
    public interface OnVolumeListener {
        void onVolumeChanged(float percent);
    }

    public interface OnShareClickListener {
        void onShareClick(String platform);
    }

    public interface OnSeekStartListener {
        void onSeekStart(int position);

        void onSeekEnd(int position);
    }

    public ControlView controlView;
    public TipsView tipsView;
    /** 开始播放前盖住渲染层 */
    public ImageView coverView;
    /** 当前播放源的地址；清空后 startPlay 同一地址也会重新设置播放源 */
    public String playingUrl = "";
    /**
     * Last position in ms from the player's position info, frozen while isSeeking, and set
     * directly by seekTo and rePlay.
     */
    public long mCurrentPosition;
    public boolean isLive;
    /**
     * True between the seek bar's start and end callbacks; position infos then leave
     * mCurrentPosition and the bar alone so the drag is not overwritten.
     */
    public boolean isSeeking;
    /**
     * False makes onScroll ignore drags; taps still toggle the controls.
     */
    public boolean gestureEnabled = true;
    /** 画中画时点播放器不显示控制栏 */
    public boolean inPip;
    /** onDestroy 已释放播放器，这个播放器视图不能再播 */
    public boolean released;

    private final SurfaceRenderView renderView;
    private final ShareView shareView;
    /**
     * Created once in the constructor and released in onDestroy; every playback call here goes
     * through it.
     */
    private final AliPlayer aliPlayer;
    private final GestureDetector gestureDetector;
    private Activity activity;
    /**
     * Last source given to setLocalSource; prepareSource sends it again and does nothing while it
     * is null.
     */
    private UrlSource urlSource;
    private AliyunScreenMode mCurrentScreenMode = AliyunScreenMode.Small;
    /**
     * Mirrors the player's state callbacks, starting idle; isPlaying, isPrepared and start read
     * it.
     */
    private int mPlayerState = IPlayer.idle;
    private boolean loading;
    /**
     * When false, neither a tap nor onPrepared shows the controls.
     */
    private boolean controlBarCanShow = true;
    private boolean verticalVideo;
    /**
     * Set when the user taps continue on the mobile-network tip and never cleared, so later
     * sources skip the prompt.
     */
    private boolean agree4GPlay;
    /**
     * One-shot request to start playback in onPrepared; set before each prepare that should play,
     * cleared when used.
     */
    private boolean playOnPrepared;
    private boolean playingBeforeStop;
    /**
     * Centre icon shown while not playing; pauseWithIcon replaces it for all later state changes
     * too.
     */
    private int pauseIconRes = R.drawable.alivc_playstate_play;
    /**
     * Baselines for the drag gestures, brightness 0 to 100 and volume as a fraction where 1 means
     * 100; drags read them but never write them.
     */
    private int screenBrightness = 50;
    private float currentVolume = 1f;

    private IPlayer.OnPreparedListener outPreparedListener;
    private IPlayer.OnCompletionListener outCompletionListener;
    private IPlayer.OnRenderingStartListener outFirstFrameStartListener;
    private IPlayer.OnErrorListener outErrorListener;
    private IPlayer.OnInfoListener outInfoListener;
    private OnPlayListener onPlayListener;
    private OnLoadingListener onLoadingListener;
    private OnPlayerInfoListener onPlayerInfoListener;
    private OnShowNetAlertListener onShowNetAlertListener;
    private OnAgreement4GPlayListener onAgreement4GPlayListener;
    private OnScreenBrightnessListener onScreenBrightnessListener;
    private OnVolumeListener onVolumeListener;
    private OnShareClickListener onShareClickListener;
    private OnSeekStartListener onSeekStartListener;

    public AliyunVodPlayerView(Context context, Activity activity, int themeColor, boolean themeGray, String clickCount) {
        // Without channels, the count of 0 keeps the line button hidden.
        this(context, activity, themeColor, themeGray, clickCount, null, 0);
    }

    public AliyunVodPlayerView(Context context, Activity activity, int themeColor, boolean themeGray, String clickCount,
                               ArrayList<ChannelBean> channels, int channelCount) {
        super(context);
        this.activity = activity;
        setBackgroundColor(Color.BLACK);
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
        renderView = new SurfaceRenderView(context, null);
        renderView.setRenderCallback(new RenderCallback() {
            @Override
            public void onSurfaceAvailable(Surface surface) {
                // The player draws onto the surface the render view offers; onDestroyed detaches
                // it again.
                aliPlayer.setSurface(surface);
            }

            @Override
            public void onSizeChanged(int width, int height) {
                aliPlayer.redraw();
            }

            @Override
            public void onDestroyed() {
                aliPlayer.setSurface(null);
            }
        });
        addView(renderView, matchParent());
        coverView = new ImageView(context);
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, matchParent());
        controlView = new ControlView(context, themeColor, channels);
        controlView.setClickCount(clickCount);
        controlView.setChannelCount(channelCount);
        addView(controlView, matchParent());
        tipsView = new TipsView(context);
        addView(tipsView, matchParent());
        // ShareView gets the mode's ordinal, 0 for Small here; updateViewState later passes the
        // mode itself.
        shareView = new ShareView(context, mCurrentScreenMode.ordinal(), themeGray);
        addView(shareView, matchParent());

        controlView.setOnShowMoreClickListener(new ControlView.OnShowMoreClickListener() {
            @Override
            public void onShowMoreClick() {
                shareView.show();
            }
        });
        shareView.setOnShareClickListener(new ShareView.OnShareClickListener() {
            @Override
            public void onShareClick(String platform) {
                shareView.hide();
                if (onShareClickListener != null) {
                    onShareClickListener.onShareClick(platform);
                }
            }
        });
        controlView.setOnControlActionListener(new ControlView.OnControlActionListener() {
            @Override
            public void onPlayStateClick() {
                if (isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }

            @Override
            public void onScreenModeClick() {
                // The button toggles between the two modes and never asks for reverse landscape.
                changeScreenMode(mCurrentScreenMode == AliyunScreenMode.Full ? AliyunScreenMode.Small : AliyunScreenMode.Full, false);
            }

            @Override
            public void onSeekStart(int position) {
                isSeeking = true;
                if (onSeekStartListener != null) {
                    onSeekStartListener.onSeekStart(position);
                }
            }

            @Override
            public void onSeekEnd(int position) {
                // seekTo runs before isSeeking clears, so the bar already shows the target when
                // position infos resume.
                seekTo(position);
                isSeeking = false;
                if (onSeekStartListener != null) {
                    onSeekStartListener.onSeekEnd(position);
                }
            }
        });
        tipsView.setOnTipClickListener(new TipsView.OnTipClickListener() {
            @Override
            public void onRetry() {
                // Retry after an error and replay after the end both go through rePlay, which
                // prepares the source again with playOnPrepared set.
                rePlay();
            }

            @Override
            public void onReplay() {
                rePlay();
            }

            @Override
            public void onContinuePlay() {
                // Agreement is stored before preparing, and playOnPrepared makes the prepared
                // source start at once.
                agree4GPlay = true;
                if (onAgreement4GPlayListener != null) {
                    onAgreement4GPlayListener.onAgree();
                }
                playOnPrepared = true;
                prepareSource();
            }
        });
        initPlayerListeners();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets GestureDetector deliver the later tap and scroll
                // callbacks.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap toggles the bars; it cannot show them while controlBarCanShow is false or
                // inPip is true.
                if (controlView.showing) {
                    controlView.hide(ViewAction.HideType.Normal);
                } else if (controlBarCanShow && !inPip) {
                    controlView.show();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Only mostly vertical drags with a start event and a measured height count; the
                // others return false and fall through to the view.
                if (!gestureEnabled || e1 == null || Math.abs(distanceY) <= Math.abs(distanceX) || getHeight() == 0) {
                    return false;
                }
                // 上滑增加，下滑减少：滑过整个高度为 100
                float change = distanceY * 100 / getHeight();
                // Left half maps to brightness, right half to volume. With height 1000 and
                // distanceY 50, change is 5: brightness 50 becomes 55, and volume 1f gives 105,
                // clamped to 100.
                if (e1.getX() < getWidth() / 2f) {
                    // The result is the baseline plus this step only; steps add up only if the
                    // page stores it back through setScreenBrightness.
                    int brightness = Math.max(0, Math.min(100, Math.round(screenBrightness + change)));
                    if (onScreenBrightnessListener != null) {
                        onScreenBrightnessListener.onScreenBrightness(brightness);
                    }
                } else {
                    // Volume steps likewise add up only if the page calls setCurrentVolume with
                    // percent / 100.
                    float percent = Math.max(0, Math.min(100, currentVolume * 100 + change));
                    if (onVolumeListener != null) {
                        onVolumeListener.onVolumeChanged(percent);
                    }
                }
                return true;
            }
        });
    }

    private static LayoutParams matchParent() {
        return new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Installs the player callbacks from the constructor; each updates this view first and then
     * calls the page's matching listener if one is set.
     */
    private void initPlayerListeners() {
        aliPlayer.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                // A prepared source clears the buffer tip and gives the bar its duration before
                // any start.
                tipsView.hideBufferLoadingTip();
                controlView.setDuration(aliPlayer.getDuration());
                if (controlBarCanShow) {
                    controlView.show();
                }
                // The flag is cleared before start, so one request starts one playback.
                if (playOnPrepared) {
                    playOnPrepared = false;
                    aliPlayer.start();
                }
                if (outPreparedListener != null) {
                    outPreparedListener.onPrepared();
                }
            }
        });
        aliPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Every reported state is copied, and the play button and centre icon follow it
                // with the current pauseIconRes.
                mPlayerState = newState;
                controlView.setPlaying(newState == IPlayer.started, pauseIconRes);
                if (newState == IPlayer.started) {
                    // Reaching started hides the cover even before a frame renders;
                    // onRenderingStart hides it as well.
                    coverView.setVisibility(GONE);
                    if (onPlayListener != null) {
                        onPlayListener.start();
                    }
                } else if (newState == IPlayer.paused && onPlayListener != null) {
                    onPlayListener.pause();
                }
            }
        });
        aliPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                coverView.setVisibility(GONE);
                if (outFirstFrameStartListener != null) {
                    outFirstFrameStartListener.onRenderingStart();
                }
            }
        });
        aliPlayer.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                if (outCompletionListener != null) {
                    outCompletionListener.onCompletion();
                }
            }
        });
        aliPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                // An error ends loading and replaces any tip with the message and a retry button.
                loading = false;
                tipsView.showErrorTip(errorInfo.getMsg());
                if (outErrorListener != null) {
                    outErrorListener.onError(errorInfo);
                }
            }
        });
        aliPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    // While dragging, the bar keeps the user's value, but the page listener still
                    // hears every position.
                    if (!isSeeking) {
                        mCurrentPosition = infoBean.getExtraValue();
                        controlView.setPosition(mCurrentPosition);
                    }
                    if (onPlayerInfoListener != null) {
                        onPlayerInfoListener.onPositionChanged(infoBean.getExtraValue());
                    }
                }
                if (outInfoListener != null) {
                    outInfoListener.onInfo(infoBean);
                }
            }
        });
        aliPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                loading = true;
                tipsView.showBufferLoadingTip();
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadingBegin();
                }
            }

            @Override
            public void onLoadingProgress(int percent, float netSpeed) {
            }

            @Override
            public void onLoadingEnd() {
                loading = false;
                // Ending a load removes only a buffer tip, so an error or network tip shown
                // meanwhile stays.
                tipsView.hideBufferLoadingTip();
                if (onLoadingListener != null) {
                    onLoadingListener.onLoadingEnd();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture detector sees each event first; RelativeLayout handles it only when the
        // detector declines.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private boolean isMobileNetwork() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // True only for a connected active network of mobile type; no service or no active network
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * 设置播放源并准备；移动网络下先提示，用户同意后才准备；地址为空（页面的列表还没到）时不准备也不提示
     */
    public void setLocalSource(UrlSource source, boolean hideControl) {
        urlSource = source;
        // A null uri becomes the empty string, which the check below treats as no address.
        playingUrl = source.getUri() == null ? "" : source.getUri();
        if (source.getTitle() != null) {
            controlView.setTitleTxt(source.getTitle());
        }
        // The play button is enabled for any source, even one without an address.
        controlView.setSourceReady(true);
        if (hideControl) {
            controlView.hide(ViewAction.HideType.Normal);
        }
        tipsView.hideAll();
        // The cover goes back up until the new source reaches started or renders a frame.
        coverView.setVisibility(VISIBLE);
        if (playingUrl.isEmpty()) {
            // Stopping drops the previous source, so nothing keeps playing while the page waits
            // for an address.
            aliPlayer.stop();
            return;
        }
        // Without earlier agreement on mobile data the player stays stopped, and the tip's
        // continue button does the prepare.
        if (!agree4GPlay && isMobileNetwork()) {
            aliPlayer.stop();
            tipsView.showNetChangeTip();
            if (onShowNetAlertListener != null) {
                onShowNetAlertListener.onShowNetAlert();
            }
            return;
        }
        // Playback starts once prepared only if playOnPrepared is set, as startPlay does before
        // calling here.
        prepareSource();
    }

    private void prepareSource() {
        if (urlSource == null) {
            return;
        }
        // Shared by the first prepare, a restart from idle or stopped, retry, replay and the
        // mobile-network continue.
        aliPlayer.stop();
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
    }

    /**
     * 播放地址：同一地址接着播（移动网络下用户还没同意时仍先提示），新地址设为播放源，准备好就播
     */
    public void startPlay(String url, String title) {
        // The same address resumes through start unless mobile data is still unagreed; otherwise
        // setLocalSource runs and may show the tip instead.
        if (url != null && url.equals(playingUrl) && (agree4GPlay || !isMobileNetwork())) {
            start();
            return;
        }
        UrlSource source = new UrlSource();
        source.setUri(url);
        source.setTitle(title);
        // Set before setLocalSource so a direct prepare starts playback once ready.
        playOnPrepared = true;
        setLocalSource(source, false);
    }

    public void start() {
        // From idle or stopped the source is prepared again and onPrepared starts it; any other
        // state resumes the player directly.
        if (mPlayerState == IPlayer.idle || mPlayerState == IPlayer.stopped) {
            playOnPrepared = true;
            prepareSource();
        } else {
            aliPlayer.start();
        }
    }

    public void pause() {
        aliPlayer.pause();
    }

    /**
     * 暂停，并在中间显示给定的播放图标
     */
    public void pauseWithIcon(int iconRes) {
        // The icon stays for all later pauses, not just this one.
        pauseIconRes = iconRes;
        pause();
    }

    public void stop() {
        aliPlayer.stop();
    }

    /**
     * 从头再播一遍
     */
    public void rePlay() {
        tipsView.hideAll();
        // Position is reset to 0 here; the bar catches up with the next position info.
        mCurrentPosition = 0;
        playOnPrepared = true;
        prepareSource();
    }

    public void showReplay() {
        // Controls are hidden so only the replay tip shows; its button calls rePlay.
        controlView.hide(ViewAction.HideType.Normal);
        tipsView.showReplayTip();
    }

    public void seekTo(int position) {
        // Position and bar change at once, ahead of the player's next position info.
        mCurrentPosition = position;
        controlView.setPosition(position);
        aliPlayer.seekTo(position);
    }

    /**
     * 页面不可见时：记下是否在播，并暂停
     */
    public void onStop() {
        // Only a playing player is paused, and the flag remembers it so onResume restarts just
        // that case.
        playingBeforeStop = isPlaying();
        if (playingBeforeStop) {
            pause();
        }
    }

    /**
     * 页面可见时：onStop 前在播就接着播
     */
    public void onResume() {
        if (playingBeforeStop) {
            // Cleared before start, so a second onResume does nothing.
            playingBeforeStop = false;
            start();
        }
    }

    public void onDestroy() {
        released = true;
        aliPlayer.stop();
        aliPlayer.release();
        // Forcing idle after release makes isPlaying and isPrepared report false.
        mPlayerState = IPlayer.idle;
        controlView.hide(ViewAction.HideType.Normal);
    }

    public boolean isPlaying() {
        return mPlayerState == IPlayer.started;
    }

    public boolean isPrepared() {
        return mPlayerState == IPlayer.prepared;
    }

    public boolean isLoading() {
        return loading;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    public void setPlayerState(int playerState) {
        // Overrides the mirrored state until the next player state callback replaces it.
        mPlayerState = playerState;
    }

    /**
     * 切换屏幕模式，并把页面转到对应方向：全屏横屏（竖视频竖屏），小屏竖屏
     */
    public void changeScreenMode(AliyunScreenMode mode, boolean isReverse) {
        // Layers switch first, so even with no activity the view reflects the mode.
        setScreenMode(mode);
        if (activity == null) {
            return;
        }
        // Small screen, or full screen with a vertical video, asks for portrait; other full-screen
        // cases ask for landscape, reversed when isReverse is true.
        if (mode == AliyunScreenMode.Small || verticalVideo) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(isReverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 只改各层的屏幕模式，不转方向
     */
    public void setScreenMode(AliyunScreenMode mode) {
        mCurrentScreenMode = mode;
        updateViewState();
    }

    public AliyunScreenMode getScreenMode() {
        return mCurrentScreenMode;
    }

    /**
     * 按当前屏幕模式刷新控制层、提示层和分享层
     */
    public void updateViewState() {
        // Controls rebuild their buttons, tips show a back button only in full screen over a tip,
        // and the share layer gets the mode.
        controlView.setScreenModeStatus(mCurrentScreenMode);
        tipsView.setIsFull(mCurrentScreenMode == AliyunScreenMode.Full);
        shareView.setScreenMode(mCurrentScreenMode);
    }

    /**
     * 竖视频全屏时不转横屏
     */
    public void setVerticalVideo(boolean verticalVideo) {
        this.verticalVideo = verticalVideo;
    }

    /**
     * 直播：没有进度
     */
    public void M0() {
        isLive = true;
        // Hides the position label, seek bar and duration label through K.
        controlView.K(false);
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    public void addOverlayView(View view) {
        addView(view, matchParent());
    }

    public void removeOverlayView(View view) {
        removeView(view);
    }

    public View getPlayerView() {
        return renderView;
    }

    public AliPlayer getPlayer() {
        return aliPlayer;
    }

    public ControlView getmControlView() {
        return controlView;
    }

    public MediaInfo getCurrentMediaInfo() {
        return aliPlayer.getMediaInfo();
    }

    public int getDuration() {
        return (int) aliPlayer.getDuration();
    }

    public PlayerConfig getPlayerConfig() {
        return aliPlayer.getConfig();
    }

    public void setPlayerConfig(PlayerConfig config) {
        aliPlayer.setConfig(config);
    }

    /**
     * 边播边缓存：开启时建好缓存目录（替身播放器不写缓存）
     */
    public void setCacheConfig(boolean enable, String dir, int maxDurationS, int maxSizeMB) {
        if (enable && dir != null) {
            // mkdirs also creates missing parents; nothing happens when disabled or dir is null.
            new File(dir).mkdirs();
        }
    }

    public void setVideoScalingMode(IPlayer.ScaleMode scaleMode) {
        aliPlayer.setScaleMode(scaleMode);
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void setCurrentVolume(float volume) {
        // Stored as the volume gesture's baseline and applied to the player.
        currentVolume = volume;
        aliPlayer.setVolume(volume);
    }

    public void setScreenBrightness(int brightness) {
        // Only the brightness gesture's baseline; the screen itself is not changed here.
        screenBrightness = brightness;
    }

    public void setOpenGesture(boolean open) {
        gestureEnabled = open;
    }

    public void setControlBarCanShow(boolean canShow) {
        controlBarCanShow = canShow;
        // Turning it off hides the controls at once; turning it on shows nothing until the next
        // tap or prepare.
        if (!canShow) {
            controlView.hide(ViewAction.HideType.Normal);
        }
    }

    public void setShowRightMoreBtn(boolean show) {
        controlView.setShowRightMoreBtn(show);
    }

    public void setFullScreenControl(boolean show) {
        controlView.setFullScreenBtnVisible(show);
    }

    /**
     * 直播（非回放）时不能拖动进度
     */
    public void setAdvPlayer(boolean advPlayer) {
        // true hides the progress views through K; false shows them.
        controlView.K(!advPlayer);
    }

    public void setOnlyShowCenterPlayIcon(boolean only) {
        controlView.setOnlyShowCenterPlayIcon(only);
    }

    /**
     * More than 1 shows the line button.
     */
    public void setOnChannelCount(int count) {
        controlView.setChannelCount(count);
    }

    public void setOnPIPClickListener(ControlView.OnPIPClickListener l) {
        // Passing a listener also makes the PIP button appear in small screen.
        controlView.setOnPIPClickListener(l);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        // The page's player listeners run after this view's own handling of the same event.
        outPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        outCompletionListener = l;
    }

    public void setOnFirstFrameStartListener(IPlayer.OnRenderingStartListener l) {
        outFirstFrameStartListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        outErrorListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        outInfoListener = l;
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener l) {
        // Goes to the player directly, with no handling here.
        aliPlayer.setOnSnapShotListener(l);
    }

    public void setOnPlayListener(OnPlayListener l) {
        onPlayListener = l;
    }

    public void setAliyunLoadingBegin(OnLoadingListener l) {
        onLoadingListener = l;
    }

    public void setOnPlayerInfoListener(OnPlayerInfoListener l) {
        onPlayerInfoListener = l;
    }

    public void setShowOrHideNetAlertListener(OnShowNetAlertListener l) {
        onShowNetAlertListener = l;
    }

    public void setAgreement4GPlayListener(OnAgreement4GPlayListener l) {
        onAgreement4GPlayListener = l;
    }

    public void setOnScreenBrightness(OnScreenBrightnessListener l) {
        onScreenBrightnessListener = l;
    }

    public void setOnVolumeListener(OnVolumeListener l) {
        onVolumeListener = l;
    }

    public void setOnShareClick(OnShareClickListener l) {
        onShareClickListener = l;
    }

    public void setOnSeekStartListener(OnSeekStartListener l) {
        onSeekStartListener = l;
    }
}
