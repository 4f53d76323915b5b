package com.galvovex.pgcm.search.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.political.model.PoliticalBean;

import java.util.ArrayList;

/**
 * Receives one page of political questions found by a keyword; isRefresh marks the first page.
 */
public interface PoliticalSearchView extends BaseView {
    void loadSearchDataView(boolean hasMore, int offset, int lastFileId, ArrayList<PoliticalBean.PoliticalListchildBean> list, boolean isRefresh);
}
