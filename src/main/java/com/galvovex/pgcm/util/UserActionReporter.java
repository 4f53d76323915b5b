/*
 * Reports praise and collect actions to the statistics SDK through one lazily created shared
 * instance, and tags each report with the current user's uid.
 */
package com.galvovex.pgcm.util;

import com.example.sdk2.statisticssdk.StatisticsSdk;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.memberCenter.beans.Account;

/**
 * 点赞、收藏的行为上报（统计 SDK）。
 */
public class UserActionReporter {

    private static UserActionReporter instance;

    public static UserActionReporter getInstance() {
        if (instance == null) {
            instance = new UserActionReporter();
        }
        return instance;
    }

    private String userId() {
        Account account = ReaderApplication.getInstace().getAccountInfo();
        // With no signed-in account the user id is sent as "0"; otherwise the uid is turned into
        // text.
        return account == null ? "0" : account.getUid() + "";
    }

    public void reportPraise(String sourceId, String columnName, String title, String sourceName, String url, int sourceType) {
        StatisticsSdk.thumbsUpLog(userId(), sourceId, sourceName, 1, sourceType + "");
    }

    public void reportCollect(boolean collect, String sourceId, String columnName, String title, String sourceName, String url, int sourceType) {
        // collect is passed straight through, so this one call reports both adding and removing a
        // collection.
        StatisticsSdk.newsInfoCollect(userId(), sourceId, sourceName, sourceType + "", collect);
    }
}
