/*
 * Callback contract for a view that receives either a tvcast sub-list or an empty-data signal.
 */
package com.galvovex.pgcm.tvcast.view;

import com.galvovex.pgcm.tvcast.bean.GetSubListBean;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.List;

public interface TvcastSubListView extends BaseView {

    void showSubList(List<GetSubListBean> svaList);

    void emptyData();
}
