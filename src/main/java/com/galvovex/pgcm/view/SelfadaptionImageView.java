/*
 * Image view whose measured height follows its width through a width-to-height ratio, with
 * centre-crop scaling. The ratio comes from setRatio, from each bitmap given to setImageBitmap,
 * or, when neither gave a positive value, from the drawable's intrinsic size at measure time.
 */
package com.galvovex.pgcm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that takes the full width and a height from its picture's aspect ratio (or a set ratio).
 */
public class SelfadaptionImageView extends AppCompatImageView {

    private float ratio;

    public SelfadaptionImageView(Context context) {
        this(context, null);
    }

    public SelfadaptionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** ratio = width / height. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm != null && bm.getHeight() > 0) {
            // A bitmap replaces any ratio set earlier; a null bitmap or one of zero height keeps
            // the old ratio.
            ratio = bm.getWidth() / (float) bm.getHeight();
        }
        super.setImageBitmap(bm);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float r = ratio;
        if (r <= 0 && getDrawable() != null && getDrawable().getIntrinsicHeight() > 0) {
            r = getDrawable().getIntrinsicWidth() / (float) getDrawable().getIntrinsicHeight();
        }
        // The height ignores the parent's height spec: width 1080 with a 1600×900 picture gives r
        // about 1.778 and a height of 607.
        if (r > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(width, (int) (width / r));
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
