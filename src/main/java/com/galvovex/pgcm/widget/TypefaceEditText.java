/*
 * An AppCompat edit text that takes the app-wide typeface from TypefaceTextView.applyAppTypeface
 * once it is built.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText in the app's font.
 */
public class TypefaceEditText extends AppCompatEditText {

    public TypefaceEditText(Context context) {
        this(context, null);
    }

    public TypefaceEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the platform edit-text look when XML
        // gives no style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public TypefaceEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypefaceTextView.applyAppTypeface(this);
    }
}
