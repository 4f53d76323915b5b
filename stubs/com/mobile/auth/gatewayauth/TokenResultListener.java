/*
 * Stand-in for Aliyun number authentication's TokenResultListener (com.mobile.auth.gatewayauth),
 * the one-key phone login SDK that no registry serves. Both methods get the result as JSON.
 */
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
