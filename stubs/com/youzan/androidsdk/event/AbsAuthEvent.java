/*
 * Stand-in for the Youzan shop SDK's AbsAuthEvent (com.youzan.androidsdk.event), which no registry serves:
 * the shop page asks the app to log the user in (or not).
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent implements Event {
    public abstract void call(Context context, boolean needLogin);
}
