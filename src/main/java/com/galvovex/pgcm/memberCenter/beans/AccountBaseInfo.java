/*
 * Holds the user-info answer as public fields that Gson fills by name, with nested types for
 * interaction counts, groups, follow totals, subscription and reward. The class and each nested
 * type implement Serializable. Account extends it with the login fields.
 */
package com.galvovex.pgcm.memberCenter.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 用户基本信息（getUserBaseInfo 接口）
 */
public class AccountBaseInfo implements Serializable {

    /**
     * uid is numeric here, while Account carries a separate userID as text.
     */
    public int uid;
    public String nickName;
    public String faceUrl;
    public String userCover;
    public String userDes;
    public int scores;
    public String blockType;
    public String relateType;
    public String nac_h5_cookie;
    /**
     * A nested object stays null when the answer lacks its key, so callers must check it before
     * reading counts from it.
     */
    public relateTotalNumBean relateTotalNum;
    public InteractionEntity interaction;
    public List<UserGroupInfoEntity> userGroupInfo;
    public userSubscribeBean userSubscribe;

    /**
     * Returns null on any parse error rather than throwing.
     */
    public static AccountBaseInfo objectFromData(String str) {
        try {
            return new Gson().fromJson(str, AccountBaseInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** When the user last logged in (server text, "" when unknown). */
    public String loginTime;

    /**
     * loginTime is declared after a method, but Gson fills it like any other field.
     */
    public String getLoginTime() {
        return loginTime;
    }

    public int getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getUserCover() {
        return userCover;
    }

    public void setUserCover(String userCover) {
        this.userCover = userCover;
    }

    public String getUserDes() {
        return userDes;
    }

    public void setUserDes(String userDes) {
        this.userDes = userDes;
    }

    public int getScores() {
        return scores;
    }

    public void setScores(int scores) {
        this.scores = scores;
    }

    public String getBlockType() {
        return blockType;
    }

    public String getRelateType() {
        return relateType;
    }

    public String getNac_h5_cookie() {
        return nac_h5_cookie;
    }

    public relateTotalNumBean getRelateTotalNum() {
        return relateTotalNum;
    }

    public InteractionEntity getInteraction() {
        return interaction;
    }

    /**
     * Returns the list itself, so changes made through it change this object.
     */
    public List<UserGroupInfoEntity> getUserGroupInfo() {
        return userGroupInfo;
    }

    public userSubscribeBean getUserSubscribe() {
        return userSubscribe;
    }

    /** Unread replies per kind of interaction. */
    public static class InteractionEntity implements Serializable {
        /**
         * Each count is 0 when its key is missing from the answer.
         */
        public int tipoffReply;
        public int politicsReply;
        public int commentReply;
        public int unRedMsgReply;
        public int askPlusReply;
        public int activityReply;
        public int couponReply;
        public int topicPlusReply;

        public int getTipoffReply() {
            return tipoffReply;
        }

        public int getPoliticsReply() {
            return politicsReply;
        }

        public int getCommentReply() {
            return commentReply;
        }

        public int getUnRedMsgReply() {
            return unRedMsgReply;
        }

        public int getAskPlusReply() {
            return askPlusReply;
        }

        public int getActivityReply() {
            return activityReply;
        }

        public int getCouponReply() {
            return couponReply;
        }

        public int getTopicPlusReply() {
            return topicPlusReply;
        }
    }

    /**
     * One group the user belongs to, given by numeric id and name.
     */
    public static class UserGroupInfoEntity implements Serializable {
        public int id;
        public String name;

        public int getId() {
            return id;
        }
    }

    public static class relateTotalNumBean implements Serializable {
        /**
         * The follow totals arrive as text, not numbers, so they need parsing before any
         * arithmetic.
         */
        public String postNum;
        public String fansNum;
        public String followNum;
        public String contributeNum;
    }

    /** The user's own subscription column (creator account), status 1 = open. */
    public static class userSubscribeBean implements Serializable {
        public String id;
        public int status;
        public String name;
        public String faceUrl;
    }

    /** The user's reward (remuneration) account: what may be applied for, its unit, and its page. */
    public static class userRewardBean implements Serializable {
        /**
         * canApplyRewardCount is also held as text, next to its unit in rewardUnit.
         */
        public String canApplyRewardCount;
        public String rewardUnit;
        public String userRewardUrl;
    }
}
