/*
 * Reads an article aloud one sentence at a time with the iFlytek SpeechSynthesizer and keeps the
 * reading state in public flags that pages read and set. speechSynthesizer is a public field that
 * stays null until assigned; each method that uses it skips the engine call or returns while it is
 * null. The usual order is setTtsParams, preparePlayer with the sentences, then setPlaying(true).
 * startSpeaking speaks sentenceList at currentIndex and the listener's onCompleted moves on to the
 * next sentence until the list ends. pause, resume, stop and release update both the engine and
 * the flags.
 */
package com.galvovex.pgcm.newsdetail.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.newsdetail.bean.TtsSegment;
import com.hjq.toast.ToastUtils;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.imuxuan.floatingview.FloatingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文章朗读（讯飞语音合成）：页面把正文按句交给它（sentenceList），它逐句朗读，并记录朗读状态。
 */
public class TtsManager {

    private static final String TAG = "TtsManager";
    /**
     * One shared instance, so the state flags and sentence list are shared by every page that uses
     * it.
     */
    private static TtsManager instance;

    public SpeechSynthesizer speechSynthesizer;
    public SharedPreferences ttsPreferences;
    public String voiceName;
    /** 朗读开关、合成引擎是否就绪、页面正文是否已取到 */
    public boolean ttsEnabled = true;
    public boolean ttsOpened;
    public boolean ttsReady;
    public boolean ttsInitialized;
    public boolean isInitialized;
    public boolean textReady;
    /** 朗读状态 */
    public boolean isStarted;
    public boolean isPlaying;
    public boolean isSpeaking;
    public boolean isPaused;
    public boolean lastPlayState;
    public String playingNewsId = "";
    public String selectedAudioURL = "";
    public String currentTtsContent = "";
    public int currentIndex;
    public String[] paragraphs;
    public ArrayList<String> contentList = new ArrayList<>();
    public ArrayList<String> sentenceList = new ArrayList<>();
    public ArrayList<TtsSegment> segmentList = new ArrayList<>();

    private Context context;
    private String title;

    /**
     * Only code 0 counts as initialized; any other code clears both init flags and shows a toast
     * with the code.
     */
    public InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger2.debug(TAG, "tts init " + code);
            ttsInitialized = code == 0;
            isInitialized = ttsInitialized;
            if (code != 0) {
                ToastUtils.show("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Passed to every startSpeaking call so the engine's callbacks keep isSpeaking and isPlaying
     * in step with what is actually heard.
     */
    private final SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {
            isSpeaking = true;
            isPlaying = true;
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
            isSpeaking = false;
            isPlaying = false;
        }

        @Override
        public void onSpeakResumed() {
            isSpeaking = true;
            isPlaying = true;
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onCompleted(SpeechError error) {
            isSpeaking = false;
            // 一句读完接着读下一句，全部读完后回到开头
            if (error == null && currentIndex + 1 < sentenceList.size()) {
                // With 3 sentences, finishing index 1 moves to 2 and speaks it; finishing index 2
                // fails 3 < 3 and falls to the reset below. Any error ends reading the same way.
                currentIndex++;
                startSpeaking();
            } else {
                // After the last sentence or an error, reading ends with currentIndex back at 0,
                // so the next setPlaying(true) starts from the first sentence.
                isStarted = false;
                isPlaying = false;
                lastPlayState = false;
                currentIndex = 0;
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public static TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    /** Stops reading aloud; hideFloat also takes the floating player away, keepState keeps lastPlayState. */
    public static void stopSpeaking(boolean hideFloat, boolean keepState) {
        // Acts on the shared instance; stop() always resets the index, and lastPlayState is
        // cleared only when keepState is false.
        TtsManager manager = getInstance();
        manager.stop();
        if (!keepState) {
            manager.lastPlayState = false;
        }
        if (hideFloat) {
            FloatingView.get().p();
        }
    }

    /** Voice from ttsPreferences (else voiceName), speed and volume of the synthesizer. */
    public void setTtsParams() {
        if (speechSynthesizer == null) {
            return;
        }
        // Defaults are voiceName and speed "50"; stored voice_name and speed_preference override
        // them when ttsPreferences is set. The engine is always the cloud one with volume "80",
        // and ttsOpened is set only when a synthesizer exists.
        String voice = voiceName;
        String speed = "50";
        if (ttsPreferences != null) {
            voice = ttsPreferences.getString("voice_name", voiceName);
            speed = ttsPreferences.getString("speed_preference", speed);
        }
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voice);
        speechSynthesizer.setParameter(SpeechConstant.SPEED, speed);
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "80");
        ttsOpened = true;
    }

    /** The article to read: its sentences, from the start. */
    public void preparePlayer(Context context, boolean lastState, String title, String audioUrl, List<String> texts) {
        this.context = context;
        this.title = title;
        this.lastPlayState = lastState;
        selectedAudioURL = audioUrl;
        // Null or empty texts leave the previous sentences, index and textReady as they were,
        // while context, title, lastPlayState and the audio address are still replaced.
        if (texts != null && texts.size() > 0) {
            sentenceList.clear();
            sentenceList.addAll(texts);
            currentIndex = 0;
            textReady = true;
        }
    }

    public void showFloatingView() {
        // Does nothing until preparePlayer has supplied a context.
        if (context != null) {
            FloatingView.get().e(context);
        }
    }

    /** true starts (or resumes) reading, false pauses it. */
    public void setPlaying(boolean play) {
        lastPlayState = play;
        if (play) {
            // Resuming needs a started reading that is paused; otherwise reading restarts at
            // sentence 0, even when sentences were already being read.
            if (isStarted && isPaused) {
                resume();
            } else {
                currentIndex = 0;
                startSpeaking();
            }
        } else {
            pause();
        }
    }

    public void startSpeaking() {
        // With no synthesizer, or an index past the end (for example an empty sentenceList), this
        // returns without touching any flag.
        if (speechSynthesizer == null || currentIndex >= sentenceList.size()) {
            return;
        }
        currentTtsContent = sentenceList.get(currentIndex);
        isStarted = true;
        isPaused = false;
        isPlaying = true;
        // The return code is only logged; a failed start still leaves isStarted and isPlaying
        // true.
        int code = speechSynthesizer.startSpeaking(currentTtsContent, synthesizerListener);
        Logger2.debug(TAG, "startSpeaking " + title + " " + currentIndex + " code " + code);
    }

    public void pause() {
        if (speechSynthesizer != null) {
            speechSynthesizer.pauseSpeaking();
        }
        // The flags change even when no synthesizer is set.
        isPaused = true;
        isPlaying = false;
        isSpeaking = false;
    }

    public void resume() {
        if (speechSynthesizer != null) {
            speechSynthesizer.resumeSpeaking();
        }
        isPaused = false;
        isPlaying = true;
        isSpeaking = true;
    }

    public void stop() {
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
        }
        isStarted = false;
        isPaused = false;
        isPlaying = false;
        isSpeaking = false;
        // The index goes back to 0 so the next start begins at the first sentence; sentenceList
        // and lastPlayState are kept.
        currentIndex = 0;
    }

    public void stopSpeaking() {
        stop();
        // Unlike the static stopSpeaking(boolean, boolean), this also clears playingNewsId.
        playingNewsId = "";
    }

    public void release() {
        stop();
        // After destroy the field is null, so later calls skip the engine until a new synthesizer
        // is assigned; the cleared lists mean preparePlayer must run again before reading.
        if (speechSynthesizer != null) {
            speechSynthesizer.destroy();
            speechSynthesizer = null;
        }
        ttsOpened = false;
        textReady = false;
        sentenceList.clear();
        segmentList.clear();
        contentList.clear();
    }
}
