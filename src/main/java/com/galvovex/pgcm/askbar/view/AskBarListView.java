/*
 * Callbacks for an ask-bar list screen: it receives a list of entries with an int, a follow state
 * with three ints, and a follow result string with an int.
 */
package com.galvovex.pgcm.askbar.view;

import com.galvovex.pgcm.home.model.AskBarListResponse;
import com.galvovex.pgcm.mvp.view.BaseView;

import java.util.ArrayList;

public interface AskBarListView extends BaseView {
    void showAskBarList(ArrayList<AskBarListResponse.ListEntity> paramList, int paramInt);

    void showFollowState(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3);

    void followResult(String paramString, int paramInt);
}
