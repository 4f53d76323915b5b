/*
 * Clips its children to a rounded rectangle of the view's current size, with a 4 dp radius by
 * default and setRadius to change it.
 */
package com.galvovex.pgcm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners (pictures of the article rows).
 */
public class RoundAngleFrameLayout extends FrameLayout {

    private final Path path = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtils.dip2px(context, 4f);
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The path is rebuilt on every draw so a resize is followed; only the children are
        // clipped, since the background is drawn before dispatchDraw.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // Restoring to the saved count removes the clip before the rest of the view is drawn.
        canvas.restoreToCount(save);
    }
}
