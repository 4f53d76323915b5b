/*
 * Stand-in for the Youzan shop SDK's AbsStateEvent (com.youzan.androidsdk.event), which no registry serves:
 * the shop page tells the app that the page is ready.
 */
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsStateEvent implements Event {
    public abstract void call(Context context);
}
