/*
 * Stand-in for the Stonesun news SDK's ContentViewActivity (com.stonesun.newssdk.activity), which no
 * registry serves: the page that shows an article of the SDK's content server. That server is not reached,
 * so no article is loaded: getJson and getUrl answer null and showView shows nothing more than the
 * subclass's own layout.
 */
package com.stonesun.newssdk.activity;

import android.app.Activity;

public class ContentViewActivity extends Activity {
    private final String pid;

    public ContentViewActivity(String pid) {
        this.pid = pid;
    }

    public String getJson() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public void showView() {
    }
}
