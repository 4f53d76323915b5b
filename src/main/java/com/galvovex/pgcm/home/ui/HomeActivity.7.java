package com.galvovex.pgcm.home.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import com.galvovex.common.utils.DeviceUtils;
import com.galvovex.common.utils.Logger;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.askbarPlus.ui.AskBarPlusColumnListFragment;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.PermissionActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages.AccountFailedEvent;
import com.galvovex.pgcm.common.EventMessages.ListLocationEvent;
import com.galvovex.pgcm.common.EventMessages.LoginEvent;
import com.galvovex.pgcm.common.EventMessages.LogoutEvent;
import com.galvovex.pgcm.common.PermissionChecker;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.digital.epaper.ui.EpaperFragment;
import com.galvovex.pgcm.digital.epaper.ui.EpaperPageFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.subscribe.ui.SubListFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnDetailRvFragment;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastDetailsFragment;
import com.galvovex.pgcm.tvcast.ui.TvCastParentFragment;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.CityUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.login.JsBridgeHelper;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.mob.moblink.SceneRestorable;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener, DragGridView.DragListener, BaseView, HomeListener, SceneRestorable {

    @BindView(R.id.home_webview)
    ScrollWebViewX5 home_webview;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;

    public View includeHomeToorbarCustomizeHead;

    public boolean isLoginReturn;

    public int currentIndex;


    private String bottomNavType;
    private boolean showHomeSearchIcon;
    private boolean showWxHomeMsg;
    boolean useLocalToolbarImage;

    private ConfigBean.TopOldSettingBean topOldSetting;

    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> filePathCallback;

    private Uri cameraImageUri;

    private void openCameraChooser() {
        PermissionActivity.PermissionCallback permissionCallback = new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                File img = AppPaths.createFile(DeviceUtils.getImageDir(context),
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
                    text = context.getResources().getString(R.string.permission_camera_rationale);
                } else {
                    text = String.format(context.getResources().getString(R.string.permission_camera_rationale_denied), "示例新闻");
                }
                onPermissionsGoSetting(text);

            }
        };
        String text = "";
        if (readApp.configBean.OverallSetting.isAuthorityDenied) {
            text = context.getResources().getString(R.string.permission_camera_rationale);
        } else {
            text = String.format(context.getResources().getString(R.string.permission_camera_rationale_denied), "示例新闻");
        }
        // Camera and external-storage write are asked for together, because the capture is written
        // to a file in the image directory.
        checkPermissions(permissionCallback, text, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private HashMap<String, NewsViewPagerFragment> newsFragmentMap;
    private HashMap<String, EpaperFragment> epaperFragmentMap;
    private HashMap<String, NewsColumnListFragment> newsColumnListFragmentMap;
    private HashMap<String, AskBarPlusColumnListFragment> askBarColumnFragments;
    private HashMap<String, TopicPlusColumnListFragment> topicListMap;
    private HashMap<String, TopicPlusColumnDetailRvFragment> topicDetailRvMap;
    private HashMap<String, SubListFragment> subscribeFragmentMap;
    private HashMap<String, NewsColumnListFragment> localNewsFragments;
    ImageView searchIcon;//首页新闻搜索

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
    }

    public int LocationColumnPos;                   //本地栏目所在位置
    private boolean locationColumnEnabled;
    private boolean needCheckLocation;

    public int lastCurrIndex;

    private void performClickForScrollModel(NewColumn newColumn, int currentIndex) {
        // A column style that is empty or the literal text "null" counts as failed loading: only a
        // toast is shown and lastCurrIndex stays unchanged.
        if ("".equalsIgnoreCase(newColumn.columnStyle) || "null".equalsIgnoreCase(newColumn.columnStyle)) {
            com.hjq.toast.m.j(context.getResources().getString(R.string.loading_error));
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
                    if (currentFragment instanceof TvCastDetailsFragment || currentFragment instanceof TvCastParentFragment) {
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
                                                if (PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) &&
                                                        PermissionChecker.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                                    CityUtils cityUtils = new CityUtils(readApp);
                                                    if (!cityUtils.isStarted())
                                                        cityUtils.start();
                                                    cityUtils.requestLocation(new CityUtils.LocationCallback() {});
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
                                            cityUtils.start();
                                        cityUtils.requestLocation(new CityUtils.LocationCallback() {});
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
                    DensityUtils.setViewHeight(includeHomeToorbarCustomizeHead, DensityUtils.dp2px(this, 46.0F));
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
                    File toFile = new File(AppPaths.imageCacheDir + "/toolbar_image.jpg");
                    if (toFile.exists()) {
                        Bitmap bitmap = BitmapUtils.decodeFile(AppPaths.imageCacheDir + "/toolbar_image.jpg");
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
                    OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(this, context, bundle, true);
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
            Logger.print("accountfailed", event.message);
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
                    com.hjq.toast.m.j(event.message);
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

}
