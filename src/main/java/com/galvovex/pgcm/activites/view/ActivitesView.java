package com.galvovex.pgcm.activites.view;

import com.galvovex.pgcm.activites.bean.ActivitesDetailsBean;
import com.galvovex.pgcm.activites.bean.ActivitesGroupBean;
import com.galvovex.pgcm.activites.bean.ActivitesListBean;
import com.galvovex.pgcm.activites.bean.ActivitesSataBean;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

/**
 * View of the event (活动) screens: an event's detail and counters, and pages of events.
 */
public interface ActivitesView extends BaseView {
    void getActivitesDetailsData(ActivitesDetailsBean detailsBean);

    void getActivitesSataData(ActivitesSataBean sataBean);

    void getActivitesGroup(ArrayList<ActivitesGroupBean> groups);

    void getNewData(ArrayList<ActivitesListBean> list);

    void getNextData(ArrayList<ActivitesListBean> list);
}
