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
import com.galvovex.pgcm.core.view.HomeListener;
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
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.Scene;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.wang.avi.AVLoadingIndicatorView;
import java.util.ArrayList;
import java.util.HashMap;
import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import androidx.core.app.NotificationManagerCompat;
import com.galvovex.common.util.Logger;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.adv.manager.AdvController;
import com.galvovex.pgcm.adv.manager.AdvManager;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.util.DisplayMetrics;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.CustomWebViewClient;
import com.galvovex.pgcm.jifenMall.CreditActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.UrlUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.youth.banner.util.LogUtils;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.pgcm.util.AnalyticsTracker;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galvovex.pgcm.common.StatisticsManager;
import com.dm.mdstream.ui.StreamFragment;
import com.dm.mdstream.utils.StreamPageUtils;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import androidx.core.content.FileProvider;
import com.galvovex.pgcm.base.PermissionActivity;
import com.galvovex.pgcm.common.EventMessages.AccountFailedEvent;
import com.galvovex.pgcm.common.EventMessages.ListLocationEvent;
import com.galvovex.pgcm.common.EventMessages.LoginEvent;
import com.galvovex.pgcm.common.EventMessages.LogoutEvent;
import com.galvovex.pgcm.common.PermissionChecker;
import com.galvovex.pgcm.tvcast.ui.TvCastVideoDetailsFragment;
import com.galvovex.pgcm.login.JsBridgeHelper;
import java.io.File;
import java.util.Calendar;
import java.util.Locale;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.UpdateAdvBean;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.player.CastPlayerManager;
import com.galvovex.pgcm.core.cache.CacheManager;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.res.ResourcesCompat;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.dm.mdstream.ActionBarConfig;
import com.dm.mdstream.MdStream;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.ui.ActivityContext;
import com.galvovex.pgcm.common.reminder.ReminderBean;
import com.galvovex.pgcm.common.reminder.ReminderHelper;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.newsdetail.LinkAndAdvDetailService;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSelectListener;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import android.widget.Toast;
import com.hjq.toast.ToastUtils;
import com.galvovex.pgcm.base.ActivityStackManager;
import com.youzan.androidsdkx5.YouzanBrowser;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.KeyEvent;
import butterknife.OnClick;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.core.event.ActivityEventHub;
import com.galvovex.pgcm.digital.epaper.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.audioplay.listener.AudioEventCenter;
import com.galvovex.pgcm.home.downTemplate.DownTemplateService;
import com.galvovex.pgcm.network.NetStateReceiver;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.userCenter.UserCenterActivity;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.mob.moblink.MobLink;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.galvovex.pgcm.activity.HelpActivity;
import com.galvovex.pgcm.welcome.ui.SplashActivity;
import java.util.Map;
import android.view.Gravity;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.tencent.smtt.sdk.WebChromeClient;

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
    private HashMap<String ,TabSlideLayout > newsNiceTabLayouts = new HashMap<>();
    private HashMap<String ,TabSlideLayout > tabSlideLayoutMap = new HashMap<>();
    public View tabslide_parent_layout;
    private HashMap<String ,View > newsNiceTabViews = new HashMap<>();
    HashMap<String ,View > newsTabSlideViews = new HashMap<>();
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
    private androidx.fragment.app.FragmentManager fragmentManager;
    public int lastCurrIndex = -1;
    private boolean allowToggle = true;
    private boolean isPaused = false;

    String lastUrl ;
    String currentColumnName;
    boolean splashShown;
    public View home_toorbar_customize_layout;
    LinearLayout leftLogoLayout;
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
    public NewColumn currentColumn;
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
            EventBus.getDefault().post(new EventMessages.VideoRePlayEvent(true));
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
            EventBus.getDefault().post(new EventMessages.VideoRePlayEvent(false));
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
                home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getRefererHeaders(home_webview.getUrl()) );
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

    private boolean softSceneColse;
    private int selectedTabIndex;
    private ArrayList<TextView> bottomLabels = new ArrayList<>();
    View hiddenViewA;
    private boolean transparentFirstTab = false;
    private boolean userCenterHump = false;
    boolean themeTopBgUnchanged = false;

    private boolean columnFlag = false;
    private boolean locateToParentColumn = false;
    private int firstVisibleIndex;


    /**
     * 定位到对应地区的栏目
     *
     * @param column   定位栏目
     * @param list     定位到的地区的栏目列表
     * @param isCounty 是否是区县
     */
    private void locateColumn(ColumnClassifyResponse.ColumnBean column,
                              List<ColumnClassifyResponse.ColumnsBean> list, boolean isCounty) {
        if (list.size() > 0) {
            if (!locateToParentColumn) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsHide() == 0) {
                        firstVisibleIndex = i;
                        break;
                    }
                }
            }

            String cityAreaName;
            if (isCounty) {
                cityAreaName = CityUtils.getCounty();
            } else {
                cityAreaName = CityUtils.getCity();
            }

            boolean flag;
            String keyword = column.getKeyword();
            ArrayList<String> canLocationList = new ArrayList<>();
            // The keyword is parsed as JSON only when it mentions ignoreLocation; the value is
            // itself a JSON array in string form, so it is parsed a second time. A parse failure
            // leaves the ignore list empty and matching proceeds normally.
            if (keyword.contains("ignoreLocation")) {
                try {
                    JSONObject jsonObject = new JSONObject(keyword);
                    String ignoreLocation = jsonObject.getString("ignoreLocation");
                    JSONArray jsonArray = new JSONArray(ignoreLocation);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        canLocationList.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            for (ColumnClassifyResponse.ColumnsBean columnsBean : list) {
                String columnName;
                // Names of one or two characters are compared whole; longer ones lose their last
                // character so a suffix on the column name does not block the match.
                if (columnsBean.getColumnName().length() > 2) {
                    columnName = columnsBean.getColumnName().substring(0, columnsBean.getColumnName().length() - 1);
                } else {
                    columnName = columnsBean.getColumnName();
                }
                // 地区名一般带有市或区等后缀，去掉最后一个字后再与栏目名比较

                if (!StringUtils.isEmpty(cityAreaName) && cityAreaName.substring(0, cityAreaName.length() - 1).contains(columnName) || locateToParentColumn) {
                    flag = false;
                    for (int i = 0; i < canLocationList.size(); i++) {
                        if (canLocationList.get(i).contains(columnName)) {
                            flag = true;
                            break;
                        }
                    }
                    // A hidden matching column, or one listed under ignoreLocation, is replaced by
                    // the first visible column found above; in parent mode hidden columns are not
                    // redirected.
                    if ((!locateToParentColumn && columnsBean.getIsHide() == 1) || flag) {
                        // firstVisibleIndex is only updated when a visible column exists, so a
                        // negative value here means no visible fallback was ever found and the
                        // swap is abandoned.
                        if (firstVisibleIndex < 0) {//防止崩溃
                            return;
                        }
                        columnsBean = list.get(firstVisibleIndex);
                    }

                    if (!locateToParentColumn) {//记录定位进入的栏目ID
                        ReaderApplication.homeCurrentLocationId = columnsBean.getColumnID();
                    }
                    Logger.info("location", "定位到的栏目：" + columnsBean.getColumnName());
                    // The location tab is swapped in place: removing then re-adding at
                    // LocationColumnPos keeps every other column's index unchanged, so bottom tab
                    // positions and currentIndex stay valid.
                    com.galvovex.pgcm.common.ColumnManager.getInstance().columns.remove(LocationColumnPos);
                    NewColumn newColumn;

                    if (locateToParentColumn) {
                        newColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
                    } else {
                        newColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnsBean);
                    }

                    newColumn.columnStyle = "新闻";
                    com.galvovex.pgcm.common.ColumnManager.getInstance().columns.add(LocationColumnPos, newColumn);
                    // The new column is opened straight away only in parent mode, when it is the
                    // first tab, or when it is the tab that was selected before; otherwise only
                    // the tab bar is redrawn.
                    if (locateToParentColumn || LocationColumnPos == 0 || (softSceneColse && selectedTabIndex == LocationColumnPos)) {
                        currentColumn = com.galvovex.pgcm.common.ColumnManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(newColumn, currentIndex);
                    }
                    refreshBottomTabs(com.galvovex.pgcm.common.ColumnManager.getInstance().columns, currentIndex);
                    break;
                }
            }
            // 如果定位的地区找不到对应的地区栏目则取接口返回的默认定位区的栏目
            if (!isCounty && ReaderApplication.homeCurrentLocationId <= 0) {
                if (!StringUtils.isEmpty(CityUtils.getCounty())) {
                    // The recursive call passes isCounty as true, so it cannot recurse again and
                    // ends in the county branch below.
                    locateColumn(column, list, true);
                } else if (defaultLocationColumn != null) {
                    Logger.info("location", "locCity为空，定位失败，取接口返回的默认定位区的栏目：" + defaultLocationColumn.toString());
                    if (!locateToParentColumn) {
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();
                    }
                    com.galvovex.pgcm.common.ColumnManager.getInstance().columns.remove(LocationColumnPos);
                    NewColumn newColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    newColumn.columnStyle = "新闻";

                    com.galvovex.pgcm.common.ColumnManager.getInstance().columns.add(LocationColumnPos, newColumn);
                    if (locateToParentColumn || LocationColumnPos == 0 || (softSceneColse && selectedTabIndex == LocationColumnPos)) {
                        currentColumn = com.galvovex.pgcm.common.ColumnManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(newColumn, currentIndex);
                    }
                    refreshBottomTabs(com.galvovex.pgcm.common.ColumnManager.getInstance().columns, currentIndex);
                }
            } else if (isCounty && ReaderApplication.homeCurrentLocationId <= 0) {
                ColumnClassifyResponse.ColumnsBean columnsBean = list.get(0);
                ReaderApplication.homeCurrentLocationId = columnsBean.getColumnID();

                com.galvovex.pgcm.common.ColumnManager.getInstance().columns.remove(LocationColumnPos);
                NewColumn newColumn = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(columnsBean);
                newColumn.columnStyle = "新闻";
                com.galvovex.pgcm.common.ColumnManager.getInstance().columns.add(LocationColumnPos, newColumn);

                if (softSceneColse && selectedTabIndex == LocationColumnPos) {
                    currentColumn = com.galvovex.pgcm.common.ColumnManager.getInstance().columns.get(LocationColumnPos);
                    performClickForScrollModel(newColumn, currentIndex);
                }
                refreshBottomTabs(com.galvovex.pgcm.common.ColumnManager.getInstance().columns, currentIndex);
            }
        } else {
            com.galvovex.pgcm.common.ColumnManager.getInstance().columns.remove(LocationColumnPos);
            NewColumn newColumn;
            newColumn = ColumnClassifyResponse.ColumnBean.ColumnBean2NewColumn(column);
            newColumn.columnStyle = "新闻";
            com.galvovex.pgcm.common.ColumnManager.getInstance().columns.add(LocationColumnPos, newColumn);

            if (locateToParentColumn || LocationColumnPos == 0 || (softSceneColse && selectedTabIndex == LocationColumnPos)) {
                currentColumn = com.galvovex.pgcm.common.ColumnManager.getInstance().columns.get(LocationColumnPos);

                performClickForScrollModel(newColumn, currentIndex);
            }

            refreshBottomTabs(com.galvovex.pgcm.common.ColumnManager.getInstance().columns, currentIndex);
        }
    }

    /**
     * 是否开启了通知权限
     */
    private boolean hasNotificationPermission() {
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    /**
     * Handles the multi-file chooser result. filePathCallback must be answered exactly once, even
     * with null on cancel, and is cleared afterwards so a later result cannot reach a stale
     * callback.
     */
    private void onFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    Uri[] uriArray = new Uri[]{uri};
                    for (int i = 0; i < uriArray.length; i++) {
                        String message = "系统返回URI：" + uriArray[i].toString();
                    }
                    filePathCallback.onReceiveValue(uriArray);
                } else {
                    filePathCallback.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                filePathCallback.onReceiveValue(new Uri[]{cameraImageUri});
            }
        } else {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = null;
    }

    /**
     * Single-file counterpart of onFileChooserResult; fileUploadCallback takes one Uri rather than
     * an array and is likewise cleared after one answer.
     */
    private void onSingleFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            scanMediaFile();
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String message = "系统返回URI：" + uri.toString();
                    fileUploadCallback.onReceiveValue(uri);
                } else {
                    fileUploadCallback.onReceiveValue(null);
                }
            } else {
                String message = "自定义结果：" + cameraImageUri.toString();
                fileUploadCallback.onReceiveValue(cameraImageUri);
            }
        } else {
            fileUploadCallback.onReceiveValue(null);
        }
        fileUploadCallback = null;
    }

    private boolean retryThemeDownload;
    /** An update that may not be put off is pending (no version check in this app: false). */
    private boolean forceUpdate;

    /**
     * 下载标题栏背景图片，第一次失败时重新下载一次
     */
    private void downloadThemeBitmap(String requestUrl, String toolbarImgName) {
        if (!StringUtils.isEmpty(requestUrl)) {
            ColumnApi.getInstance().downloadFile(requestUrl, toolbarImgName, new ResultCallback<String>() {
                @Override
                public void onFail(String result) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onFail:" + result);
                    if (retryThemeDownload) {//第一次下载失败重新下载一次
                        downloadThemeBitmap(requestUrl, toolbarImgName);
                        retryThemeDownload = false;
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String result) {
                    Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess:" + result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The download finishes asynchronously; the activity may already be
                            // gone, and touching its views then would fail.
                            if (isFinishing() || isDestroyed()) {

                                return;
                            }
                            //此逻辑只处理标题栏的背景
                            if (toolbarImgName.equals("toolbar_image.jpg") && result != null) {
                                Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess-toolbar_img.png-:" + String.valueOf(result));

                                Bitmap srcBitmap = BitmapUtils.decodeFile(AppPaths.downloadDir + "/toolbar_image.jpg");

                                // When gray mode is on, the toolbar image is tinted grey to match
                                // the rest of the theme.
                                if (themeData.themeGray == 1) {
                                    srcBitmap = BitmapUtils.tintBitmap(srcBitmap, getResources().getColor(R.color.one_key_grey));
                                }
                                // The toolbar bitmap is applied only while the first tab is
                                // showing; other tabs keep their own header.
                                if (currentIndex == 0) {
                                    applyToolbarBitmap(srcBitmap);
                                }
                                // Comparing with the cached value records whether the top
                                // background differs from the last run; the cache is updated only
                                // when it has changed.
                                if (mCache != null && !StringUtils.isEmpty(themeData.themTopBg)) {
                                    if (!StringUtils.isEmpty(mCache.getAsString("theme_top_bg")) && mCache.getAsString("theme_top_bg").equals(themeData.themTopBg)) {
                                        themeTopBgUnchanged = true;
                                    } else {
                                        themeTopBgUnchanged = false;
                                        mCache.put("theme_top_bg", themeData.themTopBg);
                                    }
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void startPresenter() {

        bottomPresenter = new BottomNavPresenter(this, this);

        bottomPresenter.start();
    }

    /**
     * The refresh flag is read once and removed, so a value of "1" triggers a single refresh of
     * the score mall page.
     */
    private boolean shouldRefreshScoreMall() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");
        Logger.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
        mCache.remove("score_mall_url_refresh");
        if (!StringUtils.isEmpty(isRefresh) && isRefresh.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Slides the toolbar and its container back to translationY 0 over 100 ms.
     */
    private void animateToolbarIn() {
        if ((homeToolbar == null)) {
            return;
        }
        float toolbarY = homeToolbar.getTranslationY();
        fadeAnimator = ObjectAnimator.ofFloat(homeToolbar, "translationY", toolbarY, 0.0f);

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The first tab may use a transparent header; every other tab gets white when the
                // configured toolbar colour is white, otherwise dialogColor.
                boolean transparentBackground = transparentFirstTab && currentIndex == 0;

                if (customColumnLayout != null) {
                    customColumnLayout.setBackgroundColor(transparentBackground ? Color.TRANSPARENT : Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : dialogColor);
                }

                if (hiddenViewA != null) {
                    hiddenViewA.setBackgroundColor(transparentFirstTab && currentIndex == 0 ? Color.TRANSPARENT : Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : dialogColor);
                }

                if (toolbar_top_v0 != null) {
                    toolbar_top_v0.setVisibility(View.GONE);
                }
                //判断标题栏颜色，切换状态栏
                if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white)) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// 状态栏文字为黑色
                } else {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);// 状态栏文字为白色
                }
            }
        });

        fadeAnimator.setDuration(100);
        fadeAnimator.start();
        // The interpolator is set after fadeAnimator.start(), so the setting is applied to an
        // animation that is already running.
        Interpolator interpolator = AnimationUtils.loadInterpolator(this,
                android.R.interpolator.linear);
        fadeAnimator.setInterpolator(interpolator);
        //上下移动，产生动画效果
        float loactionY = layout_toolbar_container.getTranslationY();
        floatingAnimator = ObjectAnimator.ofFloat(layout_toolbar_container,
                "translationY", loactionY, 0.0f);
        floatingAnimator.setDuration(100);
        floatingAnimator.setInterpolator(interpolator);
        floatingAnimator.start();
    }

    /**
     * Rebuilds the whole bottom bar from the column list; position marks the selected tab.
     */
    private void refreshBottomTabs(ArrayList<NewColumn> mList, int position){
        int layout_width = readApp.configBean.TopNewSetting.bottom_scale_size;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHomeBottomNavigationBottom.getLayoutParams();
        int bottomColumnsHeight = ReaderApplication.getInstace().olderVersion ? (int) (getResources().getDimension(R.dimen.bottom_columns_height_older)) :
                (int) (getResources().getDimension(R.dimen.bottom_columns_height_normal));
        int scale = DensityUtils.dip2px(mContext, layout_width);
        // The bar height is the base dimension minus bottom_scale_size converted from dp to px.
        // For example, 56 dp minus 6 dp gives the height of 50 dp.
        layoutParams.height = bottomColumnsHeight - scale;//默认高度 减去配置的偏移值
        llHomeBottomNavigationBottom.setLayoutParams(layoutParams);

        ArrayList<NewColumn> mResourceList = initBottomUserTab(mList, bottomNavType, defaultCityName);

        if (llHomeBottomNavigationBottom != null && (llHomeBottomNavigationBottom.getChildCount() > 0)) {
            llHomeBottomNavigationBottom.removeAllViews();
        }

        if (bottomIcons != null && bottomIcons.size() > 0) {
            bottomIcons.clear();
        }

        if (bottomLabels != null && bottomLabels.size() > 0) {
            bottomLabels.clear();
        }

        // At most five tabs are shown; longer lists are cut to the first five.
        int size = 5;
        // A null mResourceList leaves size at 5, and get(i) below then fails.
        if (mResourceList != null && mResourceList.size() <= 5) {
            size = mResourceList.size();
        }
        // The view, icon, label and hump lists are cleared along with the child views so their
        // indexes keep matching the tab positions.
        bottomTabView.clear();
        bottomHumpIndexs.clear();
        for (int i = 0; i < size; i++) {
            RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
            NewColumn mTab = mResourceList.get(i);
            RelativeLayout llNavigationBottomItemNews = convertView.findViewById(R.id.ll_navigation_bottom_item_news);
            ImageView imgNavigationBottomIcon = convertView.findViewById(R.id.img_navigation_bottom_item_icon);
            TextView tvNavigationBottomTitle = convertView.findViewById(R.id.tv_navigation_bottom_item_title);
            ImageView imgNavigationBottomUpBG = convertView.findViewById(R.id.up_bg);

            //设置图标的大小
            setIconSize(imgNavigationBottomIcon);
            //加载tab图标
            loadTabIcon(mTab, imgNavigationBottomIcon, tvNavigationBottomTitle, position == i);
            //点击tab的处理
            setupTabClick(llNavigationBottomItemNews, i, mTab);

            bottomTabView.add(llNavigationBottomItemNews);
            bottomIcons.add(imgNavigationBottomIcon);
            bottomLabels.add(tvNavigationBottomTitle);

            String natype = mTab.colNaviType;
            //类型==个人中心
            if ("个人中心".equalsIgnoreCase(mTab.columnStyle)) {
                // This local variable hides the field columnFlag. The user-center tab is raised
                // only for navigation type "1" with userCenterHump set.
                boolean columnFlag = false;
                if ("1".equals(bottomNavType) && userCenterHump) {

                    columnFlag = true;
                }
                adjustColumnButtonLayout(52.0F, imgNavigationBottomUpBG, llNavigationBottomItemNews, imgNavigationBottomIcon, size, columnFlag);
                if (columnFlag) {
                    bottomHumpIndexs.add(i);
                }
            } else if ((natype != null && "2".equals(natype)) || (i == LocationColumnPos && columnFlag) ) {
                bottomHumpIndexs.add(i);
                adjustColumnButtonLayout(52.0F, imgNavigationBottomUpBG, llNavigationBottomItemNews, imgNavigationBottomIcon, size, true);
            } else {
                adjustColumnButtonLayout(52.0F, imgNavigationBottomUpBG, llNavigationBottomItemNews, imgNavigationBottomIcon, size, false);
            }

            llHomeBottomNavigationBottom.addView(convertView);
            llHomeBottomNavigationBottom.getChildAt(i).setSelected(position == i);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        }
        // A bar with a single tab is hidden, because there is nothing to switch between.
        if (mResourceList.size() == 1) {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }

        AdvController advController = AdvManager.getController(mContext, this);
        if (!advController.isDisabled() && currentColumn != null) {//广告可用才去请求广告
            // A non-null advMap entry means the ad for this column was already requested, so it is
            // not requested again.
            Boolean flagAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(currentColumn.columnStyle) && flagAdv == null && checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                //加载栏目广告
                advController.loadAdv(String.valueOf(currentColumn.getColumnID()));
            }
        }
    }
    private boolean userCenterRaised;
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
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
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
                        layoutParams.topMargin = DensityUtils.dip2px(mContext, 10);
                        layoutParams.rightMargin = DensityUtils.dip2px(mContext, 20);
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
                            int tempWeight = DensityUtils.dip2px(mContext, 5.5f);
                            int tempHeight = DensityUtils.dip2px(mContext, 2);
                            bottom_red_dot_number.setPadding(tempWeight, tempHeight, tempWeight, tempHeight);
                        } else {
                            int tempWeight = DensityUtils.dip2px(mContext, 3.5f);
                            int tempHeight = DensityUtils.dip2px(mContext, safeCount < 100 ? 2 : 1);
                            if(safeCount >= 100) {
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottom_red_dot_number.getLayoutParams();
                                layoutParams.rightMargin = DensityUtils.dip2px(mContext, 10);
                                bottom_red_dot_number.setLayoutParams(layoutParams);
                            }
                            bottom_red_dot_number.setPadding(tempWeight, tempHeight, tempWeight, tempHeight);
                        }
                        bottom_red_dot_number.setVisibility(View.VISIBLE);
                        bottom_red_dot_number.setBackground(DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 10), themeData.themeGray == 1 ? Color.GRAY : Color.parseColor("#D93621"), true, Color.TRANSPARENT));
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

        if (DeviceUtils.isKitKatOrAbove()) {

            if (0 != (getApplicationInfo().flags & 2))
                WebView.setWebContentsDebuggingEnabled(false);
        }

        if (DeviceUtils.isJellyBeanMr1OrAbove()) {

            home_webview.getSettings().setMediaPlaybackRequiresUserGesture(false);

        }
        //加载混合的内容
        if (DeviceUtils.isLollipopOrAbove()) {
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

                home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getRefererHeaders(home_webview.getUrl()));
            }
        });
        swipeRefreshWebview.setTag(true);
        home_webview.setScrollViewListener(new ScrollWebViewX5.ScrollViewListener() {
            @Override
            public void onScrollChanged(WebView scrollWebView, int x, int y, int oldx, int oldy) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ScrollWebView-y-" + y);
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
                Logger2.debug("onReceivedError1 ", errorCode + " : " + failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
                super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                super.shouldOverrideUrlLoading(webView, url);

                Logger2.debug("shouldOverrideUrlLoading", "LinkAndAd : " + url);

                lastUrl = url;

                LogUtils.e("======================>" + lastUrl);

                if (isFirstLoadUrl) {
                    isFirstLoadUrl = false;
                    String comparUrl = url.toLowerCase();
                    if (comparUrl.contains("duiba")) {
                        Intent intent = new Intent(HomeActivity.this.mContext, CreditActivity.class);
                        intent.putExtra("fromLinkAdv", true);
                        intent.putExtra("url", url);
                        HomeActivity.this.mContext.startActivity(intent);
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
                            home_webview.loadUrl(url, WebViewUtils.getRefererHeaders(home_webview.getUrl()));
                            return true;
                        }

                        WebView.HitTestResult result = webView.getHitTestResult();
                        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-BaseFragment-hit-" + result);
                        if (result != null) {
                            int type = result.getType();
                            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-BaseFragment-hitType-" + type);
                            if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                                // 对链接和图片链接进行处理
                                if (!StringUtils.isEmpty(url)) {
                                    webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                                }
                                return true;

                            }
                            if (type == 0) {
                                webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
                                return true;
                            }
                        } else {
                            webView.loadUrl(url, WebViewUtils.getRefererHeaders(webView.getUrl()));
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
                        home_webview.loadUrl(url, WebViewUtils.getRefererHeaders(home_webview.getUrl()));
                    }
                } else if (url.toLowerCase().startsWith("checkuserlogin") && (StringUtils.isLocalUrl(home_webview.getUrl()) || StringUtils.isAppLink(home_webview.getUrl()))) { //只为本站及商城页面校验登录
                    if (getAccountInfo() == null) {
                        isLoginReturn = true;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(HomeActivity.this, HomeActivity.this.mContext, bundle);
                    } else {
                        if (getAccountInfo() != null && getAccountInfo().getuType() > 0 && StringUtils.isEmpty(getAccountInfo().getMobile()) &&
                                ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isBingPhone", true);
                            bundle.putBoolean("isChangePhone", false);
                            new OneKeyLoginHelper(HomeActivity.this, HomeActivity.this.mContext, bundle, true);
                        }
                        isFirstLoadUrl = true;
                        isLoginReturn = true;
                        postUserInfoToHtml();
                    }
                    Logger2.debug("shouldOverrideUrlLoading", "LinkAndAd -1-: " + url);
                }

                return true;
            }
        });




        home_webview.loadUrl(configResponse.shequHomeUrl, WebViewUtils.getRefererHeaders(home_webview.getUrl())); // 加载内容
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
    ImageView homeSearchIcon;
    ImageView addColumnIcon;
    FrameLayout livingFragment;
    ImageView rightIcon;
    ImageView toolbarLogo;
    ImageView centerToolbarLogo;
    String homeLocationFlag;
    private int columnIndex;
    GradientDrawable iconPressedDrawable;
    boolean hasTopBackground;
    private boolean headerImageShown;
    private Drawable toolbarDrawable;
    private Bitmap toolbarBitmap;
    private boolean locationHandled;
    // 标识是否已经定位
    private boolean locationObtained;

    private void applyHeaderImage(boolean isTwoDiagonalLines,ImageView headerImg, Drawable drawb2, LinearLayout newsHead) {
        // Guard for callbacks that arrive after the activity is closing, when touching views or
        // the window is no longer useful.
        if (isDestroyed() || isFinishing()) return;
        // Recorded first so that applyToolbarColor and applyToolbarBitmap, which skip their work
        // while the header image shows, see the new state.
        headerImageShown = isTwoDiagonalLines;
        if (!isTwoDiagonalLines) {
            bottomView.setVisibility(View.VISIBLE);
            bottomLineView.setVisibility(View.VISIBLE);
            headerImg.setVisibility(View.GONE);
            return;
        }
        if (drawb2 != null) {
            headerImg.setImageDrawable(drawb2);
            if (readApp.isDarkMode) {
                ViewGrayUtils.setDark(headerImg);
            }
            if (themeData.themeGray == 1) {
                //设置是否是灰度模式
                ViewGrayUtils.setGray(headerImg);
            }
        }
        headerImg.setVisibility(View.VISIBLE);
        // Only the first tab draws under a transparent status bar; other tabs keep their bars.
        if (currentIndex == 0) {
            bottomView.setVisibility(View.GONE);
            toolbar_top_v2.setVisibility(View.GONE);
            // setStatusBarColor exists only from API 21.
            if (Build.VERSION.SDK_INT >= 21) {
                //设置状态栏背景为透明
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
        }
        bottomLineView.setVisibility(View.GONE);
        // Throws if the configured colour string is not a valid colour.
        mToolbar.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.top_reg_img_bg_color));
        newsHead.setBackgroundColor(Color.TRANSPARENT);

        // All icons must be bound before the pressed-state selectors are applied, so a partially
        // inflated header is skipped as a whole.
        if (imgNewsSubcribe != null && homeSearchIcon != null && searchIcon != null && floatingImage != null && addColumnIcon != null && scoreRankIcon != null) {
            homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            searchIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            addColumnIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            scoreRankIcon.setBackgroundDrawable(BitmapUtils.createSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
        }

        if (tabSlideLayout != null) {
            // headerImageShown is always true at this point, so the tabs become transparent and
            // the header image shows through.
            tabSlideLayout.setBackgroundColor(headerImageShown ? Color.TRANSPARENT : dialogColor);
        }
    }

    /**
     * The helper is created on first use and reused for later counts; the count is passed on as
     * text.
     */
    private void updateBadgeCount(int unread_num) {
        if (badgeHelper == null) {
            badgeHelper = new LocationPresenter(this);
        }
        badgeHelper.fetchLocation(unread_num + "");
    }

    /**
     * 处理定位返回结果
     *
     * @param columnData              标准栏目
     * @param defaultLocationColumns 定位失败且无接口默认定位栏目时，取此列表中第一个
     */
    private void handleLocationResult(ColumnClassifyResponse.ColumnBean columnData, List<ColumnClassifyResponse.ColumnsBean> defaultLocationColumns) {

        // 判断定位频道
        if (StringUtils.isEmpty(CityUtils.getCity())) {
            // 定位失败
            if (locationHandled) {
                // After the first result has been handled, a failed lookup falls back to the
                // normal column placement instead of reinserting a default column.
                locateColumn(columnData, defaultLocationColumns, false);
            } else {
                if (defaultLocationColumn != null) {
                    Logger2.info("location", "定位失败，取接口返回的默认定位区的栏目：" + defaultLocationColumn.toString());

                    // Always true here, since this branch runs only when locationHandled is false;
                    // the id records which default column stands in for the failed location.
                    if (!locationHandled)
                        ReaderApplication.homeCurrentLocationId = defaultLocationColumn.getColumnID();// 定位失败则使用接口返回的默认定位数据

                    // 使用接口返回的默认定位数据
                    ColumnManager.getInstance().columns.remove(LocationColumnPos);

                    NewColumn newColumnEntity = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(defaultLocationColumn);
                    newColumnEntity.columnStyle = "新闻";

                    ColumnManager.getInstance().columns.add(LocationColumnPos, newColumnEntity);
                    // Only switches the visible page when the location column is already handled
                    // or sits first, and either no default switch has happened yet or the user is
                    // on that tab; otherwise the list is updated without stealing focus.
                    if ((locationHandled || LocationColumnPos == 0) && (!defaultSwitchApplied || currentIndex == LocationColumnPos)) {
                        currentColumn = ColumnManager.getInstance().columns.get(LocationColumnPos);
                        performClickForScrollModel(newColumnEntity, currentIndex);
                    }
                    refreshBottomTabs(ColumnManager.getInstance().columns, this.currentIndex);
                } else {
                    // Yields 0 for a non-empty list and -1 for an empty one, so an empty list
                    // leaves the columns untouched; a null list would throw here.
                    int defaultLocationNum = defaultLocationColumns.size() > 0 ? 0 : -1;
                    if (defaultLocationNum >= 0) {
                        ColumnClassifyResponse.ColumnsBean data = defaultLocationColumns.get(0);
                        Logger2.info("location", "定位失败，默认定位的栏目：" + data.toString());
                        if (!locationHandled) ReaderApplication.homeCurrentLocationId = data.getColumnID();
                        // Same remove-then-insert swap as above, so the tab count and the other
                        // tabs' indexes do not shift.
                        ColumnManager.getInstance().columns.remove(LocationColumnPos);
                        NewColumn newColumnEntity = ColumnClassifyResponse.ColumnsBean.ColumnsBean2NewColumn(data);
                        newColumnEntity.columnStyle = "新闻";
                        ColumnManager.getInstance().columns.add(LocationColumnPos, newColumnEntity);

                        if ((locationHandled || LocationColumnPos == 0) && (!defaultSwitchApplied || currentIndex == LocationColumnPos)) {
                            currentColumn = ColumnManager.getInstance().columns.get(LocationColumnPos);
                            performClickForScrollModel(newColumnEntity, currentIndex);
                        }
                        refreshBottomTabs(ColumnManager.getInstance().columns, this.currentIndex);
                    }
                }

            }
            return;
        }
        // Set only when a city is known; the failure branch above returns before reaching this, so
        // the flag never turns true on a failed lookup.
        locationObtained = true;
        // 当前使用定位
        locateColumn(columnData, defaultLocationColumns, false);
    }



    /**
     * 设置图标大小
     *
     * @param imageView
     */
    private void setIconSize(ImageView imageView) {
        ViewGroup.LayoutParams para = imageView.getLayoutParams();
        // Older-version mode uses its own configured size in dp, converted to px, and sets width
        // and height to the same value for a square icon.
        int dp = readApp.olderVersion ?
                readApp.configBean.TopNewSetting.bottom_icon_width_height2 :
                readApp.configBean.TopNewSetting.bottom_icon_width_height;
        para.height = para.width = DensityUtils.dip2px(mContext, dp);
        imageView.setLayoutParams(para);
    }

    /**
     * 初始化TabClick
     *
     * @param rl
     */
    private void setupTabClick(RelativeLayout rl, final int index, final NewColumn column) {
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //设置当前选中的页卡编号
                currentIndex = index;
                currentColumn = column;
                // A click event is reported only when forced reporting is configured; the
                // presenter is created on first use.
                if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    if (analyticsPresenter == null) {
                        analyticsPresenter = new MaidianPresenter();
                    }
                    analyticsPresenter.reportEvent("click_event", "{\"bottom_tab_name\":\"" + currentColumn.getColumnName() + "\",}");
                }
                if (readApp.configBean.FenceSetting.isScroll) {
                    animateToolbarIn();
                }
                // A repeated tap is not counted for navigation stats or channel timing, but
                // selection and page switching below still run.
                if (!isDoubleClick()) {
                    if (!isDoubleClick() && currentColumn != null && !currentColumn.columnName.equals(parentColumnName)) {
                        AnalyticsTracker.getInstance().trackNavClick(currentColumn != null ? currentColumn.columnName : "");
                    }
                    //更新父栏目统计时长
                    if (parentColumnName.equals("")) {
                        //这个类似记录的是进入当前栏目的时间
                        AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn.columnName, currentColumn.columnName, true);
                        // Runs with the empty name, so it closes a timing entry under an empty
                        // key.
                        AnalyticsTracker.getInstance().trackChannelRemainTime(parentColumnName, parentColumnName, false);
                    } else {
                        if (!parentColumnName.equals(currentColumn.columnName)) {
                            // The "我的" tab is never timed, so it is neither stopped nor started.
                            if (!parentColumnName.equals("我的")) {
                                //统计离开上一个栏目的总时间
                                AnalyticsTracker.getInstance().trackChannelRemainTime(parentColumnName, parentColumnName, false);
                            }
                            if (!currentColumn.columnName.equals("我的")) {
                                //更新当前栏目开始统计时长
                                AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn.columnName, currentColumn.columnName, true);
                            }
                        }
                    }
                    //记录父栏目名称
                    parentColumnName = currentColumn.columnName;
                    readApp.theParentColumnName = parentColumnName;
                }

                setBottomSelected(currentIndex);
                performClickForScrollModel(column, currentIndex);
            }
        });
    }

    /**
     * 标题栏图片
     *
     * @param
     */
    private void applyToolbarImage() {
        if (toolbarDrawable != null) {
            ImageView activityLogo = toolbarLogo;
            // The center logo is used only when the left logo is absent or hidden and the live
            // frame is showing; otherwise the left logo is used.
            if (leftLogoLayout == null || leftLogoLayout.getVisibility() != View.VISIBLE) {
                if (livingFragment != null && livingFragment.getVisibility() == View.VISIBLE) {
                    activityLogo = centerToolbarLogo;
                }
            }

            if (themeData.themeGray == 1) {
                //设置是否是灰度模式
                ViewGrayUtils.setGray(activityLogo);
            }
            if (activityLogo != null) {
                // Resizing happens only when the logo was hidden, so later calls reuse the size
                // set the first time.
                if (activityLogo.getVisibility() != View.VISIBLE) {
                    activityLogo.setVisibility(View.VISIBLE);
                    if (toolbarBitmap != null) {
                        //重新设置图标的宽度高度
                        ViewGroup.LayoutParams layoutParams = activityLogo.getLayoutParams();
                        // Scales the image to full screen width while keeping its aspect ratio,
                        // e.g. a 750x300 bitmap on a 1080 px wide screen gives 1080*300/750 = 432
                        // px; integer division truncates, and a zero-width bitmap would throw.
                        int height = readApp.screenWidth * toolbarBitmap.getHeight() / toolbarBitmap.getWidth();
                        layoutParams.width = readApp.screenWidth;
                        layoutParams.height = height;
                        activityLogo.setLayoutParams(layoutParams);
                        // Stores the image height minus the status bar, e.g. 432 - 72 = 360 px,
                        // for other screens that lay out under the header.
                        readApp.homeToolbarTopHeight = height - readApp.staBarHeight;

                        ViewGroup.LayoutParams layoutParams2 = toolbar_top_v0.getLayoutParams();
                        // The spacer takes the image height minus the 46dp toolbar row, so the
                        // spacer and toolbar together match the image height.
                        layoutParams2.height = height - DensityUtils.dip2px(mContext, 46f);
                        toolbar_top_v0.setLayoutParams(layoutParams2);
                    }
                }

                activityLogo.setImageDrawable(toolbarDrawable);
                activityLogo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            } else {
                mToolbar.setBackground(toolbarDrawable);
            }
        }
    }


    /**
     * 标题栏颜色
     *
     * @param
     */
    private void applyToolbarColor() {
        if (!headerImageShown) {
            ShapeDrawable topShapeDrawable = new ShapeDrawable();
            topShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            boolean themeColor = ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg);
            if (themeColor)
                topShapeDrawable.getPaint().setColor(dialogColor);
            else
                topShapeDrawable.getPaint().setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));

            // On the first tab a configured header colour, or the theme colour, overrides the base
            // toolbar colour.
            if (currentIndex == 0 && topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                if (topOldSetting.isShowLogoThemeColor) {
                    topShapeDrawable.getPaint().setColor(dialogColor);//跟随主题色
                } else {
                    topShapeDrawable.getPaint().setColor(Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color));
                }
            }
            // Grey mode forces the dialog colour over any earlier choice, though the status-bar
            // branch below may still replace it.
            if (themeData.themeGray == 1) {
                //灰度模式
                topShapeDrawable.getPaint().setColor(dialogColor);
            }
            // Only for tabs after the first, with a top background, the location flag "1", and
            // status-bar colouring support.
            if ((hasTopBackground || !StringUtils.isEmpty(themeData.themTopBg)) && currentIndex > 0 && "1".equalsIgnoreCase(homeLocationFlag) && DeviceUtils.isLollipopOrAbove()) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                int tColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                // A status colour equal to the configured theme colour is swapped for dialogColor
                // so the bar follows the current theme.
                tColor = tColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color) ? dialogColor : tColor;
                if (themeData.themeGray == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    tColor = dialogColor;
                }
                // A white bar gets dark status icons where supported; this call replaces the
                // earlier flags and drops LAYOUT_STABLE.
                if (tColor == getResources().getColor(R.color.white)) {
                    if (DeviceUtils.isMarshmallowOrAbove()) {
                        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                }

                topShapeDrawable.getPaint().setColor(tColor);
            }

            // 用ShapeDrawable组合成背景
            Drawable[] drawables = new Drawable[]{topShapeDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            // The toolbar height covers the status bar plus a 46dp row because content is laid out
            // behind the status bar.
            DensityUtils.setHeight(homeToolbar, statusBarHeight + DensityUtils.dip2px(this, 46f));
        }
    }


    private void applyToolbarBitmap(Bitmap bitmap) {
        if (!headerImageShown) {
            ShapeDrawable topShapeDrawable = new ShapeDrawable();
            topShapeDrawable.getPaint().setStyle(Paint.Style.FILL);
            // The white layer sits under the bitmap, so transparent parts of the image show white.
            topShapeDrawable.getPaint().setColor(Color.WHITE);//设置白色

            // 生成BitmapDrawable
            BitmapDrawable mBitmapDrawable = new BitmapDrawable(bitmap);

            // 用ShapeDrawable和图片组合成背景
            Drawable[] drawables = new Drawable[]{topShapeDrawable, mBitmapDrawable};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            homeToolbar.setBackgroundDrawable(layerDrawable);
            DensityUtils.setHeight(homeToolbar, statusBarHeight + DensityUtils.dip2px(this, 46f));
        }
    }

    /**
     * 加载tabIcon
     *
     * @param
     */
    private void loadTabIcon(final NewColumn newColumn, final ImageView imageView, TextView textView, boolean isSelected) {
        // The user-centre column always loads its own icons, even when tab style 1 would otherwise
        // apply.
        if (readApp.configBean.TopNewSetting.news_tab_style != 1 || "个人中心".equalsIgnoreCase(newColumn.columnStyle)) {//独立的个人中心需要加载默认icon
            String url = newColumn.imgUrl;//选中
            String url2 = newColumn.imgUrl;//未选中

            if ("个人中心".equalsIgnoreCase(newColumn.columnStyle)) {//个人中心
                url = mineIconUrl;//选中
                url2 = mineIconUrlUnchecked;//未选中
            }

            // An empty URL falls back to a bundled drawable chosen by column type and icon style.
            if (isSelected) {//选中状态
                ((RequestBuilder) Glide.with(mContext).load(StringUtils.isEmpty(url) ? ("个人中心".equalsIgnoreCase(newColumn.columnStyle) ? (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_select_new : R.drawable.icon_tab_user_selected) : R.drawable.bottom_new_normal) : url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Grey mode is reapplied after each load, since the drawable arrives later
                        // and replaces the earlier image.
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray == 1) {
                            //设置是否是灰度模式
                            ViewGrayUtils.setGray(imageView);
                        }
                    }
                });
            } else {
                ((RequestBuilder) Glide.with(mContext).load(StringUtils.isEmpty(url2) ? (("个人中心".equalsIgnoreCase(newColumn.columnStyle)) && (readApp.configBean.TopNewSetting.news_head_icon_style != 1) ? R.drawable.icon_tab_user_nomal : R.drawable.icon_tab_user_nomal_new) : url2).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray == 1) {
                            //设置是否是灰度模式
                            ViewGrayUtils.setGray(imageView);
                        }
                    }
                });
            }
        } else {
            if (isSelected) {//选中状态
                Object url;
                if (StringUtils.isEmpty(newColumn.imgUrl)) {
                    url = R.drawable.bottom_new_normal;
                } else {
                    url = newColumn.imgUrl;
                }
                ((RequestBuilder) Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                        if (themeData.themeGray == 1) {
                            //设置是否是灰度模式
                            ViewGrayUtils.setGray(imageView);
                        }
                    }
                });
            } else {
                String url;
                // Style 1 has a separate unchecked image; other styles reuse the selected image.
                if (readApp.configBean.TopNewSetting.news_tab_style == 1) {
                    url = newColumn.imgUrlUncheck;
                } else {
                    url = newColumn.imgUrl;
                }


                ((RequestBuilder) Glide.with(mContext).
                        load(StringUtils.isEmpty(url) ? R.drawable.bottom_new_normal : url).
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE)).
                        into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                imageView.setImageDrawable(resource);
                                if (themeData.themeGray == 1) {
                                    //设置是否是灰度模式
                                    ViewGrayUtils.setGray(imageView);
                                }
                            }
                        });

            }
        }
        textView.setText(newColumn.columnName);
        // The selected tab text follows the theme colour; the others are grey.
        textView.setTextColor(isSelected ? dialogColor : getResources().getColor(R.color.gray));
    }
    private boolean wxMsgShowing;
    ImageView backIcon;
    FrameLayout contentFrame;

    boolean statusBarTransparent;
    private boolean skipToolbarPadding;

    private void adjustColumnButtonLayout(float buttonWidthDp, ImageView buttonIcon, RelativeLayout topLeftRL, ImageView banner, int wxLlSize, boolean isShow) {
        //栏目按钮位置调整
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each slot's width is the screen width split evenly across wxLlSize slots. A size of 0
        // yields 0 instead of dividing by zero, and then the horizontal margin below is 0 as well.
        int wxLlW = wxLlSize != 0 ? screenWidth / wxLlSize : 0;
        // The margin centres a button of buttonWidthDp inside one slot. For example, 1080 px
        // across 5 slots gives 216 px per slot; with a 54 px button each side gets (216 - 54) *
        // 0.5 = 81 px.
        int wxLlLeftRight = wxLlSize != 0 ? (int) ((wxLlW - DensityUtils.dip2px(HomeActivity.this, buttonWidthDp)) * 0.5) : 0;
        if (isShow) {
            if (readApp.olderVersion) {
                // For the elder layout the side margins are halved, so the icon sits in a wider
                // area than the centred value would give.
                wxLlLeftRight = wxLlLeftRight / 2;
            }
            RelativeLayout.LayoutParams buttonIconParams = (RelativeLayout.LayoutParams) buttonIcon.getLayoutParams();
            buttonIconParams.setMargins(wxLlLeftRight, 0, wxLlLeftRight, 0);
            buttonIcon.setVisibility(View.VISIBLE);
            if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                // A width of 0 with weight 1 lets the LinearLayout parent share the free width by
                // weight, so the measured width is ignored.
                LinearLayout.LayoutParams topLeftRLParams = new LinearLayout.LayoutParams(
                        DensityUtils.dip2px(HomeActivity.this, 0),
                        DensityUtils.dip2px(HomeActivity.this, 66), 1);
                // Clipping is turned off so that a banner with negative or tight margins can draw
                // outside this container.
                topLeftRL.setClipChildren(false);
                topLeftRL.setLayoutParams(topLeftRLParams);
                topLeftRL.setBackgroundColor(0);
                final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(HomeActivity.this, 50), DensityUtils.dip2px(HomeActivity.this, 50));
                layout.setMargins(0, 0, 0, 0);
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                banner.setLayoutParams(layout);

                if (readApp.isDarkMode) {
                    buttonIcon.setBackground(getResources().getDrawable(R.drawable.selector_home_bottom_up_bg_jrnsh_dark));
                }

            } else {
                LinearLayout.LayoutParams topLeftRLParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(HomeActivity.this, 0),
                        DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 80 : 59), 1);
                topLeftRL.setClipChildren(false);
                topLeftRL.setLayoutParams(topLeftRLParams);
                if (readApp.isDarkMode) {
                    buttonIcon.setBackground(getResources().getDrawable(readApp.olderVersion ? R.drawable.selector_home_bottom_up_bg_dark_older : R.drawable.selector_home_bottom_up_bg_dark));
                }
                topLeftRL.setBackgroundColor(0);
                final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 38 : 30), DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 38 : 30));
                // The bottom margin is negative for the elder layout, which pulls the larger 38dp
                // icon down past the container edge. This works only because clipping was turned
                // off above.
                layout.setMargins(DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 11 : 6), DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 15 : 8), DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? 11 : 6), DensityUtils.dip2px(HomeActivity.this, readApp.olderVersion ? -2 : 2));//自定义控件的大小
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                banner.setLayoutParams(layout);
            }
        } else {
            buttonIcon.setVisibility(View.GONE);
            // When hidden, the slot keeps the plain per-slot width with no weight. If wxLlSize is
            // 0 its width is 0.
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(wxLlW, ViewGroup.LayoutParams.MATCH_PARENT);
            topLeftRL.setLayoutParams(para);
        }
    }

    private void updateWxMsgIcon(HomeWxResponse.WxListEntity wxActivity) {
        this.wxActivity = wxActivity;
        // Icon visibility is set only while the home tab (index 0) is selected. The showing flag,
        // however, is set below for any positive id whatever the tab.
        if (wxActivity.getWxMsgID() > 0) {
            if (currentIndex == 0) {//在首页时显示图标
                imgWxHomeMsg.setVisibility(View.VISIBLE);
                if (StringUtils.isEmpty(wxActivity.getWxMsgImg())) {
                    // This flag is overwritten with true at the check below, because the id is
                    // still positive, so this false never survives this method.
                    wxMsgShowing = false;
                } else {
                    Glide.with(HomeActivity.this.mContext)
                            .load(wxActivity.getWxMsgImg())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .into(imgWxHomeMsg);
                }
            }
        }
        // Any positive message id marks the message as showing. On the gray theme the icon is
        // grayed even if it was not made visible here.
        if (wxActivity.getWxMsgID() > 0) {
            wxMsgShowing = true;
            if (themeData.themeGray == 1) {//灰色主题
                ViewGrayUtils.setGray(imgWxHomeMsg);
            }
        }
    }

    private void refreshAccount() {
        //加载个人信息
        account = getAccountInfo();
        if (account != null && account.isSuccess()) {

            if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile()) && account.getMobile().length() >= 6) {
                String nickname;
                // The default nickname is the prefix plus the last six digits of the mobile
                // number, when it has at least six characters.
                nickname = "用户" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length());
                account.setNickName(nickname);
            }

            // The login flags are only ever set to true here. The failure branch relies on the
            // logout cache clearing instead of resetting them.
            com.galvovex.pgcm.account.LoginState.isLogin = true;
            if (account.isIsThirdPartyLogin()) {
                com.galvovex.pgcm.account.LoginState.thirdPartyLogin = true;
            }
            //用户已经登陆且数据不为空
            if (com.galvovex.pgcm.account.LoginState.isLogin && account != null) {
                Logger.d(BaseAppCompatActivity.TAG,
                        BaseAppCompatActivity.TAG + "-JifenBehaviorService-login");

                StatisticsManager.getInstance().reportUserAction("2", "0");//登录行为
                if (currentIndex == 0) {
                    // The login behaviour is reported with the application's account rather than
                    // the local one, and only while the home tab is selected.
                    StatisticsManager.getInstance().setUserId("" + readApp.getAccountInfo().getUid());//登录行为
                }
            }
            EventBus.getDefault().postSticky(new EventMessages.AccountEvent(account));
        } else {
            // When account info is missing or unsuccessful, the cached login data is cleared.
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
        }
    }

    private void applyStatusBarStyle() {
        // On devices that cannot colour the status bar, all window styling is skipped.
        if (!DeviceUtils.isLollipopOrAbove()) {
            return;
        }
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 内容延伸到状态栏下方
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        );
        // The configured colour string must be parseable, otherwise parseColor throws before any
        // colour is applied.
        int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
        // Precedence, lowest to highest: configured colour, then the dialog colour substitutions,
        // then the gray theme, then transparency. Each later step overrides the earlier ones.
        if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
            if (currentIndex == 0) { //首页颜色修改
                statusBarColor = dialogColor;
            } else if ("1".equals(bottomNavType) && defaultCityName.equals("" + currentIndex)) {
                statusBarColor = dialogColor;
            } else if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                statusBarColor = dialogColor;
            }
        } else {
            if ("1".equals(bottomNavType) && defaultCityName.equals("" + currentIndex)) {
                statusBarColor = dialogColor;
            } else if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                statusBarColor = dialogColor;
            }
        }
        // The gray theme resets the UI flags, which drops any light status bar flag that was set
        // earlier.
        if (themeData.themeGray == 1) {//灰色
            statusBarColor = dialogColor;
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        //首页启动页底色
        if (statusBarTransparent || (!StringUtils.isEmpty(themeData.themTopBg))) { //是否背景色
            // A transparent launch state, or a theme top background image, wins over every colour
            // chosen above.
            statusBarColor = getResources().getColor(R.color.transparent);
        }
        // The light status bar flag is applied only when the final colour is exactly white.
        // Setting it replaces the LAYOUT_STABLE flag with just LAYOUT_FULLSCREEN.
        if (statusBarColor == getResources().getColor(R.color.white) && DeviceUtils.isMarshmallowOrAbove()) {
            //白色状态栏时使用深色图标
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        window.setStatusBarColor(statusBarColor);
    }

    private void applyToolbarButtonColors() {
        //旧版顶部栏目
        if ("1".equalsIgnoreCase(homeLocationFlag)) {
            //背景色
            if (readApp.isThemeColor(topOldSetting.toolbar_news_bg) && themeData.themeGray != 1) {
                backIcon.setBackgroundColor(dialogColor);
                searchIcon.setBackgroundColor(dialogColor);
            } else {
                if (themeData.themeGray != 1) {
                    backIcon.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.parseColor(topOldSetting.toolbar_news_bg));
                    searchIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg));
                }
            }
            backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                    ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : iconColor)));
            searchIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                    ColorStateList.valueOf(iconColor)));

            // On the home tab with the old header shown, the second set of background and font
            // colours overrides the ones just applied.
            if ("1".equalsIgnoreCase(homeLocationFlag) && "1".equals(topOldSetting.TopOldSettingList.isShowToolsBarHeader) && currentIndex ==0) {//头部更换了背景色
                if (readApp.isThemeColor(topOldSetting.toolbar_news_bg2) && themeData.themeGray != 1) {
                    backIcon.setBackgroundColor(dialogColor);
                    searchIcon.setBackgroundColor(dialogColor);
                } else {
                    if (themeData.themeGray != 1) {
                        backIcon.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.parseColor(topOldSetting.toolbar_news_bg2));
                        searchIcon.setBackgroundColor(Color.parseColor(topOldSetting.toolbar_news_bg2));
                    }
                }

                if (readApp.isThemeColor(topOldSetting.toolbar_news_nomal_font_bg2) && themeData.themeGray != 1) {
                    backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                            ColorStateList.valueOf(dialogColor)));
                    searchIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                            ColorStateList.valueOf(dialogColor)));
                } else {
                    if (themeData.themeGray != 1) {
                        backIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column),
                                ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                        searchIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                                ColorStateList.valueOf(Color.parseColor(topOldSetting.toolbar_news_nomal_font_bg2))));
                    }
                }
                //首页灰色整套
                if (themeData.themeGray == 1) {
                    searchIcon.setBackgroundColor(getResources().getColor(R.color.white));
                    backIcon.setColorFilter(getResources().getColor(R.color.white));
                    searchIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_news_home_search),
                            ColorStateList.valueOf(dialogColor)));
                }
            } else {
                if (themeData.themeGray == 1) {
                    searchIcon.setBackgroundColor(dialogColor);
                }
            }

            // This final gray pass runs last so that it wins over every branch above. A value of
            // -1 is opaque white.
            if (themeData.themeGray == 1) {//灰色
                if ("1".equalsIgnoreCase(homeLocationFlag)) {
                    backIcon.setBackgroundColor(-1);
                    backIcon.setColorFilter(dialogColor);
                } else {
                    backIcon.setBackgroundColor(dialogColor);
                }
            }
        }
    }

    private void applyToolbarPadding() {
        // Because of operator precedence this reads as (!skip && blank background) || not home.
        // Any tab other than home always gets the padding.
        if ((!skipToolbarPadding) && (StringUtils.isBlank(themeData.themTopBg)) || currentIndex != 0) {//为状态栏留出顶部空间
            mToolbar.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    private void columnCustom() {
        if (getCurrentNewsViewPagerFragment() != null) {
            // The column refresh is delayed by 100 ms when no adapter exists yet, which gives it
            // time to be created. The fragment is fetched again inside run, so it may have changed
            // or be null by then.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getCurrentNewsViewPagerFragment().updateColumnViews();
                    getCurrentNewsViewPagerFragment().refreshCustomColumnIcon();
                }
            }, aboveAdapter == null ? 100 : 0);

            // The top custom header and the bottom custom column area are toggled so that only one
            // of them shows at a time.
            if (popViewSubScribe.getVisibility() == View.VISIBLE) {//显示出来了,底部要隐藏
                if (includeHomeToorbarCustomizeHead != null) {
                    includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
                }
                setCustomColumnLayoutHideShow(false);
            } else {//底部要显示出来了
                if (includeHomeToorbarCustomizeHead != null) {
                    includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
                }
                setCustomColumnLayoutHideShow(true);
            }
        }
    }

    private void loadToolbarLogo(final ImageView banner) {
        if (banner == null) return;
        // A Glide load is not started for a destroyed activity or a missing context.
        if (isDestroyed() || mContext == null) {
            return;
        }
        if (themeData != null && !StringUtils.isBlank(themeData.themeTopLogo)) {
            // Only the static drawable is cached; GIFs are reloaded on each call. Dimensions are
            // reused only once a positive height has been recorded.
            if (cachedLogoDrawable != null && cachedLogoHeight > 0) {
                // 复用缓存的drawable和尺寸
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.height = cachedLogoHeight;
                layoutParams.width = cachedLogoWidth;
                banner.setLayoutParams(layoutParams);
                banner.setImageDrawable(cachedLogoDrawable);
            } else {
                // 首次加载，计算尺寸
                banner.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(this.mContext).load(themeData.themeTopLogo)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                        .into(new SimpleTarget<Drawable>() {

                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                banner.setImageDrawable(getResources().getDrawable(R.drawable.icon_header_middle_new));
                            }


                            public void onResourceReady(final Drawable resource, Transition<? super Drawable> glideAnimation) {
                                // Sizing waits for layout so that the banner's layout params
                                // exist. The listener removes itself so it runs only once.
                                banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        banner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        int intrinsicWidth = 0;
                                        int intrinsicHeight = 0;
                                        if (resource instanceof BitmapDrawable) {
                                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                                            // A recycled bitmap aborts the sizing, so nothing is
                                            // cached or shown.
                                            if (bitmap == null || bitmap.isRecycled()) {
                                                return;
                                            }
                                            intrinsicWidth = bitmap.getWidth();
                                            intrinsicHeight = bitmap.getHeight();
                                        } else if (resource instanceof GifDrawable) {
                                            GifDrawable gifDrawable = (GifDrawable) resource;
                                            intrinsicWidth = gifDrawable.getIntrinsicWidth();
                                            intrinsicHeight = gifDrawable.getIntrinsicHeight();
                                        } else {
                                            Rect bounds = resource.getBounds();
                                            intrinsicWidth = bounds.width();
                                            intrinsicHeight = bounds.height();
                                        }
                                        int defaultHeight = 80;
                                        if (intrinsicHeight > defaultHeight) {
                                            // 按比例缩放到固定高度
                                            float fixedWidth = intrinsicWidth / (intrinsicHeight / (float) defaultHeight);
                                            int deviceWidthHalf = readApp.screenWidth / 2;
                                            if ("1".equals(homeLocationFlag) && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                                float compareWidth = ("0".equals(bottomNavType) ? (deviceWidthHalf - (DensityUtils.dip2px(mContext, 46) + DensityUtils.dip2px(mContext, 10))) : deviceWidthHalf);
                                                if (fixedWidth > compareWidth) {
                                                    // 超出可用宽度时暂不调整
                                                }
                                            } else {
                                                if ("1".equals(homeLocationFlag)) {
                                                    // 暂不调整
                                                }
                                            }
                                            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                                            layoutParams.width = (int) fixedWidth;
                                            layoutParams.height = defaultHeight;
                                            banner.setLayoutParams(layoutParams);
                                            // 缓存尺寸
                                            cachedLogoHeight = layoutParams.height;
                                            cachedLogoWidth = layoutParams.width;
                                        } else {
                                            // For logos no taller than 80, the native size is kept
                                            // unless the old header applies and the width exceeds
                                            // half the screen. In that case a square of the half
                                            // width is used.
                                            boolean fixedHeight = false;
                                            int deviceWidthHalf = readApp.screenWidth / 2;
                                            if ("1".equals(homeLocationFlag) && "2".equals(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                                                if ("0".equals(bottomNavType)) {
                                                    // With the search bar on the old header and bottom
                                                    // nav type "0", a further 56dp is taken from the
                                                    // half width.
                                                    deviceWidthHalf -= (DensityUtils.dip2px(mContext, 46) + DensityUtils.dip2px(mContext, 10));
                                                }
                                                if (intrinsicWidth > deviceWidthHalf) {
                                                    fixedHeight = true;
                                                }
                                            } else if ("1".equals(homeLocationFlag) && intrinsicWidth > deviceWidthHalf) {
                                                fixedHeight = true;
                                            }
                                            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                                            layoutParams.width = fixedHeight ? deviceWidthHalf : intrinsicWidth;
                                            layoutParams.height = fixedHeight ? deviceWidthHalf : intrinsicHeight;
                                            // 长辈版情况处理
                                            if (readApp.olderVersion) {
                                                // The ratio is kept as a fraction, so a logo taller
                                                // than wide keeps its shape too.
                                                float ration = (float) layoutParams.width / layoutParams.height;
                                                // The elder layout widens the logo by 12dp and
                                                // recomputes the height from the ratio.
                                                layoutParams.width = layoutParams.width + DensityUtils.dip2px(mContext, 12);
                                                layoutParams.height = (int) (layoutParams.width / ration);
                                            }
                                            banner.setLayoutParams(layoutParams);
                                            // 缓存尺寸
                                            cachedLogoHeight = layoutParams.height;
                                            cachedLogoWidth = layoutParams.width;
                                        }
                                        if (resource instanceof GifDrawable) {
                                            // GIFs are reloaded as animations straight into the
                                            // banner rather than reusing the resource, so they are
                                            // never cached.
                                            Glide.with(mContext).asGif()
                                                    .load(themeData.themeTopLogo).into(banner);
                                        } else {
                                            cachedLogoDrawable = resource;
                                            banner.setImageDrawable(resource);
                                        }
                                    }
                                });
                            }
                        });
            }
        } else {
            // Without a theme logo, the built-in icon is chosen by the configured head icon style.
            banner.setImageDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_header_middle_new
                    : R.drawable.icon_header_middle));
        }
    }

    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", this.getPackageName());
            // The application uid is passed under the channel id key. The extra set covers several
            // settings screen variants.
            intent.putExtra("android.intent.extra.CHANNEL_ID", this.getApplicationInfo().uid);
            intent.putExtra("app_package", this.getPackageName());
            intent.putExtra("app_uid", this.getApplicationInfo().uid);
            this.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the notification settings screen cannot be opened, the app details screen is
            // opened as a fallback. A failure there is not caught.
            Intent detailsIntent = new Intent();
            detailsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            detailsIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
            this.startActivity(detailsIntent);
        }
    }
    ImageView leftIcon;
    private HashMap<String, LinkColumnWebFragment> youZanWebFragmentMap = new HashMap<>();
    boolean homeFlag;
    private boolean keepLocationColumn;
    private boolean showDotStarted;
    private boolean toolbarTopVisible;
    private boolean bottomViewVisible;

    /**
     * Shows the fragment for a column, creating and caching it on first visit. Every fragment is
     * added with the column ID as its tag and stored in a map keyed by the same ID string, so a
     * later call finds it again with a map lookup. The map chosen depends on columnStyle; a style
     * that matches no branch adds nothing and leaves the container with every fragment hidden.
     * lastPos is -1 when there is no previous column.
     */
    private void showColumn(NewColumn column, int pos, int lastPos) {
        currentColumnId = column.columnID;
        String tag = currentColumnId + "";
        String columnName = column.columnName;
        String columnStyle = column.columnStyle;
        String columnId = column.columnID + "";
        setToolBarShowContent(column);
        // All hides, shows and adds below go into this one transaction and are committed together
        // near the end, so the user never sees two columns at once or an empty frame between them.
        androidx.fragment.app.FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        // 隐藏正在显示的fragment
        hideFragments(fragmentTransaction);
        // Posted before any fragment is shown, so listeners see the switch from lastPos to pos
        // before the new column's fragment starts up.
        EventBus.getDefault().post(new EventMessages.ColumnSwitchEvent(lastPos, pos));

        // isShowIcon stays "0" for all styles except "新闻icon". That style gets "2" only for the
        // first column when homeLocationFlag is "1", and "1" otherwise. homeLocationFlag must not
        // be null when the style is "新闻icon", or equals throws.
        String isShowIcon = "0";
        if ("新闻icon".equalsIgnoreCase(columnStyle)) {
            if (homeLocationFlag.equals("1") && pos == 0) {
                isShowIcon = "2";
            } else {
                isShowIcon = "1";
            }
        }

        // 如果自定义频道切到了定位频道,则自定义频道代码片段清除掉
        if (pos != 0 && LocationColumnPos == 0 && !keepLocationColumn && newsFragmentMap.size() > 0 && ReaderApplication.homeLocationColumn != null) {
            List<Fragment> localFragments = fragmentManager.getFragments();
            for (int i = 0; i < localFragments.size(); i++) {
                Fragment localFragment = localFragments.get(i);
                if (ReaderApplication.homeLocationColumn != null) {
                    // Fragments are matched by their tag, which was set to the column ID string
                    // when they were added, so the tag comparison finds the fragment created for
                    // the location column.
                    if (localFragment.getTag() != null && localFragment.getTag().equalsIgnoreCase(ReaderApplication.homeLocationColumn.getColumnID() + "")) {
                        fragmentTransaction.remove(localFragment);
                        break;
                    }
                }
            }
            // Removing the map entry keeps the map and the fragment manager in step; otherwise a
            // later lookup would return a fragment that the transaction has already removed.
            newsFragmentMap.remove(ReaderApplication.homeLocationColumn.getColumnID() + "");
        }


        // "新闻" and "新闻icon" share one fragment type; only isShowIcon differs between them.
        if ("新闻".equalsIgnoreCase(columnStyle)||"新闻icon".equalsIgnoreCase(columnStyle)) {
            // 如果之前没有创建过Fragment实例，则创建之
            if (newsFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(newsFragmentMap
                        .get(columnId));
                // A reused news fragment reloads its column ads each time it is shown again. A
                // newly created one does not get this call here.
                newsFragmentMap.get(columnId).loadCurrentColumnAdv();
            } else {
                // The news fragment always gets the shared toolbar and header views, whatever the
                // FenceSetting, unlike the other styles below, which only get them for the first
                // scrolling column.
                Fragment currentFragment = new NewsViewPagerFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0, layoutContainer, imgFloatingHomeMsg);

                Bundle args = new Bundle();
                args.putInt("thisAttID", currentColumnId);
                args.putString("theParentColumnName", columnName);
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);//判断是首页栏目或者二级子栏目当前下标
                // True only when this column sits at LocationColumnPos, so just one news column is
                // treated as the location column.
                args.putBoolean("isHomeLocation", pos == LocationColumnPos);
                args.putSerializable("column", column);
                currentFragment.setArguments(args);
                // The tag added here must stay equal to the map key, because the location cleanup
                // above finds fragments by tag.
                fragmentTransaction.add(R.id.container, currentFragment, tag);
                newsFragmentMap.put(columnId, (NewsViewPagerFragment) currentFragment);
            }

            // isHidden is checked on the fragment we just showed or added. The same check follows
            // the 问答+, 话题+, 话题详情, 本地, 直播/推荐/生活 and 订阅 branches.
            if (!newsFragmentMap.get(columnId).isHidden()) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ListViewToTopMessageEvent-" + columnId);
                setToolBarShowContent(column);
            }

        } else if ("活动".equalsIgnoreCase(column.columnStyle)) {
            if (activitesFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(activitesFragmentMap
                        .get(columnId));
            } else {
                Fragment activitesFragment;
                ConfigBean configBean = readApp.configBean;
                // Pattern repeated in most branches below: the constructor taking the toolbar and
                // header views is used only when scrolling is on, the column is first (pos 0) and
                // isShowToolsBarHeader is "1". Every other case uses the no-argument constructor,
                // so its fragment never touches the shared header. isShowToolsBarHeader must not
                // be null here, or equals throws.
                if (configBean.FenceSetting.isScroll) {
                    if (pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        activitesFragment = new ActivitesViewPagerFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        activitesFragment = new ActivitesViewPagerFragment();
                    }
                } else {
                    activitesFragment = new ActivitesViewPagerFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", column.columnID);
                args.putSerializable("column", column);
                args.putString("theParentColumnName",
                        column.columnName);
                args.putString("activites_ismine", "0");
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                args.putBoolean("isLvOneColumn", true);
                activitesFragment.setArguments(args);
                activitesFragmentMap.put(columnId, (ActivitesViewPagerFragment) activitesFragment);
                fragmentTransaction.add(R.id.container, activitesFragment, tag);
            }

        } else if ("地方".equalsIgnoreCase(column.columnStyle)) {
            if (localFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(localFragmentMap.get(columnId));
            } else {
                LocalFragment localFragment = new LocalFragment();
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", column.columnID);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putString("theParentColumnName",
                        column.columnName);
                // lifeColumnRowNum is passed straight through as spanCount; no lower limit is
                // enforced here.
                args.putInt("spanCount", column.lifeColumnRowNum);
                args.putString("activites_ismine", "0");
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                localFragment.setArguments(args);
                localFragmentMap.put(columnId,
                        localFragment);
                fragmentTransaction.add(R.id.container, localFragment, tag);
            }

        } else if ("读报".equalsIgnoreCase(columnStyle)) {
            // epaper_style 1 selects the page-style paper fragment, and each style has its own
            // map. Changing epaper_style while fragments are cached does not reuse the other
            // style's fragment.
            if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                if (customFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(customFragmentMap
                            .get(columnId));
                } else {
                    EpaperPageFragment epaperPageFragment = new EpaperPageFragment();
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putBoolean("isHome", true);
                    args.putString("leftOrTab", bottomNavType);
                    args.putString("ColumnLvPosition", "1");
                    args.putBoolean("showDotStarted", showDotStarted);
                    args.putInt("staBarHeight", statusBarHeight);
                    args.putString("columnId", columnId);
                    args.putSerializable("column", column);
                    epaperPageFragment.setArguments(args);
                    customFragmentMap.put(columnId, epaperPageFragment);
                    fragmentTransaction.add(R.id.container, epaperPageFragment, tag);
                    // currentFragmentKey is updated only when a paper fragment is newly created,
                    // not when it is shown again or when any other style is shown.
                    currentFragmentKey = tag;
                }
            } else {
                if (epaperFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(epaperFragmentMap
                            .get(columnId));
                } else {
                    Fragment epaperFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        epaperFragment = new EpaperFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        epaperFragment = new EpaperFragment();
                    }

                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    // leftOrTab carries bottomNavType so the paper fragment can tell whether it
                    // was opened from a left-side column tab.
                    args.putString("leftOrTab", bottomNavType);//判断是否是左侧栏目tab(只针对读报)
                    args.putBoolean("showDotStarted", showDotStarted);
                    args.putInt("staBarHeight", statusBarHeight);
                    args.putString("columnId", columnId);
                    epaperFragment.setArguments(args);
                    epaperFragmentMap.put(columnId,
                            (EpaperFragment) epaperFragment);
                    fragmentTransaction.add(R.id.container, epaperFragment, tag);
                    currentFragmentKey = tag;
                }
            }

        } else if ("服务".equalsIgnoreCase(columnStyle)) {
            if (homeServiceFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(homeServiceFragmentMap
                        .get(columnId));
            } else {
                Fragment serviceFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    serviceFragment = new HomeServiceFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    serviceFragment = new HomeServiceFragment();
                }

                Bundle args = new Bundle();
                // The service column is the one style here that passes isHomeScroll false, even
                // though it may still get the scrolling header views above.
                args.putBoolean("isHomeScroll", false);
                args.putInt("thisAttID", currentColumnId);
                // The service fragments get a converted Column under the key "Column" (capital C),
                // not the NewColumn under "column" that most other styles use. Keep the key and
                // type in step with the fragment that reads them.
                args.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, serviceFragment, tag);
                homeServiceFragmentMap.put(columnId,
                        (HomeServiceFragment) serviceFragment);
            }

        } else if ("服务分类".equalsIgnoreCase(columnStyle)) {
            if (homeServiceSubFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(homeServiceSubFragmentMap
                        .get(columnId));
            } else {
                Fragment serviceSubFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    serviceSubFragment = new com.galvovex.pgcm.home.ui.service.HomeServiceFragment2(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    serviceSubFragment = new com.galvovex.pgcm.home.ui.service.HomeServiceFragment2();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putSerializable("Column", Column.NewColumn2ColumnBean(column));
                serviceSubFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, serviceSubFragment, tag);
                homeServiceSubFragmentMap.put(columnId,
                        (com.galvovex.pgcm.home.ui.service.HomeServiceFragment2) serviceSubFragment);
            }

        } else if ("书架".equalsIgnoreCase(columnStyle)) {
            if (bookCaseFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(bookCaseFragmentMap
                        .get(columnId));
            } else {
                Fragment bookCaseFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    bookCaseFragment = new HomeServiceBookCaseFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    bookCaseFragment = new HomeServiceBookCaseFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                // The bookcase reads its column under the key "NewColumn".
                args.putSerializable("NewColumn", column);
                bookCaseFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, bookCaseFragment, tag);
                bookCaseFragmentMap.put(columnId,
                       (HomeServiceBookCaseFragment) bookCaseFragment);
            }

        } else if ("外链".equalsIgnoreCase(columnStyle)) {
            String keyword = column.keyword;
            boolean isYouZan = false;
            try {
                // keyword is parsed as JSON only to read isYouZan; an empty, null or non-JSON
                // keyword ends up in the catch and gives a plain link column.
                JSONObject object = new JSONObject(keyword);
                if (object.optInt("isYouZan", 0) == 1) {
                    isYouZan = true;
                }
                // The value is read and discarded, so the only effect is that a non-integer value
                // jumps to the catch, which treats the column as non-YouZan.
                if (object.has("xpg" + "hstv")) {
                    object.getInt("xpg" + "hstv");
                }
            } catch (Exception e) {
                isYouZan = false;
            }
            // 有赞商城等，根据isYouZan 来判断
            if (isYouZan) {
                if (youZanWebFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(youZanWebFragmentMap
                            .get(columnId));
                } else {
                    ConfigBean configBean = readApp.configBean;
                    Fragment webviewFragment;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        webviewFragment = new LinkColumnWebFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        webviewFragment = new LinkColumnWebFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", currentColumnId);
                    args.putString("theParentColumnName",
                            columnName);
                    args.putString("url", column.linkUrl);
                    // The full keyword string is passed under "isYouZan", not the parsed flag.
                    args.putString("isYouZan", column.keyword);
                    webviewFragment.setArguments(args);
                    fragmentTransaction.add(R.id.container, webviewFragment, tag);
                    youZanWebFragmentMap.put(columnId,
                            (LinkColumnWebFragment) webviewFragment);
                }
            } else {
                // Any of four maps may already hold this link column's fragment, depending on what
                // its URL was parsed into on the first visit; they are checked in this fixed
                // order.
                if (webViewFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(webViewFragmentMap
                            .get(columnId));
                } else if (askBarDetailFragments.get(columnId) != null) {
                    fragmentTransaction.show(askBarDetailFragments
                            .get(columnId));
                } else if (topicDiscussDetailFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(topicDiscussDetailFragmentMap
                            .get(columnId));
                } else if (topicDetailMap.get(columnId) != null) {
                    fragmentTransaction.show(topicDetailMap
                            .get(columnId));
                } else {
                    boolean showMore = true;
                    // 问答+解析失败时网页不随首页滑动
                    boolean webHomeScroll = true;
                    // 只有普通外链才记为外链栏目fragment
                    boolean isPlainLink = false;
                    // The 问答+ ID is whatever follows "askPlusColumn?" once a "?version" suffix is
                    // cut off, with "newsid=" and "_xpg" stripped. For example
                    // ".../askPlusColumn?newsid=123_xpg?version=2" gives 123. Anything not numeric
                    // makes parseInt throw and the column falls back to the web view.
                    if (column.linkUrl.contains("askPlusColumn")) {// 做问答+详情处理
                        try {
                            String theLinkUrl = column.linkUrl;
                            if (theLinkUrl.contains("?version")) {
                                theLinkUrl = theLinkUrl.split("\\?version")[0];
                            }
                            String baseStr = theLinkUrl.split("askPlusColumn\\?")[1];
                            String newsId = baseStr.replace("newsid=", "").replace("_xpg", "");

                            Fragment askBarDetailFragment;
                            ConfigBean configBean = readApp.configBean;
                            if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                askBarDetailFragment = new AskBarPlusDetailFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                            } else {
                                askBarDetailFragment = new AskBarPlusDetailFragment();
                            }
                            Bundle args = new Bundle();
                            args.putBoolean("isHome", true);
                            args.putBoolean("isHomeScroll", true);
                            args.putInt("news_id", Integer.parseInt(newsId));
                            args.putSerializable("column", column);
                            args.putString("news_title",
                                    column.columnName);
                            askBarDetailFragment.setArguments(args);
                            fragmentTransaction.add(R.id.container, askBarDetailFragment, tag);
                            askBarDetailFragments.put(columnId,
                                    (AskBarPlusDetailFragment) askBarDetailFragment);
                            showMore = false;
                        } catch (Exception e) {
                            // On failure nothing was added, so showMore routes the column to the
                            // generic web view below.
                            showMore = true;
                            webHomeScroll = false;
                            e.printStackTrace();
                        }
                    } else if (column.linkUrl.contains("topicColumn")) {// 做话题+详情处理
                        String debugMessage = "=====>" + column.linkUrl;
                        try {
                            // The topic detail type is 2 unless the URL has "?topicDetailType=N"
                            // (optionally followed by "&version..."), in which case N is used. An
                            // empty value leaves 2; a non-numeric one throws and falls back to the
                            // web view.
                            int thisType = 2;
                            String theLinkUrl = column.linkUrl;
                            if (theLinkUrl.contains("?version")) {
                                theLinkUrl = theLinkUrl.split("\\?version")[0];
                            }
                            if (theLinkUrl.contains("?topicDetailType")) {
                                String[] splits = theLinkUrl.split("\\?topicDetailType=");
                                theLinkUrl = splits[0];
                                String type = splits[1];
                                if (type.contains("&version")) {
                                    String[] tSplits = type.split("&version");
                                    String typeMessage = "====>" + tSplits[0];
                                    thisType = Integer.parseInt(tSplits[0]);
                                } else if (!StringUtils.isEmpty(type))
                                    thisType = Integer.parseInt(type);
                            }

                            // The path after "topicColumn/xpg/" is split on "/". One segment is a
                            // topic ID and opens the topic list; two or more give a topic ID plus
                            // a discussion ID and open the discussion detail. For example
                            // ".../topicColumn/xpg/12/34" gives keyword
                            // "{topicDetailID:12,discussID:34}".
                            String topicStr = theLinkUrl.split("topicColumn/xpg/")[1];
                            String topicDetailID = topicStr.replace("topicColumn/xpg/", "");
                            String[] topicDetailArray = topicDetailID.split("/");
                            if (topicDetailArray.length >= 2) {//有详情
                                String ids = "{";
                                for (int j = 0; j < topicDetailArray.length; j++) {
                                    if (j == 0) {
                                        // The parseInt results are discarded; these calls only
                                        // check that the segments are numeric, so a bad ID throws
                                        // into the catch and the page opens as a web view.
                                        Integer.parseInt(topicDetailArray[0]);
                                        ids = ids + "topicDetailID:" + topicDetailArray[0];
                                    } else {
                                        // Only index 1 is ever read, so with three or more
                                        // segments the ",discussID:..." part is appended more than
                                        // once.
                                        Integer.parseInt(topicDetailArray[1]);
                                        ids = ids + ",discussID:" + topicDetailArray[1] + "}";
                                    }
                                }
                                // The built string overwrites column.keyword on the shared
                                // NewColumn object, and the fragments below receive the rewritten
                                // value through the converted column.
                                column.keyword = ids;
                            } else {//无详情，拿id打开列表
                                String ids = "{";
                                for (int j = 0; j < topicDetailArray.length; j++) {
                                    if (j == 0) {
                                        Integer.parseInt(topicDetailArray[0]);
                                        ids = ids + "topicDetailID:" + topicDetailArray[0] + "}";
                                    }
                                }
                                column.keyword = ids;
                            }

                            if (topicDetailArray.length >= 2) {//有详情
                                Fragment topicDiscussDetailFragment;
                                ConfigBean configBean = readApp.configBean;
                                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                    topicDiscussDetailFragment = new TopicDiscussDetailFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                                } else {
                                    topicDiscussDetailFragment = new TopicDiscussDetailFragment();
                                }
                                Bundle args = new Bundle();
                                args.putBoolean("isHomeScroll", true);
                                args.putInt("topicDetailType", thisType);
                                // Detail fragments get the converted column, whose keyword now
                                // holds the IDs parsed above.
                                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                args.putBoolean("isHome", true);
                                args.putString("topicTitle",
                                        column.fullColumn);
                                topicDiscussDetailFragment.setArguments(args);
                                fragmentTransaction.add(R.id.container, topicDiscussDetailFragment, tag);
                                topicDiscussDetailFragmentMap.put(columnId,
                                        (TopicDiscussDetailFragment) topicDiscussDetailFragment);
                                showMore = false;
                            } else {//无详情
                                Fragment topicPlusColumnDetailRvFragment;
                                ConfigBean configBean = readApp.configBean;
                                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                                    topicPlusColumnDetailRvFragment = new TopicPlusColumnDetailRvFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                                } else {
                                    topicPlusColumnDetailRvFragment = new TopicPlusColumnDetailRvFragment();
                                }
                                Bundle args = new Bundle();
                                args.putBoolean("isHomeScroll", true);
                                args.putInt("topicDetailType", thisType);
                                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                                args.putBoolean("isHome", true);
                                args.putBoolean("isWebLink", true);
                                args.putString("topicTitle",
                                        column.fullColumn);
                                topicPlusColumnDetailRvFragment.setArguments(args);
                                fragmentTransaction.add(R.id.container, topicPlusColumnDetailRvFragment, tag);
                                topicDetailMap.put(columnId,
                                        (TopicPlusColumnDetailRvFragment) topicPlusColumnDetailRvFragment);
                                showMore = false;
                            }
                        } catch (Exception e) {
                            showMore = true;
                            e.printStackTrace();
                        }

                    } else {
                        // Only links that are neither 问答+ nor 话题+ count as plain links; those
                        // links never set showMore to false, so they always get the web view.
                        isPlainLink = true;
                    }
                    if (showMore) {//普通web网页或者未知处理
                        Fragment webviewFragment;
                        ConfigBean configBean = readApp.configBean;
                        if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                            webviewFragment = new HomeWebViewFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                        } else {
                            webviewFragment = new HomeWebViewFragment();
                        }

                        Bundle args = new Bundle();
                        args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                        // webHomeScroll is false only after a failed 问答+ parse.
                        args.putBoolean("isHomeScroll", webHomeScroll);
                        args.putInt("thisAttID", currentColumnId);
                        args.putString("theParentColumnName", columnName);
                        args.putString("description", column.description);
                        args.putString("url", column.linkUrl);
                        args.putString("isYouZan", column.keyword);
                        webviewFragment.setArguments(args);
                        fragmentTransaction.add(R.id.container, webviewFragment, tag);
                        webViewFragmentMap.put(columnId,
                                (HomeWebViewFragment) webviewFragment);
                        // Only a plain link's web view is stored on the application object;
                        // fallbacks from failed 问答+ or 话题+ parsing are not.
                        if (isPlainLink) {
                            readApp.linkColumnFragment = webviewFragment;
                        }

                    }

                }
            }
            // Runs on every 外链 switch, whether the fragment was created or just shown again.
            setYouZanWebViewBack(false);

        } else if ("报料".equalsIgnoreCase(columnStyle)) {
            if (baoliaoListFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(baoliaoListFragmentMap.get(columnId));
            } else if (baoliaoFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(baoliaoFragmentMap.get(columnId));
            } else {
                int tipOffType = column.tipOffType;
                // tipOffType 1 or 3 opens the report form fragment; every other value opens the
                // report list.
                if (tipOffType == 1 || tipOffType == 3) {
                    Fragment baoliaoFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        baoliaoFragment = new HomeBaoliaoFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        baoliaoFragment = new HomeBaoliaoFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", currentColumnId);
                    args.putInt("tipOffType", column.tipOffType);
                    args.putString("theParentColumnName", columnName);
                    args.putSerializable("column", column);
                    baoliaoFragment.setArguments(args);
                    fragmentTransaction.add(R.id.container, baoliaoFragment, tag);
                    baoliaoFragmentMap.put(columnId,
                            (HomeBaoliaoFragment) baoliaoFragment);

                } else {
                    Fragment baoliaoListFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        baoliaoListFragment = new BaoliaoListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        baoliaoListFragment = new BaoliaoListFragment();
                    }
                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    args.putInt("thisAttID", column.columnID);
                    args.putInt("tipOffType", column.tipOffType);
                    args.putString("theParentColumnName",
                            column.columnName);
                    baoliaoListFragment.setArguments(args);
                    fragmentTransaction
                            .add(R.id.container, baoliaoListFragment, tag);
                    baoliaoListFragmentMap.put(columnId,
                            (BaoliaoListFragment) baoliaoListFragment);

                }

            }
        } else if ("音频".equalsIgnoreCase(columnStyle)) {
            if (audioFragments.get(columnId) != null) {
                fragmentTransaction.show(audioFragments.get(columnId));
            } else {
                Fragment newAudioFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newAudioFragment = new AudioListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newAudioFragment = new AudioListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putString("columnID", columnId);
                args.putSerializable("column", column);
                newAudioFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, newAudioFragment, tag);
                audioFragments.put(columnId, (AudioListFragment) newAudioFragment);
            }

        } else if ("积分商城".equalsIgnoreCase(columnStyle)) {
            if (scoreMallFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(scoreMallFragmentMap.get(columnId));
                // Only a reused mall fragment is told to refresh the user state, and only when
                // shouldRefreshScoreMall agrees; a new one loads on its own.
                if (shouldRefreshScoreMall()) {
                    EventBus.getDefault().postSticky(new EventMessages.UserStateEvent(true));
                }
            } else {
                Fragment mallFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    mallFragment = new HomeScoreMallFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    mallFragment = new HomeScoreMallFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHome", true);
                args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putString("url", column.linkUrl);
                args.putString("columnName", column.columnName);
                mallFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, mallFragment, tag);
                scoreMallFragmentMap.put(columnId,
                        (HomeScoreMallFragment) mallFragment);
            }
            addColumnIcon.setVisibility(View.VISIBLE);
            scoreRankIcon.setVisibility(View.VISIBLE);
            // Left icon and header are hidden only when bottomNavType is "1". The header toggles
            // above are set on every score-mall switch and not restored by the other branches
            // here.
            if ("1".equals(bottomNavType)) {
                leftNavMenuIcon.setVisibility(View.INVISIBLE);
                headerLayout.setVisibility(View.INVISIBLE);
            }
            extraIcon.setVisibility(View.INVISIBLE);
            Logger2.info("img_score_rank", "VISIBLE");

        } else if ("政情".equalsIgnoreCase(columnStyle)) {
            if (politicalMap.get(columnId) != null) {
                fragmentTransaction.show(politicalMap.get(columnId));
            } else {
                Fragment politicalFragment = new HomePoliticalTabFragment();
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putString("theParentColumnName", columnName);
                args.putBoolean("isLv1Column", true);
                politicalFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, politicalFragment, tag);
                politicalMap.put(columnId,
                        (HomePoliticalTabFragment) politicalFragment);
            }

        } else if ("问答+".equalsIgnoreCase(columnStyle)) {
            if (askBarColumnFragments.get(columnId) != null) {
                fragmentTransaction.show(askBarColumnFragments
                        .get(columnId));
            } else {

                Fragment askBarColumnListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    askBarColumnListFragment = new AskBarPlusColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    askBarColumnListFragment = new AskBarPlusColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column",
                        ExchangeColumnBean.exchangeNewColumn(column));
                askBarColumnListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container,
                        askBarColumnListFragment, tag);
                askBarColumnFragments.put(columnId,
                        (AskBarPlusColumnListFragment) askBarColumnListFragment);
            }

            if (!askBarColumnFragments.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                setToolBarShowContent(column);
            }

        } else if ("话题+".equalsIgnoreCase(columnStyle)) {
            if (topicListMap.get(columnId) != null) {
                fragmentTransaction.show(topicListMap
                        .get(columnId));
            } else {

                Fragment topicListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    topicListFragment = new TopicPlusColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    topicListFragment = new TopicPlusColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("topicDetailType", column.getTopicDetailType());
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, topicListFragment, tag);
                topicListMap.put(columnId, (TopicPlusColumnListFragment) topicListFragment);
            }

            if (!topicListMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                setToolBarShowContent(column);
            }

        } else if ("话题详情".equals(columnStyle)) {
            if (topicDetailRvMap.get(columnId) != null) {
                fragmentTransaction.show(topicDetailRvMap.get(columnId));
            } else {
                Fragment topicDetailRvFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    topicDetailRvFragment = new TopicPlusColumnDetailRvFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    topicDetailRvFragment = new TopicPlusColumnDetailRvFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                // A topic detail type of -1 falls back to 2, the same default used when parsing
                // topic links above.
                if (column.getTopicDetailType() == -1) {
                    args.putInt("topicDetailType", 2);
                } else {
                    args.putInt("topicDetailType", column.getTopicDetailType());
                }
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                topicDetailRvFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, topicDetailRvFragment, tag);
                topicDetailRvMap.put(columnId, (TopicPlusColumnDetailRvFragment) topicDetailRvFragment);
            }

            if (!topicDetailRvMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                setToolBarShowContent(column);
            }

        } else if ("电视".equalsIgnoreCase(columnStyle)
                || "广播".equalsIgnoreCase(columnStyle)) {
            if (tvCastFragments.get(columnId) != null) {
                fragmentTransaction.show(tvCastFragments.get(columnId));
            } else {
                Fragment newTvCastFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newTvCastFragment = new TvCastParentFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newTvCastFragment = new TvCastParentFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putInt("thisAttID", currentColumnId);
                args.putString("theParentColumnName", columnName);
                args.putString("isShowIcon", isShowIcon);
                args.putInt("currentIndex", pos);
                args.putSerializable("column", column);
                newTvCastFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, newTvCastFragment, tag);
                tvCastFragments.put(columnId, (TvCastParentFragment) newTvCastFragment);
            }

        } else if ("本地".equalsIgnoreCase(columnStyle)) {
            if (localNewsFragments.get(columnId) != null) {
                fragmentTransaction.show(localNewsFragments.get(columnId));
            } else {
                // The home title is cleared only when the local-news fragment is first created.
                homeTitleText.setText("");
                Fragment localNewsFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    localNewsFragment = new NewsColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    localNewsFragment = new NewsColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putBoolean("searchbar", false);
                // 本地 builds its arguments from currentColumn, not the column parameter, so
                // currentColumn must be non-null here.
                args.putString("localColumnParentColumnID", currentColumn.columnID + "");
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(currentColumn));
                args.putString("clickFrom", "bottom_tab");
                localNewsFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, localNewsFragment, tag);
                localNewsFragments.put(columnId, (NewsColumnListFragment) localNewsFragment);
            }

            if (!localNewsFragments.get(columnId).isHidden()) {
                // 更新显示标题框
                setToolBarShowContent(column);
            }

        } else if ("人民日报推荐".equalsIgnoreCase(columnStyle)) {
            if (cachedFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(cachedFragmentMap.get(columnId));
            } else {
                // The 人民日报推荐 stream fragment is created only when the SDK switch is on and the
                // user has accepted the privacy terms. Otherwise a blank fragment is cached under
                // the same key, so it stays blank until the activity is rebuilt, even if consent
                // is given later.
                ReaderApplication readApp = this.readApp;
                ConfigBean configBean = readApp.configBean;
                ConfigBean.ManaSDKBean manaSDKBean = configBean.OverallSetting.ManaSDK;
                if (manaSDKBean.mana_init_switch_flag && readApp.isAgreePrivacy) {
                    StreamFragment streamFragment = StreamPageUtils.createStreamListFragment(manaSDKBean.mana_recommend_key);
                    fragmentTransaction.add(R.id.container, streamFragment, tag);
                    cachedFragmentMap.put(columnId, streamFragment);

                } else {
                    Fragment blankFragment = new BlankFragment();
                    fragmentTransaction.add(R.id.container, blankFragment, tag);
                    cachedFragmentMap.put(columnId, blankFragment);
                }
            }

        } else if ("视频".equalsIgnoreCase(columnStyle)) {
            if (newsColumnRvListFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(newsColumnRvListFragmentMap
                        .get(columnId));
            } else {
                Fragment newsColumnRvListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newsColumnRvListFragment = new NewsColumnRvListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newsColumnRvListFragment = new NewsColumnRvListFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("videoPlayer", true);
                args.putInt("TopCount", 0);
                args.putString("thisParentColumnName", currentColumn != null ? currentColumn.getColumnName() : "");
                newsColumnRvListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container,
                        newsColumnRvListFragment, tag);
                newsColumnRvListFragmentMap.put(columnId,
                        (NewsColumnRvListFragment) newsColumnRvListFragment);
            }

        } else if ("小视频".equalsIgnoreCase(columnStyle)) {
            if (smallVideoFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(smallVideoFragmentMap
                        .get(columnId));
            } else {
                Fragment smallVideoFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    smallVideoFragment = new SmallVideoFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    smallVideoFragment = new SmallVideoFragment();
                }
                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putBoolean("videoPlayer", true);
                args.putInt("TopCount", 0);
                smallVideoFragment.setArguments(args);
                fragmentTransaction.add(R.id.container,
                        smallVideoFragment, tag);
                smallVideoFragmentMap.put(columnId,
                        (SmallVideoFragment) smallVideoFragment);
            }

        } else if ("直播".equalsIgnoreCase(columnStyle) || "推荐".equalsIgnoreCase(columnStyle)
                || "生活".equalsIgnoreCase(columnStyle)) {
            if (newsColumnListFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(newsColumnListFragmentMap
                        .get(columnId));
            } else {
                Fragment newsColumnListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    newsColumnListFragment = new NewsColumnListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    newsColumnListFragment = new NewsColumnListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column",
                        ExchangeColumnBean.exchangeNewColumn(column));
                newsColumnListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container,
                        newsColumnListFragment, tag);
                newsColumnListFragmentMap.put(columnId,
                        (NewsColumnListFragment) newsColumnListFragment);
            }

            if (!newsColumnListFragmentMap.get(columnId)
                    .isHidden()) {
                // 更新显示标题框
                setToolBarShowContent(column);
            }

        } else if ("订阅".equalsIgnoreCase(columnStyle)) {
            if (subscribeFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(subscribeFragmentMap.get(columnId));
            } else {
                Fragment subListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    subListFragment = new SubListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    subListFragment = new SubListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                subListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, subListFragment, tag);
                subscribeFragmentMap.put(columnId, (SubListFragment) subListFragment);
            }
            if (!subscribeFragmentMap.get(columnId).isHidden()) {
                setToolBarShowContent(column);
            }

        } else if ("问政".equalsIgnoreCase(columnStyle)) {
            int politicsType = column.politicsType;
            // politicsType 0 opens the parent fragment with tabs; any other value opens the list
            // directly, and only type 1 shows the ask button. Because type 0 is handled above, the
            // politicsType == 0 branch in the else part is never reached.
            if (politicsType == 0) {
                if (askPoliticalParentFragmentMap.get(columnId) != null) {
                    fragmentTransaction.show(askPoliticalParentFragmentMap.get(columnId));
                } else {
                    Fragment askPoliticalParentFragment;
                    ConfigBean configBean = readApp.configBean;
                    if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                        askPoliticalParentFragment = new AskPoliticalParentFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                    } else {
                        askPoliticalParentFragment = new AskPoliticalParentFragment();
                    }

                    Bundle args = new Bundle();
                    args.putBoolean("isHomeScroll", true);
                    args.putInt("thisAttID", column.columnID);
                    args.putString("columnName", column.columnName);
                    args.putString("isShowIcon", isShowIcon);
                    args.putInt("currentIndex", pos);
                    args.putBoolean("isMyPolitical", false);
                    args.putSerializable("column", column);
                    askPoliticalParentFragment.setArguments(args);
                    fragmentTransaction.add(R.id.container, askPoliticalParentFragment, tag);
                    askPoliticalParentFragmentMap.put(columnId, (AskPoliticalParentFragment) askPoliticalParentFragment);
                }
            } else if (askPoliticalListFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(askPoliticalListFragmentMap.get(columnId));
            } else {
                String politicsTypeStr = politicsType + "";
                boolean showAskPoliticalButton;
                if (politicsType == 0) {
                    politicsTypeStr = "";
                    showAskPoliticalButton = false;
                } else if (politicsType == 1) {
                    showAskPoliticalButton = true;
                } else {
                    showAskPoliticalButton = false;
                }
                Fragment askPoliticalListFragment;
                ConfigBean configBean = readApp.configBean;
                if (configBean.FenceSetting.isScroll && pos == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {//只有在一级栏目的第一个的时候是新的头部
                    askPoliticalListFragment = new AskPoliticalListFragment(homeToolbar, layout_toolbar_container, headerView, customColumnLayout, hiddenViewA, pos, toolbar_top_v0);//新闻滑动头部
                } else {
                    askPoliticalListFragment = new AskPoliticalListFragment();
                }

                Bundle args = new Bundle();
                args.putBoolean("isHomeScroll", true);
                args.putSerializable("column", column);
                // The list fragment gets an empty columnId; the column object itself is passed
                // under "column".
                args.putString("columnId", "");
                args.putString("politicsType", politicsTypeStr);
                args.putBoolean("isMyPolitical", false);
                args.putBoolean("isShowAskPoliticalButton", showAskPoliticalButton);
                askPoliticalListFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, askPoliticalListFragment, tag);
                askPoliticalListFragmentMap.put(columnId, (AskPoliticalListFragment) askPoliticalListFragment);
            }

        } else if ("专栏".equalsIgnoreCase(columnStyle)) {// 如是专栏格式，显示专栏
            if (specialColumnFragmentMap.get(columnId) != null) {
                fragmentTransaction.show(specialColumnFragmentMap.get(columnId));
            } else {
                Fragment newSpecialColumnFragment = new NewSpecialColumnFragemnt();

                String linkId = column.getColumnID() + "";
                String fileID = column.getLiveAddress();
                String titleImageUrl = column.getImgUrl();
                String columnFullName = column.getColumnName();

                Bundle args = new Bundle();
                args.putSerializable("Column", ExchangeColumnBean.exchangeNewColumn(column));
                args.putString("specialTitle", "");
                args.putString("abstract", "");
                args.putString("linkID", linkId);
                args.putString("fileID", fileID);
                args.putString("switchStyle", column.switchStyle);
                args.putInt("columnID", column.getColumnID());
                args.putString("titleImageUrl", titleImageUrl);
                args.putString("columnFullName", columnFullName);
                args.putString("share_pic", column.getImgUrl());
                newSpecialColumnFragment.setArguments(args);
                fragmentTransaction.add(R.id.container, newSpecialColumnFragment, tag);
                specialColumnFragmentMap
                        .put(columnId, (NewSpecialColumnFragemnt) newSpecialColumnFragment);
            }
        } else if ("个人中心".equalsIgnoreCase(columnStyle)) {// 显示个人中心
            // Three user-center maps exist because the fragment type is chosen from config on
            // first visit. Each time a cached one is shown again, a UserInfoEvent is posted before
            // it is shown so it refreshes the user info.
            if (secondaryFragmentMap.get(columnId) != null) {
                EventBus.getDefault().postSticky(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.show(secondaryFragmentMap.get(columnId));

            } else if (quaternaryFragmentMap.get(columnId) != null) {
                EventBus.getDefault().postSticky(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.show(quaternaryFragmentMap.get(columnId));

            } else if (tertiaryFragmentMap.get(columnId) != null) {
                EventBus.getDefault().postSticky(new EventMessages.UserInfoEvent(true));
                fragmentTransaction.show(tertiaryFragmentMap.get(columnId));

            } else {
                ConfigBean configBean = readApp.configBean;
                // The jrnsh config flag takes priority; otherwise bottom_user_center_style 0 gives
                // the classic user center and any other value gives the newer one. The public
                // fields keep a reference to the last instance created of each type.
                if (configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    userCenterFragmentK2 = new HomeUserCenterFragment();
                    Bundle args = new Bundle();
                    args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                    userCenterFragmentK2.setArguments(args);
                    fragmentTransaction.add(R.id.container, userCenterFragmentK2, tag);
                    tertiaryFragmentMap.put(columnId, userCenterFragmentK2);

                } else {
                    if (configBean.TopNewSetting.bottom_user_center_style == 0) {
                        userCenterFragmentK = new UserCenterFragment();
                        Bundle args = new Bundle();
                        args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        userCenterFragmentK.setArguments(args);
                        fragmentTransaction.add(R.id.container, userCenterFragmentK, tag);
                        secondaryFragmentMap.put(columnId, userCenterFragmentK);
                    } else {
                        userCenterFragmentKNew = new HomeUserCenterFragment2();
                        Bundle args = new Bundle();
                        args.putSerializable("column", ExchangeColumnBean.exchangeNewColumn(column));
                        userCenterFragmentKNew.setArguments(args);
                        fragmentTransaction.add(R.id.container, userCenterFragmentKNew, tag);
                        quaternaryFragmentMap.put(columnId, userCenterFragmentKNew);
                    }
                }
            }
        }

        // The transaction is committed and then the pending operations are executed right away, so
        // the fragments are in place before the checks below.
        fragmentTransaction.commitAllowingStateLoss();
        // Column-switch statistics run only when the commit actually
        // executed.
        boolean isCommit = fragmentManager.executePendingTransactions();
        Logger2.info(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isCommit:" + isCommit);
        if (isCommit) {
            if (lastPos != -1) {
                // lastPos indexes the shared column list; it must be a valid index whenever it is
                // not -1.
                NewColumn lastColumn = ColumnManager.getInstance().columns.get(lastPos);
                if (lastColumn != null) {
                    NewColumn current = this.currentColumn;
                    // 栏目切换时记录统计
                    if (current != null && lastColumn.columnID != current.columnID) {
                        StatisticsManager.getInstance().onColumnSwitch(this.currentColumn.fullColumn, lastColumn.fullColumn);
                    }
                }
            }
        }
        // The click is counted under fullColumn, or columnName when fullColumn is empty.
        // currentColumn must not be null here.
        if (!StringUtils.isEmpty(currentColumn.fullColumn)) {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.fullColumn);
        } else {
            AnalysisColumnClickCount("function_nav", "home_column_click", currentColumn.columnName);
        }
        if ((actionBar = getSupportActionBar()) != null) {
            // The action bar is hidden for 地方, 读报 and 个人中心, which draw their own headers, and
            // shown for every other style.
            if (!"地方".equalsIgnoreCase(columnStyle) && !"读报".equalsIgnoreCase(columnStyle)
                    && !"个人中心".equalsIgnoreCase(columnStyle)) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
        String styleMessage = "=========>" + columnStyle;
        // 地方 draws under the status bar: the layout goes full screen, the status bar color becomes
        // transparent, and the top toolbar and bottom view are hidden. None of this is undone when
        // switching to another style in this method. columnStyle must not be null here.
        if (columnStyle.equalsIgnoreCase("地方")) {
            if (actionBar != null) {
                actionBar.hide();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(0);
            }
            toolbarTopVisible = false;
            bottomViewVisible = false;
            toolbar_top_v2.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }
    }
    private boolean showHomeSearchIcon;
    private boolean showWxHomeMsg;
    boolean useLocalToolbarImage;

    private void openCameraChooser() {
        PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                File img = AppPaths.createFile(DeviceUtils.getImageDir(mContext),
                        "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg");
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Above API 23 a FileProvider content URI with write permission is passed to the
                // camera. Older versions pass a plain file URI.
                if (Build.VERSION.SDK_INT > 23) {
                    // 调用androidN的FileProvider来获取URI
                    captureIntent.setFlags(
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    cameraImageUri = FileProvider.getUriForFile(
                            HomeActivity.this, "com.galvovex.pgcm.fileprovider", img);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                } else {
                    cameraImageUri = Uri.fromFile(img);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                }

                // The chooser opens the gallery picker and offers the camera capture as an extra
                // initial intent; the result comes back under request code 1234.
                Intent chooser = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                chooser = Intent.createChooser(chooser, "Image Chooser");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                startActivityForResult(chooser, 1234);
            }

            // On denial, the pending WebView file callbacks are answered with null and then
            // cleared; a callback left unanswered could block later file choices from the page.
            @Override
            public void onDenied() {
                //相机权限拒绝的时候也要清空回调

                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
                if (fileUploadCallback != null) {
                    fileUploadCallback.onReceiveValue(null);
                    fileUploadCallback = null;
                }

                String text = "";
                // The rationale text depends on isAuthorityDenied: a fixed string, or a format
                // string filled with a name.
                if (readApp.configBean.OverallSetting.isAuthorityDenied) {
                    text = mContext.getResources().getString(R.string.permission_camera_rationale);
                } else {
                    text = String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "示例新闻");
                }
                onPermissionsGoSetting(text);

            }
        };
        String text = "";
        if (readApp.configBean.OverallSetting.isAuthorityDenied) {
            text = mContext.getResources().getString(R.string.permission_camera_rationale);
        } else {
            text = String.format(mContext.getResources().getString(R.string.permission_camera_rationale_denied), "示例新闻");
        }
        // Camera and external-storage write are asked for together, because the capture is written
        // to a file in the image directory.
        checkPermissions(permissionCallback, text, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }//首页新闻搜索

    /**
     * 刷新当前可见的栏目
     */
    private void refreshVisibleColumns() {
        // Each column id is looked up as a string in the fragment maps; at most one branch runs
        // per column, and a pager fragment takes priority.
        for (NewColumn newColumn : ColumnManager.getInstance().columns) {
            NewsViewPagerFragment newsViewPagerFragment = newsFragmentMap.get(newColumn.columnID + "");
            NewsColumnListFragment newsColumnFragment = newsColumnListFragmentMap.get(newColumn.columnID + "");
            EpaperFragment epaperFragment = epaperFragmentMap.get(newColumn.columnID + "");

            if (newsViewPagerFragment != null && newsViewPagerFragment.isVisible()) {
                Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + newColumn.columnName + ",isVisible:" + newsViewPagerFragment.isVisible());
                    ((NewsColumnListFragment) currentFragment).checkColumnUpdate();
                } else if (readApp.configBean.EpaperSetting.epaper_style == 1) {
                    if (currentFragment instanceof EpaperPageFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                        EpaperPageFragment viewpagerFragment = (EpaperPageFragment) currentFragment;
                        if (viewpagerFragment.getPageNumber() == 0) {
                            viewpagerFragment.notifyVisibility(true);
                        }
                    }
                }else {
                    if (currentFragment instanceof EpaperFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                        EpaperFragment viewpagerFragment = (EpaperFragment) currentFragment;
                        if (viewpagerFragment.getPageNumber() == 0) {
                            viewpagerFragment.notifyVisibility(true);
                        }
                    }
                }
            } else if (newsColumnFragment != null && newsColumnFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsColumnFragment.isVisible());
                newsColumnFragment.checkColumnUpdate();
            } else if (epaperFragment != null && epaperFragment.isAdded() && epaperFragment.isVisible() &&
                    "0".equalsIgnoreCase(ReaderApplication.getInstace().configBean.EpaperSetting.isBottomEpaperVerticalLoad) && epaperFragment.getPageNumber() == 0) {
                Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + epaperFragment.isVisible());
                epaperFragment.notifyVisibility(true);
            }
        }
    }


    /**
     * 通知系统文件扫描器插入新图片
     */
    private void scanMediaFile() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast sends cameraImageUri, so it has to run after a capture has set that field.
        mediaScanIntent.setData(cameraImageUri);
        sendBroadcast(mediaScanIntent);
    }                   //本地栏目所在位置
    private boolean locationColumnEnabled;
    private boolean needCheckLocation;

    private void performClickForScrollModel(NewColumn newColumn, int currentIndex) {
        // A column style that is empty or the literal text "null" counts as failed loading: only a
        // toast is shown and lastCurrIndex stays unchanged.
        if ("".equalsIgnoreCase(newColumn.columnStyle) || "null".equalsIgnoreCase(newColumn.columnStyle)) {
            ToastUtils.show(mContext.getResources().getString(R.string.loading_error));
        } else {
            // Tapping the column that is already selected ("电视" or "广播", or "新闻" whose current
            // page is a TV cast fragment) only refreshes the toolbar and does not call showColumn
            // again.
            if (currentIndex == lastCurrIndex && (newColumn.columnStyle.equalsIgnoreCase("电视") || newColumn.columnStyle.equalsIgnoreCase("广播"))) {
                setToolBarShowContent(newColumn);
            } else if (currentIndex == lastCurrIndex && newColumn.columnStyle.equalsIgnoreCase("新闻")) {
                NewsViewPagerFragment newsViewPagerFragment = getCurrentNewsViewPagerFragment();
                if (newsViewPagerFragment != null) {
                    Fragment currentFragment = newsViewPagerFragment.getCurrentFragment();
                    if (currentFragment instanceof TvCastVideoDetailsFragment || currentFragment instanceof TvCastParentFragment) {
                        setToolBarShowContent(newColumn);
                    } else {
                        showColumn(newColumn, currentIndex, lastCurrIndex);
                    }
                } else {
                    showColumn(newColumn, currentIndex, lastCurrIndex);
                }
            } else {
                showColumn(newColumn, currentIndex, lastCurrIndex);
            }

            // Stored after the branch above, so that branch compares the new index against the
            // previous selection.
            lastCurrIndex = currentIndex;

            // The location request runs at most once: only when privacy is agreed, no IP-based
            // address is known, the tapped column is the enabled location column and
            // needCheckLocation is still set, which is cleared here.
            if (readApp.isAgreePrivacy && readApp.permissionDetailsIsDestory && readApp.configBean.ListFunctionSetting.isAutoCheckLocationColumn) {

                if (ReaderApplication.iplbsAddressBean == null) {
                    if (currentIndex == LocationColumnPos) {
                        if (locationColumnEnabled) {
                            if (needCheckLocation) {
                                needCheckLocation = false;
                                // Permission is requested only when neither fine nor coarse
                                // location is granted; if either one is granted, the else branch
                                // locates at once when the config allows it.
                                if (getPackageManager().checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, getPackageName()) != PackageManager.PERMISSION_GRANTED
                                        && getPackageManager().checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                                    checkPermissions(new PermissionActivity.PermissionCallback() {
                                        @Override
                                        public void onGranted() {
                                            // By the time permission is granted the user may have
                                            // moved to another tab, so locating runs only if the
                                            // location column is still the current one.
                                            if (LocationColumnPos == HomeActivity.this.currentIndex) {
                                                if (PermissionChecker.hasPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) &&
                                                        PermissionChecker.hasPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                                    CityUtils cityUtils = new CityUtils(readApp);
                                                    if (!cityUtils.isStarted())
                                                        cityUtils.startLocation();
                                                    cityUtils.setLocationCallback(new CityUtils.LocationCallback() {});
                                                }

                                            }
                                        }

                                        @Override
                                        public void onDenied() {
                                        }
                                    }, getResources().getString(R.string.home_location), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION});
                                } else {
                                    if (readApp.configBean.OverallSetting.open_location_permission) {
                                        CityUtils cityUtils = new CityUtils(readApp);
                                        if (!cityUtils.isStarted())
                                            cityUtils.startLocation();
                                        cityUtils.setLocationCallback(new CityUtils.LocationCallback() {});
                                    }

                                }
                            }
                        }
                    }
                }
            }
        }

        // With the header switch "1", the toolbar header is 46dp tall on the first tab when the
        // first column's style is "新闻icon".
        if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            if (currentIndex == 0) {
                NewColumn cNewColumn = ColumnManager.getInstance().columns.get(currentIndex);
                if ("新闻icon".equalsIgnoreCase(cNewColumn.columnStyle)) {
                    DensityUtils.setHeight(includeHomeToorbarCustomizeHead, DensityUtils.dip2px(this, 46.0F));
                }
            }
        }

        String isShowToolsBarHeader = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        //显示首页新闻搜索icon
        if ("1".equals(bottomNavType)) {
            if (showHomeSearchIcon && searchIcon != null) {
                searchIcon.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
            }
        }
        // The message icon shows only on the first tab, and only when it is enabled.
        imgWxHomeMsg.setVisibility(currentIndex == 0 && showWxHomeMsg ? View.VISIBLE : View.GONE);
        // A theme top background image is used only on the first tab and only when the tool bar
        // header is off; every other case falls back to a plain toolbar colour.
        if (currentIndex == 0) {
            if (!StringUtils.isEmpty(themeData.themTopBg) && !("1".equalsIgnoreCase(isShowToolsBarHeader))) {
                // The cached toolbar_image.jpg is reused when local images are allowed; if it is
                // missing, it is downloaded again under the same name.
                if (useLocalToolbarImage) {
                    File toFile = new File(AppPaths.rootPath + "/toolbar_image.jpg");
                    if (toFile.exists()) {
                        Bitmap bitmap = BitmapUtils.decodeFile(AppPaths.rootPath + "/toolbar_image.jpg");
                        // In gray theme mode the cached image is tinted with one_key_grey before
                        // it is applied.
                        if (themeData.themeGray == 1) {
                            int whiteColor = getResources().getColor(R.color.one_key_grey);
                            bitmap = BitmapUtils.tintBitmap(bitmap, whiteColor);
                        }
                        applyToolbarBitmap(bitmap);

                    } else {
                        downloadThemeBitmap(themeData.themTopBg, "toolbar_image.jpg");
                    }
                } else {
                    downloadThemeBitmap(themeData.themTopBg, "toolbar_image.jpg");
                }
            } else {
                applyToolbarColor();
            }
        } else {
            applyToolbarColor();
        }

    }

    /**
     * 到H5页面进行登录或注销
     */
    private void postUserInfoToHtml() {

        Account acc = getAccountInfo();

        if (acc != null) {
            // Only accounts with a uType above zero may be sent to phone binding; other accounts
            // post their user info to the page straight away.
            if (acc.getuType() > 0) {
                Intent intent = new Intent();
                // When the config requires a bound phone and the account has no mobile number, the
                // phone-binding flow starts instead of posting user info. isLoginReturn stays true
                // so the return from that flow can be recognised.
                if (ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone && StringUtils.isEmpty(acc.getMobile())) {
                    isLoginReturn = true;

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBingPhone", true);
                    bundle.putBoolean("isChangePhone", false);
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(this, mContext, bundle, true);
                } else {
                    isLoginReturn = false;
                    JsBridgeHelper.getInstance().postUserInfo(this, null, home_webview, null, false);
                }

            } else {
                isLoginReturn = false;
                JsBridgeHelper.getInstance().postUserInfo(this, null, home_webview, null, false);
            }

            // The statistics user id is set for any non-null account, whichever branch ran above.
            StatisticsManager.getInstance().setUserId(acc.getUid() + "");
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AccountFailed(AccountFailedEvent event) {
        if (event != null) {
            Logger.d("accountfailed", event.message);
            // Cached login data is cleared before LogoutEvent is posted, so subscribers that react
            // to the logout already see the cleared state.
            ReaderApplication.getInstace().LoginOutClearCacheData(this);

            EventBus.getDefault().post(new LogoutEvent(event.message));
            if (!StringUtils.isEmpty(event.message)) {
                // Messages containing "无效" or "未登录" show no toast; only "未登录" also posts a
                // LoginEvent. Any other non-empty message is shown as a toast and then posts a
                // LoginEvent.
                if (event.message.contains("无效") || event.message.contains("未登录")) {

                    if (event.message.contains("未登录")) {
                        EventBus.getDefault().post(new LoginEvent(null));
                    }
                } else {
                    ToastUtils.show(event.message);
                    EventBus.getDefault().post(new LoginEvent(null));
                }
            }
        }
        // The event is sticky, so it is removed after handling; otherwise it would be delivered
        // again to every later subscriber, including this activity when it registers again.
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * 向第一个可见栏目的列表发送定位事件
     */
    private void postVisibleColumnEvents() {
        for (NewColumn newColumn : ColumnManager.getInstance().columns) {
            NewsViewPagerFragment newsFragment = newsFragmentMap.get(newColumn.columnID + "");
            NewsColumnListFragment newsColumnFragment = newsColumnListFragmentMap.get(newColumn.columnID + "");
            AskBarPlusColumnListFragment askBarColumnListFragment = askBarColumnFragments.get(newColumn.columnID + "");
            TopicPlusColumnListFragment topicColumnListFragment = topicListMap.get(newColumn.columnID + "");
            TopicPlusColumnDetailRvFragment topicDetailRvFragment = topicDetailRvMap.get(newColumn.columnID + "");
            SubListFragment subListFragment = subscribeFragmentMap.get(newColumn.columnID + "");

            NewsColumnListFragment localFragment = localNewsFragments.get(newColumn.columnID + "");


            if (newsFragment != null && newsFragment.isVisible()) {
                Fragment currentFragment = newsFragment.getCurrentFragment();
                if (currentFragment instanceof NewsColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-0-" + newColumn.columnName + ",isVisible:" + newsFragment.isVisible());
                    NewsColumnListFragment newsColumnListFragment = (NewsColumnListFragment) currentFragment;
                    // A "本地" column sends its child column id as well, so the receiver can tell
                    // which sub-column of the local news pager is showing.
                    if ("本地".equalsIgnoreCase(newsColumnListFragment.column.columnStyle))
                        EventBus.getDefault().post(new ListLocationEvent(true, newsColumnListFragment.column.columnId + "", newsColumnListFragment.childColumn.columnId + ""));
                    else
                        EventBus.getDefault().post(new ListLocationEvent(true, newsColumnListFragment.column.columnId + ""));
                } else if (currentFragment instanceof AskBarPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsFragment.isVisible());
                    AskBarPlusColumnListFragment askBarColumnListFragment1 = (AskBarPlusColumnListFragment) currentFragment;
                    // The ask-bar fragment's column may still be null, so no event is posted until
                    // it is set.
                    if (askBarColumnListFragment1.column != null)
                        EventBus.getDefault().post(new ListLocationEvent(true, askBarColumnListFragment1.column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + newsFragment.isVisible());
                    EventBus.getDefault().post(new ListLocationEvent(true,
                            ((TopicPlusColumnListFragment) currentFragment).column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    EventBus.getDefault().post(new ListLocationEvent(true,
                            ((TopicPlusColumnDetailRvFragment) currentFragment).column.columnId + ""));
                } else if (currentFragment instanceof TopicPlusColumnDetailRvFragment && currentFragment.isAdded() && currentFragment.isVisible()) {
                    EventBus.getDefault().post(new ListLocationEvent(true,
                            ((TopicPlusColumnDetailRvFragment) currentFragment).column.columnId + ""));
                } else if (currentFragment instanceof SubListFragment && currentFragment.isAdded() && currentFragment.isVisible()) {//首页订阅栏目处理
                    EventBus.getDefault().post(new ListLocationEvent(true, ((SubListFragment) currentFragment).getColumn().columnId + ""));
                } else {
                    // A visible pager whose current page matches none of the handled list types
                    // posts nothing, so the loop moves on to the next column instead of breaking.
                    continue;
                }
            } else if (newsColumnFragment != null && newsColumnFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-1-" + newColumn.columnName + ",isVisible:" + newsColumnFragment.isVisible());
                EventBus.getDefault().post(new ListLocationEvent(true, newsColumnFragment.column.columnId + ""));
            } else if (askBarColumnListFragment != null && askBarColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-2-" + newColumn.columnName + ",isVisible:" + askBarColumnListFragment.isVisible());
                if (askBarColumnListFragment.column != null)
                    EventBus.getDefault().post(new ListLocationEvent(true, askBarColumnListFragment.column.columnId + ""));
            } else if (topicColumnListFragment != null && topicColumnListFragment.isVisible()) {
                Logger.d(TAG, TAG + "-onResume-3-" + newColumn.columnName + ",isVisible:" + topicColumnListFragment.isVisible());
                EventBus.getDefault().post(new ListLocationEvent(true, topicColumnListFragment.column.columnId + ""));
            } else if (topicDetailRvFragment != null && topicDetailRvFragment.isVisible()) {
                EventBus.getDefault().post(new ListLocationEvent(true, topicDetailRvFragment.column.columnId + ""));
            } else if (subListFragment != null && subListFragment.isVisible()) {
                EventBus.getDefault().post(new ListLocationEvent(true, subListFragment.getColumn().columnId + ""));
            } else if (localFragment != null && localFragment.isVisible() && localFragment.childColumn != null) {
                EventBus.getDefault().post(new ListLocationEvent(true, localFragment.column.columnId + "", localFragment.childColumn.columnId + ""));
            } else {
                // Columns with no visible fragment are skipped so the break below only ends the
                // loop once an event has been posted.
                continue;
            }
            // 只通知第一个可见的栏目
            break;
        }

    }
    boolean isSameTopBg;
    boolean splashReceived;
    private boolean hasAdArticalContent;
    private boolean isFromGeTui;
    private boolean hasLocationColumn;
    boolean stateFlag;
    ImageView homeIconView;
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
        CacheManager.getInstance().put("baoliao_data",(String) null);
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
    protected String getTitleText() {
        return getString(R.string.home_activity_title);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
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
    protected int getLayoutId() {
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
                ToastUtils.show(getString(R.string.home_exit_app));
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
                com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackAppEnd();
                if(ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
                    new MaidianPresenter().reportEvent("app_terminate","");
                }
                AudioPlayerManager.getInstance().release(true, true);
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
                ColumnApi.getInstance().requestSigned("/api/getColumnDy", ApiUrls.getColumnUrl(params.get("sid"), columnId, params.get("uid")), columnId + "", new ResultCallback<String>() {
                    @Override
                    public void onFail(String s) {
                        ToastUtils.show("跳转失败，请稍后重试");
                    }

                    @Override
                    public void onSuccess(String s) {
                        try {
                            NewColumn column = NewColumn.objectFromData(s);
                            if (column != null) {
                                ColumnNavigator.openColumn(HomeActivity.this, HomeActivity.this.mContext, column);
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
        EventBus.getDefault().removeStickyEvent(event);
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
            this.getCurrentNewsViewPagerFragment().setCurrentColumnPosition(pos);
            this.getCurrentNewsViewPagerFragment().updateColumnViews();
            this.getCurrentNewsViewPagerFragment().setCurrentPosition(pos);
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

    @Override
    protected void initData() {
        AnalyticsTracker.getInstance().init();
        topOldSetting = readApp.configBean.TopOldSetting;

        // In scroll mode the column panel is pushed below a 46 dp bar plus the status bar; for
        // example, 46 dp at density 3 is 138 px, plus a 72 px status bar gives a top padding of
        // 210 px.
        if (readApp.configBean.FenceSetting.isScroll) {
            popViewSubScribe.setPadding(0, DensityUtils.dip2px(mContext, 46.0F) + statusBarHeight, 0, 0);
        }


        navMenuPosition = String.valueOf(readApp.configBean.TopNewSetting.UserOrTab);

        // The community web view is created only when a URL is configured and the 3D flip is
        // enabled; both branches stop the rotation view.
        if ((!StringUtils.isEmpty(configResponse.shequHomeUrl)) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            initShequWebView();
            rota3DSwithView.setStop(true);
        } else {
            rota3DSwithView.setStop(true);
        }
        // The stream SDK is built only when its switch is on and the privacy agreement has been
        // accepted.
        if (readApp.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && readApp.isAgreePrivacy) {
            ActionBarConfig actionBarConfig = new ActionBarConfig();
            actionBarConfig.setShowActionbarTitle(true);
            actionBarConfig.setUseActionbarShareIcon(true);//是否使用分享图标
            actionBarConfig.setActionbarBackground(new ColorDrawable(dialogColor));
            actionBarConfig.setActionbarTitleColor(iconColor);
            actionBarConfig.setActionbarBackIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.dangmei_back, null));
            actionBarConfig.setActionbarShareIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.dangmei_share, null));

            MdStream.newBuilder()
                    .context(HomeActivity.this)
                    .userId("")
                    .loggable(true)
                    .appKey(readApp.configBean.OverallSetting.ManaSDK.mana_appkey)
                    .actionBarConfig(actionBarConfig)
                    .streamDetailsActivityClass(HomeInviteCodeWebViewActivity.class)
                    .supportShareChannels(new ShareChannel[]{
                            ShareChannel.QQ,
                            ShareChannel.SINA_WEIBO,
                            ShareChannel.WECHAT_FRIEND
                    })
                    .shareCallBack(new ShareCallBack() {
                        @Override
                        public void onShare(ActivityContext activityContext, ShareInfo shareInfo) {
                            // A share with no channel opens the app's own share dialog; a named
                            // channel goes straight to the matching ShareSDK platform, and any
                            // unknown channel name is ignored.
                            if (shareInfo.sChannel == null) {
                                //分享弹窗
                                NewShareAlertDialogRecyclerview mNewShareAlertDialogRecyclerview = new NewShareAlertDialogRecyclerview(mContext, shareInfo.shareTitle,
                                        -1,
                                        "",
                                        "", "0",
                                        "-1", shareInfo.shareImageUrl, shareInfo.shareWebUrl,
                                        "0", "0", null, null
                                );
                                mNewShareAlertDialogRecyclerview.setup(HomeActivity.this, false, 4);
                                mNewShareAlertDialogRecyclerview.setShareFlag("0");
                                mNewShareAlertDialogRecyclerview.initView();
                                mNewShareAlertDialogRecyclerview.show();
                            } else {
                                if (shareInfo.sChannel.equals("sinaWeibo")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(SinaWeibo.NAME), "", null);

                                } else if (shareInfo.sChannel.equals("wechatFriend")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(WechatMoments.NAME), "", null);

                                } else if (shareInfo.sChannel.equals("QQ")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(QQ.NAME), "", null);
                                }
                            }
                        }

                    })
                    .build();


        }

        readApp.isFirstOpen = true;
        readApp.isMoblink = true;
        // Every stored reminder is registered again each time the home screen initializes.
        for (ReminderBean mReminderBean : ReminderManager.getInstance().getReminders()) {
            ReminderHelper.setReminder(getApplicationContext(), mReminderBean);
        }

        if (!hasNotificationPermission()) {

            new MaterialDialog.MaterialDialogBuilder(mContext)
                    .title(getResources().getString(R.string.discuss_getui_cancel_commit))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                    .positiveColor(dialogColor)
                    .negativeText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                    .negativeColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The settings page is opened only on Android O and later; on older
                            // versions the confirm button does nothing beyond whatever the dialog
                            // itself does.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                openNotificationSettings();
                            }
                        }
                    }).onNegative(new MaterialDialog.ButtonClickCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();

        }

        readApp.isExistsHome = true;
        String tab_background_info_color = "1";
        if (configResponse != null) {
            bottomNavType = configResponse.getUcTabisShow();
            // An empty tab flag is treated as "0"; a null flag stays null, and neither one equals
            // "1", so in both cases no default city name is set.
            if (bottomNavType != null && "".equals(bottomNavType)) {
                bottomNavType = "0";

            }
            if ("1".equals(bottomNavType)) {
                defaultCityName = configResponse.getUcTabPosition();
            } else {
                defaultCityName = null;
            }

            personalColumnName = configResponse.getUcTabString();
            mineIconUrl = configResponse.getUcTabIcon();
            mineIconUrlUnchecked = configResponse.ucTabUncheckIcon;
            // ucTabOut is true only for the exact string "1"; null or any other value gives false.
            ucTabOut = configResponse.ucTabOut != null && configResponse.ucTabOut.equals("1");
        }

        homeLocationFlag = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        tabSearchLeft = topOldSetting.tab_search_left;
        initHeaderUI(homeLocationFlag, 0);

        customGridviewAbove.setDragGridViewItemClickListener(HomeActivity.this);

        homeTitleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // When the jrnsh configuration is open, the drawer gets the fixed value "1" instead of the
        // configured bottom navigation type.
        mNavigationDrawerFragment.setUp(HomeActivity.this, mToolbar, R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), !readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config ? bottomNavType : tab_background_info_color);

        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(mNavigationDrawerFragment.loginHeadLeftBg);
        }

        AudioPlayerManager.getInstance().attach(this);
        AudioPlayerManager.getInstance().setThemeColor(dialogColor, themeData.themeGray == 1);
        contentInitProgressbar.setIndicatorColor(dialogColor);
        contentInitProgressbar.setVisibility(View.VISIBLE);
        // post queues the account refresh behind the current message queue. Column loading follows
        // 150 ms later, so the refresh is queued ahead of it.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                refreshAccount();
            }
        });

        // The 150 ms delay places column loading after the update check, which is posted at 100 ms
        // below.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAllColumns();
            }
        }, 150);

        if (isFromGeTui) {
            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isFromGeTui-" + isFromGeTui);
            Bundle bundlePushValue = new Bundle();
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(getuiData);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.opt(key);
                    // Only Integer and String values are copied into the bundle. Longs, doubles,
                    // booleans and nested objects are dropped, including whole numbers too large
                    // for an int.
                    if (value instanceof Integer) {
                        bundlePushValue.putInt(key, jsonObject.optInt(key, 0));
                    } else if (value instanceof String) {
                        bundlePushValue.putString(key, jsonObject.optString(key, ""));
                    }
                }
                // The push payload is turned into a target activity from its link-type fields.
                // Nothing is started if no activity matches.
                Intent intent = getActivityFromLinkType(bundlePushValue);
                if (intent != null) {
                    // The push flag is cleared only once an activity was actually started, so an
                    // unmatched payload leaves it set.
                    isFromGeTui = false;
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A malformed push payload is only printed; startup continues with the other
                // steps.
                e.printStackTrace();
            }
        }
        if (hasAdArticalContent) {
            Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-isHasAdArticalContent-" + hasAdArticalContent);
            if (adArticalContent != null) {
                Intent intent = null;
                Bundle bundleAd = new Bundle();
                // Link type 1 opens the ad's content URL. Any other type opens the linked article,
                // but only when both its article id and its link id are nonzero.
                if (adArticalContent.getAdLinkType() == 1) {
                    bundleAd.putString("news_title", adArticalContent.getTitle());
                    bundleAd.putString("article_type", String.valueOf(8));
                    bundleAd.putInt("news_id", adArticalContent.getAdvID());
                    bundleAd.putString("leftImageUrl", adArticalContent.getImgUrl());
                    bundleAd.putString("share_pic", adArticalContent.getSharePic());
                    bundleAd.putInt("discussClosed", 0);
                    // For this URL kind, intent stays null and the loading is handed to
                    // loadMaileJifenUrl. The start callback records the URL, and notes the login
                    // need when nobody is logged in.
                    if (StringUtils.isMallUrl(adArticalContent.getContentUrl())) {
                        StringUtils.openAppLink(adArticalContent.getContentUrl(), this, true, new ResultCallback<String>() {
                            @Override
                            public void onStart() {
                                if (!LoginState.isLogin) {
                                    ReaderApplication.getInstace().fromMaileJiFenLoginLoad = true;
                                }
                                ReaderApplication.getInstace().preparLoadMaileJifenUrl = adArticalContent.getContentUrl();
                            }

                            @Override
                            public void onSuccess(String obj) {

                            }

                            @Override
                            public void onFail(String msg) {

                            }
                        });
                    } else if (!StringUtils.isEmpty(adArticalContent.getContentUrl())
                            && adArticalContent.getContentUrl().toLowerCase().contains("duiba")) {
                        Account account = getAccountInfo();
                        String adLinkUrl = adArticalContent.getContentUrl();
                        if (account != null) {
                            // The uid is appended with "&", so the content URL must already carry
                            // a query string. With no account the URL is used unchanged.
                            adLinkUrl = adLinkUrl + "&uid=" + account.getUid();
                            // The URL is written back so that the "url" extra set below carries
                            // the uid.
                            adArticalContent.setContentUrl(adLinkUrl);
                        }
                        intent = new Intent(HomeActivity.this, CreditActivity.class);
                    } else {
                        intent = new Intent(this, LinkAndAdvDetailService.LinkNewsDetailActivity.class);
                    }
                    // This is null only in the branch where loadMaileJifenUrl handles the URL.
                    if (intent != null) {
                        bundleAd.putString("url", adArticalContent.getContentUrl());
                        intent.putExtras(bundleAd);
                    }
                } else if (adArticalContent.getArticleID() != 0 && adArticalContent.getArticleLinkID() != 0) {
                    // Article types 6 and 3 take their "id" from the link id; all others use the
                    // article id.
                    bundleAd.putInt("id",
                            adArticalContent.getArticleType() == 6 || adArticalContent.getArticleType() == 3 ? adArticalContent.getArticleLinkID() : adArticalContent.getArticleID());
                    // Only article type 20 takes "aid" from the link id.
                    bundleAd.putInt("aid", adArticalContent.getArticleType() == 20 ? adArticalContent.getArticleLinkID() : adArticalContent.getArticleID());
                    bundleAd.putString("ti", adArticalContent.getTitle());
                    bundleAd.putInt("ty", adArticalContent.getArticleType());
                    bundleAd.putString("link", adArticalContent.getContentUrl());
                    intent = getActivityFromLinkType(bundleAd);
                }
                if (intent != null) {
                    // The ad flag is cleared only when an activity is started, matching the push
                    // flag above.
                    hasAdArticalContent = false;
                    startActivity(intent);
                }
            }
        }
        if (splashBean != null) {
            // A new empty bundle is handed in for the splash link, so nothing from the push or ad
            // bundles carries over.
            Bundle bundle = new Bundle();
            initappLinkIntent(bundle, splashBean);
        }
        if (mobLinkScene != null){
            // A pending MobLink scene opens its article during initData, after any push or ad
            // activity has been started.
            mobLinkJumpArticle(mobLinkScene,null);
        }
        // Any exception from the update check is logged and printed here, so it never leaves the
        // posted runnable.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkUpdate(false);
                } catch (Exception e) {
                    Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-checkUpdate-" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }, 100);
    }
    private ImageView userTipImg;

    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        // The fragment map is keyed by the column ID as a string.
        if (currentColumn != null) {
            return newsFragmentMap.get(currentColumn.columnID + "");
        } else if (newsFragmentMap.size() > 0) {
            // This lookup uses the Integer 0 as the key on a map with String keys, so it finds no
            // entry and returns null.
            return newsFragmentMap.get(0);
        }
        return null;
    }

    /**
     * The list is created lazily so callers never get null; getSunColumnsX only fills it while it
     * is still null, so calling this first would stop the location columns from being populated.
     */
    public ArrayList<ColumnClassifyResponse.ColumnsBean> getHomeLocationColumns() {
        if (columnsList == null) {
            columnsList = new ArrayList<ColumnClassifyResponse.ColumnsBean>();
        }
        return columnsList;
    }

    private int locationRetryCount;
    private boolean locationMatched;

    @Override
    public void getSunColumnsX(String data) {
        // A null or empty payload returns without using up a retry, unlike a payload that parses
        // without columns.
        if (data == null || data.equals("")) {
            return;
        }
        ColumnClassifyResponse homeSubScribeResponse = ColumnClassifyResponse.objectFromData(data);
        if (homeSubScribeResponse == null || homeSubScribeResponse.getColumns() == null) {
            // At most three reloads are triggered for an unusable response, and only when
            // LocationColumnPos is non-negative; the counter is never reset here, so the limit
            // covers the whole life of the activity.
            if (locationRetryCount < 3) {
                locationRetryCount++;
                if (LocationColumnPos >= 0) {
                    loadLocationColumn();
                }
            }
            return;
        }
        if (homeSubScribeResponse.getColumn() == null) {
            if (locationRetryCount < 3) {
                locationRetryCount++;
                if (LocationColumnPos >= 0) {
                    loadLocationColumn();
                }
            }
            return;
        }
        // The location columns and the default location column are computed only once, on the
        // first successful response; later responses still update homeLocationColumn and still
        // reach handleLocationResult.
        if (columnsList == null) {
            columnsList = new ArrayList<ColumnClassifyResponse.ColumnsBean>();

            String currentProvinceName = null;
            String currentCityName = null;
            if (ReaderApplication.iplbsAddressBean != null) {
                currentProvinceName = ReaderApplication.iplbsAddressBean.getDistrict();
                currentCityName = ReaderApplication.iplbsAddressBean.getCity();
            }
            String keyword = homeSubScribeResponse.getColumn().getKeyword();
            ArrayList<String> newKeyWord = new ArrayList<>();
            // The keyword is parsed as JSON only when it mentions "ignoreLocation"; a parse
            // failure is logged and leaves newKeyWord empty, so no matched location is filtered
            // out.
            if (keyword.contains("ignoreLocation")) {
                try {
                    JSONObject mObject = new JSONObject(keyword);
                    String ignoreLocation = mObject.getString("ignoreLocation");
                    JSONArray jsonArray = new JSONArray(ignoreLocation);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        newKeyWord.add(jsonArray.getString(j));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The first pass collects every visible column (isHide == 0); the second pass then
            // looks for the location match among those same visible columns only.
            for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
                if (homeSubScribeResponse.getColumns().get(i).getIsHide() == 0) {
                    columnsList.add(homeSubScribeResponse.getColumns().get(i));
                }
            }
            for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
                if (homeSubScribeResponse.getColumns().get(i).getIsHide() != 0) {
                    continue;
                }
                // The district is tried before the city within each column, and the first column
                // whose name contains either one wins, so column order decides between a district
                // match and a city match.
                if (!StringUtils.isEmpty(currentProvinceName) && homeSubScribeResponse.getColumns().get(i).getColumnName().contains(currentProvinceName)) {
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(i);
                    locationMatched = true;
                    break;
                } else if (!StringUtils.isEmpty(currentCityName) && homeSubScribeResponse.getColumns().get(i).getColumnName().contains(currentCityName)) {
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(i);
                    locationMatched = true;
                    break;
                }
            }
            if (!locationMatched) {
                if (homeSubScribeResponse.getColumns().size() > 0) {
                    // With no province or city match, the first column from the response is used
                    // even if it is hidden; with an empty list, defaultLocationColumn keeps its
                    // previous value.
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(0);
                }
            } else {//处理智能定位列表过滤
                for (int k = 0; k < newKeyWord.size(); k++) {
                    // The check is substring-based in this direction: an ignore entry that
                    // contains the matched column's name forces the fallback to the first column,
                    // even when the entry is longer than the name.
                    if (newKeyWord.get(k).contains(defaultLocationColumn.getColumnName())) {//当过滤包含有当前定位名称，就默认第一个栏目
                        locationMatched = false;
                        if (homeSubScribeResponse.getColumns().size() > 0) {
                            defaultLocationColumn = homeSubScribeResponse.getColumns().get(0);
                        }
                        break;
                    }
                }
            }
        }
        if (!skipHomeLocationColumn) {
            ReaderApplication.homeLocationColumn = homeSubScribeResponse.getColumn();
        }
        //1 -hide,0-show
        for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
            // Iterates the live list and steps the index back after each removal so the element
            // that shifted into slot i is checked too; columns with isHide == 1 are dropped, while
            // any other non-zero value is kept here even though the earlier passes skipped it.
            if (homeSubScribeResponse.getColumns().get(i).getIsHide() == 1) {
                homeSubScribeResponse.getColumns().remove(i);
                i--;
            }
        }
        handleLocationResult(homeSubScribeResponse.getColumn(), homeSubScribeResponse.getColumns());
    }

    /**
     * Returns the cached tab layout for the column, or builds one through initNewsTabSlideLayout
     * when none is cached.
     */
    public TabSlideLayout getTabSlideLayout(String columnID, int pos) {
        if (tabSlideLayoutMap.get(columnID) != null) {
            return tabSlideLayoutMap.get(columnID);
        } else {
            return initNewsTabSlideLayout(columnID, pos);
        }
    }

    /**
     * Runs on the main thread because it writes straight to the drawer's views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.JiFenEvent event) {
        if (event.interaction != null) {
            readApp.unReadSystemCount = event.interaction.getUnRedMsgReply();
        }
        Account account = getAccountInfo();
        // addScore is added to the stored total first, then a positive score overwrites it, so
        // when both are set the absolute score wins.
        if (event.addScore > 0) {
            account.setScores(account.getScores() + event.addScore);
        }
        if (event.score > 0) {
            account.setScores(event.score);
        }

        if (event.inviteNum > 0) {
            account.setInviteNum(event.inviteNum);
        }
        account.setFaceUrl(event.faceUrl);
        account.setAddress(event.address);
        account.setNickName(event.nickName);
        mCache.put("user_id", account.getUid() + "");
        updateAccountInfo(new com.google.gson.Gson().toJson(account));

        // needRefresh is cleared because this handler has just filled in the drawer's score, name
        // and avatar.
        mNavigationDrawerFragment.needRefresh = false;
        int jifenScore = account.getScores();
        mNavigationDrawerFragment.tvUserScore.setText(jifenScore + readApp.configBean.OverallSetting.scoreMallUnit);

        if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile()) && account.getMobile().length() >= 6) {
            // Without a nickname, the label falls back to the last six characters of the mobile
            // number, when there is one of at least six characters.
            mNavigationDrawerFragment.titleNicknameLeft.setText("读者" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length()));
        } else {
            mNavigationDrawerFragment.titleNicknameLeft.setText(account.getNickName());
        }
        if (LoginState.getInstance().showNameAudit) {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.VISIBLE);

            GradientDrawable mGradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, 8.0F),
                    Color.parseColor("#999999"),
                    true,
                    0);
            mNavigationDrawerFragment.name_audit_tv.setBackground(mGradientDrawable);
        } else {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.GONE);
        }

        if (!themeData.isWiFi) {
            mNavigationDrawerFragment.loginHeadLeft.setImageDrawable(mContext.getResources().getDrawable(R.drawable.sub_normal_icon11));

        } else {
            if (LoginState.getInstance().shadowMode) {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.VISIBLE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.VISIBLE);
            } else {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.GONE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.GONE);
            }
            Glide.with(mContext).load(account.getFaceUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.sub_normal_icon11).into(mNavigationDrawerFragment.loginHeadLeft);
        }
        if (event.interaction != null) {
            mNavigationDrawerFragment.updateInteraction(event.interaction);

            // Any one pending reply type counts as unread and rebuilds the bottom navigation with
            // the interaction data; otherwise it is rebuilt with null so the badge is cleared.
            if (event.interaction.getTipoffReply() == 1 || event.interaction.getUnRedMsgReply() >= 1 || event.interaction.getPoliticsReply() == 1 || event.interaction.getCommentReply() == 1) {
                hasUnreadInteraction = true;
                addBottomNavigation(ColumnManager.getInstance().columns, currentIndex, event.interaction);

                // The home tip dot is shown only while the header icon is visible; the user tip
                // dot does not depend on the header icon.
                if (headerIconImg != null && headerIconImg.getVisibility() == View.VISIBLE) {
                    if (homeTipImg != null) {
                        homeTipImg.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ViewGrayUtils.setGray(homeTipImg);
                        }
                    }
                }
                if (userTipImg != null) {
                    userTipImg.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(userTipImg);
                    }
                }

            } else {
                hasUnreadInteraction = false;
                addBottomNavigation(ColumnManager.getInstance().columns, currentIndex, null);
                if (homeTipImg != null)
                    homeTipImg.setVisibility(View.GONE);
                if (userTipImg != null)
                    userTipImg.setVisibility(View.GONE);
            }
        } else {
            mNavigationDrawerFragment.updateInteraction(null);
        }
        // The event is sticky, so it is removed once handled; otherwise a later registration would
        // receive the same score delta again and add addScore a second time.
        EventBus.getDefault().removeStickyEvent(event);
    }


    private boolean hasWxMsg;


    public void getWxActivityData(HomeWxResponse mHomeWxResponse) {
        // Returns early for a null response or a finishing or destroyed activity, so the views are
        // never touched after teardown.
        if (mHomeWxResponse == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (mHomeWxResponse.isSuccess()) {
            ArrayList<HomeWxResponse.WxListEntity> wxList = mHomeWxResponse.getWxList();
            // Only the first entry with wxMsgPos 0 updates the icon; a successful response with no
            // such entry leaves hasWxMsg and the icon as they were.
            if (wxList.size() > 0) {
                for (int i = 0; i < wxList.size(); i++) {
                    HomeWxResponse.WxListEntity mWxListEntity = wxList.get(i);
                    if (mWxListEntity.getWxMsgPos() == 0) {
                        updateWxMsgIcon(mWxListEntity);
                        break;
                    }

                }

            }
        } else {
            hasWxMsg = false;
            imgWxHomeMsg.setVisibility(View.GONE);
        }
    }

    private boolean ucTabOut;
    ImageView headerIconImg;

    private boolean tabSearchLeft;

    private boolean skipHomeLocationColumn;

    private boolean hasUnreadInteraction;


    /**
     * 跳转首页
     */
    public void goToHome(int position) {
        // currentIndex is set before the bottom bar is updated and the column is opened; the
        // position must be a valid index into the ColumnManager column list, or get throws.
        this.currentIndex = position;
        setBottomSelected(position);
        currentColumn = ColumnManager.getInstance().columns.get(position);
        performClickForScrollModel(currentColumn, this.currentIndex);
    }
    private HashMap<String, LinkColumnWebFragment> linkColumnWebFragmentMap = new HashMap<>();
    private HashMap<String, Fragment> extraFragmentMap = new HashMap<>();
    ImageView headerImage;

    /**
     * Hides, in the given transaction, every fragment registered under each column in
     * ColumnManager's column list. The key is the column's columnID as a decimal string, so a
     * fragment stored under any other key is never hidden here. Columns with no fragment in a map
     * are skipped by the null checks.
     */
    public void hideFragments(androidx.fragment.app.FragmentTransaction ft) {
        for (int i = 0; i < ColumnManager.getInstance().columns.size(); i++) {
            String columnId = "" + ColumnManager.getInstance().columns.get(i).columnID;
            if (newsFragmentMap.get(columnId) != null) {
                ft.hide(newsFragmentMap.get(columnId));
            }
            // extraFragmentMap goes through a different transaction call than all the other maps.
            if (extraFragmentMap.get(columnId) != null) {
                ft.remove(extraFragmentMap.get(columnId));
            }
            if (epaperFragmentMap.get(columnId) != null) {
                ft.hide(epaperFragmentMap.get(columnId));
            }
            if (customFragmentMap.get(columnId) != null) {
                ft.hide(customFragmentMap.get(columnId));
            }

            if (localFragmentMap.get(columnId) != null) {
                ft.hide(localFragmentMap.get(columnId));
            }
            if (activitesFragmentMap.get(columnId) != null) {
                ft.hide(activitesFragmentMap.get(columnId));
            }

            if (homeServiceFragmentMap.get(columnId) != null) {
                ft.hide(homeServiceFragmentMap.get(columnId));
            }

            if (webViewFragmentMap.get(columnId) != null) {
                ft.hide(webViewFragmentMap.get(columnId));
            }
            if (topicDiscussDetailFragmentMap.get(columnId) != null) {
                ft.hide(topicDiscussDetailFragmentMap.get(columnId));
            }

            if (topicDetailMap.get(columnId) != null) {
                ft.hide(topicDetailMap.get(columnId));
            }

            if (askBarDetailFragments.get(columnId) != null) {
                ft.hide(askBarDetailFragments.get(columnId));
            }

            if (linkColumnWebFragmentMap.get(columnId) != null) {
                ft.hide(linkColumnWebFragmentMap.get(columnId));
            }

            if (baoliaoFragmentMap.get(columnId) != null) {
                ft.hide(baoliaoFragmentMap.get(columnId));
            }
            if (baoliaoListFragmentMap.get(columnId) != null) {
                ft.hide(baoliaoListFragmentMap.get(columnId));
            }
            if(audioFragments.get(columnId)!=null){
                ft.hide(audioFragments.get(columnId));
            }
            if(newsColumnListFragmentMap.get(columnId)!=null){
                ft.hide(newsColumnListFragmentMap.get(columnId));
            }
            if (politicalMap.get(columnId) != null) {
                ft.hide(politicalMap.get(columnId));
            }
            if (scoreMallFragmentMap.get(columnId) != null) {
                ft.hide(scoreMallFragmentMap.get(columnId));
            }
            if (askBarColumnFragments.get(columnId) != null) {
                ft.hide(askBarColumnFragments.get(columnId));
            }
            if (topicListMap.get(columnId) != null) {
                ft.hide(topicListMap.get(columnId));
            }
            if (secondaryFragmentMap.get(columnId) != null) {
                ft.hide(secondaryFragmentMap.get(columnId));
            }
            if (tertiaryFragmentMap.get(columnId) != null) {
                ft.hide(tertiaryFragmentMap.get(columnId));
            }

            if(quaternaryFragmentMap.get(columnId)!=null){
                ft.hide(quaternaryFragmentMap.get(columnId));
            }

            if (homeServiceSubFragmentMap.get(columnId) != null) {
                ft.hide(homeServiceSubFragmentMap.get(columnId));
            }
            if (topicDetailRvMap.get(columnId) != null) {
                ft.hide(topicDetailRvMap.get(columnId));
            }
            if (subscribeFragmentMap.get(columnId) != null) {
                ft.hide(subscribeFragmentMap.get(columnId));
            }
            if (specialColumnFragmentMap.get(columnId) != null) {
                ft.hide(specialColumnFragmentMap.get(columnId));
            }
            if (localNewsFragments.get(columnId) != null) {
                ft.hide(localNewsFragments.get(columnId));
            }
            if (cachedFragmentMap.get(columnId) != null) {
                ft.hide(cachedFragmentMap.get(columnId));
            }
            if (smallVideoFragmentMap.get(columnId) != null) {
                ft.hide(smallVideoFragmentMap.get(columnId));
            }

            if (newsColumnRvListFragmentMap.get(columnId) != null) {
                ft.hide(newsColumnRvListFragmentMap.get(columnId));
            }
            if (tvCastFragments.get(columnId) != null) {
                ft.hide(tvCastFragments.get(columnId));
            }

            if (askPoliticalListFragmentMap.get(columnId) != null) {
                ft.hide(askPoliticalListFragmentMap.get(columnId));
            }
            if (askPoliticalParentFragmentMap.get(columnId) != null) {
                ft.hide(askPoliticalParentFragmentMap.get(columnId));
            }

            if (bookCaseFragmentMap.get(columnId) != null) {
                ft.hide(bookCaseFragmentMap.get(columnId));
            }
        }
    }


    // Inserts the personal-center tab at the configured position when it is visible.
    public ArrayList<NewColumn> initBottomUserTab(ArrayList<NewColumn> columns, String visible, String time) {

        // A list that already holds an entry of the personal-center style, at any place, is
        // returned unchanged, and in that case ColumnManager's list is not reassigned.
        if (columns != null && columns.size() >= 2)
            for (NewColumn column : columns)
                if (column.columnStyle == "个人中心")
                    return columns;

        ArrayList<NewColumn> columnTab = new ArrayList<>();

        if (visible != null && visible.equals("1")) {
            NewColumn userColumn = new NewColumn();
            // Fixed id for the inserted tab. Its fragments are looked up under "10000".
            userColumn.columnID = 10000;
            userColumn.columnName = personalColumnName;
            userColumn.description = "";
            userColumn.hasSubColumn = 0;
            userColumn.linkUrl = "";
            userColumn.columnStyle = "个人中心";
            userColumn.channelType = "";
            userColumn.topCount = 0;
            userColumn.imgUrl = "";
            userColumn.keyword = "";
            userColumn.isHide = 0;
            userColumn.fullColumn = userColumn.columnName;
            // Runs only when visible is "1". A non-numeric time throws NumberFormatException out
            // of this method.
            int t = Integer.parseInt(time);
            // t is how many columns come before the personal tab. For example, with 4 columns and
            // t = 2 the result is [c0, c1, user, c2, c3]. With t = 4 the tab goes last through
            // this branch.
            if (t > 0 && t <= columns.size()) {
                for (int i = 0; i < t; i++) {
                    columnTab.add(columns.get(i));
                }
                columnTab.add(userColumn);
                // Copies the rest of the columns after the inserted tab, keeping their original
                // order.
                for (int i = t; i < columns.size(); i++) {
                    columnTab.add(columns.get(i));
                }
                // This branch builds a new list, so the caller's list is left as it was.
                columns = columnTab;
            } else if (t == -1 || t > columns.size()) {
                columns.add(userColumn);
            }
        }
        // The manager's list is replaced even when no tab was inserted. hideFragments iterates
        // this list, so the personal tab's columnID 10000 becomes one of its keys.
        ColumnManager.getInstance().columns = columns;
        return ColumnManager.getInstance().columns;
    }
    ImageView scoreRankIcon, leftBlankView, middleLogoIcon, searchSerIcon;


    FrameLayout columnManagerLayout, toolbarLayout;

    ImageView leftNavMenuIcon, youzanBackIcon, topRedImage2, navMenuIcon;

    private ImageView tabShadow, navMenuRedDot;

    View innerLineView;
    private ImageView normalTopBg;

    private boolean deviceDarkMode, topBgRequested, hasNewMessage, topBgLoaded;
    int pendingIndex;

    GradientDrawable toolbarBgDrawable = new GradientDrawable(), pressedBgDrawable = new GradientDrawable();

    boolean customTopBgEnabled, showLeftSearch;

    private Drawable topBgDrawable;
    private Bitmap topBgBitmap;

    /**
     * Rebuilds the toolbar from scratch each call. The old toolbar is removed and a new one
     * inflated, so every view reference taken from it below is re-fetched and the earlier one is
     * stale. style "1" selects the header-image layout; any other value, including null, selects
     * the title layout. position is only consulted in the title layout.
     */
    public void initHeaderUI(String style, int position) {
        //判断是否使用自定义头图
        boolean useTopBgImage = (customTopBgEnabled || !StringUtils.isEmpty(themeData.themTopBg) || topBgLoaded) && "1".equalsIgnoreCase(style);

        // With a top background image the toolbar colour is cleared so the image shows through.
        // Otherwise the configured toolbar colour is used, or dialogColor when the config names
        // the theme colour.
        if (useTopBgImage) {
            toolbarBgDrawable.setColor(Color.TRANSPARENT);
        } else {
            if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
                toolbarBgDrawable.setColor(dialogColor);
            } else {
                // Color.parseColor throws IllegalArgumentException on a malformed string, so every
                // config colour read this way must be a valid colour literal unless isThemeColor
                // matched first.
                toolbarBgDrawable.setColor(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg));
                // Gray mode overrides the configured colour, so this check must stay after the
                // parse above.
                if (themeData.themeGray == 1) {
                    toolbarBgDrawable.setColor(dialogColor);
                }
            }
        }
        // The pressed-state drawable is shared by every icon selector built later in this method,
        // so its colour must be set before those selectors are created.
        pressedBgDrawable.setColor(getResources().getColor(R.color.icon_selector_press));

        // pendingIndex holds a colour value here, not an index. It is the icon tint that applies
        // when the first tab is showing.
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_icon_bg)) {
            pendingIndex = dialogColor;
        } else {
            pendingIndex = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_icon_bg);
        }

        // Gray mode forces white icons regardless of config, so this must run after the config
        // branch above.
        if (themeData.themeGray == 1) {
            pendingIndex = getResources().getColor(R.color.white);
        }

        // iconColor is refreshed only on the first tab (index 0 or negative). On other tabs it
        // keeps whatever value it had, so later tinting in this method uses that older colour.
        if (currentIndex < 1) {
            iconColor = pendingIndex;
        }

        // The status-bar spacer matches the status bar height. The outer spacer adds half a dp on
        // top, which rounds to 1 or 2 px on common densities.
        DensityUtils.setHeight(toolbar_top_v2, statusBarHeight);
        toolbar_top_v2.setBackgroundColor(dialogColor);
        DensityUtils.setHeight(toolbar_top_v0, statusBarHeight + DensityUtils.dip2px(mContext, 0.5f));

        if ("1".equalsIgnoreCase(style)) {//头图
            // Clearing the container before adding the new toolbar keeps it at a single child. The
            // inflate call passes false for attach so the explicit addView below is the only
            // attach.
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar_header, layout_toolbar_container, false);
            headerView = mToolbar.findViewById(R.id.toolbar_top_v1);
            headerImage = mToolbar.findViewById(R.id.rl_left_home_fanzhuan);
            homeFanzhuanIcon2 = mToolbar.findViewById(R.id.rl_left_home_fanzhuan2);
            bannerLayout = mToolbar.findViewById(R.id.rl_left_search_navagation_rly);
            searchNavMenuIcon = mToolbar.findViewById(R.id.rl_left_search_navagation_menu);
            bannerLayout.setOnClickListener(this);

            columnManagerLayout = mToolbar.findViewById(R.id.layout_right_column_manager);
            columnManagerLayout.setVisibility(View.GONE);

            toolbarLayout = mToolbar.findViewById(R.id.toolbar_lay);

            floatingImage = mToolbar.findViewById(R.id.top_red_img);
            topRedImage2 = mToolbar.findViewById(R.id.top_red_img2);
            bottomView = mToolbar.findViewById(R.id.toolbar_top_v);
            // The spacer under the toolbar is hidden when bottom navigation is on ("1"), or when
            // it is off ("0") and the toolbar header switch is "1". The same test recurs in the
            // title branch and in the status bar logic below. It dereferences topOldSetting, which
            // must be non-null whenever bottomNavType is "0".
            if ("1".equals(bottomNavType) || ((bottomNavType != null) && (bottomNavType.equals("0")) && (this.topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }

            // In the header-image layout the toolbar provides its own spacer, so the standalone
            // status-bar spacer is hidden.
            toolbar_top_v2.setVisibility(View.GONE);

            DensityUtils.setHeight(bottomView, statusBarHeight);

            innerLineView = mToolbar.findViewById(R.id.view_toolbar_inner_line);
            bottomLineView = mToolbar.findViewById(R.id.view_toolbar_bottom_line);

            centerLogoLayout = mToolbar.findViewById(R.id.logo_center_lay);
            centerLogoLayout.setVisibility(View.VISIBLE);
            layout_toolbar_container.addView(mToolbar);

            searchIcon = mToolbar.findViewById(R.id.img_news_subcribe_nice_search);
            searchIcon.setOnClickListener(this);

            homeSearchIcon = mToolbar.findViewById(R.id.img_news_home_search);
            homeSearchIcon.setOnClickListener(this);
            backIcon = mToolbar.findViewById(R.id.img_news_subcribe_nice_tab);
            tabShadow = mToolbar.findViewById(R.id.tab_shadow);
            backIcon.setOnClickListener(this);

            includeHomeToorbarCustomizeHead = mToolbar.findViewById(R.id.include_home_toorbar_customize_head);

            // The hidden state of the tab strip is read from the old layout before the reference
            // is replaced, then carried over. Without this, a rebuild would show a tab strip that
            // had been hidden.
            boolean isTabLayoutVisibility = (tabslide_parent_layout != null && tabslide_parent_layout.getVisibility() == View.GONE);
            tabslide_parent_layout = mToolbar.findViewById(R.id.tabslide_parent_layout);
            if (isTabLayoutVisibility) {
                tabslide_parent_layout.setVisibility(View.GONE);
            }

            leftLogoLayout = mToolbar.findViewById(R.id.logo_left_lay);
            leftLogoLayout.setVisibility(View.GONE);
            middleLogoIcon = mToolbar.findViewById(R.id.iv_toolbar_middle);
            logoRightBtnLayout = mToolbar.findViewById(R.id.logo_right_btn_layout);
            logoRightBtnLayout.setOnClickListener(this);
            loadToolbarLogo(middleLogoIcon);
            middleLogoIcon.setOnClickListener(this);

            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(middleLogoIcon);
            }

            includeHomeToorbarCustomizeHead.setBackgroundColor(Color.TRANSPARENT);

            // Mode "2" swaps the centred logo for a left logo with a search box. leftLogoLayout
            // and centerLogoLayout are flipped at the end of this block.
            if ("2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                customColumnBackLayout = mToolbar.findViewById(R.id.logo_search_custom_column_back_layout);
                customColumnLayout = mToolbar.findViewById(R.id.logo_search_custom_column_layout);
                ImageView logoSearchLeftBack = mToolbar.findViewById(R.id.logo_search_left_back);
                TextView customColumnTitle = mToolbar.findViewById(R.id.custom_column_title);

                // seItem is true only when the configured status colour is exactly white and the
                // device can show dark status bar icons. Only then are the back arrow and title
                // tinted, because they sit on a white bar.
                boolean seItem = getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)
                        && DeviceUtils.isMarshmallowOrAbove();

                if (seItem) {
                    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        // When the jrnsh config is open, the first tab keeps white foreground and
                        // a theme-coloured bar. Other tabs use the icon colour on white.
                        logoSearchLeftBack.setColorFilter(this.currentIndex == 0 ? Color.WHITE : iconColor);
                        customColumnTitle.setTextColor(this.currentIndex == 0 ? Color.WHITE : iconColor);
                    } else {
                        logoSearchLeftBack.setColorFilter(iconColor);
                        customColumnTitle.setTextColor(iconColor);
                    }
                }
                if (customColumnBackLayout != null) {
                    if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        customColumnBackLayout.setBackgroundColor(this.currentIndex == 0 || !seItem ? dialogColor : Color.WHITE);
                    } else {
                        customColumnBackLayout.setBackgroundColor(seItem ? Color.WHITE : dialogColor);
                    }
                }
                logoSearchLeftBack.setOnClickListener(this);

                // The navigation menu button appears in the toolbar only when bottom navigation is
                // off. navMenuPosition "1" puts it on the right; any other value puts it on the
                // left. navMenuPosition must be non-null here.
                if ("0".equalsIgnoreCase(bottomNavType)) {
                    if (navMenuPosition.equalsIgnoreCase("1")) {
                        navMenuLayout = mToolbar.findViewById(R.id.logo_right_navagation_menu_layout);
                        navMenuIcon = mToolbar.findViewById(R.id.logo_right_navagation_menu);
                        navMenuRedDot = mToolbar.findViewById(R.id.logo_right_navagation_menu_red_dot);
                    } else {
                        navMenuLayout = mToolbar.findViewById(R.id.logo_left_navagation_menu_layout);
                        navMenuIcon = mToolbar.findViewById(R.id.logo_left_navagation_menu);
                        navMenuRedDot = mToolbar.findViewById(R.id.logo_left_navagation_menu_red_dot);
                    }

                    // The tint is applied first, then overridden by a colour filter. On a white
                    // toolbar, or when the icon colour equals the header theme colour, dialogColor
                    // is used so the icon stays visible.
                    navMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));

                    if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == Color.WHITE) {
                        navMenuIcon.setColorFilter(dialogColor);
                    } else {
                        if (Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color) == iconColor) {
                            navMenuIcon.setColorFilter(dialogColor);
                        } else {
                            navMenuIcon.setColorFilter(iconColor);
                        }
                    }

                    navMenuLayout.setVisibility(View.VISIBLE);
                    navMenuIcon.setOnClickListener(this);
                    if (hasNewMessage) {
                        navMenuRedDot.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ViewGrayUtils.setGray(navMenuRedDot);
                        }
                    } else {
                        navMenuRedDot.setVisibility(View.GONE);
                    }

                }

                leftLogoLayout.setVisibility(View.VISIBLE);
                centerLogoLayout.setVisibility(View.GONE);

                leftSearchLayout = mToolbar.findViewById(R.id.logo_left_search_lay);
                leftSearchLayout.setOnClickListener(this);

                // Search box corner radius comes from config in dp and is converted to px.
                GradientDrawable gradientDrawableBgSearchView =
                        DrawableUtils.createRoundDrawable(DensityUtils.dip2px(mContext, readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_radius_size), Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_bg_color), true, 0);
                leftSearchLayout.setBackground(gradientDrawableBgSearchView);

                // search_lr 1 places the magnifier on the right of the search box; any other value
                // places it on the left.
                if (readApp.configBean.TopNewSetting.TopNewSearchViewSetting.search_lr == 1) {
                    searchSerIcon = mToolbar.findViewById(R.id.logo_right_search_ser_iv);
                } else {
                    searchSerIcon = mToolbar.findViewById(R.id.logo_left_search_ser_iv);
                }

                searchSerIcon.setColorFilter(Color.WHITE);
                searchSerIcon.setVisibility(View.VISIBLE);
                searchSerIcon.setOnClickListener(this);
                searchHintText = mToolbar.findViewById(R.id.logo_left_search_tv);
                // A blank hint leaves the text INVISIBLE rather than GONE, so the search box keeps
                // its layout width.
                if (!StringUtils.isBlank(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint)) {
                    searchHintText.setVisibility(View.VISIBLE);
                    searchHintText.setText(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint);
                    searchHintText.setTextColor(Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_hint_color));
                } else {
                    searchHintText.setVisibility(View.INVISIBLE);
                }
                searchHintText.setOnClickListener(this);

                bannerImage = mToolbar.findViewById(R.id.logo_left_iv);
                bannerImage.setVisibility(View.VISIBLE);
                loadToolbarLogo(bannerImage);
                bannerImage.setOnClickListener(this);

                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(bannerImage);
                }
            }

            //底部线颜色
            if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color)) {
                innerLineView.setBackgroundColor(dialogColor);
                bottomLineView.setBackgroundColor(dialogColor);
            } else {
                innerLineView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
                bottomLineView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_home_news_bottom_line_color));
            }

            //底部线-灰色模式
            if (themeData.themeGray == 1) {
                innerLineView.setBackgroundColor(dialogColor);
                bottomLineView.setBackgroundColor(dialogColor);
            }

            // Cleared so the header image behind these views is not covered.
            bottomView.setBackgroundColor(getResources().getColor(R.color.transparent));
            leftLogoLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {//标题
            layout_toolbar_container.removeAllViews();
            mToolbar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toorbar, layout_toolbar_container, false);
            LinearLayout color_toolbar_bg = mToolbar.findViewById(R.id.color_toolbar_bg);
            columnManagerLayout = mToolbar.findViewById(R.id.layout_right_column_manager);
            columnManagerLayout.setVisibility(View.VISIBLE);

            layout_toolbar_container.addView(mToolbar);

            searchIcon = mToolbar.findViewById(R.id.rl_left_navagation_search);
            home_toorbar_customize_layout = mToolbar.findViewById(R.id.home_toorbar_customize_layout);
            searchIcon.setOnClickListener(this);
            homeSearchIcon = mToolbar.findViewById(R.id.img_news_home_search);
            leftBlankView = mToolbar.findViewById(R.id.left_blank_view);
            homeSearchIcon.setOnClickListener(this);

            bottomView = mToolbar.findViewById(R.id.toolbar_top_v);
            if ("1".equals(bottomNavType) || ((bottomNavType != null) && (bottomNavType.equals("0")) && (this.topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))) {
                bottomView.setVisibility(View.GONE);
            } else {
                bottomView.setVisibility(View.VISIBLE);
            }
            DensityUtils.setHeight(bottomView, statusBarHeight);
            bottomLineView = mToolbar.findViewById(R.id.view_toolbar_bottom_line);

            // Local mode hides the spacer even when the bottom-navigation test above showed it.
            if (readApp.configBean.OverallSetting.isLocal) {
                bottomView.setVisibility(View.GONE);
            }

            // The same drawable instance backs both the toolbar and its inner background. A later
            // setColor on toolbarBgDrawable recolours both.
            mToolbar.setBackgroundDrawable(this.toolbarBgDrawable);
            color_toolbar_bg.setBackgroundDrawable(this.toolbarBgDrawable);

            boolean seItem = getResources().getColor(R.color.white) == Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)
                    && DeviceUtils.isMarshmallowOrAbove();

            if (seItem) {
                // Looked up in the activity, not in the toolbar, so it may be absent. That is why
                // it is null-checked.
                columnEditorTitle = findViewById(R.id.column_editor_top_title);
                if (columnEditorTitle != null) {
                    columnEditorTitle.setTextColor(iconColor);
                }
            }

            if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                // With the jrnsh config open, the first tab always gets the theme colour spacer.
                // Other tabs use the configured status colour unless it names the theme colour.
                if (currentIndex == 0 || readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                    bottomView.setBackgroundColor(dialogColor);
                } else {
                    bottomView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }

            } else {
                if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_status_color)) {
                    bottomView.setBackgroundColor(dialogColor);
                } else {
                    bottomView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color));
                }
            }

            toolbar_top_v2.setVisibility(View.VISIBLE);

            // defaultCityName is compared as a tab index. Non-numeric or null values skip this
            // branch, so Integer.parseInt only runs on numeric strings. On that tab the content is
            // laid out under the status bar, which is painted with the theme colour.
            if (StringUtils.isNumeric(defaultCityName) && currentIndex == Integer.parseInt(defaultCityName)) {
                if (DeviceUtils.isLollipopOrAbove()) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(dialogColor);
                }
            } else if (!("1".equals(bottomNavType) || ((bottomNavType != null) && (bottomNavType.equals("0")) && (this.topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))))) { //底部
                setStatusBarColor();
            } else {

                // With bottom navigation active, the first tab gets the styled status bar only
                // when the header switch is "1". Any other tab without the header switch re-shows
                // the spacer and uses the coloured status bar.
                if (position != 0 || topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    if (position != 0 && !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        if (position != 0) {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                        setStatusBarColor();
                    } else {
                        if (position == 0 && bottomView.getVisibility() != View.VISIBLE) {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                        applyStatusBarStyle();
                    }
                } else {
                    setStatusBarColor();
                }

            }


            //底部线颜色
            if (ReaderApplication.getInstace().isThemeColor(ReaderApplication.getInstace().configBean.TopNewSetting.toolbar_bottom_line_color)) {
                bottomLineView.setBackgroundColor(dialogColor);
            } else {
                bottomLineView.setBackgroundColor(Color.parseColor(readApp.configBean.TopNewSetting.toolbar_bottom_line_color));
            }
            //底部线-灰色模式
            if (themeData.themeGray == 1) {
                bottomLineView.setBackgroundColor(dialogColor);
            }

            // The top background image is fetched only while showing the first tab at position 0.
            // Its view height is the status bar plus a 46 dp toolbar, for example 72 + 138 = 210
            // px at 3x density.
            if (position == 0 && position == currentIndex) {
                normalTopBg = findViewById(R.id.normal_style_top_bg);

                ViewGroup.LayoutParams layoutParams = normalTopBg.getLayoutParams();
                layoutParams.height = statusBarHeight + DensityUtils.dip2px(this, 46.0f);
                normalTopBg.setLayoutParams(layoutParams);
                // topBgRequested limits this to one network request per activity. Later rebuilds
                // before the load finishes fall back to the no-image state.
                if (!topBgLoaded) {
                    if (!topBgRequested) {
                        RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(themeData.themTopBg);
                        requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                        requestBuilder = requestBuilder.priority(Priority.HIGH);
                        requestBuilder.listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // The listener returns false on failure, so the SimpleTarget's
                                // onLoadFailed still runs and applies the fallback below. It also
                                // hides the spacer.
                                Logger2.e("topbg", "顶部logo加载失败 ex:"+e.getMessage());
                                toolbar_top_v2.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }).into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                applyHeaderImage(false, normalTopBg, errorDrawable, color_toolbar_bg);
                            }

                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                topBgDrawable = resource;
                                // The bitmap copy is kept alongside the drawable for code that
                                // needs pixel data.
                                topBgBitmap = BitmapUtils.drawableToBitmap(topBgDrawable);
                                applyHeaderImage(true, normalTopBg, topBgDrawable, color_toolbar_bg);
                            }
                        });
                    } else {
                        applyHeaderImage(false, normalTopBg, null, color_toolbar_bg);
                    }
                    // Set even when no request was issued in this call, so a second pass never
                    // starts another load.
                    topBgRequested = true;
                } else {
                    applyHeaderImage(true, normalTopBg, topBgDrawable, color_toolbar_bg);
                }
            }
        }

        //判断是否显示社区首页icon
        if (null != bannerImage && !StringUtils.isEmpty(configResponse.shequHomeUrl) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bannerImage.getLayoutParams();
            marginLayoutParams.leftMargin = 0;
            bannerImage.setLayoutParams(marginLayoutParams);
            headerImage.setVisibility(View.VISIBLE);
            homeFanzhuanIcon2.setVisibility(View.VISIBLE);
        }

        if (headerImage != null) {
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isDoubleClick filters rapid repeat taps so the community panel is not
                    // toggled twice.
                    if (!BaseActivity.isDoubleClick()) {
                        toggleShequView();
                    }
                }
            });
        }

        if (homeFanzhuanIcon2 != null) {
            homeFanzhuanIcon2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!BaseActivity.isDoubleClick()) {
                        toggleShequView();
                    }
                }
            });
        }

        // 左侧展示的社区
        img_left_close.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.icon_close), mContext.getResources().getColor(R.color.black)));
        img_left_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    toggleShequView();
                }
            }
        });

        back_btn.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.black)));
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the web view history and closes the panel only when there is no
                // page to return to.
                if (home_webview.canGoBack()) {
                    home_webview.goBack();
                } else {
                    if (!BaseActivity.isDoubleClick()) {
                        toggleShequView();
                    }
                }
            }
        });


        // Cleared here, then the branches below set the real toolbar background depending on local
        // mode and whether a top image is used.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        // Local mode draws content under the status bar and colours the bar itself.
        if (readApp.configBean.OverallSetting.isLocal) {

            if (DeviceUtils.isLollipopOrAbove()) {
                //使得内容内嵌到StatusBar之内.
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                // A status colour equal to the theme colour is replaced by dialogColor, so the
                // runtime theme colour wins over the configured one. The same substitution is
                // repeated in each fallback below.
                if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                    statusBarColor = dialogColor;
                }
                if (themeData.themeGray == 1) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    statusBarColor = dialogColor;
                }
                // With a top image the status text colour check uses transparent, so the dark-text
                // flag is only set for a plain white bar.
                int statusBarColorWords = (customTopBgEnabled || !StringUtils.isEmpty(themeData.themTopBg)) ? getResources().getColor(R.color.transparent) : statusBarColor;
                if (statusBarColorWords == getResources().getColor(R.color.white) && DeviceUtils.isMarshmallowOrAbove()) {
                    //设置状态栏字体为黑色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            if (mToolbar != null) {
                setStatusBarColor();
                toolbar_top_v2.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

                // Called both before and after the background is decided, so padding is correct
                // even while the image is still loading.
                applyToolbarPadding();

                if (DeviceUtils.isLollipopOrAbove()) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Translucent status must be cleared for setStatusBarColor to take effect.
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    if (useTopBgImage || topBgLoaded) {
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        getWindow().setStatusBarColor(dialogColor);
                    }
                }

                //判断是否使用自定义头图
                if (useTopBgImage) {
                    // Same one-shot loading rule as in the title branch. onStart paints a colour,
                    // or reuses an image already loaded, so the toolbar is never blank while
                    // loading.
                    if (!topBgLoaded) {
                        if (!topBgRequested) {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(themeData.themTopBg);
                            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            requestBuilder = requestBuilder.priority(Priority.HIGH);
                            requestBuilder.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Logger2.e("topbg", "顶部logo加载失败 ex:"+e.getMessage());
                                    int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(statusBarColor);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    // topBgLoaded is set even on failure. Later calls then take
                                    // the loaded path, and with topBgDrawable null they paint the
                                    // status colour instead of retrying.
                                    topBgLoaded = true;
                                    int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                    mToolbar.setBackgroundColor(statusBarColor);
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topBgDrawable = resource;
                                    topBgBitmap = BitmapUtils.drawableToBitmap(topBgDrawable);
                                    //设置新数据源需要更新图片
                                    applyToolbarImage();
                                    topBgLoaded = true;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (topBgDrawable == null) {
                                        int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                        if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                            statusBarColor = dialogColor;
                                        }
                                        mToolbar.setBackgroundColor(statusBarColor);
                                    } else {
                                        applyToolbarImage();
                                    }
                                }
                            });
                        } else {
                            if (topBgDrawable == null) {
                                int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                    statusBarColor = dialogColor;
                                }
                                mToolbar.setBackgroundColor(statusBarColor);
                            } else {
                                applyToolbarImage();
                            }
                        }
                        topBgRequested = true;
                    } else {
                        if (topBgDrawable == null) {
                            int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                            if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                statusBarColor = dialogColor;
                            }
                            mToolbar.setBackgroundColor(statusBarColor);
                        } else {
                            applyToolbarImage();
                        }
                    }
                    innerLineView.setVisibility(View.GONE);
                } else {
                    mToolbar.setBackgroundColor(dialogColor);
                }
                applyToolbarPadding();
            }
        } else {
            // Outside local mode, toolbar styling applies only when the header switch is "1".
            // Otherwise only the status bar is styled.
            if (topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1") && mToolbar != null) {
                // With the colour switch off, only the first tab gets the coloured status bar.
                // Other tabs get the styled one.
                if (!readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                    if (currentIndex == 0) {
                        setStatusBarColor();
                    } else {
                        applyStatusBarStyle();
                    }
                } else {
                    setStatusBarColor();
                }

                //判断是否使用自定义头图
                if (useTopBgImage) {
                    if (!topBgLoaded) {
                        if (!topBgRequested) {
                            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(themeData.themTopBg);
                            requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                            requestBuilder = requestBuilder.priority(Priority.HIGH);
                            requestBuilder.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    Logger2.e("topbg", "顶部logo加载失败 ex:"+e.getMessage());
                                    mToolbar.setBackgroundColor(dialogColor);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }).into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    super.onLoadFailed(errorDrawable);
                                    mToolbar.setBackgroundColor(dialogColor);
                                }

                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    topBgDrawable = resource;
                                    topBgBitmap = BitmapUtils.drawableToBitmap(topBgDrawable);
                                    //设置新数据源需要更新图片
                                    applyToolbarImage();

                                    // Here topBgLoaded is set only on success, so after a failure
                                    // the loaded flag stays false. Because topBgRequested is
                                    // already true, later calls still do not retry and fall back
                                    // to a colour.
                                    topBgLoaded = true;
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    if (topBgDrawable == null) {
                                        int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                        if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                            statusBarColor = dialogColor;
                                        }
                                        mToolbar.setBackgroundColor(statusBarColor);
                                    } else {
                                        applyToolbarImage();
                                    }
                                }
                            });
                        } else {
                            if (topBgDrawable == null) {
                                int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                                if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                                    statusBarColor = dialogColor;
                                }
                                mToolbar.setBackgroundColor(statusBarColor);
                            } else {
                                applyToolbarImage();
                            }
                        }
                        topBgRequested = true;
                    } else {
                        // Assumes topBgDrawable is present whenever topBgLoaded is true in this
                        // branch. That holds because this branch sets the flag only on success.
                        applyToolbarImage();
                    }
                    innerLineView.setVisibility(View.GONE);
                } else {
                    ConfigBean configBean = readApp.configBean;
                    ConfigBean.TopNewSettingBean topNewSetting = configBean.TopNewSetting;
                    boolean statusColorSwitch = topNewSetting.toolbar_status_color_switch;
                    if (configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                        if (!statusColorSwitch && currentIndex != 0) {
                            mToolbar.setBackgroundColor(Color.parseColor(topNewSetting.toolbar_status_color));
                            // These calls replace all system UI flags. The light status bar flag
                            // gives dark icons on the configured colour; the else path restores
                            // light icons.
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            mToolbar.setBackgroundColor(dialogColor);
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    } else if (!statusColorSwitch) {
                        mToolbar.setBackgroundColor(Color.parseColor(topNewSetting.toolbar_status_color));
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    } else {
                        mToolbar.setBackgroundColor(dialogColor);
                    }
                }
                applyToolbarPadding();
            } else {
                if ("1".equals(bottomNavType) || ((bottomNavType != null) && (bottomNavType.equals("0")) && (this.topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")))) {
                    applyStatusBarStyle();
                } else {
                    setStatusBarColor();
                }
            }
        }

        // The views below exist in both toolbar layouts. They are looked up after the branch so
        // they always come from the toolbar inflated in this call.
        contentFrame = mToolbar.findViewById(R.id.frame_content);

        homeTitleText = mToolbar.findViewById(R.id.tv_home_title);

        // Looked up in the whole activity and null-checked, unlike homeTitleText which is assumed
        // present in the toolbar.
        TextView columnTopTitle = findViewById(R.id.tv_home_title);
        if (columnTopTitle != null && currentColumn != null) {
            columnTopTitle.setText(currentColumn.columnName);
        }
        if (readApp.isThemeColor(readApp.configBean.TopOldSetting.toolbar_font_bg)) {
            homeTitleText.setTextColor(dialogColor);
        } else {
            homeTitleText.setTextColor(Color.parseColor(readApp.configBean.TopOldSetting.toolbar_font_bg));
        }
        //灰色模式
        if (themeData.themeGray == 1) {
            homeTitleText.setTextColor(getResources().getColor(R.color.white));
        }

        leftNavMenuIcon = mToolbar.findViewById(R.id.rl_left_navagation_menu);
        leftMenuIcon = leftNavMenuIcon; // the same menu icon, which the column editor turns into a back arrow
        homeTipImg = mToolbar.findViewById(R.id.left_drawer_red_dot);
        leftNavMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu), ColorStateList.valueOf(iconColor)));
        youzanBackIcon = mToolbar.findViewById(R.id.rl_left_youzan_back_menu);
        extraIcon = mToolbar.findViewById(R.id.rl_left_navagation_menu_gone);
        leftNavMenuIcon.setOnClickListener(this);
        youzanBackIcon.setOnClickListener(this);

        imgNewsSubcribe = mToolbar.findViewById(R.id.img_news_subcribe);
        columnEditIcon = mToolbar.findViewById(R.id.tab_shadow2);
        // In dark mode the subscribe icon uses the dark title colour instead of the toolbar icon
        // colour.
        imgNewsSubcribe.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.custom_column), ColorStateList.valueOf(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : iconColor)));
        imgNewsSubcribe.setOnClickListener(this);

        if (readApp.isDarkMode) {
            imgNewsSubcribe.setBackgroundColor(Color.TRANSPARENT);
        }

        youzanBackIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), ColorStateList.valueOf(iconColor)));
        // The right-hand icon is an e-paper icon when that function switch is 1. Otherwise it is
        // search when the scan state is 0, or a scan icon.
        Drawable venusTipimg = topOldSetting.logo_right_icon_switch_to_function == 1 ? getResources().getDrawable(R.drawable.icon_logo_right_epaper) : (topOldSetting.search_to_scan_state == 0 ? getResources().getDrawable(R.drawable.ic_news_home_search) : getResources().getDrawable(R.drawable.icon_left_qrc_scan));
        homeSearchIcon.setImageDrawable(BitmapUtils.tintDrawable(venusTipimg, ColorStateList.valueOf(iconColor)));
        addColumnIcon = mToolbar.findViewById(R.id.img_scoremall);
        addColumnIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.ic_scoremall_help), ColorStateList.valueOf(iconColor)));
        addColumnIcon.setOnClickListener(this);
        scoreRankIcon = mToolbar.findViewById(R.id.img_score_rank);
        scoreRankIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_jfscore_number), ColorStateList.valueOf(iconColor)));
        scoreRankIcon.setOnClickListener(this);

        //底部导航且非头图样式时，屏蔽topbar的元素
        if ("1".equalsIgnoreCase(bottomNavType) && !"1".equalsIgnoreCase(style)) {
            imgNewsSubcribe.setVisibility(View.GONE);
            columnEditIcon.setVisibility(View.GONE);
            homeSearchIcon.setVisibility(View.GONE);
            scoreRankIcon.setVisibility(View.GONE);
            addColumnIcon.setVisibility(View.GONE);
        }

        // bottomNavType must be non-null here, because equals is called on it directly.
        if (hasNewMessage && bottomNavType.equals("0") && LoginState.isLogin) {
            homeTipImg.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(homeTipImg);
            }
        } else {
            homeTipImg.setVisibility(View.GONE);
        }

        //加载默认顶部布局
        if (!"1".equalsIgnoreCase(style) && !topBgLoaded) {
            homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this, toolbarBgDrawable, pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            searchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this, toolbarBgDrawable, pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            addColumnIcon.setBackgroundDrawable(BitmapUtils.createSelector(this, toolbarBgDrawable, pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            scoreRankIcon.setBackgroundDrawable(BitmapUtils.createSelector(this, toolbarBgDrawable, pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
        }

        vCateGory.setBackgroundColor(dialogColor);
        vCateGoryMore.setBackgroundColor(dialogColor);

        // icon显示
        if ("1".equalsIgnoreCase(topOldSetting.TopOldSettingList.isShowSearchIcon)) {

            if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(currentIndex == 0 ? View.VISIBLE : View.GONE);
            }

            imgNewsSubcribe.setVisibility(View.GONE);
            columnEditIcon.setVisibility(View.GONE);

            if (!"1".equalsIgnoreCase(style) && leftBlankView != null) {
                // The blank spacer stays INVISIBLE, keeping its space, only to balance a visible
                // search icon under bottom navigation.
                leftBlankView.setVisibility("1".equalsIgnoreCase(bottomNavType) && homeSearchIcon.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.GONE);
            }

        } else if ("2".equals(topOldSetting.TopOldSettingList.isShowSearchIcon)) {
            imgNewsSubcribe.setVisibility(View.GONE);
            columnEditIcon.setVisibility(View.GONE);

        } else {

            if (homeSearchIcon != null) {
                homeSearchIcon.setVisibility(View.GONE);
            }
            if (backIcon != null) {
                backIcon.setVisibility(View.GONE);
            }
            if (tabShadow != null) {
                tabShadow.setVisibility(View.GONE);
            }
        }

        headerLayout = mToolbar.findViewById(R.id.rl_left_user_navagation_rly);
        if ("1".equals(bottomNavType)) {
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
        }

        //顶部模块模拟搜索-开关
        if (bannerLayout != null && searchNavMenuIcon != null) {
            // The left search strip shows only in the header-image style when enabled. Over a
            // loaded image it is transparent; otherwise it takes the toolbar colour.
            // showLeftSearch records the result for other code.
            if ("1".equals(style) && topOldSetting.logo_left_search) {
                if (topBgLoaded) {
                    bannerLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else {
                    bannerLayout.setBackgroundDrawable(toolbarBgDrawable);
                }
                // 最里层的图片颜色
                searchNavMenuIcon.setColorFilter(iconColor);
                bannerLayout.setVisibility(View.VISIBLE);
                showLeftSearch = true;
            } else {
                bannerLayout.setVisibility(View.GONE);
                showLeftSearch = false;
            }
        } else {
            showLeftSearch = false;
        }

        setSwipeBackEnable(false);

        //使用自定义图片icon透明色
        if (topBgLoaded) {
            if (!topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }

            homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, null));
            searchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, null));
            addColumnIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, null));
            scoreRankIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, null));

        } else {
            homeSearchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            searchIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            addColumnIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
            scoreRankIcon.setBackgroundDrawable(BitmapUtils.createSelector(this.mContext, getResources().getDrawable(R.color.transparent), pressedBgDrawable, pressedBgDrawable, pressedBgDrawable));
        }

        // Re-applied at the end because earlier branches may have made these spacers visible again
        // in local mode.
        if (readApp.configBean.OverallSetting.isLocal) {
            toolbar_top_v2.setVisibility(View.GONE);
            bottomView.setVisibility(View.GONE);
        }

        //个人中心状态栏
        if (null != currentColumn && "个人中心".equalsIgnoreCase(currentColumn.columnStyle)) {
            // setStatusBarColor needs API 21, hence the version guard. The personal-centre column
            // always gets the theme colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView();
                getWindow().setStatusBarColor(dialogColor);
            }
        }
        // Older-version mode is re-applied after each rebuild so the new toolbar views pick it up.
        if (readApp.olderVersion) {
            olderVersionSwitch(new EventMessages.OlderVersionEvent(readApp.olderVersion));
        }
    }
    private ImageView redDotImg;

    private boolean toolbarTransparent;
    private boolean iconTransparent;
    private boolean locationColumnFound;//最后一次触发的token。
    private int visibleColumnCount;
    private boolean bottomNavShown;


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
                    getCurrentNewsViewPagerFragment().setCurrentPosition(position);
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
        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-loadAllColumns-parentColumnId-" + parentColumnId);
        ColumnApi.getInstance().getColumns(parentColumnId + "", "", new ResultCallback<String>() {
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
                                            locationColumnEnabled = true;
                                            needCheckLocation = true;
                                        }
                                    }
                                    // Only the first four visible columns can set the default tab.
                                    // The first column with defaultSwitchPostion == 1 fixes
                                    // currentIndex to its index in the column list and stops
                                    // further changes. For example, if the second visible column
                                    // has the flag, currentIndex becomes 1. Until such a column is
                                    // found, each visible column resets currentIndex to 0.
                                    if (!defaultSwitchApplied && visibleColumnCount < 5) {//过滤到第五个
                                        currentIndex = column.defaultSwitchPostion == 1 ? visibleColumnCount - 1 : 0;
                                        defaultSwitchPosition = column.defaultSwitchPostion == 1 ? visibleColumnCount - 1 : 0;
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

                                // This needs currentIndex < columns.size(), which holds since
                                // the default index is the flagged column's place in the list.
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
            public void onFail(String json) {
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
        ColumnApi.getInstance().getToken(new LogoutSuccessListener(this, token));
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
            loginOutMethod(date.message);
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
    ImageView personalCenterIcon;
    ImageView topRightIcon;
    ImageView messageIcon;

    /**
     * Runs on the main thread because it closes the drawer, may start an activity and changes the
     * selected column.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void monitorTimerRefreshList(EventMessages.MonitorTimerEvent monitorReturnHomeEvent) {
        // All of these must hold: the fence setting enables return-home, the event action is
        // exactly "refresh", and this activity is still alive. Any other event is ignored.
        if (readApp.configBean.FenceSetting.isOpeanMonitorReturnHome && monitorReturnHomeEvent != null && "refresh".equals(monitorReturnHomeEvent.action) && !isFinishing()
                && !isDestroyed()
        ) {
            // The finished flag is set before the background check, so it is recorded even when
            // the app is not in front.
            readApp.isMonitorTimerFinished = true;
            // 应用在后台时只做标记，不返回首页
            if (ColumnManager.getInstance().isInBackground) {
                readApp.isMonitorTimerFronmBackground = true;
                return;
            } else {
                readApp.isMonitorTimerFronmBackground = false;
            }
            if (mNavigationDrawerFragment != null && mNavigationDrawerFragment.isDrawerOpen()) {
                mNavigationDrawerFragment.closeDrawer();
            }
            // If another activity sits above this one, the stack is popped back to it and it is
            // started again, so the home screen ends up on top.
            if (!getClass().getName().equalsIgnoreCase(ActivityStackManager.getInstance().currentActivity().getClass().getName())) {
                ActivityStackManager.getInstance().popToActivity(getClass().getName());
                Intent intent = new Intent();
                intent.setClass(this, HomeActivity.class);
                startActivity(intent);
            }
            // 切回第一个栏目
            if (currentIndex != 0) {
                currentIndex = 0;
                currentColumn = ColumnManager.getInstance().columns.get(currentIndex);
                setBottomSelected(currentIndex);
                performClickForScrollModel(currentColumn, currentIndex);
            }
            // Inside the first column's pager, currentIndex is 0 by now, so this resets the pager
            // to its first page.
            NewsViewPagerFragment currentNewsViewPagerFragment = getCurrentNewsViewPagerFragment();
            if (currentNewsViewPagerFragment != null && currentNewsViewPagerFragment.getCurrentPosition() != 0) {
                currentNewsViewPagerFragment.setCurrentPosition(currentIndex);
            }

            // Runs on every accepted event, even when nothing above changed.
            if (currentNewsViewPagerFragment != null) currentNewsViewPagerFragment.refreshFragmentList(false, true);
        }
    }

    /**
     * Resizes the top bar, banner, bottom bar, tabs and column editor for older or normal mode, as
     * read from readApp.olderVersion.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent olderVersionEvent) {

        boolean olderVersion = readApp.olderVersion;
        float iconSizeOlder = getResources().getDimension(R.dimen.home_top_icon_size_older);
        float iconSizeNormal = getResources().getDimension(R.dimen.home_top_icon_size_normal);

        // Each view is only resized when it exists and its layout params are the expected type, so
        // a different layout skips that step.
        if (leftSearchLayout != null && leftSearchLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams leftSearchParams = (LinearLayout.LayoutParams) leftSearchLayout.getLayoutParams();
            int searchHeight = (int) getResources().getDimension(olderVersion ? R.dimen.home_top_search_height_older : R.dimen.home_top_search_height_normal);
            leftSearchParams.height = searchHeight;
            leftSearchParams.bottomMargin = DensityUtils.dip2px(mContext, olderVersion ? 8.5f : 9.5f);
            leftSearchLayout.setLayoutParams(leftSearchParams);
        }

        if (topRightIcon != null) {
            int padding = (int) getResources().getDimension(olderVersion ? R.dimen.home_top_icon_padding_older : R.dimen.home_top_icon_padding_normal);
            topRightIcon.setPadding(padding, padding, padding, padding);
            if (topRightIcon.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams itemLayoutParams = (RelativeLayout.LayoutParams) topRightIcon.getLayoutParams();
                int rightMargin = DensityUtils.dip2px(mContext, olderVersion ? 3.5f : 0f);
                itemLayoutParams.rightMargin = rightMargin;
                topRightIcon.setLayoutParams(itemLayoutParams);
            }
            if (navMenuLayout != null && navMenuLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams menuLayoutParams = (LinearLayout.LayoutParams) navMenuLayout.getLayoutParams();
                menuLayoutParams.width = olderVersion ? (int) iconSizeOlder : (int) iconSizeNormal;
                menuLayoutParams.height = olderVersion ? (int) iconSizeOlder : (int) iconSizeNormal;
                int topMargin = DensityUtils.dip2px(mContext, olderVersion ? 2.0f : 0f);
                menuLayoutParams.topMargin = topMargin;
                navMenuLayout.setLayoutParams(menuLayoutParams);
            }
        }

        // 右侧图标的间距
        int smallPadding = readApp.configBean.TopNewSetting.right_icon_padding;
        // Older mode makes the configured right-icon padding 2 dp smaller, e.g. a setting of 6
        // gives 4 dp.
        int dpSmallPadding = DensityUtils.dip2px(mContext, olderVersion ? (smallPadding - 2) : smallPadding);
        // The personal center icon only gets this padding when logo_right_btn is set. The message
        // icon always does.
        if (topOldSetting.logo_right_btn) {
            if (personalCenterIcon != null) {
                personalCenterIcon.setPadding(dpSmallPadding, dpSmallPadding, dpSmallPadding, dpSmallPadding);
            }
        }
        if (messageIcon != null) {
            messageIcon.setPadding(dpSmallPadding, dpSmallPadding, dpSmallPadding, dpSmallPadding);
        }


        if (bannerImage != null && bannerImage.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams bannerImageLayoutParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
            // 布局完成后再按宽高比调整尺寸
            bannerImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so the setLayoutParams call below does not trigger this
                    // listener again and rescale the banner each time.
                    bannerImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The activity may be gone by the time layout happens.
                    if (isFinishing() || isDestroyed() || mContext == null) {
                        return;
                    }
                    int bannerImageWidth = bannerImage.getWidth();
                    int bannerImageHeight = bannerImage.getHeight();
                    bannerImageLayoutParams.width = olderVersion ? (bannerImageWidth + DensityUtils.dip2px(mContext, 12f)) : bannerImageWidth;

                    // The ratio is kept as a fraction. For example, 1080x360 gives 3, and an
                    // older-mode width of 1116 then gives a height of 372.
                    float bannerCoefficient = (float) bannerImageWidth / bannerImageHeight;
                    bannerImageLayoutParams.height = olderVersion ? (int) (bannerImageLayoutParams.width / bannerCoefficient) : bannerImageHeight;
                    int bannerImageBottomMargin = DensityUtils.dip2px(mContext, olderVersion ? 8.5f : 9.5f);
                    bannerImageLayoutParams.bottomMargin = bannerImageBottomMargin;
                    bannerImage.setLayoutParams(bannerImageLayoutParams);
                }
            });

        }

        if (backIcon != null) {
            int smallPaddingBackIcon = DensityUtils.dip2px(mContext, olderVersion ? 4.0f : 8.0f);
            backIcon.setPadding(smallPaddingBackIcon, smallPaddingBackIcon, smallPaddingBackIcon, smallPaddingBackIcon);
        }

        // 底部导航
        if (llHomeBottomNavigationBottom != null && llHomeBottomNavigationBottom.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // The configured bottom_scale_size, in dp, is taken off the mode's bottom bar height.
            int bottom_scale_size = readApp.configBean.TopNewSetting.bottom_scale_size;
            RelativeLayout.LayoutParams leftSearchParams = (RelativeLayout.LayoutParams) llHomeBottomNavigationBottom.getLayoutParams();
            int height = olderVersion ? (int) getResources().getDimension(R.dimen.bottom_columns_height_older) :
                    (int) getResources().getDimension(R.dimen.bottom_columns_height_normal);
            leftSearchParams.height = height - DensityUtils.dip2px(mContext, (float) bottom_scale_size);
            llHomeBottomNavigationBottom.setLayoutParams(leftSearchParams);
            // Tabs are only rebuilt once a column has been selected.
            if (currentColumn != null) {
                refreshBottomTabs(ColumnManager.getInstance().columns, currentIndex);
            }
        }

        if (tabSlideLayoutMap != null && tabSlideLayoutMap.size() > 0) {
            // The map size bounds the loop, and each entry is looked up by the column ID at the
            // same position in the column list.
            for (int i = 0; i < tabSlideLayoutMap.size(); i++) {
                TabSlideLayout tabSlideLayout = tabSlideLayoutMap.get(ColumnManager.getInstance().columns.get(i).columnID + "");
                if (tabSlideLayout != null) {
                    // Older mode uses 23/24, normal mode 16/20, for the two tab text sizes.
                    tabSlideLayout.updateTextSize(olderVersion ? 23 : 16, olderVersion ? 24 : 20);
                    // Reselecting the current tab without animation applies the new sizes to the
                    // visible state.
                    tabSlideLayout.setCurrentTab(tabSlideLayout.getCurrentTab(), false);
                }
            }

        }

        if (headerImage != null && headerImage.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams headerImageParams = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
            headerImageParams.width = olderVersion ? (int) iconSizeOlder : (int) iconSizeNormal;
            headerImageParams.height = olderVersion ? (int) iconSizeOlder : (int) iconSizeNormal;
            headerImage.setLayoutParams(headerImageParams);
        }


        if (homeFanzhuanIcon2 != null) {
            ViewGroup.LayoutParams layoutParams = homeFanzhuanIcon2.getLayoutParams();
            layoutParams.width = layoutParams.height = olderVersion ? (int) iconSizeOlder : (int) iconSizeNormal;
            homeFanzhuanIcon2.setLayoutParams(layoutParams);
        }


        //栏目设置
        if (tvColumnComplete != null && my_category_tip_text != null && my_category_text != null && more_category_text != null && more_category_tip_text != null) {
            int tvColumnCompleteSize = olderVersion ? 19 : 13;
            int myCategoryTipTextSize = olderVersion ? 16 : 12;
            int myCategoryTextSize = olderVersion ? 22 : 16;
            int moreCategoryTextSize = olderVersion ? 22 : 16;
            int moreCategoryTipTextSize = olderVersion ? 16 : 12;
            tvColumnComplete.setTextSize(tvColumnCompleteSize);
            my_category_tip_text.setTextSize(myCategoryTipTextSize);
            my_category_text.setTextSize(myCategoryTextSize);
            more_category_text.setTextSize(moreCategoryTextSize);
            more_category_tip_text.setTextSize(moreCategoryTipTextSize);
        } else {
            return;
        }


        if (customGridviewAbove != null) {
            int horizontalSpacing = DensityUtils.dip2px(mContext, olderVersion ? 5f : 15f);
            customGridviewAbove.setHorizontalSpacing(horizontalSpacing);
            int verticalSpacing = DensityUtils.dip2px(mContext, 5f);
            customGridviewAbove.setVerticalSpacing(verticalSpacing);
        }
        if (customGridviewUnder != null) {
            int horizontalSpacing1 = DensityUtils.dip2px(mContext, olderVersion ? 10f : 15f);
            customGridviewUnder.setHorizontalSpacing(horizontalSpacing1);
            int verticalSpacing1 = DensityUtils.dip2px(mContext, olderVersion ? 10f : 15f);
            customGridviewUnder.setVerticalSpacing(verticalSpacing1);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The install and permission request codes are handled whatever the result code. Only
        // other codes depend on RESULT_OK.
        if (requestCode == 10001) {
            if (!StringUtils.isEmpty(mCache.getAsString("download_new_version_path"))) {
                // Installs the package whose path was cached under download_new_version_path, if
                // one is there.
                installApk(mCache.getAsString("download_new_version_path"));//安装应用
            }
        } else if (requestCode == 168) {
            Logger2.debug(TAG, TAG + "-onActivityResult-1:");
            checkReadPhoneStatusPermissions();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The single-file callback takes priority. The multi-file one is used only when
                // the single one is absent, and a toast shows when neither is set.
                case 1234:
                    if (null == fileUploadCallback) {
                        if (null == filePathCallback) {
                            Toast.makeText(HomeActivity.this, "发生错误", Toast.LENGTH_SHORT).show();
                        } else {
                            onFileChooserResult(resultCode, intent);
                        }
                    } else {
                        onSingleFileChooserResult(resultCode, intent);
                    }
                    break;
                default:
                    Logger2.e(TAG, "Unexpected value: " + requestCode);
                    break;
            }
        } else if (resultCode != RESULT_OK) {
            if (null != filePathCallback) {
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
            if (null != fileUploadCallback) {
                fileUploadCallback.onReceiveValue(null);
                fileUploadCallback = null;
            }
        }
    }

    /**
     * Gives back navigation to the visible web fragment first. Web-view columns are checked before
     * link columns, and the link map is consulted only when the web-view map is empty.
     */
    @Override
    public void onBackPressed() {
        if (webViewFragmentMap != null && webViewFragmentMap.size() > 0) {
            int i = 0;
            ArrayList<NewColumn> mColumns = ColumnManager.getInstance().columns;
            for (NewColumn channel : mColumns) {
                // Fragments are looked up in column order by column ID as a string. i counts
                // columns, so i == size marks the last one.
                HomeWebViewFragment homeWebViewFragment = webViewFragmentMap.get(channel.columnID + "");
                i++;
                if (null != homeWebViewFragment && homeWebViewFragment.isAdded() && homeWebViewFragment.isVisible()) {
                    // The page could not go back, so the key goes to the default handling unless
                    // it was already handled.
                    if (homeWebViewFragment.getYouzanBrowser() != null && !homeWebViewFragment.getYouzanBrowser().pageGoBack()) {
                        Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-0-");
                        if (!backKeyHandled) {
                            callBackOnKeyDown();
                            Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-1-");
                        }
                        break;
                    }
                    // The visible fragment is the last column and its browser went back, or it has
                    // none. Default handling still runs.
                    if (i == mColumns.size()) {
                        Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        break;
                    }
                    // The browser went back a page, which consumes this press.
                    if (homeWebViewFragment.getYouzanBrowser() != null) {
                        Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-6-");
                        break;
                    } else {
                        Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-7-");
                        // A visible fragment without a browser does not end the search.
                        continue;
                    }
                } else if (i == mColumns.size()) {
                    Logger2.debug(TAG, TAG + "-webView-youzan-onBackPressed-3-");
                    callBackOnKeyDown();
                    break;
                }

            }
        } else if (linkColumnFragmentMap != null && linkColumnFragmentMap.size() > 0) {
            int i = 0;
            ArrayList<NewColumn> mColumns = ColumnManager.getInstance().columns;
            // Same rules as the web-view branch, for link columns.
            for (NewColumn column : mColumns) {
                LinkColumnWebFragment linkColumnWebFragment = linkColumnFragmentMap.get(column.columnID + "");
                i++;
                if (null != linkColumnWebFragment && linkColumnWebFragment.isAdded() && linkColumnWebFragment.isVisible()) {
                    YouzanBrowser youzanBrowser = linkColumnWebFragment.youzanBrowser;
                    if (youzanBrowser != null && !youzanBrowser.pageGoBack()) {
                        Logger2.debug(TAG, TAG + "-youzan-onBackPressed-0-");
                        if (!backKeyHandled) {
                            callBackOnKeyDown();
                            Logger2.debug(TAG, TAG + "-youzan-onBackPressed-1-");
                        }
                        break;
                    }
                    if (i == mColumns.size()) {
                        Logger2.debug(TAG, TAG + "-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        break;
                    }
                    if (linkColumnWebFragment.youzanBrowser != null) {
                        Logger2.debug(TAG, TAG + "-youzan-onBackPressed-6-");
                        break;
                    } else {
                        Logger2.debug(TAG, TAG + "-youzan-onBackPressed-7-");
                        continue;
                    }
                } else if (i == mColumns.size()) {
                    Logger2.debug(TAG, TAG + "-youzan-onBackPressed-3-");
                    callBackOnKeyDown();
                    break;
                }
            }
        } else {
            // No embedded web fragments were registered, so default handling runs.
            Logger2.debug(TAG, TAG + "-youzan-onBackPressed-5-");
            callBackOnKeyDown();
        }
    }
	private boolean pendingExit;
	private boolean skipNextLayout;

	@OnClick({2131297805, 2131297535, 2131297589, 2131297613})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_wx_home_msg://微信活动
				Intent intent1 = new Intent(this, HomeWxHuodongActivity.class);
				Bundle bun=new Bundle();
				bun.putSerializable("wx_activity_key", wxActivity);
				intent1.putExtras(bun);
				startActivity(intent1);
                break ;
			case R.id.img_score_rank: {//积分排行
				// A fast repeated tap returns early, before the login check can open a second
				// page.
				if(ClickGuard.isFastClick()){//防止重复点击（在指定时间内）
					return;
				}
				Intent intent = new Intent();
				// Logged-out users are sent to one-key login instead of the score page.
				if (LoginState.isLogin && getAccountInfo() != null) {
					Bundle bundle = new Bundle();
					int uid = getAccountInfo().getUid();
					bundle.putString("url", ServerConfig.getInstance().getBaseUrl()+"/myScore?uid=" + uid + "&sid=SITE_ID");
					bundle.putString("isInviteCode", "1");
					bundle.putBoolean("isMall", true);
					bundle.putString("columnName", "我的"+readApp.configBean.OverallSetting.scoreMallUnit);//积分商城
					intent.putExtras(bundle);
					intent.setClass(this, HomeInviteCodeWebViewActivity.class);
					startActivity(intent);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isdetail", true);
					new OneKeyLoginHelper(this,mContext,bundle);
					return;
				}
			}
			break ;
			case R.id.img_scoremall: {//积分商城
				Bundle bundle = new Bundle();
				bundle.putString("url", ServerConfig.getInstance().getBaseUrl()+"/uc/ruleDefine?sc=SITE_ID");
				bundle.putString("columnName", getString(R.string.home_jifen_rule_tips));//规则说明
				ColumnNavigator.openWebPage(mContext, bundle);
			}
			break ;
			case R.id.rl_left_youzan_back_menu://返回
				// This marks the back request as coming from the on-screen button, not the
				// hardware key.
				backKeyHandled = true;
				onBackPressed();
				break;
			case R.id.imgbtn_webview_back:
				if (home_webview.canGoBack()) {
					home_webview.goBack();
				}
				break;
			case 2131297805:
				loadAllColumns();
				break;
			case R.id.logo_search_left_back: {//关闭订阅栏
				if (popViewSubScribe != null && popViewSubScribe.getVisibility() == View.VISIBLE) {
					setCustomColumnLayoutHideShow(false);
					if (getCurrentNewsViewPagerFragment() != null) {
						if (includeHomeToorbarCustomizeHead != null) {
							includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
						}
						getCurrentNewsViewPagerFragment().refreshAfterColumnsChange();
					}
				}
			}
				break;
			case R.id.logo_left_navagation_menu:
			case R.id.logo_right_navagation_menu:
			case R.id.rl_left_navagation_menu: //左侧滑呼出按钮
				// With this config enabled, the left button always opens the user center and skips
				// the drawer and column panel logic.
				if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
					AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
					Intent intentU = new Intent();
					intentU.setClass(mContext, UserCenterActivity.class);
					startActivity(intentU);
					AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
					return;
				}
				// If the column panel is open, this press saves and closes it instead of opening
				// the drawer.
				if (popViewSubScribe.getVisibility() == View.VISIBLE) {
					//保存栏目栏的修改内容
					if (customGridviewAbove != null) {
						customGridviewAbove.isEditMode = false;
						customGridviewAbove.saveColumnChanges();
					}
					setCustomColumnLayoutHideShow(false);
					if (getCurrentNewsViewPagerFragment() != null) {
						getCurrentNewsViewPagerFragment().refreshAfterColumnsChange();
					}
					if (includeHomeToorbarCustomizeHead != null) {
						includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
					}
					return;
				}
				if (!mNavigationDrawerFragment.isDrawerOpen()) {
					mNavigationDrawerFragment.openDrawer();
					AnalysisColumnClickCount("function_nav", "home_left_nav_buttion_click", "主页左侧滑呼出按钮");
				}
				break;
			case R.id.logo_right_btn_layout:{
				// Type 0 opens the scanner, 1 opens the digital edition, 2 opens a configured URL
				// and 3 opens the score mall. Any other value does nothing.
				int logo_right_btn_type = topOldSetting.logo_right_btn_type;
				if (logo_right_btn_type == 0) {
					// Without camera permission the scanner is only opened from the grant
					// callback. Network is checked again at that point because it may have changed
					// while the dialog was shown.
					if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
						checkPermissions(new PermissionActivity.PermissionCallback() {
							@Override
							public void onGranted() {
								if (NetworkUtils.isNetworkAvailable(mContext)) {
									startActivity(new Intent(mContext, ScanActivity.class));
								} else {
									ToastUtils.show(getResources().getString(R.string.network_error));
								}
							}

							@Override
							public void onDenied() {
							}
						}, getResources().getString(R.string.camera_can), new String[]{Manifest.permission.CAMERA});
						return;
					}
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						startActivity(new Intent(mContext, ScanActivity.class));
					} else {
						ToastUtils.show(getResources().getString(R.string.network_error));
					}
				} else if (1 == logo_right_btn_type) {
					new ArticleDigitalHelper(mContext).openPaper("0", null);
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
				} else if (2 == logo_right_btn_type) {
					// A blank URL shows a toast instead of opening an empty web page.
					if (StringUtils.isBlank(readApp.configBean.TopNewSetting.logo_right_btn_type2_url)) {
						ToastUtils.show("请检查配置项中的链接地址");
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("columnName", "示例资讯");
					bundle.putString("url", readApp.configBean.TopNewSetting.logo_right_btn_type2_url);
					ColumnNavigator.openWebPage(mContext, bundle);
				} else if (3 == logo_right_btn_type) {
					if (ClickGuard.isFastClick()) {//防止重复点击（在指定时间内）
						return;
					}
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen);
					StringUtils.openAppLink("home", this, true, null);
				}
			}
				break;

			case R.id.logo_left_search_tv:
			case R.id.logo_left_search_ser_iv:
			case R.id.logo_left_search_lay:
			case R.id.rl_left_search_navagation_rly:
			case R.id.rl_left_navagation_search:
			case R.id.img_news_subcribe_nice_search:
				Intent intent = new Intent();
				intent.putExtra("columnId", "0");
				intent.setClass(mContext, SearchNewsActivity.class);
				startActivity(intent);
				break;
			case R.id.img_news_subcribe_nice_tab:
			case R.id.img_news_subcribe:
				columnCustom();
				break;
			case R.id.img_news_home_search://搜索
				ConfigBean.TopOldSettingBean topOldSetting = this.topOldSetting;
				// Value 1 takes priority over search_to_scan_state.
				if (topOldSetting.logo_right_icon_switch_to_function == 1) {//1-选端
					new ArticleDigitalHelper(mContext).openPaper("0", null);
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
				} else if(topOldSetting.search_to_scan_state == 0) { //0搜索的状态
					if (ClickGuard.isFastClick()) {//防止重复点击（在指定时间内）
						return;
					}
					Intent searchIntent = new Intent(mContext, SearchNewsActivity.class);
					searchIntent.putExtra("columnId", "0");
					startActivity(searchIntent);
				} else {//1 扫码的状态
					if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
						checkPermissions(new PermissionActivity.PermissionCallback() {
							@Override
							public void onGranted() {
								if (NetworkUtils.isNetworkAvailable(mContext)) {
									startActivity(new Intent(mContext, ScanActivity.class));
								} else {
									ToastUtils.show(getResources().getString(R.string.network_error));
								}
							}

							@Override
							public void onDenied() {
							}
						}, getResources().getString(R.string.camera_can), new String[]{Manifest.permission.CAMERA});
						return;
					}
					if (NetworkUtils.isNetworkAvailable(mContext)) {
						startActivity(new Intent(mContext, ScanActivity.class));
					} else {
						ToastUtils.show(getResources().getString(R.string.network_error));
					}
				}
				break;

			case R.id.iv_toolbar_middle:
			case R.id.logo_left_iv:
				// Logo图标 - 图标跳转栏目 Logo2ColumnID
				NewColumn column = currentColumn;
				if(column != null){
					String columnKeyword = column.keyword;
					try {
						// The column keyword must be a JSON object. If "Logo2ColumnID" is absent
						// it falls back to 0, which means the logo does nothing. A keyword that is
						// not JSON throws an exception that the catch below absorbs.
						int logo2ColumnID = new JSONObject(columnKeyword).optInt("Logo2ColumnID", 0);
						if(0 != logo2ColumnID){
							/*
							 * 1、遍历底部栏目，是否包含该栏目
							 * 2、遍历顶部栏目，是否包含该栏目
							 */
							boolean isRight = false;
							ArrayList<NewColumn> columns = ColumnManager.getInstance().columns;
							// Only the first five entries of the shared column list are searched.
							// With 8 columns it checks indexes 0 to 4, and with 3 columns it
							// checks all three.
							int length = 5 > columns.size() ? columns.size() : 5;
							for(int i=0;i<length;i++){
								// The current column is skipped, so tapping the logo never reopens
								// the column already shown.
								if(logo2ColumnID == columns.get(i).columnID && logo2ColumnID != currentColumn.columnID ){
									isRight = true;
									ColumnNavigator.openColumn(this, mContext, columns.get(i));
									break;
								}
							}
							// The fragment's own column list is only searched when none of the
							// first five shared columns matched.
							if(!isRight){
								NewsViewPagerFragment fragment = getCurrentNewsViewPagerFragment();
								if(null != fragment){
									ArrayList<NewColumn> newColumns = fragment.getNewColumns();
									if(null != newColumns){
										for (int i = 0; i < newColumns.size(); i++) {
											if(logo2ColumnID == newColumns.get(i).columnID  ){
												ColumnNavigator.openColumn(this, mContext, newColumns.get(i));
												break;
											}
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Bottom tabs are rebuilt for the new configuration, and the selected tab index is kept.
		refreshBottomTabs(ColumnManager.getInstance().columns, currentIndex);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This restores the column saved before the activity was recreated, so analytics and the
		// logo jump keep working after recreation.
		if(savedInstanceState != null){
			currentColumn = (NewColumn)savedInstanceState.getSerializable("currentColumn");
		}
		// This guard stops a second registration from throwing if onCreate runs again on the same
		// instance. It is paired with the unregister in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bottomPresenter != null) {
			bottomPresenter.detachView();
		}

		// The cache is reset here and again unconditionally below, so it is always cleared on
		// destroy.
		if (!isDestroyed()) {
			ColumnApi.getInstance().reset();
		}
		pendingExit=false;
		// These statics belong to the home screen and are cleared so a later home instance starts
		// without a stale location or column.
		ReaderApplication.homeCurrentLocationId=0;
		ReaderApplication.homeLocationColumn=null;
		readApp.is_downloading_newversion=false;
		// Services check this flag to know that the home page has already exited.
		readApp.isExistsHome = false; // 标记下,已经首页已经退出了,后面有服务需要在页面里面的在退出前进行判断,不知道还有没好的办法
		
		// 重置网络检测
		NetworkState.reset();
		NetworkState.reset();
		ReturnHomeMonitor.cancel();
		readApp.isMonitorTimerFinished=false;
		readApp.isMonitorTimerFronmBackground=false;
		//销毁时reset缓存
		ColumnApi.getInstance().reset();
		// 清空在ALBUM的数据
		com.luck.picture.lib.manager.PictureCacheManager.deleteCacheDirFile(this, 1);
		com.luck.picture.lib.manager.PictureCacheManager.deleteCacheDirFile(this, 2);
		// This pairs with the guarded registration in onCreate.
		EventBus.getDefault().unregister(this);

		ActivityEventHub.clear();
		//清理音频和模块自增ID
		AudioEventCenter.reset();
		AudioPlayerManager.getInstance().release(true,true);

		// The receiver is unregistered only if the application recorded a registration. Any
		// exception from unregistering is swallowed so the rest of teardown is not disrupted.
		try {
			if(ReaderApplication.getInstace().isRegisterNetworkFlag){
				NetStateReceiver.unregisterNetworkStateReceiver(ReaderApplication.getInstace());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// This reacts only to the first event of a back press. Auto-repeat events from a held key
		// have a repeat count above 0 and fall through to the superclass.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onKeyDown-" + forceUpdate);
			// Landscape is handled first. The press only rotates back to portrait and is consumed,
			// so the next press goes through the drawer and subscription checks.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏返回取消后变为竖屏，而主框架左右布局不会变竖屏，会出现栏目页右边有一块空余，因此特此修改
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				return true;
			}

			// Returning false after closing the drawer lets the event continue to the default
			// handling.
			if (mNavigationDrawerFragment.isDrawerOpen()) {
				mNavigationDrawerFragment.closeDrawer();
				return false;
			}
			// Leaving the subscription panel with back saves grid edits the same way as the left
			// menu button does in onClick.
			if (popViewSubScribe.getVisibility() == View.VISIBLE) {
				//保存栏目栏的修改内容
				if (customGridviewAbove != null) {
					customGridviewAbove.isEditMode = false;
					customGridviewAbove.saveColumnChanges();
				}
				setCustomColumnLayoutHideShow(false);
				if (getCurrentNewsViewPagerFragment() != null) {
					if (includeHomeToorbarCustomizeHead != null) {
						includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
					}
					getCurrentNewsViewPagerFragment().refreshAfterColumnsChange();
				}
				return false;
			}
			// This flag is cleared here and set to true by the top-left back button, so
			// onBackPressed can tell where it was called from.
			backKeyHandled = false;
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!readApp.downloadedTemplate) {
			try {
				Intent mIntent = new Intent(mContext, DownTemplateService.class);
				// On Android O and later, a service started from the app must be started as a
				// foreground service. Any failure is only logged, and the download is tried again
				// on the next resume while downloadedTemplate is still false.
				if (DeviceUtils.isOreoOrAbove()) {
					startForegroundService(mIntent);
				} else {
					startService(mIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Stay-time tracking covers only columns whose style is not "新闻" or "新闻icon". It is opened
		// here with true and closed in onPause with false, so both conditions must stay the same.
		if (currentColumn != null && !currentColumn.columnStyle.equals("新闻") && !currentColumn.columnStyle.equals("新闻icon")) {//!=HOME_NEWS_STYLE && !=HOME_ICON_STYLE
			AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn != null ? currentColumn.getColumnName() : "",currentColumn != null ? currentColumn.getColumnName() : "",true);
		}
		// The setup below runs on every resume until ColumnManager reports it is initialized.
		if(!ColumnManager.getInstance().blockResume) {
			// skipNextLayout suppresses exactly one layout pass and then resets itself.
			if(!skipNextLayout){
				// Posting to the decor view defers the work until the current layout pass has
				// finished.
				getWindow().getDecorView().post(new Runnable() {//打开这段代码字少时会移动出去导致叠在一起
					@Override
					public void run () {
						applyToolbarPadding();
					}});
			}else{
				skipNextLayout=false;
			}
			// The presenter is started from a posted task, so it runs after any layout task queued
			// above.
			getWindow().getDecorView().post(new Runnable() {
				@Override
				public void run() {
					startPresenter();
				}
			});
			if (LoginState.isLogin && readApp.getAccountInfo() != null) {
				StatisticsManager.getInstance().setUserId(readApp.getAccountInfo().getUid() + "");//云端的统计账号
			}
		}

		// The user info is pushed to the web page only when returning from login.
		if(isLoginReturn){
			postUserInfoToHtml();
		}
		home_webview.onResume();
		if (isMagicWindowCome) {//外链跳app回来
			isMagicWindowCome = false;
		}


		boolean istest = readApp.configBean.OverallSetting.istest;
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (currentColumn != null && !currentColumn.columnStyle.equals("新闻") && !currentColumn.columnStyle.equals("新闻icon")) {
			AnalyticsTracker.getInstance().trackChannelRemainTime(currentColumn != null ? currentColumn.getColumnName() : "", currentColumn != null ? currentColumn.getColumnName() : "",false);
		}
	}

	/**
	 * 新的intent会从此回调进
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger2.debug("appLinkScheme","=========HomeonNewIntent===========>");
		// setIntent makes getIntent return this newest intent instead of the one that first
		// created the activity.
		setIntent(intent);
		// MobLink is only given the intent after the privacy agreement has been accepted and the
		// SDKs are initialized.
		if (readApp.isAgreePrivacy&&readApp.isInitedSDK){
			MobLink.updateNewIntent(getIntent(), this);
		}
	}// 外链栏目隐藏底部栏时记下的栏目索引
    private boolean firstWindowFocus = true;
    Boolean sceneRestoreEnabled = true;


    /**
     * Opens the page of a MobLink scene (its parameters: ty, aid, id, ti ...) or, without one, the normal article
     * articleId, as an app link opens (initLinkTyIntent).
     */
    private void mobLinkJumpArticle(Scene scene, String articleId) {
        Bundle bundle = new Bundle();
        if (scene != null) {
            for (Map.Entry<String, Object> entry : scene.getParams().entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        } else {
            bundle.putString("ty", "0");
            bundle.putString("aid", articleId);
        }
        initLinkTyIntent(bundle);
    }

    @Override
    public void onReturnSceneData(Scene scene) {
        if (scene != null) {
            Logger.d("appLinkScheme", "homewillRestoreScene --------> " + scene.getParams().toString());
            Logger.d("appLinkScheme", "=========homeonReturnSceneDataonReturnSceneData===========>" + scene.getPath());
            // Restoration runs only when this flag allows it; a scene delivered while it is off is
            // logged and otherwise ignored.
            if (sceneRestoreEnabled) {
                ReaderApplication.getInstace().isMoblink = true;
                HashMap<String, Object> params = scene.getParams();
                // isMoblink was set to true just above, so in practice only an empty or null
                // parameter map stops the intent from being built.
                if (params != null && params.size() > 0 && ReaderApplication.getInstace().isMoblink) {
                    Bundle bundle = new Bundle();//传值
                    Iterator iter = params.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        String key = (String) entry.getKey();
                        Object val = entry.getValue();
                        // Only String and Integer values reach the bundle; values of any other
                        // type are dropped silently.
                        if (val instanceof String) {
                            bundle.putString(key, (String) val);
                        } else if (val instanceof Integer) {
                            // Integers are stored as strings, so the receiver must read every key
                            // with getString, e.g. 42 arrives as "42".
                            bundle.putString(key, ((Integer) val).intValue() + "");
                        }
                    }
                    initLinkTyIntent(bundle);
                }
            }
        }
    }

    /**
     * 保存当前栏目
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (currentColumn != null) {
            outState.putSerializable("currentColumn", currentColumn);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // firstWindowFocus makes this block run once, on the first focus gain. Closing the splash
        // and help screens and starting the SDKs waits until this screen is actually visible.
        if (hasFocus && firstWindowFocus) { //只调用一次
            firstWindowFocus = false;
            SplashActivity.finishSplashActivity();
            HelpActivity.finishHelpActivity();
            initSDKMethod();
        }
    }

    /**
     * 刷新 home title
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshHomeTitle(EventMessages.RefreshHomeTitleEvent event) {
        if (event == null) return;
        // Every column whose ID matches gets the new name, so the shared list stays consistent
        // with the title shown.
        if (ColumnManager.getInstance().columns != null && ColumnManager.getInstance().columns.size() > 0) {
            for (int i = 0; i < ColumnManager.getInstance().columns.size(); i++) {
                if (event.columnId == ColumnManager.getInstance().columns.get(i).columnID) {
                    ColumnManager.getInstance().columns.get(i).columnName = event.title;
                }
            }
        }
        // The title text changes even when no column matches the event's ID.
        homeTitleText.setText(event.title);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshLoginInfo(EventMessages.LoginEvent event) {

        // 刷新侧滑菜单的登录信息
        if (LoginState.showDrawerLogin) {
            // The drawer is updated only when drawer login is enabled; otherwise
            // mNavigationDrawerFragment is never touched here.
            mNavigationDrawerFragment.updateLoginInfo(event.account);
        }

        // The stored token is emptied, so any later comparison against it sees the login as
        // changed.
        lastLoginToken = "";
    }

    /**
     * 设置底部栏目的隐藏或者显示
     */
    public void setBottomColumnShowOrHide(boolean b) {
        if (b) {
            if (rl_home_bottom_navigation_bottom.getVisibility() == View.GONE) {
                rl_home_bottom_navigation_bottom.setVisibility(View.VISIBLE);
            }
        } else {
            // Only a 外链 column hides the bar, and it records its index in storePageIndex so the
            // hidden state can be linked back to that column. Showing the bar again has no such
            // restriction.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                rl_home_bottom_navigation_bottom.setVisibility(View.GONE);
            }
        }
    }

    public void setBottomHideShow(boolean b) {
        // Any running slide is cleared first, so a quick show/hide toggle starts from the view's
        // real position.
        llHomeBottomNavigationBottom.clearAnimation();
        // This slides in from one full view height below (y 1.0 of its own height) up to its
        // resting place, over 300 ms.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        // This is the reverse slide, from resting place down one full height, used when hiding.
        TranslateAnimation animation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);

        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The finished animation is cleared so the view that is now gone keeps no pending
                // transform.
                llHomeBottomNavigationBottom.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation1.setDuration(300);
        if (b) {
            llHomeBottomNavigationBottom.setAnimation(animation);
            llHomeBottomNavigationBottom.setVisibility(View.VISIBLE);
        } else {
            llHomeBottomNavigationBottom.setAnimation(animation1);
            // Visibility changes at once. The attached animation only plays the slide visually.
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
    }

    /**
     * 设置选中项,改变头部样式
     *
     * @param index 选中的底部栏目索引
     */
    public void setBottomSelected(int index) {

        // Ads are tied to the column that is current before the new index takes effect.
        AdvController advController = AdvManager.getController(this.mContext, this);
        //加载广告
        if (!advController.isShowing() && currentColumn != null) {
            // A null entry in advMap means no ad has been loaded for this column yet. Any stored
            // value, true or false, skips the request.
            Boolean isLoadAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
            if (ColumnAdvRequest.isAdvColumn(currentColumn.columnStyle) && isLoadAdv == null) {
                // Ads load only when the column's access rules admit the user's group.
                if (checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                    advController.loadAdv(String.valueOf(currentColumn.getColumnID()));
                }
            }
        }

        // The location-style header is used only for the first tab, and only when homeLocationFlag
        // is "1".
        boolean flagLoaction = (index == 0 && "1".equalsIgnoreCase(homeLocationFlag));
        initHeaderUI(flagLoaction ? "1" : "0", index);

        if (actionBar != null) {
            // 地方, 读报 and 个人中心 pages draw their own header, so the action bar is hidden and the
            // layout extends under a transparent status bar.
            if (!"地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                setStatusBarColor();
                actionBar.show();
            } else {
                actionBar.hide();

                // setStatusBarColor needs API 21, so older devices only get the action bar and
                // spacer hidden.
                if (Build.VERSION.SDK_INT >= 21) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                }
                toolbar_top_v2.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }
        }

        if (!"地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {

            // The immersive layout applies only in epaper style 1 with a non-white toolbar status
            // colour. With a white bar, the content would sit under light status icons.
            if (readApp.configBean.EpaperSetting.epaper_style == 1 && Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color) != Color.WHITE) {//沉浸式
                if (DeviceUtils.isJellyBeanOrAbove()) {
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }

            layout_toolbar_container.setVisibility(View.VISIBLE);
            if ("1".equalsIgnoreCase(homeLocationFlag) && readApp.configBean.TopNewSetting.toolbar_status_color_switch
                    && "读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.VISIBLE);
            } else {
                toolbar_top_v2.setVisibility(View.GONE);
            }

        } else {

            layout_toolbar_container.setVisibility(View.GONE);

            if ("1".equalsIgnoreCase(homeLocationFlag)) {
                if (readApp.configBean.TopNewSetting.toolbar_status_color_switch) {
                    if ("读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                        // In immersive reading mode the top spacer is removed and dark status
                        // icons are requested, because the page content shows through the status
                        // bar.
                        if (readApp.configBean.EpaperSetting.epaper_style == 1) { //读报沉浸式时隐藏顶部占位
                            toolbar_top_v2.setVisibility(View.GONE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }

                        } else {
                            toolbar_top_v2.setVisibility(View.VISIBLE);
                        }
                    } else {
                        toolbar_top_v2.setVisibility(View.VISIBLE);
                    }

                } else {
                    toolbar_top_v2.setVisibility(View.GONE);

                }
            } else {
                if ("0".equals(homeLocationFlag) && "读报".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle) && "1".equalsIgnoreCase(bottomNavType)) {
                    toolbar_top_v2.setVisibility(View.VISIBLE);

                } else {
                    toolbar_top_v2.setVisibility(View.GONE);

                }

            }


            // 地方 always hides the spacer, overriding whatever the flag checks above chose.
            if ("地方".equalsIgnoreCase(ColumnManager.getInstance().columns.get(index).columnStyle)) {
                toolbar_top_v2.setVisibility(View.GONE);
            }
        }

        // The bottom bar holds at most five tabs. With 7 columns, icons are set for indices 0–4
        // only; with 3 columns, for 0–2.
        int bottomNavigationNum = ColumnManager.getInstance().columns != null && ColumnManager.getInstance().columns.size() <= 5 ? ColumnManager.getInstance().columns.size() : 5;
        // The early return comes after the header work, so the header still updates when the
        // bottom bar is not bound.
        if (llHomeBottomNavigationBottom == null) return;
        for (int i = 0; i < bottomNavigationNum; i++) {
            // 根据主题设置底部图标是否为同一张图片显示
            if (readApp.configBean.TopNewSetting.news_tab_style == 1 && !"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle)) {

                String imgUrl = "";
                String imgUrlUnchecked = "";
                // Only one of the two URLs is filled for each tab. The other stays empty and is
                // never used for that tab.
                if (index == i) {
                    imgUrl = ColumnManager.getInstance().columns.get(i).imgUrl;
                } else {
                    // Inside this branch news_tab_style is already 1, so the unchecked image is
                    // always used.
                    imgUrlUnchecked = readApp.configBean.TopNewSetting.news_tab_style == 1 ? ColumnManager.getInstance().columns.get(i).imgUrlUncheck : ColumnManager.getInstance().columns.get(i).imgUrl;
                }

                if (index == i) {

                    // The index is copied into a final local so each asynchronous callback updates
                    // its own tab, not the last value of the loop.
                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrl)?R.drawable.bottom_new_normal:imgUrl)
                            .placeholder(bottomIcons.get(i).getDrawable())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    // Graying is reapplied after every load, because the new
                                    // drawable replaces the grayed one.
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });
                } else {
                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrlUnchecked)?R.drawable.bottom_new_normal:imgUrlUnchecked)
                            .placeholder(bottomIcons.get(i).getDrawable())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });

                }


            } else {

                // Apart from 个人中心, a column uses the same image whether selected or not; only the
                // label colour and selected state tell them apart.
                String imgUrl=ColumnManager.getInstance().columns.get(i).imgUrl;
                String imgUrlUnchecked = ColumnManager.getInstance().columns.get(i).imgUrl;

                //个人中心单独设置
                if ("个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle)) {
                    // 个人中心 uses the separately held mine icon URLs. When those are empty, it falls
                    // back to user icons chosen by news_head_icon_style.
                    imgUrl=mineIconUrl;
                    imgUrlUnchecked=mineIconUrlUnchecked;
                }

                if (index == i) {

                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrl)?(!"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle) ? R.drawable.bottom_new_normal : (readApp.configBean.TopNewSetting.news_head_icon_style==1? R.drawable.icon_tab_user_select_new :R.drawable.icon_tab_user_selected)) :imgUrl)
                            .placeholder(bottomIcons.get(i).getDrawable())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });
                } else {

                    final int position = i;
                    Glide.with(this.mContext)
                            .load(StringUtils.isEmpty(imgUrlUnchecked)?(!"个人中心".equalsIgnoreCase(ColumnManager.getInstance().columns.get(i).columnStyle) ? R.drawable.bottom_new_normal:(readApp.configBean.TopNewSetting.news_head_icon_style==1?R.drawable.icon_tab_user_nomal_new : R.drawable.icon_tab_user_nomal)) :imgUrlUnchecked)
                            .placeholder(bottomIcons.get(i).getDrawable())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE)
                            .into(new SimpleTarget<Drawable>() {
                                @Override
                                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                    bottomIcons.get(position).setImageDrawable(resource);
                                    if (themeData.themeGray == 1) {
                                        ViewGrayUtils.setGray(bottomIcons.get(position));
                                    }
                                }
                            });

                }
            }

            // Label colours are always updated, even when the selected state below is left
            // unchanged.
            bottomLabels.get(i).setTextColor(index == i ? dialogColor : getResources().getColor(R.color.bottom_bar_text));
            // 重复选中同一栏目时，电视、广播、视频栏目保持原选中状态
            if (index == lastCurrIndex) {
                if (!currentColumn.columnStyle.equalsIgnoreCase("电视")
                        && !currentColumn.columnStyle.equalsIgnoreCase("广播")
                        && !currentColumn.columnStyle.equalsIgnoreCase("视频")) {
                    llHomeBottomNavigationBottom.getChildAt(i)
                            .setSelected(index == i);
                }
            } else {
                llHomeBottomNavigationBottom.getChildAt(i)
                        .setSelected(index == i);
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The status bar height is taken from the application after the layout is set, so later
        // header sizing can use it.
        statusBarHeight = readApp.staBarHeight;
        Logger.d("ZhaoK", "状态栏-方法1:" + statusBarHeight + "==px2dp:==" + DensityUtils.px2dip(mContext, statusBarHeight));
    }

    public void setCurrentColumnName(WebView cbWeb, boolean b, String columnName) {
        webView = cbWeb;
        if (b) {
            if (layout_toolbar_container.getVisibility() == View.GONE) {
                layout_toolbar_container.setVisibility(View.VISIBLE);
            }

            // The renamed column is written back at currentIndex, so currentIndex must still point
            // at currentColumn in the shared list.
            currentColumn.columnName = columnName;
            ColumnManager.getInstance().columns.set(currentIndex, currentColumn);
            homeTitleText.setText(columnName);
        } else {
            // Only a 外链 column hides the toolbar, and it records its index first, as
            // setBottomColumnShowOrHide does.
            if (currentColumn.columnStyle.equalsIgnoreCase("外链")) {
                storePageIndex = currentIndex;
                layout_toolbar_container.setVisibility(View.GONE);
            }
        }
    }
    ImageView searchBarIcon;
    private ImageView searchColumnEditIcon;
    /*logo右侧按钮图片*/
    ImageView logoRightBtnImg;


    ImageView leftMenuIcon;//自定义栏目后覆盖的一层view


    private ImageView backgroundImage;
    ImageView centerImage;

    boolean showBannerLayout;
    private boolean showSearchIcon, transparentToolbar;
    GradientDrawable logoRightBtnBg;
    private boolean showHomeTip;

    /*控制自定义栏目的滑动动画*/
    public void setCustomColumnLayoutHideShow(boolean isShow) {
        // This clears any slide still running, so a quick open and close does not leave the old
        // listener to flip visibility after the new state is set.
        popViewSubScribe.clearAnimation();
        Animation animation = null;

        // Slide-in animation. The Y offset runs from 1f to 0f of the view's own height, so the
        // panel rises from one full height below its resting place over 300 ms.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (showBannerLayout && bannerLayout != null && currentIndex == 0) {
                    bannerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                /**控制弹窗显示**/
                popViewSubScribe.setVisibility(View.VISIBLE);
                popViewSubScribe.clearAnimation();
                // With scrolling enabled, the panel sits below the status bar. In zoom mode that
                // is all it clears; otherwise it also clears a 46dp bar. For example, with a 24px
                // status bar and a density of 3, the top padding is 24 + 138 = 162px.
                if (readApp.configBean.FenceSetting.isScroll) {
                    if (readApp.isZoom) {
                        popViewSubScribe.setPadding(0, statusBarHeight, 0, 0);
                    } else {
                        int x = DensityUtils.dip2px(mContext, 46);
                        popViewSubScribe.setPadding(0, statusBarHeight + x, 0, 0);
                    }
                }

                if (tvColumnComplete != null) {
                    tvColumnComplete.setText("编辑");
                    tvColumnComplete.setTextColor(mContext.getResources().getColor(R.color.gray_999_light));
                }
                // -1 means no news pager fragment is attached, so listeners get no page index.
                int epaperIndex = -1;
                if (getCurrentNewsViewPagerFragment() != null) {
                    epaperIndex = getCurrentNewsViewPagerFragment().getCurrentPosition();
                }
                // Open and close both post the same event key, with the boolean telling them the
                // panel's new state. Subscribers can pause or resume playback on this.
                EventBus.getDefault().post(new EventMessages.PlayerSwitchEvent("广播电视", true, currentIndex, epaperIndex));
                //首页tip标签
                if (showHomeTip && bottomNavType.equals("0") && LoginState.isLogin) {
                    if (homeTipImg != null) {
                        homeTipImg.setVisibility(View.GONE);
                    }
                }
                if (showSearchIcon) {
                    if (searchIcon != null && currentIndex == 0) {
                        searchIcon.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation animationout = null;
        // Slide-out animation, the mirror of the one above. The Y offset runs from 0f to 1f,
        // moving the panel down by its own height before it is set to GONE.
        animationout = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f);
        animationout.setDuration(300);
        animationout.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel goes GONE only after it has slid out. Doing this earlier would cut the
                // animation short.
                popViewSubScribe.setVisibility(View.GONE);
                popViewSubScribe.clearAnimation();
                int epaperIndex = -1;
                if (getCurrentNewsViewPagerFragment() != null) {
                    epaperIndex = getCurrentNewsViewPagerFragment().getCurrentPosition();
                }
                EventBus.getDefault().post(new EventMessages.PlayerSwitchEvent("广播电视", false, currentIndex, epaperIndex));
                //首页tip标签
                if (showHomeTip && bottomNavType.equals("0") && LoginState.isLogin) {
                    if (homeTipImg != null) {
                        homeTipImg.setVisibility(View.VISIBLE);
                    }
                }
                if (showSearchIcon) {
                    if (searchIcon != null && currentIndex == 0) {
                        searchIcon.setVisibility(View.VISIBLE);
                    }

                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (isShow) {//展开
            // On the first tab with a transparent toolbar, the toolbar is filled with the theme
            // colour while the panel is open. The close branch reverses this with
            // the transparent background again.
            if (currentIndex == 0 && transparentToolbar && "1".equalsIgnoreCase(homeLocationFlag)) {
                mToolbar.setBackgroundColor(dialogColor);
            }
            // The cover layer replaces the custom column bar only when the search icon and the
            // toolbar search option are set to the values this layout expects. The close branch
            // checks the same condition to swap them back.
            if (customColumnBackLayout != null && "1".equalsIgnoreCase(homeLocationFlag) && "1".equalsIgnoreCase(topOldSetting.TopOldSettingList.isShowSearchIcon)
                    && "2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                customColumnBackLayout.setVisibility(View.VISIBLE);
                if (customColumnLayout != null) {
                    customColumnLayout.setVisibility(View.GONE);
                }

                if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
                    // With the jrnsh config on, the first tab never switches to a light status
                    // bar. Other tabs switch only when the configured status colour equals the
                    // white resource.
                    boolean isWhite = currentIndex != 0 && (getResources().getColor(R.color.white) == (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)));
                    // Dark status bar icons are set only where the device supports them, so white
                    // icons are never drawn on a white bar.
                    if (isWhite && DeviceUtils.isMarshmallowOrAbove()) {
                        //浅色状态栏
                        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    if (isWhite && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //安卓5.0以上,白色状态栏
                        Window window = getWindow();
                        window.setStatusBarColor(Color.parseColor("#ffffff"));
                    }
                } else {
                    boolean isWhite = (getResources().getColor(R.color.white) == (Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color)));
                    if (isWhite && DeviceUtils.isMarshmallowOrAbove()) {
                        //浅色状态栏
                        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    if (isWhite && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        //安卓5.0以上,白色状态栏
                        Window window = getWindow();
                        window.setStatusBarColor(Color.parseColor("#ffffff"));
                    }
                }

            }
            // setAnimation only attaches the animation. It plays on the next draw of the view, and
            // the listeners above then finish the state change.
            popViewSubScribe.setAnimation(animation);
            if ("1".equalsIgnoreCase(homeLocationFlag)) {
                // Opening the panel turns the left menu icon into a back arrow, tinted white when
                // the logo uses the theme colour.
                leftMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                .getDrawable(R.drawable.new_title_imagebtn_back),
                        ColorStateList.valueOf(topOldSetting.isShowLogoThemeColor ? getResources().getColor(R.color.white) : iconColor)));
            } else {
                leftMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                .getDrawable(R.drawable.new_title_imagebtn_back),
                        ColorStateList.valueOf(iconColor)));
            }
            headerLayout.setVisibility(View.VISIBLE);

            imgNewsSubcribe.setVisibility(View.GONE);
            columnEditIcon.setVisibility(View.GONE);
            homeSearchIcon.setVisibility(View.GONE);

            homeTitleText.setVisibility(View.GONE);
            AnalysisColumnClickCount("function_nav", "home_custom_column_button_click", "主页自定义栏目按钮");

        } else {
            if (currentIndex == 0 && transparentToolbar && "1".equalsIgnoreCase(homeLocationFlag)) {
                mToolbar.setBackgroundColor(Color.TRANSPARENT);
            }
            if (customColumnBackLayout != null && "1".equalsIgnoreCase(homeLocationFlag) && "1".equalsIgnoreCase(topOldSetting.TopOldSettingList.isShowSearchIcon)
                    && "2".equalsIgnoreCase(topOldSetting.TopOldSettingList.home_nomal_toolbar_search)) {
                customColumnBackLayout.setVisibility(View.GONE);
                customColumnLayout.setVisibility(View.VISIBLE);
            }

            // Closing hides the header entirely when the bottom navigation type is "1", matching
            // how the page looks with the panel shut.
            if ("1".equals(bottomNavType)) {
                headerLayout.setVisibility(View.GONE);
            } else {
                headerLayout.setVisibility(View.VISIBLE);
            }
            if (showBannerLayout && bannerLayout != null && currentIndex == 0) {
                bannerLayout.setVisibility(View.VISIBLE);
            }
            popViewSubScribe.setAnimation(animationout);
            if ("1".equalsIgnoreCase(homeLocationFlag)) {
                // Closing restores the menu icon. Its style is chosen by news_head_icon_style,
                // where 1 selects the newer drawable.
                leftMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                .getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu),
                        ColorStateList.valueOf(topOldSetting.isShowLogoThemeColor ? getResources().getColor(R.color.white) : iconColor)));
            } else {
                leftMenuIcon.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                .getDrawable(readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_lefthead_menu_new : R.drawable.icon_lefthead_menu),
                        ColorStateList.valueOf(iconColor)));
            }
            ConfigBean.TopOldSettingBean.TopOldSettingListBean topOldSettingData = topOldSetting.TopOldSettingList;
            String isShowToolsBarHeader = topOldSettingData.isShowToolsBarHeader;
            if ("1".equalsIgnoreCase(topOldSettingData.isShowSearchIcon) && "1".equals(isShowToolsBarHeader)) {
                imgNewsSubcribe.setVisibility(View.GONE);
                columnEditIcon.setVisibility(View.GONE);
            } else {
                // Toolbar search mode "1" shows a single search icon in place of the subscribe and
                // column edit buttons.
                imgNewsSubcribe.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
                columnEditIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
                homeSearchIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.VISIBLE : View.GONE);
            }
        }
        if (mToolbar != null) {
            // The toolbar is transparent only with the panel closed, a transparent toolbar and the
            // first tab. Every other case uses dialogColor.
            mToolbar.setBackgroundColor(isShow || !transparentToolbar || currentIndex != 0 ? dialogColor : Color.TRANSPARENT);
            // The top padding collapses to a single boolean. Opening: pad by statusBarHeight only
            // when homeLocationFlag is "1". Closing: also drop the padding on the first tab with a
            // transparent toolbar, so the toolbar draws under the status bar.
            mToolbar.setPadding(0, (isShow ? !"1".equals(homeLocationFlag)
                    : (transparentToolbar && currentIndex == 0) || !"1".equals(homeLocationFlag)) ? 0 : statusBarHeight, 0, 0);
        }
        // Only the first visible decoration is toggled, checked in this order: floating image,
        // centre image, then background image.
        if (floatingImage != null && floatingImage.getVisibility() == View.VISIBLE) {
            floatingImage.setVisibility(isShow || !transparentToolbar ? View.GONE : View.VISIBLE);
        } else if (centerImage != null && centerImage.getVisibility() == View.VISIBLE) {
            centerImage.setVisibility(isShow || !transparentToolbar ? View.GONE : View.VISIBLE);
        } else if (backgroundImage != null) {
            backgroundImage.setVisibility(isShow || !transparentToolbar ? View.GONE : View.VISIBLE);
        }
        setTopToolBarHideShow(!isShow);

        // The bottom navigation follows the panel only when there is more than one column. With
        // one column or none it stays hidden.
        if (ColumnManager.getInstance().columns != null && (ColumnManager.getInstance().columns).size() > 1) {
            setBottomHideShow(!isShow);
        } else {
            llHomeBottomNavigationBottom.setVisibility(View.GONE);
        }
        if (currentIndex != 0) {
            setShowColumnEditorTopTitle(isShow);
        }

    }

    boolean hasTopBgImage;

    public void setIsShowNiceTab(boolean show, boolean isShowTab, String tabName) {
        boolean isShowColumnName = isShowTab;

        // The first tab, or any tab hosting a news pager, always shows the column strip, whatever
        // isShowTab says.
        if (this.currentIndex == 0 || this.getCurrentNewsViewPagerFragment() != null) {
            isShowColumnName = true;
        }

        if (isShowColumnName) {
            this.contentFrame.setVisibility(View.VISIBLE);
        } else {
            this.contentFrame.setVisibility(View.GONE);
        }

        if (isShowColumnName || show) {
            if (this.includeHomeToorbarCustomizeHead != null) {
                this.includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
            }

            // The plain title shows only when the column strip is hidden, so the two never appear
            // together.
            this.homeTitleText.setVisibility(isShowColumnName ? View.GONE : View.VISIBLE);
        } else {
            if (this.includeHomeToorbarCustomizeHead != null) {
                this.includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
            }
        }

        // The title is replaced only while it is visible and tabName is not empty, so an empty
        // name keeps the previous text.
        if (this.homeTitleText.getVisibility() == View.VISIBLE && !StringUtils.isEmpty(tabName)) {
            this.homeTitleText.setText(tabName);
        }

    }

    public void setIsShowSubScribe(boolean isShow) {
        Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-setIsShowSubScribe-0-" + isShow);
        ConfigBean.TopOldSettingBean.TopOldSettingListBean topOldSettingData = topOldSetting.TopOldSettingList;
        String isShowToolsBarHeader = topOldSettingData.isShowToolsBarHeader;
        String isShowSearchIcon = topOldSettingData.isShowSearchIcon;
        String home_nomal_toolbar_search = topOldSettingData.home_nomal_toolbar_search;
        // The toolbar counts as transparent only when a top background image exists and the
        // toolbar header is enabled.
        boolean isAddTransToolBar = (hasTopBgImage || !StringUtils.isEmpty(themeData.themTopBg)) && "1".equalsIgnoreCase(isShowToolsBarHeader);

        // Only the first tab has the configurable toolbar layouts. Other tabs just toggle the
        // subscribe and edit buttons.
        if (currentIndex == 0) {
            if ("1".equalsIgnoreCase(isShowSearchIcon) && "1".equalsIgnoreCase(isShowToolsBarHeader)) {
                if (customColumnLayout != null) {
                    if (isAddTransToolBar) {
                        customColumnLayout.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        // A white header colour gets white or dark-mode backgrounds, a translucent
                        // search field and a theme-tinted search icon, so the controls stay
                        // visible.
                        if (Color.parseColor(readApp.configBean.TopOldSetting.toolsbar_header_theme_color) == mContext.getResources().getColor(R.color.white)) {
                            customColumnLayout.setBackgroundColor(readApp.isDarkMode ? getResources().getColor(R.color.item_bg_color_dark) : Color.WHITE);
                            if (leftSearchLayout != null) {
                                ((GradientDrawable) leftSearchLayout.getBackground()).setColor(Color.parseColor("#80F8F8F8"));
                            }
                            if (searchBarIcon != null) {
                                searchBarIcon.setColorFilter(dialogColor);
                            }
                        } else {
                            customColumnLayout.setBackgroundColor(dialogColor);
                        }
                    }
                }
                if (backIcon != null && searchColumnEditIcon != null) {
                    backIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    searchColumnEditIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgNewsSubcribe.setVisibility(View.GONE);
                    columnEditIcon.setVisibility(View.GONE);
                    // A white toolbar font would vanish on a white header, so the header is filled
                    // with dialogColor once the buttons are hidden.
                    if (Color.parseColor(readApp.configBean.TopOldSetting.toolbar_font_bg) == getResources().getColor(R.color.white)) {
                        if (includeHomeToorbarCustomizeHead != null && !isShow) {
                            includeHomeToorbarCustomizeHead.setBackgroundColor(dialogColor);
                        }
                    }
                }
                homeSearchIcon.setVisibility(View.VISIBLE);

                //(1)扫码
                if (topOldSetting.logo_right_btn && logoRightBtnLayout != null) {
                    logoRightBtnLayout.setVisibility(View.VISIBLE);
                    int logo_right_btn_type = topOldSetting.logo_right_btn_type;
                    // The right button image is looked up again in the toolbar on each call, not
                    // kept from setup.
                    logoRightBtnImg = mToolbar.findViewById(R.id.logo_right_btn_img);
                    if (logoRightBtnImg != null) {
                        GradientDrawable gradient = this.logoRightBtnBg;
                        // The button background takes the theme colour only on a white,
                        // non-transparent toolbar.
                        if (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == this.getResources().getColor(R.color.white) && !isAddTransToolBar) {
                            gradient.setColor(dialogColor);
                        }
                        // Button types 0, 1 and 2 pick the scan, epaper and link icons. Any other
                        // value leaves the current image in place.
                        if (logo_right_btn_type == 0) {
                            logoRightBtnImg.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                            .getDrawable(R.drawable.icon_logo_right_scan),
                                    ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                        } else if (1 == logo_right_btn_type) {
                            logoRightBtnImg.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                            .getDrawable(R.drawable.icon_logo_right_epaper),
                                    ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                        } else if (2 == logo_right_btn_type) {
                            logoRightBtnImg.setImageDrawable(BitmapUtils.tintDrawable(getResources()
                                            .getDrawable(R.drawable.icon_logo_right_link),
                                    ColorStateList.valueOf(Color.parseColor(topOldSetting.logo_right_btn_color))));
                        }
                        // The older-version layout uses a fixed dimension resource for padding.
                        // Otherwise the padding comes from right_icon_padding in dp.
                        if (readApp.olderVersion) {
                            int size = (int) getResources().getDimension(R.dimen.home_top_icon_padding_older);
                            logoRightBtnImg.setPadding(size, size, size, size);
                        } else {
                            int logo_right_icon_padding = readApp.configBean.TopNewSetting.right_icon_padding;
                            int size = DensityUtils.dip2px(mContext, logo_right_icon_padding);
                            if (topOldSetting.logo_right_btn && logoRightBtnImg != null) {
                                logoRightBtnImg.setPadding(size, size, size, size);
                            }
                        }
                    }
                }//(end)扫码
            } else if ("1".equalsIgnoreCase(isShowToolsBarHeader) && home_nomal_toolbar_search.equals("1")) {
                homeSearchIcon.setVisibility(View.GONE);
                imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
                columnEditIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else if ("1".equalsIgnoreCase(isShowToolsBarHeader) && home_nomal_toolbar_search.equals("2")) {
                centerLogoLayout.setVisibility(View.GONE);
                leftLogoLayout.setVisibility(View.VISIBLE);
                imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
                columnEditIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
            } else if ("2".equals(isShowSearchIcon) && "0".equals(home_nomal_toolbar_search)) {
                if (backIcon != null && searchColumnEditIcon != null) {
                    backIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    searchColumnEditIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
                    imgNewsSubcribe.setVisibility(View.GONE);
                    columnEditIcon.setVisibility(View.GONE);
                }
            }

        } else {
            imgNewsSubcribe.setVisibility(isShow ? View.VISIBLE : View.GONE);
            columnEditIcon.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (backIcon != null) {
                backIcon.setVisibility(View.GONE);
            }
            if (searchColumnEditIcon != null) {
                searchColumnEditIcon.setVisibility(View.GONE);
            }

        }


        // Button colours are applied only on show, once the visibility above has been settled.
        if (isShow) {
            applyToolbarButtonColors();
        }

    }
	//加载网页时是否显示下拉刷新进度
	private boolean webRefreshEnabled=false;

	ImageView reservedIcon, youZanHomeIcon, youZanBackIcon;
	private boolean locationUpdated;
	
	public void setNewsNiceTabLayout(String tabId) {
		// Only ids that already have a NiceTabLayout are shown; an unknown id leaves contentFrame
		// unchanged instead of clearing it.
		if (newsNiceTabLayouts.get(tabId) != null) {
			contentFrame.removeAllViews();
			View view = newsNiceTabViews.get(tabId);
			if (view != null) {
				// A view can have only one parent, so it is detached from any previous container
				// before being added to contentFrame; the cast assumes that parent is a
				// FrameLayout.
				FrameLayout viewParent = (FrameLayout) view.getParent();
				if (viewParent != null) {
					viewParent.removeView(view);
				}
				contentFrame.addView(view);
			}
		}
	}
	
	/**
	 * 新闻
	 */
	public void setNewsTabSlideLayout(String tabId) {
		// Same rule as setNewsNiceTabLayout, but for the strip-style tab views.
		if (tabSlideLayoutMap.get(tabId) != null) {
			contentFrame.removeAllViews();
			View view = newsTabSlideViews.get(tabId);
			if (view != null) {
				FrameLayout viewParent = (FrameLayout) view.getParent();
				if (viewParent != null) {
					viewParent.removeView(view);
				}
				contentFrame.addView(view);
			}
		}
	}

	public void setShowColumnEditorTopTitle(boolean show){
		columnEditorTitle = (TextView) findViewById(R.id.column_editor_top_title);
		if (null != columnEditorTitle){
			columnEditorTitle.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	public void setShowTabLayout(boolean show){
		if(contentFrame!=null){
			contentFrame.setVisibility(show ? View.VISIBLE : View.GONE);
		}

	}

	@Override
	protected void setStatusBarColor() {
		// Starts from the configured toolbar colour; when it equals the theme colour, or on tab 0
		// with the jrnsh config enabled, dialogColor is used instead.
		int statusBarColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
		if (readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config) {
			if (currentIndex == 0 || statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
				statusBarColor = dialogColor;
			}
		} else if (statusBarColor == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
			statusBarColor = dialogColor;
		}
		//白色状态栏使用深色图标
		if (statusBarColor == getResources().getColor(R.color.white) && DeviceUtils.isMarshmallowOrAbove()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Gray theme overrides every colour chosen above with dialogColor.
		if (themeData.themeGray == 1) {
			if (DeviceUtils.isJellyBeanOrAbove()) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			}
			statusBarColor = dialogColor;
		}
		StatusBarUtils.setColorForDrawerLayout(this, (DrawerLayout) findViewById(R.id.drawer_layout), statusBarColor, 0);
	}

	@Override
	protected int getThemeRes() {
		return R.style.TopicDetailTheme;
	}

	@Override
	protected int getDarkThemeRes() {
		return R.style.TopicDetailTheme_Dark;
	}

	protected int getContentLayoutId() {
		return 0;
	}

	@Override
	protected boolean isFullScreenTheme() {
		return false;
	}


	protected boolean isSwipeRefreshEnabled() {
		return true;
	}


	protected boolean isToolbarHidden() {
		return false;
	}


	protected boolean useCustomSettings() {
		return false;
	}


	/**
	 * 控制底部tab及工具栏显示
	 */
	public void setTabViewVisible(boolean showBottomTab) {
		rl_home_bottom_navigation_bottom.setVisibility(showBottomTab ? View.VISIBLE : View.GONE);
		layout_toolbar_container.setVisibility(showBottomTab ? View.VISIBLE : View.GONE);
		bottom_splite_line.setVisibility(showBottomTab ? View.VISIBLE : View.GONE);
		// The message icon follows the bottom tab only on the first tab and when showWxHomeMsg is
		// set; otherwise its visibility is left untouched.
		if (currentIndex == 0&&showWxHomeMsg) {
			imgWxHomeMsg.setVisibility(showBottomTab ? View.VISIBLE : View.GONE);
		}

		// Hiding the bottom tab also switches the window to full screen, and showing it again
		// leaves full screen.
		if (showBottomTab) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// With bottomNavType "0" the drawer is locked shut while the bars are hidden, so it cannot
		// be swiped open in full screen.
		if ("0".equals(bottomNavType) && !showBottomTab) {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);//开启抽屉菜单
		}
	}
	
	/**
	 * 控制toolbar内部内容显示，工具栏样式
	 */
	public void setToolBarShowContent(final NewColumn newColumn) {
		String isShowSearchIcon = topOldSetting.TopOldSettingList.isShowSearchIcon;
		// News columns show the tab strip; non-news columns hide it and show the column name as
		// the title.
		if ("新闻".equalsIgnoreCase(newColumn.columnStyle)||"新闻icon".equalsIgnoreCase(newColumn.columnStyle)) {//新闻类型
			imgNewsSubcribe.setVisibility(View.VISIBLE);
			columnEditIcon.setVisibility(View.VISIBLE);
			if("1".equalsIgnoreCase(isShowSearchIcon)||"2".equalsIgnoreCase(isShowSearchIcon)){
				imgNewsSubcribe.setVisibility(View.GONE);
				headerLayout.setVisibility("1".equals(bottomNavType)?View.GONE:View.VISIBLE);
			}
			// home_nomal_toolbar_search "1" means the search icon replaces the subscribe and edit
			// icons; this overrides the visibility set just above.
			imgNewsSubcribe.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
			columnEditIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.GONE : View.VISIBLE);
			homeSearchIcon.setVisibility(topOldSetting.TopOldSettingList.home_nomal_toolbar_search.equals("1") ? View.VISIBLE : View.GONE);
			contentFrame.setVisibility(View.VISIBLE);
			if ("1".equals(newColumn.subColumnAlign)) {//居左
				ViewGroup.LayoutParams layoutParams = contentFrame.getLayoutParams();
				layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				contentFrame.setLayoutParams(layoutParams);
			}
			homeTitleText.setVisibility(View.GONE);
			setNewsTabSlideLayout(newColumn.columnID + "");
			if (getCurrentNewsViewPagerFragment() != null) {
				getCurrentNewsViewPagerFragment().refreshCustomColumnIcon();
			}
		} else {//非新闻
			if ("1".equals(bottomNavType) || "2".equalsIgnoreCase(isShowSearchIcon)) {
				// INVISIBLE rather than GONE keeps the icons' space so the title stays in place
				// for this bottom-navigation and location combination.
				if ("1".equals(bottomNavType)&&"1".equalsIgnoreCase(homeLocationFlag)&&"2".equalsIgnoreCase(isShowSearchIcon)){
					imgNewsSubcribe.setVisibility(View.INVISIBLE);
					columnEditIcon.setVisibility(View.INVISIBLE);
				} else {
					imgNewsSubcribe.setVisibility(View.GONE);
					columnEditIcon.setVisibility(View.GONE);
				}
				if ("1".equalsIgnoreCase(isShowSearchIcon)||"0".equalsIgnoreCase(isShowSearchIcon)||("2".equalsIgnoreCase(isShowSearchIcon)&&"1".equals(bottomNavType))) {
					//隐藏搜索图标
					headerLayout.setVisibility(View.GONE);
				}else {
					//保留右边头部占位
					headerLayout.setVisibility(View.INVISIBLE);
				}
				// This case overrides the GONE set just above and keeps the header's space.
				if ("2".equalsIgnoreCase(isShowSearchIcon)&&"1".equals(bottomNavType)&&"1".equals(homeLocationFlag)){
					headerLayout.setVisibility(View.INVISIBLE);
				}
			} else {
				imgNewsSubcribe.setVisibility(View.INVISIBLE);
				columnEditIcon.setVisibility(View.INVISIBLE);
			}
			contentFrame.setVisibility(View.GONE);
			homeTitleText.setVisibility(View.VISIBLE);
			// The title comes from currentColumn, not from the newColumn argument, so it shows the
			// column last set by updateHomeLocationData.
			homeTitleText.setText(currentColumn.columnName);
		}
		if ("1".equals(bottomNavType)) {
			addColumnIcon.setVisibility(View.GONE);//底部模式无
		} else {
			addColumnIcon.setVisibility(View.INVISIBLE);
		}
		scoreRankIcon.setVisibility(View.GONE);
		extraIcon.setVisibility(View.GONE);
	}
	
	/**
	 * 顶部自定义头部的显示/隐藏动画
	 */
	public void setTopHomeToorbarCustomizeHeadHideShow(final boolean show){
		// Cancels a running animation so repeated calls do not stack; the visibility is set only
		// when the new animation ends.
		includeHomeToorbarCustomizeHead.clearAnimation();
		// Show slides in from one view height below; hide slides out downward over 300ms.
		TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f,
				Animation.RELATIVE_TO_SELF, 0f);
		translateAnimation.setDuration(300);
		TranslateAnimation translateAnimationBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f);
		translateAnimationBack.setDuration(300);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				includeHomeToorbarCustomizeHead.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
		});
		translateAnimationBack.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				includeHomeToorbarCustomizeHead.setVisibility(View.GONE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			
			}
		});
		// setAnimation only attaches the animation, which runs on the view's next draw, unlike
		// startAnimation.
		if(show){
			includeHomeToorbarCustomizeHead.setAnimation(translateAnimation);
		}else{
			includeHomeToorbarCustomizeHead.setAnimation(translateAnimationBack);
		}

	}

	public void setTopToolBarHideShow(final boolean show) {
		//取消动画
		contentFrame.clearAnimation();
		homeTitleText.clearAnimation();
		if (show) {
			//重新刷新图标
			if (getCurrentNewsViewPagerFragment() != null) {
				getCurrentNewsViewPagerFragment().refreshCustomColumnIcon();
				setShowTabLayout(getCurrentNewsViewPagerFragment().getColumnCount() > 0);
			}
		} else {
			// Slides the title in from one height above while the tab strip and title are hidden.
			TranslateAnimation translateAnimationBack = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, -1f,
				Animation.RELATIVE_TO_SELF, 0f);
			translateAnimationBack.setDuration(300);
			homeTitleText.setText("示例资讯");
			contentFrame.setVisibility(View.GONE);
			homeTitleText.setVisibility(View.GONE);
			homeTitleText.startAnimation(translateAnimationBack);
		}
	}
	
	public void setYouZanWebViewBack(boolean show) {
		if (show) {
			leftNavMenuIcon.setVisibility(View.GONE);
			youzanBackIcon.setVisibility(View.VISIBLE);
		} else {
			leftNavMenuIcon.setVisibility(View.VISIBLE);
			youzanBackIcon.setVisibility(View.GONE);
		}
	}
	
	
	public void updateHomeLocationData(NewColumn newColumn) {
		locationUpdated=true;
		currentColumn = newColumn;
		// The old location's fragment is removed from the transaction and dropped from
		// newsFragmentMap before homeCurrentLocationId changes, because the map key is built from
		// the current id; changing the id first would leave the old fragment in the map.
		androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
		NewsViewPagerFragment oldFragment = newsFragmentMap.get(ReaderApplication.homeCurrentLocationId + "");
		if (oldFragment != null && oldFragment.isAdded()) {
			ft.remove(oldFragment);//先移除fragment
			oldFragment.onDestroy();
		}
		newsFragmentMap.remove(ReaderApplication.homeCurrentLocationId + "");
		ft.commitAllowingStateLoss();
		// The global id is switched only after the removal is committed, so the badge count is
		// refreshed for the new column.
		ReaderApplication.homeCurrentLocationId = newColumn.columnID;
		this.updateBadgeCount(ReaderApplication.homeCurrentLocationId);
	}

	@Override
	public void hideLoading() {
	}

	@Override
	public void leftMoveEvent() {
	}

	public void onNavigationDrawerItemSelected(int position) {
	}

	@Override
	public void onNetConnected(NetworkUtils.NetType type) {
	}

	@Override
	public void onNetDisConnect() {
	}

	@Override
	public void rightMoveEvent() {
	}

	@Override
	public void showError(String message) {
	}

	public void showException(String message) {
	}

	@Override
	public void showLoading() {
	}

	@Override
	public void showNetError() {
	}

	private class HomeWebChromeClient extends BaseWebChromeClient {

		private HomeWebChromeClient() {
			super(HomeActivity.this);
		}

		@Override
		public void onProgressChanged(WebView webView, int progress) {
			if (progress == 100) {
				swipeRefreshWebview.setRefreshing(false);
			} else  {
				// The spinner is started only when it is not already showing and webRefreshEnabled
				// is set, so loads triggered by a user pull keep the same spinner and silent loads
				// show none; progress 100 always stops it.
				if(!swipeRefreshWebview.isRefreshing() &&webRefreshEnabled){
					swipeRefreshWebview.setRefreshing(true);
				}
			}
		}

		@Override
		public void onReceivedTitle(WebView webView, final String title) { //设置网页标题

			if (!StringUtils.isEmpty(title)&&!title.contains("http")) {

				shequTitle.setText(title);
				Rect targetRect = new Rect();
				shequTitle.getPaint().getTextBounds(title, 0, title.length(), targetRect);
				ViewGroup.LayoutParams layoutParams = shequTitle.getLayoutParams();
				// Default title width is the screen width minus 138dp; e.g. on a 360dp screen it
				// is 222dp before the wide or narrow branch resizes it.
				layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 138);
				shequTitle.setLayoutParams(layoutParams);
				// getWidth() still reports the width from the last layout pass, not the one just
				// set, so this compares the previous title width against the measured text width.
				if (shequTitle.getWidth() < targetRect.width()) {
					//文本较宽：加宽标题并左对齐
					layoutParams = shequTitle.getLayoutParams();
					// Wide titles get screen width minus 107dp, left aligned after the close icon
					// with a 15dp right margin.
					layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 107);
					shequTitle.setLayoutParams(layoutParams);
					shequTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					RelativeLayout.LayoutParams titleParmLayout = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
					titleParmLayout.addRule(RelativeLayout.RIGHT_OF, R.id.img_left_close);
					titleParmLayout.addRule(RelativeLayout.END_OF, R.id.img_left_close);
					titleParmLayout.setMargins(0, 0, DensityUtils.dip2px(mContext, 15), 0);
					shequTitle.setLayoutParams(titleParmLayout);
				} else {
					//文本较窄：标题居中
					layoutParams = shequTitle.getLayoutParams();
					// Narrow titles get screen width minus 92dp, centred after the right-open icon
					// with no margins.
					layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dip2px(mContext, 92);
					shequTitle.setLayoutParams(layoutParams);
					shequTitle.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams titleParmLayout = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
					titleParmLayout.addRule(RelativeLayout.RIGHT_OF, R.id.img_right_open);
					titleParmLayout.addRule(RelativeLayout.END_OF, R.id.img_right_open);
					titleParmLayout.setMargins(0, 0, 0, 0);
					shequTitle.setLayoutParams(titleParmLayout);
				}
			}

		}
		
		@Override
		public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
			// Both fields hold the same Uri[] callback; whichever one is used to deliver the
			// result, the WebView expects it to be invoked once, with null if nothing is picked.
			fileChooserCallback = filePathCallback;
			//记录js的回调接口
			HomeActivity.this.filePathCallback = filePathCallback;
			openCameraChooser();
			// Returning true tells the WebView that this client handles the chooser and will call
			// the callback itself.
			return true;
		}


		@Override
		public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType) {
			super.openFileChooser(uploadFile, acceptType);
			fileUploadCallback = uploadFile;
			openCameraChooser();
		}

		@Override
		public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			super.openFileChooser(uploadFile, acceptType, capture);
			fileUploadCallback = uploadFile;
			openCameraChooser();
		}
		
	}
}
