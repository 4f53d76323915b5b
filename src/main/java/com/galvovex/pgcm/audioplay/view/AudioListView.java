package com.galvovex.pgcm.audioplay.view;

import com.galvovex.pgcm.audio.bean.AudioColumnsBean;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

/**
 * 音频列表（AudioListPresenter）的视图：T 为列表条目类型（子栏目或音频）。
 */
public interface AudioListView<T> extends BaseView {

    /** 栏目及子栏目（第一页） */
    default void onColumnLoaded(AudioColumnsBean audioColumnsBean) {
    }

    /** 栏目信息 */
    default void getColumnsDetailsData(AudioColumnsBean.ColumnBean columnBean) {
    }

    /** 第一页（刷新） */
    default void getNewData(ArrayList<T> list) {
    }

    /** 下一页 */
    default void getNextData(ArrayList<T> list) {
    }
}
