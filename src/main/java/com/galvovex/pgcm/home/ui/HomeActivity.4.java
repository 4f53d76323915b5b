package com.galvovex.pgcm.home.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.location.view.BaseView;
import com.galvovex.pgcm.location.view.HomeListener;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.SceneRestorable;
import java.util.List;

/**
 * 首页
 */

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {
    ImageView homeSearchIcon;
    ImageView searchIcon;
    ImageView addColumnIcon;
    FrameLayout livingFragment;
    LinearLayout leftLogoLayout;

    private LocationPresenter badgeHelper;
    ImageView rightIcon;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;

    MaidianPresenter analyticsPresenter;

    private ConfigBean.TopOldSettingBean topOldSetting;
    private NewColumn currentColumn;
    TabSlideLayout tabSlideLayout;

    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;

    public ImageView imgNewsSubcribe;
    ImageView toolbarLogo;
    ImageView centerToolbarLogo;
    View headerView;
    View bottomLineView;
    View bottomView;
    String homeLocationFlag;

    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;

    @BindView(R.id.toolbar_top_v2)
    View toolbar_top_v2;

    ImageView floatingImage;
    private final int columnCount;
    String parentColumnName;
    public int currentIndex;
    private int columnIndex;
    private String mineIconUrl;
    private String mineIconUrlUnchecked;
    GradientDrawable iconPressedDrawable;
    // 系统状态栏高度
    int statusBarHeight;
    boolean hasTopBackground;
    private boolean headerImageShown;
    private Drawable toolbarDrawable;
    private Bitmap toolbarBitmap;
    //	定位频道位置
    public int LocationColumnPos;
    private boolean locationHandled;
    // 标识是否已经定位
    private boolean locationObtained;

    private boolean defaultSwitchApplied;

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
        if (imgNewsSubcribe != null && homeSearchIcon != null && searchIcon != null && floatingImage != null && addColumnIcon != null && rightIcon != null) {
            homeSearchIcon.setBackgroundDrawable(BitmapUtils.newSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            searchIcon.setBackgroundDrawable(BitmapUtils.newSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            addColumnIcon.setBackgroundDrawable(BitmapUtils.newSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
            rightIcon.setBackgroundDrawable(BitmapUtils.newSelector(mContext, getResources().getDrawable(R.color.transparent), iconPressedDrawable, iconPressedDrawable, null));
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
        badgeHelper.updateBadge(unread_num + "");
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
            if ((hasTopBackground || !StringUtils.isEmpty(themeData.themTopBg)) && currentIndex > 0 && "1".equalsIgnoreCase(homeLocationFlag) && DeviceUtils.supportsStatusBarColor()) {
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
                    if (DeviceUtils.supportsLightStatusBar()) {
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
                ((RequestBuilder) Glide.with(mContext).load(StringUtils.isEmpty(url) ? ("个人中心".equalsIgnoreCase(newColumn.columnStyle) ? (readApp.configBean.TopNewSetting.news_head_icon_style == 1 ? R.drawable.icon_tab_user_select_new : R.drawable.icon_tab_user_selected) : R.drawable.bottom_new_normal) : url).diskCacheStrategy(DiskCacheStrategy.d)).into(new SimpleTarget<Drawable>() {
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
                ((RequestBuilder) Glide.with(mContext).load(StringUtils.isEmpty(url2) ? (("个人中心".equalsIgnoreCase(newColumn.columnStyle)) && (readApp.configBean.TopNewSetting.news_head_icon_style != 1) ? R.drawable.icon_tab_user_nomal : R.drawable.icon_tab_user_nomal_new) : url2).diskCacheStrategy(DiskCacheStrategy.d)).into(new SimpleTarget<Drawable>() {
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
                ((RequestBuilder) Glide.with(mContext).load(url).diskCacheStrategy(DiskCacheStrategy.d)).into(new SimpleTarget<Drawable>() {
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
                        diskCacheStrategy(DiskCacheStrategy.d)).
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
}
