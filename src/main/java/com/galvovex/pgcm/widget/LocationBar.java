/*
 * Builds a horizontal row holding one dark grey label with 10dp padding on every side, its text
 * taken from the change-city string resource.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.DensityUtils;

/**
 * The row above a local column's list that leads to the choice of city (the host's click listener).
 */
public class LocationBar extends LinearLayout {

    private final TypefaceTextView label;

    public LocationBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dip2px(context, 10f);
        label = new TypefaceTextView(context);
        label.setText(R.string.map_change_city_title);
        label.setTextColor(Color.DKGRAY);
        label.setPadding(padding, padding, padding, padding);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only the label is hidden, with GONE; the row keeps its own visibility and any click listener
     * the host set on it.
     */
    public void setBarVisible(boolean visible) {
        label.setVisibility(visible ? VISIBLE : GONE);
    }
}
