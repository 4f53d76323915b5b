/*
 * Draws a filled triangle with its apex at the top centre and its base along the bottom edge, in
 * white until setColor changes it. The shape follows the view's current size.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small upward triangle, the pointer of a popup, in the popup's colour.
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xffffffff);
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate makes the new colour appear on the next frame without a layout pass.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path object is reused, so it is cleared each draw before being rebuilt from the
        // current width and height.
        path.reset();
        path.moveTo(getWidth() / 2f, 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
