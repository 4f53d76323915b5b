/*
 * Builds the e-paper screen: a header with two tabs (page layout and article list), a history
 * button and sometimes a share button, styled from appConfig and the theme, above content held
 * either in a two-page ViewPager or in a container whose child fragment is swapped. onCreateView
 * reads the arguments, styles the header and calls loadEpaperData, which builds the content, sets
 * the date text and asks the presenter to load. onFlagChanged takes a flag and drives
 * updateTabColors and showEpaperPage. selectedDate, returned by the history screen, is shared by
 * the date text, the page and list fragments and the share request. Sharing goes from sharePoster
 * through an HTTP callback to a sticky EventBus event, which showSharePoster handles by
 * downloading the poster into the activity's dialog.
 */
package com.galvovex.pgcm.digital.epaper.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.PosterContentBean;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.network.StringCallback;
import com.galvovex.pgcm.core.network.http.HttpClient;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.BaseFragment;
import com.galvovex.pgcm.digital.epaperhistory.ui.HistoryEpaperActivity;
import com.galvovex.pgcm.digital.mvp.presenter.EpaperPresenter;
import com.galvovex.pgcm.digital.mvp.presenter.EpaperPresenterImpl;
import com.galvovex.pgcm.digital.mvp.view.EpaperFlagListener;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.PosterAlertDialog;
import com.galvovex.pgcm.widget.VerticalViewPager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for the header views, as the EpaperFlagListener that switches
 * between layout and list, and as the fling listener that moves to the list page.
 */
public class EpaperFragment extends BaseFragment implements EpaperFlagListener, View.OnClickListener, VerticalViewPager.OnFlingListener {
    /**
     * Read from the "isHome" argument; with home scrolling on, true limits the top padding to the
     * status bar height, and false adds the 46 dp header height.
     */
    public boolean isHome;
    private EpaperPresenter presenter;
    private String columnId;
    private EpaperPageFragment2 epaperPageFragment;
    private EPaperListFragment listFragment;
    private ArrayList<Fragment> pageFragments;
    /**
     * Holds a "layoutId:date" string from the history screen's "selectData" extra; it stays null
     * until an issue is picked, and setDateText then falls back to issueDate.
     */
    private String selectedDate;
    /**
     * Holds the date the page fragment reports through setIssueDate; it is empty until then, so
     * the date text starts blank.
     */
    private String issueDate = "";
    private MaterialProgressBar loadingBar;
    LinearLayout leftTabLayout, rightTabLayout;
    LinearLayout epaperLayout;
    private TextView leftTabText, rightTabText;
    private View toolbarTopView;
    private RelativeLayout slideLeftButton;//打开侧滑按钮布局
    private RelativeLayout titleLayout;//NEWS标题布局
    private ImageView historyButton; //右侧历史按钮
    private ImageView leftHistoryIcon; //左侧历史按钮
    private ImageView backIcon;//返回按钮
    private RelativeLayout leftHistoryButton; //左侧历史按钮布局
    private ImageView shareButton;//分享按钮
    private int statusBarHeight = 0;
    /**
     * Read from the "epaper" argument: 1 means the screen sits inside another fragment, so child
     * fragments are always committed and the slide button is hidden in left mode; 0 with the
     * vertical-load setting "1" uses the ViewPager.
     */
    private int epaperType;
    private LinearLayout fragmentContainer;
    private ViewPager contentPager;
    private ImageView redDotIcon; //小红点布局
    private View dividerLine;//线
    private ImageView leftIndicator, rightIndicator;//左右切换指示
    private TextView dateText;//日期
    private int currentPageIndex;
    /**
     * The ViewPager's private right-edge glow, read by reflection in onCreateView; it stays null
     * if the reflection fails, and opening history by pulling past the last page then never
     * happens.
     */
    private EdgeEffect rightEdgeEffect;
    /**
     * Created only when the indicator style is 1; with style 0 it stays null, so the tab
     * backgrounds set from it become null.
     */
    private GradientDrawable indicatorDrawable;
    /**
     * The application context cast to ThemeData; themeGray == 1 switches tab text to white and
     * several backgrounds to themeColor.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private int pageOffset, pageWidthOffset;
    private int statusBarColor;
    /**
     * From the "from_state" argument; the value 1, together with title background style 1, gives
     * the title bar epaper_title_bg_color.
     */
    private int fromState = 0;
    /**
     * "1" selects the tab layout of the header; any other value, including the default "0", takes
     * the left-drawer branch in onCreateView.
     */
    private String leftOrTabMode = "0";
    private static final String TAG = "EpaperFragment";

    public EpaperFragment() {
    }

    /**
     * Stores the host's views only when a toolbar is passed. A fragment the system recreates goes
     * through the empty constructor, which leaves these null, so the header-padding cases that
     * test toolbar are skipped.
     */
    public EpaperFragment(Toolbar toolbar, LinearLayout rightContainer, View footerView, LinearLayout leftContainer, View headerView, int currentIndex, View contentView) {
        if (null != toolbar) {
            this.leftContainer = leftContainer;
            this.rightContainer = rightContainer;
            this.footerView = footerView;
            this.toolbar = toolbar;
            this.headerView = headerView;
            this.currentIndex = currentIndex;
            this.contentView = contentView;
        }
    }

    LinearLayout leftContainer, rightContainer;
    View contentView;
    Toolbar toolbar;
    View headerView;
    int currentIndex;
    View footerView;
    /**
     * From the "isHomeScroll" argument; together with FenceSetting.isScroll it turns on the
     * top-padding adjustments in onCreateView and setUserVisibleHint.
     */
    boolean isHomeScroll = false;
    private boolean isHomeLeft = false;
    private boolean isBackVisible = false;
    private boolean showDotStarted = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a LinearLayout, because rootView is cast to one.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_epaper, container, false);
        // onCreateView can run again for the same instance when its view is rebuilt, and EventBus
        // throws on a second registration, so the check is needed; the unregister happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            isHomeScroll = bundle.getBoolean("isHomeScroll", false);
            isHome = bundle.getBoolean("isHome", false);
            epaperType = bundle.getInt("epaper");
            isHomeLeft = bundle.getBoolean("isHomeLeft");
            isBackVisible = bundle.getBoolean("isBackVisible");
            showDotStarted = bundle.getBoolean("showDotStarted");
            leftOrTabMode = bundle.getString("leftOrTab", "0");
            columnId = bundle.getString("columnId");
            // The containsKey checks keep the defaults of 0 when the host passes no status bar
            // height or from_state.
            if (bundle.containsKey("staBarHeight")) {
                statusBarHeight = bundle.getInt("staBarHeight");
            }
            if (bundle.containsKey("from_state")) {
                fromState = bundle.getInt("from_state");
            }
        }
        loadingBar = rootView.findViewById(R.id.pb_loading);
        // The progress bar stays hidden until setLoading(true) is called.
        loadingBar.setVisibility(View.GONE);
        dividerLine = rootView.findViewById(R.id.divide_line);
        // Indicator style 1 draws the selected tab as a rounded rectangle, with fill and 1 px
        // stroke both in the configured indicator color; Color.parseColor throws if that config
        // string is not a valid color.
        if (appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 1) {
            indicatorDrawable = new GradientDrawable();
            indicatorDrawable.setColor(Color.parseColor(appConfig.configBean.EpaperSetting.epaper_news_indicator_bg));
            indicatorDrawable.setStroke(1, Color.parseColor(appConfig.configBean.EpaperSetting.epaper_news_indicator_bg));
            indicatorDrawable.setCornerRadius(8.0F);
        }
        loadingBar.setSupportIndeterminateTintList(ColorStateList.valueOf(themeColor));
        contentPager = (ViewPager) rootView.findViewById(R.id.viewpager_epaper_content);
        // 通过反射取得ViewPager右侧边缘效果，用于判断是否滑到尽头
        try {
            // mLeftEdge and mRightEdge are private fields of androidx ViewPager. Only the right
            // one is kept; any failure is printed, and rightEdgeEffect stays null.
            Field leftField = contentPager.getClass().getDeclaredField("mLeftEdge");
            Field rightField = contentPager.getClass().getDeclaredField("mRightEdge");
            if (leftField != null && rightField != null) {
                leftField.setAccessible(true);
                rightField.setAccessible(true);
                rightEdgeEffect = (EdgeEffect) rightField.get(contentPager);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragmentContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
        leftTabLayout = (LinearLayout) rootView.findViewById(R.id.l2);
        leftTabLayout.setOnClickListener(this);
        rightTabLayout = (LinearLayout) rootView.findViewById(R.id.l3);
        rightTabLayout.setOnClickListener(this);
        epaperLayout = (LinearLayout) rootView.findViewById(R.id.epaper_layout);
        slideLeftButton = (RelativeLayout) rootView.findViewById(R.id.home_slideleft);
        toolbarTopView = (View) rootView.findViewById(R.id.epaper_toolbar_top_v);
        titleLayout = rootView.findViewById(R.id.epaper_title_lay);
        backIcon = (ImageView) rootView.findViewById(R.id.img_epaper_back);
        redDotIcon = rootView.findViewById(R.id.left_drawer_red_dot);
        slideLeftButton.setOnClickListener(this);
        //right+share
        historyButton = (ImageView) rootView.findViewById(R.id.main_history_btn);
        historyButton.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.epaper_header_right),
                ColorStateList.valueOf(iconColor)));
        historyButton.setOnClickListener(this);
        leftHistoryButton = rootView.findViewById(R.id.main_history_btn_left);
        shareButton = rootView.findViewById(R.id.main_share_btn_right);
        //left+share
        leftHistoryIcon = rootView.findViewById(R.id.main_history_img_left);
        shareButton.setOnClickListener(this);
        leftHistoryButton.setOnClickListener(this);
        // The status-bar spacer above the toolbar shows only when the scroll fence is enabled.
        if (appConfig.configBean.FenceSetting.isScroll) {
            toolbarTopView.setVisibility(View.VISIBLE);
        } else {
            toolbarTopView.setVisibility(View.GONE);
        }
        // In tab mode the slide button is shown only when the host asks for a back button.
        if (leftOrTabMode != null && leftOrTabMode.equals("1")) {//tab
            slideLeftButton.setVisibility(View.GONE);
            if (isBackVisible) {
                slideLeftButton.setVisibility(View.VISIBLE);
            }
        } else {//left
            // In left mode the spacer takes the status bar height passed in the arguments, which
            // is 0 when the argument is missing.
            DensityUtils.setHeight(toolbarTopView, statusBarHeight);
            if (epaperType == 1) {
                slideLeftButton.setVisibility(View.GONE);
            } else {
                slideLeftButton.setVisibility(View.VISIBLE);
            }
            // The red dot starts visible only for a logged-in user when showDotStarted is set;
            // afterwards JiFenEvent updates it.
            if (showDotStarted && LoginState.isLogin) {
                redDotIcon.setVisibility(View.VISIBLE);
            } else {
                redDotIcon.setVisibility(View.GONE);
            }
            //gray
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(redDotIcon);
            }
        }
        //history+share
        if (appConfig.configBean.EpaperSetting.epaper_left_history_right_share) {
            leftHistoryButton.setVisibility(View.VISIBLE);
            historyButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.VISIBLE);
            int padding = appConfig.configBean.EpaperSetting.epaper_left_history_right_share_padding;
            // A configured padding of 10 or -10 keeps the layout's own padding. Any other value,
            // for example 12, is converted with dip2px and applied on all four sides.
            if (Math.abs(padding)!=10) {
                int pad = DensityUtils.dip2px(getContext(), padding);
                leftHistoryButton.setPadding(pad, pad, pad, pad);
            }
        } else {
            leftHistoryButton.setVisibility(View.GONE);
            historyButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.GONE);
        }
        // When isHomeLeft is set, the button shows a back arrow and onClick finishes the activity.
        // Otherwise it shows one of two menu icons, chosen by news_head_icon_style, and the click
        // toggles the drawer.
        int backId = R.drawable.new_title_imagebtn_back;
        if (!isHomeLeft) {
            backId = appConfig.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu;
        }
        backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(backId),
                ColorStateList.valueOf(iconColor)));
        shareButton.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_share_btn_icon),
                ColorStateList.valueOf(iconColor)));
        leftHistoryIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.epaper_header_right),
                ColorStateList.valueOf(iconColor)));
        leftIndicator = (ImageView) rootView.findViewById(R.id.v2);
        // The indicator image starts tinted with the indicator background color and may be
        // retinted once the toolbar color is known.
        Drawable dr = BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.news_tab_indicator),
                ColorStateList.valueOf(Color.parseColor(appConfig.configBean.EpaperSetting.epaper_news_indicator_bg)));
        rightIndicator = (ImageView) rootView.findViewById(R.id.v3);
        dateText = (TextView) rootView.findViewById(R.id.main_date);
        leftTabText = (TextView) rootView.findViewById(R.id.tv2);
        rightTabText = (TextView) rootView.findViewById(R.id.tv3);
        //设置指示器
        if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor)) {
            leftTabText.setTextColor(themeColor);
        } else {
            leftTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor));
        }
        if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor)) {
            rightTabText.setTextColor(themeColor);
        } else {
            rightTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor));
        }
        //灰色主题
        if (themeData.themeGray == 1) {
            leftTabText.setTextColor(getResources().getColor(R.color.white));
            rightTabText.setTextColor(getResources().getColor(R.color.white));
        }
        leftTabLayout.setBackgroundDrawable(appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 1 ? indicatorDrawable :
                null);
        rightTabLayout.setBackgroundDrawable(null);
        // Runs only after the pager, container, date text, indicators and tab texts have been
        // found, because loadEpaperData and updateTabColors use them; the styling below does not
        // affect the load.
        loadEpaperData("");//初始化数据

        GradientDrawable backn = new GradientDrawable();
        GradientDrawable strokeNight = new GradientDrawable();
        int color;
        // Sets the toolbar color from config or themeColor; the gray theme forces themeColor only
        // for a non-theme config color. The resulting color is compared with the indicator color
        // below.
        if (ReaderApplication.getInstace().isThemeColor(appConfig.configBean.TopOldSetting.toolbar_bg)) {
            titleLayout.setBackgroundColor(themeColor);
            backn.setColor(themeColor);
            color = themeColor;
        } else {
            titleLayout.setBackgroundColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
            backn.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting
                    .toolbar_bg));
            color = Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg);
            if (themeData.themeGray == 1) {
                titleLayout.setBackgroundColor(themeColor);
                backn.setColor(themeColor);
                color = themeColor;
            }
        }
        // An indicator the same color as the toolbar would not show, so it is retinted to white,
        // or to a fixed color when the toolbar is itself white. For example, if both are
        // "#FFFFFF", the fixed color is used.
        if (color == Color.parseColor(appConfig.configBean.EpaperSetting.epaper_news_indicator_bg)) {
            if (color != getResources().getColor(R.color.white))
                dr = BitmapUtils.tintDrawable(dr, ColorStateList.valueOf(getResources().getColor(R.color.white)));
            else {
                dr = BitmapUtils.tintDrawable(dr,
                        ColorStateList.valueOf(Color.parseColor("#CFCFCF")));
            }
        }
        leftIndicator.setImageDrawable(dr);
        rightIndicator.setImageDrawable(dr);
        if (appConfig.isThemeColor(appConfig.configBean.TopNewSetting.toolbar_status_color)) {
            statusBarColor = themeColor;
        } else {
            statusBarColor = Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_status_color);
        }
        toolbarTopView.setBackgroundColor(statusBarColor);
        // With a white status bar, on a HomeActivity running API 23 or later, the light-status-bar
        // flag switches the status bar to dark icons. setSystemUiVisibility replaces the whole
        // flag set.
        if (statusBarColor == getResources().getColor(R.color.white)) {
            if (getActivity() instanceof HomeActivity && DeviceUtils.isMarshmallowOrAbove()) {
                Objects.requireNonNull(getActivity());
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // 设置分割线颜色
        if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
            dividerLine.setBackgroundColor(themeColor);
        } else {
            dividerLine.setBackgroundColor(Color.parseColor(appConfig.configBean.TopNewSetting.toolbar_bottom_line_color));
            if (themeData.themeGray == 1) {
                dividerLine.setBackgroundColor(themeColor);
            }
        }
        // All four header buttons get selectors built from the same toolbar-colored drawable and
        // the same press-colored drawable.
        strokeNight.setColor(getResources().getColor(R.color.icon_selector_press));
        slideLeftButton.setBackgroundDrawable(BitmapUtils.createSelector(getContext(), backn,
                strokeNight, strokeNight, strokeNight));
        historyButton.setBackgroundDrawable(BitmapUtils.createSelector(getContext(), backn,
                strokeNight, strokeNight, strokeNight));
        leftHistoryButton.setBackgroundDrawable(BitmapUtils.createSelector(getContext(), backn,
                strokeNight, strokeNight, strokeNight));
        shareButton.setBackgroundDrawable(BitmapUtils.createSelector(getContext(), backn,
                strokeNight, strokeNight, strokeNight));
        // Runs after the toolbar color has been set, so this title background wins when the
        // e-paper was opened with from_state 1.
        if (appConfig.configBean.EpaperSetting.epaper_title_bg_style == 1 && fromState == 1) {
            titleLayout.setBackgroundColor(Color.parseColor(appConfig.configBean.EpaperSetting.epaper_title_bg_color));
            if (themeData.themeGray == 1) {
                titleLayout.setBackgroundColor(themeColor);
            }
        }
        // Replaces the constructor's value with the host activity's current tab index, or -1 for
        // any other host.
        if (getActivity() instanceof HomeActivity) {
            currentIndex = ((HomeActivity) getActivity()).currentIndex;
        } else if (getActivity() instanceof HomeActivityNew) {
            currentIndex = ((HomeActivityNew) getActivity()).currentIndex;
        } else {
            currentIndex = -1;
        }
        //滚动互斥
        if (isHomeScroll && appConfig.configBean.FenceSetting.isScroll) {//是否可以滚动
            if (null != toolbar && currentIndex == 0
                    && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                epaperLayout.setPadding(0, DensityUtils.dip2px(getActivity(),86) + appConfig.staBarHeight, 0, 0);
            } else {
                if (!isHome) {
                    epaperLayout.setPadding(0, DensityUtils.dip2px(getActivity(),46)+ appConfig.staBarHeight, 0, 0);
                } else {
                    epaperLayout.setPadding(0, appConfig.staBarHeight, 0, 0);
                }
            }
        }
        return rootView;
    }

    /**
     * 加载页面
     *
     * @param curLayoutId
     */
    public void loadEpaperData(String curLayoutId) {
        Logger2.debug(TAG, TAG + "-refreshView:" + curLayoutId);
        // Uses the pager only when epaperType is 0 and the setting is exactly "1": page 0 is the
        // layout fragment and page 1 the list. Both fragments are created once and reused, but the
        // list and the adapter are rebuilt on each call.
        if (epaperType == 0 && "1".equals(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
            contentPager.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
            pageFragments = new ArrayList<>();
            if (epaperPageFragment == null)
                epaperPageFragment = new EpaperPageFragment2();
            epaperPageFragment.isHomeLeft = isHomeLeft;
            epaperPageFragment.fromType = 0;
            // Hands the chosen "layoutId:date" to the page fragment; it is null until the history
            // screen returns one.
            epaperPageFragment.layoutIdAndDate = selectedDate;
            if (listFragment == null)
                listFragment = new EPaperListFragment();
            pageFragments.add(epaperPageFragment);
            pageFragments.add(listFragment);
            contentPager.setAdapter(new EpaperPagerAdapter(getChildFragmentManager(), pageFragments));
            contentPager.setCurrentItem(0);
            // setOnPageChangeListener replaces the earlier listener, so repeated loads do not
            // stack listeners.
            contentPager.setOnPageChangeListener(new PageChangeListener());
        } else {
            // In container mode, showEpaperPage fills ll_container once the flag arrives.
            contentPager.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
        // With the setting "0", the page number resets to 0, so a share made before the page
        // fragment reports a page uses page 0.
        if (epaperPageFragment != null && "0".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
            epaperPageFragment.pageNumber = 0;
        }
        setDateText();
        // The presenter is created and attached once, and showEpaperPage guards it the same way.
        // onDestroy detaches it.
        if (presenter == null) {
            presenter = new EpaperPresenterImpl();
            presenter.attachView(this);
        }
        updateTabColors(true);
        // Called with "" from onCreateView and refresh, for the current issue, and with
        // selectedDate after the history screen returns.
        presenter.loadData(1, curLayoutId);
    }

    /**
     * Hides the soft keyboard through the clicked view's window token, then toggles the drawer of
     * either home activity; with any other host it only hides the keyboard.
     */
    public void toggleNavigationDrawer(View view) {
        if (null != view) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        if (getActivity() instanceof HomeActivity) {
            if (((HomeActivity) getActivity()).mNavigationDrawerFragment.isDrawerOpen()) {
                ((HomeActivity) getActivity()).mNavigationDrawerFragment.closeDrawer();
            } else {
                ((HomeActivity) getActivity()).mNavigationDrawerFragment.openDrawer();
            }
        } else if (getActivity() instanceof HomeActivityNew) {
            if (((HomeActivityNew) getActivity()).mNavigationDrawerFragment.isDrawerOpen()) {
                ((HomeActivityNew) getActivity()).mNavigationDrawerFragment.closeDrawer();
            } else {
                ((HomeActivityNew) getActivity()).mNavigationDrawerFragment.openDrawer();
            }
        }
    }

    /**
     * Because the subscription is sticky, the latest JiFenEvent posted before registration still
     * arrives; it is delivered on the main thread, where the red dot can be changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.JiFenEvent jiFenEvent) {
        if (jiFenEvent.interaction != null) {
            //有未读回复或消息时显示红点
            if (jiFenEvent.interaction.getTipoffReply() == 1 || jiFenEvent.interaction.getUnRedMsgReply() >= 1 || jiFenEvent.interaction.getPoliticsReply() == 1 || jiFenEvent.interaction.getCommentReply() == 1) {
                redDotIcon.setVisibility(View.VISIBLE);
            } else {
                redDotIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * v2-点击内容
     *
     * @param v
     */
    public void onLeftTabClick(View v) {
        // This tests only the setting, not epaperType, and ignores exceptions from the pager
        // switch; the tab colors change either way.
        if ("1".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
            try {
                contentPager.setCurrentItem(0);
            } catch (Exception e) {
            }
        } else {
            showEpaperPage(true);
        }
        updateTabColors(true);
    }

    /**
     * v3-点击列表
     *
     * @param v
     */
    public void onRightTabClick(View v) {
        // This mirrors onLeftTabClick: it moves to pager page 1 in vertical mode, otherwise it
        // shows the list through showEpaperPage.
        if ("1".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
            try {
                contentPager.setCurrentItem(1);
            } catch (Exception e) {
            }
        } else {
            showEpaperPage(false);
        }
        updateTabColors(false);
    }

    public void openHistory(View v) {
        // Passes the current selection as "currentEpaper", using request code 2001;
        // onActivityResult reacts only to result code 2001.
        Intent jumpIntent = new Intent(getActivity(), HistoryEpaperActivity.class);
        jumpIntent.putExtra("currentEpaper", selectedDate);
        startActivityForResult(jumpIntent, 2001);
    }

    /**
     * 切换版面与列表
     */
    public void showEpaperPage(boolean isVisibleLayout) {
        // Creates the presenter the same way loadEpaperData does, so this method works whichever
        // of the two runs first.
        if (presenter == null) {
            presenter = new EpaperPresenterImpl();
            presenter.attachView(this);
        }
        if (isVisibleLayout) {
            // Each call to show the layout creates a new page fragment and stores it in the field,
            // which getPageNumber and sharePoster then read. The list fragment's date is synced as
            // well.
            epaperPageFragment = new EpaperPageFragment2();
            epaperPageFragment.layoutIdAndDate = selectedDate;
            if (listFragment != null)
                listFragment.dateStr = selectedDate;
            //判断展示layout还是list
            if (1 == epaperType) {   //包含在其它的fragment中
                Logger2.debug(TAG, "-" + TAG + "-child");
                epaperPageFragment.isHomeLeft = isHomeLeft;
                epaperPageFragment.fromType = 1;
                // Replaces ll_container and adds the step to the back stack;
                // commitAllowingStateLoss does not throw when state has already been saved.
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, epaperPageFragment).commitAllowingStateLoss();
            } else {  //独立页面
                Logger2.debug(TAG, "-" + TAG + "-activity");
                epaperPageFragment.isHomeLeft = isHomeLeft;
                epaperPageFragment.fromType = 0;
                // A standalone screen commits only when the setting is "0"; with any other value
                // no transaction runs, and the field still points to the instance created above.
                if ("0".equals(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad))
                    getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, epaperPageFragment).commitAllowingStateLoss();
            }
        } else {
            // Creates the list fragment once and refreshes its date on each call; it is committed
            // always when embedded, and for a standalone screen only when the setting is "0".
            if (listFragment == null) {
                listFragment = new EPaperListFragment();
            }
            listFragment.dateStr = selectedDate;
            if (1 == epaperType) {   //包含在其它的fragment中
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, listFragment).commitAllowingStateLoss();
            } else if ("0".equals(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
                getChildFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.ll_container, listFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 顶部日期：所选期次（"版面id:日期"）的日期，未选期次时为版面页取到的这一期的日期。
     */
    private void setDateText() {
        // For "15:abc", parts is ["15", "abc"] and the text shows "abc". For null, or "15" with no
        // colon, it shows issueDate instead.
        String[] parts = selectedDate == null ? new String[0] : selectedDate.split(":");
        dateText.setText(parts.length >= 2 ? parts[1] : issueDate);
    }

    /** 版面页取到一期报纸时告知它的日期 */
    public void setIssueDate(String date) {
        issueDate = date;
        setDateText();
    }

    public void setLoading(boolean isLoading) {
        // Finds the bar again if it was never set; without a root view the call does nothing.
        if (null == loadingBar && null != rootView) {
            loadingBar =  rootView.findViewById(R.id.pb_loading);
        }
        if (null != loadingBar) {
            loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    public void notifyVisibility(boolean isVisible) {
        // Refreshes the page fragment only when the screen becomes visible and that fragment is
        // both added and visible.
        if (isVisible && epaperPageFragment != null && epaperPageFragment.isAdded() && epaperPageFragment.isVisible()) {
            epaperPageFragment.refreshPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Posts the sticky EpaperRefreshEvent before reloading, then stores the returned
        // "layoutId:date" and reloads with it; any exception is printed.
        if (resultCode == 2001 && data != null) {
            try {
                EventBus.getDefault().postSticky(new EventMessages.EpaperRefreshEvent(true));
                selectedDate = data.getStringExtra("selectData");
                Logger2.debug("onActivityResult", "onActivityResult-curLayoutIdAndDate:" + selectedDate);
                loadEpaperData(selectedDate);
                updateTabColors(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_slideleft:
                // When isHomeLeft is set, the slide button acts as back and closes the host
                // activity.
                if (isHomeLeft) {
                    getActivity().finish();
                } else {
                    toggleNavigationDrawer(v);
                }
                break;
            case R.id.main_history_btn:
            case R.id.main_history_btn_left:
                openHistory(v);
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.forward_epaper));
                break;
            case R.id.main_share_btn_right:
                // Fast repeated taps return before both the share and any tracking.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                sharePoster();
                break;
            case R.id.l2:
                onLeftTabClick(v);
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.epaper_layout));
                break;
            case R.id.l3:
                onRightTabClick(v);
                trackEvent("epaper_use", "epaper_use_click", getString(R.string.epaper_list));
                break;
            // Refresh reloads the current issue, because "" passes no layout id.
            case R.id.btn_refresh:
                loadEpaperData("");
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (!isFirstVisible && null != toolbar && currentIndex == 0
                    && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (!isHome && isHomeScroll) {
                    if (ReaderApplication.getInstace().isZoom) {
                        epaperLayout.setPadding(0, DensityUtils.dip2px(getActivity(),46) + appConfig.staBarHeight, 0, 0);

                    } else {
                        epaperLayout.setPadding(0, DensityUtils
                                .dip2px(getActivity(),86) + appConfig.staBarHeight, 0, 0);
                    }
                }
            }
            isFirstVisible = false;
        }
    }

    /**
     * Starts true; field initializers run at construction, so declaring it after
     * setUserVisibleHint changes nothing.
     */
    private boolean isFirstVisible = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter and unregisters from EventBus, undoing the setup in
        // loadEpaperData and onCreateView.
        if (presenter != null)
            presenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    //埋点
    public void trackEvent(String eventID, String key, String object) {
        // Reports an event only after privacy consent and SDK initialization, sending a map with
        // the single key/value pair.
        if (ReaderApplication.getInstace().isAgreePrivacy && ReaderApplication.getInstace().isInitedSDK) {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(key, object);
            Logger2.debug("eventID", "eventID=" + eventID + ",hashMap=" + hashMap.toString());
            MobclickAgent.onEvent(getContext(), eventID, hashMap);
        }
    }

    public void setRedDotVisible(boolean visible) {
        redDotIcon.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * 分享海报
     */
    private void sharePoster() {
        // Hosts that are not a BaseActivity get no share.
        if (getActivity() == null)
            return;
        final FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof BaseActivity) {
            // Without consent this shows the privacy dialog. Its listener clears the dialog
            // reference and initializes the SDK on agreement, and no poster request is made on
            // this tap.
            if (!ReaderApplication.getInstace().isAgreePrivacy) {
                ((BaseActivity) fragmentActivity).showPrivacyDialog();
                ((BaseActivity) fragmentActivity).setmOnPrivacyClickListener(agree -> {
                    ((BaseActivity) fragmentActivity).materialPrivacyDialog = null;
                    if (agree) {
                        ((BaseActivity) fragmentActivity).initSDKMethod();
                    }
                });
            } else {
                //点击后蒙版显示
                ((BaseActivity) fragmentActivity).posterAlertDialog = new PosterAlertDialog(getContext(),
                        getActivity(), 1, "-1", "3");
                if (!((BaseActivity) fragmentActivity).posterAlertDialog.isShowing())
                    ((BaseActivity) fragmentActivity).posterAlertDialog.show();
                HashMap<String, String> params = ApiUrls.getCommonParams();
                String url = "";
                if (epaperPageFragment != null) {
                    String modelFlag = epaperPageFragment.layoutIdAndDate;
                    String width = "";
                    String height = "";
                    // Splits the page fragment's layoutIdAndDate on ":" and passes the first two
                    // parts as the width and height arguments. For example, "7:x" gives width "7"
                    // and height "x".
                    if (!TextUtils.isEmpty(modelFlag)) {
                        String[] arr = modelFlag.split(":");
                        if (arr != null && arr.length >= 2) {
                            width = arr[0];
                            height = arr[1];
                        }
                    }
                    // Builds the request from the common "sid" parameter, the column id and the
                    // current page number from getPageNumber.
                    url = ApiUrls.getSharePosterUrl(params.get("sid"), "", columnId, "0",
                            getPageNumber() + "", width, height);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
                    Date curDate = new Date(System.currentTimeMillis());
                    String fileName = "posterPage" + formatter.format(curDate) + ".png";
                    final String finalUrl = url;
                    ColumnApi.getInstance().requestGet(url, new PosterCallback(fragmentActivity, fileName, finalUrl));
                }
            }
        }
    }

    /**
     * Carries the poster response from the HTTP layer to EventBus, keeping the activity for the
     * error path and the dialog handling.
     */
    private class PosterCallback extends StringCallback {
        private String finalUrl;
        private String fileName;
        private FragmentActivity fragmentActivity;

        public PosterCallback(FragmentActivity fragmentActivity, String fileName, String finalUrl) {
            this.fragmentActivity = fragmentActivity;
            this.fileName = fileName;
            this.finalUrl = finalUrl;

        }

        /**
         * Passes network errors to the activity together with the requested URL.
         */
        @Override
        public void onError(okhttp3.Call call, Exception e) {
            ((BaseActivity) fragmentActivity).onFragmentRequestError(e, finalUrl);
        }

        @Override
        public void onResponse(String response) {
            // Gson returns null for an empty body, which ends handling here; malformed JSON throws
            // from fromJson.
            PosterContentBean posterContentBean = new Gson().fromJson(response, PosterContentBean.class);
            if (posterContentBean == null) {
                return;
            }
            //弹出海报
            EventBus.getDefault().postSticky(new EventMessages.SharePosterEvent(posterContentBean));
        }

        @Override
        public void onBefore() {
            // Hides the dialog but keeps it, so showSharePoster can call show() on the same
            // instance after the download.
            if (((BaseActivity) fragmentActivity).posterAlertDialog != null && ((BaseActivity) fragmentActivity).posterAlertDialog.isShowing()) {
                ((BaseActivity) fragmentActivity).posterAlertDialog.hide();
            }
        }
    }

    /**
     * 海报接口的回复：海报图下载到海报目录后，在 sharePoster 打开的海报弹窗里显示；没有海报时关掉弹窗。
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showSharePoster(final EventMessages.SharePosterEvent event) {
        // Removes the event first, so it is used only once and not delivered again on a later
        // registration, even when the check below returns.
        EventBus.getDefault().removeStickyEvent(event);
        // Ignores the event unless the fragment is resumed and the host is a BaseActivity holding
        // a poster dialog.
        if (!isResumed() || !(getActivity() instanceof BaseActivity) || ((BaseActivity) getActivity()).posterAlertDialog == null) {
            return;
        }
        final PosterAlertDialog posterDialog = ((BaseActivity) getActivity()).posterAlertDialog;
        // A response without a poster URL closes the dialog.
        if (TextUtils.isEmpty(event.poster.posterUrl)) {
            posterDialog.dismiss();
            return;
        }
        // Gives the file a time-stamped name of the form "posterPage" + yyyyMMdd_HHmmss + ".png",
        // so downloads made in different seconds get different files.
        final String fileName = "posterPage" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".png";
        HttpClient.getInstance().download(event.poster.posterUrl, DeviceUtils.getPosterDir(getContext()) + "/" + fileName, new HttpCallback<String>() {
            @Override
            public void onSuccess(String path) {
                // After the download, shows the dialog again and loads the saved file along with
                // its URL.
                posterDialog.show();
                posterDialog.loadPoster(fileName, event.poster.posterUrl);
            }

            @Override
            public void onFail(String error) {
                posterDialog.dismiss();
            }
        });
    }

    public int getPageNumber() {
        // Returns 0 when no page fragment exists; otherwise returns that fragment's page number.
        if (epaperPageFragment != null && epaperPageFragment.pageNumber != 0) {
            return epaperPageFragment.pageNumber;
        } else
            return 0;
    }


    @Override
    public void onFlagChanged(Object object, int flag) {
        Logger2.debug("EpaperFragment", "EpaperFragment" + "-flg:" + flag);
        // Flag 1 selects the layout and any other value selects the list; tab colors are updated
        // before the content changes.
        if (flag == 1) {
            updateTabColors(true);
            showEpaperPage(true);
        } else {
            updateTabColors(false);
            showEpaperPage(false);
        }
    }

    /**
     * flg true marks the left tab as selected. With indicator style 0 the selected tab's indicator
     * image shows; with style 1 the rounded drawable becomes its background. The selected and
     * unselected font colors swap between the tabs, and the gray theme makes both white.
     */
    private void updateTabColors(boolean flg) {
        //设置label
        if (flg) {
            leftIndicator.setVisibility(appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 0 ? View.VISIBLE : View.INVISIBLE);
            rightIndicator.setVisibility(View.INVISIBLE);
            leftTabLayout.setBackgroundDrawable(appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 1 ? indicatorDrawable :
                    null);
            rightTabLayout.setBackgroundDrawable(null);
            if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor)) {
                leftTabText.setTextColor(themeColor);
            } else {
                leftTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor));
            }
            if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor)) {
                rightTabText.setTextColor(themeColor);
            } else {
                rightTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor));
            }
            //灰色主题
            if (themeData.themeGray == 1) {
                leftTabText.setTextColor(getResources().getColor(R.color.white));
                rightTabText.setTextColor(getResources().getColor(R.color.white));
            }
        } else {
            leftIndicator.setVisibility(View.INVISIBLE);
            rightIndicator.setVisibility(appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 0 ? View.VISIBLE : View.INVISIBLE);
            leftTabLayout.setBackgroundDrawable(null);
            rightTabLayout.setBackgroundDrawable(appConfig.configBean.EpaperSetting.epaper_news_indicator_style == 1 ? indicatorDrawable :
                    null);
            if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor)) {
                rightTabText.setTextColor(themeColor);
            } else {
                rightTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviSelectedFontColor));
            }
            if (appConfig.isThemeColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor)) {
                leftTabText.setTextColor(themeColor);
            } else {
                leftTabText.setTextColor(Color.parseColor(appConfig.configBean.EpaperSetting.digitalNaviUnSelectedFontColor));
            }
            //灰色主题
            if (themeData.themeGray == 1) {
                leftTabText.setTextColor(getResources().getColor(R.color.white));
                rightTabText.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        private int startOffset = pageWidthOffset * 2 + pageOffset;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Records the shown page. Page 0 is the layout; page 1 is the list, which then gets
            // the selected date.
            currentPageIndex = position;
            if (position == 0) {
                updateTabColors(true);
            } else {
                updateTabColors(false);
                if (listFragment != null) {
                    listFragment.dateStr = selectedDate;
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 滑到最后一页仍继续滑动时打开往期
            if (rightEdgeEffect != null && !rightEdgeEffect.isFinished()) {
                if (epaperType == 0 && "1".equals(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
                    openHistory(null);
                }
            }
        }
    }

    @Override
    public int onFlingPage(float offsetX, boolean isFromUserDrag) {
        // A fling past 50 dp moves to the list page; for user drags in vertical mode it also calls
        // moveToPage(-1) on the page fragment. It returns 0 in every case and ignores exceptions.
        if (offsetX > DensityUtils.dip2px(getContext(), 50)) {
            try {
                contentPager.setCurrentItem(1);
                if (isFromUserDrag && epaperPageFragment != null && "1".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad)) {
                    epaperPageFragment.moveToPage(-1);
                }
            } catch (Exception e) {
            }
        }
        return 0;
    }

    /**
     * Serves the stored fragment instances in order, not new ones; the child FragmentManager
     * passed in from loadEpaperData manages them, and the list built there holds two.
     */
    public class EpaperPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        ArrayList<Fragment> fragments;

        public EpaperPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
