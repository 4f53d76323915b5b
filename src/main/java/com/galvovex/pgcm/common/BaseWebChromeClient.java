/*
 * Routes a web page's file-chooser requests to the page's owner. The Activity or Fragment
 * constructor records the owner and keeps it as the listener when it implements WebViewListener.
 * The legacy openFileChooser calls then go to openFileChooserCallBack, and onShowFileChooser goes
 * to openFileChooserCallBackAndroid5. With no listener, the legacy chooser is answered with null
 * and the newer one falls back to the X5 default.
 */
package com.galvovex.pgcm.common;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * The app's web chrome client (X5): a page's file chooser is handed to the page's owner when it
 * is a WebViewListener (the activity or fragment given to the constructor).
 */
public class BaseWebChromeClient extends WebChromeClient {

    /** Answers the file choosers of a page. */
    public interface WebViewListener {
        void openFileChooserCallBack(ValueCallback<Uri> uploadFile, String acceptType);

        boolean openFileChooserCallBackAndroid5(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }

    protected Context mContext;
    protected Activity mActivity;
    private WebViewListener listener;

    /**
     * No listener is set here, so every chooser takes the fallback path.
     */
    public BaseWebChromeClient() {
    }

    public BaseWebChromeClient(Activity activity) {
        this.mActivity = activity;
        this.mContext = activity;
        if (activity instanceof WebViewListener) {
            listener = (WebViewListener) activity;
        }
    }

    public BaseWebChromeClient(Fragment fragment) {
        // Read at construction time, so a fragment not yet attached gives a null activity and
        // context here.
        this.mActivity = fragment.getActivity();
        this.mContext = fragment.getContext();
        if (fragment instanceof WebViewListener) {
            listener = (WebViewListener) fragment;
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        if (listener != null) {
            listener.openFileChooserCallBack(uploadFile, acceptType);
        } else {
            // Answering null tells the page that no file was picked.
            uploadFile.onReceiveValue(null);
        }
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        // The capture hint is dropped; only the accept type reaches the listener.
        openFileChooser(uploadFile, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        if (listener != null) {
            // The listener's boolean is the result; true means it took filePathCallback and must
            // answer it itself.
            return listener.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams);
        }
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
