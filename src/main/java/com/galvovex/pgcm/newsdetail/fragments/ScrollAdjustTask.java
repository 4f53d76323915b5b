/*
 * Decides after a scroll whether the pinned tab bar shows. The threshold is tabLayout's bottom
 * minus 40dp in pixels. The bar appears once the first child has scrolled at least that far, or
 * the list is past position 1, but only while position 1 or later is first. Otherwise the bar is
 * hidden, refreshState is reset and the bar turns transparent in light mode. The first child's top
 * goes to the fragment and the position to the listener's scrollIndex.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.view.View;

import com.galvovex.pgcm.R;

class ScrollAdjustTask implements Runnable {
   final ColumnScrollListener listener;
   final int position;

   ScrollAdjustTask(ColumnScrollListener listener, int position) {
      this.listener = listener;
      this.position = position;
   }

   @Override
   public void run() {
      View firstChild = this.listener.fragment.lvSpecial.getChildAt(0);
      if(firstChild != null) {
         int threshold = this.listener.fragment.tabLayout.getBottom();
         int firstVisible = this.listener.fragment.lvSpecial.getFirstVisiblePosition();
         int top = firstChild.getTop();
         firstChild.getHeight();
         // leave 40dp for the pinned tab bar
         threshold -= (int)(40.0F * this.listener.fragment.getActivity().getApplication().getResources().getDisplayMetrics().density + 0.5F);
         // With a null tab list or a single tab the bar is never toggled.
         if(this.listener.fragment.tabList != null && this.listener.fragment.tabList.size() != 1) {
            int absTop = Math.abs(top);
            int darkColor = R.color.item_bg_color_dark;
            if(absTop >= threshold || firstVisible > 1) {
               // When position 0 is still first but scrolled past the threshold, the bar keeps
               // whatever state it had.
               if(firstVisible >= 1) {
                  // header tabs scrolled away: show the pinned tab bar
                  NewsOneSpecialColumnFragment fragment = this.listener.fragment;
                  fragment.topTabLayout.setBackgroundColor(fragment.getResources().getColor(!this.listener.fragment.themeData.isDarkMode ? R.color.white : darkColor));
                  this.listener.fragment.topTabLayout.setVisibility(0);
                  this.listener.fragment.top_tabLayoutParent.setVisibility(0);
               }
            } else {
               this.listener.fragment.topTabLayout.setVisibility(8);
               this.listener.fragment.top_tabLayoutParent.setVisibility(8);
               this.listener.fragment.lvSpecial.scrollBy(0, 0);
               this.listener.fragment.refreshState = 0;
               NewsOneSpecialColumnFragment fragment = this.listener.fragment;
               fragment.topTabLayout.setBackgroundColor(fragment.getResources().getColor(!this.listener.fragment.themeData.isDarkMode ? R.color.transparent : darkColor));
            }
         }

         this.listener.fragment.topTabLayout.postInvalidate();
         this.listener.fragment.lvSpecial.postInvalidate();
         this.listener.fragment.unusedIndex = top;
         this.listener.scrollIndex = this.position;
      }

   }
}
