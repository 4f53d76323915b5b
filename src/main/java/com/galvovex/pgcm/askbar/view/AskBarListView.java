package com.galvovex.pgcm.askbar.view;

import com.galvovex.pgcm.home.model.AskBarListResponse;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

/**
 * View for the ask-bar list screen.
 */
public interface AskBarListView extends BaseView {
    void showAskBarList(ArrayList<AskBarListResponse.ListEntity> list, int listType);

    /**
     * Reports a follow state change. The meaning of the three ints depends on the implementer.
     */
    void showFollowState(boolean hasMore, int lastAid, int listType, int columnId);

    void followResult(String result, int type);
}
