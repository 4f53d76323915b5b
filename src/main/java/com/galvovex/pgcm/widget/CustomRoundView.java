/*
 * Paints one fill colour as a rectangle over the top three quarters of the view plus a wide oval
 * across the bottom half, so the lower edge bulges downward; setColor swaps the paint colour and
 * redraws.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The coloured ground behind the user header: a block whose bottom edge curves down (an arc).
 */
public class CustomRoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CustomRoundView(Context context) {
        this(context, null);
    }

    public CustomRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float arc = height / 4f;
        canvas.drawRect(0, 0, width, height - arc, paint);
        // Example: width 400 and height 200 give arc 50, a rectangle ending at y 150 and an oval
        // spanning x -100..500 and y 100..200. Widening the oval past both sides keeps the curve
        // shallow, and its upper half lies under the rectangle.
        oval.set(-width / 4f, height - 2 * arc, width * 5 / 4f, height);
        canvas.drawOval(oval, paint);
    }
}
