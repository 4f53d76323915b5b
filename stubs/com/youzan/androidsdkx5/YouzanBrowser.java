/*
 * Stand-in for the Youzan shop SDK's YouzanBrowser (com.youzan.androidsdkx5), which no registry serves:
 * the shop's web view. The served Tencent X5 WebView does the browsing; the stand-in adds the SDK's calls.
 * No shop script talks to it, so the subscribed events are kept and never fired, a synced login is only
 * kept, and no file chooser result is ever its own.
 */
package com.youzan.androidsdkx5;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.Event;

import java.util.ArrayList;
import java.util.List;

public class YouzanBrowser extends WebView {
    private final List<Event> events = new ArrayList<>();
    private YouzanToken token;

    public YouzanBrowser(Context context) {
        super(context);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouzanBrowser(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void subscribe(Event event) {
        events.add(event);
    }

    public void sync(YouzanToken token) {
        this.token = token;
    }

    public void syncNot() {
        token = null;
    }

    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    public boolean isReceiveFileForWebView(int requestCode, Intent data) {
        return false;
    }
}
