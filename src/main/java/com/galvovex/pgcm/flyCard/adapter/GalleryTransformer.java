/*
 * Shrinks and fades each tab in a straight line with its distance from the strip's center.
 */
package com.galvovex.pgcm.flyCard.adapter;

import android.view.View;

/**
 * 画廊标签的变形：正中的项原样，越往两旁越小越淡。
 */
public class GalleryTransformer implements GalleryLayoutManager2.ItemTransformer {

    @Override
    public void transformItem(GalleryLayoutManager2 layoutManager, View item, float fraction) {
        // Example: |fraction| 1 gives scale 0.8 and alpha 0.5; 0.5 gives 0.9 and 0.75.
        float scale = 1 - 0.2f * Math.abs(fraction);
        item.setScaleX(scale);
        item.setScaleY(scale);
        item.setAlpha(1 - 0.5f * Math.abs(fraction));
    }
}
