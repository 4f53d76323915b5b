package com.galvovex.pgcm.widget.decoration;

import android.content.Context;

/**
 * A divider line between the rows of a vertical list, drawn with the theme's list divider.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
