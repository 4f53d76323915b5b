/*
 * Wraps one page's root view; the loop adapter returns this holder as the page's key object.
 */
package com.galvovex.pgcm.flyCard.adapterniubility;

import android.view.View;

/**
 * 循环 ViewPager 的一页：页面的根视图。
 */
public class ViewPagerHolder {

    public final View itemView;

    public ViewPagerHolder(View itemView) {
        this.itemView = itemView;
    }
}
