/*
 * Darkens the image with a translucent black tint while a finger is down on it, and clears the
 * tint on release or cancel.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 电视频道画廊的图片：按下时盖一层半透明遮罩。
 */
public class MaskableImageView extends AppCompatImageView {

    private final int viewType;

    public MaskableImageView(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setColorFilter(Color.argb(60, 0, 0, 0));
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            clearColorFilter();
        }
        // The event is always passed on, so clicks and the base class's own touch handling still
        // run after the tint changes.
        return super.onTouchEvent(event);
    }
}
