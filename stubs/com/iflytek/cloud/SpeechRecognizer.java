/*
 * Stand-in for iFlytek MSC's SpeechRecognizer (com.iflytek.cloud), the cloud dictation engine that no
 * registry serves. No engine is there: the init listener hears ErrorCode.ERROR_UNAVAILABLE, and each
 * listening session ends at once in onError, on the main thread. Nothing is recorded or sent.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechRecognizer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, String> parameters = new HashMap<>();

    private SpeechRecognizer(final InitListener listener) {
        if (listener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(ErrorCode.ERROR_UNAVAILABLE);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(listener);
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ErrorCode.ERROR_UNAVAILABLE, "speech recognition is not available"));
            }
        });
        return ErrorCode.ERROR_UNAVAILABLE;
    }

    public void stopListening() {
    }

    public boolean destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        return true;
    }
}
