package com.galvovex.pgcm.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvovex.pgcm.ReaderApplication;

/**
 * The application's connectivity receiver, registered while ReaderApplication.isRegisterNetworkFlag is true; the
 * pages hear connectivity changes through BaseActivity (onNetConnected / onNetDisConnect).
 */
public class NetStateReceiver extends BroadcastReceiver {

    private static NetStateReceiver registered;

    /** Stops listening (the home page at its end). */
    public static void unregisterNetworkStateReceiver(Context context) {
        if (registered != null) {
            context.unregisterReceiver(registered);
            registered = null;
        }
        ReaderApplication.getInstace().isRegisterNetworkFlag = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
