package com.galvovex.pgcm.creation.beans;

import java.io.Serializable;
import java.util.HashMap;

/**
 * An article a member writes (会员投稿): sent by CreationApi.submitCreation and kept as the draft
 * in the cache. aid is 0 for a new article; isDarft 1 saves it as a draft. titleImageType picks
 * the cover style (bigPic, three pictures pic1..pic3, or one picture).
 */
public class CreationSubmitBean implements Serializable {
    public int aid;
    public String title;
    public String content;
    public int isDarft;
    public int titleImageType;
    public int bigPic;
    public int isThreeArticleImg;
    public String pic1;
    public String pic2;
    public String pic3;
    public long linkID;
    public long topicID;
    public String topicName;
    public boolean isVideoArticle;
    public String videoFilePath;
    public String videoPicPath;
    public String videoHttpPath;
    public String videoPicHttpPath;
    public HashMap<Integer, String> currentLabelID;
    /** set on the cached draft: it was saved by the user, not left by a crash */
    public boolean saveFlag;
}
