package com.galvovex.pgcm.core.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the scrolling of the home's article lists to the views that follow it (SingleSpecialHorizotalList, while
 * visible): the content moving up (onScrollOffset, onHideScroll) or down (onScrollPosition, onShowScroll), the top
 * reached (onScrollStarted, onScrollTop), the bottom reached (onScrollReleased).
 */
public class ActivityEventHub {

    public interface ScrollListener {
        void onScrollUp(int dy);

        void onScrollDown(int dy);

        void onScrollReset();

        void onScrollStop();
    }

    private static ActivityEventHub instance;

    private final List<ScrollListener> listeners = new ArrayList<>();

    public static synchronized ActivityEventHub getInstance() {
        if (instance == null) {
            instance = new ActivityEventHub();
        }
        return instance;
    }

    /** Drops every listener (the home page ends). */
    public static synchronized void clear() {
        if (instance != null) {
            instance.listeners.clear();
        }
    }

    public void register(ScrollListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ScrollListener listener) {
        listeners.remove(listener);
    }

    public void onScrollOffset(int dy) {
        for (ScrollListener l : new ArrayList<>(listeners)) l.onScrollUp(dy);
    }

    public void onScrollPosition(int dy) {
        for (ScrollListener l : new ArrayList<>(listeners)) l.onScrollDown(dy);
    }

    public void onScrollStarted() {
        for (ScrollListener l : new ArrayList<>(listeners)) l.onScrollReset();
    }

    public void onScrollReleased() {
        for (ScrollListener l : new ArrayList<>(listeners)) l.onScrollStop();
    }

    public void onHideScroll(int dy) {
        onScrollOffset(dy);
    }

    public void onShowScroll(int dy) {
        onScrollPosition(dy);
    }

    public void onScrollTop() {
        onScrollStarted();
    }
}
