package com.galvovex.pgcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * FrameLayout whose height follows its width: height = width / ratio (ratio 0 keeps the normal
 * measure).
 */
public class RatioFrameLayout extends FrameLayout {

    private float ratio;
    private int maxHeight;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** ratio = width / height, e.g. 16/9f. */
    public void setRatioCusCode(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** As setRatioCusCode, with the height kept at most maxHeightDp. */
    public void setRatio(float ratio, int maxHeightDp) {
        this.maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, maxHeightDp, getResources().getDisplayMetrics());
        setRatioCusCode(ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width / ratio);
            if (maxHeight > 0 && height > maxHeight) {
                height = maxHeight;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
