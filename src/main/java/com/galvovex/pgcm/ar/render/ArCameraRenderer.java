/*
 * Holds the camera input texture for the AR engine with the camera id, frame size and rotation.
 * configure must come before setInputTexture, because the texture's buffer size is taken from the
 * stored width and height. start marks it running only while a texture is set, and release stops
 * it and drops the texture.
 */
package com.galvovex.pgcm.ar.render;

import android.graphics.SurfaceTexture;

/**
 * 把相机画面交给 AR 引擎的输入纹理：记下尺寸、旋转和输入纹理，启停状态。
 */
public class ArCameraRenderer {

    private SurfaceTexture inputTexture;
    private int cameraId;
    private int width;
    private int height;
    private int rotation;
    private boolean running;

    public void configure(int cameraId, int width, int height, int rotation) {
        this.cameraId = cameraId;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    /**
     * Before configure runs, width and height are 0, and that 0x0 size is what the texture
     * receives.
     */
    public void setInputTexture(SurfaceTexture texture) {
        inputTexture = texture;
        if (texture != null) {
            texture.setDefaultBufferSize(width, height);
        }
    }

    public void start() {
        // Without a texture this leaves running false, so start can run before the texture is set.
        running = inputTexture != null;
    }

    public void stop() {
        running = false;
    }

    public void release() {
        stop();
        inputTexture = null;
    }

    public void destroy() {
        release();
    }
}
