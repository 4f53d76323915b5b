package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.util.DensityUtils;

/**
 * The search box above an article list (a header row): a tap opens the search (the host's click
 * listener). Under a top banner it sits on the banner's colour; in elder mode its text is larger.
 */
public class SearchBar extends LinearLayout {

    private final TypefaceTextView box;
    private final View divider;

    public SearchBar(Context context, boolean hasTopBanner) {
        super(context);
        setOrientation(VERTICAL);
        int padding = DensityUtils.dip2px(context, 10f);
        box = new TypefaceTextView(context);
        box.setText(R.string.base_search);
        box.setGravity(Gravity.CENTER);
        box.setTextColor(Color.GRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(DensityUtils.dip2px(context, 16f));
        background.setColor(hasTopBanner ? 0x33FFFFFF : 0xFFF2F2F2);
        box.setBackgroundDrawable(background);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 32f));
        params.setMargins(padding, padding, padding, padding);
        addView(box, params);
        divider = new View(context);
        divider.setBackgroundColor(0xFFEEEEEE);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
    }

    /** Shown or folded away (the list hides it while it scrolls). */
    public void setBarVisible(boolean visible) {
        box.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setOlderView(boolean older) {
        box.setTextSize(older ? 18 : 14);
    }

    public void showDivider(boolean show) {
        divider.setVisibility(show ? VISIBLE : GONE);
    }
}
