/*
 * Fetches the system message list with the common session params and hands it to the view in one
 * of two forms: the full list through getMsgDetails, or, when unreadOnly is set, only the msgIDs
 * of unread messages through getUnReadIdList. markRead sends a request whose callbacks do nothing.
 * detachView clears the view so later replies are dropped.
 */
package com.galvovex.pgcm.systemMsg.presenter;

import android.content.Context;

import com.galvovex.pgcm.activites.bean.MsgListBean;
import com.galvovex.pgcm.activites.view.MsgListView;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ItemValues;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's system messages (getAppSysMsgList): the list, the ids of the unread ones, and marking
 * one read (readAppSysMsg).
 */
public class SystemMsgPresenter {

    private Context context;
    private MsgListView view;

    public SystemMsgPresenter(Context context, MsgListView view) {
        this.context = context;
        this.view = view;
    }

    public void loadMsgList(final boolean unreadOnly) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The two numeric arguments are 0 and the last argument is empty; the other values come
        // from the common params.
        String url = ApiUrls.getAppSysMsgListUrl(params.get("sid"), 0, 0, params.get("uid"), params.get("deviceID"),
                params.get("source"), "");
        ColumnApi.getInstance().requestGet(url, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String json) {
                // Once detachView has run, the reply is dropped here.
                if (view == null) {
                    return;
                }
                MsgListBean bean = new MsgListBean();
                try {
                    // If parseList throws, success is set to false and list stays as the new bean
                    // had it.
                    bean.list = ItemValues.parseList(json, "list");
                    bean.success = true;
                } catch (Exception e) {
                    bean.success = false;
                }
                if (unreadOnly) {
                    ArrayList<String> ids = new ArrayList<>();
                    for (HashMap<String, String> msg : bean.list) {
                        // Only the string "1" counts as read; "0" or any other value adds the
                        // msgID.
                        if (!"1".equals(ItemValues.getString(msg, "isRead"))) {
                            ids.add(ItemValues.getString(msg, "msgID"));
                        }
                    }
                    view.getUnReadIdList(ids);
                } else {
                    view.getMsgDetails(bean);
                }
            }

            @Override
            public void onFail(String message) {
                // On failure only a full-list request gets an answer, an empty new bean; an
                // unread-id request gets no call at all.
                if (view != null && !unreadOnly) {
                    view.getMsgDetails(new MsgListBean());
                }
            }
        });
    }

    public void loadUnReadIdList() {
        // The same request as the full list; only the filtering and the callback differ.
        loadMsgList(true);
    }

    public void markRead(String msgId) {
        HashMap<String, String> params = ApiUrls.getCommonParams();
        // The reply and any failure are both ignored, so the caller has to mark the message read
        // locally itself.
        ColumnApi.getInstance().requestGet(ColumnApi.BASE_URL + "readAppSysMsg?sid=" + params.get("sid") + "&userID="
                + params.get("uid") + "&deviceID=" + params.get("deviceID") + "&msgID=" + msgId, new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String result) {
            }
        });
    }

    public void detachView() {
        view = null;
    }
}
