package com.galvovex.pgcm.common;

/**
 * A column was followed or unfollowed elsewhere: lists that show that column flip its state.
 */
public class SubFreshEvent2 {
    public boolean refresh;
    public String columnId;

    public SubFreshEvent2(boolean refresh, String columnId) {
        this.refresh = refresh;
        this.columnId = columnId;
    }
}
