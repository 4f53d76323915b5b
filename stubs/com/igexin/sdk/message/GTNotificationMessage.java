/*
 * Stand-in for the GeTui push SDK's notification message (com.igexin.sdk.message), which no registry serves.
 */
package com.igexin.sdk.message;

/**
 * Nothing here sets these fields, so every getter gives null; the real SDK fills them.
 */
public class GTNotificationMessage {
    private String appid;
    private String clientId;
    private String messageId;
    private String pkgName;
    private String taskId;
    private String title;
    private String content;

    public String getAppid() {
        return appid;
    }

    public String getClientId() {
        return clientId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
