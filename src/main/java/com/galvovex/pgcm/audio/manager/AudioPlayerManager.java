/*
 * Process-wide audio player built on one lazily created MediaPlayer, plus static state fields that
 * adapters and pages read directly. A caller fills the list with setPlayList, picks a position and
 * calls startPlay, which resets the player and calls prepareAsync. The onPrepared callback then
 * applies the chosen speed and any seek stored while paused, starts playback, and starts a
 * one-second progress poll on the main looper. Each event goes to the page listener and to the
 * AudioEventCenter subscribers through listeners(). On completion, playOrder decides whether to
 * repeat, advance or stay stopped. release frees the player, so the next startPlay builds a new
 * one.
 */
package com.galvovex.pgcm.audio.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.audio.bean.OrderDataBean;
import com.galvovex.pgcm.audio.ui.AudioDialogActivity;
import com.galvovex.pgcm.audioplay.adapter.AudioListAdapter;
import com.galvovex.pgcm.audioplay.listener.AudioEventCenter;
import com.galvovex.pgcm.audioplay.listener.AudioPlayerListener;
import com.galvovex.pgcm.audioplay.timing.impl.SleepTimer;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.PreferenceUtils;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 音频栏目的全局播放器：播放列表、播放状态、倍速/顺序/定时关闭、通知栏和悬浮窗。
 * 状态经 AudioPlayerListener 通知当前播放页（setPlayerListener）和 AudioEventCenter 的订阅者。
 */
public class AudioPlayerManager {

    public enum PlayState {
        Playing, NotPlaying
    }

    /**
     * Called just before the manager moves to another item through playNext, playPrevious or a tap
     * in the playlist dialog.
     */
    public interface OnSwitchListener {
        void onSwitch();
    }

    /**
     * Decides whether togglePlay pauses or resumes and whether progressTask keeps polling.
     * onPrepared, setPlayingState, completion, error, stopPlay and release all set it.
     */
    public static PlayState playState = PlayState.NotPlaying;
    /** 播放列表中的当前位置，-1 表示还没有选中 */
    public static int currentIndex = 0;
    /**
     * File id of the item last loaded by startPlay. The list adapter also matches rows on it, and
     * release with clearList sets it back to -1.
     */
    public static int currentFileId = -1;
    /** 正在播放的栏目 */
    public static int currentColumnId = -1;
    /**
     * URL last given to the player. startPlay compares it with the item's URL to decide whether a
     * non-reload call can just toggle pause and play.
     */
    public static String currentUrl = "";
    /** 播放顺序：0 顺序播放，1 单曲循环，2 列表循环 */
    public static int playOrder = 0;
    public static int playListType;
    /**
     * Index into speedList. applySpeed ignores any value outside the list.
     */
    public static int speedIndex = 1;
    public static int timingIndex = 0;
    /**
     * Whole minutes of the running sleep timer, truncated from milliseconds; for example 90000 ms
     * gives 1. It goes back to 0 when the timer fires.
     */
    public static int timingMinutes = 0;
    /**
     * Position the next prepare seeks to. It is used only while hasSeekWhilePaused is set, and
     * onPrepared clears that flag after seeking.
     */
    public static int pausedSeekPosition;
    public static int notificationId = 1001;
    public static int fadeDuration = 300;
    /** 封面地址后缀（图片处理参数） */
    public static String imageSuffix = "";
    public static Context playerContext;
    /**
     * Set by startPlay and cleared by release. It gates the notification, the floating window and
     * the adapter's highlight.
     */
    public static boolean isActive;
    public static boolean isRecalled;
    public static boolean isUnavailable;
    public static boolean isDescending;
    public static boolean isLocalMedia;
    public static boolean isFirstEnter = true;
    public static boolean isFromLink;
    public static boolean isSeekByUser;
    public static boolean isSeeking;
    public static boolean hasSeekWhilePaused;
    public static boolean isPausedByUser;
    public static boolean isTimingClosed;
    public static boolean isCompleted;
    public static boolean isStarted;
    public static boolean isStopped = true;
    public static boolean manualSwitch;
    public static boolean sameColumn;
    public static boolean needResetProgress;

    private static AudioPlayerManager instance;

    /**
     * Milliseconds from MediaPlayer.getDuration, read in onPrepared. bufferPosition is derived
     * from it.
     */
    public long duration;
    public long currentPosition;
    public long bufferPosition;
    /**
     * Cleared once the next item has been prepared.
     */
    public boolean isSwitching;
    /** 正在播放的列表所属栏目 */
    public String playlistId = "";
    public ArrayList<OrderDataBean> speedList = new ArrayList<>();
    /**
     * Refreshed by updateList. showPlayList points it at the dialog's adapter.
     */
    public RecyclerView.Adapter playListAdapter;

    /**
     * The manager's own copy of the playlist: setPlayList copies entries into it, while
     * getPlayList hands out this same list.
     */
    private final ArrayList<AudioColumnsBean.ColumnBean.ListBean> playList = new ArrayList<>();
    private ArrayList<OrderDataBean> timingList = new ArrayList<>();
    private ArrayList<OrderDataBean> orderList = new ArrayList<>();
    private MediaPlayer player;
    /**
     * True only from onPrepared until the next startPlay reload, stop, error or release. It guards
     * the start, pause and stop calls, which MediaPlayer accepts only in prepared states.
     */
    private boolean prepared;
    private AudioPlayerListener playerListener;
    private OnSwitchListener switchListener;
    private Activity hostActivity;
    private int themeColor;
    private boolean isGray;
    /**
     * Bound to the main looper, so progress callbacks reach listeners on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reports the position every second. It posts itself again only while prepared and Playing, so
     * the loop ends by itself once playback pauses, stops or fails.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && playState == PlayState.Playing) {
                currentPosition = player.getCurrentPosition();
                for (AudioPlayerListener listener : listeners()) {
                    listener.playInfoListener(currentPosition);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(ReaderApplication.getInstace());
    }

    /** 暂停（false）或继续（true）音频，其他媒体开始播放时调用 */
    public static void setPlaying(boolean playing) {
        // Does nothing until the singleton and its player exist, so it never creates a player.
        if (instance != null && instance.player != null) {
            instance.setPlayingState(playing);
        }
    }

    /**
     * Builds a new ordered set on each call, with the page listener first and then the
     * event-center subscribers. A listener registered in both places is notified once. Because the
     * loop runs over this copy, a listener that unregisters during a callback does not disturb it.
     */
    private Set<AudioPlayerListener> listeners() {
        Set<AudioPlayerListener> set = new LinkedHashSet<>();
        if (playerListener != null) {
            set.add(playerListener);
        }
        set.addAll(AudioEventCenter.getInstance().getListeners());
        return set;
    }

    public void attach(Activity activity) {
        // updateFloatWindow needs this activity and does nothing while it is null or finishing.
        hostActivity = activity;
    }

    public void setThemeColor(int color, boolean gray) {
        // Tint for the floating button. A color of 0 or gray mode leaves the button untinted.
        themeColor = color;
        isGray = gray;
    }

    public void setPlayerListener(AudioPlayerListener listener) {
        playerListener = listener;
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        switchListener = listener;
    }

    public MediaPlayer getPlayer() {
        if (player == null) {
            initPlayer();
        }
        return player;
    }

    public ArrayList<AudioColumnsBean.ColumnBean.ListBean> getPlayList() {
        return playList;
    }

    /**
     * Passing the manager's own list returns early, because clearing it first would empty the
     * source before addAll. Null just clears the list. currentIndex is not changed, so the caller
     * must set it to fit the new list.
     */
    public void setPlayList(List<AudioColumnsBean.ColumnBean.ListBean> list) {
        if (list == playList) {
            return;
        }
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
        updateList();
    }

    /**
     * Null whenever currentIndex is outside the list, including -1 or an empty list. startPlay,
     * updateNotification and updateCoverViews stop on that null.
     */
    public AudioColumnsBean.ColumnBean.ListBean getCurrentAudio() {
        if (currentIndex >= 0 && currentIndex < playList.size()) {
            return playList.get(currentIndex);
        }
        return null;
    }

    public void setTimingList(ArrayList<OrderDataBean> list) {
        // Stored by reference: later changes the caller makes to the list show up in the dialogs.
        timingList = list;
    }

    public void setSpeedList(ArrayList<OrderDataBean> list) {
        speedList = list;
    }

    public void setOrderList(ArrayList<OrderDataBean> list) {
        orderList = list;
    }

    /**
     * Does nothing if a player already exists, so the four callbacks are wired only once per
     * player.
     */
    public void initPlayer() {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                isStarted = true;
                isStopped = false;
                isCompleted = false;
                duration = mp.getDuration();
                // applySpeed pauses again if the player was not playing before, so the start call
                // below is what begins playback.
                applySpeed();
                // A seek requested before the player was prepared is applied here once, then
                // cleared.
                if (hasSeekWhilePaused) {
                    mp.seekTo(pausedSeekPosition);
                    hasSeekWhilePaused = false;
                }
                mp.start();
                playState = PlayState.Playing;
                isSwitching = false;
                for (AudioPlayerListener listener : listeners()) {
                    listener.loadingEnd();
                    listener.firstFrameStart((int) duration);
                    listener.start();
                }
                refreshState();
                handler.post(progressTask);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                // Converts percent into milliseconds, multiplying before dividing; for example
                // 200000 ms at 25 percent gives 50000.
                bufferPosition = duration * percent / 100;
                for (AudioPlayerListener listener : listeners()) {
                    listener.bufferListener(bufferPosition);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isCompleted = true;
                playState = PlayState.NotPlaying;
                for (AudioPlayerListener listener : listeners()) {
                    listener.onCompletion();
                }
                updateNotification();
                // Order 1 reloads the same item. Otherwise the next item plays unless this is the
                // last item under order 0. For example, with 3 items at index 2 and order 0, 2 < 2
                // is false and playback stays stopped, while order 2 wraps playNext to index 0.
                if (playOrder == 1) {
                    startPlay(true);
                } else if (currentIndex < playList.size() - 1 || playOrder == 2) {
                    playNext();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                prepared = false;
                playState = PlayState.NotPlaying;
                for (AudioPlayerListener listener : listeners()) {
                    listener.loadingEnd();
                    listener.stop();
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call
                // onCompletion.
                return true;
            }
        });
    }

    /**
     * Only records the position and URL; MediaPlayer is not touched until startPlay.
     */
    public void setDataSource(int index, String url) {
        currentIndex = index;
        currentUrl = url;
        prepared = false; // 新设的音频由 startPlay 重新加载
    }

    /** 播放当前位置的音频；reload 为 true 时从头重新加载，否则已加载的同一音频在播放和暂停间切换 */
    public void startPlay(boolean reload) {
        AudioColumnsBean.ColumnBean.ListBean audio = getCurrentAudio();
        // An empty position or a recalled item returns without notifying anyone.
        if (audio == null || audio.isRecall()) {
            return;
        }
        initPlayer();
        isActive = true;
        isRecalled = false;
        isTimingClosed = false;
        // If the same URL is already prepared and no reload was asked for, this toggles pause and
        // play instead of loading again.
        if (!reload && prepared && audio.getAudioUrl() != null && audio.getAudioUrl().equals(currentUrl)) {
            togglePlay(true);
            return;
        }
        currentFileId = audio.getFileID();
        currentUrl = audio.getAudioUrl();
        playlistId = currentColumnId + "";
        // When the item has no URL, isUnavailable is set and listeners get noMediaSource. The
        // player is not reset here.
        if (StringUtils.isEmpty(currentUrl)) {
            isUnavailable = true;
            for (AudioPlayerListener listener : listeners()) {
                listener.noMediaSource();
            }
            return;
        }
        isUnavailable = false;
        prepared = false;
        // The old progress loop is cancelled before reset, so it does not poll a player that is
        // being reloaded.
        handler.removeCallbacks(progressTask);
        try {
            // reset returns the player to idle, which setDataSource needs. prepareAsync then ends
            // in onPrepared or onError.
            player.reset();
            player.setDataSource(currentUrl);
            for (AudioPlayerListener listener : listeners()) {
                listener.loadingStart();
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            for (AudioPlayerListener listener : listeners()) {
                listener.noMediaSource();
            }
        }
        // Posts the notification with whatever playState holds now. onPrepared refreshes the
        // listeners and the prev/next state but does not post again.
        updateNotification();
    }

    /** 重新播放当前音频 */
    public void restart(boolean reload) {
        // Clears any stored seek first so the item starts from 0.
        resetSeek();
        startPlay(reload);
    }

    /** 1 从头播放当前位置的音频，2 暂停/继续当前音频 */
    public void setPlayStatus(int status) {
        // Status 2 toggles only when something is prepared. Any other status, or 2 before prepare,
        // reloads the current item, moving an index of -1 to 0 first.
        if (status == 2 && prepared) {
            togglePlay(false);
        } else {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            startPlay(true);
        }
    }

    /** 从当前位置的下一首开始播放列表 */
    public void playAll(boolean reload) {
        // Wraps to 0 past the end; for example, 5 items at index 4 goes to 0. Unlike playNext, no
        // onSwitch or playNext event is sent.
        if (currentIndex + 1 < playList.size()) {
            currentIndex++;
        } else {
            currentIndex = 0;
        }
        startPlay(reload);
    }

    public void togglePlay(boolean fromUser) {
        // Covers three cases: playing pauses, prepared but paused resumes, and nothing prepared
        // loads the current item from the start.
        if (playState == PlayState.Playing) {
            isPausedByUser = true;
            setPlayingState(false);
        } else if (prepared) {
            isPausedByUser = false;
            setPlayingState(true);
        } else {
            startPlay(true);
        }
    }

    /**
     * playState and the listeners follow the requested state even before prepare. The real start
     * or pause happens only on a prepared player, checked against isPlaying so it is not called
     * twice.
     */
    public void setPlayingState(boolean playing) {
        if (player == null) {
            return;
        }
        if (playing) {
            if (prepared && !player.isPlaying()) {
                player.start();
            }
            playState = PlayState.Playing;
            handler.post(progressTask);
        } else {
            if (prepared && player.isPlaying()) {
                player.pause();
            }
            playState = PlayState.NotPlaying;
            handler.removeCallbacks(progressTask);
        }
        for (AudioPlayerListener listener : listeners()) {
            if (playing) {
                listener.start();
            } else {
                listener.pause();
            }
        }
        updateNotification();
        updateFloatWindow();
    }

    /** 停止播放；hideFloat 同时收起悬浮窗 */
    public void stopPlay(boolean hideFloat) {
        handler.removeCallbacks(progressTask);
        // stop is valid only on a prepared player. Clearing prepared makes the next startPlay
        // reset and reload instead of resuming.
        if (player != null && prepared) {
            player.stop();
        }
        prepared = false;
        isStopped = true;
        isStarted = false;
        playState = PlayState.NotPlaying;
        for (AudioPlayerListener listener : listeners()) {
            listener.stop();
        }
        updateNotification();
        if (hideFloat) {
            FloatingView.get().p();
        }
    }

    public void resetSeek() {
        // Dropping the stored seek makes the next prepare start at 0.
        currentPosition = 0;
        pausedSeekPosition = 0;
        hasSeekWhilePaused = false;
        isSeekByUser = false;
    }

    /**
     * Wraps from the last item to 0 whatever playOrder is; for example, 3 items at index 2 goes to
     * 0. onSwitch fires before the index changes, and listeners hear playNext after loading has
     * begun.
     */
    public void playNext() {
        if (playList.isEmpty()) {
            return;
        }
        if (switchListener != null) {
            switchListener.onSwitch();
        }
        currentIndex = currentIndex + 1 < playList.size() ? currentIndex + 1 : 0;
        startPlay(true);
        for (AudioPlayerListener listener : listeners()) {
            listener.playNext();
        }
    }

    public void playPrevious() {
        if (playList.isEmpty()) {
            return;
        }
        if (switchListener != null) {
            switchListener.onSwitch();
        }
        // From index 0, or -1, jumps to the last item.
        currentIndex = currentIndex > 0 ? currentIndex - 1 : playList.size() - 1;
        startPlay(true);
        for (AudioPlayerListener listener : listeners()) {
            listener.playLast();
        }
    }

    /** 把上一首/下一首是否可用告诉各页面 */
    public void refreshState() {
        // Next is allowed when looping (order 2 with two or more items) or when not on the last
        // item. Previous is allowed when looping or when the index is above 0. For example, with 3
        // items at index 0 under order 0, next is true and previous is false.
        boolean loop = playOrder == 2 && playList.size() > 1;
        for (AudioPlayerListener listener : listeners()) {
            listener.CanPlayNext(loop || currentIndex < playList.size() - 1);
            listener.CanPlayLast(loop || currentIndex > 0);
        }
    }

    public void updateList() {
        if (playListAdapter != null) {
            playListAdapter.notifyDataSetChanged();
        }
    }

    private void applySpeed() {
        // PlaybackParams needs API 23, and speedIndex must fall inside speedList. The row's value
        // is parsed as a float speed.
        if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || speedIndex < 0 || speedIndex >= speedList.size()) {
            return;
        }
        try {
            // setPlaybackParams can start a paused player, so the earlier state is restored by
            // pausing again. Parse and state exceptions are caught and printed.
            boolean playing = player.isPlaying();
            player.setPlaybackParams(new PlaybackParams().setSpeed(Float.parseFloat(speedList.get(speedIndex).value)));
            if (!playing) {
                player.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startTiming(long millis) {
        // SleepTimer.reset runs before the check, so a value of 0 or less ends with no new timer
        // started.
        SleepTimer.reset();
        if (millis <= 0) {
            return;
        }
        timingMinutes = (int) (millis / 60000);
        // When the timer fires, playback is paused rather than stopped, and listeners get
        // onTimingClosed.
        SleepTimer.start(millis, new Runnable() {
            @Override
            public void run() {
                isTimingClosed = true;
                timingMinutes = 0;
                setPlayingState(false);
                for (AudioPlayerListener listener : listeners()) {
                    listener.onTimingClosed();
                }
            }
        });
    }

    /** 选项弹窗：type 1 播放顺序，2 倍速，3 定时关闭 */
    public void showOptionDialog(final Activity activity, final TextView label, final AudioPlayerListener listener,
                                 String title, final int type, int themeColor) {
        // Any type other than 1 or 2 is handled as the timing list, both here and in the click
        // handler.
        final ArrayList<OrderDataBean> list = type == 1 ? orderList : type == 2 ? speedList : timingList;
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).name;
        }
        // The stored index for that type is shown as the checked row.
        int checked = type == 1 ? playOrder : type == 2 ? speedIndex : timingIndex;
        new AlertDialog.Builder(activity).setTitle(title).setSingleChoiceItems(names, checked, (dialog, which) -> {
            if (type == 1) {
                playOrder = which;
                // Only the play order is saved to preferences; speed and timing choices live only
                // in these static fields.
                PreferenceUtils.putInt(activity, "audioPlayOrderCacheKey", which);
                refreshState();
            } else if (type == 2) {
                speedIndex = which;
                applySpeed();
            } else {
                timingIndex = which;
                // The row's value is read as milliseconds and must be a whole number for
                // parseLong.
                startTiming(Long.parseLong(list.get(which).value));
            }
            if (label != null) {
                label.setText(list.get(which).name);
            }
            dialog.dismiss();
        }).show();
    }

    /** 播放列表弹窗，点一条即播放 */
    public void showPlayList(Activity activity, int themeColor) {
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Built in play mode, so the adapter highlights AudioPlayerManager.currentIndex. It shares
        // playList directly.
        AudioListAdapter adapter = new AudioListAdapter(playList, activity, true, themeColor, 0, null, 0, 0);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setView(recyclerView).create();
        adapter.setOnItemClickListener(new AudioListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, AudioColumnsBean.ColumnBean.ListBean item) {
                // A tap plays from the start: onSwitch fires, the index moves, the stored seek is
                // cleared, the item reloads, and the dialog closes.
                if (switchListener != null) {
                    switchListener.onSwitch();
                }
                currentIndex = position;
                resetSeek();
                startPlay(true);
                dialog.dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
        // Lets updateList refresh this dialog's rows.
        playListAdapter = adapter;
        dialog.show();
    }

    /** 播放页的封面、标题、作者、编辑、记者 */
    public void updateCoverViews(boolean changed, ImageView bgImg, ImageView centerImg, TextView titleTv, TextView authorTv,
                                 TextView editorTv, TextView reporterTv, int imageRatioType) {
        // Text fields update on every call. Images load only when changed is true and the static
        // isRecalled flag is false.
        AudioColumnsBean.ColumnBean.ListBean audio = getCurrentAudio();
        if (audio == null) {
            return;
        }
        titleTv.setText(audio.getTitle());
        setLabel(authorTv, "作者：", audio.getAuthor());
        setLabel(editorTv, "编辑：", audio.getEditor());
        setLabel(reporterTv, "记者：", audio.getReporter());
        if (changed && centerImg.getContext() != null && !isRecalled) {
            // The poster is used when present, otherwise pic1. The background loads the same URL
            // with imageSuffix appended.
            String cover = !StringUtils.isEmpty(audio.getAudioPoster()) ? audio.getAudioPoster() : audio.getPic1();
            // imageRatioType 1 uses holder_43; any other value uses holder_big_169.
            int holder = imageRatioType == 1 ? R.drawable.holder_43 : R.drawable.holder_big_169;
            Glide.with(centerImg.getContext()).load(cover).placeholder(holder).into(centerImg);
            Glide.with(bgImg.getContext()).load(cover + imageSuffix).into(bgImg);
        }
    }

    private void setLabel(TextView textView, String label, String value) {
        // A null view is skipped, and an empty value hides the view.
        if (textView == null) {
            return;
        }
        textView.setVisibility(StringUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        textView.setText(label + value);
    }

    public void updateNotification() {
        // Posts only after startPlay has set isActive and while a current item exists, so nothing
        // is posted after release.
        if (isActive && getCurrentAudio() != null) {
            AudioNotificationHelper.getInstance().showNotification(playState == PlayState.Playing);
        }
    }

    /** 悬浮窗：播放中显示在宿主页面上，点击进入播放页 */
    public void updateFloatWindow() {
        if (hostActivity == null || hostActivity.isFinishing() || !isActive) {
            return;
        }
        if (!FloatingView.get().q()) {
            FloatingView.get().e(hostActivity);
        }
        if (FloatingView.get().m() == null) {
            return;
        }
        // The floating button is created once and reused, so later calls only change its icon and
        // tint.
        ImageView button;
        if (FloatingView.get().m().getChildCount() == 0) {
            button = new ImageView(hostActivity);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(new Intent(v.getContext(), AudioDialogActivity.class));
                }
            });
            FloatingView.get().m().addView(button);
        } else {
            button = (ImageView) FloatingView.get().m().getChildAt(0);
        }
        button.setImageResource(playState == PlayState.Playing ? R.drawable.audio_pause_icon : R.drawable.audio_play_icon);
        if (themeColor != 0 && !isGray) {
            button.setColorFilter(themeColor);
        }
    }

    /** 释放播放器；cancelNotification 同时取消通知，clearList 清空播放列表 */
    public void release(boolean cancelNotification, boolean clearList) {
        // Stops the progress loop before the player is released so it never polls a freed player.
        handler.removeCallbacks(progressTask);
        SleepTimer.reset();
        if (player != null) {
            player.release();
            // Setting the field to null makes getPlayer and initPlayer build a new player next
            // time.
            player = null;
        }
        prepared = false;
        isActive = false;
        isStarted = false;
        isStopped = true;
        playState = PlayState.NotPlaying;
        for (AudioPlayerListener listener : listeners()) {
            listener.destory();
        }
        if (cancelNotification) {
            AudioNotificationHelper.getInstance().cancelNotification(notificationId);
        }
        if (clearList) {
            // clearList also resets the index to 0 and the file id to -1.
            playList.clear();
            currentIndex = 0;
            currentFileId = -1;
        }
        FloatingView.get().p();
    }
}
