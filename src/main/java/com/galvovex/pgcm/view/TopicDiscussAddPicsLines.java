package com.galvovex.pgcm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The divider line above the picked pictures of a discussion being written; shown once a
 * picture is added.
 */
public class TopicDiscussAddPicsLines extends View {

    public TopicDiscussAddPicsLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
