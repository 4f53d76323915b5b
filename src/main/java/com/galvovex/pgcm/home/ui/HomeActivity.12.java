package com.galvovex.pgcm.home.ui;

import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import butterknife.BindView;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.network.api.ColumnApi;
import com.galvovex.pgcm.data.cache.CacheManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.mvp.LoginState;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSelectListener;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView,
        HomeListener, SceneRestorable {

    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    FrameLayout contentFrame;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;

    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;

    String parentColumnName;
    private long parentColumnId;

    private boolean columnFlag;
    String homeLocationFlag;

    public int currentIndex;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    public int LocationColumnPos;//定位频道的指定位置
    TabSlideLayout tabSlideLayout;

    View bottomView;

    /**
     * toolbar
     */
    private ActionBar actionBar;

    private String bottomNavType;
    private ImageView homeTipImg;
    private ImageView redDotImg;

    /**
     * 顶部设置
     */
    private ConfigBean.TopOldSettingBean topOldSetting;

    private boolean toolbarTransparent;
    private boolean iconTransparent;
    private boolean locationColumnFound;
    private int columnPosition;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;

    private ConfigResponse configResponse;
    private HashMap<String, TabSlideLayout> tabSlideLayoutMap;
    private HashMap<String, View> newsTabSlideViews;
    private HashMap<String, EpaperFragment> epaperFragmentMap;
    private String lastLoginToken;//最后一次触发的token。
    private int visibleColumnCount;
    private boolean bottomNavShown;

    //当前fragment 的key
    private String currentFragmentKey;
    private boolean defaultSwitchApplied;
    private int defaultSwitchPosition;


    /**
     * 当前栏目
     */
    private NewColumn currentColumn;


    public TabSlideLayout initNewsTabSlideLayout(String key, int position) {
        // A finishing or destroyed activity gets a detached layout. Nothing is added to
        // contentFrame or to the maps in that case.
        if (isDestroyed() || isFinishing()) {
            return new TabSlideLayout(mContext);
        }
        contentFrame.removeAllViews();
        // homeLocationFlag is set from the same setting that the condition below checks again, so
        // for position 0 both checks agree.
        homeLocationFlag = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        View view = LayoutInflater.from(mContext).inflate(R.layout.news_slide_tab_layout, null, false);
        tabSlideLayout = (TabSlideLayout) view.findViewById(R.id.main_tab_layout);
        tabSlideLayout.setIndicatorStyle(readApp.configBean.TopNewSetting.tl_indicator_style);
        tabSlideLayout.setNewsIconStyle("新闻icon".equalsIgnoreCase(currentColumn != null ? currentColumn.columnStyle : ""), themeData.themeGray == 1);
        /*非灰度模式*/
        if (themeData.themeGray != 1) {

            if (readApp.isThemeColor(readApp.configBean.TopOldSetting.toolbar_news_nomal_font_bg1)) {
                tabSlideLayout.setTextUnselectColor(dialogColor);
            } else {
                tabSlideLayout.setTextUnselectColor(Color.parseColor(readApp.configBean.TopOldSetting.toolbar_news_nomal_font_bg1));
            }

            if (readApp.isThemeColor(topOldSetting.toolbar_news_selected_font_bg1)) {
                tabSlideLayout.setTextSelectColor(dialogColor);
                // Indicator style 2 always uses the configured indicator color. Other styles use
                // the theme color, or white when the secondary background is the theme color. A
                // transparent configured indicator stays transparent.
                tabSlideLayout.setIndicatorColor(tabSlideLayout.getIndicatorStyle() != 2 ? (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg) != getResources().getColor(R.color.transparent) ? (readApp.isThemeColor(topOldSetting.toolbar_news_bg2) ? getResources().getColor(R.color.white) : dialogColor) : getResources().getColor(R.color.transparent)) : Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg));
            } else {
                tabSlideLayout.setTextSelectColor(Color.parseColor(topOldSetting.toolbar_news_selected_font_bg1));
            }
        }
        if (toolbarTransparent) {
            tabSlideLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            if (readApp.isThemeColor(topOldSetting.toolbar_news_bg)) {
                tabSlideLayout.setBackgroundColor(dialogColor);
            } else {
                tabSlideLayout.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg));
            }
        }

        if ("1".equalsIgnoreCase(homeLocationFlag) && "1".equals(topOldSetting.TopOldSettingList.isShowToolsBarHeader) && position == 0) {
            if (!toolbarTransparent) {
                if (readApp.isThemeColor(topOldSetting.toolbar_news_bg2)) {
                    tabSlideLayout.setBackgroundColor(dialogColor);
                } else {
                    tabSlideLayout.setBackgroundColor(readApp.isDarkMode ?
                            getResources().getColor(R.color.item_bg_color_dark) : Color.parseColor(topOldSetting.toolbar_news_bg2));
                }
            }
            if (themeData.themeGray != 1) {
                if (readApp.isThemeColor(topOldSetting.toolbar_news_nomal_font_bg2)) {
                    tabSlideLayout.setTextUnselectColor(dialogColor);
                } else {
                    tabSlideLayout.setTextUnselectColor(readApp.isDarkMode ?
                            getResources().getColor(R.color.title_text_color_dark) : Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2));
                }

                if (readApp.isThemeColor(topOldSetting.toolbar_news_selected_font_bg2)) {
                    tabSlideLayout.setTextSelectColor(dialogColor);
                    tabSlideLayout.setIndicatorColor(tabSlideLayout.getIndicatorStyle() != 2 ? (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg) != getResources().getColor(R.color.transparent) ? dialogColor : getResources().getColor(R.color.transparent)) : Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg));
                } else {
                    tabSlideLayout.setTextSelectColor(Color.parseColor(topOldSetting.toolbar_news_selected_font_bg2));
                }
            }

        }

        /*灰度模式*/
        if (themeData.themeGray == 1) {
            if (!toolbarTransparent && (position == 0) && "1".equalsIgnoreCase(homeLocationFlag)) {
                tabSlideLayout.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                if (position == 0) {
                    tabSlideLayout.setBackgroundColor(readApp.isThemeColor(topOldSetting.toolbar_news_bg) ? Color.WHITE : dialogColor);
                } else {

                    tabSlideLayout.setBackgroundColor(ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg) ? dialogColor : "0".equals(homeLocationFlag) ? dialogColor : Color.WHITE);
                }
            }
            if (position == 0) {
                // Unlike the check on the news icon style earlier, this dereferences currentColumn
                // without a null check.
                if ("新闻icon".equals(currentColumn.columnStyle)) {
                    tabSlideLayout.setTextUnselectColor("1".equals(homeLocationFlag) ? dialogColor : getResources().getColor(R.color.white));
                    tabSlideLayout.setTextSelectColor("1".equals(homeLocationFlag) ? (tabSlideLayout.getmIndicatorStyle() != 2 ? dialogColor : getResources().getColor(R.color.white)) : getResources().getColor(R.color.white));
                    tabSlideLayout.setIndicatorColor("1".equals(homeLocationFlag) ? dialogColor : getResources().getColor(R.color.white));

                } else {
                    tabSlideLayout.setTextUnselectColor("1".equals(homeLocationFlag) ? dialogColor : getResources().getColor(R.color.white));
                    tabSlideLayout.setTextSelectColor("1".equals(homeLocationFlag) ? (tabSlideLayout.getmIndicatorStyle() == 2 ? getResources().getColor(R.color.white) : Color.BLACK) : Color.BLACK);
                    tabSlideLayout.setIndicatorColor("1".equals(homeLocationFlag) ? dialogColor : getResources().getColor(R.color.white));
                }
            } else {
                tabSlideLayout.setTextUnselectColor(getResources().getColor(position == 0 && "1".equalsIgnoreCase(homeLocationFlag) ? R.color.one_key_grey : R.color.white));
                tabSlideLayout.setTextSelectColor(tabSlideLayout.getmIndicatorStyle() == 2 ? dialogColor : getResources().getColor(position == 0 && "1".equalsIgnoreCase(homeLocationFlag) ? R.color.one_key_grey : R.color.white));
                tabSlideLayout.setIndicatorColor(getResources().getColor(position == 0 && "1".equalsIgnoreCase(homeLocationFlag) ? R.color.one_key_grey : R.color.white));
            }
        }
        applyToolbarButtonColors();
        // Indicator sizes by style: style 0 has width 20; style 1 has height 6 and width 10; style
        // 2 has height 42.
        if (tabSlideLayout.getIndicatorStyle() == 0) {
            tabSlideLayout.setIndicatorWidth(20);
        } else if (tabSlideLayout.getIndicatorStyle() == 1) {
            tabSlideLayout.setIndicatorHeight(6);
            tabSlideLayout.setIndicatorWidth(10);
        } else if (tabSlideLayout.getIndicatorStyle() == 2) {
            tabSlideLayout.setIndicatorHeight(42);
        }
        // The frame is cleared again before adding the view, so only the newest tab layout is
        // shown.
        contentFrame.removeAllViews();
        contentFrame.addView(view);
        // The layout and its inflated root are cached under the same key. Reusing a key replaces
        // the earlier entries.
        tabSlideLayoutMap.put(key, tabSlideLayout);
        newsTabSlideViews.put(key, view);
        tabSlideLayout.setOnTabSelectListener(new TabSelectListener() {

            @Override
            public void onTabSelect(final int position) {
                // Tab selection is forwarded only while a news pager fragment exists.
                if (null != getCurrentNewsViewPagerFragment()) {
                    getCurrentNewsViewPagerFragment().setCurrentItem(position);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }

        });
        return tabSlideLayout;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void listenerWxOpenSdkJumpArticle(EventMessages.WxOpenSdkJumpArticleEvent even) {
        if (even != null) {
            // Article jumps from the WeChat open SDK reuse the MobLink jump path, with no scene.
            mobLinkJumpArticle(null, even.articleId);
        }
    }

    public void loadAllColumns() {
        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-loadAllColumns-parentColumnId-" + parentColumnId);
        CacheManager.getInstance().loadColumns(this, true, parentColumnId + "", new ResultCallback<String>() {
            @Override
            public void onStart() {
                layoutContainer.setVisibility(View.VISIBLE);
                layoutError.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(String json) {
                // The activity may have finished while the columns were loading. In that case it
                // returns before any view is touched.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (json != null && json.length() > 0) {
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(json);
                    if (columnsResponse != null) {
                        if (columnsResponse.columns != null && columnsResponse.columns.size() > 0) {
                            // A closeApp value of "1" stops processing before the shared column
                            // list is touched. The progress bar is left visible in that case.
                            if ("1".equalsIgnoreCase(columnsResponse.closeApp)) {//增加停服判断
                                showCloseAppDialog();
                                return;
                            }
                            // The shared column list is cleared before being refilled. Anything
                            // holding a reference to it sees the new contents.
                            ColumnManager.getInstance().columns.clear();
                            // 获取有多少个栏目需要显示
                            for (int i = 0; i < columnsResponse.columns.size(); i++) {
                                NewColumn column = columnsResponse.columns.get(i);
                                if (column.isHide == 0) {
                                    // visibleColumnCount is a field and is never reset here, so a
                                    // second load keeps counting from the previous total.
                                    visibleColumnCount++;
                                    ColumnManager.getInstance().columns.add(column);
                                    // 记录定位栏目
                                    if (!locationColumnFound && readApp.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
                                        if (column.columnStyle.equals("定位栏目")) {
                                            columnPosition = column.columnID;
                                            columnFlag = "2".equals(column.colNaviType);
                                            LocationColumnPos = ColumnManager.getInstance().columns.size() - 1;
                                            locationColumnFound = true;
                                        }
                                    }
                                    // Only the first four visible columns can set the default tab.
                                    // The first column with defaultSwitchPostion == 1 fixes
                                    // currentIndex to its 1-based visible count and stops further
                                    // changes. For example, if the second visible column has the
                                    // flag, currentIndex becomes 2. Until such a column is found,
                                    // each visible column resets currentIndex to 0.
                                    if (!defaultSwitchApplied && visibleColumnCount < 5) {//过滤到第五个
                                        currentIndex = column.defaultSwitchPostion == 1 ? visibleColumnCount : 0;
                                        defaultSwitchPosition = column.defaultSwitchPostion == 1 ? visibleColumnCount : 0;
                                        defaultSwitchApplied = column.defaultSwitchPostion == 1;
                                    }
                                }
                            }
                            // 判断是否有数据
                            if (ColumnManager.getInstance().columns != null && ColumnManager.getInstance().columns.size() > 0) {

                                // With bottom navigation type "1", an index of 4 or more falls
                                // back to the first column. This keeps the default selection
                                // within the first four bottom tabs.
                                if ("1".equalsIgnoreCase(bottomNavType) && currentIndex >= 4) {
                                    currentIndex = 0;
                                }

                                // This needs currentIndex < columns.size(). Because the default
                                // index is a 1-based count, a flag on the last visible column can
                                // equal the size.
                                currentColumn = ColumnManager.getInstance().columns.get(currentIndex);
                                refreshBottomTabs(ColumnManager.getInstance().columns, currentIndex);
                                performClickForScrollModel(currentColumn, currentIndex);

                                if (currentIndex != 0) {
                                    //底部导航初次默认频道设置
                                    setBottomSelected(currentIndex);
                                    if (!(currentColumn.columnStyle.equalsIgnoreCase("地方")
                                            || currentColumn.columnStyle.equalsIgnoreCase("读报")
                                            || currentColumn.columnStyle.equalsIgnoreCase("个人中心"))) {
                                        if (!"1".equals(homeLocationFlag)) {
                                            toolbar_top_v2.setVisibility(View.VISIBLE);
                                        }
                                        if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {
                                            toolbar_top_v2.setVisibility(View.GONE);
                                        }
                                        bottomView.setVisibility(View.GONE);
                                    }
                                } else {
                                    if (!BaseActivity.isDoubleClick()) {
                                        // 统计打开的频道
                                        AnalyticsTracker.getInstance().trackNavClick(currentColumn.columnName);
                                        AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn.columnName, currentColumn.columnName, true);
                                    }
                                    // 记录当前父栏目名称
                                    parentColumnName = currentColumn.columnName;
                                    readApp.theParentColumnName = parentColumnName;

                                    if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {
                                        setBottomSelected(currentIndex);
                                    }
                                }

                                if (currentColumn.columnStyle.equalsIgnoreCase("地方")) {
                                    // The "地方" column hides the action bar and draws under a
                                    // transparent status bar on API 21 and above.
                                    actionBar = getSupportActionBar();
                                    if (actionBar != null) {
                                        actionBar.hide();
                                    }
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        // 添加Flag把状态栏设为可绘制模式
                                        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                                        getWindow().getDecorView().setSystemUiVisibility(option);
                                        // 设置状态栏颜色为透明。
                                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                                    }
                                    toolbarTransparent = false;
                                    iconTransparent = false;
                                    toolbar_top_v2.setVisibility(View.GONE);
                                    bottomView.setVisibility(View.GONE);
                                }
                            }
                            // This runs even when no location column was found, unless
                            // LocationColumnPos is negative. The shown code never sets it
                            // negative, so an unset value of 0 passes.
                            if (LocationColumnPos >= 0) {
                                loadLocationColumn();
                            }
                        } else {
                            //数据为空的时候 显示错误界面
                            layoutContainer.setVisibility(View.GONE);
                            layoutError.setVisibility(View.VISIBLE);
                        }
                    } else {
                        //数据为空的时候 显示错误界面
                        layoutContainer.setVisibility(View.GONE);
                        layoutError.setVisibility(View.VISIBLE);
                    }
                } else {
                    //数据为空的时候 显示错误界面
                    layoutContainer.setVisibility(View.GONE);
                    layoutError.setVisibility(View.VISIBLE);
                }
                // The progress bar is hidden on every non-returning path, whether columns loaded
                // or the error view is shown.
                contentInitProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String json) {
                //加载失败 显示错误界面
                layoutContainer.setVisibility(View.GONE);
                layoutError.setVisibility(View.VISIBLE);
                contentInitProgressbar.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 调用退出登录接口，同一token只触发一次
     *
     * @param token
     */
    public void loginOutMethod(String token) {
        // A repeated logout event carrying the same token returns here, so the logout request is
        // sent once per token. A null token throws here, since equals is called on it.
        if (token.equals(lastLoginToken)) {
            return;
        }
        // The token is recorded before the request is sent, so a second event arriving while the
        // first request is still in flight is also dropped.
        lastLoginToken = token;
        ColumnApi.getInstance().logout(new LogoutSuccessListener(this, token));
    }


    /**
     * The event is sticky, so a logout posted before registration is still delivered when the
     * activity subscribes.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(EventMessages.LogoutEvent date) {
        mNavigationDrawerFragment.resetDrawer();
        // The cleanup only runs when the login state already reads logged out.
        if (!LoginState.isLogin) {
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
            mNavigationDrawerFragment.setUserInfo(null);
            bottomNavShown = false;
            // bottomNavType must be non-null here.
            if (bottomNavType.equals("0")) {
                mNavigationDrawerFragment.setUserIcon(null);
                // The red dot is shown on the e-paper fragment under the current key, if there is
                // one.
                if (epaperFragmentMap.size() > 0 && epaperFragmentMap.get(currentFragmentKey) != null) {
                    epaperFragmentMap.get(currentFragmentKey).setRedDotVisible(true);
                }
            }
            addBottomNavigation(ColumnManager.getInstance().columns, currentIndex, null);
            if (homeTipImg != null) {
                homeTipImg.setVisibility(View.GONE);
            }
            if (redDotImg != null) {
                redDotImg.setVisibility(View.GONE);
            }
            loginOutMethod(date.token);
        }
        // The community web view is reset only when it exists, its URL is configured and the 3D
        // flip fence setting is on. configResponse must be non-null.
        if (home_webview != null && !StringUtils.isEmpty(configResponse.shequHomeUrl) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            CookieSyncManager.createInstance(getApplicationContext());  //Create a singleton CookieSyncManager within a context
            CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
            // API 21 and above flush the cookie changes directly. Older versions sync them through
            // CookieSyncManager instead.
            if (Build.VERSION.SDK_INT >= 21) {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();// Removes all cookies.
                cookieManager.flush();
            } else {
                cookieManager.removeSessionCookies(null);
                cookieManager.removeAllCookie();// Removes all cookies.
                CookieSyncManager.getInstance().sync();
            }
            //清除页面缓存
            home_webview.clearCache(true);
            // After the cache is cleared, the page is reloaded without using the cache, so
            // logged-out content is fetched fresh.
            home_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            home_webview.loadUrl(configResponse.shequHomeUrl);
        }

    }

}
