package com.galvovex.pgcm.presenter.view;

import com.galvovex.pgcm.bean.RecSubColumn;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.subscribe.bean.RankPhaseResponse;

import java.util.ArrayList;

/**
 * View of the subscription rankings: RankingListPresenter hands it the phases and the ranked
 * articles of one phase.
 */
public interface SubRankingView extends BaseView {
    void onRankPhasesLoaded(ArrayList<RankPhaseResponse> phaseList);

    void onRankingListLoaded(ArrayList<RecSubColumn.RecSubsArticlesBean> articleList);
}
