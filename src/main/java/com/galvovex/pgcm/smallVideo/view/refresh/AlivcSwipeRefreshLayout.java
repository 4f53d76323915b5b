/*
 * A SwipeRefreshLayout subclass with no added behavior. Its two constructors cover creation in
 * code and inflation from XML.
 */
package com.galvovex.pgcm.smallVideo.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 短视频列表的下拉刷新。
 */
public class AlivcSwipeRefreshLayout extends SwipeRefreshLayout {

    public AlivcSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AlivcSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
