/*
 * Lazily created single instance holding a list of listeners without duplicates; callers add and
 * remove listeners, and getListeners hands out a snapshot to notify.
 */
package com.galvovex.pgcm.cast.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播/电视音频面板的监听者登记处；CastPlayerManager 把状态发给 getListeners() 里的每一个。
 */
public class CastListenerManager {

    private static CastListenerManager instance;
    private final List<CastPlayerListener> listeners = new ArrayList<>();

    public static CastListenerManager getInstance() {
        if (instance == null) {
            instance = new CastListenerManager();
        }
        return instance;
    }

    /**
     * contains uses equals, so a listener added twice is kept once and a single removeListener
     * call drops it.
     */
    public void addListener(CastPlayerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CastPlayerListener listener) {
        listeners.remove(listener);
    }

    public List<CastPlayerListener> getListeners() {
        // Returns a copy, so a listener can remove itself while the caller loops over the result.
        return new ArrayList<>(listeners);
    }
}
