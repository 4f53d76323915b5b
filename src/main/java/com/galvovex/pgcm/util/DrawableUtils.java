package com.galvovex.pgcm.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

import com.galvovex.pgcm.ReaderApplication;

/**
 * 圆角背景与数字字体
 */
public class DrawableUtils {

    /**
     * Rounded rectangle: filled with color when fill is true, else outlined in color with
     * strokeWidth.
     */
    public static GradientDrawable createRoundDrawable(int radius, int color, boolean fill, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        if (fill) {
            drawable.setColor(color);
        } else {
            drawable.setColor(Color.TRANSPARENT);
            drawable.setStroke(strokeWidth, color);
        }
        return drawable;
    }

    /**
     * Rounded rectangle filled with fillColor and outlined in strokeColor (no outline when
     * strokeWidth is 0).
     */
    public static GradientDrawable createRoundDrawable(int radius, int fillColor, int strokeColor, int strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * Background of a choice button: filled with the theme colour (grey in the grey theme) when
     * checked, outlined in color otherwise.
     */
    public static Drawable createShape(int themeGray, int color, int strokeWidth, Context context, int radiusDp) {
        int radius = DensityUtils.dip2px(context, radiusDp);
        ReaderApplication app = ReaderApplication.getInstace();
        int checkedColor = themeGray == 1 ? Color.GRAY : (app != null && app.dialogColor != 0 ? app.dialogColor : color);
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_checked}, createRoundDrawable(radius, checkedColor, true, 0));
        bg.addState(new int[]{}, createRoundDrawable(radius, Color.TRANSPARENT, color, Math.max(1, strokeWidth)));
        return bg;
    }

    /**
     * Counts (likes, comments, shares) are shown in the app's font, bold.
     */
    public static void applyNumberFont(TextView textView) {
        if (textView == null) {
            return;
        }
        ReaderApplication app = ReaderApplication.getInstace();
        Typeface typeface = app != null ? app.getTypeface() : null;
        textView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT, Typeface.BOLD);
    }
}
