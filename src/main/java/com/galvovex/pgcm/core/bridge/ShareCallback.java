package com.galvovex.pgcm.core.bridge;

import com.tencent.smtt.sdk.WebView;

/**
 * What a page does for its web content and its share dialog; every hook does nothing unless the
 * page overrides it.
 * <ul>
 * <li>Web page bridge (a store/mall page's JavaScript): checkIsLogin, setBottomColumnsVisiable,
 * setTitleVisiable, showShareDialog, webviewGoBack, onWebViewHide.</li>
 * <li>Share dialog (NewShareAlertDialogRecyclerview built with a ShareCallback): onShare is called
 * instead of the dialog's own sharing when the user picks a platform, so the page can share its
 * own way (for example a screenshot).</li>
 * </ul>
 */
public abstract class ShareCallback {

    /** The page asks whether the user is logged in (answer with javascript: checkIsLogin('true'|'false')). */
    public void checkIsLogin(WebView webView) {
    }

    /** Show or hide the home screen's bottom bar. */
    public void setBottomColumnsVisiable(WebView webView, boolean visible) {
    }

    /** Show or hide the title bar, with the column's name. */
    public void setTitleVisiable(WebView webView, boolean visible, String columnName) {
    }

    /** The page asks to share title/url/description/picture. */
    public void showShareDialog(String title, String webUrl, String description, String picture) {
    }

    /** The page asks to go back. */
    public void webviewGoBack(WebView webView) {
    }

    /** The web view is hidden (the column is left). */
    public void onWebViewHide(WebView webView) {
    }

    /**
     * The share dialog hands over the share: title, description, url, image url, column name, the
     * platform picked (its channel name) and "0".
     */
    public void onShare(String title, String description, String url, String imageUrl, String columnName,
                        String platform, String extra) {
    }
}
