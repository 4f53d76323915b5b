package com.galvovex.pgcm.newslist.callback;

/**
 * Told how an article list scrolls, so the host can move its bars with it.
 */
public interface ScrollCallback {
    void onScrollStarted();

    void onScrollOffset(int offset);

    void onScrollPosition(int position);

    void onScrollReleased();
}
