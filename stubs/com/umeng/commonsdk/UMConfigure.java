/*
 * Stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.commonsdk): the served com.umeng.umsdk:common
 * has the called members, but its classes carry no stack maps and fail the JVM's bytecode verifier, so it cannot
 * run on the app's host. It remembers nothing and sends nothing anywhere.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void preInit(Context context, String appKey, String channel) {
    }

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
