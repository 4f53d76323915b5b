/*
 * Keeps one process-wide set of player listeners and hands out copies of it for dispatch. register
 * and unregister ignore null. getListeners returns a snapshot, so a listener may unregister while
 * an event is being delivered.
 */
package com.galvovex.pgcm.audioplay.listener;

import com.galvovex.pgcm.audio.bean.AudioArticleBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 音频播放事件中心：持有所有关心播放器状态的页面（AudioPlayerListener），
 * 播放器（audio.manager.AudioPlayerManager）把每个事件分发给 getListeners() 里的每一个。
 */
public class AudioEventCenter {

    private static AudioEventCenter instance;

    /**
     * In this linked set a listener added twice is kept only once, and dispatch runs in
     * registration order.
     */
    private final LinkedHashSet<AudioPlayerListener> listeners = new LinkedHashSet<>();

    private AudioEventCenter() {
    }

    public static synchronized AudioEventCenter getInstance() {
        if (instance == null) {
            instance = new AudioEventCenter();
        }
        return instance;
    }

    /** 注册监听（同一个只注册一次） */
    public synchronized void register(AudioPlayerListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(AudioPlayerListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /** 当前所有监听的副本（分发时可安全地增删） */
    public synchronized List<AudioPlayerListener> getListeners() {
        return new ArrayList<>(listeners);
    }

    /** 把当前播放稿件的详情告诉每个监听 */
    public void setArticleData(AudioArticleBean bean) {
        // Not synchronized: callbacks run on the caller's thread over the snapshot, so the lock is
        // not held while they run.
        for (AudioPlayerListener l : getListeners()) {
            l.playingArticleData(bean);
        }
    }

    /** 清空所有监听（首页销毁时） */
    public static synchronized void reset() {
        // Empties the set but keeps the instance, so later getInstance calls still return the same
        // object.
        if (instance != null) {
            instance.listeners.clear();
        }
    }
}
