/*
 * Receives the issue key as object and the flag from EpaperPresenterImpl.
 */
package com.galvovex.pgcm.digital.mvp.view;

/**
 * 读报页的版面/列表切换：flag 1 为版面，其他为列表。
 */
public interface EpaperFlagListener {

    void onFlagChanged(Object object, int flag);
}
