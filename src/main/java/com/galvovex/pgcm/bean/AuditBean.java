package com.galvovex.pgcm.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the account's auditStatusList: type 1 is a pending avatar, type 2 a pending
 * nickname.
 */
public class AuditBean implements Serializable {
    public int type;
    public String auditFaceUrl;
    public String auditNickName;

    public static List<AuditBean> arrayAuditBeanFromData(String str) {
        Type listType = new TypeToken<ArrayList<AuditBean>>() {
        }.getType();
        return new Gson().fromJson(str, listType);
    }
}
