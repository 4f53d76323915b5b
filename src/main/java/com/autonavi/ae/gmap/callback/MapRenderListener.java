/*
 * Callbacks the map engine uses to ask for redraws, post work, report size changes and signal
 * teardown.
 */
package com.autonavi.ae.gmap.callback;

/**
 * 渲染监听器
 */
public interface MapRenderListener {
    /**
     * 绘制监听
     */
    void onRequestRender();

    void onDestroy();

    void post(Runnable run);

    void setSize(int width, int height);
}
