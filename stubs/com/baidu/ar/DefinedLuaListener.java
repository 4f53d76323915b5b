/*
 * Stand-in for Baidu DuMix AR's DefinedLuaListener (com.baidu.ar), the AR SDK that no registry serves:
 * the requests that an AR case's script makes of the app.
 */
package com.baidu.ar;

import java.util.HashMap;

public interface DefinedLuaListener {
    void onOpenUrl(String url, int type, HashMap<String, Object> params);

    void onRequireSwitchCamera(int cameraId);
}
