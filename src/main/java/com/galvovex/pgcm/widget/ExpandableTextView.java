package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text shown in three lines that opens to its full length when tapped, and closes again.
 */
public class ExpandableTextView extends AppCompatTextView {
    private static final int COLLAPSED_LINES = 3;
    private boolean expanded;
    private SparseBooleanArray collapsedStatus;
    private int position;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                if (collapsedStatus != null) {
                    collapsedStatus.put(position, !expanded);
                }
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    /**
     * Sets the text of a list row; the row's state is kept in collapsedStatus under position (collapsed unless the
     * user opened it).
     */
    public void setText(CharSequence text, SparseBooleanArray collapsedStatus, int position) {
        this.collapsedStatus = collapsedStatus;
        this.position = position;
        expanded = collapsedStatus != null && !collapsedStatus.get(position, true);
        setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        setText(text);
    }
}
