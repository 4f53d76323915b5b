/*
 * A ViewPager whose swipe handling is gated by a flag and whose one-argument page change uses a
 * stored smooth-scroll choice; the fragment reference is only stored and handed back.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off (setSlide) and whose page changes can be instant
 * (setIsSmoothScroll false).
 */
public class ViewPagerSlide extends ViewPager {

    private boolean slide = true;
    private boolean smoothScroll = true;
    private Fragment fragment;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setIsSmoothScroll(boolean smoothScroll) {
        this.smoothScroll = smoothScroll;
    }

    /** The fragment that holds this pager. */
    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    @Override
    public void setCurrentItem(int item) {
        // Callers of the one-argument form get the stored animation choice; the two-argument
        // overload is not overridden and still animates as asked.
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With sliding off this never intercepts, so the pager's children keep receiving every
        // touch.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super leaves drags that reach the pager unhandled, so a
        // swipe never turns the page.
        return slide && super.onTouchEvent(ev);
    }
}
