package com.galvovex.pgcm.home.ui;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.mob.moblink.SceneRestorable;

import org.greenrobot.eventbus.EventBus;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.DragListener, BaseView,HomeListener, SceneRestorable {


    public int currentIndex;
    private boolean wxMsgShowing;
    ImageView backIcon;
    ImageView searchIcon;
    FrameLayout contentFrame;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    private HomeWxResponse.WxListEntity wxActivity;

    String homeLocationFlag;
    private String defaultCityName;
    private String bottomNavType;

    boolean statusBarTransparent;
    private boolean skipToolbarPadding;
    int statusBarHeight;
    public Account account;

    private ConfigBean.TopOldSettingBean topOldSetting;//旧版头部内容
    public View includeHomeToorbarCustomizeHead;
    public com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter aboveAdapter;
    public
    @BindView(R.id.ll_column_custmer)
    View popViewSubScribe;
    private Drawable cachedLogoDrawable;
    private int cachedLogoWidth;
    private int cachedLogoHeight;

    private void adjustColumnButtonLayout(float buttonWidthDp, ImageView buttonIcon, RelativeLayout topLeftRL, ImageView banner, int wxLlSize, boolean isShow) {
        //栏目按钮位置调整
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each slot's width is the screen width split evenly across wxLlSize slots. A size of 0
        // yields 0 instead of dividing by zero, and then the horizontal margin below is 0 as well.
        int wxLlW = wxLlSize != 0 ? screenWidth / wxLlSize : 0;
        // The margin centres a button of buttonWidthDp inside one slot. For example, 1080 px
        // across 5 slots gives 216 px per slot; with a 54 px button each side gets (216 - 54) *
        // 0.5 = 81 px.
        int wxLlLeftRight = wxLlSize != 0 ? (int) ((wxLlW - DensityUtils.dp2px(HomeActivity.this, buttonWidthDp)) * 0.5) : 0;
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
                        DensityUtils.dp2px(HomeActivity.this, 0),
                        DensityUtils.dp2px(HomeActivity.this, 66), 1);
                // Clipping is turned off so that a banner with negative or tight margins can draw
                // outside this container.
                topLeftRL.setClipChildren(false);
                topLeftRL.setLayoutParams(topLeftRLParams);
                topLeftRL.setBackgroundColor(0);
                final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(HomeActivity.this, 50), DensityUtils.dp2px(HomeActivity.this, 50));
                layout.setMargins(0, 0, 0, 0);
                layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                banner.setLayoutParams(layout);

                if (readApp.isDarkMode) {
                    buttonIcon.setBackground(getResources().getDrawable(R.drawable.selector_home_bottom_up_bg_jrnsh_dark));
                }

            } else {
                LinearLayout.LayoutParams topLeftRLParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(HomeActivity.this, 0),
                        DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 80 : 59), 1);
                topLeftRL.setClipChildren(false);
                topLeftRL.setLayoutParams(topLeftRLParams);
                if (readApp.isDarkMode) {
                    buttonIcon.setBackground(getResources().getDrawable(readApp.olderVersion ? R.drawable.selector_home_bottom_up_bg_dark_older : R.drawable.selector_home_bottom_up_bg_dark));
                }
                topLeftRL.setBackgroundColor(0);
                final RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
                        DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 38 : 30), DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 38 : 30));
                // The bottom margin is negative for the elder layout, which pulls the larger 38dp
                // icon down past the container edge. This works only because clipping was turned
                // off above.
                layout.setMargins(DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 15 : 8), DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? 11 : 6), DensityUtils.dp2px(HomeActivity.this, readApp.olderVersion ? -2 : 2));//自定义控件的大小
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
                    Glide.with(HomeActivity.this.context)
                            .load(wxActivity.getWxMsgImg())
                            .diskCacheStrategy(com.bumptech.glide.load.engine.h.d)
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

            if (StringUtils.isEmpty(account.getNickName()) && !StringUtils.isEmpty(account.getMobile())) {
                String nickname;
                // The default nickname is the prefix plus the last six digits of the mobile
                // number. A mobile number shorter than six characters makes substring throw.
                nickname = "用户" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length());
                account.setNickName(nickname);
            }

            // The login flags are only ever set to true here. The failure branch relies on the
            // logout cache clearing instead of resetting them.
            com.galvovex.pgcm.core.LoginState.loggedIn = true;
            if (account.isIsThirdPartyLogin()) {
                com.galvovex.pgcm.core.LoginState.thirdPartyLoggedIn = true;
            }
            //用户已经登陆且数据不为空
            if (com.galvovex.pgcm.core.LoginState.loggedIn && account != null) {
                Logger.d(BaseAppCompatActivity.TAG_LOG,
                        BaseAppCompatActivity.TAG_LOG + "-JifenBehaviorService-login");

                StatisticsManager.getInstance().addBehavior("2", "0");//登录行为
                if (currentIndex == 0) {
                    // The login behaviour is reported with the application's account rather than
                    // the local one, and only while the home tab is selected.
                    StatisticsManager.getInstance().addLoginBehavior("" + readApp.getAccountInfo().getUid());//登录行为
                }
            }
            EventBus.getDefault().o(new EventMessages.AccountEvent(account));
        } else {
            // When account info is missing or unsuccessful, the cached login data is cleared.
            ReaderApplication.getInstace().LoginOutClearCacheData(this);
        }
    }

    private void applyStatusBarStyle() {
        // On devices that cannot colour the status bar, all window styling is skipped.
        if (!DeviceUtils.canSetStatusBarColor()) {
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
        if (statusBarColor == getResources().getColor(R.color.white) && DeviceUtils.canUseLightStatusBar()) {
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
                    getCurrentNewsViewPagerFragment().updateColumns();
                    getCurrentNewsViewPagerFragment().updateTitleStyle();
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
        if (isDestroyed() || context == null) {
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
                Glide.with(this.context).load(themeData.themeTopLogo)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.h.d)
                        .into(new com.bumptech.glide.request.i.g<Drawable>() {
                            @Override
                            public void e(Drawable errorDrawable) {
                                super.e(errorDrawable);
                                banner.setImageDrawable(getResources().getDrawable(R.drawable.icon_header_middle_new));
                            }

                            @Override
                            public void b(final Drawable resource, com.bumptech.glide.request.j.f<? super Drawable> glideAnimation) {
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
                                                float compareWidth = ("0".equals(bottomNavType) ? (deviceWidthHalf - (DensityUtils.dp2px(context, 46) + DensityUtils.dp2px(context, 10))) : deviceWidthHalf);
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
                                                    deviceWidthHalf -= (DensityUtils.dp2px(context, 46) + DensityUtils.dp2px(context, 10));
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
                                                // The ratio uses integer division, so 150x100 gives
                                                // 1. A logo taller than wide gives 0, and the
                                                // division below then throws.
                                                int ration = (int) layoutParams.width / layoutParams.height;
                                                // The elder layout widens the logo by 12dp and
                                                // recomputes the height from the truncated ratio.
                                                layoutParams.width = layoutParams.width + DensityUtils.dp2px(context, 12);
                                                layoutParams.height = layoutParams.width / ration;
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
                                            Glide.with(context).l()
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

}
