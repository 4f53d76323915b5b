package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;

/**
 * View of a column's sub columns: ColumnListPresenter hands it the reply.
 */
public interface ColumnsView extends BaseView {
    void onColumnsLoaded(ColumnsResponse columnsResponse);
}
