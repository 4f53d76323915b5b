/*
 * Scroll listener for the column list that keeps video playback and both tab bars in step with the
 * list position. On each scroll it first releases a playing video whose first or last video view
 * has left the screen, then picks a tab by comparing the first visible item with each tab's
 * starting "pos". It then posts a ScrollTabUpdater to the UI thread, which shows or hides the top
 * tab bar. onScrollStateChanged sets the activity's isScroll flag, which decides whether tabs
 * follow the list or stay on the tapped tab.
 */
package com.galvovex.pgcm.newsdetail;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.galvovex.common.util.Logger2;

import java.util.HashMap;

/**
* [专辑]
* 内容滚动器
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private SparseArray viewCache;
    /**
     * Holds the "pos" value of the matched tab, not its index in tabItems.
     */
    private int tabPosition;
    /**
     * Written by ScrollTabUpdater with the firstItem it was posted for.
     */
    int scrollPosition;
    final NewsColumnActivity activity;
    ScrollListener(NewsColumnActivity a) {
        activity = a;
        viewCache = new SparseArray(0);
        scrollPosition = 0;
    }

    /**
     * 滑动过程的回调
     */
    @Override
    public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItemCount) {
        // 自动播放视频的滚动
        if (activity.newsAdapter != null && activity.newsAdapter.isPlaying()) {
            // The first video counts as visible only while its window y is strictly between 0 and
            // screenHeight; otherwise playback is released and isTop records that it left at the
            // top.
            View firstVisiableView = activity.newsAdapter.getFirstVideoView();
            if (firstVisiableView != null) {
                int[] location = new int[2];
                firstVisiableView.getLocationInWindow(location);
                // 如果第一个View不可见则关闭其正在播放的视频
                if (!(location[1] > 0 && location[1] < activity.screenHeight)) {
                    activity.newsAdapter.releaseVideo();
                    activity.isTop = true;
                    Logger2.debug("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
                }
            }
            View lastVisiableView = activity.newsAdapter.getLastVideoView();
            if (lastVisiableView != null) {
                int[] location = new int[2];
                lastVisiableView.getLocationInWindow(location);
                // 如果最后一个View不可见则关闭其正在播放的视频
                if (location[1] >= activity.screenHeight) {
                    activity.newsAdapter.releaseVideo();
                    activity.isTop = false;
                    Logger2.debug("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
                }
            }
        }

        // Each tabItems entry is a HashMap whose Integer "pos" is the list position where that
        // tab's section starts; a missing "pos" fails on unboxing. Example with pos 0, 5, 12:
        // firstItem 7 matches i=1 because 5 <= 7 < 12, and firstItem 15 matches only the last-tab
        // branch at i=2.
        for (int i = 0; i < activity.tabItems.size(); i++) {
            // At the very top both bars are reset to tab 0; this repeats for every i but sets the
            // same state.
            if (firstItem == 0) {
                // 如果到了第一个位置,直接滚
                tabPosition = 0;
                activity.tabLayout.setScrollPosition(0, 0, true);
                activity.topTabLayout.setScrollPosition(tabPosition, 0, true);
            } else if (i + 1 < activity.tabItems.size()) {
                //如果是用户滚动的
                if (activity.isScroll) {
                    if (firstItem >= (Integer) ((HashMap) activity.tabItems.get(i)).get("pos") && firstItem < (Integer) ((HashMap) activity.tabItems.get(i + 1)).get("pos")) {
                        tabPosition = (Integer) ((HashMap) activity.tabItems.get(i)).get("pos");
                        activity.tabLayout.setScrollPosition(i, 0, true);
                        activity.topTabLayout.setScrollPosition(i, 0, true);
                    }
                } else {
                    // 用户点击切换的
                    activity.tabLayout.setScrollPosition(activity.currentTabIndex, 0, true);
                    activity.topTabLayout.setScrollPosition(activity.currentTabIndex, 0, true);
                }
            } else {
                // The last tab has no upper bound, so any firstItem at or beyond its pos selects
                // it.
                if (i == activity.tabItems.size() - 1) { // 如果是最后一个tab对应的栏目
                    HashMap<String, Object> stringObjectHashMap = (HashMap<String, Object>) activity.tabItems.get(i);
                    int pos = (Integer) ((HashMap<String, Object>) activity.tabItems.get(i)).get("pos");
                    if (firstItem >= (Integer) ((HashMap) activity.tabItems.get(i)).get("pos")) {
                        tabPosition = (Integer) ((HashMap) activity.tabItems.get(i)).get("pos");
                        activity.tabLayout.setScrollPosition(i, 0, true);
                        activity.topTabLayout.setScrollPosition(i, 0, true);
                    }
                }
            }
        }

        // 列表已有子View时才在UI线程中更新顶部tab栏
        if (absListView.getChildAt(0) == null) return;
        // The runnable reads the list's child views, so it is skipped while the list has none.
        activity.runOnUiThread(new ScrollTabUpdater(this, firstItem));
    }

    /**
     * 滚动状态改变时的回调
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only sets isScroll to true; reaching the idle state leaves it unchanged here.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            // 用户正在滑动
            activity.isScroll = true;
        }
    }

}
