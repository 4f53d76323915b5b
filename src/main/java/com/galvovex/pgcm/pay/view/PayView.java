/*
 * One method that a page implements to open its own reward panel.
 */
package com.galvovex.pgcm.pay.view;

/**
 * 打赏视图：显示打赏面板。
 */
public interface PayView {

    void showPayDialog();
}
