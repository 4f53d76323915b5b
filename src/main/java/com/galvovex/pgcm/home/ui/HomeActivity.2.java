package com.galvovex.pgcm.home.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import com.galvovex.common.log.Logger;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.column.ColumnAdvRequest;
import com.galvovex.pgcm.adv.manager.AdvController;
import com.galvovex.pgcm.adv.manager.AdvManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.core.network.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.location.presenter.LocationPresenter;
import com.galvovex.pgcm.location.view.BaseView;
import com.galvovex.pgcm.location.view.HomeListener;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements
        View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    @BindView(R.id.toolbar_top_v0)
    View toolbar_top_v0;
    @BindView(R.id.home_top_tb)
    Toolbar homeToolbar;
    //各种头部顶部线性布局
    @BindView(R.id.layout_toolbar_container)
    LinearLayout layout_toolbar_container;
    private NewColumn currentColumn;
    private LinearLayout customColumnLayout;

    private boolean softSceneColse;
    private int selectedTabIndex;

    /**
     * 底部导航控件
     */
    @BindView(R.id.ll_home_bottom_navigation_bottom)
    LinearLayout llHomeBottomNavigationBottom;
    public ArrayList<RelativeLayout> bottomTabView;
    public ArrayList<Integer> bottomHumpIndexs;
    private ArrayList<ImageView> bottomIcons;
    private ArrayList<TextView> bottomLabels;
    public int currentIndex;
    View hiddenViewA;
    ObjectAnimator fadeAnimator;
    ObjectAnimator floatingAnimator;
    private String bottomNavType;
    private String defaultCityName;
    private LocationPresenter bottomPresenter;
    private boolean transparentFirstTab = false;
    private boolean userCenterHump = false;
    boolean themeTopBgUnchanged = false;

    private boolean columnFlag = false;
    public int LocationColumnPos;
    private boolean locateToParentColumn = false;
    private int firstVisibleIndex;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;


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

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> fileUploadCallback;
    private Uri cameraImageUri;

    /**
     * Handles the multi-file chooser result. filePathCallback must be answered exactly once, even
     * with null on cancel, and is cleared afterwards so a later result cannot reach a stale
     * callback.
     */
    private void onFileChooserResult(int resultCode, Intent data) {
        if (Activity.RESULT_OK == resultCode) {
            onFileChosen();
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
            onFileChosen();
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

    /**
     * 下载标题栏背景图片，第一次失败时重新下载一次
     */
    private void downloadThemeBitmap(String requestUrl, String toolbarImgName) {
        if (!StringUtils.isEmpty(requestUrl)) {
            ColumnApi.getInstance().downloadFile(requestUrl, toolbarImgName, new ResultCallback<Object>() {
                @Override
                public void onFail(Object result) {
                    Logger.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onFail:" + result);
                    if (retryThemeDownload) {//第一次下载失败重新下载一次
                        downloadThemeBitmap(requestUrl, toolbarImgName);
                        retryThemeDownload = false;
                    }
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object result) {
                    Logger.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess:" + result);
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
                                Logger.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-downLoadBitmap-onSuccess-toolbar_img.png-:" + String.valueOf(result));

                                Bitmap srcBitmap = BitmapUtils.getBitmapFromFile(AppPaths.downloadDir + "/toolbar_image.jpg");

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

        bottomPresenter = new LocationPresenter(this, this);

        bottomPresenter.start();
    }

    /**
     * The refresh flag is read once and removed, so a value of "1" triggers a single refresh of
     * the score mall page.
     */
    private boolean shouldRefreshScoreMall() {
        String isRefresh = mCache.getAsString("score_mall_url_refresh");
        Logger.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-ifRefreshWebView-isRefresh-" + isRefresh);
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
        int scale = DensityUtils.dp2px(context, layout_width);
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
            RelativeLayout convertView = (RelativeLayout) LayoutInflater.from(context).inflate(readApp.olderVersion ? R.layout.home_navigation_bottom_item_older : R.layout.home_navigation_bottom_item, llHomeBottomNavigationBottom, false);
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

        AdvController advController = AdvManager.getController(context, this);
        if (!advController.isDisabled() && currentColumn != null) {//广告可用才去请求广告
            // A non-null advMap entry means the ad for this column was already requested, so it is
            // not requested again.
            Boolean flagAdv = ReaderApplication.getInstace().advMap.get(String.valueOf(currentColumn.getColumnID()));
            if (ColumnAdvRequest.isSupported(currentColumn.columnStyle) && flagAdv == null && checkColumnContainUserGroupID(currentColumn.accessType, currentColumn.allowUserGroupID)) {
                //加载栏目广告
                advController.loadAdv(String.valueOf(currentColumn.getColumnID()));
            }
        }
    }
}
