package com.galvovex.pgcm.tvcast.presenter;

/**
 * 电视频道详情的 presenter：页面关闭时断开视图。
 */
public class TvcastDetailPresenter {

    private Object view;

    public TvcastDetailPresenter(Object view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
