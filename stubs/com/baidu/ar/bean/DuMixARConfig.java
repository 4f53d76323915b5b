/*
 * Stand-in for Baidu DuMix AR's DuMixARConfig (com.baidu.ar.bean), the AR SDK that no registry serves:
 * the app's AR credentials, kept and sent nowhere.
 */
package com.baidu.ar.bean;

public class DuMixARConfig {
    private static String appId;
    private static String apiKey;
    private static String secretKey;

    public static void setAppId(String id) {
        appId = id;
    }

    public static void setAPIKey(String key) {
        apiKey = key;
    }

    public static void setSecretKey(String key) {
        secretKey = key;
    }
}
