package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-line text box that shows its items in turn (the hot searches in the home's search box);
 * a tap tells the listener which item is showing.
 */
public class MarqueeView extends ViewFlipper implements View.OnClickListener {
    private final List<String> items = new ArrayList<>();
    private float textSize = 12;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setInterval(int millis) {
        setFlipInterval(millis);
    }

    /** Replaces the items; maxLines is the number of lines of each item's text. */
    public void setItems(List<String> texts, int maxLines) {
        removeAllViews();
        items.clear();
        items.addAll(texts);
        for (String text : texts) {
            TextView view = new TextView(getContext());
            view.setText(text);
            view.setMaxLines(maxLines);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            addView(view);
        }
    }

    public void startScroll() {
        if (items.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && getDisplayedChild() < items.size()) {
            onItemClickListener.onItemClick(getDisplayedChild());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
