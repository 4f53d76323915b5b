/*
 * Stand-in for the Aliyun player SDK's AliPlayer (com.aliyun.player), which no registry serves.
 * It plays nothing: no media is opened, no frame is drawn (so snapshot answers nothing), the duration,
 * position and video size are 0. But it walks through the player's states as a real one does and reports
 * each change to its listeners on the main thread: prepare (with a source set) makes it prepared and
 * calls onPrepared, then starts it if auto-play is on; start starts (started; the first start after a
 * prepare calls onRenderingStart, as a real player does when it shows the first frame), pause pauses
 * (paused), stop stops (stopped).
 */
package com.aliyun.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.aliyun.player.nativeclass.MediaInfo;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.UrlSource;

public class AliPlayer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlayerConfig config = new PlayerConfig();
    private UrlSource source;
    private MediaInfo mediaInfo;
    private int state = IPlayer.idle;
    private boolean rendered;
    private boolean autoPlay;
    private boolean loop;
    private float volume = 1f;
    private IPlayer.ScaleMode scaleMode = IPlayer.ScaleMode.SCALE_ASPECT_FIT;
    private Surface surface;

    private IPlayer.OnPreparedListener onPreparedListener;
    private IPlayer.OnCompletionListener onCompletionListener;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    private IPlayer.OnErrorListener onErrorListener;
    private IPlayer.OnInfoListener onInfoListener;
    private IPlayer.OnLoadingStatusListener onLoadingStatusListener;
    private IPlayer.OnStateChangedListener onStateChangedListener;
    private IPlayer.OnSnapShotListener onSnapShotListener;

    AliPlayer() {
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener l) {
        onRenderingStartListener = l;
    }

    public void setOnErrorListener(IPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(IPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnLoadingStatusListener(IPlayer.OnLoadingStatusListener l) {
        onLoadingStatusListener = l;
    }

    public void setOnStateChangedListener(IPlayer.OnStateChangedListener l) {
        onStateChangedListener = l;
    }

    public void setOnSnapShotListener(IPlayer.OnSnapShotListener l) {
        onSnapShotListener = l;
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public void setConfig(PlayerConfig config) {
        this.config = config;
    }

    public void setDataSource(UrlSource source) {
        this.source = source;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setScaleMode(IPlayer.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public void enableHardwareDecoder(boolean enable) {
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void redraw() {
    }

    public void snapshot() {
    }

    public void prepare() {
        if (source != null) {
            prepared();
        }
    }

    /** The source is ready: prepared, onPrepared, and with auto-play started. */
    void prepared() {
        mediaInfo = new MediaInfo();
        rendered = false;
        changeState(IPlayer.prepared);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        if (autoPlay) {
            start();
        }
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void start() {
        if (state == IPlayer.prepared || state == IPlayer.paused) {
            changeState(IPlayer.started);
            if (!rendered) {
                rendered = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onRenderingStartListener != null) {
                            onRenderingStartListener.onRenderingStart();
                        }
                    }
                });
            }
        }
    }

    public void pause() {
        if (state == IPlayer.started) {
            changeState(IPlayer.paused);
        }
    }

    public void stop() {
        if (state != IPlayer.idle && state != IPlayer.stopped) {
            changeState(IPlayer.stopped);
        }
    }

    public void seekTo(long position) {
    }

    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void release() {
        state = IPlayer.idle;
        source = null;
        mediaInfo = null;
        mainHandler.removeCallbacksAndMessages(null);
        onPreparedListener = null;
        onCompletionListener = null;
        onRenderingStartListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onLoadingStatusListener = null;
        onStateChangedListener = null;
        onSnapShotListener = null;
    }

    private void changeState(final int newState) {
        state = newState;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onStateChangedListener != null) {
                    onStateChangedListener.onStateChanged(newState);
                }
            }
        });
    }
}
