package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text cut to setMaxCollapsedLines lines; a tap on it is its row's (a topic's discussion row opens the whole discussion).
 */
public class MoreTextView extends AppCompatTextView {
    private int collapsedLines = 3;
    private boolean expanded;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(collapsedLines);
    }

    public void setMaxCollapsedLines(int lines) {
        collapsedLines = lines;
        if (!expanded) {
            setMaxLines(lines);
        }
    }

    /**
     * Sets the text of a list row: cut unless collapsedStatus holds the row (position) open. mode is the row's layout kind
     * (1 = a row with many pictures, whose separate "more" label the adapter shows); it does not change this view.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position, int mode) {
        expanded = collapsedStatus != null && !collapsedStatus.get(position, true);
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setText(text);
    }
}
