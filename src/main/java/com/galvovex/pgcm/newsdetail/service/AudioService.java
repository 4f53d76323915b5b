/*
 * Plays one article audio at a time through a MediaPlayer and reports length, progress and play
 * state to every registered AudioCallback. A page binds, gets the service from AudioBinder,
 * registers a callback, sets the current audio (setAudioInfo or setCurrentAudio), then calls play
 * or startPlay. Preparation is asynchronous: prepareAsync leads to onPrepared, which starts
 * playback and a once-a-second progress loop on the main looper. onCompletion moves on to the next
 * play-list item. Each prepare also writes the length into the static currentDuration.
 */
package com.galvovex.pgcm.newsdetail.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.newsdetail.bean.NewsDetailResponse;
import com.galvovex.pgcm.newsdetail.model.AudioPlayInfo;
import com.galvovex.pgcm.newsdetail.view.AudioCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 文章音频播放服务：用 MediaPlayer 播放文章附带的音频，把进度和播放状态报告给绑定的页面（AudioCallback）。
 * A play list, when given, continues with the next item once one ends.
 */
public class AudioService extends Service {

    private static final String TAG = "AudioService";

    /** Article whose audio plays, when the page that started it handed it over. */
    public static NewsDetailResponse currentAudioBean;
    /** Length of the current audio in seconds, as text. */
    public static String currentDuration = "0";

    private final AudioBinder binder = new AudioBinder();
    /**
     * A callback is held at most once. Each notify loop walks a copy, so a callback may add or
     * remove callbacks while it is being told.
     */
    private final ArrayList<AudioCallback> audioCallbacks = new ArrayList<>();
    /**
     * Audio items to follow the current one, in order; nextInList finds the current one by file
     * id.
     */
    private final ArrayList<AudioPlayInfo> playList = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private AudioPlayInfo audioInfo;
    /**
     * True only between onPrepared and the next stopPlayer; it guards the calls that need a
     * prepared player, such as getDuration and resuming.
     */
    private boolean prepared;

    /**
     * Reports progress, then reposts itself every 1000 ms while playing. Once paused or stopped it
     * stops reposting; togglePlay and onPrepared post it again.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            refreshProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public class AudioBinder extends Binder {
        public AudioService getService() {
            return AudioService.this;
        }
    }

    /**
     * Starts the service so playback can go on without a bound page; the caller builds the intent.
     */
    public static void start(Context context, Intent intent) {
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releases the player and clears the callbacks, the play list and the current audio before
        // the service goes.
        release();
        super.onDestroy();
    }

    public void addAudioCallback(AudioCallback callback) {
        if (callback != null && !audioCallbacks.contains(callback)) {
            audioCallbacks.add(callback);
        }
    }

    public void removeAudioCallback(AudioCallback callback) {
        audioCallbacks.remove(callback);
    }

    public AudioPlayInfo getAudioInfo() {
        return audioInfo;
    }

    public void setAudioInfo(AudioPlayInfo info) {
        audioInfo = info;
    }

    /** Makes the list entry (keys fileID, 音频标题, 音频文件, pic1) the current audio. */
    public void setCurrentAudio(HashMap<String, String> item) {
        // Replaces only the current audio; the play list stays as it is.
        audioInfo = toPlayInfo(item);
    }

    public void setPlayList(ArrayList<AudioPlayInfo> list) {
        // Copies the given items into the queue, so adding to or removing from the caller's list
        // later leaves the queue unchanged; null empties it.
        playList.clear();
        if (list != null) {
            playList.addAll(list);
        }
    }

    /**
     * Plays the current audio; with listMode the articles of list that carry an audio file follow
     * it.
     */
    public void play(String fileId, boolean listMode, ArrayList<HashMap<String, String>> list) {
        // The queue is rebuilt on every call, so without listMode any earlier play list is
        // dropped. Items without an audio file are skipped and never come up as next.
        playList.clear();
        if (listMode && list != null) {
            for (HashMap<String, String> item : list) {
                String url = item.get("音频文件");
                if (url != null && url.length() > 0) {
                    playList.add(toPlayInfo(item));
                }
            }
        }
        // Plays audioInfo, not an item of the list, so the current audio must be set beforehand;
        // fileId is only logged.
        startPlay(fileId);
    }

    /** Starts the current audio (setAudioInfo) from the beginning. */
    public void startPlay(String fileId) {
        // With no current audio or an empty URL it returns before touching the player, so anything
        // already playing keeps playing.
        if (audioInfo == null || audioInfo.getAudioUrl() == null || audioInfo.getAudioUrl().length() == 0) {
            return;
        }
        Logger2.debug(TAG, "startPlay " + fileId + " " + audioInfo.getAudioUrl());
        // Any earlier player is stopped and released first, so only one player exists at a time.
        stopPlayer();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                // getDuration is in milliseconds, so 185400 ms is stored as "185"; integer
                // division drops the remainder.
                currentDuration = String.valueOf(mp.getDuration() / 1000);
                // Each page gets the length in milliseconds, plus the title and URL, before
                // playback starts.
                for (AudioCallback callback : new ArrayList<>(audioCallbacks)) {
                    callback.setAudioProgressBarMax(mp.getDuration());
                    callback.showAudio(audioInfo.getTitle(), audioInfo.getAudioUrl());
                }
                mp.start();
                notifyPlaying(true);
                handler.post(progressTask);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyPlaying(false);
                // Moves on to the next queued item. After the last item, or when the current audio
                // is not in the queue, playback simply ends and the player is kept.
                AudioPlayInfo next = nextInList();
                if (next != null) {
                    audioInfo = next;
                    startPlay(next.getFileId());
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger2.e(TAG, "play error " + what + "," + extra);
                // An error stops and releases the player and makes the pages hide their bar.
                // Returning true marks the error handled, so the completion listener is not called
                // as well.
                stopPlay(true);
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(audioInfo.getAudioUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.e(TAG, "setDataSource " + e.getMessage());
            stopPlay(true);
        }
    }

    /** Pauses a playing audio, resumes a paused one, or starts the current one. */
    public void togglePlay() {
        // With no player (never started, or stopped), the current audio starts from the beginning.
        if (mediaPlayer == null) {
            if (audioInfo != null) {
                startPlay(audioInfo.getFileId());
            }
        } else if (mediaPlayer.isPlaying()) {
            pause();
        } else if (prepared) {
            mediaPlayer.start();
            notifyPlaying(true);
            handler.post(progressTask);
        }
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            notifyPlaying(false);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /** Stops playback; with hide the pages also remove their player bar. */
    public void stopPlay(boolean hide) {
        stopPlayer();
        notifyPlaying(false);
        if (hide) {
            for (AudioCallback callback : new ArrayList<>(audioCallbacks)) {
                callback.stopandKillAudio();
            }
        }
    }

    /**
     * Unlike stopPlay, the pages are not told; the callback list is emptied instead, so they hear
     * nothing more.
     */
    public void release() {
        stopPlayer();
        audioCallbacks.clear();
        playList.clear();
        audioInfo = null;
    }

    /** Reports the current position (and the length) to the pages again. */
    public void refreshProgress() {
        // Before preparation, or after a stop, nothing is reported.
        if (mediaPlayer == null || !prepared) {
            return;
        }
        for (AudioCallback callback : new ArrayList<>(audioCallbacks)) {
            callback.setAudioProgressBarMax(mediaPlayer.getDuration());
            callback.setAudioProgressBar(mediaPlayer.getCurrentPosition());
            callback.setPlayerPause(mediaPlayer.isPlaying());
        }
    }

    private void notifyPlaying(boolean playing) {
        for (AudioCallback callback : new ArrayList<>(audioCallbacks)) {
            callback.setPlayerPause(playing);
        }
    }

    private void stopPlayer() {
        // The pending progress tick is removed first, so no tick runs on a released player.
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never prepared
            }
            // The player is released in every case, and the field is cleared so later calls see no
            // player.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private AudioPlayInfo nextInList() {
        if (audioInfo == null) {
            return null;
        }
        // The loop stops one short of the end, since the last item has no next. For a queue [A, B,
        // C], A playing gives B and C playing gives null; if a file id repeats, the first match
        // wins.
        for (int i = 0; i < playList.size() - 1; i++) {
            if (String.valueOf(playList.get(i).getFileId()).equals(audioInfo.getFileId())) {
                return playList.get(i + 1);
            }
        }
        return null;
    }

    private static AudioPlayInfo toPlayInfo(HashMap<String, String> item) {
        // Reads the list entry's four keys; a missing key gives a null field.
        return new AudioPlayInfo(item.get("fileID"), item.get("音频标题"), item.get("音频文件"), item.get("pic1"));
    }
}
