package com.galvovex.pgcm.common.reminder;

import java.io.Serializable;

/** A reminder for a live broadcast: its article (fileId), link id, title and start time (ms). */
public class ReminderBean implements Serializable {

    private Integer fileId;
    private Integer linkID;
    private String title;
    private long alarm;

    public Integer getFileId() {
        return fileId;
    }

    public void setFileId(Integer fileId) {
        this.fileId = fileId;
    }

    public Integer getLinkID() {
        return linkID;
    }

    public void setLinkID(Integer linkID) {
        this.linkID = linkID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** Start time of the broadcast, ms since 1970. */
    public long getAlarm() {
        return alarm;
    }

    public void setAlarm(long alarm) {
        this.alarm = alarm;
    }

    /** Same broadcast (file id and link id). */
    public boolean sameAs(Object fileId, Object linkID) {
        return String.valueOf(this.fileId).equals(String.valueOf(fileId)) && String.valueOf(this.linkID).equals(String.valueOf(linkID));
    }

    /** The id of its alarm and notification. */
    public int requestCode() {
        return 31 * (fileId == null ? 0 : fileId) + (linkID == null ? 0 : linkID);
    }
}
