package com.galvovex.pgcm.player;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.MediaInfo;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.cast.listener.CastListenerManager;
import com.galvovex.pgcm.cast.listener.CastPlayerListener;
import com.galvovex.pgcm.tvcast.bean.CastPlayerDataBean;
import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.tvplayer.listener.TvPlayerListener;
import com.galvovex.pgcm.tvplayer.listener.TvPlayerListenerManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.RoundImageView;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * The one live player of the TV / radio channels (an AliyunVodPlayerView): the channels
 * (articleList, playingIndex) or a programme list (the player data list, playPosition), the
 * floating window that keeps a radio channel playing after its page is left, the notification of
 * the radio dialog, and the player's events, sent to every TvPlayerListener (TvPlayerListenerManager)
 * and CastPlayerListener (CastListenerManager).
 */
public class CastPlayerManager {

    /** Flags of the radio dialog's seek bar (the dialog sets and reads them). */
    public static boolean fromUser;
    public static boolean needRestart;
    public static boolean pendingSeek;
    public static long pendingSeekPosition;
    public static boolean resetProgress;
    /** The activity that hosts the floating window (the home). */
    public static Activity hostActivity;

    private static CastPlayerManager instance;
    private static boolean manualPaused;
    private static PrepareCallback prepareCallback;

    public static final String CHANNEL_ID = "cast_player";
    public static final int NOTIFICATION_ID = 0x7101;

    /** Told when the player has prepared its source. */
    public interface PrepareCallback {
        void onPrepared();
    }

    /** The radio dialog's handle on the player. */
    public class CastPlayer {
        /** The radio dialog was closed. */
        public boolean castPageClosed;
        private Context context;

        public void setContext(Context context) {
            this.context = context;
            if (playerView != null && context instanceof Activity) {
                playerView.setContext((Activity) context);
            }
        }

        public Context getContext() {
            return context;
        }

        public void seekTo(long position) {
            currentPosition = position;
            if (playerView != null) {
                playerView.seekTo((int) position);
            }
        }

        public MediaInfo getMediaInfo() {
            return playerView == null ? null : playerView.getCurrentMediaInfo();
        }
    }

    // ------------------------------------------------------------------ state

    /** The source the player was playing (set by the page that hands the player over). */
    public String playSource = "";
    /** A programme (not the channel's live stream) is playing. */
    public boolean isProgrammePlaying;
    /** Index of the playing item of the player data list. */
    public int playPosition;
    /** The channels. */
    public ArrayList<ColumnClassifyResponse.ColumnsBean> articleList = new ArrayList<>();
    /** Index of the playing channel (-1: none). */
    public int playingIndex = -1;
    public boolean prepared;
    public long currentPosition;
    public long duration;
    public long bufferedPosition;

    private AliyunVodPlayerView playerView;
    private final CastPlayer player = new CastPlayer();
    private ArrayList<CastPlayerDataBean> dataList = new ArrayList<>();
    private TvcastProgrammeBean.SvaListBean playingProgramme;
    private int floatState;

    public static synchronized CastPlayerManager getInstance() {
        if (instance == null) {
            instance = new CastPlayerManager();
        }
        return instance;
    }

    public static void setPrepareCallback(PrepareCallback callback) {
        prepareCallback = callback;
    }

    public static boolean isPlaying() {
        return instance != null && instance.playerView != null && instance.playerView.isPlaying();
    }

    public static boolean isManualPaused() {
        return manualPaused;
    }

    public static void setManualPaused(boolean paused) {
        manualPaused = paused;
    }

    /** false stops what plays (another medium, the e-paper's read-aloud, takes over); a play asked for later goes on. */
    public static void setPlayEnabled(boolean enabled) {
        if (!enabled) {
            stopPlay(false);
        }
    }

    /** Pauses the player; hideFloat also takes the floating window away. */
    public static void stopPlay(boolean hideFloat) {
        if (instance != null && instance.playerView != null) {
            instance.playerView.pause();
            instance.updateNotification(false);
        }
        if (hideFloat) {
            FloatingView.get().p();
        }
    }

    /** Stops the player (release: also let it go) and hides the floating window when hideFloat. */
    public static void stopAll(boolean release, boolean hideFloat) {
        if (release) {
            release(hideFloat);
        } else {
            stopPlay(hideFloat);
        }
    }

    /** Stops and lets the player go; the notification (cancelNotification) and floating window go too. */
    public static void release(boolean cancelNotification) {
        if (instance == null) {
            return;
        }
        if (instance.playerView != null) {
            instance.playerView.stop();
            if (instance.playerView.getParent() instanceof ViewGroup) {
                ((ViewGroup) instance.playerView.getParent()).removeView(instance.playerView);
            }
            instance.playerView.onDestroy();
            instance.playerView = null;
        }
        FloatingView.get().p();
        if (cancelNotification) {
            NotificationManager nm = notificationManager();
            if (nm != null) {
                nm.cancel(NOTIFICATION_ID);
            }
        }
        instance.prepared = false;
        instance.currentPosition = 0;
        instance.duration = 0;
    }

    // ------------------------------------------------------------------ the player

    public CastPlayer getPlayer() {
        return player;
    }

    public AliyunVodPlayerView getPlayerView() {
        return playerView;
    }

    /** Takes over a player view (from a page that hands its playing channel over). */
    public void setPlayerView(AliyunVodPlayerView view) {
        if (view == playerView) {
            return;
        }
        playerView = view;
        if (view != null) {
            bind(view);
        }
    }

    /**
     * The player for the channel at position (of columns, or of the channels known when columns is
     * null) playing url; made on the first call, and anew once a page has destroyed it (onDestroy).
     * autoStart plays at once; programme: url is a programme of the channel, not its live stream.
     * listener gets the player's events.
     */
    public AliyunVodPlayerView initPlayer(Context context, Activity activity, TvPlayerListener listener, String url, int position,
                                         ArrayList<ColumnClassifyResponse.ColumnsBean> columns, boolean autoStart, boolean programme) {
        if (columns != null) {
            articleList = columns;
        }
        if (listener != null && !TvPlayerListenerManager.getInstance().contains(listener)) {
            TvPlayerListenerManager.getInstance().addListener(listener);
        }
        if (playerView == null || playerView.released) {
            ReaderApplication app = ReaderApplication.getInstace();
            int color = Color.RED;
            boolean gray = false;
            try {
                if (app instanceof com.galvovex.pgcm.ThemeData) {
                    color = Color.parseColor(((com.galvovex.pgcm.ThemeData) app).themeColor);
                    gray = ((com.galvovex.pgcm.ThemeData) app).themeGray == 1;
                }
            } catch (Exception ignored) {
                // default colours
            }
            playerView = new AliyunVodPlayerView(context, activity, color, gray, "");
            bind(playerView);
        }
        playingIndex = position;
        playPosition = position;
        isProgrammePlaying = programme;
        prepared = false;
        if (autoStart && !StringUtils.isBlank(url)) {
            playerView.startPlay(url, titleOf(position));
        }
        if (playerView.getParent() instanceof ViewGroup) { // the one player moves to the page that asks for it
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        return playerView;
    }

    private void bind(AliyunVodPlayerView view) {
        view.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                prepared = true;
                MediaInfo info = view.getCurrentMediaInfo();
                duration = info != null && info.getDuration() > 0 ? info.getDuration() : view.getDuration();
                if (prepareCallback != null) {
                    prepareCallback.onPrepared();
                }
                for (CastPlayerListener l : CastListenerManager.getInstance().getListeners()) {
                    l.onPrepared();
                }
                for (TvPlayerListener l : listeners()) {
                    l.firstFrameStart((int) duration);
                }
            }
        });
        view.setOnCompletionListener(new IPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                for (TvPlayerListener l : listeners()) {
                    l.onCompletion();
                }
            }
        });
        view.setOnPlayListener(new AliyunVodPlayerView.OnPlayListener() {
            @Override
            public void start() {
                updateNotification(true);
                for (TvPlayerListener l : listeners()) {
                    l.start();
                }
            }

            @Override
            public void pause() {
                updateNotification(false);
                for (TvPlayerListener l : listeners()) {
                    l.pause();
                }
            }
        });
        view.setAliyunLoadingBegin(new AliyunVodPlayerView.OnLoadingListener() {
            @Override
            public void onLoadingBegin() {
                for (TvPlayerListener l : listeners()) {
                    l.loadingStart();
                }
            }

            @Override
            public void onLoadingEnd() {
                for (TvPlayerListener l : listeners()) {
                    l.loadingEnd();
                }
            }
        });
    }

    /** Every listener of the player (TV pages and radio pages), once each. */
    List<TvPlayerListener> listeners() {
        ArrayList<TvPlayerListener> all = new ArrayList<>();
        for (TvPlayerListener l : TvPlayerListenerManager.getInstance().getListeners()) {
            if (!all.contains(l)) {
                all.add(l);
            }
        }
        for (CastPlayerListener l : CastListenerManager.getInstance().getListeners()) {
            if (!all.contains(l)) {
                all.add(l);
            }
        }
        return all;
    }

    public void pause() {
        if (playerView != null) {
            playerView.pause();
        }
    }

    public void resume() {
        if (playerView != null) {
            playerView.start();
        }
    }

    /** Plays (or goes on playing) the current item. */
    public void startPlay() {
        if (playerView == null) {
            return;
        }
        if (prepared) {
            playerView.start();
        } else {
            play(false);
        }
    }

    /** Plays the current item's source (fromStart: from its beginning). */
    public void play(boolean fromStart) {
        String url = currentUrl();
        if (playerView == null || StringUtils.isBlank(url)) {
            return;
        }
        if (fromStart) {
            playerView.stop();
            playerView.playingUrl = "";
        }
        playerView.startPlay(url, currentTitle());
    }

    /** Plays the current item again from the start. */
    public void restart() {
        needRestart = false;
        prepared = false;
        play(true);
    }

    public void playNext() {
        int size = itemCount();
        if (size == 0) {
            return;
        }
        moveTo((currentIndex() + 1) % size);
        for (TvPlayerListener l : listeners()) {
            l.playNext();
        }
    }

    public void playLast() {
        int size = itemCount();
        if (size == 0) {
            return;
        }
        moveTo((currentIndex() - 1 + size) % size);
        for (TvPlayerListener l : listeners()) {
            l.playLast();
        }
    }

    private int itemCount() {
        return !dataList.isEmpty() ? dataList.size() : articleList == null ? 0 : articleList.size();
    }

    private int currentIndex() {
        return !dataList.isEmpty() ? playPosition : playingIndex;
    }

    private void moveTo(int index) {
        if (!dataList.isEmpty()) {
            playPosition = index;
        } else {
            playingIndex = index;
            playPosition = index;
        }
        currentPosition = 0;
        prepared = false;
        play(true);
    }

    private String currentUrl() {
        if (!dataList.isEmpty() && playPosition >= 0 && playPosition < dataList.size()) {
            return dataList.get(playPosition).playUrl;
        }
        ColumnClassifyResponse.ColumnsBean channel = getCurrentArticle();
        return channel == null ? null : channel.liveAddress;
    }

    private String currentTitle() {
        if (!dataList.isEmpty() && playPosition >= 0 && playPosition < dataList.size()) {
            return dataList.get(playPosition).title;
        }
        return titleOf(playingIndex);
    }

    private String titleOf(int index) {
        if (articleList != null && index >= 0 && index < articleList.size()) {
            return articleList.get(index).columnName;
        }
        return "";
    }

    // ------------------------------------------------------------------ lists

    /** The channel playing, or null. */
    public ColumnClassifyResponse.ColumnsBean getCurrentArticle() {
        if (articleList != null && playingIndex >= 0 && playingIndex < articleList.size()) {
            return articleList.get(playingIndex);
        }
        return null;
    }

    public void setPlayerDataList(ArrayList<CastPlayerDataBean> list) {
        dataList = list == null ? new ArrayList<CastPlayerDataBean>() : list;
    }

    /** The programme / audio list (never null). */
    public ArrayList<CastPlayerDataBean> getAudioList() {
        return dataList;
    }

    @SuppressWarnings("unchecked")
    public void setAudioList(List list) {
        dataList = list == null ? new ArrayList<CastPlayerDataBean>() : new ArrayList<CastPlayerDataBean>(list);
    }

    /** A channel's programmes as the player's list (title, address, live = now on air). */
    public ArrayList<CastPlayerDataBean> toPlayerDataList(List<TvcastProgrammeBean.SvaListBean> programmes) {
        ArrayList<CastPlayerDataBean> list = new ArrayList<>();
        if (programmes == null) {
            return list;
        }
        ColumnClassifyResponse.ColumnsBean channel = getCurrentArticle();
        for (TvcastProgrammeBean.SvaListBean p : programmes) {
            CastPlayerDataBean b = new CastPlayerDataBean();
            b.title = p.getTitle();
            b.playUrl = p.getPlayUrl();
            b.isLive = p.getStatus() == 1;
            b.columnId = channel == null ? 0 : channel.columnID;
            list.add(b);
        }
        return list;
    }

    /**
     * Index in programmes of the one playing: the programme chosen (isProgrammePlaying), else the one
     * on air (status 1) when live is true; -1 when none.
     */
    public int getPlayingIndex(boolean live, List<TvcastProgrammeBean.SvaListBean> programmes) {
        if (programmes == null) {
            return -1;
        }
        if (isProgrammePlaying && playingProgramme != null) {
            for (int i = 0; i < programmes.size(); i++) {
                if (programmes.get(i).getId() == playingProgramme.getId()) {
                    return i;
                }
            }
        }
        if (live) {
            for (int i = 0; i < programmes.size(); i++) {
                if (programmes.get(i).getStatus() == 1) {
                    return i;
                }
            }
        }
        return -1;
    }

    /** The programme chosen to play (null: the channel's live stream). */
    public TvcastProgrammeBean.SvaListBean getPlayingProgramme() {
        return playingProgramme;
    }

    public void setPlayingProgramme(TvcastProgrammeBean.SvaListBean programme) {
        playingProgramme = programme;
        isProgrammePlaying = programme != null;
    }

    // ------------------------------------------------------------------ views

    /** Shows the playing channel's title and poster (placeholder: a drawable id or 0). */
    public void showArticleInfo(boolean changed, ImageView background, RoundImageView cover, TextView title, int placeholder) {
        ColumnClassifyResponse.ColumnsBean channel = getCurrentArticle();
        String name = currentTitle();
        if (title != null) {
            title.setText(name == null ? "" : name);
        }
        String poster = channel == null ? null : channel.homePoster;
        try {
            if (cover != null) {
                if (StringUtils.isBlank(poster)) {
                    if (placeholder != 0) {
                        cover.setImageResource(placeholder);
                    }
                } else {
                    Glide.with(cover.getContext()).load(poster).into(cover);
                }
            }
            if (background != null && !StringUtils.isBlank(poster) && changed) {
                Glide.with(background.getContext()).load(poster).into(background);
            }
        } catch (Exception ignored) {
            // the page is closing
        }
    }

    /** The list to pick from (programmes, else channels); a pick plays it. */
    public void showPlayList(Activity activity, int themeColor) {
        final boolean programmes = !dataList.isEmpty();
        int size = itemCount();
        String[] names = new String[size];
        for (int i = 0; i < size; i++) {
            names[i] = programmes ? dataList.get(i).title : articleList.get(i).columnName;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setSingleChoiceItems(names, currentIndex(), (d, which) -> {
                    d.dismiss();
                    moveTo(which);
                    for (TvPlayerListener l : listeners()) {
                        l.fromListClickPlay();
                    }
                })
                .create();
        dialog.show();
    }

    /** The notification of the radio playing (title and state). */
    public void updateNotification(boolean playing) {
        Context context = ReaderApplication.applicationContext;
        NotificationManager nm = notificationManager();
        if (context == null || nm == null || (playerView == null && !playing)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26 && nm.getNotificationChannel(CHANNEL_ID) == null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "广播", NotificationManager.IMPORTANCE_LOW));
        }
        String title = currentTitle();
        nm.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_media_play)
                .setContentTitle(title == null ? "" : title)
                .setContentText(playing ? "正在播放" : "已暂停")
                .setOnlyAlertOnce(true)
                .setOngoing(playing)
                .build());
    }

    private static NotificationManager notificationManager() {
        Context context = ReaderApplication.applicationContext;
        return context == null ? null : (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    // ------------------------------------------------------------------ floating window

    /** Makes the floating window on hostActivity (if there is none yet). */
    public void initFloatingPlayer() {
        if (hostActivity != null && FloatingView.get().m() == null) {
            FloatingView.get().e(hostActivity);
        }
    }

    /** The floating window's state, as the pages number it (4 = radio playing in it). */
    public void setFloatState(int state) {
        floatState = state;
    }

    public int getFloatState() {
        return floatState;
    }

    /** Moves the player into the floating window and plays on. */
    public void startFloatingPlay() {
        initFloatingPlayer();
        FrameLayout window = FloatingView.get().m();
        if (window == null || playerView == null) {
            return;
        }
        if (playerView.getParent() instanceof ViewGroup && playerView.getParent() != window) {
            ((ViewGroup) playerView.getParent()).removeView(playerView);
        }
        if (playerView.getParent() == null) {
            int size = Math.round(window.getContext().getResources().getDisplayMetrics().density * 1);
            window.addView(playerView, new FrameLayout.LayoutParams(size, size));
        }
        if (!manualPaused) {
            playerView.start();
        }
    }

    public void setFloatingVisible(boolean visible) {
        FrameLayout window = FloatingView.get().m();
        if (window != null) {
            window.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }
}
