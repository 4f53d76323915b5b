/*
 * A ListView subclass with the two standard constructors and no added behaviour; scrolling uses
 * ListView's own inherited methods.
 */
package com.galvovex.pgcm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 读报稿件列表：按版面跳转时滚到该版（setSelection / smoothScrollToPositionFromTop）的 ListView。
 */
public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
