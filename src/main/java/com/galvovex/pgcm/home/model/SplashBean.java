package com.galvovex.pgcm.home.model;

import java.io.Serializable;

/**
 * The article an app link (or a splash ad) opens, handed from the splash to the home.
 */
public class SplashBean implements Serializable {
    public String id;
    public String aid;
    public String cid;
    public String ti;
    public String ty;
    public String link;
    public String fileID;
    public String json;
    public String inviteCode;
    public String isComment;
    public String isUserSubscribe;
    public String isVoteOption;
    public String liveMode;

    public void setId(String id) {
        this.id = id;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTi(String ti) {
        this.ti = ti;
    }

    public void setTy(String ty) {
        this.ty = ty;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setIsUserSubscribe(String isUserSubscribe) {
        this.isUserSubscribe = isUserSubscribe;
    }

    public void setIsVoteOption(String isVoteOption) {
        this.isVoteOption = isVoteOption;
    }

    public void setLiveMode(String liveMode) {
        this.liveMode = liveMode;
    }
}
