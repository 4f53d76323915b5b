package com.galvovex.pgcm.activites.bean;

import java.io.Serializable;

/**
 * Gson-mapped event of an event list: what its row shows (title, pic1, activeAdress, startTime) and what its
 * detail screen is opened with (fileID, or linkID when it is set; activeListType; sharePic).
 */
public class ActivitesListBean implements Serializable {
    private int fileID;
    private String linkID;
    private String title;
    private String pic1;
    private String sharePic;
    private String activeAdress;
    private String startTime;
    private int activeListType;

    public int getFileID() {
        return fileID;
    }

    public String getLinkID() {
        return linkID;
    }

    public String getTitle() {
        return title;
    }

    public String getPic1() {
        return pic1;
    }

    public String getSharePic() {
        return sharePic;
    }

    public String getActiveAdress() {
        return activeAdress;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getActiveListType() {
        return activeListType;
    }
}
