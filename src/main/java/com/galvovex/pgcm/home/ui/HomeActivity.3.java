package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.youth.banner.util.LogUtils;
import java.util.ArrayList;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    public boolean isFirstLoadUrl;
    public boolean isLoginReturn;
    String lastUrl;
    @BindView(com.galvovex.pgcm.R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    @BindView(com.galvovex.pgcm.R.id.home_webview)
    ScrollWebViewX5 home_webview;
    @BindView(com.galvovex.pgcm.R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    @BindView(com.galvovex.pgcm.R.id.shequ_title)
    TextView shequTitle;
    @BindView(com.galvovex.pgcm.R.id.shequWebLayout)
    LinearLayout shequWebLayout;
    public int LocationColumnPos;
    private ConfigResponse configResponse;
    private ArrayList<TextView> bottomLabels;
    private ArrayList<ImageView> bottomIcons;
    private boolean userCenterRaised;
    private String bottomNavType;
    private boolean columnFlag;
    private boolean pullRefreshed = false;

    private void addBottomNavigation(ArrayList<NewColumn> mList, int currentColumnPosition, AccountBaseInfo.InteractionEntity interactionEntity) {

        if (null != llHomeBottomNavigationBottom && llHomeBottomNavigationBottom.getChildCount() > 0) {
            llHomeBottomNavigationBottom.removeAllViews();
        }

        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }

        if (bottomLabels != null && bottomLabels.size() > 0) {
            bottomLabels.clear();
        }


        int count;

        // 最多显示 5 个
        if (mList != null && mList.size() <= 5) {
            count = mList.size();
        } else {
            count = 5;
        }


        for (int i = 0; i < count; i++) {
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn column = mList.get(i);

            RelativeLayout rl_bottom_navi = (RelativeLayout) layout.findViewById(R.id.ll_navigation_bottom_item_news);
            ImageView img_navi_icon = (ImageView) layout.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView tv_title = (TextView) layout.findViewById(R.id.tv_navigation_bottom_item_title);


            ImageView bottom_red_dot = (ImageView) layout.findViewById(R.id.bottom_red_dot);
            TextView bottom_red_dot_number = (TextView) layout.findViewById(R.id.bottom_red_dot_number);

            ImageView up_bg = (ImageView) layout.findViewById(R.id.up_bg);

            //处理点击触发事件
            loadTabIcon(column, img_navi_icon, tv_title, currentColumnPosition == i);
            setupTabClick(rl_bottom_navi, i, column);
            bottomIcons.add(img_navi_icon);
            bottomLabels.add(tv_title);

            //若果是个人中心，判断是否有未读数量
            if (interactionEntity != null && (interactionEntity.getTipoffReply() == 1
                    || interactionEntity.getUnRedMsgReply() >= 1
                    || interactionEntity.getPoliticsReply() == 1
                    || interactionEntity.getCommentReply() == 1
            )) {
                if (column.columnStyle.equalsIgnoreCase("\u4e2a\u4eba\u4e2d\u5fc3")) {
                    bottom_red_dot.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(bottom_red_dot);
                    }
                    if (userCenterRaised) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_red_dot.getLayoutParams();
                        layoutParams.topMargin = DensityUtils.dip2px(context, 10);
                        layoutParams.rightMargin = DensityUtils.dip2px(context, 20);
                        bottom_red_dot.setLayoutParams(layoutParams);
                    }
                    readApp.unReadSystemCount = interactionEntity.getUnRedMsgReply();
                    if (interactionEntity.getUnRedMsgReply() >= 1) {
                        int safeCount = interactionEntity.getUnRedMsgReply();

                        // 999+ 处理
                        if (safeCount > 999) {
                            safeCount = 999;
                        }
                        bottom_red_dot_number.setText(String.valueOf(safeCount) + (interactionEntity.getUnRedMsgReply() > 999 ? "+" : ""));
                        if (safeCount < 10) {
                            int tempWeight = DensityUtils.dip2px(context, 5.5f);
                            int tempHeight = DensityUtils.dip2px(context, 2);
                            bottom_red_dot_number.setPadding(tempWeight, tempHeight, tempWeight, tempHeight);
                        } else {
                            int tempWeight = DensityUtils.dip2px(context, 3.5f);
                            int tempHeight = DensityUtils.dip2px(context, safeCount < 100 ? 2 : 1);
                            if(safeCount >= 100) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_red_dot_number.getLayoutParams();
                                layoutParams.rightMargin = DensityUtils.dip2px(context, 10);
                                bottom_red_dot_number.setLayoutParams(layoutParams);
                            }
                            bottom_red_dot_number.setPadding(tempWeight, tempHeight, tempWeight, tempHeight);
                        }
                        bottom_red_dot_number.setVisibility(View.VISIBLE);
                        bottom_red_dot_number.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(context, 10), themeData.themeGray == 1 ? Color.GRAY : Color.parseColor("#D93621"), true, Color.TRANSPARENT));
                        bottom_red_dot.setVisibility(View.GONE);
                    }
                }
            } else {
                bottom_red_dot.setVisibility(View.GONE);
                bottom_red_dot_number.setVisibility(View.GONE);
            }

            if ("\u4e2a\u4eba\u4e2d\u5fc3".equalsIgnoreCase(column.columnStyle)) {
                adjustColumnButtonLayout(52, up_bg, rl_bottom_navi, img_navi_icon, count, "1".equals(bottomNavType) && userCenterRaised);
            } else {
                String naviType = column.colNaviType;
                adjustColumnButtonLayout(52, up_bg, rl_bottom_navi, img_navi_icon, count, (naviType != null && "2".equals(naviType)) || (i == LocationColumnPos && columnFlag));
            }

            llHomeBottomNavigationBottom.addView(layout);
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(currentColumnPosition == i);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }

        if (mList.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

    }

    private void initShequWebView() {
        if (StringUtils.isEmpty(configResponse.shequHomeUrl)) return;

        home_webview.setHorizontalScrollBarEnabled(false);

        home_webview.getSettings().setJavaScriptEnabled(true);
        home_webview.getSettings().setDatabaseEnabled(true);
        home_webview.getSettings().setPluginState(WebSettings.PluginState.ON);

        if (DeviceUtils.supportsWebDebugging()) {

            if (0 != (getApplicationInfo().flags & 2))
                WebView.setWebContentsDebuggingEnabled(false);
        }

        if (DeviceUtils.supportsMediaPlaybackGesture()) {

            home_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        }
        //加载混合的内容
        if (DeviceUtils.supportsMixedContent()) {
            home_webview.getSettings().setMixedContentMode(0);
        }

        home_webview.getSettings().setSavePassword(false);
        home_webview.removeJavascriptInterface("searchBoxJavaBridge_");
        home_webview.removeJavascriptInterface("accessibilityTraversal");
        home_webview.removeJavascriptInterface("accessibility");

        //设置可以支持缩放
        home_webview.getSettings().setSupportZoom(true);//支持放大缩小
        home_webview.getSettings().setDisplayZoomControls(false);
        home_webview.getSettings().setBuiltInZoomControls(true);
        home_webview.getSettings().setLoadWithOverviewMode(true);
        home_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


        //自适应屏幕大小
        home_webview.getSettings().setUseWideViewPort(true);
        if (home_webview.getX5WebViewExtension() != null) {
            home_webview.getX5WebViewExtension().setScrollBarFadingEnabled(false);
        }

        android.util.DisplayMetrics metrics = getResources()
                .getDisplayMetrics();
        int mDensity = metrics.densityDpi;
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        switch (mDensity) {
            case 120:
                zoomDensity = WebSettings.ZoomDensity.CLOSE;

                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                zoomDensity = WebSettings.ZoomDensity.MEDIUM;

                break;
            case DisplayMetrics.DENSITY_HIGH:
                zoomDensity = WebSettings.ZoomDensity.FAR;
                break;
        }


        WebSettings webSetting = home_webview.getSettings();

        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setAllowContentAccess(true);
        webSetting.setAllowFileAccessFromFileURLs(false);
        webSetting.setAllowUniversalAccessFromFileURLs(false);


        home_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        home_webview.getSettings().setDatabaseEnabled(true);
        home_webview.getSettings().setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        home_webview.setScrollbarFadingEnabled(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSetting.setUseWideViewPort(true);
        webSetting.setSaveFormData(true);

        //设置UserAgent。
        String tempUa = webSetting.getUserAgentString();
        webSetting.setUserAgentString(tempUa + " xkyApp");
        webSetting.setUserAgentString(WebViewUtils.getUserAgent());

        swipeRefreshWebview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                pullRefreshed = true;

                shequTitle.setText("");

                home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getHeaders(home_webview.getUrl()));
            }
        });
        swipeRefreshWebview.setTag(true);
        home_webview.setScrollViewListener(new ScrollWebViewX5.ScrollViewListener() {
            @Override
            public void onScrollChanged(WebView scrollWebView, int x, int y, int oldx, int oldy) {
                Logger2.d(scrollTag(), scrollMessagePrefix() + "-ScrollWebView-y-" + y);
                if (y == 0) {
                    if (!Boolean.valueOf(swipeRefreshWebview.getTag().toString())) {
                        swipeRefreshWebview.setEnabled(true);
                        swipeRefreshWebview.setTag(true);
                    }

                } else {
                    if (Boolean.valueOf(swipeRefreshWebview.getTag().toString())) {
                        swipeRefreshWebview.setEnabled(false);
                        swipeRefreshWebview.setTag(false);
                    }
                }
            }
        });

        swipeRefreshWebview.setColorSchemeColors(Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor));

        home_webview.setWebChromeClient(new HomeWebChromeClient());
        home_webview.setWebViewClient(new CustomWebViewClient(ReaderApplication.getInstace().getApplicationContext(), this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger2.log("onReceivedError1 ", errorCode + " : " + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                super.shouldOverrideUrlLoading(webView, url);

                Logger2.log("shouldOverrideUrlLoading", "LinkAndAd : " + url);

                lastUrl = url;

                LogUtils.e("======================>" + lastUrl);

                if (isFirstLoadUrl) {
                    isFirstLoadUrl = false;
                    String comparUrl = url.toLowerCase();
                    if (comparUrl.contains("duiba")) {
                        Intent intent = new Intent(HomeActivity.this.context, CreditActivity.class);
                        intent.putExtra("fromLinkAdv", true);
                        intent.putExtra("url", url);
                        HomeActivity.this.context.startActivity(intent);
                        return true;
                    }
                }

                if (StringUtils.isEmpty(url)) {
                    return true;
                }

                String tempUrl = UrlUtils.getScheme(url);
                if (UrlUtils.isExternalScheme(tempUrl)) {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else if (!StringUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    if (!isFirstLoadUrl) {
                        isLoginReturn = false;

                        if (url.contains("xky_newpage=0")) {
                            home_webview.loadUrl(url, WebViewUtils.getHeaders(home_webview.getUrl()));
                            return true;
                        }

                        WebView.HitTestResult result = webView.getHitTestResult();
                        Logger2.d(hitTag(), hitMessagePrefix() + "-BaseFragment-hit-" + result);
                        if (result != null) {
                            int type = result.getType();
                            Logger2.d(hitTypeTag(), hitTypeMessagePrefix() + "-BaseFragment-hitType-" + type);
                            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                // 对链接和图片链接进行处理
                                if (!StringUtils.isEmpty(url)) {
                                    webView.loadUrl(url, WebViewUtils.getHeaders(webView.getUrl()));
                                }
                                return true;

                            }
                            if (type == 0) {
                                webView.loadUrl(url, WebViewUtils.getHeaders(webView.getUrl()));
                                return true;
                            }
                        } else {
                            webView.loadUrl(url, WebViewUtils.getHeaders(webView.getUrl()));
                            return true;
                        }

                        return false;
                    } else {

                        Account account = getAccountInfo();

                        if (account != null) {
                            if (!url.contains("?")) {
                                url = url + "?";
                            }
                            url = url + "&uid=" + account.getUid();
                        }
                        home_webview.loadUrl(url, WebViewUtils.getHeaders(home_webview.getUrl()));
                    }
                } else if (url.toLowerCase().startsWith("checkuserlogin")) {
                    if (getAccountInfo() == null) {
                        isLoginReturn = true;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(HomeActivity.this, HomeActivity.this.context, bundle);
                    } else {
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) &&
                                ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            new OneKeyLoginHelper(HomeActivity.this, HomeActivity.this.context, bundle, true);
                        }
                        isFirstLoadUrl = true;
                        isLoginReturn = true;
                        postUserInfoToHtml();
                    }
                    Logger2.log("shouldOverrideUrlLoading", "LinkAndAd -1-: " + url);
                }

                return true;
            }
        });




        home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getHeaders(home_webview.getUrl())); // 加载内容
        home_webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);


        shequWebLayout.setPadding(0, readApp.staBarHeight, 0, 0);
    }

    /**
     * 定位标签
     */
    private void loadLocationColumn() {
        int columnId = ColumnManager.getInstance().columns.get(LocationColumnPos).columnID;
        updateBadgeCount(columnId);
    }

}
