package com.galvovex.pgcm.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.burning.foethedog.Rota3DSwithView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.UpdateAdvBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AnalyticsTracker;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.model.SplashBean;
import com.galvovex.pgcm.media.CastPlayerManager;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.storage.cache.CacheManager;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView,
        HomeListener, SceneRestorable {
    public static boolean isMagicWindowCome = false;
    private boolean exitPending;
    boolean isSameTopBg;
    boolean splashReceived;
    private boolean hasAdArticalContent;
    private boolean isFromGeTui;
    private boolean hasLocationColumn;
    boolean stateFlag;
    public int currentIndex;
    public int LocationColumnPos;
    private String getuiData;
    private int currentTabIndex = 0;
    private int columnPosition;

    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.baoliao_notification)
    LinearLayout baoliaoNotification;
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    ImageView homeIconView;

    private NewColumn currentColumn;
    private String bottomNavType;
    private String magicWindowId;
    private String magicWindowType;
    public View includeHomeToorbarCustomizeHead;
    private Bundle extrasBundle;
    private ConfigResponse configResponse;
    private ConfigResponse.AdvEntity adArticalContent;
    SplashBean splashBean;
    Scene mobLinkScene;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoNotificationMessage(EventMessages.VideoNotificationEvent event) {
        baoliaoNotification.setVisibility(View.VISIBLE);
        textView.setText(event.text);
        textView.setBackgroundColor(dialogColor);
        baoliaoNotification.setBackgroundColor(dialogColor);
        textTitle.setText(getResources().getText(R.string.baoliao_fail));
        if(event.hideTitle){
            textTitle.setVisibility(View.GONE);
        }else {
            textTitle.setVisibility(View.VISIBLE);
        }
        // Showing the failure notice also discards the cached report data.
        clearData();
        // TimerTask runs off the main thread, so hiding the banner is posted back to the view
        // after 3000 ms. The null check covers views unbound in the meantime.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(baoliaoNotification!=null){
                    baoliaoNotification.post(new Runnable() {
                        @Override
                        public void run() {
                            baoliaoNotification.setVisibility(View.GONE);
                        }
                    });
                }

            }
        }, 3000);
    }
    /**
     * 清除报料数据
     */
    public void clearData(){
        // This saves null under the key to clear the cached report data.
        CacheManager.getInstance().cache.save("baoliao_data",null);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VideoPlayMessageEvent(EventMessages.VideoPlayEvent event) {
        rota3DSwithView.setStop(event.stop);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SplashBean(SplashBean splashBean) {
        // Only the arrival is recorded; the received bean is not stored, and the splashBean field
        // keeps the value restored from the bundle.
        if (splashBean != null) {
            splashReceived = true;
        }
    }
    @Override
    protected String getActivityTitle() {
        return getString(R.string.home_activity_title);
    }

    @Override
    protected void restoreFromBundle(Bundle savedInstanceState) {
        // Any exception here is printed and swallowed, so the activity can continue with only the
        // fields read before the failure.
        try {
            extrasBundle = savedInstanceState;
            isFromGeTui = savedInstanceState.getBoolean("isFromGeTui");
            if (isFromGeTui) {
                getuiData = extrasBundle.getString("getuiData");
            }
            mobLinkScene = (Scene) extrasBundle.getSerializable("scene");
            splashBean = (SplashBean) extrasBundle.getSerializable("splashBean");

            hasAdArticalContent = extrasBundle.getBoolean("isHasAdArticalContent");
            if (hasAdArticalContent) {
                adArticalContent = (ConfigResponse.AdvEntity) extrasBundle.getSerializable("AdArticalContent");
            }
            String config_json = mCache.getAsString("cache_config");

            // With no cached config (null, the literal "null", or empty), the theme comes only
            // from the local configBean. Every server-driven theme field below is skipped.
            if (config_json == null || "null".equalsIgnoreCase(config_json) || config_json.length() <= 0) {
                dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
                themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
            } else {
                // An already parsed config on themeData is preferred over parsing the cached JSON
                // again.
                if (themeData.configResponse != null) {
                    configResponse = themeData.configResponse;
                } else {
                    configResponse = ConfigResponse.objectFromData(config_json);
                }
                String mSwitchDarkMode = mCache.getAsString("dark_mode_cache_custom_");
                String mCustomColor = mCache.getAsString("cache_config_theme_color");
                boolean isSystemDarkMode = UrlUtils.isDarkMode(this);
                boolean mSwitchIsCustomDarkMode = false;
                // The flag stays false only when the user has never set a dark-mode choice (the
                // cache holds "") and the system is dark. A null cache value also sets it to true,
                // because "".equals(null) is false.
                if (!("".equals(mSwitchDarkMode) && isSystemDarkMode)) {
                    mSwitchIsCustomDarkMode = true;
                }
                if (mSwitchIsCustomDarkMode) {
                    // A custom color is applied only when the user has not switched to dark mode
                    // ("false" or never set) and a non-blank custom color is cached.
                    if ("false".equals(mSwitchDarkMode) || "".equals(mSwitchDarkMode)) {//是否自定义切换皮肤
                        if (!StringUtils.isBlank(mCustomColor)) {//切换自定义颜色
                            themeData.themeColor = mCustomColor;
                            if (readApp.configresponse != null && readApp.configresponse.theme != null) {
                                readApp.configresponse.theme.themeColor = mCustomColor;
                            }
                        }
                    }
                }
                // With no user dark-mode choice, the system setting decides. Dark uses the
                // server's darkThemeColor, or the local theme_color_dark if that is blank. Light
                // keeps the server color unless a custom color is cached.
                if (StringUtils.isBlank(mSwitchDarkMode)) {
                    if (readApp.configresponse != null && readApp.configresponse.theme != null) {
                        if (isSystemDarkMode) {
                            if (!StringUtils.isBlank(readApp.configresponse.theme.darkThemeColor)) {//判断是否获取到了暗黑背景色
                                readApp.configresponse.theme.themeColor = readApp.configresponse.theme.darkThemeColor;
                            } else {
                                readApp.configresponse.theme.themeColor = readApp.configBean.OverallSetting.theme_color_dark;
                            }
                        } else {
                            if (readApp.configresponse.theme.themeColor != null) {
                                if (!StringUtils.isBlank(mCustomColor)) {
                                    readApp.configresponse.theme.themeColor = mCustomColor;
                                }
                            }
                        }
                        // This copies the result back to themeData so later screens read the same
                        // color as the app-wide config.
                        themeData.themeColor = readApp.configresponse.theme.themeColor;
                    }
                }
                if (configResponse != null && configResponse.theme != null) {
                    if (!StringUtils.isEmpty(configResponse.theme.themTopBg)) {//顶部背景
                        themeData.themTopBg = configResponse.theme.themTopBg;
                    }
                    themeData.isHideAllReadCount = configResponse.theme.isHideAllReadCount;//是否隐藏全局阅读量
                    themeData.isHideAllPublishDate = configResponse.theme.isHideAllPublishDate;//是否隐藏全局发布时间
                    themeData.isHideArticleSource = configResponse.theme.isHideArticleSource;//是否隐藏来源
                    themeData.placeholderImg = configResponse.theme.placeholderImg;//是否显示占位图
                    themeData.placeVoice = configResponse.theme.placeVoice;
                    themeData.placeVideo = configResponse.theme.placeVideo;
                    themeData.elderMode = configResponse.theme.elderMode;//老年人模式
                    themeData.interestLabelCheck = configResponse.theme.interestLabelCheck;//兴趣模式
                    themeData.darkSwitch = configResponse.theme.darkSwitch;//暗黑开关
                    themeData.closeDiscuss = configResponse.theme.closeDiscuss;
                    themeData.rememberAppShareLocation = configResponse.theme.rememberAppShareLocation;
                    // Only "0" forces elder mode off, both in the cache and on the application
                    // object. Any other value leaves the stored choice as it is.
                    if ("0".equals(configResponse.theme.elderMode)) {
                        mCache.put("olderVersion", "false");
                        ReaderApplication.getInstace().olderVersion = false;
                    }
                    // isSameTopBg is true only when the cached top background equals the new one.
                    // On a change, the new value is cached so the next start compares against it.
                    if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
                        if (StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) || !mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
                            isSameTopBg = false;
                            mCache.put("theme_top_bg", themeData.themTopBg);
                        } else {
                            isSameTopBg = true;
                        }
                    }
                } else {
                    dialogColor = Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color);
                    themeData.themeColor = ReaderApplication.getInstace().configBean.OverallSetting.theme_color;
                    themeData.themeGray = 2;
                }
            }


            // isMagicWindowCome is static, so its value is shared across instances until the next
            // restore overwrites it.
            isMagicWindowCome = extrasBundle.getBoolean("magic_window_flag");
            if (isMagicWindowCome) {
                magicWindowType = extrasBundle.getString("magic_window_type");
                magicWindowId = extrasBundle.getString("magic_window_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        // The scrolling layout is chosen by FenceSetting.isScroll; this is read before any view
        // binding.
        if (readApp.configBean.FenceSetting.isScroll) {
            return R.layout.activity_home;
        } else {
            return R.layout.activity_nor_home;
        }
    }

    public void callBackOnKeyDown() {
        // For an external-link column, back first navigates the embedded web page's history. Only
        // when that history is empty does it return to the first tab and show the bottom bar
        // again.
        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config && readApp.linkColumnFragment != null
                && currentColumn != null && "外链".equals(currentColumn.columnStyle)
                && readApp.linkColumnFragment instanceof HomeWebViewFragment
                && ((HomeWebViewFragment) readApp.linkColumnFragment).webView != null) {
            if (((HomeWebViewFragment) readApp.linkColumnFragment).webView.canGoBack()) {
                ((HomeWebViewFragment) readApp.linkColumnFragment).webView.goBack();
            } else {
                goToHome(0);
                setBottomColumnShowOrHide(true);
            }
            return;
        }

         // On the first tab, a back press within 2000 ms of the previous one exits; otherwise it
         // only shows the hint. The flag is reset on the Timer's background thread.
         if (currentTabIndex == 0) {
            // 两秒内再次返回才退出应用
            if (!exitPending) {
                exitPending = true;
                com.hjq.toast.m.j(getString(R.string.home_exit_app));
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000);
            } else {
                // The app-end analytics are sent and the audio and cast players are released
                // before finishing, so playback does not outlive the exit.
                AnalyticsTracker.getInstance().trackAppEnd();
                if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    new MaidianPresenter().reportEvent("app_terminate","");
                }
                AudioPlayerManager.release(true);
                CastPlayerManager.release(true);
                finish();
                getBaseApplication().exitApp();
            }
        } else {
            if (home_webview != null) {
                if (home_webview.canGoBack() ) {
                    home_webview.goBack();
                } else {
                    // isDoubleClick keeps rapid back presses from toggling the community view
                    // twice.
                    if (!isDoubleClick()) {
                        toggleShequView();
                    }
                }
            }
        }
    }
    /**
     * 跳转选中分栏
     */
    @Subscribe
    public void checkLevelOneColumn(EventMessages.ColumnSelectEvent event) {
        if (event != null) {
            int columnId = event.columnId;
            int size = ColumnManager.getInstance().columns.size();
            // With more than 5 columns, only the ones visible in the bottom bar are searched: 4
            // when bottomNavType is "1", otherwise 5. For example, 7 columns with type "1" means
            // only indices 0 to 3 are checked.
            if (size > 5) {
                if ("1".equals(bottomNavType)) {
                    size = 4;
                } else {
                    size = 5;
                }
            }
            boolean flagZ = true;
            for (int i = 0; i < size; i++) {
                NewColumn column = ColumnManager.getInstance().columns.get(i);
                // With bottomNavType "1" and the location column at position 5, that column lies
                // outside the 4 searched, so the location branch is disabled.
                boolean isCollocation = !"1".equalsIgnoreCase(bottomNavType)
                        || LocationColumnPos != 5;
                // The location column is matched by columnPosition rather than by the column's own
                // ID, and this check runs before the per-index ID compare.
                if (hasLocationColumn && columnId == columnPosition && isCollocation) {
                    currentIndex = LocationColumnPos;
                    setBottomSelected(currentIndex);
                    currentColumn = ColumnManager.getInstance().columns.get(currentIndex);
                    performClickForScrollModel(currentColumn, currentIndex);
                    flagZ = false;
                    break;
                } else if (columnId == column.columnID) {
                    currentIndex = i;
                    setBottomSelected(i);
                    currentColumn = column;
                    performClickForScrollModel(currentColumn, currentIndex);
                    flagZ = false;
                    break;
                }
            }

            // If the column is not in the bottom bar, it is fetched by ID and opened as a separate
            // page. The retry counter is reset so this request starts fresh.
            if (flagZ) {//没找到的情况
                // 请求网络获取
                HashMap<String, String> params = ApiUrls.getCommonParams();
                ColumnApi.getInstance().retryCount = 0;
                ColumnApi.getInstance().loadData("/api/getColumnDy", ApiUrls.getColumnUrl(params.get("sid"), columnId, params.get("uid")), columnId + "", new ResultCallback<String>() {
                    @Override
                    public void onFail(String s) {
                        com.hjq.toast.m.j("跳转失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            NewColumn column = NewColumn.objectFromData(s);
                            if (column != null) {
                                ColumnNavigator.openColumn(HomeActivity.this, HomeActivity.this.hostContext, column);
                            } else {
                                // A null parse result and a parse exception both end in the same
                                // failure toast as a network error.
                                onFail("");
                            }
                        } catch (Exception e) {
                            onFail("");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStart() {

                    }
                });
            }
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void checkOneColumn(EventMessages.OneColumnEvent event) {
        // The sticky event is removed first so it is handled once and not redelivered to a later
        // subscriber or a recreated activity.
        EventBus.getDefault().r(event);
        if (event!=null&&event.goHome&&currentIndex!=0){
            goToHome(0);
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TuiSongMessageEvent(EventMessages.TuiSongEvent event) {
        Bundle mBundle = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject(event.content);
            Iterator<String> sIterator = jsonObject.keys();
            // Only Integer and String values are copied into the bundle. Booleans, doubles, nested
            // objects and arrays in the push payload are dropped.
            while (sIterator.hasNext()) {
                String key = sIterator.next();
                // 获得value
                Object value = jsonObject.opt(key);
                if (value instanceof Integer) {
                    mBundle.putInt(key, jsonObject.optInt(key, 0));
                } else if (value instanceof String) {
                    mBundle.putString(key, jsonObject.optString(key, ""));
                }
            }
            // The intent may be null when the link type is not recognized; in that case nothing is
            // started.
            Intent intent = getActivityFromLinkType(mBundle);
            if (intent != null) {
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void UpdateAdvBean(UpdateAdvBean updateAdvBean) {
        String s = ReaderApplication.getInstace().AdvalertDialog.size() + "==========>" + updateAdvBean.isVs();
        // While an update prompt is pending, queued ad dialogs wait. Otherwise only the first
        // queued dialog is shown, its column ID is marked as shown in advMap, and both queues are
        // cleared, discarding the rest.
        if (updateAdvBean.isVs()) {
            ReaderApplication.getInstace().isUpdate = true;
        } else {
            if (ReaderApplication.getInstace().AdvalertDialog != null && ReaderApplication.getInstace().AdvalertDialog.size() > 0) {
                ReaderApplication.getInstace().advMap.put("" + ReaderApplication.getInstace().AdvalertDialogCid.get(0), true);
                ReaderApplication.getInstace().AdvalertDialog.get(0).show();
                ReaderApplication.getInstace().AdvalertDialog.clear();
                ReaderApplication.getInstace().AdvalertDialogCid.clear();
            }
            ReaderApplication.getInstace().isUpdate = false;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FloatingAdv(FloatingAdvBean floatingAdv) {
        if (floatingAdv.isStart()) {
            if (imgWxHomeMsg == null) {
                return;
            }
            String s = "==============yyyyyyyyyyy====>" + floatingAdv.isStart();
            imgWxHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    // This slides the floating icon 36 dp to the right over 500 ms, partly out of
                    // view. The else branch plays the reverse, from 36 dp back to 0.
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", 0, DensityUtils.dip2px(HomeActivity.this, 36f));
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    mAnimator.setDuration(500);
                    mAnimator.start();
                    mAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
                }
            });

        } else {
            String s = "==============yyyyyyyyyyy====>" + floatingAdv.isStart();
            imgWxHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator mAnimator = ObjectAnimator.ofFloat(imgWxHomeMsg, "translationX", DensityUtils.dip2px(HomeActivity.this, 36f), 0);
                    mAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    mAnimator.setDuration(500);
                    mAnimator.start();
                    mAnimator.setInterpolator(AnimationUtils.loadInterpolator(HomeActivity.this, android.R.interpolator.linear));
                }
            });

        }
    }

    @Override
    public void OnDragGridViewItemClick(int pos) {
        // The custom column grid is hidden before the column tabs are updated. The custom head is
        // shown again only when it exists.
        setCustomColumnLayoutHideShow(false);
        if (this.getCurrentNewsViewPagerFragment() != null) {
            this.getCurrentNewsViewPagerFragment().selectColumn(pos);
            this.getCurrentNewsViewPagerFragment().updateColumnTabs();
            this.getCurrentNewsViewPagerFragment().scrollToColumn(pos);
            if (includeHomeToorbarCustomizeHead != null) {
                setTopHomeToorbarCustomizeHeadHideShow(true);//添加自定义顶部的显示
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SwitchDarkModeMessageEvent(EventMessages.DarkModeSwitchEvent event) {
        // The activity is recreated so restoreFromBundle runs again and reapplies the theme colors
        // for the new mode.
        recreate();
    }
}
