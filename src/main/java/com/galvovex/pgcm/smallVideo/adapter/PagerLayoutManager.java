/*
 * A vertical LinearLayoutManager that snaps one item per screen with PagerSnapHelper and reports
 * paging to a PagerListener. scrollVerticallyBy records the latest scroll delta, and its sign
 * gives the direction: dy >= 0 counts as moving to the next page. When scrolling settles, the
 * snapped page is reported; when a child detaches, it is reported as released. Events that happen
 * while no listener is set are dropped.
 */
package com.galvovex.pgcm.smallVideo.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.smallVideo.listener.PagerListener;

/**
 * 竖向整页滑动的列表布局（一屏一个短视频）：停下时报告选中页，页面移出时报告释放。
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private PagerListener pagerListener;
    /**
     * Holds the last dy passed to scrollVerticallyBy. Zero or positive is reported as isNext true,
     * negative as false.
     */
    private int scrollDy;

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    /** 还没有设置翻页回调 */
    public boolean needsPagerListener() {
        return pagerListener == null;
    }

    public void setOnPagerListener(PagerListener listener) {
        pagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper and the child listener are attached when the layout manager joins a
        // RecyclerView's window.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View child) {
                // The count is 1 when the first child has just been attached, so this reports the
                // first page. It fires again on any attach that leaves exactly one child.
                if (pagerListener != null && getChildCount() == 1) {
                    pagerListener.onInitComplete();
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View child) {
                if (pagerListener != null) {
                    // The position is read from the child as it leaves, with the direction of the
                    // last scroll.
                    pagerListener.onPageRelease(scrollDy >= 0, getPosition(child), child);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE && pagerListener != null) {
            View snap = snapHelper.findSnapView(this);
            if (snap != null) {
                // Only the idle state reports a page, so a fling across several items reports only
                // the page it stops on.
                pagerListener.onPageSelected(getPosition(snap), scrollDy >= 0, snap);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is recorded before the scroll so that detach events during this scroll see the
        // current direction.
        scrollDy = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }
}
