/*
 * Runnable posted by ScrollListener that decides, from the list's first visible child, whether the
 * pinned top tab bar should be shown. It compares the child's top offset with the main tab bar's
 * bottom minus 40dp. It also sets the bar background for dark or light mode, then records the
 * child's top and the posted position.
 */
package com.galvovex.pgcm.newsdetail;

import android.view.View;

import com.galvovex.pgcm.R;

class ScrollTabUpdater implements Runnable {
    final ScrollListener listener;
    final int position;
    ScrollTabUpdater(ScrollListener l, int p)
    {
        listener = l;
        position = p;
    }
    @Override
    public void run() {
        // The list may have no children by the time this runs, even though ScrollListener checked
        // before posting.
        View firstView = listener.activity.lvSpecial.getChildAt(0);
        if (null == firstView) {
            return;
        }

        int headerBottom = listener.activity.tabLayout.getBottom(); // 头部tab栏的底部位置

        int firstVisibleItem = listener.activity.lvSpecial.getFirstVisiblePosition();
        int top = firstView.getTop();
        int firstVisibleItemHeight = firstView.getHeight();//ListView第一条可见总高度

        // 40dp converted to pixels with rounding, e.g. density 3.0 gives 120.5, truncated to 120.
        int density = (int) (listener.activity.getApplication().getResources().getDisplayMetrics().density * 40.0f + 0.5f); // 40dp换算成的像素值
        // With headerBottom 300 and density 3.0, offsetY is 180, so a first child scrolled up by
        // 100 px keeps the top bar hidden.
        int offsetY = headerBottom - density; // 顶部tab栏显示与否的Y值界限
        // With no tab list or a single tab, the top bar's visibility is left as it is.
        if (listener.activity.tabItems != null && listener.activity.tabItems.size() != 1) {
            // The bar hides only while near the top: the offset is under offsetY and the first
            // visible position is 0 or 1.
            if (Math.abs(top) < offsetY && firstVisibleItem <= 1) {
                if (listener.activity.readApp.isDarkMode) {
                    //白天黑夜模式，头部设置
                    listener.activity.topTabLayout.setBackgroundColor(listener.activity.getResources().getColor(R.color.item_bg_color_dark));
                } else {
                    listener.activity.topTabLayout.setBackgroundColor(listener.activity.getResources().getColor(R.color.transparent));
                }

                listener.activity.topTabLayout.setVisibility(View.GONE);
                listener.activity.top_tabLayoutParent.setVisibility(View.GONE);

                listener.activity.lvSpecial.scrollBy(0, 0);
                listener.activity.isFirst = 0;
            } else if (firstVisibleItem >= 1) {
                if (listener.activity.readApp.isDarkMode) {
                    listener.activity.topTabLayout.setBackgroundColor(listener.activity.getResources().getColor(R.color.item_bg_color_dark));
                } else {
                    listener.activity.topTabLayout.setBackgroundColor(listener.activity.getResources().getColor(R.color.white));
                }
                listener.activity.topTabLayout.setVisibility(View.VISIBLE);
                listener.activity.top_tabLayoutParent.setVisibility(View.VISIBLE);
            }
        }

        listener.activity.topTabLayout.postInvalidate();
        listener.activity.lvSpecial.postInvalidate();
        // Saved after every run, whatever visibility branch was taken, so the activity keeps the
        // latest first-child top.
        listener.activity.lastFirstItemTop = top;
        listener.scrollPosition = this.position;
    }
};
