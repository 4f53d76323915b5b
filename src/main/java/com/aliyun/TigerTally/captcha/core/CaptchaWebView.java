/*
 * WebView set up to host the captcha page and to turn page-load failures into TTCallback.error
 * calls. The private constructor does the view and settings setup, and the public one adds the
 * callback. The static WebViewClient reads that callback back by casting the view, so those
 * clients work only on CaptchaWebView instances. Each failure is reported as
 * TTErrorCode.TTErrorWebView (1004), with a message built from the platform's error details.
 */
package com.aliyun.TigerTally.captcha.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class CaptchaWebView extends WebView {

    /**
     * Set only by the public constructor, after the private one has installed the clients.
     */
    private TTCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    private CaptchaWebView(Context context) {
        super(context);
        setWebViewClient(new CaptchaWebViewClient());
        setWebChromeClient(new CaptchaWebView.ConsoleChromeClient());
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollContainer(false);
        setLongClickable(false);

        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setAppCacheEnabled(false);
        // Nothing is cached, so every load of the captcha page goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        // File URLs may load, but scripts on file pages cannot read other file URLs.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
    }

    public CaptchaWebView(Context context, TTCallback callback) {
        this(context);
        this.callback = callback;
    }

    @Override
    public final void destroy() {
        // The bridge is removed and scripts are switched off before the platform teardown, so the
        // page cannot call into TTJsBridge while the view is being released.
        removeJavascriptInterface("TTJsBridge");
        getSettings().setJavaScriptEnabled(false);
        super.destroy();
    }

    final static class ConsoleChromeClient extends WebChromeClient {
        @Override
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            new StringBuilder("console log:[").append(consoleMessage.lineNumber()).append("] ")
                    .append(consoleMessage.message());
            // Returns the default result, so console messages keep WebView's usual handling.
            return super.onConsoleMessage(consoleMessage);
        }
    }

    final static class CaptchaWebViewClient extends WebViewClient {
        @Override
        public final void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            new StringBuilder("page received error: ")
                    .append(errorCode).append(", ")
                    .append(description).append(", ")
                    .append(failingUrl);
            CaptchaWebView v = (CaptchaWebView) view;
            TTErrorCode error = TTErrorCode.TTErrorWebView;
            // This deprecated variant carries a WebViewClient ERROR_ constant; for example, a
            // failed host lookup (-2) gives a message starting with "-2:".
            error.message = errorCode + ":" + description;
            v.callback.error(error);
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public final void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            // This hook runs for any resource the page requests, not only the page itself, so one
            // failing image also reports 1004. A 404 with the reason "Not Found" becomes "404:Not
            // Found".
            super.onReceivedHttpError(view, request, errorResponse);
            TTErrorCode error = TTErrorCode.TTErrorWebView;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                error.message = errorResponse.getStatusCode() + ":" + errorResponse.getReasonPhrase();
            } else {
                error.message = errorResponse.toString();
            }
            new StringBuilder("page received http error:").append(error);
            CaptchaWebView v = (CaptchaWebView) view;
            v.callback.error(error);
        }

        @Override
        public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // The load is cancelled rather than continued, and the SslError's text becomes the
            // reported message.
            handler.cancel();
            new StringBuilder("page received ssl error: ").append(error.toString());
            CaptchaWebView v = (CaptchaWebView) view;
            TTErrorCode errorCode = TTErrorCode.TTErrorWebView;
            errorCode.message = error.toString();
            v.callback.error(errorCode);
        }
    }
}
