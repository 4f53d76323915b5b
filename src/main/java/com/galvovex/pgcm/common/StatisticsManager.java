package com.galvovex.pgcm.common;

import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.util.StringUtils;

import java.util.HashMap;

/**
 * Reports the user's actions to the user centre (eventPro), the reading and column points
 * (scoreEventPro) and invitations, and loads a user's base info.
 */
public class StatisticsManager {

    private static StatisticsManager instance;

    private String userId = "0";

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /** Params of getUserBaseInfoDy: the user asking (uid) and the user shown (to_uid, "" = the same). */
    public static HashMap<String, String> buildUserInfoParams(String uid, String toUid, boolean isSelf) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", common.get("sid"));
        params.put("uid", StringUtils.safe(uid));
        params.put("to_uid", StringUtils.isEmpty(toUid) ? StringUtils.safe(uid) : toUid);
        params.put("deviceID", common.get("deviceID"));
        params.put("source", common.get("source"));
        params.put("isSelf", isSelf ? "1" : "0");
        return params;
    }

    /** The logged-in user the following reports belong to. */
    public void setUserId(String uid) {
        this.userId = StringUtils.isBlank(uid) ? "0" : uid;
    }

    private HashMap<String, String> params(String type, String id) {
        HashMap<String, String> common = ApiUrls.getCommonParams();
        HashMap<String, String> params = new HashMap<>();
        params.put("sid", common.get("sid"));
        params.put("uid", "0".equals(userId) ? common.get("uid") : userId);
        params.put("deviceID", common.get("deviceID"));
        params.put("source", common.get("source"));
        params.put("type", StringUtils.safe(type));
        params.put("id", StringUtils.safe(id));
        return params;
    }

    private static ResultCallback<String> ignore() {
        return new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String s) {
            }

            @Override
            public void onFail(String s) {
            }
        };
    }

    /** A user action of the given type on an object (article, column ...) id. */
    public void reportUserAction(String type, String id) {
        ColumnApi.getInstance().post(ApiUrls.eventProUrl(), params(type, id), ignore());
    }

    /** Points for an action (type "1" reading an article, "16" a column), for a logged-in user. */
    public void commitJifenBehavior(String type, String id) {
        if (!LoginState.isLogin) {
            return;
        }
        ColumnApi.getInstance().post(ApiUrls.scoreEventProUrl(), params(type, id), ignore());
    }

    /** The user switched from one column to another. */
    public void onColumnSwitch(String fromColumn, String toColumn) {
        reportUserAction("columnSwitch", StringUtils.safe(fromColumn) + "->" + StringUtils.safe(toColumn));
    }

    /** The invitation of the user is activated (invite code page). */
    public void activateInvite(String uid) {
        ColumnApi.getInstance().requestGet(ApiUrls.inviteCodeUrl(StringUtils.safe(
                ReaderApplication.getInstace().getAccountInfo() != null ? ReaderApplication.getInstace().getAccountInfo().inviteCode : ""), 1), ignore());
    }

    /** A user's base info (profile, counts, interaction); null on failure. */
    public void getUserBaseInfo(String uid, String toUid, final ResultCallback<AccountBaseInfo> callback) {
        HashMap<String, String> params = buildUserInfoParams(uid, toUid, StringUtils.isEmpty(toUid) || toUid.equals(uid));
        ColumnApi.getInstance().requestSigned("/api/getUserBaseInfoDy", params, params.get("uid") + params.get("to_uid"), new ResultCallback<String>() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(String json) {
                AccountBaseInfo info = AccountBaseInfo.objectFromData(json);
                if (info != null) {
                    callback.onSuccess(info);
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onFail(String message) {
                callback.onFail(null);
            }
        });
    }
}
