package com.galvovex.pgcm.core.view;

import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * View of the news tab: the tab's column with its sub-columns (the tabs), and the list to keep.
 */
public interface NewsView extends BaseView {

    void onColumnsLoaded(NewColumn currentColumn, ArrayList<NewColumn> columns, ArrayList<NewColumn> extraColumns,
                         ArrayList<ColumnsResponse.ChannelBean> channelList, HashMap<Integer, ArrayList<NewColumn>> columnDataMap,
                         int unreadmsg, boolean isCustom);

    void saveColumnList(ArrayList<NewColumn> columns);
}
