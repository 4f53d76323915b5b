/*
 * Sets up single-line text with an endlessly repeating marquee and reports itself as focused at
 * all times, because TextView runs its marquee only for a focused or selected view.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * One-line text that scrolls (marquee) without needing focus.
 */
public class MarQueeTextView extends TypefaceTextView {

    public MarQueeTextView(Context context) {
        this(context, null);
    }

    public MarQueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
