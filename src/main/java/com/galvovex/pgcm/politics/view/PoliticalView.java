package com.galvovex.pgcm.politics.view;

import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.model.PoliticalCatalogResponse;
import com.galvovex.pgcm.political.model.PoliticalColumnsResponse;
import com.galvovex.pgcm.political.model.PoliticalDetailsResponse;
import com.galvovex.pgcm.political.model.PoliticalStatResponse;

import java.util.ArrayList;

/**
 * View of the political Q&A (问政) screens. The pages carry hasMore and the cursor of the next
 * page (last file id, count loaded so far).
 */
public interface PoliticalView extends BaseView {
    void getPoliticalColumnsData(PoliticalColumnsResponse columnsResponse);

    void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean catalog);

    void getPoliticalList(boolean hasMore, int lastFileId, int loadedCount, ArrayList<PoliticalBean.PoliticalListchildBean> list);

    void getMyPoliticalList(boolean hasMore, int lastFileId, int loadedCount, ArrayList<PoliticalBean.PoliticalListchildBean> list);

    void getPoliticalDetailsData(PoliticalDetailsResponse detailsResponse);

    void getPoliticalStat(PoliticalStatResponse statResponse);
}
