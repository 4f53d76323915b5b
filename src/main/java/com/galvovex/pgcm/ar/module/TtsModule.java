/*
 * Speaks text through an iFlytek SpeechSynthesizer created for the activity. pause, resume and
 * release forward to the synthesizer, and every call first checks that it is still held. After
 * release the field is null, so later calls do nothing.
 */
package com.galvovex.pgcm.ar.module;

import android.app.Activity;

import com.baidu.ar.DuMixController;
import com.iflytek.cloud.SpeechSynthesizer;

/**
 * AR 场景里念出文字（讯飞语音合成）。
 */
public class TtsModule extends ArModule {

    private SpeechSynthesizer synthesizer;

    public TtsModule(Activity activity, DuMixController controller) {
        // Passes a null init listener, so initialisation is not reported back to this module; the
        // controller argument is not kept.
        synthesizer = SpeechSynthesizer.createSynthesizer(activity, null);
    }

    public void speak(String text) {
        if (synthesizer != null) {
            synthesizer.startSpeaking(text, null);
        }
    }

    @Override
    public void pause() {
        if (synthesizer != null) {
            synthesizer.pauseSpeaking();
        }
    }

    @Override
    public void resume() {
        if (synthesizer != null) {
            synthesizer.resumeSpeaking();
        }
    }

    @Override
    public void release() {
        super.release();
        // Speech is stopped before destroy, and the field is cleared so a second release does
        // nothing.
        if (synthesizer != null) {
            synthesizer.stopSpeaking();
            synthesizer.destroy();
            synthesizer = null;
        }
    }
}
