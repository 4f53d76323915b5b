package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List footer shown when a page failed to load, with the error text.
 */
public class FooterErrorDataView extends LinearLayout {

    private final TextView textView;

    public FooterErrorDataView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TypefaceTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        textView.setGravity(Gravity.CENTER);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    /** Grey theme: the error text is drawn grey. */
    public void setImageGray(boolean gray) {
        textView.setTextColor(gray ? Color.GRAY : Color.rgb(0x99, 0x99, 0x99));
    }
}
