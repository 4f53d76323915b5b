package com.galvovex.pgcm.home.model;

import java.io.Serializable;

/**
 * The fields of a tip-off as the submit request sends them.
 */
public class BaoliaoPostBean implements Serializable {
    public String userName;
    public String phone;
    public String content;
    public String topic;
    public int classifyID;
    public String reporterID;
    public String reporterName;
    public String locationAddress;
    public double locationLongitude;
    public double locationLatitude;
}
