package com.galvovex.pgcm.creation.beans;

import java.io.Serializable;

/**
 * Gson-mapped publishing settings of the member's creations: the topic new articles go to.
 */
public class CreationConfigBean implements Serializable {
    public long topicID;
    public String topicTitle;
}
