/*
 * An AppCompat button that applies the app-wide typeface through TypefaceTextView.applyAppTypeface
 * right after construction, keeping the text style it already has.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * A Button in the app's font.
 */
public class TypefaceButton extends AppCompatButton {

    public TypefaceButton(Context context) {
        this(context, null);
    }

    public TypefaceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypefaceTextView.applyAppTypeface(this);
    }
}
