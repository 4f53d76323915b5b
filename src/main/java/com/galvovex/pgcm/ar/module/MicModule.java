/*
 * Microphone module of an AR scene; its constructor keeps neither argument, so it behaves as a
 * plain ArModule.
 */
package com.galvovex.pgcm.ar.module;

import android.app.Activity;

import com.baidu.ar.DuMixController;

/**
 * AR 场景里的麦克风（语音互动）模块。
 */
public class MicModule extends ArModule {

    public MicModule(Activity activity, DuMixController controller) {
    }
}
