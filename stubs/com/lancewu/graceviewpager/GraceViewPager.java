/*
 * Stand-in for GraceViewPager (com.lancewu.graceviewpager), which no registry serves: the served ViewPager
 * does the work, set with a GracePagerAdapter and a page margin (negative: neighbouring pages overlap).
 */
package com.lancewu.graceviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class GraceViewPager extends ViewPager {

    public GraceViewPager(Context context) {
        super(context);
    }

    public GraceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGraceAdapter(GracePagerAdapter<?> adapter) {
        setAdapter(adapter);
    }

    public void setGracePageMargin(int margin) {
        setPageMargin(margin);
    }
}
