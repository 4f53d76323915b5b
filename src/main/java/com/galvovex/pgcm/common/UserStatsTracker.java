package com.galvovex.pgcm.common;

/**
 * Holds the id of the logged-in user that the statistics logs are sent with.
 */
public class UserStatsTracker {
    private static final UserStatsTracker instance = new UserStatsTracker();
    private String userId = "";

    public static UserStatsTracker getInstance() {
        return instance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
