package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Horizontal strip of a list row. With setInterceptSlide(true) it keeps the horizontal drags that
 * start on it, so the pager of the columns behind the list does not turn its page meanwhile.
 */
public class SlideHorizontalScrollView extends HorizontalScrollView {

    private boolean interceptSlide;

    public SlideHorizontalScrollView(Context context) {
        super(context);
    }

    public SlideHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterceptSlide(boolean interceptSlide) {
        this.interceptSlide = interceptSlide;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (interceptSlide && getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }
}
