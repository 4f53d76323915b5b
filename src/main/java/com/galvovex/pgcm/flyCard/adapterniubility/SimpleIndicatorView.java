/*
 * Draws a centered row of dots, one per page, with the selected one darker. Both setters call
 * invalidate, so the dots redraw after any change.
 */
package com.galvovex.pgcm.flyCard.adapterniubility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 循环 ViewPager 的页码圆点：selectedPosition 为当前页在数据中的序号。
 */
public class SimpleIndicatorView extends View {

    public int selectedPosition = 0;
    private int count = 0;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleIndicatorView(Context context) {
        this(context, null);
    }

    public SimpleIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn for zero or one page.
        if (count <= 1) {
            return;
        }
        // The radius is a quarter of the height, and centers sit four radii apart. Example: height
        // 20, width 300, count 3 gives radius 5, gap 20, start 150 - 20 = 130, and dots at 130,
        // 150 and 170.
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        float start = getWidth() / 2f - gap * (count - 1) / 2f;
        for (int i = 0; i < count; i++) {
            // A selectedPosition outside 0 to count - 1 leaves every dot light.
            paint.setColor(i == selectedPosition ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + gap * i, getHeight() / 2f, radius, paint);
        }
    }
}
