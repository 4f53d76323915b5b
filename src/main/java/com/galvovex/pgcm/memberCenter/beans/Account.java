/*
 * Holds the login answer on top of the base user info, parses it with Gson, and builds the JSON
 * text handed to page scripts for logout and for passing on user info.
 */
package com.galvovex.pgcm.memberCenter.beans;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 登录账号：登录接口返回的用户信息，缓存在 CacheManager 的 "login" 下
 */
public class Account extends AccountBaseInfo {

    /**
     * The field names are the JSON keys that Gson reads, so renaming one stops it from being
     * filled.
     */
    public boolean success;
    public String msg;
    public String sid;
    public String userID;
    public String mobile;
    public String countryCode;
    public int uType;
    public String fullName;
    public String address;
    public int sex;
    public int inviteNum;
    public String inviteCode;
    public userRewardBean userReward;
    public boolean isFirstRegister;
    public boolean isThirdPartyLogin;
    public boolean needBindPhone;

    /**
     * Any parse error yields null instead of an exception, so callers must check the result.
     */
    public static Account objectFromData(String str) {
        try {
            return new Gson().fromJson(str, Account.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Argument of the page script userLogout(...): the uid of the user who logged out.
     */
    public static String userLogout(String uid) {
        try {
            // Builds {"uid":...}; if building the JSON fails, the page still gets the empty object
            // "{}".
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Argument of the page script postUserInfo(...): the account as JSON, with the password when
     * one is given.
     */
    public static String getPostUserInfo(Account account, String password) {
        try {
            // Gson writes every field, inherited ones included, and the text is parsed again into
            // a JSONObject so the password can be added beside them.
            JSONObject json = new JSONObject(new Gson().toJson(account));
            if (password != null) {
                json.put("password", password);
            }
            // Each single quote gains a backslash, so it's becomes it\'s, and the text can sit
            // inside a single-quoted script argument.
            return json.toString().replace("'", "\\'");
        } catch (Exception e) {
            return "{}";
        }
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public String getSid() {
        return sid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public int getuType() {
        return uType;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getInviteNum() {
        return inviteNum;
    }

    public void setInviteNum(int inviteNum) {
        this.inviteNum = inviteNum;
    }

    public userRewardBean getUserReward() {
        return userReward;
    }

    public boolean isFirstRegister() {
        return isFirstRegister;
    }

    public boolean isIsThirdPartyLogin() {
        return isThirdPartyLogin;
    }

    public void setIsThirdPartyLogin(boolean isThirdPartyLogin) {
        this.isThirdPartyLogin = isThirdPartyLogin;
    }

    public boolean isNeedBindPhone() {
        return needBindPhone;
    }

    @Override
    public String toString() {
        // Gives the full Gson JSON, the same form that NewRegisterActivity2 stores under "login".
        return new Gson().toJson(this);
    }
}
