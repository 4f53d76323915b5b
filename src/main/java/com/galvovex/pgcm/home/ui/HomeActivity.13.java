package com.galvovex.pgcm.home.ui;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.galvovex.common.utils.Logger2;
import com.galvovex.common.utils.TopActivityTracker;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.ActivityStackManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.SceneRestorable;
import com.youzan.androidsdkx5.YouzanBrowser;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen that switches between columns, reacts to the monitor return-home timer, and relays
 * file chooser results and back presses to its embedded web fragments.
 */
@Deprecated
public class HomeActivity extends BaseActivity implements
        View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    public NavigationDrawerFragment mNavigationDrawerFragment;
    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.custom_gridview_under)
    public CustomGridView customGridviewUnder;
    @BindView(R.id.more_category_text)
    public TextView more_category_text;
    @BindView(R.id.more_category_tip_text)
    public TextView more_category_tip_text;
    @BindView(R.id.my_category_text)
    public TextView my_category_text;
    @BindView(R.id.my_category_tip_text)
    public TextView my_category_tip_text;
    @BindView(R.id.tv_column_complete)
    public TextView tvColumnComplete;
    public int currentIndex;
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    ImageView headerImage;
    ImageView personalCenterIcon;
    ImageView topRightIcon;
    ImageView messageIcon;
    ImageView backIcon;
    ImageView homeFanzhuanIcon2;
    RelativeLayout navMenuLayout;
    LinearLayout leftSearchLayout;
    ImageView bannerImage;
    private boolean backKeyHandled;
    private HashMap<String, HomeWebViewFragment> webViewFragmentMap;
    private HashMap<String, LinkColumnWebFragment> linkColumnFragmentMap;
    private HashMap<String, TabSlideLayout> tabSlideLayoutMap;
    private ConfigBean.TopOldSettingBean topOldSetting;
    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileUploadCallback;
    private NewColumn currentColumn;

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
            if (ColumnManager.getInstance().isAppInBackground) {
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
            if (!getClass().getName().equalsIgnoreCase(TopActivityTracker.getInstance().getTopActivityName())) {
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
            refreshAfterReturnHome();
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

                    // Integer division, so the ratio is truncated. For example, 1080x360 gives 3,
                    // and an older-mode width of 1116 then gives a height of 372.
                    int bannerCoefficient = bannerImageWidth / bannerImageHeight;
                    bannerImageLayoutParams.height = olderVersion ? (bannerImageLayoutParams.width / bannerCoefficient) : bannerImageHeight;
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
            Logger2.d(TAG, TAG + "-onActivityResult-1:");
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
                        Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-0-");
                        if (!backKeyHandled) {
                            callBackOnKeyDown();
                            Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-1-");
                        }
                        break;
                    }
                    // The visible fragment is the last column and its browser went back, or it has
                    // none. Default handling still runs.
                    if (i == mColumns.size()) {
                        Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        break;
                    }
                    // The browser went back a page, which consumes this press.
                    if (homeWebViewFragment.getYouzanBrowser() != null) {
                        Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-6-");
                        break;
                    } else {
                        Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-7-");
                        // A visible fragment without a browser does not end the search.
                        continue;
                    }
                } else if (i == mColumns.size()) {
                    Logger2.d(TAG, TAG + "-webView-youzan-onBackPressed-3-");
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
                        Logger2.d(TAG, TAG + "-youzan-onBackPressed-0-");
                        if (!backKeyHandled) {
                            callBackOnKeyDown();
                            Logger2.d(TAG, TAG + "-youzan-onBackPressed-1-");
                        }
                        break;
                    }
                    if (i == mColumns.size()) {
                        Logger2.d(TAG, TAG + "-youzan-onBackPressed-2-");
                        callBackOnKeyDown();
                        break;
                    }
                    if (linkColumnWebFragment.youzanBrowser != null) {
                        Logger2.d(TAG, TAG + "-youzan-onBackPressed-6-");
                        break;
                    } else {
                        Logger2.d(TAG, TAG + "-youzan-onBackPressed-7-");
                        continue;
                    }
                } else if (i == mColumns.size()) {
                    Logger2.d(TAG, TAG + "-youzan-onBackPressed-3-");
                    callBackOnKeyDown();
                    break;
                }
            }
        } else {
            // No embedded web fragments were registered, so default handling runs.
            Logger2.d(TAG, TAG + "-youzan-onBackPressed-5-");
            callBackOnKeyDown();
        }
    }

}
