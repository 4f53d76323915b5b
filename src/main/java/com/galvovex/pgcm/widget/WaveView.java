/*
 * Draws two filled sine waves that drift sideways, driven by a repeating animator started on
 * attach and cancelled on detach. Each animator tick stores a phase and invalidates; onDraw turns
 * that phase into both wave paths and then reports one wave's height at the horizontal middle, so
 * the listener hears once per drawn frame.
 */
package com.galvovex.pgcm.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The moving wave at the foot of the user header: two translucent sine waves drift sideways; the
 * listener hears the height of the wave under the middle of the view on each frame.
 */
public class WaveView extends View {

    public interface WaveAnimationListener {
        void onWaveAnimation(float y);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float offset;
    private WaveAnimationListener listener;
    private ValueAnimator animator;
    /**
     * Both colours start as the same translucent white until setWaveColor is called.
     */
    private int frontColor = 0x66FFFFFF;
    private int behindColor = 0x66FFFFFF;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    /** The colours of the wave in front and of the one behind it. */
    public void setWaveColor(int frontColor, int behindColor) {
        this.frontColor = frontColor;
        this.behindColor = behindColor;
        invalidate();
    }

    public void setOnWaveAnimationListener(WaveAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The phase covers one full sine period, so in 2000 ms each wave moves exactly one view
        // width and the loop restarts without a jump.
        animator = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // A quarter-height amplitude keeps each curve between height/4 and 3*height/4 from the
        // top, e.g. 40 to 120 px in a 160 px view.
        float amplitude = height / 4f;
        for (int wave = 0; wave < 2; wave++) {
            // The second wave is a quarter period ahead, so its crests sit a quarter of the width
            // from the first wave's.
            float shift = offset + wave * (float) Math.PI / 2;
            path.reset();
            path.moveTo(0, height);
            // Samples every 4 px across one full period; the path starts and ends at the bottom
            // corners so the fill covers everything below the curve.
            for (int x = 0; x <= width; x += 4) {
                path.lineTo(x, height / 2f + amplitude * (float) Math.sin(2 * Math.PI * x / width + shift));
            }
            path.lineTo(width, height);
            path.close();
            // Wave 0 is painted first in the behind colour, so wave 1 in the front colour overlaps
            // it.
            paint.setColor(wave == 0 ? behindColor : frontColor);
            canvas.drawPath(path, paint);
        }
        if (listener != null) {
            // At x = width/2 the curve's angle is PI plus the shift, so this is the height of wave
            // 0, the behind wave, in pixels from the top.
            listener.onWaveAnimation(height / 2f + amplitude * (float) Math.sin(Math.PI + offset));
        }
    }
}
