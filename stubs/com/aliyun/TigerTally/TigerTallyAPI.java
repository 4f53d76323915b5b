package com.aliyun.TigerTally;

import android.content.Context;

/**
 * Stand-in for Aliyun's TigerTally device-risk SDK (a native library that is not served). init only remembers
 * the app key and answers 0 (success); setAccount remembers the account that later risk checks would carry.
 */
public class TigerTallyAPI {

    public enum CollectType {
        DEFAULT
    }

    static String appKey;
    static String account;

    public static int init(Context context, String appKey, CollectType type) {
        TigerTallyAPI.appKey = appKey;
        return 0;
    }

    public static void setAccount(String account) {
        TigerTallyAPI.account = account;
    }
}
