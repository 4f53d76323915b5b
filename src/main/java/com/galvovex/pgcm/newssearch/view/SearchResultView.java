package com.galvovex.pgcm.newssearch.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.search.bean.SearchHotBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View of the news search: the hot searches (SearchHotRequest) and a page of search results
 * (SearchArticlePresenter).
 */
public interface SearchResultView extends BaseView {
    void loadHotSearchData(SearchHotBean hotBean);

    void loadSearchData(ArrayList<HashMap<String, String>> list, boolean hasMore);
}
