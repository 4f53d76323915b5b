/*
 * Wraps its children in a white background with 8 dp rounded corners and lifts the layout by a 4
 * dp elevation, so the platform draws the shadow from the view's outline. The setters later
 * recolour that one background and tint the shadow.
 */
package com.galvovex.pgcm.widget.shadowLayout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * Card-like container: a rounded background with a soft shadow (elevation) in a given colour.
 */
public class ShadowLayout extends FrameLayout {

    /**
     * A single drawable is kept for the view's whole life, so setLayoutBackground recolours the
     * background that the constructor installed.
     */
    private final GradientDrawable background = new GradientDrawable();

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        background.setColor(0xFFFFFFFF);
        setBackground(background);
        setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()));
    }

    public void setLayoutBackground(int color) {
        background.setColor(color);
    }

    public void setShadowColor(int color) {
        // An elevation shadow has an ambient part and a spot part, so both are tinted to get one
        // colour.
        setOutlineAmbientShadowColor(color);
        setOutlineSpotShadowColor(color);
    }
}
