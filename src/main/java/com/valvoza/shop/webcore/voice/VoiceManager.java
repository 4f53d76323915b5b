/*
 * Records microphone audio into timestamped m4a files and plays audio files back, reporting to one
 * RecordListener and one PlaybackListener. A single ticker Runnable on the main-thread handler
 * fires once a second while recording or playing. It sends progress and volume, and it ends a
 * recording once the recorded length reaches MAX_DURATION, with pauses not counted. Recorded time
 * is kept as recordedBefore plus the time since segmentStart; it is updated on pause and reset
 * when the recorder is released. The instance is a process-wide singleton built from the
 * application context, and building it sets the static cachePath.
 */
package com.valvoza.shop.webcore.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * 录音与播放（一次只做一件）：录音存到 cachePath + "voice" 目录，满一分钟自动停止
 */
public class VoiceManager {

    public interface RecordListener {
        /**
         * @param isMaxDuration 是否因满最长时长而自动停止
         */
        void onComplete(boolean isMaxDuration, long effectiveDuration, String duration, String filePath);

        void onRecording(boolean isRecording);

        void onPause();

        void onProgress(long effectiveDuration, String duration);

        void onVolumeChanged(int volume);

        /**
         * Every error this class reports uses the code -1.
         */
        void onError(int errorCode, String errorMessage);
    }

    public interface PlaybackListener {
        void onComplete(String filePath);

        void onStart(long duration, String filePath);

        void onPause();

        void onProgress(long currentPosition, String currentTime);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * 缓存目录（以 "/" 结尾），getInstance 时设置
     */
    public static String cachePath;
    /**
     * 60,000 ms. The ticker checks this once a second, so a recording can overshoot the limit by
     * up to about one tick.
     */
    private static final long MAX_DURATION = 60 * 1000;
    private static VoiceManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RecordListener recordListener;
    private PlaybackListener playbackListener;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private boolean recording;
    private String lastRecordPath;
    /** 已录时长（不含暂停）与本段开始的时刻 */
    private long recordedBefore;
    private long segmentStart;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                long duration = recordedDuration();
                // Reaching the limit stops the recording with isMaxDuration true and returns
                // without rescheduling.
                if (duration >= MAX_DURATION) {
                    stopRecording(true);
                    return;
                }
                if (recordListener != null) {
                    recordListener.onProgress(duration, format(duration));
                    // getMaxAmplitude gives the peak since its previous call, from 0 to 32767,
                    // scaled here to 0 to 100. For example, a peak of 16384 gives 1638400 / 32767
                    // = 50.
                    recordListener.onVolumeChanged(recorder.getMaxAmplitude() * 100 / 32767);
                }
            } else if (player != null && player.isPlaying() && playbackListener != null) {
                playbackListener.onProgress(player.getCurrentPosition(), format(player.getCurrentPosition()));
            }
            // The ticker reschedules only while something is active. After a pause or stop it dies
            // out, and restartTicker must start it again.
            if (recording || isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    private VoiceManager(Context context) {
        // getInstance passes the application context, so the singleton holds no activity.
        cachePath = context.getCacheDir().getPath() + "/";
    }

    public static synchronized VoiceManager getInstance(Context context) {
        if (instance == null) {
            instance = new VoiceManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setRecordListener(RecordListener recordListener) {
        this.recordListener = recordListener;
    }

    public void setPlaybackListener(PlaybackListener playbackListener) {
        this.playbackListener = playbackListener;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    /**
     * 在 dir 下开始一段新录音；暂停中的录音则继续录
     */
    public void startRecording(String dir) {
        // A null recorder means a fresh recording. A non-null recorder is a paused recording to
        // resume, and dir is then ignored.
        try {
            if (recorder == null) {
                new File(dir).mkdirs();
                // The file name is the current time in milliseconds, so each new recording gets
                // its own file and lastRecordPath points at it.
                lastRecordPath = new File(dir, System.currentTimeMillis() + ".m4a").getPath();
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                // The setters run in the order MediaRecorder requires: source, format, encoder,
                // output file, then prepare and start.
                recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                recorder.setOutputFile(lastRecordPath);
                recorder.prepare();
                recorder.start();
                recordedBefore = 0;
            } else {
                recorder.resume();
            }
            // Each start or resume opens a new segment, because time from earlier segments is
            // already held in recordedBefore.
            segmentStart = SystemClock.elapsedRealtime();
            recording = true;
            restartTicker();
            if (recordListener != null) {
                recordListener.onRecording(true);
            }
        } catch (IOException | RuntimeException e) {
            // A failure at any step releases the recorder, so the next call starts a fresh
            // recording.
            releaseRecorder();
            if (recordListener != null) {
                recordListener.onError(-1, "录音失败：" + e.getMessage());
            }
        }
    }

    /**
     * Valid only while a recorder exists. For example, after 10 s of recording, recordedBefore
     * becomes 10000; resuming and recording 5 s more makes recordedDuration 15000.
     */
    public void pauseRecording() {
        recorder.pause();
        recordedBefore = recordedDuration();
        recording = false;
        if (recordListener != null) {
            recordListener.onPause();
        }
    }

    public void stopRecording(boolean isMaxDuration) {
        // A paused recording has its length in recordedBefore, while an active one is measured
        // live. This must be read before releaseRecorder resets recordedBefore.
        long duration = recording ? recordedDuration() : recordedBefore;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败，文件仍保留
        }
        releaseRecorder();
        if (recordListener != null) {
            recordListener.onRecording(false);
            recordListener.onComplete(isMaxDuration, duration, format(duration), lastRecordPath);
        }
    }

    public void play(final String path) {
        // Any current player is released first, so only one file plays at a time.
        stopPlayback();
        try {
            player = new MediaPlayer();
            player.setDataSource(path);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Completion releases the player, so isPlaying turns false and the ticker
                    // stops at its next run.
                    stopPlayback();
                    if (playbackListener != null) {
                        playbackListener.onComplete(path);
                    }
                }
            });
            player.prepare();
            player.start();
            restartTicker();
            if (playbackListener != null) {
                // getDuration reports the length in milliseconds.
                playbackListener.onStart(player.getDuration(), path);
            }
        } catch (IOException | RuntimeException e) {
            stopPlayback();
            if (playbackListener != null) {
                playbackListener.onError(-1, "播放失败：" + e.getMessage());
            }
        }
    }

    /**
     * Requires a player. Once it is paused, isPlaying is false, so the ticker stops rescheduling
     * at its next run.
     */
    public void pausePlayback() {
        player.pause();
        if (playbackListener != null) {
            playbackListener.onPause();
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * 停止播放并删除录音目录下的所有录音
     */
    public void clearAll() {
        stopPlayback();
        // Only the files directly inside cachePath + "voice" are deleted, and recordings started
        // with a different dir are left in place.
        File[] files = new File(cachePath + "voice").listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        lastRecordPath = null;
    }

    private long recordedDuration() {
        // elapsedRealtime keeps counting through deep sleep and is not changed by wall-clock
        // adjustments.
        return recordedBefore + SystemClock.elapsedRealtime() - segmentStart;
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recording = false;
        recordedBefore = 0;
    }

    private void restartTicker() {
        // Removing the pending run first keeps a single ticker chain, even when play and record
        // start one after the other.
        handler.removeCallbacks(ticker);
        handler.postDelayed(ticker, 1000);
    }

    /**
     * Converts milliseconds to mm:ss and drops partial seconds; for example, 75500 gives 75 s,
     * shown as "01:15". Minutes are not wrapped at 60.
     */
    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
