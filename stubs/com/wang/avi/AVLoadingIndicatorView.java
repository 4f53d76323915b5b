/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi), which no registry serves. A small working view:
 * three dots in the indicator colour that pulse one after another while the view is shown.
 */
package com.wang.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws three dots that pulse in turn, one cycle every 900 ms. The attributes passed in are handed
 * to View but never read, so XML settings such as indicatorName and indicatorColor have no effect
 * here, unlike the library.
 */
public class AVLoadingIndicatorView extends View {
    private static final long PERIOD_MS = 900;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (getResources().getDisplayMetrics().density * 36);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float maxRadius = Math.min(width / 6f, height / 2f);
        float phase = (SystemClock.uptimeMillis() % PERIOD_MS) / (float) PERIOD_MS;
        for (int i = 0; i < 3; i++) {
            float t = (phase + 1f - i / 3f) % 1f;
            float scale = 0.4f + 0.6f * (1f - Math.abs(2f * t - 1f));
            float cx = getPaddingLeft() + width * (2 * i + 1) / 6f;
            canvas.drawCircle(cx, getPaddingTop() + height / 2f, maxRadius * scale, paint);
        }
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
