/*
 * A TypefaceTextView subclass that adds no behaviour of its own; each of its three constructors
 * forwards to the matching parent constructor, so the app typeface is applied the same way.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TypefaceTextView used inside round (circle) buttons and badges.
 */
public class TypefaceTextViewInCircle extends TypefaceTextView {

    public TypefaceTextViewInCircle(Context context) {
        super(context);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TypefaceTextViewInCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
