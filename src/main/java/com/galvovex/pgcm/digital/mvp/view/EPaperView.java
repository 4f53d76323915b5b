/*
 * View contract fed by EPaperPresenterImpl: data, loading flag, error.
 */
package com.galvovex.pgcm.digital.mvp.view;

/**
 * 往期报纸页的视图：数据、加载状态和错误。
 */
public interface EPaperView<T> {

    void setView(T data);

    void setLoading(boolean isLoading);

    void showError(Throwable throwable);
}
