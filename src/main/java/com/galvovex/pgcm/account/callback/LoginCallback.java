package com.galvovex.pgcm.account.callback;

/**
 * Reply of LoginRequest: the shop token of the logged-in user, or an anonymous one.
 */
public interface LoginCallback {
    void onUserToken(String result);

    void onAnonymousToken(String result);
}
