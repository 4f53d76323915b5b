package com.galvovex.pgcm.home.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A reporter that a tip-off can be addressed to, with the follow state of the current user.
 */
public class BaoLiaoReporterBean implements Serializable {
    private int reportId;
    private String reportName;
    private String pic;
    private String des;
    private int fans;
    private String isFollow;
    private String isTipoff;
    private String status;
    private int contributeNum;
    private String msg;

    public static BaoLiaoReporterBean objectFromData(String str) {
        return new Gson().fromJson(str, BaoLiaoReporterBean.class);
    }

    public int getReportId() {
        return reportId;
    }

    public String getReportName() {
        return reportName;
    }

    public String getPic() {
        return pic;
    }

    public String getDes() {
        return des;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getIsTipoff() {
        return isTipoff;
    }

    public String getStatus() {
        return status;
    }

    public int getContributeNum() {
        return contributeNum;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
