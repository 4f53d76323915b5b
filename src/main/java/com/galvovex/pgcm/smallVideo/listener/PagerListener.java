package com.galvovex.pgcm.smallVideo.listener;

import android.view.View;

/**
 * 整页滑动列表（PagerLayoutManager）的翻页回调。
 */
public interface PagerListener {

    /** 第一页摆好了 */
    void onInitComplete();

    /** 停在了 position 页；isNext 为向后翻 */
    void onPageSelected(int position, boolean isNext, View child);

    /** 页面 position 离开了屏幕 */
    void onPageRelease(boolean isNext, int position, View child);
}
