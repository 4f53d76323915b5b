/*
 * A SurfaceView that registers itself as its own holder callback and relays surface creation, size
 * changes and destruction to a single RenderCallback, passing the holder's Surface when it becomes
 * available.
 */
package com.bravizo.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class SurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback {

    private RenderCallback renderCallback;

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        getHolder().addCallback(this);
    }

    /**
     * Set this before the surface is created, because events that fire while no callback is set
     * are dropped, not replayed.
     */
    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public View getView() {
        return this;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (renderCallback != null) {
            renderCallback.onSurfaceAvailable(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (renderCallback != null) {
            renderCallback.onSizeChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface is released before the callback runs, so the receiver must not draw into it
        // from onDestroyed.
        Surface surface = holder.getSurface();
        if (surface != null) {
            surface.release();
        }
        if (renderCallback != null) {
            renderCallback.onDestroyed();
        }
    }
}
