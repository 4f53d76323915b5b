package com.galvovex.pgcm.tvcast.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 频道画廊：两侧的频道缩小、变淡。
 */
public class TvCastPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;

    @Override
    public void transformPage(View page, float position) {
        // Example: position 0 gives scale 1 and alpha 1, position 0.5 gives 0.925 and 0.75, and
        // position ±1 gives 0.85 and 0.5. Pages farther out stay at those floors.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position) * (1 - MIN_SCALE));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + (scale - MIN_SCALE) / (1 - MIN_SCALE) * 0.5f);
    }
}
