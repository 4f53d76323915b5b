package com.galvovex.pgcm.home.ui;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.mob.moblink.SceneRestorable;
import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener
        , BaseView, HomeListener, SceneRestorable {

    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    ImageView searchBarIcon;

    ImageView backIcon;
    private ImageView searchColumnEditIcon;

    FrameLayout contentFrame;

    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;


    LinearLayout leftLogoLayout;
    FrameLayout centerLogoLayout;
    RelativeLayout logoRightBtnLayout;
    /*logo右侧按钮图片*/
    ImageView logoRightBtnImg;
    RelativeLayout headerLayout;
    RelativeLayout bannerLayout;


    ImageView leftMenuIcon;
    public ImageView imgNewsSubcribe;
    ImageView searchIcon;
    private RelativeLayout customColumnBackLayout;//自定义栏目后覆盖的一层view


    private ImageView backgroundImage;
    ImageView centerImage;

    boolean showBannerLayout;
    TextView homeTitleText;
    ImageView floatingImage;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    LinearLayout leftSearchLayout;
    int statusBarHeight;
    private boolean showSearchIcon, transparentToolbar;

    private ImageView homeTipImg;

    public int currentIndex;
    String homeLocationFlag;
    private String bottomNavType;
    private ConfigBean.TopOldSettingBean topOldSetting;

    public View includeHomeToorbarCustomizeHead;
    private LinearLayout customColumnLayout;

    ImageView homeSearchIcon;
    private ImageView columnEditIcon;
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
                    epaperIndex = getCurrentNewsViewPagerFragment().getCurrentItemIndex();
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
                    epaperIndex = getCurrentNewsViewPagerFragment().getCurrentItemIndex();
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
            // restoreToolbarStyle.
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
                    if (isWhite && DeviceUtils.isLightStatusBarSupported()) {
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
                    if (isWhite && DeviceUtils.isLightStatusBarSupported()) {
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
                restoreToolbarStyle();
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
        if (ColumnManager.getInstance().columnList != null && (ColumnManager.getInstance().columnList).size() > 1) {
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
        Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-setIsShowSubScribe-0-" + isShow);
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

}
