/*
 * Shows a fixed page in a Tencent X5 WebView with JavaScript, file access, zoom, database and DOM
 * storage turned on, and answers the page's location prompts. Requests whose URL contains a marker
 * string are answered with an image read from a local file instead of going to the network. A
 * location prompt is granted at once when verifyLocationPermissions reports that the permission is
 * held. Otherwise the origin and callback are stored in the inherited fields and answered in
 * onRequestPermissionsResult for request code 2; request code 1 instead reruns initData.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.util.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileInputStream;

public class testWebViewLocationActivity extends WebViewBaseActivity {
    private WebView webView;

    protected void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.testlayout;
    }

    @Override
    protected void initData() {
        // Also runs from onRequestPermissionsResult for request code 1, which reapplies the
        // settings and clients and reloads the page.
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);

        initWebViewClient();
        initChromeClient();

        webView.loadUrl("https://portal.example");
    }

    private void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                // debug hook: answers marked requests with a local image
                if (url.contains("debugdebug")) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(new File("/sdcard/1.png"));
                    } catch (Exception e) {
                    }
                    // If the file cannot be opened, the exception is dropped and the response
                    // carries a null stream.
                    return new WebResourceResponse("image/*", "utf-8", fis);
                }
                // All other requests get the default handling.
                return super.shouldInterceptRequest(view, request);
            }
        });
    }

    //定位权限等回调
    private void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsHidePrompt() {
                super.onGeolocationPermissionsHidePrompt();
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissionsCallback callback) {
                // When permission is already held, grants the origin at once without remembering
                // the choice.
                if (verifyLocationPermissions(testWebViewLocationActivity.this)) {
                    callback.invoke(origin, true, false);
                } else {
                    // Kept so that onRequestPermissionsResult can answer this prompt later.
                    locationPermissionUrl = origin;
                    mGeolocationCallback = callback;
                }
            }

        });
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected String getTitleText() {
        return null;
    }

    protected boolean needsNetworkCheck() {
        return false;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode,
                permissions, grantResults);

        // Request code 1 reruns the whole page setup.
        switch (requestCode) {
            case 1:
                initData();
                break;

            default:
                break;
        }

        // Only request code 2 answers a stored location prompt, and only the first grant result
        // decides it. The callback and origin are cleared afterwards so that a later result cannot
        // answer the same prompt twice.
        if (mGeolocationCallback != null && requestCode == 2) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mGeolocationCallback.invoke(locationPermissionUrl, true, false);
            } else {
                mGeolocationCallback.invoke(locationPermissionUrl, false, false);
            }
            mGeolocationCallback = null;
            locationPermissionUrl = "";
        }
    }
}
