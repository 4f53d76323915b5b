package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text cut to setMaxCollapsedLines lines that shows all of itself when tapped.
 */
public class MoreTextView extends AppCompatTextView {
    private int collapsedLines = 3;
    private boolean expanded;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(collapsedLines);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (collapsedStatus != null) {
                    collapsedStatus.put(position, !expanded);
                }
                setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
            }
        });
    }

    public void setMaxCollapsedLines(int lines) {
        collapsedLines = lines;
        if (!expanded) {
            setMaxLines(lines);
        }
    }

    /**
     * Sets the text of a list row: the row's collapsed state is kept in collapsedStatus under position (collapsed
     * unless the user opened it), so a recycled view shows each row as it was left. mode is the row's layout kind
     * (1 = a row with many pictures, whose separate "more" label the adapter shows); it does not change this view.
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position, int mode) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        expanded = collapsedStatus != null && !collapsedStatus.get(position, true);
        setMaxLines(expanded ? Integer.MAX_VALUE : collapsedLines);
        setText(text);
    }
}
