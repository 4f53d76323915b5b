package com.galvovex.pgcm.home.ui;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.burning.foethedog.Rota3DSwithView;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.Local.LocalFragment;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusDetailFragment;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.baoliao.ui.BaoliaoListFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.bookcase.ui.HomeServiceBookCaseFragment;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.WebViewUtils;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.home.model.SplashBean;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnAdapter;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment;
import com.galvovex.pgcm.home.ui.service.HomeServiceFragment2;
import com.galvovex.pgcm.location.presenter.BottomNavPresenter;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.fragments.NewSpecialColumnFragemnt;
import com.galvovex.pgcm.political.ui.AskPoliticalListFragment;
import com.galvovex.pgcm.political.ui.AskPoliticalParentFragment;
import com.galvovex.pgcm.smallVideo.fragment.SmallVideoFragment;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.fragment.TopicDiscussDetailFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.niceTabLayoutVp.NiceTabLayout;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;

/**
 * Marked deprecated. The class acts as the home screen host: it implements the drawer, drag-grid,
 * MVP view and home callbacks, and restores deep-link scenes through SceneRestorable.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, com.mob.moblink.SceneRestorable {
    /**
     * Request code passed when starting activities for a result. onActivityResult handlers match
     * replies against this value, so it must not collide with other request codes used by this
     * activity.
     */
    public static final int REQUEST_CODE = 1234;

    /**
     * Static, so the flag is shared by every instance and survives the activity being recreated
     * until the process ends. It is not reset by this class's constructor.
     */
    public static boolean isMagicWindowCome = false;

    @BindView(R.id.home_layout)
    RelativeLayout home_layout;
    @BindView(R.id.baoliao_notification)
    LinearLayout baoliaoNotification;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;
    @BindView(R.id.container)
    FrameLayout layoutContainer;
    @BindView(R.id.btnSplashSkip)
    TextView btnSplashSkip;
    @BindView(R.id.error_layout)
    LinearLayout layoutError;
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    TabSlideLayout tabSlideLayout;
    @BindView(R.id.custom_gridview3)
    public CustomGridView custom_gridview3;
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    @BindView(R.id.content_init_progressbar)
    AVLoadingIndicatorView contentInitProgressbar;
    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    @BindView(R.id.custom_gridview2)
    public CustomGridView custom_gridview2;
    @BindView(R.id.custom_channel_text2)
    public TextView custom_channel_text2;
    @BindView(R.id.shequ)
    RelativeLayout shequ;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.custom_layout2)
    public LinearLayout custom_layout2;
    @BindView(R.id.back_btn)
    ImageView back_btn;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.custom_channel_text1)
    public TextView custom_channel_text1;
    @BindView(R.id.custom_layout1)
    public LinearLayout custom_layout1;
    @BindView(R.id.custom_tip_text2)
    public TextView custom_tip_text2;
    @BindView(R.id.shequ_title)
    TextView shequTitle;
    @BindView(R.id.custom_channel_text3)
    public TextView custom_channel_text3;
    @BindView(R.id.custom_layout3)
    public LinearLayout custom_layout3;
    @BindView(R.id.moreNodata2)
    public TextView moreNodata2;
    @BindView(R.id.custom_tip_text3)
    public TextView custom_tip_text3;
    @BindView(R.id.custom_gridview1)
    public CustomGridView custom_gridview1;
    @BindView(R.id.my_category_v)
    public View vCateGory;
    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    @BindView(R.id.shequWebLayout)
    LinearLayout shequWebLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.my_category_text)
    public TextView my_category_text;
    @BindView(R.id.more_category_v)
    public View vCateGoryMore;
    @BindView(R.id.custom_tip_text1)
    public TextView custom_tip_text1;
    @BindView(R.id.more_category_text)
    public TextView more_category_text;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    @BindView(R.id.swiperefresh_webview)
    SwipeRefreshLayout swipeRefreshWebview;
    @BindView(R.id.moreNodata3)
    public TextView moreNodata3;
    @BindView(R.id.more_category_tip_text)
    public TextView more_category_tip_text;
    @BindView(R.id.my_category_tip_text)
    public TextView my_category_tip_text;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.moreNodata1)
    public TextView moreNodata1;
    @BindView(R.id.moreNodata)
    public TextView moreNodata;
    @BindView(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder;
    @BindView(R.id.rl_home_bottom_navigation_bottom)
    RelativeLayout rl_home_bottom_navigation_bottom;
    @BindView(R.id.huashu_splash_view)
    FrameLayout huashuSplashView;
    @BindView(R.id.bottom_splite_line)
    View bottom_splite_line;
    @BindView(R.id.huashu_splash_imageview)
    ImageView huashuSplashImgaeView;
    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;
    ImageView searchIcon;
    RelativeLayout logoRightBtnLayout;
    public ImageView imgNewsSubcribe;
    View headerView;
    FrameLayout rightLogoLayout;
    FrameLayout centerLogoLayout;
    FrameLayout topAdLayout;
    ImageView centerLogoImage;
    ImageView leftLogoImage;
    ImageView bannerImage;
    public View includeHomeToorbarCustomizeHead;
    private WebView webView;
    ImageView logoImage;
    ImageView titleImage;
    ImageView rightMenuIcon;
    ImageView navLeftIcon;
    ImageView navRightIcon;
    ImageView navCenterIcon;
    ImageView extraIcon;
    ImageView toolbarRightIcon;
    ImageView toolbarLeftIcon;
    ImageView topLeftImage;
    ImageView topRightImage;
    RelativeLayout navMenuLayout;
    ImageView searchNavMenuIcon;
    ImageView homeFanzhuanIcon2;
    ImageView floatingImage;
    public NavigationDrawerFragment mNavigationDrawerFragment;
    private boolean pageLoaded = false;
    private int currentTabIndex = 0;
    /**
     * Constant settings held as final instance fields: the default state value, a column count of
     * 1, and animation durations in milliseconds (500 long, 300 short).
     */
    private final int stateDefault = 0;
    private final int columnCount = 1;
    private final int longAnimDuration = 500;
    private final int shortAnimDuration = 300;
    boolean drawerOpened = false;
    private boolean firstResume = true;
    private ImageView lastSelectedIcon = null;
    public boolean isFirstLoadUrl = true;
    public boolean isLoginReturn = false;
    private boolean exitPending = false;
    String parentColumnName = "";
    private ImageView columnCloseIcon, columnAddIcon;
    ImageView columnBackIcon;
    private ImageView homeTipImg;
    private ImageView columnEditIcon;
    TextView columnEditorTitle;
    private RelativeLayout customColumnBackLayout;
    private LinearLayout customColumnLayout;
    public AboveColumnAdapter aboveAdapter;
    public ColumnAdapter customColumnAdapter1, customColumnAdapter2, customColumnAdapter3;
    public ColumnAdapter underColumnAdapter;
    private int columnPosition;
    private ArrayList<ColumnClassifyResponse.ColumnsBean> columnsList;
    public boolean firstAutoSelectBottomColumn = false;
    /**
     * Boxed Boolean rather than boolean, so it can be null; code that unboxes it must not meet a
     * null.
     */
    Boolean needRefresh = true;
    public int currentIndex = 0;
    /**
     * A value of -1 means no column has been selected yet.
     */
    private int currentColumnId = -1;

    private boolean splashFinished = false;
    private boolean adClicked = false;
    ObjectAnimator fadeAnimator = null, floatingAnimator = null;
    /**
     * A value of 0 means no parent column is set.
     */
    private long parentColumnId = 0;
    private long lastClickTime = 0;

    private ArrayList<ImageView> bottomIcons = new ArrayList<>();
    private ArrayList<TextView> bottomLabels2 = new ArrayList<>();

    View dividerView;
    public Account account = null;
    private boolean backKeyHandled = false;
    private String magicWindowType = "";
    private String magicWindowId = "";

    private String bottomNavType = "0";
    private String navMenuPosition = "0";
    private String defaultCityName = "1";
    private String personalColumnName = "我的";

    private boolean mineIconLoaded = false;
    private String mineIconUrl = null;
    private String mineIconUrlUnchecked = null;
    private ConfigResponse configResponse = new ConfigResponse();
    private boolean configLoaded = false;
    private boolean locationRequested = false;
    GradientDrawable selectedBackground = new GradientDrawable();
    GradientDrawable normalBackground = new GradientDrawable();
    SplashBean splashBean;

    int statusBarHeight = 0;
    boolean themeApplied = false;
    private boolean canShowAd = true;
    private boolean logoLoaded = false;
    private boolean titleLoaded = false;
    private String getuiData;
    private Drawable logoDrawable = null;
    private Bitmap logoBitmap = null;
    Scene mobLinkScene;
    private Drawable cachedLogoDrawable = null;
    private boolean showBottomNav = true;
    public HomeUserCenterFragment2 userCenterFragmentKNew;
    public UserCenterFragment userCenterFragmentK;
    public HomeUserCenterFragment userCenterFragmentK2;
    RelativeLayout bannerLayout, headerLayout;
    public ArrayList<RelativeLayout> bottomTabView = new ArrayList<>();
    public ArrayList<Integer> bottomHumpIndexs = new ArrayList<>();
    TextView homeTitleText;
    private BottomNavPresenter bottomPresenter;
    MaidianPresenter analyticsPresenter;
    View bottomLineView, bottomView;
    private int cachedLogoHeight = 0, cachedLogoWidth = 0;
    /**
     * The maps below hold one tab layout, view or fragment per key. This lets a column's page be
     * reused when it is selected again instead of being created anew. Each key should identify one
     * column consistently across all maps.
     */
    private HashMap<String ,NiceTabLayout > newsNiceTabLayouts = new HashMap<>();
    private HashMap<String ,TabSlideLayout > tabSlideLayoutMap = new HashMap<>();
    public View tabslide_parent_layout;
    private HashMap<String ,View > newsNiceTabViews = new HashMap<>();
    private HashMap<String ,View > newsTabSlideViews = new HashMap<>();
    private boolean columnsChanged = false;
    private  HashMap<String, NewsViewPagerFragment> newsFragmentMap = new HashMap<>();
    private HashMap<String, EpaperFragment> epaperFragmentMap = new HashMap<>();
    private HashMap<String, EpaperPageFragment> customFragmentMap = new HashMap<>();
    private HashMap<String, ActivitesViewPagerFragment> activitesFragmentMap = new HashMap<>();
    private HashMap<String, LocalFragment> localFragmentMap = new HashMap<>();
    private HashMap<String, HomeServiceFragment> homeServiceFragmentMap = new HashMap<>();
    private HashMap<String, HomeServiceBookCaseFragment> bookCaseFragmentMap = new HashMap<>();
    private HashMap<String, HomeServiceFragment2> homeServiceSubFragmentMap = new HashMap<>();
    private HashMap<String, HomeWebViewFragment> webViewFragmentMap = new HashMap<>();
    private HashMap<String, TopicDiscussDetailFragment> topicDiscussDetailFragmentMap = new HashMap<>();
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailMap = new HashMap<>();
    private HashMap<String, AskBarPlusDetailFragment> askBarDetailFragments = new HashMap<>();
    private HashMap<String, LinkColumnWebFragment> linkColumnFragmentMap = new HashMap<>();
    /**
     * Catch-all cache for fragment types that have no map of their own.
     */
    private HashMap<String, Fragment> otherFragmentMap = new HashMap<>();

    /**
     * A value of -1 means no location column is present; locationColumnAdded records whether one
     * has been inserted.
     */
    public int LocationColumnPos = -1;
    private boolean locationColumnAdded = false;
    private  HashMap<String, HomeBaoliaoFragment> baoliaoFragmentMap = new HashMap<>();
    private  HashMap<String, BaoliaoListFragment> baoliaoListFragmentMap = new HashMap<>();
    private boolean shequLoaded = false;
    private HashMap<String, NewsColumnListFragment> newsColumnListFragmentMap = new HashMap<>();
    private boolean politicalLoaded = false;
    private HashMap<String, HomePoliticalTabFragment> politicalMap = new HashMap<>();
    private HashMap<String, HomeScoreMallFragment> scoreMallFragmentMap = new HashMap<>();
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnFragments = new HashMap<>();

    private HashMap<String, TopicPlusColumnListFragment> topicListMap = new HashMap<>();
    private HashMap<String, UserCenterFragment> secondaryFragmentMap = new HashMap<>();
    /**
     * A value of -1 means no bottom tab has been selected yet; the same convention holds for
     * pendingBottomIndex and lastCurrIndex.
     */
    private int lastBottomIndex = -1;
    private boolean firstSelect = true;
    private HashMap<String, HomeUserCenterFragment> tertiaryFragmentMap = new HashMap<>();
    private HashMap<String, HomeUserCenterFragment2> quaternaryFragmentMap = new HashMap<>();
    private HashMap<String, SubListFragment> subscribeFragmentMap = new HashMap<>();
    private boolean userCenterShown = false;
    private HashMap<String, NewSpecialColumnFragemnt> specialColumnFragmentMap = new HashMap<>();
    private HashMap<String, NewsColumnListFragment> localNewsFragments = new HashMap<>();
    private boolean defaultSwitchApplied = false;
    private int defaultSwitchPosition = -1;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvMap = new HashMap<>();
    private HashMap<String, Fragment> cachedFragmentMap = new HashMap<>();
    private HashMap<String, NewsColumnRvListFragment> newsColumnRvListFragmentMap = new HashMap<>();
    private HashMap<String, SmallVideoFragment> smallVideoFragmentMap = new HashMap<>();
    private HashMap<String, TvCastParentFragment> tvCastFragments = new HashMap<>();
    private HashMap<String, AskPoliticalListFragment> askPoliticalListFragmentMap = new HashMap<>();
    private HashMap<String, AskPoliticalParentFragment> askPoliticalParentFragmentMap = new HashMap<>();
    private HashMap<String, AudioListFragment> audioFragments = new HashMap<>();
    private String lastLoginToken = "";
    private int selectedColumnIndex = 0;
    private int pendingBottomIndex = -1;
    private boolean bottomNavInited = false;
    private String currentFragmentKey = "0";
    private androidx.fragment.app.g fragmentManager;
    public int lastCurrIndex = -1;
    private boolean allowToggle = true;
    private boolean isPaused = false;

    String lastUrl ;
    String currentColumnName;
    boolean splashShown;
    public View home_toorbar_customize_layout;
    FrameLayout leftLogoLayout;
    LinearLayout leftSearchLayout;
    LinearLayout rightSearchLayout;
    TypefaceTextView searchHintText;
    private ConfigResponse.AdvEntity  adArticalContent ;
    private HomeWxResponse.WxListEntity wxActivity;
    private LocationPresenter badgeHelper;
    int currentColumnIndex ;
    private boolean firstFocus = true;
    private ActionBar actionBar;
    /**
     * Two callback shapes are kept for web file choosers. One takes a single Uri and the other
     * takes a Uri array. Whichever is set must be invoked exactly once, with null on cancel, or
     * the page's file input will not accept a later choice.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> filePathCallback;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;
    private Bundle extrasBundle;
    /**
     * Where a photo taken with the camera is written, kept so that the result can be handed to the
     * file chooser callback when the camera returns.
     */
    private Uri cameraImageUri;
    ValueCallback<Uri[]> fileChooserCallback;
    private NewColumn currentColumn;
    public int storePageIndex = -1;
    private ConfigBean.TopOldSettingBean topOldSetting;

    // Shows or hides the community (shequ) page and switches the status bar style accordingly.
    private void toggleShequView() {
        // currentTabIndex acts as a two-state toggle here: 0 means the community page is hidden, 1
        // means it is showing. Every call flips it, so two calls in a row restore the starting
        // state, and any other code that writes it must keep to the values 0 and 1 or this branch
        // will keep taking the show path.
        if (currentTabIndex == 0) {
            shequWebLayout.setVisibility(View.VISIBLE);
            // The event carries true when the community page is shown and false when it is hidden.
            // Subscribers get the new state before the views change, so the two posts must stay
            // paired with their branches.
            EventBus.c().l(new EventMessages.VideoRePlayEvent(true));
            shequ.setVisibility(View.VISIBLE);
            rota3DSwithView.setStop(false);
            rota3DSwithView.l();
            // The light status bar flag pairs with the full-screen layout while the community page
            // covers the screen. The hide branch drops it and uses the stable layout flag instead.
            // Changing one branch without the other leaves the status bar style stuck after
            // toggling back.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            currentTabIndex = 1;
        } else {
            EventBus.c().l(new EventMessages.VideoRePlayEvent(false));
            // Hiding does more than set visibility. The web view is reset and reloaded from the
            // community home URL, so the next time it is shown it starts at that page rather than
            // where the user left off.
            shequWebLayout.setVisibility(View.GONE);
            shequ.setVisibility(View.GONE);
            // Only the reload is null-guarded; the layout, the shequ view and the rotating view
            // are used without a check, so they must already be bound before this method runs.
            if(null != home_webview) {
                // The cache is cleared and caching is switched off before loading. This means the
                // reload fetches the community home page fresh instead of from cache. The no-cache
                // mode stays set on the web view's settings after this call, so later loads are
                // uncached as well.
                home_webview.clearCache(true);
                home_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                // The referer header is built from the URL the web view holds before this load,
                // which is the page being left. Reading it after loadUrl would give a different
                // value.
                home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getRefererHeader(home_webview.getUrl()) );
            }
            // Both branches clear the stop flag before calling into the rotating view, and the
            // show and hide branches call different methods on it. The order stop-flag-then-call
            // is kept in both.
            rota3DSwithView.setStop(false);
            rota3DSwithView.n();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            currentTabIndex = 0;
        }
    }
    private boolean extraIconEnabled;
}
