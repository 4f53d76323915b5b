/*
 * View callbacks for a paged news list. New and next data arrive as lists of string maps,
 * alongside paging, loading, network-load and close-app hooks. hideLoading and showLoading are
 * redeclared from BaseView.
 */
package com.galvovex.pgcm.memberCenter.view;

import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

public interface NewsListView extends BaseView{
    void getNewData(ArrayList<HashMap<String, String>> list);
    void getNextData(ArrayList<HashMap<String, String>> list);
    void updatePaging(boolean isRefresh,int pageIndex,int size,int listSize);
    void startLoadNetData(boolean isNet,boolean isUpDownHydep);
    void showCloseApp();
    @Override
    void hideLoading();
    @Override
    void showLoading();
}
