package com.galvovex.pgcm.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container that shows a ripple in a given colour when it is touched.
 */
public class RippleView extends FrameLayout {

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setRippleColor(Color.LTGRAY, 0);
    }

    /** The ripple colour; alpha 0 keeps the colour's own alpha, else 0..255. */
    public void setRippleColor(int color, int alpha) {
        int c = alpha > 0 ? Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)) : color;
        setForeground(new RippleDrawable(ColorStateList.valueOf(c), null, new ColorDrawable(Color.WHITE)));
    }
}
