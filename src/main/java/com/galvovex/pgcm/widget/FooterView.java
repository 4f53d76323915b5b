/*
 * Builds a centred horizontal footer row of an 18dp progress spinner followed by a 13sp text. The
 * caller sets the text and shows or hides the spinner separately, so one footer can read "loading"
 * with the spinner or show a plain label without it. The text keeps the default colour until
 * applyTheme is called.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * List footer: a small progress circle and a text ("loading more" / "more").
 */
public class FooterView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public FooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        // The spinner is fixed at 18dp square, independent of the 12dp row padding.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));
        textView = new TypefaceTextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Half the row padding (6dp) separates the text from the spinner.
        textView.setPadding(pad / 2, 0, 0, 0);
        addView(textView);
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE; with GONE the text is centred alone, while INVISIBLE
     * keeps the spinner's space.
     */
    public void setProgressVisibility(int visibility) {
        progressBar.setVisibility(visibility);
    }

    /** Progress in the theme colour; grey text, lighter in dark mode. */
    public void applyTheme(int themeColor, boolean isDarkMode) {
        // Only the spinning (indeterminate) drawable is tinted, with one colour for every state.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        textView.setTextColor(isDarkMode ? Color.rgb(0x99, 0x99, 0x99) : Color.rgb(0x66, 0x66, 0x66));
    }
}
