/*
 * Renders the AR view. On each surface creation it allocates two GL texture names, wraps them as
 * SurfaceTextures and hands both to the listener. Each frame it clears the screen and latches the
 * newest image of the output texture. Size changes set the viewport and are passed on to the
 * listener.
 */
package com.galvovex.pgcm.util;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * AR 画面的 GL 渲染器：建好输入（相机）和输出（AR 结果）两个纹理后告诉 RendererListener，尺寸变化也告诉它。
 */
public class GlRenderer implements GLSurfaceView.Renderer {

    public interface RendererListener {
        void onSurfacesReady(SurfaceTexture inputTexture, SurfaceTexture outputTexture);

        void onSurfaceSizeChanged(int surfaceWidth, int surfaceHeight);
    }

    private final RendererListener listener;
    private SurfaceTexture outputTexture;

    public GlRenderer(RendererListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[2];
        GLES20.glGenTextures(2, textures, 0);
        SurfaceTexture inputTexture = new SurfaceTexture(textures[0]);
        // Only the output texture is kept as a field, because drawing updates it; the input one is
        // held only by the listener.
        outputTexture = new SurfaceTexture(textures[1]);
        listener.onSurfacesReady(inputTexture, outputTexture);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        listener.onSurfaceSizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Null until onSurfaceCreated has run.
        if (outputTexture != null) {
            outputTexture.updateTexImage();
        }
    }
}
