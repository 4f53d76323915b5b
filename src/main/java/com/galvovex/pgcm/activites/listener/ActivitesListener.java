package com.galvovex.pgcm.activites.listener;

import com.tencent.smtt.sdk.WebView;

/**
 * Events of an H5 page (event detail, report form) that its screen handles. Each screen overrides
 * the events its page sends; the others do nothing.
 */
public abstract class ActivitesListener {

    public void onPageError(WebView view, int errorCode, String description) {
    }

    public void onStartNavigation(String address) {
    }

    public void onOpenMapUrl(String url) {
    }

    public void onUserInfoRequest(String userId, String statusBarHeight) {
    }

    public void onTopTitleChanged(boolean topTitleVisibility) {
    }

    public void onSetTopTitle(WebView view, int type, String title) {
    }

    public void checkWritePermissions(String type, String fileId) {
    }

    public void onSubmitSuccess(boolean success) {
    }

    public void onPageMessage(String message) {
    }

    public void onPageEvent(String event) {
    }
}
