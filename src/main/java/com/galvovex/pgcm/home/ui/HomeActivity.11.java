package com.galvovex.pgcm.home.ui;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.mob.moblink.SceneRestorable;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    public View tabslide_parent_layout, home_toorbar_customize_layout, includeHomeToorbarCustomizeHead;
    ImageView scoreRankIcon, leftBlankView, middleLogoIcon, searchSerIcon;

    FrameLayout contentFrame, columnManagerLayout, toolbarLayout;

    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;

    ImageView backIcon, searchIcon, homeSearchIcon, addColumnIcon, homeFanzhuanIcon2;
    public ImageView imgNewsSubcribe;
    private ImageView columnEditIcon;

    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;

    TextView homeTitleText, columnEditorTitle;

    RelativeLayout logoRightBtnLayout, headerLayout, navMenuLayout;
    private RelativeLayout customColumnBackLayout;

    TypefaceTextView searchHintText;
    ImageView leftNavMenuIcon, youzanBackIcon, extraIcon, floatingImage, topRedImage2, searchNavMenuIcon, bannerImage, navMenuIcon;
    private ImageView homeTipImg, tabShadow, navMenuRedDot;
    FrameLayout centerLogoLayout;
    LinearLayout leftLogoLayout, leftSearchLayout;
    private LinearLayout customColumnLayout;
    @BindView(2131297502)
    ImageView back_btn;
    @BindView(R.id.img_left_close)
    ImageView img_left_close;
    View headerView, bottomView, innerLineView, bottomLineView;
    ImageView headerImage;
    private ImageView normalTopBg;
    public int currentIndex = 0;

    private boolean deviceDarkMode, topBgRequested, hasNewMessage, topBgLoaded;
    int statusBarHeight;
    private final int columnCount;
    private int currentColumnId;
    int pendingIndex;
    private NewColumn currentColumn;

    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;

    @BindView(R.id.my_category_v)
    public View vCateGory;
    @BindView(R.id.more_category_v)
    public View vCateGoryMore;

    GradientDrawable toolbarBgDrawable, pressedBgDrawable;

    private ConfigResponse configResponse;

    private String bottomNavType, navMenuPosition, defaultCityName;

    boolean customTopBgEnabled, showLeftSearch;

    private Drawable topBgDrawable;
    private Bitmap topBgBitmap;
    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;

    RelativeLayout bannerLayout;

    private ConfigBean.TopOldSettingBean topOldSetting;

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
        DensityUtils.setViewHeight(toolbar_top_v2, statusBarHeight);
        toolbar_top_v2.setBackgroundColor(dialogColor);
        DensityUtils.setViewHeight(toolbar_top_v0, statusBarHeight + DensityUtils.dip2px(mContext, 0.5f));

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

            DensityUtils.setViewHeight(bottomView, statusBarHeight);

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
                        && DeviceUtils.supportsLightStatusBar();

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
                        DrawableUtils.createRoundedDrawable(DensityUtils.dip2px(mContext, readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_radius_size), Color.parseColor(readApp.configBean.TopNewSetting.TopNewSearchViewSetting.top_search_bg_color), true, 0);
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
            DensityUtils.setViewHeight(bottomView, statusBarHeight);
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
                    && DeviceUtils.supportsLightStatusBar();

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
                if (DeviceUtils.supportsStatusBarColor()) {
                    View decorView = getWindow().getDecorView();
                    int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                    decorView.setSystemUiVisibility(option);
                    getWindow().setStatusBarColor(dialogColor);
                }
            } else if (!("1".equals(bottomNavType) || ((bottomNavType != null) && (bottomNavType.equals("0")) && (this.topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1"))))) { //底部
                applyStatusBarColor();
            } else {

                // With bottom navigation active, the first tab gets the styled status bar only
                // when the header switch is "1". Any other tab without the header switch re-shows
                // the spacer and uses the coloured status bar.
                if (position != 0 || topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    if (position != 0 && !topOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                        if (position != 0) {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                        applyStatusBarColor();
                    } else {
                        if (position == 0 && bottomView.getVisibility() != View.VISIBLE) {
                            bottomView.setVisibility(View.VISIBLE);
                        }
                        applyStatusBarStyle();
                    }
                } else {
                    applyStatusBarColor();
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
                                Logger2.error("topbg", "顶部logo加载失败 ex:"+e.getMessage());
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
        img_left_close.setImageDrawable(BitmapUtils.tintDrawableWithColor(mContext.getResources().getDrawable(R.drawable.icon_close), mContext.getResources().getColor(R.color.black)));
        img_left_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity.isDoubleClick()) {
                    toggleShequView();
                }
            }
        });

        back_btn.setImageDrawable(BitmapUtils.tintDrawableWithColor(mContext.getResources().getDrawable(R.drawable.new_title_imagebtn_back), mContext.getResources().getColor(R.color.black)));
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

            if (DeviceUtils.supportsStatusBarColor()) {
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
                if (statusBarColorWords == getResources().getColor(R.color.white) && DeviceUtils.supportsLightStatusBar()) {
                    //设置状态栏字体为黑色
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }

            if (mToolbar != null) {
                applyStatusBarColor();
                toolbar_top_v2.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);

                // Called both before and after the background is decided, so padding is correct
                // even while the image is still loading.
                applyToolbarPadding();

                if (DeviceUtils.supportsStatusBarColor()) {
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
                                    Logger2.error("topbg", "顶部logo加载失败 ex:"+e.getMessage());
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
                        applyStatusBarColor();
                    } else {
                        applyStatusBarStyle();
                    }
                } else {
                    applyStatusBarColor();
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
                                    Logger2.error("topbg", "顶部logo加载失败 ex:"+e.getMessage());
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
                    applyStatusBarColor();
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
}
