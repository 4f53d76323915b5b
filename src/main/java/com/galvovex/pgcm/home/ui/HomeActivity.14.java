package com.galvovex.pgcm.home.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.NetworkState;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.base.PermissionActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.event.ActivityEventHub;
import com.galvovex.pgcm.location.presenter.BottomNavPresenter;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.data.cache.CacheManager;
import com.galvovex.pgcm.digital.edition.helper.ArticleDigitalHelper;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.event.audio.AudioEventCenter;
import com.galvovex.pgcm.home.downTemplate.DownTemplateService;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.network.NetStateReceiver;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.userCenter.UserCenterActivity;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.widget.ScrollWebViewX5;
import com.galvovex.pgcm.widget.monitor.ReturnHomeMonitor;
import com.mob.moblink.MobLink;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener, NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.DragListener , BaseView, HomeListener  , SceneRestorable{

	public static boolean isMagicWindowCome = false;//魔窗外链功能

	private BottomNavPresenter bottomPresenter;
	private HomeWxResponse.WxListEntity wxActivity;
	private ConfigBean.TopOldSettingBean topOldSetting;
	private NewColumn currentColumn;

	@BindView(R.id.custom_gridview_above)
	public DragGridView customGridviewAbove; // 自定义栏目view

	@BindView(R.id.home_webview)
	ScrollWebViewX5 home_webview;//拖出内容检索或互动标签时显示的结果
	FrameLayout contentFrame;
	public View includeHomeToorbarCustomizeHead;
	public NavigationDrawerFragment mNavigationDrawerFragment;
	@BindView(R.id.ll_column_custmer)
	public View popViewSubScribe;

	public boolean isLoginReturn = false;
	public int currentIndex;
	private boolean backKeyHandled;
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
				ColumnNavigator.startWebView(mContext, bundle);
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
									com.hjq.toast.m.j(getResources().getString(R.string.network_error));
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
						com.hjq.toast.m.j(getResources().getString(R.string.network_error));
					}
				} else if (1 == logo_right_btn_type) {
					new ArticleDigitalHelper(mContext).start("0", null);
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
				} else if (2 == logo_right_btn_type) {
					// A blank URL shows a toast instead of opening an empty web page.
					if (StringUtils.isBlank(readApp.configBean.TopNewSetting.logo_right_btn_type2_url)) {
						com.hjq.toast.m.j("请检查配置项中的链接地址");
						return;
					}
					Bundle bundle = new Bundle();
					bundle.putString("columnName", "示例资讯");
					bundle.putString("url", readApp.configBean.TopNewSetting.logo_right_btn_type2_url);
					ColumnNavigator.startWebView(mContext, bundle);
				} else if (3 == logo_right_btn_type) {
					if (ClickGuard.isFastClick()) {//防止重复点击（在指定时间内）
						return;
					}
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_jifen);
					StringUtils.openScoreMall("home", this, true, null);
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
					new ArticleDigitalHelper(mContext).start("0", null);
					AnalysisColumnClickCount("left_function", "home_left_select_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.navigation_left_pager);
				} else if(topOldSetting.search_to_scan_state == 0) { //0搜索的状态
					if (ClickGuard.isFastClick()) {//防止重复点击（在指定时间内）
						return;
					}
					Intent intent1 = new Intent(mContext, SearchNewsActivity.class);
					intent1.putExtra("columnId", "0");
					startActivity(intent1);
				} else {//1 扫码的状态
					if (getPackageManager().checkPermission(Manifest.permission.CAMERA, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
						checkPermissions(new PermissionActivity.PermissionCallback() {
							@Override
							public void onGranted() {
								if (NetworkUtils.isNetworkAvailable(mContext)) {
									startActivity(new Intent(mContext, ScanActivity.class));
								} else {
									com.hjq.toast.m.j(getResources().getString(R.string.network_error));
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
						com.hjq.toast.m.j(getResources().getString(R.string.network_error));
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
									ColumnNavigator.startColumn(this, mContext, columns.get(i));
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
												ColumnNavigator.startColumn(this, mContext, newColumns.get(i));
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
			CacheManager.getInstance().reset();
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
		NetworkState.stop();
		NetworkState.reset();
		ReturnHomeMonitor.cancel();
		readApp.isMonitorTimerFinished=false;
		readApp.isMonitorTimerFronmBackground=false;
		//销毁时reset缓存
		CacheManager.getInstance().reset();
		// 清空在ALBUM的数据
		com.luck.picture.lib.o.m.f(this, 1);
		com.luck.picture.lib.o.m.f(this, 2);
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
			Logger2.d(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onKeyDown-" + forceUpdate);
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
				if (DeviceUtils.isAtLeastO()) {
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
		if(!ColumnManager.getInstance().initialized) {
			// skipNextLayout suppresses exactly one layout pass and then resets itself.
			if(!skipNextLayout){
				// Posting to the decor view defers the work until the current layout pass has
				// finished.
				getWindow().getDecorView().post(new Runnable() {//打开这段代码字少时会移动出去导致叠在一起
					@Override
					public void run () {
						updateLayoutAfterResume();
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
				StatisticsManager.getInstance().onProfileSignIn(readApp.getAccountInfo().getUid() + "");//云端的统计账号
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
		Logger2.log("appLinkScheme","=========HomeonNewIntent===========>");
		// setIntent makes getIntent return this newest intent instead of the one that first
		// created the activity.
		setIntent(intent);
		// MobLink is only given the intent after the privacy agreement has been accepted and the
		// SDKs are initialized.
		if (readApp.isAgreePrivacy&&readApp.isInitedSDK){
			MobLink.updateNewIntent(getIntent(), this);
		}
	}
}
