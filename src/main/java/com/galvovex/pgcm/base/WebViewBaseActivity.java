package com.galvovex.pgcm.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.common.WebViewUtils;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Base of the screens that show a web page: creates the page's web view (webView) before
 * initViews, gives it the app's settings and user agent, goes back in the page history before
 * leaving, and parks a page's location prompt until the location permission is answered.
 */
public abstract class WebViewBaseActivity extends BaseActivity {

    public static final int REQUEST_LOCATION = 2;

    public WebView webView;
    /** The toolbar's share button (id img_right_share), when the layout has one. */
    public ImageView img_right_share;
    /** A page's pending location prompt, answered in onRequestPermissionsResult. */
    public GeolocationPermissionsCallback mGeolocationCallback;
    public String locationPermissionUrl = "";
    public int openFileChooserType = 0;

    @Override
    void beforeInitViews() {
        View share = findViewById(R.id.img_right_share);
        if (share instanceof ImageView) {
            img_right_share = (ImageView) share;
        }
        webView = new BaseWebview(this);
        initWebView();
    }

    /** The app's web settings on webView. */
    public void initWebView() {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(false);
        if (DeviceUtils.isLollipopOrAbove()) {
            settings.setMixedContentMode(0);
        }
        settings.setUserAgentString(WebViewUtils.buildUserAgent());
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("accessibility");
    }

    /** Back in the page history when there is one, else leaves the screen. */
    public void checkWebviewBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /** True when the location permission is held; otherwise it is requested (code 2). */
    public boolean verifyLocationPermissions(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION);
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }
}
