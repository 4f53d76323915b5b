/*
 * Stand-in for the Aliyun player SDK's InfoBean (com.aliyun.player.bean), which no registry serves.
 */
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;
    private String extraMsg;

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }

    public String getExtraMsg() {
        return extraMsg;
    }
}
