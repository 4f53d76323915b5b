package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

/**
 * View of a column page with tabs: ServiceViewPagerNewListPresenter hands it the column and its
 * sub columns.
 */
public interface LoadingView extends BaseView {
    void getServiceViewPagerColumns(NewColumn parentColumn, ArrayList<NewColumn> columns);
}
