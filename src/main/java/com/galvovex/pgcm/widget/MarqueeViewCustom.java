/*
 * Runs its own scroll loop instead of the TextView marquee: the step runnable moves the horizontal
 * scroll position by speed pixels every 16 ms until the text fits or one pass ends. A change of
 * text, size, scroll type or attachment calls restart. restart removes pending steps, returns to
 * offset 0 and posts a new step only while the view is attached. Detaching removes the loop.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One line of text in the app font that scrolls from right to left when it is wider than the
 * view: scroll type 3 brings it round again and again, the other types scroll it once; the speed
 * type is the step in half dips per frame.
 */
public class MarqueeViewCustom extends TypefaceTextView {

    private static final int FRAME_MS = 16;

    private int scrollType = 3;
    private float speed;
    private float offset;

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Measures the text as a plain string with the current paint; text that fits, or a
            // view with no room, is left unscrolled and the loop ends.
            float textWidth = getPaint().measureText(String.valueOf(getText()));
            int visible = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            if (visible <= 0 || textWidth <= visible) {
                scrollTo(0, 0);
                return;
            }
            offset += speed;
            if (offset > textWidth) {
                if (scrollType != 3) {
                    // Any scroll type but 3 returns to the start after one pass and stops.
                    offset = 0;
                    scrollTo(0, 0);
                    return;
                }
                // Loop mode: once the whole text has passed the left edge it restarts at -visible,
                // entering again from the right edge.
                offset = -visible;
            }
            scrollTo((int) offset, 0);
            // About 60 steps a second.
            postDelayed(this, FRAME_MS);
        }
    };

    public MarqueeViewCustom(Context context) {
        this(context, null);
    }

    public MarqueeViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        // No ellipsis, so the whole text is laid out and can scroll into view.
        setEllipsize(null);
        setSpeedType(2);
    }

    public void setScrollType(int scrollType) {
        this.scrollType = scrollType;
        restart();
    }

    public void setSpeedType(int speedType) {
        // Half dips to pixels, with a floor of 1: type 2 at density 3 gives 3px per frame, and
        // type 1 at density 0.75 gives 0.375, raised to 1. The running loop uses the new speed
        // from its next step.
        speed = Math.max(1f, speedType * getResources().getDisplayMetrics().density / 2f);
    }

    private void restart() {
        removeCallbacks(step);
        offset = 0;
        scrollTo(0, 0);
        // When detached, nothing is posted; onAttachedToWindow calls restart again.
        if (isAttachedToWindow()) {
            post(step);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        restart();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        restart();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending steps are removed before detaching so that no step stays posted for a detached
        // view.
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
