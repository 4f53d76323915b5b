/*
 * Stand-in for Baidu DuMix AR's DuMixController (com.baidu.ar), the AR engine that no registry serves.
 * No AR engine runs here: setup answers onSetup(false, ...), a case never loads (onCaseCreate(false, ...)),
 * pictures and recordings fail at once with a message, and touches are not consumed. Nothing is sent.
 */
package com.baidu.ar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.ar.lua.LuaMsgListener;
import com.baidu.ar.photo.PhotoCallback;
import com.baidu.ar.record.RecordCallback;

import java.util.ArrayList;
import java.util.List;

public class DuMixController {
    private static final String UNAVAILABLE = "AR is not available";

    private final ARProxyManager proxyManager = new ARProxyManager();
    private final List<LuaMsgListener> luaMsgListeners = new ArrayList<>();
    private DuMixStateListener stateListener;
    private DefinedLuaListener definedLuaListener;
    private DuMixCallback callback;
    private DuMixOutput output;

    private DuMixController() {
    }

    public static DuMixController getInstance(Context context, DefaultParams params) {
        return new DuMixController();
    }

    /**
     * The listener is stored but never called, so onInputSurfaceTextureAttach never fires here;
     * the SDK calls it when its engine attaches the input texture.
     */
    public void setStateListener(DuMixStateListener listener) {
        stateListener = listener;
    }

    public void setup(DuMixInput input, DuMixOutput output, DuMixCallback callback) {
        this.output = output;
        this.callback = callback;
        if (callback != null) {
            callback.onSetup(false, input, output);
        }
    }

    public void loadCase(ARType type, String casePath, String caseId) {
        if (callback != null) {
            callback.onCaseCreate(false, UNAVAILABLE, casePath);
        }
    }

    public void clearCase() {
    }

    public void changeOutputSize(int width, int height) {
        if (output != null) {
            output.setOutputWidth(width);
            output.setOutputHeight(height);
        }
    }

    public boolean onTouch(View view, MotionEvent event) {
        return false;
    }

    /**
     * These listeners, and the one kept by setDefinedLuaListener, are only stored and never
     * called; the SDK passes a case script's messages to them.
     */
    public void addLuaMsgListener(LuaMsgListener listener) {
        luaMsgListeners.add(listener);
    }

    public void setDefinedLuaListener(DefinedLuaListener listener) {
        definedLuaListener = listener;
    }

    public ARProxyManager getARProxyManager() {
        return proxyManager;
    }

    public void takePicture(String path, PhotoCallback callback) {
        callback.onPictureTake(false, UNAVAILABLE);
    }

    public void startRecord(String path, long maxDuration, RecordCallback callback) {
        callback.onRecorderComplete(false, UNAVAILABLE);
    }

    public void stopRecord() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void pauseScene() {
    }

    public void resumeScene() {
    }

    public void release() {
        luaMsgListeners.clear();
        if (callback != null) {
            callback.onRelease();
        }
        callback = null;
    }
}
