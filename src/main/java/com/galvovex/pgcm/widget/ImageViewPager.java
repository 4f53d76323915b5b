/*
 * Wraps both of ViewPager's touch entry points so that an IllegalArgumentException thrown inside
 * them ends that event as unhandled instead of reaching the app; other exceptions still propagate.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图集的 ViewPager：图片缩放手势里多指抬起时 ViewPager 会抛 IllegalArgumentException，这里吞掉。
 */
public class ImageViewPager extends ViewPager {

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not take this gesture from its child.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
