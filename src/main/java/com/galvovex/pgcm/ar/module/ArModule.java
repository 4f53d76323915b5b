/*
 * Base for the modules of an AR scene: it holds the listener that receives results, and its pause
 * and resume do nothing unless a subclass overrides them.
 */
package com.galvovex.pgcm.ar.module;

/**
 * AR 场景里的一个功能模块（识别、语音、麦克风）：结果交给 ArModuleListener。
 */
public class ArModule {

    public interface ArModuleListener {
        /** 识别出了 caseId 对应的 AR 内容 */
        void onArRecognized(com.baidu.ar.ARType arType, String caseId);

        /** 给用户的提示 */
        void showMessage(String msg);
    }

    protected ArModuleListener listener;

    public void setListener(ArModuleListener listener) {
        this.listener = listener;
    }

    public void pause() {
    }

    public void resume() {
    }

    /**
     * Subclasses that override release call this to drop the listener.
     */
    public void release() {
        listener = null;
    }
}
