/*
 * Stand-in for iFlytek MSC's SpeechSynthesizer (com.iflytek.cloud), the cloud text-to-speech engine that no
 * registry serves. No engine is there: the init listener hears ErrorCode.ERROR_UNAVAILABLE and
 * startSpeaking answers that code without speaking. Nothing is sent.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
    private final HashMap<String, String> parameters = new HashMap<>();

    private SpeechSynthesizer(final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_UNAVAILABLE);
                }
            });
        }
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(listener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ErrorCode.ERROR_UNAVAILABLE;
    }

    public boolean isSpeaking() {
        return false;
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        return true;
    }
}
