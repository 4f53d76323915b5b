/*
 * Applies the typeface returned by ReaderApplication to text views as they are built. The static
 * helper is also used by the button and edit-text classes of this package.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.galvovex.pgcm.ReaderApplication;

/**
 * TextView in the app's font (configBean.OverallSetting.font_name); bold text keeps its weight.
 */
public class TypefaceTextView extends AppCompatTextView {

    public TypefaceTextView(Context context) {
        this(context, null);
    }

    public TypefaceTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TypefaceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAppTypeface(this);
    }

    static void applyAppTypeface(android.widget.TextView view) {
        ReaderApplication app = ReaderApplication.applicationContext;
        // With no application instance or no typeface, the view's font stays as it is.
        Typeface typeface = app != null ? app.getTypeface() : null;
        // The layout editor's preview is skipped.
        if (typeface != null && !view.isInEditMode()) {
            Typeface current = view.getTypeface();
            // The current style is carried over, so a view made bold in XML stays bold in the new
            // typeface.
            view.setTypeface(typeface, current != null ? current.getStyle() : Typeface.NORMAL);
        }
    }
}
