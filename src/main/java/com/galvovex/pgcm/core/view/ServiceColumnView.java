package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bean.ServiceBean;

import java.util.List;

/**
 * View of a service-category column: the column and its categories, each with its services
 * (null and null when the request failed).
 */
public interface ServiceColumnView {

    void showColumns(NewColumn column, List<ServiceBean.ColumnsBeanX> columns);
}
