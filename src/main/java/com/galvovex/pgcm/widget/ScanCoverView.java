/*
 * Draws a viewfinder overlay: a square two thirds of the shorter side is centred in the view, the
 * four strips around it are filled with translucent black, and a white outline is stroked around
 * the square. Nothing is cached, so every draw recomputes the geometry from the current size.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * AR 扫描的取景遮罩：四周半透明，中间留出方形取景框并画出边框。
 */
public class ScanCoverView extends View {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ScanCoverView(Context context) {
        this(context, null);
    }

    public ScanCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 120 of 255 darkens the area around the square but leaves what lies under it
        // visible.
        maskPaint.setColor(Color.argb(120, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp converted to pixels, so the border looks equally thick at every
        // screen density.
        framePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Integer math: a 1080x1920 view gives size 720, left 180 and top 600.
        int size = Math.min(w, h) * 2 / 3;
        int left = (w - size) / 2;
        int top = (h - size) / 2;
        // The top and bottom strips span the full width, and the side strips cover only the
        // square's height, so no pixel is painted twice and the mask stays evenly dark.
        canvas.drawRect(0, 0, w, top, maskPaint);
        canvas.drawRect(0, top + size, w, h, maskPaint);
        canvas.drawRect(0, top, left, top + size, maskPaint);
        canvas.drawRect(left + size, top, w, top + size, maskPaint);
        canvas.drawRect(left, top, left + size, top + size, framePaint);
    }
}
