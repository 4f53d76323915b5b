/*
 * Turns the horizontal ViewPager into a vertical one. It swaps touch coordinates before the base
 * class sees them, and uses a page transformer that cancels the sideways slide and moves pages up
 * and down instead. On a release while the last page shows, an upward drag is reported to the
 * listener with its distance in pixels.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 上下翻页的 ViewPager（横向 ViewPager 的触摸换成纵向）；在最后一页继续上拉时告诉 OnFlingListener。
 */
public class VerticalViewPager extends ViewPager {

    public interface OnFlingListener {
        /** offsetX：越过最后一页的拖动距离（像素）；isFromUserDrag：用户拖动产生 */
        int onFlingPage(float offsetX, boolean isFromUserDrag);
    }

    private OnFlingListener flingListener;
    private float downY;

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal offset the base pager applies and moves the page by its
                // height instead; at position 1 the page sits one height below.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Swaps the axes, scaled by the view's aspect: in a 1080x1920 pager a touch at (100, 480)
        // becomes (270, about 178). The event is changed in place.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The swap edits the event object itself, so it is undone before the event goes on to
        // child views.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is read before any swap, so it is a real vertical coordinate.
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && flingListener != null && getAdapter() != null
                && getCurrentItem() == getAdapter().getCount() - 1 && downY - ev.getY() > 0) {
            // Fires only on the last page and only for an upward drag; for example, down at 800
            // and up at 500 reports 300.
            flingListener.onFlingPage(downY - ev.getY(), true);
        }
        return super.onTouchEvent(swapXY(ev));
    }
}
