/*
 * Receives surface availability, size change and destruction events from a render view.
 */
package com.bravizo.model;

import android.view.Surface;

public interface RenderCallback {
    void onDestroyed();

    void onSurfaceAvailable(Surface surface);

    void onSizeChanged(int width, int height);
}
