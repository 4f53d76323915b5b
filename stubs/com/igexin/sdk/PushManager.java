/*
 * Stand-in for the GeTui push SDK's PushManager (com.igexin.sdk), which no registry serves.
 * It registers nowhere and sends nothing: no client id is ever assigned, so getClientid answers null,
 * as the real SDK does before its registration has finished.
 */
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
    }

    public String getClientid(Context context) {
        return null;
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
    }
}
