/*
 * Hosts a web points mall inside a fragment. The URL comes from the arguments and gets device and
 * user parameters added. It is loaded into the base fragment's webView only when isFragmentVisible
 * reports the parent visible and the column's user-group check passes. Page events go through
 * HomeWebViewClient, which injects padding, toggles the error layout, reloads buildUrl once after
 * the first page and intercepts login links. ProgressWebChromeClient drives the spinner, the
 * pull-to-refresh state and the back button. CreditJsInterface posts page calls to the static
 * CreditActivity.creditsListener set in initCreditsListener. Shared flags such as visible,
 * pendingLogin, pageLoaded, netError, refreshing and firstLoad tie these callbacks together.
 */
package com.galvovex.pgcm.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment4;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.jifenMall.CreditHelper;
import com.galvovex.pgcm.jifenMall.MallView;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.hjq.toast.ToastUtils;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//积分
public class HomeScoreMallFragment extends BaseFragment4 implements MallView {
    /**
     * True until the first onPageFinished, which clears it and then loads buildUrl() one more
     * time.
     */
    public boolean firstLoad = true;
    @BindView(R.id.imgbtn_webview_back)
    ImageView imgbtnWebviewBack;
    @BindView(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    @BindView(R.id.fl_home_webview)
    FrameLayout flHomeWebview;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    @BindView(R.id.pro_newslist)
    AVLoadingIndicatorView proNewslist;
    @BindView(R.id.img_close)
    ImageView img_close;
    /**
     * Column read from the arguments. When it is non-null, checkColumnContainUserGroupID uses its
     * accessType and allowUserGroupID to decide whether the page may load or the restriction
     * layout is shown instead.
     */
    Column column;
    /**
     * Set from the isHomeScroll argument. Together with the config's FenceSetting.isScroll, it
     * turns on either the toolbar-hiding touch listener or a fixed top padding in initViews.
     */
    boolean scrollEnabled;
    /**
     * Stays 0 unless the seven-argument constructor sets it. Only mode 0 enables the drag listener
     * and the larger 86px page padding.
     */
    int headerMode=0;
    /**
     * These bar views are set only by the seven-argument constructor with a non-null toolbar. With
     * the empty constructor they stay null, and the toolbar null checks skip all animation code.
     */
    View headerView;
    View tabView;
    View shadowView;
    LinearLayout bottomBar;
    LinearLayout bottomLayout;
    String columnName;
    Toolbar toolbar;
    @BindView(R.id.error_img)
    ImageView errorIv;
    /**
     * Request code used when a dbnewopen link starts CreditActivity for a result.
     */
    private int requestCode = 100;
    private ViewTreeObserver.OnScrollChangedListener scrollListener;
    private String url;
    /**
     * Becomes true on the first finished page while netError is false. Once true, later errors do
     * not reset it; only the error-layout retry clears it.
     */
    private boolean pageLoaded = false;
    /**
     * Set by onReceivedError for connect, timeout or host-lookup failures. While set,
     * onPageFinished cannot mark the page loaded, so the error layout stays up until the user taps
     * it.
     */
    private boolean netError = false;
    protected Boolean enabled = true;
    /**
     * True while a pull-to-refresh reload runs. It suppresses the centre spinner in showLoading
     * and makes onProgressChanged show the swipe indicator. It is cleared when a page finishes
     * loaded or when onResume forces a reload.
     */
    private boolean refreshing=false;
    /**
     * Optional thisAttID argument, 0 when absent. It is passed as a string into both id slots of
     * the share dialog.
     */
    private int attId = 0;
    /**
     * Decides whether a checkuserlogin link opens the login flow at once or defers it through
     * pendingLogin.
     */
    public boolean visible = false;
    /**
     * Set when a login was requested while the fragment was hidden. onUserVisible opens the login
     * helper if there is still no account, then clears the flag.
     */
    public boolean pendingLogin = false;
    /**
     * Cleared after a checkuserlogin link opens the login flow. While it is false, onUserInvisible
     * leaves visible set to true.
     */
    public boolean allowResume = true;
    /**
     * Created and started in initViews with this fragment as its MallView, and detached in
     * onDestroy.
     */
    private CreditHelper creditHelper;
    /**
     * Taken from the isHome argument. Only when it is true does onShow mark the fragment visible.
     */
    public boolean isHome;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;/*访问受限布局*/

    @Override
    protected int getLayoutId() {
        return R.layout.home_webview_fragment;
    }

    @Override
    protected void readArguments(Bundle args) {
        // Any exception here, including one from a null Bundle, is only printed. The fields keep
        // whatever was assigned before the failure.
        try {
            isHome=args.getBoolean("isHome",false);
            url = args.getString("url");
            column=(Column)args.getSerializable("Column");
            columnName=args.getString("columnName");
            scrollEnabled=args.getBoolean("isHomeScroll",false);
            // Vote-topic links get the device id and uid appended directly, using ? or & depending
            // on whether a query already exists. For example, a.html becomes
            // a.html?xky_deviceid=D&uid=U. This branch writes xky_deviceid, while buildUrl checks
            // for xkydeviceid.
            if (url != null && url.contains("voteTopicDetail")) {
                HashMap<String, String> params = ApiUrls.getCommonParams();
                if(url.contains("?")){
                    url = url + "&xky_deviceid=" + params.get("deviceID")+"&uid="+params.get("uid");
                }else{
                    url = url + "?xky_deviceid=" + params.get("deviceID")+"&uid="+params.get("uid");
                }

            }else {
                // Every other URL, null included, is replaced by buildUrl's result, which falls
                // back to the default mall login address when url is blank.
                url = buildUrl();
            }

            if (args.containsKey("thisAttID")) {
                attId = args.getInt("thisAttID");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isAutoLoad() {
        return true;
    }
    /**
     * Marks the fragment visible only for the home instance. onUserVisible sets visible
     * unconditionally right after calling this.
     */
    protected void onShow() {
        if (isHome){
            visible = true;

        }

    }

    @Override
    protected void onUserInvisible() {
        // While a login flow opened from the page is pending (allowResume false), the fragment
        // keeps counting as visible.
        if (allowResume)
            visible = false;
    }

    @Override
    protected void onUserVisible() {
        onShow();
        visible = true;
        // Completes a login request that arrived while the fragment was hidden. The flag is
        // cleared even when an account already exists.
        if (pendingLogin) {
            if (getAccountInfo() == null) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("isMallCredit",true);
                new OneKeyLoginHelper(activity, context,bundle);
            }
            pendingLogin = false;
        }
        if(column!=null){
            // A restricted column (accessType not 0) loads only for an allowed user group and a
            // logged-in user, and only while no page has finished yet. Otherwise the restriction
            // layout is shown.
            if(column.accessType!=0){

                userGroupAllowed=((BaseActivity)activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
                if(userGroupAllowed){
                    if(LoginState.isLogin){
                        setRestrictErrorVisible(false);
                        if (!pageFinished&&isFragmentVisible(getParentFragment())) {
                            webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                        }
                    }else {
                        setRestrictErrorVisible(true);
                    }
                }else {
                    setRestrictErrorVisible(true);
                }
            }else {
                // Open columns, and the case with no column, reload url every time the fragment
                // becomes visible and the parent fragment is visible.
                if(isFragmentVisible(getParentFragment())) {
                    webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                }
            }
        }else{

            if(isFragmentVisible(getParentFragment())) {
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }
    }

    @Override
    public boolean isHardwareAccelerated() {
        return true;
    }

    protected void initViews() {
        super.initViews();
        // The isRegistered check prevents EventBus from throwing on a second registration of the
        // same subscriber.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        img_close.setVisibility(View.GONE);
        // The clients and the JavaScript interface are attached before the view is added and
        // before any load below, so the first page already has them.
        webView.setWebViewClient(new HomeWebViewClient(context, activity));
        webView.addJavascriptInterface(new CreditJsInterface(), "duiba_app");
        webView.setWebChromeClient(new ProgressWebChromeClient());
        flHomeWebview.addView(webView);
        creditHelper = new CreditHelper(this);
        creditHelper.start();
        // Scroll mode applies only when the argument and the config flag are both on. Toolbar drag
        // hiding additionally needs headerMode 0 and isShowToolsBarHeader "1"; otherwise the
        // container is padded instead.
        if (scrollEnabled&& appConfig.configBean.FenceSetting.isScroll) {
            if(headerMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false in every case leaves the touch to the WebView, so the
                        // page still scrolls while the bars animate.
                        if(toolbar==null)
                            return false;
                        float eventY= event.getY();
                        float toolbarY= toolbar.getTranslationY();
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                //按下的坐标
                                downY = (int) event.getY();
                                downX = (int) event.getX();
                                prevEventY=downY;
                                lastY=downY;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                //移动的坐标
                                moveY = (int) event.getY();
                                moveX = (int) event.getX();
                                String debugStr=lastY+"Action_up"+moveY+"<==========>"+(moveY-lastY);
                                // A move counts as vertical when Y changes by more than 20 and X
                                // by less than 20 since the previous event. For example, lastY 300
                                // to moveY 270 with little sideways motion passes a negative
                                // delta, which collapses the bars.
                                if(Math.abs(moveX - lastX)<20&&Math.abs(moveY - lastY)>20)
                                    animateToolbar(0, moveY, lastY);
                                prevEventY=eventY;
                                lastY=moveY;
                                lastX=moveX;
                                break;
                        }

                        return false;
                    }
                });
            } else {
                // The content is pushed below a 46dp bar plus the status bar height.
                flHomeWebview.setPadding(0, DensityUtils.dip2px(context ,46f )+ appConfig.staBarHeight, 0, 0);
            }
        }
        // With no column, the group check is skipped and userGroupAllowed keeps the value it
        // already has.
        if(column!=null){
            userGroupAllowed=((BaseActivity)activity).checkColumnContainUserGroupID(column.accessType,column.allowUserGroupID);
        }
        if(userGroupAllowed){
            if (isFragmentVisible(getParentFragment())) {
                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }else {
            setRestrictErrorVisible(true);

        }
        initCreditsListener();
        // Pull-to-refresh loads a freshly built URL, so a uid gained since the first load is
        // included.
        swipeRefreshWebview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing=true;
                webView.loadUrl(buildUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        });
        // The tag mirrors the refresh control's enabled state. The scroll listener therefore only
        // calls setEnabled when the page crosses between top and scrolled.
        swipeRefreshWebview.setTag(true);
        webView.setScrollViewListener(new ScrollWebViewX5.ScrollViewListener() {
            @Override
            public void onScrollChanged(WebView webview, int x, int y, int oldX, int oldY) {
                Logger2.debug(logTag, logTag + "-ScrollWebView-y-" + y);
                // Refresh is allowed only at y == 0, so dragging down inside a scrolled page
                // scrolls it instead of refreshing.
                if (y == 0) {
                    boolean enabled = Boolean.valueOf(swipeRefreshWebview.getTag().toString());
                    if (!enabled) {
                        swipeRefreshWebview.setEnabled(true);//可以刷新
                        swipeRefreshWebview.setTag(true);
                    }
                } else {
                    boolean enabled = Boolean.valueOf(swipeRefreshWebview.getTag().toString());
                    if (enabled) {
                        swipeRefreshWebview.setEnabled(false);//不可以刷新
                        swipeRefreshWebview.setTag(false);
                    }
                }
            }
        });
        //刷新控件颜色
        swipeRefreshWebview.setColorSchemeColors(Color.parseColor(themeData.themeColor), Color.parseColor(themeData.themeColor));

    }
    /**
     * Touch coordinates shared between the drag listener's events; lastY and lastX hold the
     * previous move so each delta is per event.
     */
    int downY;
    int downX;
    int moveY;
    int moveX;
    ObjectAnimator toolbarAnimator=null;
    ObjectAnimator bottomAnimator=null;
    ValueAnimator fadeAnimator;
    private float lastEventY=0;
    private float prevEventY=0;
    int lastY=0;
    int lastX=0;
    /**
     * Cancels any running toolbar, bottom or fade animator so the new direction starts from the
     * current translation. The shared isZoom flag holds the collapsed state. A negative delta
     * builds a hide animator only when not already collapsed, and a positive delta builds a show
     * animator only when collapsed. The bottom bar is animated on every call, and isZoom is then
     * updated.
     */
    private void animateToolbar(int mode,int moveY,int lastY){
        if (toolbar != null) {
            String debugStr=moveY+"<==========>"+lastY;
            if(toolbarAnimator!=null&&toolbarAnimator.isRunning())
                toolbarAnimator.cancel();
            if(bottomAnimator!=null&&bottomAnimator.isRunning())
                bottomAnimator.cancel();
            if (fadeAnimator != null
                    && fadeAnimator.isRunning()) {
                fadeAnimator.cancel();

            }
            if(moveY-lastY<0){
                if(!ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat
                            (toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46f));
                    ViewGroup.LayoutParams headerViewLayoutParams = headerView.getLayoutParams();
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Once the toolbar is hidden, the shadow appears and, on Marshmallow
                            // and above, the status bar switches to light mode.
                            shadowView.setVisibility(View.VISIBLE);
                            if(DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }
            }
            else {
                ViewGroup.LayoutParams headerViewLayoutParams = headerView.getLayoutParams();
                if(ReaderApplication.getInstace().isZoom) {

                    toolbarAnimator = ObjectAnimator.ofFloat
                            (toolbar, "translationY", toolbar.getTranslationY(), 0);
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            // Once the toolbar is back, the shadow hides and the decor view
                            // returns to the stable-layout flag.
                            shadowView.setVisibility(View.GONE);
                            if(DeviceUtils.isJellyBeanOrAbove())
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    });
                }
            }
            if(toolbarAnimator!=null){
                // The duration comes from the ScrollAnimatorTime integer resource. The toolbar
                // animator is started before its interpolator is set.
                toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                toolbarAnimator.start();
                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            }

            // An upward drag moves the bottom bar by -46dp and records the collapsed state; a
            // downward drag returns it to 0.
            if(moveY-lastY<0) {
                ReaderApplication.getInstace().isZoom=true;
                bottomAnimator = ObjectAnimator.ofFloat
                        (bottomBar, "translationY", bottomBar.getTranslationY(), -DensityUtils.dip2px(context,46f));
            }
            else {
                bottomAnimator = ObjectAnimator.ofFloat
                        (bottomBar, "translationY", bottomBar.getTranslationY(), 0);
                ReaderApplication.getInstace().isZoom=false;
            }
            if(bottomAnimator!=null){
                bottomAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                bottomAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                bottomAnimator.start();
            }
        }
    }
    /**
     * Reads and removes the one-shot score_mall_url_refresh cache entry. Only the value "1"
     * returns true, so each stored flag causes at most one reload in onResume.
     */
    private boolean shouldRefreshWebView() {
        boolean shouldRefresh = false;
        String isRefresh= mCache.getAsString("score_mall_url_refresh");
        Logger2.debug(logTag, logTag + "-ifRefreshWebView-isRefresh-" + isRefresh);
        //删除已经拿到的值
        mCache.remove("score_mall_url_refresh");
        if(!StringUtils.isEmpty(isRefresh)&&isRefresh.equals("1")){
            return true;
        }
        return shouldRefresh;
    }
    /**
     * Starts from url, or from the default login address with sid and uid when url is blank. If
     * there is no uid, or a uid=0 is present, any &uid=0 is removed and the current uid appended;
     * for example ...?a=1&uid=0 becomes ...?a=1&uid=U. The device id is then appended unless
     * xkydeviceid= is already present. url itself is not changed, so each call reflects the
     * current login.
     */
    public String buildUrl() {
        String webUrl=url;
        HashMap<String, String> params = ApiUrls.getCommonParams();
        String uid=params.get("uid");
        String sid=params.get("sid");
        if(StringUtils.isBlank(webUrl)){
            webUrl="https://h5.portal.example/api/duibaLogin?sid="+sid+"&uid="+uid;
        }
        if (!webUrl.contains("uid") || webUrl.contains("uid=" + 0)) {
            webUrl = webUrl.replace("&uid=" + 0, "") + "&uid=" + uid;
        }
        if (!webUrl.contains("xkydeviceid=")) {
            webUrl = webUrl + "&xkydeviceid=" + params.get("deviceID");
        }
        return webUrl;
    }
    private void initCreditsListener() {
        // The listener lives in a static field on CreditActivity, so the last assignment wins.
        // CreditJsInterface calls reach this fragment's handlers only while this instance still
        // owns that slot.
        CreditActivity.creditsListener = new CreditActivity.CreditsListener() {
            @Override
            public void onLocalRefresh(WebView webView, String text) {
                // Shows a toast with a fixed prefix plus the page's text, then refreshes the
                // statistics user id from the current account, if there is one.
                ToastUtils.show("2131755428" + text);
                Account account = getAccountInfo();
                if (account != null) {
                    StatisticsManager.getInstance().setUserId(account.getUid() + "");
                }
            }

            @Override
            public void onCopyCode(WebView webView, final String code) {
                // Only the positive button copies the code to the clipboard. The negative button
                // has no callback attached.
                new MaterialDialog.MaterialDialogBuilder(context)
                        .title(getString(R.string.home_quan_title))
                        .content(getString(R.string.home_quan_already_title) + code)
                        .positiveText(getString(R.string.base_yes))
                        .positiveColor(themeColor)
                        .onPositive(new MaterialDialog.ButtonClickCallback() {

                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                StringUtils.copyToClipboard(context, code);
                                dialog.dismiss();
                            }
                        })
                        .negativeText(getString(R.string.base_no))
                        .negativeColor(themeColor)
                        .typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                        .show();
            }

            @Override
            public void onLogin(WebView webView, String sourceUrl) {
                Logger2.debug("initCreditsListener", "-initCreditsListener-" + sourceUrl);
                //新的跳转登录对话框
                if (!LoginState.isLogin) {
                    Bundle bundle=new Bundle();
                    bundle.putBoolean("isMallCredit",true);
                    bundle.putString("redirect",sourceUrl);
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context,bundle);
                }else {
                    if(getAccountInfo()!=null&&getAccountInfo().getuType()>0&&StringUtils.isEmpty(getAccountInfo().getMobile())&&ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone){
                        //显示绑定手机号提示
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isBingPhone",true);
                        bundle.putBoolean("isChangePhone",false);
                        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context,bundle,true);
                    }
                }
            }

            @Override
            public void onShare(WebView webView, String url, String imgUrl, String title, String description) {
                // The description sent by the page is discarded and replaced by the formatted
                // share text from the resources.
                String suffix = ReaderApplication.getInstace().getResources().getString(R.string.jfmall_share_desc);
                description = String.format(suffix, "示例客户端");

                //原生调用原生分享
                if (StringUtils.isEmpty(title) || StringUtils.isEmpty(url)) {
                    return;
                }
                final NewShareAlertDialogRecyclerview recyclerview = new NewShareAlertDialogRecyclerview(context, title, column != null ? column.columnId : -1, columnName, description, "0", "-1", imgUrl, url, "" + attId, "" + attId, null, null);
                recyclerview.setup(activity, false, 8);
                String style = "4"; //分享的样式
                recyclerview.setShareType(style);
                recyclerview.initView();
                recyclerview.show();
            }
        };
    }
    /**
     * The hint text is column_restrict_hint when the group is allowed or the user is logged out,
     * and column_restrict_hint2 when a logged-in user's group is not allowed. The click listener
     * is attached only on the switch from hidden to visible, so repeated calls do not stack
     * listeners.
     */
    private void setRestrictErrorVisible(boolean isVisible) {
        if (isVisible) {
            restrict_error_tv.setText(getResources().getString(userGroupAllowed || !LoginState.isLogin ? R.string.column_restrict_hint : R.string.column_restrict_hint2));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user whose group is not allowed gets no action from the tap.
                        if(!userGroupAllowed&&LoginState.isLogin){

                        }else {
                            // A logged-in user hides the layout. If no page has finished yet and
                            // an account exists, the url is also reloaded. Otherwise the login
                            // flow opens.
                            if (LoginState.isLogin&&pageFinished) {
                                setRestrictErrorVisible(false);
                            } else {
                                if (LoginState.isLogin&& getAccountInfo()!=null) {
                                    setRestrictErrorVisible(false);
                                    webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                                } else {
                                    //User Login
                                    Bundle bundle=new Bundle();
                                    bundle.putBoolean("isdetail",true);

                                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context,bundle);
                                }
                            }
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }
        }
    }
    private class HomeWebViewClient extends CustomWebViewClient {
        public HomeWebViewClient(Context context, Activity activity) {
            super(context, activity);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!pageLoaded && !netError) {
                pageLoaded = true;
            }
            // The status bar height is converted to dp and added to 86 in toolbar drag mode, or to
            // 46 otherwise. For example, a 24dp status bar gives a body top padding of 110px or
            // 70px.
            int padding = DensityUtils.px2dip(context,appConfig.staBarHeight);//状态栏高度
            if (appConfig.configBean.FenceSetting.isScroll){//设置了沉浸式
                if(toolbar!=null&&headerMode == 0
                        && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")){
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (padding+86) + "px\"; void 0");
                } else {
                    webView.loadUrl("javascript:document.body.style.paddingTop=\"" + (padding+46) + "px\"; void 0");
                }

            }
            //更新界面
            if (pageLoaded) {
                showErrorLayout(false);
                refreshing=false;
            } else
                showErrorLayout(true);
            // The first finished page triggers one more load of buildUrl(). firstLoad is cleared
            // before that load, so the reload's own onPageFinished does not repeat it.
            if (firstLoad) {
                firstLoad = false;
                webView.loadUrl(buildUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, final int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Any error shows the error layout, but only connect, timeout and host-lookup errors
            // set netError.
            showErrorLayout(true);
            if (errorCode == WebViewClient.ERROR_CONNECT || errorCode == WebViewClient.ERROR_TIMEOUT ||
                    errorCode == WebViewClient.ERROR_HOST_LOOKUP)
                netError = true;
            Logger2.debug("onReceivedError1 ", errorCode + " : " + failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            Logger2.debug(logTag, logTag + "-shouldOverrideUrlLoading-url-" + url);
            // checkuserlogin links are never loaded. Without an account they open the login flow,
            // or defer it through pendingLogin when hidden; with an account they post the user
            // info to the page.
            if (url.toLowerCase().startsWith("checkuserlogin")) {
                if (getAccountInfo() == null) {
                    if (visible) {
                        Bundle bundle=new Bundle();
                        bundle.putBoolean("isMallCredit",true);
                        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context,bundle);
                        allowResume = false;
                    } else
                        pendingLogin = true;
                } else {
                    injectCreditScript();
                }
                return true;
            } else {
                if (StringUtils.isValidUrl(url)) {
                    // The hit test tells whether a link tap caused the navigation. Taps on anchors
                    // or image anchors are consumed without loading; dbnewopen links instead open
                    // CreditActivity with dbnewopen replaced by none.
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    Logger2.debug(logTag, logTag + "-shouldOverrideUrlLoading-hit-" + hitTestResult);
                    if (hitTestResult != null) {
                        int hitType = hitTestResult.getType();
                        Logger2.debug(logTag, logTag + "-BaseFragment-hitType-" + hitType);
                        if (hitType == WebView.HitTestResult.SRC_ANCHOR_TYPE || hitType == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            if (url.contains("dbnewopen")) {
                                Intent dbNewOpenIntent = new Intent();
                                dbNewOpenIntent.setClass((Context) context, CreditActivity.class);
                                dbNewOpenIntent.putExtra("url", url.replace("dbnewopen", "none"));
                                startActivityForResult(dbNewOpenIntent, requestCode);
                            }

                            return true;
                        }
                    } else {
                        view.loadUrl(url, WebViewUtils.getRefererHeaders(view.getUrl()));
                        return false;
                    }
                    // Valid URLs from other hit types, and all invalid URLs, are loaded here with
                    // referer headers and reported as handled.
                    view.loadUrl(url, WebViewUtils.getRefererHeaders(view.getUrl()));
                    return true;
                }else {
                    view.loadUrl(url, WebViewUtils.getRefererHeaders(view.getUrl()));
                    return true;
                }
            }
        }

    }

    /**
     * JavaScript interface methods run on a bridge thread, so each one posts to the webView to
     * call the listener on the UI thread.
     */
    public class CreditJsInterface {

        @JavascriptInterface
        public void copyCode(String copyText) {
            Logger2.debug("CreditJsInterface", "copyCode");
            if (CreditActivity.creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        CreditActivity.creditsListener.onCopyCode(webView, copyText);
                    }
                });
            }
        }

        @JavascriptInterface
        public void localRefresh(String vale) {
            Logger2.debug("CreditJsInterface", "localRefresh");
            if (CreditActivity.creditsListener != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        CreditActivity.creditsListener.onLocalRefresh(webView, vale);
                    }
                });
            }
        }

        @JavascriptInterface
        public void login() {
            Logger2.debug("CreditJsInterface", "login");
            // When logged in with base info, the page's login call goes to the listener's onLogin
            // with the current page URL. Otherwise the login helper opens directly from this
            // bridge thread.
            if (LoginState.isLogin && LoginState.baseInfo != null) {
                if (CreditActivity.creditsListener != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            CreditActivity.creditsListener.onLogin(webView, webView.getUrl());
                        }
                    });
                }
            } else {
                Bundle bundle=new Bundle();
                bundle.putBoolean("isdetail",true);
                OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context,bundle);

            }
        }

    }
    /**
     * Posts the user info to the page only when logged in; otherwise it does nothing.
     */
    public void injectCreditScript() {
        if (LoginState.isLogin) { //已经登录
            JsBridgeHelper.getInstance().postUserInfo(activity, null, webView, null, false);

        }
    }
    /**
     * Swaps the error layout and the web container. When the theme's themeGray is 1, the error
     * image is shown with saturation 0.
     */
    public void showErrorLayout(boolean isVisible) {
        if (isVisible) {
            layoutError.setVisibility(View.VISIBLE);
            //判断是否变灰
            if(errorIv!=null&&themeData.themeGray==1) {
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
                errorIv.setColorFilter(grayColorFilter);
            }
            flHomeWebview.setVisibility(View.GONE);
        } else {
            layoutError.setVisibility(View.GONE);
            flHomeWebview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoading() {
        // Skipped during a pull-to-refresh, where the swipe indicator already shows progress.
        if(!refreshing) {
            proNewslist.setIndicatorColor(themeColor);
            proNewslist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {

        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {
        proNewslist.setVisibility(View.GONE);
    }

    @Override
    public void showError(String error) {
        proNewslist.setVisibility(View.GONE);
    }

    @OnClick({R.id.img_share, R.id.layout_error,R.id.imgbtn_webview_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_error:
                // Retry ignores rapid repeat taps. Clearing netError and pageLoaded lets the next
                // finished page mark itself loaded again.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                showErrorLayout(false);
                netError = false;
                pageLoaded = false;
                webView.loadUrl(buildUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
                break;
            case R.id.img_share:


                String title = columnName;

                //分享优先级  0:标题 1：摘要
                String shareContent;
                shareContent = title;
                ConfigBean.ShareSettingBean shareSetting = appConfig.configBean.ShareSetting;
                String name = shareSetting.link_share_content;
                // Priority 0 prefers the column name and falls back to the config's
                // link_share_content; any other priority prefers the config text and falls back to
                // the name.
                if (shareSetting.share_abs_content_priority == 0){
                    if (StringUtils.isEmpty(title)){
                        shareContent = name;
                    }else {
                        shareContent = title;
                    }
                }else {
                    if (StringUtils.isEmpty(name)){
                        shareContent = title;
                    }else {
                        shareContent = name;
                    }
                }

                // The share event is submitted before the empty check, so it is recorded even when
                // no dialog opens.
                ActivityEventModel.getInstance().submitEvent("", "0", "3", "", null);
                if (StringUtils.isEmpty(columnName) || StringUtils.isEmpty(url)) {
                    return;
                }
                final NewShareAlertDialogRecyclerview recyclerview = new NewShareAlertDialogRecyclerview(context, columnName, -1, columnName, shareContent, "0", "-1", "", url, "" + attId, "" + attId, null, null);
                recyclerview.setup(activity, false, 8);
                String style = "4"; //分享的样式
                recyclerview.setShareType(style);
                recyclerview.initView();
                recyclerview.show();
                break;
            case R.id.imgbtn_webview_back:
                // Back navigation is skipped while a page is still loading, so a tap mid-load does
                // nothing.
                if (webView.canGoBack()) {
                    if(!loading){
                        webView.goBack();
                    }

                } else {
                    imgbtnWebviewBack.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (creditHelper != null)
            creditHelper.detachView();

        EventBus.getDefault().unregister(this);
    }

    public HomeScoreMallFragment(){

    }

    /**
     * The bar views and headerMode are kept only with a non-null toolbar; otherwise they stay null
     * and headerMode stays 0.
     */
    public HomeScoreMallFragment(Toolbar toolbar, LinearLayout bottomBar, View headerView,LinearLayout bottomLayout,View tabView,int headerMode, View shadowView){
        if(toolbar!=null){
            this.bottomBar=bottomBar;
            this.bottomLayout=bottomLayout;
            this.headerView =headerView;
            this.toolbar=toolbar;
            this.tabView=tabView;
            this.headerMode=headerMode;
            this.shadowView=shadowView;
        }
    }
    /**
     * loading is true between progress updates and 100. pageFinished, once set at 100, stops
     * restricted columns from reloading in onUserVisible.
     */
    private boolean loading=false;
    private boolean pageFinished=false;
    private boolean progressDone;
    @Override
    public void onResume() {
        super.onResume();
        // A stored refresh flag forces a full reload without the swipe indicator.
        if (shouldRefreshWebView()) {
            refreshing=false;
            webView.loadUrl(buildUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
        }
        Logger2.debug("HomeWebViewFragment", "HomeWebViewFragment" + "-onResume-" +0);
        // On every resume the page's onDBNewOpenBack function is called, if the page defines it.
        webView.loadUrl("javascript:if(window.onDBNewOpenBack){onDBNewOpenBack()}",WebViewUtils.getRefererHeaders(webView.getUrl()));
    }

    @Override
    public void onStop() {
        super.onStop();
        swipeRefreshWebview.getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
    }

    /**
     * As a sticky subscriber, it also receives a login event posted before registration. The event
     * is removed after the reload so it fires once; while webView is null, it stays sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void refreshLoginInfo(EventMessages.LoginInfoEvent event) {
        Logger2.debug(logTag, logTag + "-refreshLoginInfo-0:"+event.state);
        //登录操作刷新界面
        if (webView != null) {
            webView.loadUrl(buildUrl(), WebViewUtils.getRefererHeaders(webView.getUrl()));
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Progress handler that drives the spinner, the pull-to-refresh indicator and the back
     * button's visibility.
     */
    private class ProgressWebChromeClient extends BaseWebChromeClient {
        private ProgressWebChromeClient() {
            super(HomeScoreMallFragment.this);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            // Returns early if the bound views are not available.
            if(proNewslist==null)
                return;
            loading=true;
            // Progress 100 ends loading: the spinner and refresh indicator stop, and the back
            // button shows only when history exists.
            if (i == 100) {
                pageFinished=true;
                progressDone = true;
                loading=false;
                proNewslist.setVisibility(View.GONE);

                swipeRefreshWebview.setRefreshing(false);
                if (webView != null && webView.canGoBack()) {
                    imgbtnWebviewBack.setVisibility(View.VISIBLE);
                } else {
                    imgbtnWebviewBack.setVisibility(View.GONE);
                }
            } else {
                proNewslist.setIndicatorColor(themeColor);
                proNewslist.setVisibility(View.VISIBLE);
                // Below 100, the swipe indicator is turned on only for a pull-to-refresh load that
                // is not already showing it.
                if (!swipeRefreshWebview.isRefreshing()){
                    if (refreshing){
                        swipeRefreshWebview.setRefreshing(true);
                    }
                }
            }
        }

    }
}
