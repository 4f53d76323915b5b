package com.galvovex.pgcm.activites.view;

import com.galvovex.pgcm.activites.bean.MsgListBean;

import java.util.ArrayList;

/**
 * View of the user's messages: SystemMsgPresenter hands it the ids of the unread messages and the
 * message list.
 */
public interface MsgListView {
    void getUnReadIdList(ArrayList<String> ids);

    void getMsgDetails(MsgListBean msgListBean);
}
