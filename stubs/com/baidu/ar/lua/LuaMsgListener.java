/*
 * Stand-in for Baidu DuMix AR's LuaMsgListener (com.baidu.ar.lua), the AR SDK that no registry serves.
 */
package com.baidu.ar.lua;

import java.util.HashMap;
import java.util.List;

public interface LuaMsgListener {
    List<String> getMsgKeyListened();

    void onLuaMessage(HashMap<String, Object> message);
}
