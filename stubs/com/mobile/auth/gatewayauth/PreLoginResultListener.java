/*
 * Stand-in for Aliyun number authentication's PreLoginResultListener (com.mobile.auth.gatewayauth),
 * the one-key phone login SDK that no registry serves.
 */
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
