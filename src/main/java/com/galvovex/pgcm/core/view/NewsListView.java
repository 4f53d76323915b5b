package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View of an article list: the column, its first page and later pages.
 */
public interface NewsListView extends BaseView {

    void getCurrentColumn(NewColumn column);

    void setSubColumn(NewColumn column, ArrayList<NewColumn> subColumns);

    /** The first page (a refresh). */
    void getNewData(int columnId, ArrayList<HashMap<String, String>> articles, boolean hasMore, boolean fromCache, boolean firstLoad);

    /** A following page. */
    void getNextData(int columnId, ArrayList<HashMap<String, String>> articles);

    void setHasMoretData(boolean hasMore, int lastFileId, int rowNumber, int pageSize, int total);

    void startLoadNetData(boolean showLoading, boolean hasMore);

    void showCloseApp();

    void showTenantExpireDialog(String message);
}
