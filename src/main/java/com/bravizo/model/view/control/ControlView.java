/*
 * Builds the player's control overlay in code and keeps its buttons in step with a few flags. Most
 * flag setters store a value and call updateViews, which recomputes visibility from the flags, the
 * channel count and the screen mode. show and hide toggle both bars and the showing flag and
 * notify the hide/show listener. They also manage one delayed hideRunnable that auto-hides the
 * bars. Clicks go to listeners the owner sets; playback belongs to OnControlActionListener. The
 * channel list opens inside this view in full screen, but in small screen the click is passed to
 * OnScreenLineClickListener.
 */
package com.bravizo.model.view.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravizo.model.adapter.ChannelAdapter;
import com.bravizo.model.interfaces.ViewAction;
import com.bravizo.model.utils.TimeFormater;
import com.bravizo.model.widget.AliyunScreenMode;
import com.galvovex.common.bean.ChannelBean;

import java.util.ArrayList;

/**
 * 播放器的控制层：顶部标题栏（返回、标题、线路、画中画、更多），底部控制栏（播放/暂停、进度、清晰度、全屏），
 * 中间的播放图标，以及全屏时的线路列表
 */
public class ControlView extends RelativeLayout implements ViewAction {

    /** 控制栏显示多久后自动隐藏 */
    private static final int HIDE_DELAY = 5000;

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnPIPClickListener {
        void onPIPClick();
    }

    public interface OnControlHideShowListener {
        void onControlHideShow(boolean show);
    }

    /** 全屏时的线路列表打开或关闭 */
    public interface OnChannelClickListener {
        void onChannelClick(boolean show);
    }

    /** 小屏时点了线路按钮：由页面打开或关闭它自己的线路列表 */
    public interface OnScreenLineClickListener {
        void onScreenLineClick(boolean open);
    }

    public interface OnShowMoreClickListener {
        void onShowMoreClick();
    }

    /** 播放器自己听的操作：播放/暂停、全屏切换、拖动进度 */
    public interface OnControlActionListener {
        void onPlayStateClick();

        void onScreenModeClick();

        void onSeekStart(int position);

        void onSeekEnd(int position);
    }

    /** 线路列表是否打开 */
    public boolean channelListShowing;
    /** 页面自己的线路列表常驻时为 true */
    public boolean channelSwitchEnabled;
    /** 全屏时的线路列表 */
    public View e;
    /** 控制栏是否显示 */
    public boolean showing;
    /**
     * True while a PIP listener is set; updateViews then shows the PIP button, but only in small
     * screen.
     */
    public boolean showPipBtn;
    /** 为 true 时小屏不显示返回按钮（页面有自己的返回按钮） */
    public boolean f4;

    private final LinearLayout topBar;
    private final LinearLayout bottomBar;
    private final TextView backBtn;
    private final TextView titleView;
    private final TextView clickCountView;
    private final TextView lineBtn;
    private final TextView pipBtn;
    private final TextView moreBtn;
    private final TextView playStateBtn;
    private final TextView positionView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final TextView muteView;
    private final TextView qualityBtn;
    private final TextView screenModeBtn;
    private final ImageView centerPlayIcon;
    /**
     * Holds the channel rows; a row click moves its selected position.
     */
    private final ChannelAdapter channelAdapter;

    /**
     * Starts small; only setScreenModeStatus changes it, and updateViews and the line button read
     * it.
     */
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    /**
     * When true, show keeps both bars hidden while still marking the control as showing.
     */
    private boolean onlyCenterPlayIcon;
    private boolean showRightMoreBtn;
    private boolean qualityBtnVisible = true;
    private boolean playStateBtnVisible = true;
    private boolean fullScreenBtnVisible = true;
    private boolean seekBarVisible = true;
    /**
     * The line button appears only when this is above 1; it stays 0 until setChannelCount.
     */
    private int channelCount;

    private OnBackClickListener onBackClickListener;
    private OnPIPClickListener onPIPClickListener;
    private OnControlHideShowListener onControlHideShowListener;
    private OnChannelClickListener onChannelClickListener;
    private OnScreenLineClickListener onScreenLineClickListener;
    private OnShowMoreClickListener onShowMoreClickListener;
    private OnControlActionListener onControlActionListener;

    /**
     * The single delayed task that hides the bars; show removes it before reposting and hide
     * removes it, so at most one is pending.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(HideType.Normal);
        }
    };

    /**
     * themeColor tints the seek bar and goes with channels to ChannelAdapter; views are added top
     * bar, bottom bar, centre icon, then the channel list on top at the right edge.
     */
    public ControlView(Context context, int themeColor, ArrayList<ChannelBean> channels) {
        super(context);
        topBar = new LinearLayout(context);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(0x66000000);
        backBtn = addButton(topBar, "返回");
        titleView = addButton(topBar, "");
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the title take whatever space the other top-bar buttons
        // leave.
        titleView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        clickCountView = addButton(topBar, "");
        lineBtn = addButton(topBar, "线路");
        pipBtn = addButton(topBar, "画中画");
        moreBtn = addButton(topBar, "更多");
        LayoutParams topParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        topParams.addRule(ALIGN_PARENT_TOP);
        addView(topBar, topParams);

        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setBackgroundColor(0x66000000);
        playStateBtn = addButton(bottomBar, "播放");
        positionView = addButton(bottomBar, TimeFormater.formatMs(0));
        seekBar = new SeekBar(context);
        seekBar.getProgressDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        durationView = addButton(bottomBar, TimeFormater.formatMs(0));
        muteView = addButton(bottomBar, "静音");
        qualityBtn = addButton(bottomBar, "清晰度");
        screenModeBtn = addButton(bottomBar, "全屏");
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBar, bottomParams);

        centerPlayIcon = new ImageView(context);
        centerPlayIcon.setVisibility(GONE);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerPlayIcon, centerParams);

        RecyclerView channelList = new RecyclerView(context);
        channelList.setLayoutManager(new LinearLayoutManager(context));
        channelList.setBackgroundColor(0x99000000);
        channelAdapter = new ChannelAdapter(context, themeColor, channels);
        channelList.setAdapter(channelAdapter);
        channelList.setVisibility(GONE);
        LayoutParams listParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.addRule(ALIGN_PARENT_RIGHT);
        addView(channelList, listParams);
        // e keeps the list so showChannelList and updateViews can change its visibility.
        e = channelList;

        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBackClickListener != null) {
                    onBackClickListener.onBackClick();
                }
            }
        });
        lineBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag flips before branching, so the new open state goes to either the
                // in-view list or the page.
                channelListShowing = !channelListShowing;
                if (screenMode == AliyunScreenMode.Full) {
                    showChannelList(channelListShowing);
                } else if (onScreenLineClickListener != null) {
                    onScreenLineClickListener.onScreenLineClick(channelListShowing);
                }
                // show restarts the auto-hide; while the list is open it posts no hide task, so
                // the bars stay up.
                show();
            }
        });
        pipBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPIPClickListener != null) {
                    onPIPClickListener.onPIPClick();
                }
            }
        });
        moreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onShowMoreClickListener != null) {
                    onShowMoreClickListener.onShowMoreClick();
                }
            }
        });
        OnClickListener playStateClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onControlActionListener != null) {
                    onControlActionListener.onPlayStateClick();
                }
            }
        };
        playStateBtn.setOnClickListener(playStateClick);
        // The centre icon and the play button share one listener, so both toggle playback the same
        // way.
        centerPlayIcon.setOnClickListener(playStateClick);
        screenModeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onControlActionListener != null) {
                    onControlActionListener.onScreenModeClick();
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; setPosition writes the label itself when
                // the player moves the bar.
                if (fromUser) {
                    positionView.setText(TimeFormater.formatMs(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Cancelling the pending hide keeps the bars visible for the whole drag.
                removeCallbacks(hideRunnable);
                if (onControlActionListener != null) {
                    onControlActionListener.onSeekStart(bar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (onControlActionListener != null) {
                    onControlActionListener.onSeekEnd(bar.getProgress());
                }
                // show re-arms the auto-hide once the drag ends.
                show();
            }
        });
        channelAdapter.setOnChannelClickListener(new ChannelAdapter.OnChannelClickListener() {
            @Override
            public void onChannelClick(int position) {
                channelAdapter.setSelectedPosition(position);
                // Picking a row closes the list and clears the flag, so later show calls post the
                // auto-hide again.
                channelListShowing = false;
                showChannelList(false);
            }
        });
        // The play button starts disabled until setSourceReady(true); hide runs before any
        // listener is set, so it notifies nobody.
        setSourceReady(false);
        hide(HideType.Normal);
        // With the default flags, back shows, the line button hides because channelCount is 0, and
        // PIP hides because showPipBtn is false.
        updateViews();
    }

    private TextView addButton(LinearLayout bar, String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 12, 16, 12);
        bar.addView(button);
        return button;
    }

    private void showChannelList(boolean show) {
        // The channel listener hears every open or close, including the forced close from
        // updateViews.
        e.setVisibility(show ? VISIBLE : GONE);
        if (onChannelClickListener != null) {
            onChannelClickListener.onChannelClick(show);
        }
    }

    private void updateViews() {
        boolean full = screenMode == AliyunScreenMode.Full;
        // Back always shows in full screen; in small screen only while f4 is false.
        backBtn.setVisibility(!f4 || full ? VISIBLE : GONE);
        lineBtn.setVisibility(channelCount > 1 ? VISIBLE : GONE);
        // PIP needs both a listener (showPipBtn) and small screen.
        pipBtn.setVisibility(showPipBtn && !full ? VISIBLE : GONE);
        moreBtn.setVisibility(showRightMoreBtn ? VISIBLE : GONE);
        playStateBtn.setVisibility(playStateBtnVisible ? VISIBLE : GONE);
        // Position label, seek bar and duration label share one visibility.
        int seekVisibility = seekBarVisible ? VISIBLE : GONE;
        positionView.setVisibility(seekVisibility);
        seekBar.setVisibility(seekVisibility);
        durationView.setVisibility(seekVisibility);
        qualityBtn.setVisibility(qualityBtnVisible ? VISIBLE : GONE);
        screenModeBtn.setVisibility(fullScreenBtnVisible ? VISIBLE : GONE);
        screenModeBtn.setText(full ? "退出全屏" : "全屏");
        // Leaving full screen with the in-view list open closes it and clears channelListShowing,
        // so the small-screen toggle starts from closed.
        if (!full && e.getVisibility() == VISIBLE) {
            channelListShowing = false;
            showChannelList(false);
        }
    }

    /**
     * 显示控制栏，一段时间后自动隐藏（线路列表打开时不隐藏）
     */
    @Override
    public void show() {
        // With onlyCenterPlayIcon both bars stay hidden, yet showing becomes true, so the player's
        // next tap calls hide instead of show.
        int barVisibility = onlyCenterPlayIcon ? GONE : VISIBLE;
        topBar.setVisibility(barVisibility);
        bottomBar.setVisibility(barVisibility);
        showing = true;
        if (onControlHideShowListener != null) {
            onControlHideShowListener.onControlHideShow(true);
        }
        // Removing the pending hide restarts the HIDE_DELAY of 5000 ms from now; with the list
        // open nothing is posted and the bars stay until hide.
        removeCallbacks(hideRunnable);
        if (!channelListShowing) {
            postDelayed(hideRunnable, HIDE_DELAY);
        }
    }

    @Override
    public void hide(HideType hideType) {
        // Hiding cancels the pending task; the channel list and centre icon keep their state.
        removeCallbacks(hideRunnable);
        topBar.setVisibility(GONE);
        bottomBar.setVisibility(GONE);
        showing = false;
        if (onControlHideShowListener != null) {
            onControlHideShowListener.onControlHideShow(false);
        }
    }

    @Override
    public void setScreenModeStatus(AliyunScreenMode mode) {
        screenMode = mode;
        updateViews();
    }

    public void setFullScreenMode(boolean fullScreen) {
        setScreenModeStatus(fullScreen ? AliyunScreenMode.Full : AliyunScreenMode.Small);
    }

    public void setTitleTxt(String title) {
        titleView.setText(title);
    }

    /**
     * 参与人数，空时不显示
     */
    public void setClickCount(String clickCount) {
        clickCountView.setText(clickCount);
        clickCountView.setVisibility(TextUtils.isEmpty(clickCount) ? GONE : VISIBLE);
    }

    /**
     * 设置标题；直播时不显示进度
     */
    public void R(String title, boolean live) {
        setTitleTxt(title);
        K(!live);
    }

    /**
     * 标题过长时滚动显示
     */
    public void setMarquee(boolean marquee) {
        // MARQUEE scrolls only while the TextView is selected, so setSelected follows the flag; a
        // repeat limit of -1 scrolls without end.
        titleView.setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        titleView.setMarqueeRepeatLimit(-1);
        titleView.setSelected(marquee);
    }

    /**
     * 是否显示进度条和时间
     */
    public void K(boolean seekBarVisible) {
        // The stored value is applied by updateViews to the position label, seek bar and duration
        // label together.
        this.seekBarVisible = seekBarVisible;
        updateViews();
    }

    /**
     * 能否拖动进度：直播为 false（点播放器照样显示控制栏）
     */
    public void L(boolean playerCanTouch) {
        // A disabled bar takes no drags, so the seek callbacks stay quiet; the bar remains
        // visible.
        seekBar.setEnabled(playerCanTouch);
    }

    /**
     * 有了播放源，播放按钮才可点
     */
    public void setSourceReady(boolean ready) {
        playStateBtn.setEnabled(ready);
    }

    public void setMuted(boolean muted) {
        // The mute label shows only while muted and has no click handler.
        muteView.setVisibility(muted ? VISIBLE : GONE);
    }

    public void setShowRightMoreBtn(boolean show) {
        showRightMoreBtn = show;
        updateViews();
    }

    public void setQualityBtnVisible(boolean visible) {
        qualityBtnVisible = visible;
        updateViews();
    }

    public void setPlayStateBtnVisible(boolean visible) {
        playStateBtnVisible = visible;
        updateViews();
    }

    public void setFullScreenBtnVisible(boolean visible) {
        fullScreenBtnVisible = visible;
        updateViews();
    }

    public void setOnlyShowCenterPlayIcon(boolean only) {
        // Neither updateViews nor show runs here; the flag takes effect on the next show call.
        onlyCenterPlayIcon = only;
    }

    public void setBottomLayoutMargin(int margin) {
        ((MarginLayoutParams) bottomBar.getLayoutParams()).bottomMargin = margin;
        // The cast above holds because the bar was added with RelativeLayout.LayoutParams, which
        // are MarginLayoutParams; requestLayout applies the new margin.
        bottomBar.requestLayout();
    }

    public void setChannelCount(int count) {
        // Above 1 shows the line button; 0 or 1 hides it.
        channelCount = count;
        updateViews();
    }

    /**
     * 播放状态：播放中按钮为“暂停”，否则为“播放”并在中间显示播放图标
     */
    public void setPlaying(boolean playing, int pauseIconRes) {
        // Playing always hides the centre icon; when not playing and pauseIconRes is 0, the icon
        // keeps whatever state it had.
        playStateBtn.setText(playing ? "暂停" : "播放");
        if (playing) {
            centerPlayIcon.setVisibility(GONE);
        } else if (pauseIconRes != 0) {
            centerPlayIcon.setImageResource(pauseIconRes);
            centerPlayIcon.setVisibility(VISIBLE);
        }
    }

    public void setDuration(long duration) {
        // Duration and position are milliseconds used as the seek bar's max and progress, so a
        // dragged progress value is directly a seek target in ms.
        seekBar.setMax((int) duration);
        durationView.setText(TimeFormater.formatMs(duration));
    }

    public void setPosition(long position) {
        // Driven by player position updates; this progress change reaches onProgressChanged with
        // fromUser false, so only the line below sets the label.
        seekBar.setProgress((int) position);
        positionView.setText(TimeFormater.formatMs(position));
    }

    public void setOnBackClickListener(OnBackClickListener l) {
        onBackClickListener = l;
    }

    public void setOnPIPClickListener(OnPIPClickListener l) {
        onPIPClickListener = l;
        // A non-null listener turns the PIP button on and null turns it off; visibility is
        // recomputed at once.
        showPipBtn = l != null;
        updateViews();
    }

    public void setOnControlHideShowListener(OnControlHideShowListener l) {
        onControlHideShowListener = l;
    }

    public void setOnChannelClickListener(OnChannelClickListener l) {
        onChannelClickListener = l;
    }

    public void setOnScreenLineClickListener(OnScreenLineClickListener l) {
        onScreenLineClickListener = l;
    }

    public void setOnShowMoreClickListener(OnShowMoreClickListener l) {
        onShowMoreClickListener = l;
    }

    public void setOnControlActionListener(OnControlActionListener l) {
        onControlActionListener = l;
    }
}
