/*
 * Builds a plain ArModule for cloud recognition and 2D tracking; every other AR type, and null,
 * gets null.
 */
package com.galvovex.pgcm.ar.module;

import com.baidu.ar.ARProxyManager;
import com.baidu.ar.ARType;

/**
 * 按 AR 类型建功能模块；没有对应模块的类型返回 null。
 */
public class ArModuleFactory {

    public static ArModule createModule(ARType arType, ARProxyManager proxyManager) {
        if (arType == ARType.CLOUD_IR || arType == ARType.TRACK_2D) {
            return new ArModule();
        }
        return null;
    }
}
