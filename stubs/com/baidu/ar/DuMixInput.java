/*
 * Stand-in for Baidu DuMix AR's DuMixInput (com.baidu.ar), the AR SDK that no registry serves:
 * the camera texture that goes into the AR engine.
 */
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public class DuMixInput {
    private final SurfaceTexture inputTexture;
    private final int inputWidth;
    private final int inputHeight;
    private boolean frontCamera;

    public DuMixInput(SurfaceTexture inputTexture, int inputWidth, int inputHeight) {
        this.inputTexture = inputTexture;
        this.inputWidth = inputWidth;
        this.inputHeight = inputHeight;
    }

    public void setFrontCamera(boolean frontCamera) {
        this.frontCamera = frontCamera;
    }
}
