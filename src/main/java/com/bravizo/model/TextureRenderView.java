/*
 * A TextureView that listens to its own SurfaceTexture, wraps it in a Surface when it becomes
 * available, and relays availability, size changes and destruction to a RenderCallback.
 */
package com.bravizo.model;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

public class TextureRenderView extends TextureView implements TextureView.SurfaceTextureListener {

    private RenderCallback renderCallback;
    private Surface surface;

    public TextureRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextureRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setSurfaceTextureListener(this);
    }

    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made on each availability event and kept so that
        // onSurfaceTextureDestroyed can release it.
        surface = new Surface(surfaceTexture);
        if (renderCallback != null) {
            renderCallback.onSurfaceAvailable(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Relies on onSurfaceTextureAvailable having run first; otherwise surface is null and this
        // throws NullPointerException.
        surface.release();
        if (renderCallback != null) {
            renderCallback.onDestroyed();
        }
        // Returning false tells TextureView not to release the SurfaceTexture itself, which leaves
        // that to the code holding it.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }
}
