/*
 * Handles scrolling of the fragment's news list. On each scroll it releases the adapter's video if
 * the first video view leaves the window at the top or bottom, or the last one falls below the
 * screen. It then selects the tab whose item range holds the top of the list, and runs a
 * ScrollAdjustTask to show or hide the pinned tab bar. Tabs are selected only once
 * autoScrollEnabled is true, which onScrollStateChanged sets on a drag or fling.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

import com.galvovex.common.util.Logger2;

import java.util.ArrayList;
import java.util.HashMap;

class ColumnScrollListener implements AbsListView.OnScrollListener {
   final NewsOneSpecialColumnFragment fragment;
   private int lastFirstVisibleItem;
   private SparseArray cachedPositions;
   /**
    * Position last handed to a ScrollAdjustTask; the task writes it when it runs.
    */
   int scrollIndex;

   ColumnScrollListener(NewsOneSpecialColumnFragment fragment) {
      this.fragment = fragment;
      this.cachedPositions = new SparseArray(0);
      this.scrollIndex = 0;
   }

   @Override
   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
      // stop the playing video once its item leaves the visible window
      if(this.fragment.newsAdapter != null && this.fragment.newsAdapter.hasVideo()) {
         View topVideoView = this.fragment.newsAdapter.getFirstVideoView();
         if(topVideoView != null) {
            int[] location = new int[2];
            topVideoView.getLocationInWindow(location);
            // A window y of 0 or less means the video's top reached the window top, and y at or
            // past screenHeight means it sits below the screen; loadFlag records that it left
            // upward (true) rather than downward (false).
            if(location[1] <= 0 || location[1] >= this.fragment.screenHeight) {
               this.fragment.newsAdapter.releaseVideo();
               this.fragment.loadFlag = true;
               Logger2.debug("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
            }
         }

         View bottomVideoView = this.fragment.newsAdapter.getLastVideoView();
         if(bottomVideoView != null) {
            int[] location = new int[2];
            bottomVideoView.getLocationInWindow(location);
            if(location[1] >= this.fragment.screenHeight) {
               this.fragment.newsAdapter.releaseVideo();
               this.fragment.loadFlag = false;
               Logger2.debug("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
            }
         }
      }

      // Shifted by one so that, with tab starts [0, 5, 12], first visible item 6 becomes 7, lies
      // strictly between 5 and 12 and selects tab 1; a value equal to a start matches no range, so
      // the tab stays as it was.
      this.lastFirstVisibleItem = firstVisibleItem + 1;
      ArrayList tabPositions = new ArrayList();

      for(int i = 0; i < this.fragment.tabList.size(); ++i) {
         HashMap tab = (HashMap)this.fragment.tabList.get(i);
         // Each tab map must hold an Integer under "pos", the list index where that tab's section
         // starts.
         tabPositions.add(Integer.valueOf(((Integer)tab.get("pos")).intValue()));
      }

      // select the tab whose section is currently at the top of the list
      if(this.fragment.autoScrollEnabled) {
         int next;
         for(int i = 0; i < tabPositions.size(); i = next) {
            next = i + 1;
            if(next <= tabPositions.size() - 1) {
               Integer start = (Integer)tabPositions.get(i);
               Integer end = (Integer)tabPositions.get(next);
               if(this.lastFirstVisibleItem > start.intValue() && this.lastFirstVisibleItem < end.intValue()) {
                  this.fragment.tabLayout.setScrollPosition(i, 0.0F, true);
                  this.fragment.topTabLayout.setScrollPosition(i, 0.0F, true);
               }
            } else if(i != 0 && i == tabPositions.size() - 1) {
               Integer start = (Integer)tabPositions.get(i);
               if(this.lastFirstVisibleItem > start.intValue()) {
                  this.fragment.tabLayout.setScrollPosition(i, 0.0F, true);
                  this.fragment.topTabLayout.setScrollPosition(i, 0.0F, true);
               }
            } else {
               this.fragment.tabLayout.setScrollPosition(0, 0.0F, true);
               this.fragment.topTabLayout.setScrollPosition(0, 0.0F, true);
            }
         }
      }

      // Skipped while the list has no children, because the task measures the first child.
      if(view.getChildAt(0) != null) {
         this.fragment.getActivity().runOnUiThread(new ScrollAdjustTask(this, firstVisibleItem));
      }

   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // 1 is a touch drag and 2 a fling; the idle state 0 leaves the flag unchanged.
      if(scrollState == 2 || scrollState == 1) {
         this.fragment.autoScrollEnabled = true;
      }

      StringBuilder builder = new StringBuilder();
      builder.append("=============>");
      builder.append(scrollState);
      String message = builder.toString();
   }
}
