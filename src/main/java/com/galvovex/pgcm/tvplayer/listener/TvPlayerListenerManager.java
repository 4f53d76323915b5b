/*
 * Lazily created singleton that holds an ordered list of TvPlayerListener instances with no
 * duplicates.
 */
package com.galvovex.pgcm.tvplayer.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视/广播播放器的监听者登记处；播放器把状态发给 getListeners() 里的每一个。
 */
public class TvPlayerListenerManager {

    private static TvPlayerListenerManager instance;
    private final List<TvPlayerListener> listeners = new ArrayList<>();

    public static TvPlayerListenerManager getInstance() {
        if (instance == null) {
            instance = new TvPlayerListenerManager();
        }
        return instance;
    }

    public void addListener(TvPlayerListener listener) {
        // contains compares with equals, so adding the same listener twice leaves one entry, and
        // that listener is notified once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(TvPlayerListener listener) {
        listeners.remove(listener);
    }

    public boolean contains(TvPlayerListener listener) {
        return listeners.contains(listener);
    }

    public List<TvPlayerListener> getListeners() {
        // Returns a copy, so a listener can remove itself while the caller is iterating without a
        // ConcurrentModificationException.
        return new ArrayList<>(listeners);
    }
}
