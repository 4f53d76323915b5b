/*
 * Callback contract for a view showing tvcast programmes: one method for each result, either the
 * first-level list, a column list with its position, or an empty result.
 */
package com.galvovex.pgcm.tvcast.view;

import com.galvovex.pgcm.tvcast.bean.TvcastProgrammeBean;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public interface TvcastProgrammeView extends BaseView {
    //得到一级列表数据
    void initTvcastProData(ArrayList<TvcastProgrammeBean> proList);

    //得到栏目列表数据
    void initTvcastListData(List<TvcastProgrammeBean.SvaListBean> svaList,int position);

    void emptyData();
}
