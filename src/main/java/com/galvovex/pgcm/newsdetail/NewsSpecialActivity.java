/*
 * Shows a special-topic page: a header with a large image, a collapsible abstract and sub-column
 * tabs above a pull-to-refresh news list, plus sharing, analytics and full-screen video. Loading
 * runs in a fixed order. readArguments takes the ids from the extras, initViews builds the toolbar
 * and header, and initData calls the presenter's loadArticle. getArticle then calls
 * loadSubColumns, which either pages a single sub-column through loadArticles or asks the
 * presenter for every column, delivered to getSpecialData. With one column the list shows
 * articleMaps and loads more at the bottom; with several it shows subArticleMaps grouped by
 * column, and two tab strips jump to each group. onMyRefresh drops every adapter so the next load
 * rebuilds them, and onDestroy reports viewing time, stops any video player and cancels pending
 * calls.
 */
package com.galvovex.pgcm.newsdetail;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.analytics.NewsAnalytics;
import com.galvovex.pgcm.base.NewsListBaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.adapter.NewsAdapter;
import com.galvovex.pgcm.home.ui.download.ArticleDownloadTask;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.newsdetail.adapter.NewsSpecialListAdapter;
import com.galvovex.pgcm.newsdetail.adapter.SpecialRecyclerAdapter;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.newsdetail.model.ActivityEventModel;
import com.galvovex.pgcm.newsdetail.presenter.SpecialColumnPresenter;
import com.galvovex.pgcm.newsdetail.view.SpecialView;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.WordWrapView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Serves as the SpecialView for SpecialColumnPresenter and as the load callback registered for
 * lvSpecial. All list rows, adapters, tab entries and paging cursors live in fields here. The
 * network callbacks and the tab and scroll listeners read and write those same fields, so a change
 * to one path usually affects the others.
 */
public class NewsSpecialActivity extends NewsListBaseActivity implements SpecialView, NewsListBaseActivity.ListLoadCallback {

    /**
     * Full column name from the extras; it is passed unchanged to the analytics reports and to the
     * share dialog.
     */
    public String columnFullName;
    private NewsAnalytics newsAnalytics;
    /**
     * Display mode handed to every SubAdapter built here; nothing in this class assigns it again.
     */
    private int displayMode = 1;
    /**
     * Column from the extras, possibly null, so loadArticles, shareShow and onPause all check it
     * first. getSpecialData replaces it with the converted parent column, and loadArticles takes
     * its columnId for article cache keys and download paths.
     */
    Column currentColumn;
    /**
     * Column id from the extras; it goes to the presenter's loadArticle call and to the show and
     * page-leave analytics reports.
     */
    private int specialColumnId;
    /**
     * Link id of the topic. It keys the sub-column request and the presenter's special-data
     * request, and the search button passes it along; a magic_window_id extra can replace it.
     */
    private String specialLinkId;
    /**
     * Topic file id as a string. initData parses it with Integer.valueOf several times, so it must
     * hold a decimal number, or startup throws NumberFormatException.
     */
    private String specialFileId;
    private String specialTitle;
    private String specialAbstract;
    private String imageUrl;
    /**
     * Set from the isFromGeTui extra. When true, the back button, the back key and rightMoveEvent
     * all leave through fromGetuiFinish instead of finish.
     */
    private boolean fromGetui = false;

    /**
     * Header inflated once in initViews. It is re-added as a list header whenever an adapter is
     * built, each time after removeHeaderView, so the list never holds it twice.
     */
    private View headerView;
    private TextView abstractTextView;
    FrameLayout abstractLayout;
    /**
     * Horizontal list bound to tabItems through specialListAdapter; getSpecialData sets it to GONE
     * for every tab count.
     */
    public RecyclerView recyclerViewSpecialSubColumn;
    /**
     * Tab strip inside the header, which scrolls with the list. topTabLayout is a second strip in
     * the toolbar area with the same tabs in the same order, so index i picks the same tabItems
     * entry in both strips.
     */
    public XTabLayout tabLayout;
    /**
     * Single-column adapter over articleMaps, used when newsListStyle is neither 1 nor 2.
     * loadSubColumns also builds one for the empty-page case, and only this adapter gets the video
     * scroll listener.
     */
    NewsAdapter newsAdapter;
    private WordWrapView subColumnWrapView;
    private LinearLayout columnNameLayout;
    private TextView subColumnNameView;
    /**
     * Single-column adapter over articleMaps, used when newsListStyle is 1 or 2; onMyRefresh sets
     * it to null so the next load builds it again.
     */
    private SubAdapter subAdapter;
    /**
     * Full-screen host for a video player in landscape; applyScreenMode moves the player into it
     * and back out.
     */
    private RelativeLayout fullscreenContainer;
    /**
     * Normal page content; applyScreenMode hides it while a video fills the screen.
     */
    private LinearLayout specialTopLayout;
    /**
     * Player most recently moved into fullscreenContainer. applyScreenMode hands it back to its
     * adapter on return to portrait, and onDestroy stops it when no adapter reports a player.
     */
    private AliyunVodPlayerView playerView;
    /**
     * 专题摘要
     */
    private TextView abstractToggleText;
    ImageView abstractSwitchImage;
    LinearLayout abstractSwitchLayout;
    /**
     * Full formatted abstract text. The text view may show a truncated copy, so every expand and
     * collapse reads from this buffer, not from the view.
     */
    private StringBuffer abstractBuffer;
    /**
     * True while the abstract shows in full; each of the three click handlers flips it after
     * changing the text.
     */
    private boolean abstractExpanded = false;
    /**
     * 头部大图
     */
    private ImageView topImageView;
    /**
     * Title image from the extras. In shareShow it comes before the column image, but share_pic
     * overrides both.
     */
    private String titleImageUrl;
    /**
     * 占位图
     */
    private Drawable placeholderDrawable;
    /**
     * 分享到微信时截屏
     */
    private Bitmap shareBitmap;
    /**
     * Decor root view whose drawing cache backs shareBitmap; kept so distroyWxBitmap can destroy
     * that cache and disable it again.
     */
    private View shareRootView;

    /**
     * Cleared just before every tab-driven jump of the list. It starts true, and nothing in this
     * class sets it back to true.
     */
    public boolean isScroll = true;
    /**
     * Public flag that is not read or written anywhere else in this class.
     */
    public boolean isTop = false;
    private int pendingRequestCount = 0;
    /**
     * 专题列表
     */
    private ArrayList<HashMap<String, String>> articleMaps = new ArrayList<HashMap<String, String>>();

    /**
     * Rows of all columns in multi-column mode, concatenated in column order. The fallback
     * adapters read this list, and each tab's pos points into it after the first two list
     * positions.
     */
    private ArrayList<HashMap<String, String>> subArticleMaps = new ArrayList<HashMap<String, String>>();

    /**
     * Main pull-to-refresh list. It stays GONE until a load succeeds, and every adapter and header
     * change in this class goes through it.
     */
    @BindView(R.id.lv_special)
    ListViewOfNews lvSpecial;
    @BindView(2131296515)
    AVLoadingIndicatorView contentInitProgressbar;

    /**
     * Scratch list that getSpecialData reuses for each column's parsed rows; after the loop it
     * holds whatever the last column parsed to.
     */
    ArrayList<HashMap<String, String>> columnArticleMaps;
    /**
     * Tab entries built by the latest getSpecialData, each a map with a title and a list position
     * pos; tabItems is refilled from this list.
     */
    private ArrayList<HashMap<String, Object>> tabEntries = new ArrayList<HashMap<String, Object>>();
    List<Integer> pendingPositions = new ArrayList<>();
    /**
     * Entries shown by both tab strips and by specialListAdapter. The tab listeners find a tab's
     * pos here by matching titles.
     */
    ArrayList<HashMap<String, Object>> tabItems = new ArrayList<HashMap<String, Object>>();
    /**
     * Adapter for the horizontal sub-column list. It shares tabItems, so after tabItems changes, a
     * notifyDataSetChanged call redraws it.
     */
    SpecialRecyclerAdapter specialListAdapter;
    @BindView(R.id.top_tabLayoutParent)
    LinearLayout top_tabLayoutParent;

    /**
     * Index of the tab last chosen by a click; set from either strip so both agree on the current
     * column.
     */
    int selectedTabIndex = 0;
    int lastSelectedPosition = -1;
    /**
     * Whole seconds since the epoch of the last tab selection or reselection in either strip.
     */
    long lastTabClickTime = 0;
    /**
     * 单个子栏目的情况
     */
    private boolean singleColumnMode = false;

    int lastRecId = 0;//已读压盖最新一条fileid
    public int theLastFileID = 0;//当前请求最后一条文章的fileid
    public int theRowNumber = 0;//当前请求最后一条文章的rownumber

    /**
     * Application context cast to ThemeData. Theme color, gray mode, Wi-Fi state and the
     * placeholder setting are read through it, and initViews also writes the theme color and gray
     * mode into it.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    private int loadedPageCount = 0;

    /**
     * Web address of this topic, built in initData. It is sent to news analytics and to the share
     * dialog.
     */
    private String shareUrl;
    /**
     * Share picture from the extras; in shareShow, a non-blank value wins over both the title
     * image and the column image.
     */
    private String sharePicUrl;

    /**
     * Article display rule passed to the multi-column request and to every article page request.
     * The extras default it to 1, and getArticle may replace it before any request runs.
     */
    private int subArticleDisplayRule = 0;

    @BindView(R.id.special_titile)
    TextView specialTitile;

    int spareFlag = 0;
    public boolean isFirstB = false;
    public int isFirst = 0;
    int wordWidth;
    /**
     * Presenter that loads the topic article and the multi-column data; onDestroy detaches it.
     */
    private SpecialColumnPresenter specialPresenter;

    @BindView(R.id.toolbar_layout)
    RelativeLayout toolbarLayout;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_share)
    ImageView imgShare;
    @BindView(R.id.img_special_back)
    ImageView imgSpecialBack;
    @BindView(R.id.img_special_share)
    ImageView imgSpecialShare;
    @BindView(R.id.img_search)
    ImageView img_search;

    /**
     * Tab look read from config. Style 0 is plain text with an underline, style 1 uses filled
     * rounded tabs, and style 2 uses outlined rounded tabs. The style also sets the strip heights
     * and the offset used when a tab click scrolls the list.
     */
    int columnStyle;
    @BindView(R.id.top_tabLayout)
    XTabLayout topTabLayout;

    /**
     * Screen height copied from the application; the video scroll listener compares on-screen
     * positions against it.
     */
    int screenHeight;
    private int shareClosedFlag;//是否关闭去分享 0 不关闭 1关闭
    private int thumbsClosedFlag;//是否关闭点赞
    private boolean hideReadCount = false;//是否隐藏阅读数
    /**
     * Id of the single sub-column being paged, kept so onMyGetBootom can ask for its next page.
     */
    private String columnLinkId;

    int pendingOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private int newsListStyle = 0;

    /**
     * Created on first use in onDestroy to send the forced page-view event.
     */
    MaidianPresenter analyticsPresenter;
    /**
     * Seconds since the epoch when initViews ran; onDestroy computes the viewing duration from it.
     */
    long viewStartTime;

    /**
     * Per-column data parsed from the multi-column response. getSpecialData replaces it on each
     * load, and it is what NewsSpecialListAdapter is given in loadSubColumns.
     */
    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<>();
    /**
     * Multi-column adapter over subArticleMaps for list style 1 or 2; onMyRefresh sets it to null.
     */
    private SubAdapter fallbackSubAdapter;
    /**
     * Multi-column adapter over subArticleMaps for the other list styles; it also takes part in
     * the landscape video switch.
     */
    private NewsAdapter fallbackNewsAdapter;
    /**
     * Calls returned by the latest sub-column request; onDestroy cancels only the first element.
     */
    private Call[] columnCalls;
    /**
     * Calls returned by the latest article page request; onDestroy cancels only the first element.
     */
    private Call[] articleCalls;
    private NewsSpecialListAdapter subColumnAdapter;

    /**
     * Wraps the drawable with DrawableCompat so a tint list also works on pre-Lollipop devices,
     * then applies the colors. Callers must use the returned wrapper, not the argument. The
     * abstract arrow handlers use it to tint the up arrow with dialogColor.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList colors) {
        final Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(wrappedDrawable, colors);
        return wrappedDrawable;
    }

    /**
     * Copies the launch extras into fields before the views exist; initData later depends on
     * fileID being numeric.
     */
    @Override
    protected void readArguments(Bundle extras) {
        currentColumn = (Column) extras.getSerializable("Column");
        specialLinkId = extras.getString("linkID");
        specialFileId = extras.getString("fileID");
        specialTitle = extras.getString("specialTitle");
        specialAbstract = extras.getString("abstract");
        fromGetui = extras.getBoolean("isFromGeTui");
        titleImageUrl = extras.getString("titleImageUrl");
        // A missing rule extra gives 1; getArticle may later replace the value with the server's
        // rule.
        subArticleDisplayRule = extras.getInt("specialSubArticlsDisplayRule", 1);
        sharePicUrl = extras.getString("share_pic");
        columnFullName = extras.getString("columnFullName");
        try {
            // Bundle.getInt returns 0 when the key holds a String, so a second read parses the
            // string form. For example, a columnID put as "57" reads 0 first and then 57. A
            // non-numeric string throws into the catch and leaves the id at 0.
            if (extras.containsKey("columnID")) {
                specialColumnId = extras.getInt("columnID");
                if (specialColumnId == 0)
                    specialColumnId = Integer.valueOf(extras.getString("columnID", "0"));
            }
            specialLinkId = extras.getString("linkID");
            Intent i = this.getIntent();
            String columnId =  i.getStringExtra("magic_window_id");
            // A magic_window_id that is non-empty and is not the text "null" replaces both the
            // link id and the file id, so the page then loads the topic named by that id.
            if (columnId != null && !columnId.equalsIgnoreCase("null") && columnId.length() > 0) {
                specialLinkId = columnId;
                specialFileId = columnId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus handler delivered on the main thread. shareShow also calls it directly with an
     * empty message to free the previous screenshot before taking a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent event) {
        if (event == null) return;
        // Nothing is freed until a screenshot has been taken; a null event is ignored.
        if (shareRootView == null || shareBitmap == null) return;
        // Destroys and disables the decor view's drawing cache, then recycles the bitmap and
        // clears the field, so the next capture starts fresh.
        shareRootView.destroyDrawingCache();
        shareRootView.setDrawingCacheEnabled(false);
        if (shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        // Only a non-blank event message is shown as a toast, after the cleanup.
        if (!StringUtils.isBlank(event.message)) ToastUtils.show(event.message);
    }

    /**
     * Configures the toolbar colors, the status bar, both tab strip heights and the header views,
     * and registers lvSpecial. It must run before initData, whose presenter call needs
     * specialPresenter.
     */
    @Override
    protected void initViews() {
        // Start of the page view, in whole seconds.
        viewStartTime = System.currentTimeMillis() / 1000L;
        columnStyle = StringUtils.toInt(readApp.configBean.DetailsSetting.selectStyle);
        // The pinned strip is 40 dp for style 0 and 42 dp for the other styles; the older-version
        // layout adds 5 dp in both cases, giving 45 or 47.
        if (columnStyle == 0) {
            ViewGroup.LayoutParams params = topTabLayout.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 45 : 40);
            topTabLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = topTabLayout.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 47 : 42);
            topTabLayout.setLayoutParams(params);
        }
        if (readApp.isDarkMode) {
            topTabLayout.setDividerColor(getResources().getColor(R.color.card_bg_color_dark));
        }

        // Lets the layout extend under the status bar. A later setSystemUiVisibility call replaces
        // this whole flag set rather than adding to it.
        if (DeviceUtils.isLollipopOrAbove()) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        if (themeData == null) {
            themeData = (ThemeData) ReaderApplication.applicationContext;
        }
        // A theme color in the server config overrides the stored one; if the config path is
        // missing, the exception is printed and the stored value stays.
        try {
            String theme = readApp.configresponse.theme.themeColor;
            if (theme != null)
                themeData.themeColor = theme;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When there is no gray setting and no theme color, gray mode is set to 2.
        if (themeData.themeGray == 0 && StringUtils.isBlank(themeData.themeColor)) {
            themeData.themeGray = 2;
        }
        // Toolbar content defaults to dialogColor on the configured background. When the
        // background is the theme color, the bar takes dialogColor with white content. One-key
        // gray mode forces a gray bar with white content.
        int textColor = dialogColor;
        int topBgColor = Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg);
        if (ReaderApplication.getInstace().isThemeColor(readApp.configBean.TopOldSetting.toolbar_bg)) {
            topBgColor = dialogColor;
            textColor = Color.WHITE;
        }
        if (readApp.isOneKeyGray) {
            topBgColor = getResources().getColor(R.color.one_key_grey);
            textColor = Color.WHITE;
        }
        toolbarLayout.setBackgroundColor(topBgColor);
        imgBack.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.new_title_imagebtn_back), textColor));
        imgShare.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.share_img), textColor));
        specialTitile.setTextColor(textColor);

        //设置为沉浸式状态栏
        if (DeviceUtils.isLollipopOrAbove()) {
            // On a white bar outside gray mode, Android 6 and above get dark status-bar icons;
            // this call also drops the layout flags set earlier in this method.
            if (topBgColor == Color.WHITE && !readApp.isOneKeyGray) {
                if (DeviceUtils.isMarshmallowOrAbove())
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            getWindow().setStatusBarColor(topBgColor);
        }

        screenHeight = readApp.screenHeight;
        contentInitProgressbar.setIndicatorColor(dialogColor);
        newsListStyle = ReaderApplication.getInstace().configBean.NewsListSetting.news_list_style;
        contentInitProgressbar.setVisibility(View.VISIBLE);

        specialPresenter = new SpecialColumnPresenter(this);
        // The header is inflated without a parent because it is only attached later, as a list
        // header.
        headerView = LayoutInflater.from(mContext).inflate(readApp.olderVersion ? R.layout.news_special_top_older : R.layout.news_special_top, null);
        abstractTextView = (TextView) headerView.findViewById(R.id.tv_special_abstract);
        RatioFrameLayout ratioFrameLayout = headerView.findViewById(R.id.ratioFrameLayout);
        abstractToggleText = (TextView) headerView.findViewById(R.id.tv_special_abstract_show);
        abstractSwitchImage = headerView.findViewById(R.id.special_img_switch);
        topImageView = (ImageView) headerView.findViewById(R.id.img_special_top);
        recyclerViewSpecialSubColumn = (RecyclerView) headerView.findViewById(R.id.recyclerView_special_sub_column);
        tabLayout = (XTabLayout) headerView.findViewById(R.id.tabLayout);

        // The top image's aspect ratio comes from a config string parsed as a float; a non-numeric
        // value throws here.
        ratioFrameLayout.setRatioCusCode(Float.valueOf(readApp.configBean.DetailsSetting.special_top_img));
        // The header strip is 40 dp for style 0 and 44 dp otherwise. Tab clicks use the same
        // numbers as scroll offsets, so a column's first row is placed that far below the list's
        // top edge.
        if (columnStyle == 0) {
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, 40);
            tabLayout.setLayoutParams(params);
        } else {
            ViewGroup.LayoutParams params = tabLayout.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, 44);
            tabLayout.setLayoutParams(params);
        }

        subColumnWrapView = (WordWrapView) headerView.findViewById(R.id.vg_special_sub_column);
        columnNameLayout = (LinearLayout) headerView.findViewById(R.id.ll_newlist_top_column_name);
        subColumnNameView = (TextView) headerView.findViewById(R.id.tv_special_sub_column_name);
        abstractLayout = (FrameLayout) headerView.findViewById(R.id.special_abstract_layout);
        abstractSwitchLayout = (LinearLayout) headerView.findViewById(R.id.img_switch_layout);
        specialTopLayout = (LinearLayout) findViewById(R.id.special_top_layout);
        fullscreenContainer = (RelativeLayout) findViewById(R.id.fullscreen_container);

        // Registers the list with the base class, with this activity as callback. The list stays
        // hidden until data arrives.
        setListView(lvSpecial, this);
        abstractToggleText.setTextColor(dialogColor);
        lvSpecial.setLoadingColor(dialogColor);
        lvSpecial.setVisibility(View.GONE);
        // The custom placeholder is used only when the theme names one and the cached bitmap file
        // exists; otherwise the bundled holder_31 drawable is used.
        if (themeData != null && !StringUtils.isBlank(themeData.placeholderImg) && new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = new BitmapDrawable(BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png"));
        } else {
            placeholderDrawable = mContext.getResources().getDrawable(R.drawable.holder_31);
        }
        img_search.setVisibility(View.VISIBLE);
        img_search.setImageDrawable(BitmapUtils.tintDrawable(getResources().getDrawable(R.drawable.icon_toolbar_search), textColor));
        // Opens search limited to this topic; the link id is sent as both columnID and linkID, and
        // fromSpecial marks the origin.
        img_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("columnID", "" + specialLinkId);
                intent.putExtra("linkID", "" + specialLinkId);
                intent.putExtra("fileID", "" + specialFileId);
                intent.putExtra("fromSpecial", true);
                intent.setClass(mContext, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Requests the topic article and sends the entry reports. Every Integer.valueOf here throws on
     * a null or non-numeric file id.
     */
    @Override
    protected void initData() {
        // For example, file id 88 with style 1 gives the base URL followed by
        // /special_detail?newsid=88_xpg&columnStyle=1.
        shareUrl = ServerConfig.getInstance().getBaseUrl() + "/special_detail?newsid=" + specialFileId + "_xpg&columnStyle=" + columnStyle;
        // Requests the topic's own fields. getArticle uses them and then starts loadSubColumns, so
        // no list data is requested before this.
        specialPresenter.loadArticle(Integer.valueOf(specialFileId), specialColumnId);
        commitJifenUserBehavior(Integer.valueOf(specialFileId));
        markReadStatus(Integer.valueOf(specialFileId));
        ActivityEventModel.getInstance().submitEvent("" + specialFileId, "0", "0", "0", null);
        commitDataShowAnalysis(columnFullName, "" + specialColumnId, specialFileId, false, specialTitle, 1);
        // With news analytics on, the user id is sent only for a logged-in account with account
        // info, otherwise an empty string; an entry event follows.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            Account accountInfo = getAccountInfo();
            String uid = LoginState.isLogin && accountInfo != null ? String.valueOf(accountInfo.getUid()) : "";
            newsAnalytics = NewsAnalytics.getInstance(mContext);
            newsAnalytics.setBaseInfo(uid, "", "", "", String.valueOf(specialFileId), shareUrl, readApp.configBean.OverallSetting.MaidianSDK.news_analytics_organization_id);
            newsAnalytics.reportComeIn();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.news_special_activity;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.special_title);
    }

    /**
     * 加载顶部信息
     */
    @Override
    public void getArticle(HashMap article) {
        // A null article skips every field but still triggers the sub-column load below.
        if (article != null) {
            Object obj = article.get("shareClosed");
            Object thumbsObj = article.get("thumbsClosed");
            // shareClosed and thumbsClosed are read only when present and not empty; the cast
            // requires the stored value to be an Integer.
            if (null != obj && !"".equalsIgnoreCase(obj.toString())) {
                shareClosedFlag = (int) article.get("shareClosed");
            }
            if (null != thumbsObj && !"".equalsIgnoreCase(thumbsObj.toString())) {
                thumbsClosedFlag = (int) article.get("thumbsClosed");
            }
            if (article.get("abstract") != null) {
                specialAbstract = article.get("abstract").toString();
            }
            // getOrDefault is a Java 8 Map method that Android provides from API 24, hence the
            // Nougat check. Older devices keep the rule from the extras.
            if (article.get("specialSubArticlsDisplayRule") != null && DeviceUtils.isNougatOrAbove()) {
                subArticleDisplayRule = (int) (article.getOrDefault("specialSubArticlsDisplayRule", 1));//专栏新文章显示规则
            }
            // A share flag of 1 makes both share icons INVISIBLE, so they keep their layout space.
            if (shareClosedFlag == 1) {//分享关闭了的话
                imgShare.setVisibility(View.INVISIBLE);
                imgSpecialShare.setVisibility(View.INVISIBLE);
            }

        }
        // Called last so the display rule set above is the one the sub-column requests use.
        loadSubColumns();
    }

    /**
     * 加载多个子栏目的专题数据
     */
    @Override
    public void getSpecialData(HashMap<String, String> moreDataStings) {
        // Receives multi-column data as two JSON strings, parentColumn and columnDataList. It
        // rebuilds subArticleMaps and the tab entries, picks single- or multi-column display by
        // how many columns have rows, then rebuilds both tab strips and the horizontal list. A
        // null or empty map skips all of that and only resets the footer and any refresh in
        // progress.
        Logger2.info(TAG, TAG + "-getSpecialData-" + moreDataStings);
        if (moreDataStings != null && moreDataStings.size() > 0) {
            String parentColumnStr = moreDataStings.get("parentColumn");
            String columnDataJsonArrayStr = moreDataStings.get("columnDataList");
            NewColumn parentColumn = NewColumn.objectFromData(parentColumnStr);
            // The parent column becomes currentColumn, so later cache keys in loadArticles use its
            // id.
            currentColumn = ExchangeColumnBean.exchangeNewColumn(parentColumn);
            this.specialDataList.clear();
            specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(columnDataJsonArrayStr);

            // Old rows and tabs are dropped first, so a refresh replaces the previous data instead
            // of appending to it.
            if (subArticleMaps != null)
                subArticleMaps.clear();
            if (tabEntries != null)
                tabEntries.clear();
            if (tabItems != null)
                tabItems.clear();
            // Tab positions start at 2 and grow by each column's row count. For example, columns
            // with 3 and 5 rows get pos 2 and 5. A column with no rows gets no tab and adds
            // nothing. end counts the non-empty columns.
            int index = 2;
            int end = 0;
            HashMap<String, String> spareMap = new HashMap<String, String>();
            for (int i = 0; i < specialDataList.size(); i++) {
                // Each column's list is converted back to JSON so ArticleListParser can read it
                // like a network response. An empty data map parses to no rows.
                Gson gson = new Gson();
                String columnsDetailStr = gson.toJson(specialDataList.get(i).getColumn());
                String articleMapStr = gson.toJson(specialDataList.get(i).getList());
                String articleTitle = specialDataList.get(i).getColumn().getColumnName();
                HashMap<String, Object> data = new HashMap<String, Object>();
                if (!StringUtils.isBlank(articleMapStr)) {
                    data.put("version", "0");
                    data.put("hasMore", true);
                    data.put("articles", articleMapStr);
                    data.put("title", specialDataList.get(i).getColumn().getColumnName());
                    data.put("special", columnsDetailStr);
                }

                columnArticleMaps = ArticleListParser.parseArticles(data, 0);
                // The first parse only checks for rows. The second runs after specialsub holds the
                // column's 1-based ordinal among non-empty columns, so the parser sees that value.
                if (columnArticleMaps != null && columnArticleMaps.size() > 0) {
                    end++;
                    data.put("specialsub", "" + end);
                    columnArticleMaps = ArticleListParser.parseArticles(data, 0);
                    // Every column's parsed rows go into the shared list, a single row too, so
                    // each tab's position is where its column's rows start.
                    if (columnArticleMaps.size() > 0) {
                        NewsSpecialDataResponse.ColumnEntity columnEntity = NewsSpecialDataResponse.ColumnEntity.objectFromData(columnsDetailStr);
                        // Only the last row of each column gets isflag 3, which marks where that
                        // column's group ends.
                        for (int j = 0; j < columnArticleMaps.size(); j++) {
                            if (j == columnArticleMaps.size() - 1) {
                                columnArticleMaps.get(j).put("isflag", "3");
                            }
                        }
                        subArticleMaps.addAll(columnArticleMaps);
                    }
                    // Tab title is the column name; pos is the list position of the column's first
                    // row, taken before index grows.
                    HashMap<String, Object> item = new HashMap<String, Object>();
                    item.put("title", articleTitle);
                    item.put("pos", index);
                    tabEntries.add(item);
                    index = index + columnArticleMaps.size();
                }
            }
            if (tabEntries != null) {
                tabItems.addAll(tabEntries);
            }
            // Exactly one column with rows means single-column display: rows come from articleMaps
            // through paging, not from subArticleMaps. The flag check stops this branch from
            // running again while the mode is already on.
            if (tabItems != null && tabItems.size() == 1) {
                if (!singleColumnMode) {
                    singleColumnMode = true;
                    if (subAdapter == null) {
                        try {
                            if (headerView != null) {
                                lvSpecial.removeHeaderView(headerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The header is re-added and a SubAdapter over articleMaps is attached
                        // only when none exists yet.
                        lvSpecial.addHeaderView(headerView);
                        subAdapter = new SubAdapter(mContext, null, articleMaps, 0, ExchangeColumnBean.exchangeNewColumn(parentColumn), displayMode, newsListStyle, true);
                        lvSpecial.setAdapter(subAdapter);
                        lvSpecial.setDividerHeight(0);
                        subAdapter.setHideReadCount(hideReadCount);
                    }
                    // With several columns but only one holding rows, paging uses column 0 unless
                    // its list is empty; then it uses the first column with rows. For example, row
                    // counts 0, 4, 0 page column 1. The loop reads getList().size() on each
                    // column, so every list must be non-null.
                    if (specialDataList != null && specialDataList.size() > 1) {
                        NewsSpecialDataResponse.ColumnEntity specialDataResponseColumn = NewsSpecialDataResponse.ColumnEntity.objectFromData(new Gson().toJson(specialDataList.get(0).getColumn()));
                        if (specialDataList.get(0).getList() != null && specialDataList.get(0).getList().size() == 0) {
                            for (int i = 0; i < specialDataList.size(); i++) {
                                if (specialDataList.get(i).getList().size() > 0) {
                                    columnLinkId = "" + specialDataList.get(i).getColumn().getColumnID();
                                    break;
                                }
                            }
                        } else {
                            columnLinkId = "" + specialDataResponseColumn.getColumnID();
                        }
                        bindAbstract(parentColumn);
                        columnNameLayout.setVisibility(View.GONE);
                        setSubColumnName(specialDataResponseColumn.getColumnName());
                        loadArticles(0, columnLinkId, 0, 0);
                    }
                }
            } else {
                // With zero or several tabs, multi-column display shows subArticleMaps: a
                // SubAdapter for list style 1 or 2, a NewsAdapter otherwise. Each is built only
                // when missing.
                singleColumnMode = false;
                bindAbstract(parentColumn);
                if (newsListStyle == 1 || newsListStyle == 2) {
                    if (fallbackSubAdapter == null) {
                        try {
                            if (headerView != null) {
                                lvSpecial.removeHeaderView(headerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lvSpecial.addHeaderView(headerView);
                        fallbackSubAdapter = new SubAdapter(mContext, null, subArticleMaps, 0, ExchangeColumnBean.exchangeNewColumn(parentColumn), displayMode, newsListStyle, true);
                        lvSpecial.setAdapter(fallbackSubAdapter);
                        lvSpecial.setDividerHeight(0);
                        fallbackSubAdapter.setHideReadCount(hideReadCount);
                    }
                } else {
                    if (fallbackNewsAdapter == null) {
                        try {
                            if (headerView != null) {
                                lvSpecial.removeHeaderView(headerView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        lvSpecial.addHeaderView(headerView);
                        fallbackNewsAdapter = new NewsAdapter(mContext, subArticleMaps, 0, ExchangeColumnBean.exchangeNewColumn(parentColumn));
                        lvSpecial.setAdapter(fallbackNewsAdapter);
                        fallbackNewsAdapter.setHideReadCount(hideReadCount);
                    }
                }
                columnNameLayout.setVisibility(View.GONE);
            }

            // The existing fallback adapter receives the new rows, the count of non-empty columns
            // and an empty column map, then redraws.
            if (newsListStyle == 1 || newsListStyle == 2) {
                if (fallbackSubAdapter != null) {
                    fallbackSubAdapter.setSpecialData(subArticleMaps, end);
                    fallbackSubAdapter.setSpecialColumn(spareMap);
                    fallbackSubAdapter.notifyDataSetChanged();
                }
            } else {
                if (fallbackNewsAdapter != null) {
                    fallbackNewsAdapter.setSpecialData(subArticleMaps, end);
                    fallbackNewsAdapter.setSpecialColumn(spareMap);
                    fallbackNewsAdapter.notifyDataSetChanged();
                }
            }

            // Both strips are cleared and rebuilt from tabItems on every call; the header strip is
            // hidden when exactly one tab exists.
            if (tabLayout != null) {
                tabLayout.removeAllTabs();
            }
            LayoutInflater inflater = LayoutInflater.from(mContext);
            if (tabItems != null && tabItems.size() == 1) {//只有一个子栏目的情况不可见
                tabLayout.setVisibility(View.GONE);
            } else {
                if (tabItems == null) {
                    tabLayout.setVisibility(View.GONE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
            for (int i = 0; i < tabItems.size(); i++) {
                XTabLayout.Tab tab = tabLayout.newTab();
                String title = tabItems.get(i).get("title").toString();
                if (columnStyle == 0) {
                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tab.setCustomView(inflate);
                    // ColorStateList uses the first state set that matches. Checked or selected
                    // tabs therefore get dialogColor and all others gray, with the dark gray used
                    // in dark mode.
                    int[] mTextColors = new int[]{dialogColor, dialogColor, getResources().getColor(readApp.isDarkMode ? R.color.gray_999_dark : R.color.gray_999999), getResources().getColor(readApp.isDarkMode ? R.color.gray_999_dark : R.color.gray_999999)};
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    ColorStateList colorList = new ColorStateList(states, mTextColors);
                    tabName.setTextColor(colorList);
                    tabLayout.addTab(tab);
                } else if (columnStyle == 1) {
                    // Style 1 tabs: checked or selected shows a dialogColor-filled shape with 20
                    // dp corners and white text; every other state shows an R.color.special fill
                    // with gray text.
                    GradientDrawable unSeDrawble = new GradientDrawable();
                    unSeDrawble.setColor(dialogColor);
                    unSeDrawble.setStroke(DensityUtils.dip2px(mContext, 1), dialogColor);
                    float val2 = DensityUtils.dip2px(this, 20);
                    float[] cornerRadii = {val2, val2, val2, val2, val2, val2, val2, val2};
                    unSeDrawble.setCornerRadii(cornerRadii);

                    final GradientDrawable selDrawble = new GradientDrawable();
                    selDrawble.setCornerRadii(cornerRadii);
                    selDrawble.setColor(mContext.getResources().getColor(R.color.special));
                    selDrawble.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.special));

                    final StateListDrawable listDrawable = new StateListDrawable();
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, unSeDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, selDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_selected}, selDrawble);

                    int[] listTextColor = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    ColorStateList colorList = new ColorStateList(states, listTextColor);
                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tabName.setTextColor(colorList);
                    tabName.setBackground(listDrawable);
                    tab.setCustomView(inflate);
                    tabLayout.addTab(tab);
                } else if (columnStyle == 2) {
                    // Style 2 tabs: a white fill in every state. The selected border and text use
                    // the accent color, special4d in gray mode 1 and dialogColor otherwise;
                    // unselected tabs get a gray border and gray text.
                    int tabPositionColor = dialogColor;
                    if (themeData.themeGray == 1) {
                        tabPositionColor = getResources().getColor(R.color.special4d);
                    }
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    int[] listTextColor = new int[]{tabPositionColor, tabPositionColor, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                    ColorStateList colorList = new ColorStateList(states, listTextColor);
                    GradientDrawable unSeDrawble = new GradientDrawable();
                    unSeDrawble.setColor(mContext.getResources().getColor(R.color.white));
                    unSeDrawble.setStroke(DensityUtils.dip2px(mContext, 1), tabPositionColor);
                    float val2 = DensityUtils.dip2px(this, 20);
                    float[] cornerRadii = {val2, val2, val2, val2, val2, val2, val2, val2};
                    unSeDrawble.setCornerRadii(cornerRadii);

                    final GradientDrawable selDrawble = new GradientDrawable();
                    selDrawble.setCornerRadii(cornerRadii);
                    selDrawble.setColor(mContext.getResources().getColor(R.color.white));
                    selDrawble.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.gray_999999));

                    final StateListDrawable listDrawable = new StateListDrawable();
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, unSeDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, selDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_selected}, selDrawble);

                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, tabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tabName.setTextColor(colorList);
                    tabName.setBackground(listDrawable);
                    tab.setCustomView(inflate);
                    tabLayout.addTab(tab);
                }
            }
            // Styles 1 and 2 hide the underline and use 13 by 30 dp dividers with 10 dp side
            // padding; style 0 has no dividers and 2 dp of bottom padding.
            tabLayout.setSelectedTabIndicatorColor(dialogColor);
            if (columnStyle != 0) {
                tabLayout.setDividerSize(DensityUtils.dip2px(mContext, 13), DensityUtils.dip2px(mContext, 30));
                tabLayout.setSelectedTabIndicatorHeight(0);
                tabLayout.setPadding(DensityUtils.dip2px(mContext, 10), 0, DensityUtils.dip2px(mContext, 10), 0);
            } else {
                tabLayout.setDividerSize(0, 0);
                tabLayout.setPadding(DensityUtils.dip2px(mContext, 0), 0, DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 2));
            }
            tabLayout.setTabMode(0);
            tabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), dialogColor);
            // A tab is matched to its entry by comparing titles with the text in its custom view,
            // the first child of that LinearLayout. With duplicate titles, every match is handled
            // in order and the last one decides the jump.
            tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    for (int i = 0; i < tabItems.size(); i++) {
                        lastTabClickTime = System.currentTimeMillis() / 1000L;
                        if (tabItems.get(i).get("title").toString().equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                            // An entry with pos -1 refills tabItems from tabEntries and redraws
                            // the horizontal list instead of scrolling.
                            if ((int) tabItems.get(i).get("pos") == -1) {
                                tabItems.clear();
                                tabItems.addAll(tabEntries);
                                specialListAdapter.notifyDataSetChanged();
                            } else {
                                // Selecting index i in both strips keeps them in step; any
                                // exception is printed, and the scroll below still runs.
                                try {
                                    selectedTabIndex = i;
                                    tabLayout.getTabAt(i).select();
                                    topTabLayout.getTabAt(i).select();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isScroll = false;
                                // The offset is 40 dp for style 0 and 44 dp otherwise, the header
                                // strip heights from initViews. For example, pos 5 places the
                                // second column's first row that distance below the list top.
                                if (columnStyle == 0) {
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 40));
                                } else {
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 44));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {
                    // Reselecting scrolls to the matching entry again, always with a 40 dp offset,
                    // and does not change selectedTabIndex.
                    isScroll = false;
                    lastTabClickTime = System.currentTimeMillis() / 1000L;
                    for (int i = 0; i < tabItems.size(); i++) {
                        if (tabItems.get(i).get("title").toString().equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                            if ((int) tabItems.get(i).get("pos") == -1) {
                                tabItems.clear();
                                tabItems.addAll(tabEntries);
                            } else {
                                lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 40));
                            }
                        }
                    }
                }
            });

            // The pinned strip gets the same tabs with the same styling, so tab i in either strip
            // refers to tabItems entry i.
            if (topTabLayout != null) {
                topTabLayout.removeAllTabs();
            }
            for (int i = 0; i < tabItems.size(); i++) {
                XTabLayout.Tab tab = topTabLayout.newTab();
                String title = tabItems.get(i).get("title").toString();
                if (columnStyle == 0) {
                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tab.setCustomView(inflate);
                    // Unlike the header strip, the pinned strip's style 0 uses the light gray for
                    // unselected text even in dark mode.
                    int[] mTextColors = new int[]{dialogColor, dialogColor, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    ColorStateList colorList = new ColorStateList(states, mTextColors);
                    tabName.setTextColor(colorList);
                    topTabLayout.addTab(tab);
                } else if (columnStyle == 1) {
                    // Style 1 in the pinned strip: the same filled rounded look as in the header,
                    // with dialogColor when selected and R.color.special otherwise.
                    GradientDrawable unSeDrawble = new GradientDrawable();
                    unSeDrawble.setColor(dialogColor);
                    float val2 = DensityUtils.dip2px(this, 20);
                    float[] cornerRadii = {val2, val2, val2, val2, val2, val2, val2, val2};
                    unSeDrawble.setCornerRadii(cornerRadii);
                    unSeDrawble.setStroke(DensityUtils.dip2px(mContext, 1), dialogColor);

                    final GradientDrawable selDrawble = new GradientDrawable();
                    selDrawble.setCornerRadii(cornerRadii);
                    selDrawble.setColor(mContext.getResources().getColor(R.color.special));
                    selDrawble.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.special));
                    final StateListDrawable listDrawable = new StateListDrawable();
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, unSeDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, selDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_selected}, selDrawble);
                    int[] listTextColor = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white), getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    ColorStateList colorList = new ColorStateList(states, listTextColor);
                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tabName.setTextColor(colorList);
                    tabName.setBackground(listDrawable);
                    tab.setCustomView(inflate);
                    topTabLayout.addTab(tab);
                } else if (columnStyle == 2) {
                    // Style 2 in the pinned strip matches the header: accent border and text when
                    // selected, gray when not, white fill throughout.
                    int tabPositionColor = dialogColor;
                    if (themeData.themeGray == 1) {
                        tabPositionColor = getResources().getColor(R.color.special4d);
                    }
                    int[][] states = new int[][]{
                            new int[]{android.R.attr.state_checked},  //选中
                            new int[]{android.R.attr.state_selected}, //选中
                            new int[]{-android.R.attr.state_checked},  //未选中
                            new int[]{-android.R.attr.state_selected}  //未选中
                    };
                    int[] listTextColor = new int[]{tabPositionColor, tabPositionColor, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                    ColorStateList colorList = new ColorStateList(states, listTextColor);
                    GradientDrawable unSeDrawble = new GradientDrawable();
                    unSeDrawble.setColor(mContext.getResources().getColor(R.color.white));
                    unSeDrawble.setStroke(DensityUtils.dip2px(mContext, 1), tabPositionColor);
                    float val2 = DensityUtils.dip2px(this, 20);
                    float[] cornerRadii = {val2, val2, val2, val2, val2, val2, val2, val2};
                    unSeDrawble.setCornerRadii(cornerRadii);

                    final GradientDrawable selDrawble = new GradientDrawable();
                    selDrawble.setCornerRadii(cornerRadii);
                    selDrawble.setColor(mContext.getResources().getColor(R.color.white));
                    selDrawble.setStroke(DensityUtils.dip2px(mContext, 1), mContext.getResources().getColor(R.color.gray_999999));

                    final StateListDrawable listDrawable = new StateListDrawable();
                    listDrawable.addState(new int[]{android.R.attr.state_checked}, unSeDrawble);
                    listDrawable.addState(new int[]{android.R.attr.state_selected}, unSeDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_checked}, selDrawble);
                    listDrawable.addState(new int[]{-android.R.attr.state_selected}, selDrawble);
                    View inflate = inflater.inflate(readApp.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, topTabLayout, false);
                    TextView tabName = inflate.findViewById(R.id.choose_icon_tab_tv);
                    tabName.setText(title);
                    tabName.setTextColor(colorList);
                    tabName.setBackground(listDrawable);
                    tab.setCustomView(inflate);
                    topTabLayout.addTab(tab);
                }
            }
            // Indicator, dividers and padding follow the same style rules as the header strip.
            topTabLayout.setSelectedTabIndicatorColor(dialogColor);
            if (columnStyle != 0) {
                topTabLayout.setDividerSize(DensityUtils.dip2px(mContext, 13), DensityUtils.dip2px(mContext, 30));
                topTabLayout.setSelectedTabIndicatorHeight(0);
                topTabLayout.setPadding(DensityUtils.dip2px(mContext, 10), 0, DensityUtils.dip2px(mContext, 10), 0);
            } else {
                topTabLayout.setDividerSize(0, 0);
                topTabLayout.setPadding(DensityUtils.dip2px(mContext, 0), 0, DensityUtils.dip2px(mContext, 0), DensityUtils.dip2px(mContext, 2));
            }
            topTabLayout.setTabMode(0);
            topTabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), dialogColor);
            topTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    // The click time is recorded once; the matching entry then syncs both strips
                    // and scrolls the list, exactly as in the header strip's listener.
                    lastTabClickTime = System.currentTimeMillis() / 1000L;
                    for (int i = 0; i < tabItems.size(); i++) {
                        if (tabItems.get(i).get("title").toString().equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                            if ((int) tabItems.get(i).get("pos") == -1) {
                                tabItems.clear();
                                tabItems.addAll(tabEntries);
                                specialListAdapter.notifyDataSetChanged();
                            } else {
                                try {
                                    selectedTabIndex = i;
                                    tabLayout.getTabAt(i).select();
                                    topTabLayout.getTabAt(i).select();
                                    tabItems.size();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                isScroll = false;
                                if (columnStyle == 0) {
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 40));
                                } else {
                                    lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 44));
                                }
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {
                    isScroll = false;
                    lastTabClickTime = System.currentTimeMillis() / 1000L;
                    for (int i = 0; i < tabItems.size(); i++) {
                        if (tabItems.get(i).get("title").toString().equals(((TextView) ((LinearLayout) tab.getCustomView()).getChildAt(0)).getText().toString())) {
                            if ((int) tabItems.get(i).get("pos") == -1) {
                                tabItems.clear();
                                tabItems.addAll(tabEntries);
                            } else {
                                // Reselecting in the pinned strip also stores the index; the
                                // offset is 40 dp for every style.
                                selectedTabIndex = i;
                                lvSpecial.setSelectionFromTop((int) tabItems.get(i).get("pos"), DensityUtils.dip2px(mContext, 40));
                            }
                        }
                    }
                }
            });
            // The pinned strip and its parent are shown only when there is more than one tab.
            if (tabItems != null && tabItems.size() == 1) {
                topTabLayout.setVisibility(View.GONE);
                top_tabLayoutParent.setVisibility(View.GONE);
            } else if (tabItems == null) {
                topTabLayout.setVisibility(View.GONE);
                top_tabLayoutParent.setVisibility(View.GONE);
            } else {
                topTabLayout.setVisibility(View.VISIBLE);
                top_tabLayoutParent.setVisibility(View.VISIBLE);
            }

            // Replaces any scroll listener set earlier on lvSpecial.
            lvSpecial.setOnScrollListener(new SpecialScrollListener(this));
            //允许横向滑动recyclerview
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            // Horizontal layout for the sub-column list; the view is set to GONE below for every
            // tab count.
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewSpecialSubColumn.setLayoutManager(linearLayoutManager);
            if (tabItems != null && tabItems.size() == 1) {
                recyclerViewSpecialSubColumn.setVisibility(View.GONE);
            } else {
                if (tabItems == null) {
                    recyclerViewSpecialSubColumn.setVisibility(View.GONE);
                } else {
                    recyclerViewSpecialSubColumn.setVisibility(View.GONE);
                }
            }
            // The adapter holds tabItems itself, so refilling that list and calling
            // notifyDataSetChanged is enough to redraw it.
            specialListAdapter = new SpecialRecyclerAdapter(this, tabItems);
            recyclerViewSpecialSubColumn.setAdapter(specialListAdapter);
            specialListAdapter.setOnItemClickListener(new SpecialRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if ((int) tabItems.get(position).get("pos") == -1) {
                        tabItems.clear();
                        tabItems.addAll(tabEntries);
                        specialListAdapter.notifyDataSetChanged();
                    } else {
                        lvSpecial.setSelection((int) tabItems.get(position).get("pos"));
                    }
                }
            });
            // The map was non-empty at the outer check, so the spinner is hidden and the list
            // shown.
            if (moreDataStings.size() > 0) {//显示有内容的正常页面
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);
            }
        }
        // No load-more footer here. In single-column display, loadArticles sets the footer again
        // when its page arrives, and a refresh ends back at the top.
        addFootViewForListView(false);
        if (isRefresh) {
            listViewOfNews.setSelection(0);
            lvSpecial.onRefreshComplete();
        }
    }

    /**
     * 获取子栏目(如果是多个)下的文章列表(如果是单个栏目，直接获取子栏目下的文章列表)
     */
    private void loadSubColumns() {
        //加载子栏目、栏目名称和专题样式
        columnCalls = ColumnApi.getInstance().getColumns(specialLinkId, "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The column response picks the display. Sub-columns with isHide other than 0 are
                // dropped; one visible sub-column is loaded directly here; several go through the
                // presenter to getSpecialData. A hidden parent, or no visible sub-column, gives an
                // empty list. An empty result or a failure leaves the screen as it was.
                if (result != null && result.length() > 0) {
                    ColumnsResponse columnsResponse = ColumnsResponse.objectFromData(result);
                    if(columnsResponse != null) {
                        NewColumn parentColumn = columnsResponse.column;
                        ArrayList<NewColumn> subColumns = columnsResponse.columns;
                        ArrayList<NewColumn> subColumnsWithoutHide = new ArrayList<NewColumn>();

                        if (subColumns == null) {
                            subColumns = new ArrayList<NewColumn>();
                        }
                        for (int i = 0; i < subColumns.size(); i++) {
                            NewColumn column = subColumns.get(i);
                            if (column.isHide == 0) {
                                subColumnsWithoutHide.add(column);
                            }
                        }
                        // The parent's keyword may hold JSON. A hideReadCount of 1 there hides
                        // read counts in every adapter built afterwards; parse errors are ignored
                        // and keep the current setting.
                        String strKeyword = parentColumn.keyword;
                        if (!StringUtils.isBlank(strKeyword)) {
                            try {
                                JSONObject keywordJson = new JSONObject(strKeyword);
                                int hideReadCountFromServer = keywordJson.getInt("hideReadCount");
                                if (1 == hideReadCountFromServer) {
                                    hideReadCount = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // Articles load only when the parent is visible and at least one
                        // sub-column is.
                        if (parentColumn.isHide == 0 && subColumnsWithoutHide.size() > 0) {//加载文章列表
                            if (subColumnsWithoutHide.size() == 1) {//子栏目只有一个的情况
                                // The adapter is chosen with the same newsListStyle test that
                                // loadArticles uses when it updates the rows, so the page lands in
                                // the adapter that was built.
                                singleColumnMode = true;
                                if (newsListStyle == 1 || newsListStyle == 2) {
                                    if (subAdapter == null) {
                                        try {
                                            if (headerView != null) {
                                                lvSpecial.removeHeaderView(headerView);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        lvSpecial.addHeaderView(headerView);
                                        subAdapter = new SubAdapter(mContext, null, articleMaps, 0, ExchangeColumnBean.exchangeNewColumn(parentColumn), displayMode, newsListStyle, true);
                                        lvSpecial.setAdapter(subAdapter);
                                        lvSpecial.setDividerHeight(0);
                                        subAdapter.setHideReadCount(hideReadCount);
                                    }
                                } else {
                                    if (newsAdapter == null) {
                                        try {
                                            if (headerView != null) {
                                                lvSpecial.removeHeaderView(headerView);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        lvSpecial.addHeaderView(headerView);
                                        newsAdapter = new NewsAdapter(mContext, articleMaps, 0, ExchangeColumnBean.exchangeNewColumn(parentColumn));
                                        lvSpecial.setAdapter(newsAdapter);
                                        newsAdapter.setHideReadCount(hideReadCount);
                                    }
                                }
                                // That sub-column's id is kept for paging, and its first page is
                                // requested with rec id, last file id and row number all 0.
                                columnLinkId = "" + subColumnsWithoutHide.get(0).columnID;
                                bindAbstract(parentColumn);
                                columnNameLayout.setVisibility(View.GONE);
                                bindColumnName(subColumnsWithoutHide.get(0));
                                loadArticles(0, columnLinkId,0,0);
                                Logger2.info(TAG, TAG +",hideReadCountFromServer-0:"+hideReadCount);
                            } else if (subColumnsWithoutHide.size() > 1) {//子栏目多个的情况
                                // The multi-column result comes back through getSpecialData, which
                                // builds the tabs and the grouped rows.
                                specialPresenter.loadSpecialData(subArticleDisplayRule, specialLinkId, readApp.configBean.ListFunctionSetting.zhuantiTopCountType, NewsSpecialActivity.this);
                            } else {
                                try {
                                    if (headerView != null) {
                                        lvSpecial.removeHeaderView(headerView);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                lvSpecial.addHeaderView(headerView);
                                subColumnAdapter = new NewsSpecialListAdapter(NewsSpecialActivity.this, mContext, specialDataList);
                                subColumnAdapter.setHideReadCount(hideReadCount);
                                lvSpecial.setAdapter(subColumnAdapter);
                                singleColumnMode = false;
                                columnNameLayout.setVisibility(View.GONE);
                                specialPresenter.loadSpecialData(subArticleDisplayRule, specialLinkId, readApp.configBean.ListFunctionSetting.zhuantiTopCountType, NewsSpecialActivity.this);
                                Logger2.info(TAG, TAG + ",hideReadCountFromServer-1:" + hideReadCount);
                            }
                        } else {//子栏目没有的情况
                            // No visible content: the spinner hides after its delay, an empty
                            // NewsAdapter is attached, the abstract and image are shown, and no
                            // load-more footer is added.
                            hideLoading();
                            try {
                                if (headerView != null) {
                                    lvSpecial.removeHeaderView(headerView);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            lvSpecial.addHeaderView(headerView);
                            newsAdapter = new NewsAdapter(mContext, new ArrayList<HashMap<String, String>>(), 0, ExchangeColumnBean.exchangeNewColumn(parentColumn));
                            lvSpecial.setAdapter(newsAdapter);
                            newsAdapter.setHideReadCount(hideReadCount);

                            bindAbstract(parentColumn);
                            columnNameLayout.setVisibility(View.GONE);
                            lvSpecial.setVisibility(View.VISIBLE);
                            lvSpecial.onRefreshComplete();
                            addFootViewForListView(false);
                        }

                        // Video handling is attached only when a NewsAdapter exists, and it
                        // replaces any scroll listener already on lvSpecial.
                        if (lvSpecial != null && newsAdapter != null) {
                            lvSpecial.setOnScrollListener(new AbsListView.OnScrollListener() {
                                @Override
                                public void onScrollStateChanged(AbsListView absListView, int i) {

                                }
                                @Override
                                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                    // While a video plays, the player is released if its first
                                    // video view's top is at or above the window top or at or
                                    // below screenHeight. The same happens when the last video
                                    // view's top reaches screenHeight. For example, with
                                    // screenHeight 1920, a top of -10 releases it.
                                    if (newsAdapter != null && newsAdapter.isPlaying()) {
                                        View playView = newsAdapter.getFirstVideoView();
                                        if (playView != null) {
                                            int[] location = new int[2];
                                            playView.getLocationInWindow(location);
                                            if (location[1] <= 0 || location[1] >= screenHeight) {
                                                newsAdapter.releaseVideo();
                                                Logger2.debug("newsColumnListFragment adapter onScroll", "向上滑动 不可见了，将其正在播放的视频关闭掉");
                                            }
                                        }
                                        View nextPlayView = newsAdapter.getLastVideoView();
                                        if (nextPlayView != null) {
                                            int[] location = new int[2];
                                            nextPlayView.getLocationInWindow(location);
                                            if (location[1] >= screenHeight) {
                                                newsAdapter.releaseVideo();
                                                Logger2.debug("newsColumnListFragment adapter onScroll", "向下滑动 不可见了，将其正在播放的视频关闭掉");
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
            @Override
            public void onStart() {

            }
            // A failed sub-column request changes nothing, so the spinner keeps showing.
            @Override
            public void onFail(String error) {
            }
        });
    }

    /**
     * 加载摘要等
     */
    private void bindAbstract(NewColumn column) {
        // Shows the column description as the abstract, cut to two lines with an expand arrow, and
        // loads the column image into the top view. A blank description hides the whole abstract
        // block.
        if (column.description != null && !column.description.trim().equals("")) {
            abstractLayout.setVisibility(View.VISIBLE);
            abstractTextView.setVisibility(View.VISIBLE);
            // If formatting leaves no text, the block is hidden even though the text view was just
            // made visible.
            if(!StringUtils.formatText(column.description, mContext).equals("")){
                abstractTextView.setText(StringUtils.formatText(column.description, mContext));
            }else{
                abstractLayout.setVisibility(View.GONE);
            }
            abstractBuffer = new StringBuffer(StringUtils.formatText(column.description, mContext));
            // The line count exists only after layout, so truncation waits for the first global
            // layout and removes the listener at once so it runs only one time.
            ViewTreeObserver observer = abstractTextView.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    abstractTextView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    int count = abstractTextView.getLineCount();
                    // For more than two lines, the text is cut at the end of the second line minus
                    // 4 characters (2 for the older layout) and "..." is added. For example, a
                    // second line ending at index 40 shows the first 36 characters plus "...". The
                    // down arrow shows, and the text toggle stays hidden.
                    if (count > 2) {
                        int lineEndIndex = abstractTextView.getLayout().getLineEnd(1);
                        String text = abstractBuffer.subSequence(0, lineEndIndex - (readApp.olderVersion ? 2 : 4)) + "...";
                        abstractTextView.setText(text);
                        abstractToggleText.setText(getResources().getString(R.string.special_abstract_show));
                        abstractToggleText.setVisibility(View.GONE);
                        abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        abstractSwitchImage.setVisibility(View.VISIBLE);
                        abstractSwitchLayout.setVisibility(View.VISIBLE);
                    } else {
                        abstractToggleText.setVisibility(View.GONE);
                        abstractSwitchImage.setVisibility(View.GONE);
                        abstractSwitchLayout.setVisibility(View.GONE);
                    }
                }
            });
            abstractToggleText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps are ignored, so one fast double tap does not expand and
                    // collapse at once.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    // To expand, the full text is set, then measured again with two extra
                    // characters. If those would add a line, the text is shown with a trailing
                    // newline; otherwise it is shown as is. Collapsing through this link cuts at
                    // the end of the third line.
                    if (!abstractExpanded) {
                        abstractTextView.setText(abstractBuffer);
                        int count = abstractTextView.getLineCount();
                        String str = abstractBuffer + "你好";
                        abstractTextView.setText(str);
                        if (count < abstractTextView.getLineCount()) {
                            abstractTextView.setText(abstractBuffer + "\n");
                        } else {
                            abstractTextView.setText(abstractBuffer);
                        }
                        abstractToggleText.setText(getResources().getString(R.string.special_abstract_hide));
                    } else {
                        int lineEndIndex = abstractTextView.getLayout().getLineEnd(2);
                        String text = abstractBuffer.subSequence(0, lineEndIndex - (readApp.olderVersion ? 2 : 4)) + "...";
                        abstractTextView.setText(text);
                        abstractToggleText.setText(getResources().getString(R.string.special_abstract_show));
                    }
                    abstractExpanded = !abstractExpanded;
                }
            });
            // Same expand step as the text link, but it swaps the arrow: a tinted up arrow when
            // expanded, the plain down arrow when collapsed back to two lines.
            abstractSwitchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!abstractExpanded) {
                        abstractTextView.setText(abstractBuffer);
                        int count = abstractTextView.getLineCount();
                        String str = abstractBuffer + "你好";
                        abstractTextView.setText(str);
                        if (count < abstractTextView.getLineCount()) {
                            abstractTextView.setText(abstractBuffer + "\n");
                        } else {
                            abstractTextView.setText(abstractBuffer);
                        }
                        Drawable topImg = tintDrawable(getResources().getDrawable(R.drawable.special_top), ColorStateList.valueOf(dialogColor));
                        abstractSwitchImage.setBackgroundDrawable(topImg);
                    } else {
                        int lineEndIndex = abstractTextView.getLayout().getLineEnd(1);
                        String text = abstractBuffer.subSequence(0, lineEndIndex - (readApp.olderVersion ? 2 : 4)) + "...";
                        abstractTextView.setText(text);
                        abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                    }
                    abstractExpanded = !abstractExpanded;
                }
            });
            // Repeats the layout handler so a tap on the arrow itself toggles the abstract too.
            abstractSwitchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    if (!abstractExpanded) {
                        abstractTextView.setText(abstractBuffer);
                        int count = abstractTextView.getLineCount();
                        String str = abstractBuffer + "你好";
                        abstractTextView.setText(str);
                        if (count < abstractTextView.getLineCount()) {
                            abstractTextView.setText(abstractBuffer + "\n");
                        } else {
                            abstractTextView.setText(abstractBuffer);
                        }
                        Drawable topImg = tintDrawable(getResources().getDrawable(R.drawable.special_top), ColorStateList.valueOf(dialogColor));
                        abstractSwitchImage.setBackgroundDrawable(topImg);
                    } else {
                        int lineEndIndex = abstractTextView.getLayout().getLineEnd(1);
                        String text = abstractBuffer.subSequence(0, lineEndIndex - (readApp.olderVersion ? 2 : 4)) + "...";
                        abstractTextView.setText(text);
                        abstractSwitchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                    }
                    abstractExpanded = !abstractExpanded;
                }
            });
        } else {
            abstractTextView.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
        }
        // The column image URL is kept as a share-picture fallback. Off Wi-Fi, only the bundled
        // placeholder loads instead of the network image; on Wi-Fi, gray mode 1 also grays the
        // image.
        imageUrl = column.imgUrl;
        if (!themeData.isWiFi) {
            Glide.with(ReaderApplication.getInstace()).load(R.drawable.holder_31).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(topImageView);
        } else {
            Glide.with(ReaderApplication.getInstace()).load(column.imgUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(topImageView);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(topImageView);
            }
        }
    }


    /**
     * 获取当前存在子栏目的文章列表
     */
    private void loadArticles(int recId, String linkId,int lastFileId,int rowNumber) {
        // Resets the API's retry counter before every page request.
        ColumnApi.getInstance().retryCount = 0;
        // A first page passes 0 for rec id, last file id and row number; loading more passes the
        // values kept from the previous page.
        articleCalls = ColumnApi.getInstance().getColumnArticles(this, subArticleDisplayRule,recId, linkId, lastFileId, rowNumber, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
                    HashMap<String, Object> spareMap = new HashMap<String, Object>();
                    // Only a result containing "list" is parsed. Missing list or rowNumber fields
                    // throw into the outer catch, which skips the rest of the row handling but
                    // still shows the list below.
                    if (!StringUtils.isBlank(result) && result.contains("list")) {
                        JSONObject rootJson = new JSONObject(result);
                        String articlesJson = rootJson.getString("list");
                        Integer rowNumber = rootJson.getInt("rowNumber");

                        if (!StringUtils.isBlank(articlesJson)) {
                            spareMap.put("version", "0");
                            spareMap.put("hasMore", true);
                            spareMap.put("articles", articlesJson);
                        }
                        spareMap.put("rowNumber",rowNumber);
                    }
                    // A refresh clears the old rows only now, after the new page has arrived.
                    if (isRefresh) {
                        articleMaps.clear();
                    }
                    // A blank or list-less result leaves the map empty, which parses to no rows.
                    ArrayList<HashMap<String, String>> lastRecord = ArticleListParser.parseArticles(spareMap, 0);

                    JSONObject root = new JSONObject(result);
                    // recLastID becomes the rec id for the next page; a missing or null value
                    // resets it to 0.
                    if (!root.isNull("recLastID")) {
                        lastRecId = root.optInt("recLastID", 0);
                    } else {
                        lastRecId = 0;
                    }

                    // No rows: the load-more footer is removed and the current rows stay.
                    if (lastRecord == null || lastRecord.size() <= 0) {
                        addFootViewForListView(false);
                    } else {
                        articleMaps.addAll(lastRecord);
                        try {
                            for (int i = 0; i < lastRecord.size(); i++) {
                                HashMap<String, String> oneArticle = lastRecord.get(i);
                                int fileId = MapUtils.getInt(oneArticle, "fileID");
                                int columnId = currentColumn != null ? currentColumn.columnId : 0;
                                String version = MapUtils.getString(oneArticle, "version");
                                String articleUrl = MapUtils.getString(oneArticle, "contentUrl");
                                int articleType = 0;
                                String strArticleType = MapUtils.getString(oneArticle, "articleType");
                                // For each row of article type 0, the detail is downloaded in
                                // advance unless the cache marks this version as downloaded and
                                // the article script file exists. For example, column 12, file
                                // 345, version 7 checks key news_detail_12_345_7 and file
                                // 12/article_345.js under the app's files directory.
                                if (strArticleType.equalsIgnoreCase("0")) {
                                    String theActivityStartTime = MapUtils.getString(oneArticle, "活动开始时间");
                                    boolean hasStartTime = true;
                                    // A missing, empty or "null" start time marks a row that is
                                    // not an event; the download task receives 0 for it, otherwise
                                    // 1.
                                    if ((null == theActivityStartTime || "null".equalsIgnoreCase(theActivityStartTime) || theActivityStartTime.length() <= 0)) {
                                        //非活动稿件
                                        hasStartTime = false;
                                    }
                                    articleType = MapUtils.getInt(oneArticle, "articleType");
                                    String hasDownThisVersion = mCache.getAsString("news_detail_" + columnId + "_" + fileId + "_" + version);
                                    Logger2.debug("=======getNewsJsonFromServer=hasDownThisVersion=", "" + hasDownThisVersion);
                                    String articleJsPath = ReaderApplication.getInstace().getDir("files", 0).getPath() + "/" +
                                            columnId + "/" + "article_" + fileId + ".js";
                                    Logger2.debug("=======getNewsJsonFromServer=fileDir=", articleJsPath);
                                    File fileJsDir = new File(articleJsPath);
                                    boolean hasJSCache = false;
                                    if (fileJsDir.exists()) {
                                        hasJSCache = true;
                                    }
                                    if (!("true".equalsIgnoreCase(hasDownThisVersion) && hasJSCache)) {
                                        ArticleDownloadTask articleDownloadTask = new ArticleDownloadTask(columnId, fileId, articleUrl, version, hasStartTime ? 1 : 0, articleType);
                                        articleDownloadTask.start();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The last row's fileID and the response's rowNumber become the cursor for
                        // the next page; a non-numeric id throws into the outer catch.
                        HashMap<String, String> lastOne = lastRecord.get(lastRecord.size() - 1);
                        if (lastOne != null && lastOne.containsKey("fileID")) {
                            theLastFileID = Integer.parseInt(lastOne.get("fileID"));
                            theRowNumber = (int) spareMap.get("rowNumber");
                        }

                        // A page of 10 or more rows keeps the load-more footer; for example, 7
                        // rows removes it.
                        if (lastRecord.size() >= 10) {
                            addFootViewForListView(true);
                        } else {
                            addFootViewForListView(false);
                        }
                        if (newsListStyle == 1 || newsListStyle == 2) {
                            subAdapter.setData(articleMaps);
                            subAdapter.notifyDataSetChanged();
                        } else {
                            newsAdapter.setData(articleMaps);
                            newsAdapter.notifyDataSetChanged();
                        }
                        Logger2.info(TAG, TAG + lastRecord.size() + " , theLastFileID:" + theLastFileID+",theRowNumber:"+theRowNumber);
                    }
                } catch (Exception ee) {
                }

                // Runs after success and after a swallowed error alike: the spinner goes and the
                // list shows, and a refresh in progress is completed.
                contentInitProgressbar.setVisibility(View.GONE);
                lvSpecial.setVisibility(View.VISIBLE);

                if (isRefresh) {
                    lvSpecial.onRefreshComplete();
                }
            }
            @Override
            public void onStart() {

            }
            // A failed page request leaves the spinner, the list and any refresh in progress as
            // they were.
            @Override
            public void onFail(String error) {

            }
        });
    }

    private void bindColumnName(NewColumn column) {
        subColumnNameView.setText(column.columnName);
    }

    private void setSubColumnName(String name) {
        subColumnNameView.setText(name);
    }

    @OnClick({R.id.img_back, R.id.img_share, R.id.img_special_back, R.id.img_special_share})
    public void onClick(View v) {
        // Both back icons leave through fromGetuiFinish when the page came from a push, otherwise
        // through finish; both share icons open the share dialog.
        switch (v.getId()) {
            case R.id.img_back:
            case R.id.img_special_back:
                if (fromGetui) {
                    fromGetuiFinish();
                } else {
                    finish();
                }
                break;
            case R.id.img_share:
            case R.id.img_special_share:
                shareShow();
                break;
        }
    }

    /**
     * 分享弹框
     */
    public void shareShow() {
        // Share picture priority is share_pic, then the title image, then the column image. For
        // example, with only the column image set, that image is sent.
        String sharePicUrlTemp = "";
        if (!StringUtils.isBlank(titleImageUrl)) {
            sharePicUrlTemp = titleImageUrl;
        } else if (!StringUtils.isBlank(imageUrl)) {
            sharePicUrlTemp = imageUrl;
        }
        if (!StringUtils.isBlank(sharePicUrl)) {
            sharePicUrlTemp = sharePicUrl;
        }
        // With mini-program sharing on, the previous screenshot is freed and the whole window is
        // captured through the decor view's drawing cache.
        if (readApp.configBean.ShareSetting.isShowWxMinProgram) {
            distroyWxBitmap(new EventMessages.MessageEvent(false, ""));
            shareBitmap = Bitmap.createBitmap(getWindow().getDecorView().getRootView().getWidth(), getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            shareRootView = this.getWindow().getDecorView().getRootView();
            shareRootView.setDrawingCacheEnabled(true);
            shareRootView.buildDrawingCache();
            shareBitmap = shareRootView.getDrawingCache();
        }
        // The dialog is built once and then reused, so its title, picture and screenshot come from
        // the first call.
        if (shareAlertDialog == null) {
            shareAlertDialog = new NewShareAlertDialogRecyclerview(mContext, specialTitle, currentColumn != null ? currentColumn.columnId : -1, columnFullName, specialAbstract, "0", "3", sharePicUrlTemp, shareUrl, "" + specialFileId, "" + specialFileId, BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, shareBitmap != null ? shareBitmap.getHeight() - getStatusBarHeight() : 0, true)), null);
            shareAlertDialog.setup(this, false, 1);
            // Share item "3" is hidden when the config turns posters off.
            if (!readApp.configBean.DetailsSetting.isShowNewsPoster) {
                shareAlertDialog.hideShareItem("3");
            }
            shareAlertDialog.show();
        } else {
            shareAlertDialog.show();
        }

        // newsAnalytics is set in initData whenever this same flag is on, so the forward report
        // has an instance.
        if (readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            newsAnalytics.reportForward();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The leave event is sent only when an analytics instance exists and the feature is still
        // on.
        if (newsAnalytics != null && readApp.configBean.OverallSetting.MaidianSDK.use_news_analytics) {
            newsAnalytics.reportLeave();
        }
        commitDataShowAnalysis(columnFullName, "" + specialColumnId, specialFileId, true, specialTitle,1);
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (analyticsPresenter == null)
                analyticsPresenter = new MaidianPresenter();
            long viewCurrentTime = System.currentTimeMillis() / 1000L;
            // Duration is in seconds; for example, a start at 1000 and an exit at 1065 sends
            // news_view_duration 65.
            analyticsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + specialFileId + "\",\"news_view_start\":\"" + viewStartTime + "\",\"news_view_duration_end\":\"" + viewCurrentTime + "\",\"news_view_duration\":\"" + (viewCurrentTime - viewStartTime) + "\"}");
        }

        // The player to stop comes from the first adapter holding one, in the order subAdapter,
        // fallbackSubAdapter, newsAdapter, fallbackNewsAdapter. A player found this way replaces
        // the one stored by applyScreenMode.
        if (subAdapter != null && subAdapter.getPlayerView() != null) {
            playerView = subAdapter.getPlayerView();
        } else if (fallbackSubAdapter != null && fallbackSubAdapter.getPlayerView() != null){
            playerView = fallbackSubAdapter.getPlayerView();
        } else if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
            playerView = newsAdapter.getPlayerView();
        } else if (fallbackNewsAdapter != null && fallbackNewsAdapter.getPlayerView() != null){
            playerView = fallbackNewsAdapter.getPlayerView();
        }

        if (playerView != null) {
            playerView.stop();
            playerView.onDestroy();
            playerView = null;
        }

        // Only the first call of each array is cancelled; the field is then set to null.
        if (columnCalls != null && columnCalls.length > 0 && columnCalls[0] != null) {
            columnCalls[0].cancel();
            columnCalls = null;
        }
        if (articleCalls != null && articleCalls.length > 0 && articleCalls[0] != null) {
            articleCalls[0].cancel();
            articleCalls = null;
        }
        commitDataBackAnalysis(columnFullName,specialFileId);
        // The presenter is detached last, after every report that reads this page's fields.
        if (specialPresenter != null)
            specialPresenter.detachView();
    }

    @Override
    public void onMyGetBootom() {
        // Loading more is not a refresh, so loadArticles appends. Only single-column display
        // pages, using the cursor kept from the last page.
        isRefresh = false;
        if (singleColumnMode) {
            loadArticles(lastRecId, columnLinkId, theLastFileID, theRowNumber);//当前只有一个子栏目的时候
        }
    }

    @Override
    public void onMyRefresh() {
        // Resets the cursor and drops all four list adapters so the reload rebuilds and reattaches
        // them. isRefresh makes loadArticles clear rows and end the refresh, and clearing
        // singleColumnMode lets getSpecialData enter its single-tab setup again.
        lastRecId = 0;
        isFirstB = true;
        isRefresh = true;
        singleColumnMode = false;
        fallbackSubAdapter = null;
        newsAdapter = null;
        subAdapter = null;
        fallbackNewsAdapter = null;
        if (topTabLayout != null) {
            topTabLayout.setVisibility(View.GONE);
        }
        loadSubColumns();
        lvSpecial.scrollBy(0, 0);
        isFirst = 2;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, any key only rotates back to portrait and is consumed. From a push, the
        // back key leaves through fromGetuiFinish.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //强制为竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        if (fromGetui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showException(String errorMsg) {

    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {

        // Re-colors the spinner with the current dialogColor before showing it.
        contentInitProgressbar.setIndicatorColor(dialogColor);
        contentInitProgressbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {

        // The spinner hides 700 ms later. The Timer runs its task on its own thread, so the view
        // change is posted back to the UI thread; each call starts a new Timer.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        contentInitProgressbar.setVisibility(View.GONE);
                    }
                });
            }
        }, 700);
    }

    /**
     * Sets each tab of a material TabLayout to its text width, with the given margin on both
     * sides, after layout through post. It reads the private fields slidingTabIndicator and
     * textView by reflection; when they cannot be found or read, the exception is only printed.
     */
    public void setIndicatorWidth(final TabLayout tabLayout, final int margin) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = tabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(tabLayout);
                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);
                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);
                        TextView mTextView = (TextView) mTextViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        //测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // Before layout the width is 0, so the text is measured with unspecified
                        // specs (0, 0) to get its natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }
                        //设置tab的margin属性
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = margin;
                        params.rightMargin = margin;
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {
        // A right swipe closes the page the same way the back button does.
        if (fromGetui) {
            fromGetuiFinish();
        } else {
            finish();
        }
    }

    //横竖屏切换
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT and Configuration.ORIENTATION_PORTRAIT both
        // equal 1, so the argument is true exactly for a portrait configuration.
        applyScreenMode(newConfig.orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Moves a video player between its list row and fullscreenContainer. The first adapter with a
     * player is used, in the order subAdapter, newsAdapter, fallbackNewsAdapter,
     * fallbackSubAdapter; with none, nothing changes.
     */
    private void applyScreenMode(boolean portrait) {
        if (subAdapter != null && subAdapter.getPlayerView() != null) {
            if (portrait) {
                // Back in portrait, a player held full screen is handed back to its adapter
                // through restorePlayerView.
                if (fullscreenContainer.getChildCount() > 0) {
                    fullscreenContainer.removeAllViews();
                    subAdapter.restorePlayerView(playerView);
                }
                    // Portrait status bar: the configured color, or dialogColor when that color
                    // equals the theme color; white gets dark icons on Android 6 and above, and
                    // the full-screen flag is cleared. Below Lollipop a helper applies immersive
                    // mode.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        Window decorWindow = getWindow();
                        decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);//布局延伸到状态栏下面
                        int super_them = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_status_color);
                        if (super_them == Color.parseColor(ReaderApplication.getInstace().configBean.OverallSetting.theme_color)) {
                            super_them = dialogColor;
                        }
                        if (super_them == getResources().getColor(R.color.white)) {
                            if (DeviceUtils.isMarshmallowOrAbove())
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            if (DeviceUtils.isLollipopOrAbove())
                                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                        //设置为沉浸式状态栏
                        decorWindow.setStatusBarColor(super_them);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    } else {
                        StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                        StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
                // Landscape: black status bar and the full-screen flag. The player is detached by
                // clearing its parent, which removes every sibling too, then placed alone in
                // fullscreenContainer.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                AliyunVodPlayerView temp = subAdapter.getPlayerView();
                ViewGroup viewGroup = (ViewGroup) temp.getParent();
                viewGroup.removeAllViews();
                playerView = temp;
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(temp);
            }
            // Content and full-screen container swap visibility, the player and its controls
            // switch screen mode, and gestures are on only in full screen.
            specialTopLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
            fullscreenContainer.setVisibility(portrait ? View.GONE : View.VISIBLE);

            subAdapter.getPlayerView().setScreenMode(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            subAdapter.getPlayerView().getmControlView().setScreenModeStatus(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            subAdapter.getPlayerView().updateViewState();
            if (portrait) {
                subAdapter.getPlayerView().setOpenGesture(false);
            } else {
                subAdapter.getPlayerView().setOpenGesture(true);
            }

        } else if (newsAdapter != null && newsAdapter.getPlayerView() != null) {
            if (portrait) {
                if (fullscreenContainer.getChildCount() > 0) {
                    fullscreenContainer.removeAllViews();
                    newsAdapter.restorePlayerView(playerView);
                }
                // For this adapter and the two below, portrait restores a plain dialogColor status
                // bar instead of the configured color.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(dialogColor);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Same move as for subAdapter: the player leaves its row and becomes the only
                // child of fullscreenContainer.
                AliyunVodPlayerView temp = newsAdapter.getPlayerView();
                ViewGroup viewGroup = (ViewGroup) temp.getParent();
                viewGroup.removeAllViews();
                playerView = temp;
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(temp);
            }

            specialTopLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
            fullscreenContainer.setVisibility(portrait ? View.GONE : View.VISIBLE);

            newsAdapter.getPlayerView().setScreenMode(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            newsAdapter.getPlayerView().getmControlView().setScreenModeStatus(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            newsAdapter.getPlayerView().updateViewState();
            if (portrait) {
                newsAdapter.getPlayerView().setOpenGesture(false);
            } else {
                newsAdapter.getPlayerView().setOpenGesture(true);
            }

        } else if (fallbackNewsAdapter != null && fallbackNewsAdapter.getPlayerView() != null) {
            if (portrait) {
                if (fullscreenContainer.getChildCount() > 0) {
                    fullscreenContainer.removeAllViews();
                    // A player returning from full screen goes back into fallbackNewsAdapter's
                    // row.
                    fallbackNewsAdapter.restorePlayerView(playerView);
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(dialogColor);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                AliyunVodPlayerView temp = fallbackNewsAdapter.getPlayerView();
                ViewGroup viewGroup = (ViewGroup) temp.getParent();
                viewGroup.removeAllViews();
                playerView = temp;
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(temp);
            }

            specialTopLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
            fullscreenContainer.setVisibility(portrait ? View.GONE : View.VISIBLE);

            fallbackNewsAdapter.getPlayerView().setScreenMode(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            fallbackNewsAdapter.getPlayerView().getmControlView().setScreenModeStatus(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            fallbackNewsAdapter.getPlayerView().updateViewState();
            if (portrait) {
                fallbackNewsAdapter.getPlayerView().setOpenGesture(false);
            } else {
                fallbackNewsAdapter.getPlayerView().setOpenGesture(true);
            }

        } else if (fallbackSubAdapter != null && fallbackSubAdapter.getPlayerView() != null) {
            if (portrait) {
                if (fullscreenContainer.getChildCount() > 0) {
                    fullscreenContainer.removeAllViews();
                    // A player returning from full screen goes back into fallbackSubAdapter's row.
                    fallbackSubAdapter.restorePlayerView(playerView);
                }
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(dialogColor);
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    Window decorWindow = getWindow();
                    decorWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                    decorWindow.setStatusBarColor(getResources().getColor(R.color.black));
                } else {
                    StatusBarUtils2.applyImmersive(getWindow().getDecorView());
                    StatusBarUtils2.setStatusBarColor(this, 0, 255);
                }
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);

                AliyunVodPlayerView temp = fallbackSubAdapter.getPlayerView();
                ViewGroup viewGroup = (ViewGroup) temp.getParent();
                viewGroup.removeAllViews();
                playerView = temp;
                fullscreenContainer.removeAllViews();
                fullscreenContainer.addView(temp);
            }

            specialTopLayout.setVisibility(portrait ? View.VISIBLE : View.GONE);
            fullscreenContainer.setVisibility(portrait ? View.GONE : View.VISIBLE);

            fallbackSubAdapter.getPlayerView().setScreenMode(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            fallbackSubAdapter.getPlayerView().getmControlView().setScreenModeStatus(portrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            fallbackSubAdapter.getPlayerView().updateViewState();
            if (portrait) {
                fallbackSubAdapter.getPlayerView().setOpenGesture(false);
            } else {
                fallbackSubAdapter.getPlayerView().setOpenGesture(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 强制为竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Runs after the portrait request, so the window is created in portrait.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records leaving the page on every pause, with empty column fields when currentColumn is
        // null.
        AnalyticsTracker.getInstance().recordPageLeave("" + specialColumnId, currentColumn != null ? "" + currentColumn.getColumnId() : "", currentColumn != null ? "" + currentColumn.getColumnName() : "", specialTitle, "", 1.0F);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scrolls the list by zero pixels each time the page resumes.
        lvSpecial.scrollBy(0, 0);
    }

    @Override
    protected boolean isRefreshEnabled() {
        // Pull-to-refresh stays enabled for this page.
        return true;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more stays enabled; onMyGetBootom only acts in single-column display.
        return true;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getThemeRes() {
        // Topic detail theme; getDarkThemeRes gives the dark variant.
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back from the base class is turned off for this page.
        return false;
    }

    protected boolean isBarTinted() {
        return false;
    }
}
