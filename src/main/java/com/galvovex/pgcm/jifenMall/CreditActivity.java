package com.galvovex.pgcm.jifenMall;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.galvovex.pgcm.base.WebViewBaseActivity;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcmCommon.util.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The points mall (Duiba) in a web view. Extras: "url" (the page to open; else CreditHelper finds
 * the mall's address), "fromLinkAdv" (opened from an advert). The mall's page calls the app through
 * the JavaScript object "duiba_app" (copyCode, localRefresh, login, share); those go to the static
 * creditsListener when a page has set one. After a login started from the mall (IS_WAKEUP_LOGIN),
 * the mall is loaded again as the logged-in user.
 */
public class CreditActivity extends WebViewBaseActivity implements MallView {

    /** Set by the login screens after a login that the mall asked for. */
    public static boolean IS_WAKEUP_LOGIN = false;
    /** The hooks of the page that shows the mall (may be null). */
    public static CreditsListener creditsListener;

    /** What the mall's page asks the app to do. */
    public interface CreditsListener {
        void onShare(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLogin(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    private String url;
    private CreditHelper helper;

    @Override
    protected void readArguments(Bundle bundle) {
        url = bundle.getString("url");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initViews() {
        FrameLayout root = new FrameLayout(this);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        webView.addJavascriptInterface(new MallBridge(), "duiba_app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                return handleUrl(view, link);
            }
        });
    }

    @Override
    protected void initData() {
        helper = new CreditHelper(this);
        if (!StringUtils.isBlank(url)) {
            webView.loadUrl(url);
        } else {
            helper.loadMallUrl();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (IS_WAKEUP_LOGIN) {
            IS_WAKEUP_LOGIN = false;
            if (helper != null) {
                helper.loadMallUrl(webView != null ? webView.getUrl() : null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (helper != null) {
            helper.detachView();
        }
        if (webView != null) {
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
        super.onDestroy();
    }

    /** The mall's own links: new windows, back, login; others load here. */
    boolean handleUrl(WebView view, String link) {
        if (StringUtils.isBlank(link)) {
            return false;
        }
        if (link.contains("dbnewopen")) {
            Intent intent = new Intent(this, CreditActivity.class);
            intent.putExtra("url", link.replace("dbnewopen", "none"));
            startActivity(intent);
            return true;
        }
        if (link.contains("dbbackrootrefresh") || link.contains("dbbackroot") || link.contains("dbbackrefresh") || link.contains("dbback")) {
            finish();
            return true;
        }
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)));
            } catch (Exception ignored) {
                // no app for it
            }
            return true;
        }
        view.loadUrl(link);
        return true;
    }

    @Override
    public void getHomeMallUrl(String mallUrl) {
        url = mallUrl;
        if (webView != null) {
            webView.loadUrl(mallUrl);
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String message) {
        if (!StringUtils.isBlank(message)) {
            ToastUtils.show(this, message);
        }
    }

    @Override
    public void showNetError() {
    }

    void login() {
        if (creditsListener != null) {
            creditsListener.onLogin(webView, webView.getUrl());
            return;
        }
        Intent intent = new Intent(this, NewLoginActivity.class);
        intent.putExtra("isMallCredit", true);
        startActivity(intent);
    }

    /** The JavaScript object "duiba_app" of the mall's pages. */
    class MallBridge {
        @JavascriptInterface
        public void copyCode(final String code) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onCopyCode(webView, code);
                    } else {
                        StringUtils.copyToClipboard(CreditActivity.this, code);
                    }
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(final String credits) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onLocalRefresh(webView, credits);
                    }
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CreditActivity.this.login();
                }
            });
        }

        @JavascriptInterface
        public void share(final String shareUrl, final String thumbnail, final String title, final String subtitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (creditsListener != null) {
                        creditsListener.onShare(webView, shareUrl, thumbnail, title, subtitle);
                    } else {
                        StringUtils.shareByUrl(CreditActivity.this, title, shareUrl, null);
                    }
                }
            });
        }
    }
}
