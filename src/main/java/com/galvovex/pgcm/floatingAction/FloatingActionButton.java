package com.galvovex.pgcm.floatingAction;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round action button of a FloatingActionMenu (its icon is set with setImageDrawable).
 */
public class FloatingActionButton extends AppCompatImageView {

    public FloatingActionButton(Context context) {
        super(context);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
