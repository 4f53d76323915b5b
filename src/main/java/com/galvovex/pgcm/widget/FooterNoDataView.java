/*
 * Builds a centred, padded footer row with one fixed 13sp line saying there is no more;
 * setGrayView only swaps its text colour between plain grey and the usual #999999.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * List footer shown when there is nothing more to load.
 */
public class FooterNoDataView extends LinearLayout {

    private final TextView textView;

    public FooterNoDataView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 14dp converted to pixels for the current screen density, used on all four sides.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        textView = new TypefaceTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        textView.setText("—— 没有更多了 ——");
        addView(textView);
    }

    /** Grey theme: the text loses its colour too. */
    public void setGrayView(boolean gray) {
        // Passing false restores the colour set in the constructor.
        textView.setTextColor(gray ? Color.GRAY : Color.rgb(0x99, 0x99, 0x99));
    }
}
