/*
 * Clips the image to a circle or a rounded rectangle by building a path on every draw and clipping
 * the canvas before the base class draws. The shape and the corner radius can change at any time;
 * both setters invalidate so the next draw uses the new values.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image clipped to a circle (TYPE_CIRCLE) or to a rounded rectangle (TYPE_ROUND).
 */
public class RoundImageView extends AppCompatImageView {

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND = 1;

    /**
     * Defaults to rounded corners with a 6 dp radius, converted to pixels in the constructor.
     */
    private int type = TYPE_ROUND;
    private int borderRadius;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /** Corner radius in dp. */
    public void setBorderRadius(int radiusDp) {
        // Converted to pixels at the current density; 6 dp is 18 px at density 3.
        borderRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radiusDp, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        rect.set(0, 0, getWidth(), getHeight());
        if (type == TYPE_CIRCLE) {
            // The radius is half the shorter side, so a 200 by 100 view gets a centred circle of
            // radius 50 and its sides are cut off.
            path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            path.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
        }
        // save and restore confine the clip to this draw, so anything drawn after is not clipped.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
