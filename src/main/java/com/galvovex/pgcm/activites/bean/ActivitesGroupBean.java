package com.galvovex.pgcm.activites.bean;

import java.io.Serializable;

/**
 * Gson-mapped group (category) of events: a tab of the events page.
 */
public class ActivitesGroupBean implements Serializable {
    private int groupID;
    private String groupName;

    public int getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }
}
