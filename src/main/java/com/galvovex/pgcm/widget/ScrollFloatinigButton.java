/*
 * Lets a text button be dragged by raw screen coordinates once the finger passes a threshold,
 * then, if adsorb is on, snaps it to the left or right edge of its parent on release. The start of
 * a drag reports expanded true to the listener and a snap reports false; the public floatAtRight
 * flag is rewritten on each snap. Touches that never pass the threshold go to the normal TextView
 * handling, so taps still work as clicks.
 */
package com.galvovex.pgcm.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Floating button that the user can drag. With adsorb on it snaps to the nearest side
 * (floatAtRight tells which); a snapped button is collapsed, a dragged one expanded, and the
 * listener hears each change.
 */
public class ScrollFloatinigButton extends TypefaceTextView {

    public interface OnScrollStateListener {
        void onExpandChanged(boolean expanded);
    }

    public boolean floatAtRight = true;
    private boolean adsorb = true;
    private OnScrollStateListener listener;
    /**
     * Raw coordinates are kept because setX moves the view during the drag, which would shift
     * view-local touch coordinates under the finger.
     */
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    /**
     * Becomes true only after the movement passes the threshold within the current gesture, and is
     * reset on each down and on release.
     */
    private boolean dragging;

    public ScrollFloatinigButton(Context context) {
        super(context);
    }

    public ScrollFloatinigButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdsorb(boolean adsorb) {
        this.adsorb = adsorb;
    }

    /** Reports expand/collapse changes (the scroll source, a fragment or null, is not needed). */
    public void attachScroll(Object scrollSource, OnScrollStateListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // The slop is 8 dp; at density 3 the finger must move more than 24 px from the
                // down point before the button follows, so a small jitter in a tap does not move
                // it.
                if (!dragging && Math.hypot(dx, dy) > getResources().getDisplayMetrics().density * 8) {
                    dragging = true;
                    if (listener != null) {
                        listener.onExpandChanged(true);
                    }
                }
                if (dragging) {
                    setX(startX + dx);
                    setY(startY + dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    if (adsorb && getParent() instanceof View) {
                        int parentWidth = ((ViewGroup) getParent()).getWidth();
                        // The side is chosen by the button's centre: in a 1080 px parent, a 150 px
                        // button at x 400 has its centre at 475, below 540, so it snaps to x 0.
                        floatAtRight = getX() + getWidth() / 2f > parentWidth / 2f;
                        setX(floatAtRight ? parentWidth - getWidth() : 0);
                        if (listener != null) {
                            listener.onExpandChanged(false);
                        }
                    }
                    dragging = false;
                    // Consumes the release that ends a drag so it does not also count as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        // A true result keeps the rest of the gesture coming to this view; once a drag is under
        // way, dragging forces that result.
        return super.onTouchEvent(event) || dragging;
    }
}
