/*
 * Lazily created singleton holding one flag. reset drops the instance, so the next getInstance
 * starts again with the flag false.
 */
package com.galvovex.common.util;

/**
 * 本次运行中用户对移动网络播放的选择：同意后在移动网络下也自动播放
 */
public class NetworkState {

    private static NetworkState instance;

    public boolean allowMobilePlay = false;

    public static synchronized NetworkState getInstance() {
        if (instance == null) {
            instance = new NetworkState();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = null;
    }
}
