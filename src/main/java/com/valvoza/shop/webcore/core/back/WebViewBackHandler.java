/*
 * Routes the Android back key to web view history navigation, giving an optional interceptor the
 * first chance to consume it. onKeyDown reacts only to KEYCODE_BACK and delegates to goBack, which
 * returns true when the interceptor or the web view handled the event.
 */
package com.valvoza.shop.webcore.core.back;

import android.view.KeyEvent;

import com.valvoza.shop.webcore.core.webview.ICustomWebView;

public class WebViewBackHandler implements BackHandler{

    private ICustomWebView webView;
    private BackInterceptor interceptor;

    public WebViewBackHandler(ICustomWebView webView, BackInterceptor interceptor) {
        this.webView = webView;
        this.interceptor = interceptor;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return goBack();
        }
        return false;
    }

    /**
     * 是否可以返回
     */
    @Override
    public boolean canGoBack() {
        if(webView != null){
            return webView.canGoBackPage();
        }
        return false;
    }

    @Override
    public boolean goBack() {
        // A true interceptor result ends the call here, so the web view never navigates back.
        if (interceptor != null && interceptor.intercept()) {
            return true;
        }
        if (webView != null) {
            return webView.goBackAgent();
        }
        return false;
    }
}
