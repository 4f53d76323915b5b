package com.galvovex.pgcm.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * TextView in the app font that tells its listener, after each layout, whether its text had to
 * be cut with an ellipsis.
 */
public class EllipsisTextView extends TypefaceTextView {

    private OnEllipsisListener listener;

    public EllipsisTextView(Context context) {
        super(context);
    }

    public EllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnEllipsisListener(OnEllipsisListener listener) {
        this.listener = listener;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (listener != null && layout != null) {
            int lineCount = layout.getLineCount();
            listener.onEllipsis(lineCount > 0 && layout.getEllipsisCount(lineCount - 1) > 0, lineCount);
        }
    }

    public interface OnEllipsisListener {
        void onEllipsis(boolean ellipsis, int lineCount);
    }
}
