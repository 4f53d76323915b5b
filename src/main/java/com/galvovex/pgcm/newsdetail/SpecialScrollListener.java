/*
 * Keeps both sub-column tab bars of NewsSpecialActivity in step with the list. A drag or fling
 * sets the activity's isScroll flag. Each onScroll after that picks the last tabItems entry whose
 * "pos" is at or below the first visible index, and moves the tabLayout and topTabLayout
 * indicators to it.
 */
package com.galvovex.pgcm.newsdetail;

import android.widget.AbsListView;

import java.util.HashMap;

/**
 * [专题]
 * 列表滚动时让两条子栏目标签栏（列表头里的和顶部固定的）选中当前所在的子栏目。
 */
class SpecialScrollListener implements AbsListView.OnScrollListener {
    final NewsSpecialActivity activity;

    SpecialScrollListener(NewsSpecialActivity a) {
        activity = a;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstItem, int visibleItemCount, int totalItemCount) {
        // Until the user drags or flings once, onScroll calls, such as those made on layout, leave
        // the tabs unchanged.
        if (!activity.isScroll || activity.tabItems == null) {
            return;
        }
        // Each tabItems entry holds in "pos" the first list index of its sub-column, in ascending order.
        int selected = 0;
        for (int i = 0; i < activity.tabItems.size(); i++) {
            Object pos = ((HashMap<String, Object>) activity.tabItems.get(i)).get("pos");
            // Example: with pos values 0, 5 and 12 and firstItem 7, entries 0 and 1 match and the
            // last match wins, so tab 1 is selected. Entries without an Integer "pos" are skipped.
            if (pos instanceof Integer && firstItem >= (Integer) pos) {
                selected = i;
            }
        }
        // getTabAt gives null for an index past the bar's tab count, so a bar with fewer tabs than
        // tabItems is left alone.
        if (activity.tabLayout != null && activity.tabLayout.getTabAt(selected) != null) {
            activity.tabLayout.setScrollPosition(selected, 0, true);
        }
        if (activity.topTabLayout != null && activity.topTabLayout.getTabAt(selected) != null) {
            activity.topTabLayout.setScrollPosition(selected, 0, true);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            activity.isScroll = true;
        }
    }
}
