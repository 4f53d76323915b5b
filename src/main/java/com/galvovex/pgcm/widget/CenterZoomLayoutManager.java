/*
 * Linear layout manager that rescales every visible child after each layout pass and each
 * horizontal scroll, shrinking items the further their centre sits from the list's centre.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表：越靠近中间的项越大（广播频道条）。
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {

    private static final float SHRINK = 0.25f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        float mid = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // The distance is taken as a share of half the width, capped at 1: width 1000 and
            // child centre 250 give 0.5 and scale 0.875; at the edge or beyond, 0.75. max(mid, 1)
            // keeps the divisor positive before the first layout.
            float scale = 1 - SHRINK * Math.min(1f, Math.abs(mid - childMid) / Math.max(mid, 1f));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
