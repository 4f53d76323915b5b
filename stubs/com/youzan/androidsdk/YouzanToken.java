/*
 * Stand-in for the Youzan shop SDK's YouzanToken (com.youzan.androidsdk), which no registry serves:
 * the shop login that the app gets from its own server.
 */
package com.youzan.androidsdk;

public class YouzanToken {
    private String accessToken;
    private String cookieKey;
    private String cookieValue;

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }
}
