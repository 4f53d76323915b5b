/*
 * Stand-in for Baidu DuMix AR's DuMixStateListener (com.baidu.ar), the AR SDK that no registry serves.
 */
package com.baidu.ar;

import android.graphics.SurfaceTexture;

public interface DuMixStateListener {
    void onInputSurfaceTextureAttach(SurfaceTexture surfaceTexture);
}
