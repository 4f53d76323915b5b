/*
 * Shows the about page in an embedded web view. initViews sets up the status bar, turns off the
 * web view cache, attaches the two client classes below and places the inherited webView inside
 * flAboutUs. initData then loads the page, passing the theme colour and grey flag as query
 * parameters. Every link the page follows is reloaded through the same view with referer headers,
 * and the chrome client drives a loading spinner from page progress. onDestroy hands the container
 * and view to the base class for release before the rest of teardown runs.
 */
package com.galvovex.pgcm.memberCenter.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

public class AboutActivity extends WebViewBaseActivity {
    @BindView(R.id.fl_about_us)
    FrameLayout flAboutUs;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.avLoadingIndicatorView)
    AVLoadingIndicatorView avLoadingIndicatorView;
    @BindView(R.id.blank_view)
    View blank_view;
    @Override
    protected void readArguments(Bundle bundle) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.about;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // 设置透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        setStatusBarColor();
        // The cache is bypassed, so each load goes to the network instead of reusing a stored copy
        // of the page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (DeviceUtils.isLollipopOrAbove()) {
            // 0: always allow mixed content
            webView.getSettings().setMixedContentMode(0);
        }
        // The page client reroutes link navigation. The chrome client reports progress, which
        // shows or hides the spinner and triggers the styling scripts.
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // webView is inherited rather than declared here. This activity only supplies the
        // container that holds it, and onDestroy passes that container back for removal.
        flAboutUs.addView(webView);

        // The blank overlay is made visible only in dark mode, and nothing in this class hides it
        // again.
        if(readApp.isDarkMode){
            blank_view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.member_about_us);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void initData() {
        // substring(1, length) drops the first character of themeColor, so "#1A2B3C" becomes
        // "1A2B3C" and no hash sign reaches the query string. A hash there would start a fragment
        // and cut off themeGray. An empty themeColor makes substring throw. The referer headers
        // come from the view's current URL.
        webView.loadUrl(readApp.configUrl + "/aboutus.html?themeColor=" + themeData.themeColor.substring(1, themeData.themeColor.length()) + "&themeGray=" + themeData.themeGray, WebViewUtils.getRefererHeaders(webView.getUrl()));
    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The web view is removed from flAboutUs and released before the base class's own destroy
        // runs.
        onDestroyWebView(flAboutUs, webView);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // resumeTimers restarts the JavaScript timers, which onResume of the view alone does not
        // cover.
        webView.onResume();
        webView.resumeTimers();
    }

    @Override
    public void rightMoveEvent() {
        // A right swipe closes the page, while a left swipe does nothing.
        finish();
    }

    /**
     * Sends every navigation back through the activity's web view so that referer headers go with
     * each request.
     */
    private class PageWebViewClient extends CustomWebViewClient {
        private PageWebViewClient() {
            super(ReaderApplication.getInstace().getApplicationContext(), AboutActivity.this);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger2.debug(TAG, TAG + "-shouldOverrideUrlLoading-url-" + url);
            // The referer is the URL currently shown, which is the page the link was on. Returning
            // true tells the web view that this load has been handled here.
            AboutActivity.this.webView.loadUrl(url, WebViewUtils.getRefererHeaders(AboutActivity.this.webView.getUrl()));
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The spinner appears in the theme dialog colour as soon as a page starts. Hiding it
            // is left to ProgressChromeClient.
            avLoadingIndicatorView.setIndicatorColor(dialogColor);
            avLoadingIndicatorView.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress callbacks can arrive after the activity has begun closing, so in that case
            // no views are touched and no scripts run.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            if (mContext == null) {
                return;
            }
            // At 100 the document is loaded, so the grey and dark-mode scripts can act on it.
            if (newProgress == 100) {
                if (themeData.themeGray == 1) {
                    js2JavaDocumentOneKeyGray(view);
                }
                if (readApp.isDarkMode) {
                    js2JavaDocumentDarkMode(view);
                }
                // Each completion starts a new Timer that hides the spinner after 700 ms. The hide
                // is posted to the UI thread because a TimerTask runs on the timer's own thread.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                avLoadingIndicatorView.setVisibility(View.GONE);
                            }
                        });
                    }
                }, 700);
            } else {
                // Any progress below 100 shows the spinner again, so a new load after completion
                // brings it back.
                avLoadingIndicatorView.setIndicatorColor(dialogColor);
                avLoadingIndicatorView.setVisibility(View.VISIBLE);

            }
        }
    }
}
