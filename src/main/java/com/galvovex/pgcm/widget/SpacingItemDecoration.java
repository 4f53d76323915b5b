/*
 * Reserves a gap before every item except the one at adapter position 0, and paints the divider
 * drawable into that gap. The direction follows the layout manager: horizontal when it can scroll
 * sideways, vertical otherwise, so the gap is the drawable's intrinsic width or height. A null
 * drawable turns off both the offset and the drawing.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Gap between the items of a horizontal or vertical list, the size of the given drawable
 * (its intrinsic width or height), drawn with that drawable.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public SpacingItemDecoration(Context context, Drawable divider) {
        this.divider = divider;
    }

    private boolean horizontal(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // With no layout manager set, the list counts as vertical.
        return lm != null && lm.canScrollHorizontally();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 gets no leading gap, so space appears only between items.
        if (divider == null || parent.getChildAdapterPosition(view) == 0) {
            return;
        }
        if (horizontal(parent)) {
            // A negative intrinsic size, such as the -1 of a drawable without one, is clamped to
            // 0, which leaves no gap.
            outRect.set(Math.max(0, divider.getIntrinsicWidth()), 0, 0, 0);
        } else {
            outRect.set(0, Math.max(0, divider.getIntrinsicHeight()), 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        boolean horizontal = horizontal(parent);
        // Starts at child index 1, skipping the first visible child; each divider fills the gap
        // just before its child, e.g. a 2 px divider above a child whose top is 100 spans 98 to
        // 100.
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (horizontal) {
                int right = child.getLeft();
                divider.setBounds(right - Math.max(0, divider.getIntrinsicWidth()), child.getTop(), right, child.getBottom());
            } else {
                int bottom = child.getTop();
                divider.setBounds(child.getLeft(), bottom - Math.max(0, divider.getIntrinsicHeight()), child.getRight(), bottom);
            }
            divider.draw(c);
        }
    }
}
