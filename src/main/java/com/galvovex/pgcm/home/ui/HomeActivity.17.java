package com.galvovex.pgcm.home.ui;

import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import com.galvovex.common.utils.DeviceUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.BaseWebChromeClient;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.mvp.view.BaseView;
import com.galvovex.pgcm.mvp.view.HomeListener;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.widget.niceTabLayoutVp.NiceTabLayout;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.SceneRestorable;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import java.util.HashMap;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
	NavigationDrawerFragment.NavigationDrawerListener,
	DragGridView.DragListener,
	BaseView,
	HomeListener,
	SceneRestorable {
	
	@BindView(R.id.swiperefresh_webview)
	SwipeRefreshLayout swipeRefreshWebview; //刷新布局
	@BindView(R.id.shequ_title)
	TextView shequTitle;
	
	@BindView(R.id.img_left_close)
	ImageView img_left_close;

	@BindView(R.id.img_wx_home_msg)
	ImageView imgWxHomeMsg;
	@BindView(R.id.layout_toolbar_container)
	LinearLayout layout_toolbar_container;
	@BindView(R.id.bottom_splite_line)
	View bottom_splite_line;

	@BindView(R.id.rl_home_bottom_navigation_bottom)
	RelativeLayout rl_home_bottom_navigation_bottom;
	//加载网页时是否显示下拉刷新进度
	private boolean webRefreshEnabled=false;
	/**
	 * 当前显示的fragment下标
	 */
	public int currentIndex;
	ValueCallback<Uri[]> fileChooserCallback;
	private ValueCallback<Uri[]> filePathCallback; //js 上传文件回调
	private ValueCallback<Uri> fileUploadCallback;//tencent file callback
	private androidx.fragment.app.g fragmentManager;
	private ConfigBean.TopOldSettingBean topOldSetting;
	private NewColumn currentColumn;
	RelativeLayout headerLayout;
	TextView homeTitleText;
	FrameLayout contentFrame;
	TextView columnEditorTitle;
	private String bottomNavType;
	private boolean showWxHomeMsg;
	String homeLocationFlag;
	private ImageView columnEditIcon;
	ImageView homeSearchIcon, extraIcon, reservedIcon, addColumnIcon, youZanHomeIcon, youZanBackIcon;
	public ImageView imgNewsSubcribe;
	public View includeHomeToorbarCustomizeHead;
	/**
	 * 正常viewpager viewpage
	 */
	private HashMap<String, NiceTabLayout> newsNiceTabLayouts;
	/**
	 * 条状viewpage
	 */
	private HashMap<String, TabSlideLayout> tabSlideLayoutMap;
	private HashMap<String, View> newsNiceTabViews;
	private HashMap<String, View> newsTabSlideViews;
	private HashMap<String, NewsViewPagerFragment> newsFragmentMap;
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
	protected void setStatusBar() {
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
		if (statusBarColor == getResources().getColor(R.color.white) && DeviceUtils.isLightStatusBarSupported()) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		// Gray theme overrides every colour chosen above with dialogColor.
		if (themeData.themeGray == 1) {
			if (DeviceUtils.isTranslucentStatusSupported()) {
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

	@Override
	protected int getContentLayoutId() {
		return 0;
	}

	@Override
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	protected boolean isSwipeRefreshEnabled() {
		return true;
	}

	@Override
	protected boolean isToolbarHidden() {
		return false;
	}

	@Override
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
		reservedIcon.setVisibility(View.GONE);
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
			youZanHomeIcon.setVisibility(View.GONE);
			youZanBackIcon.setVisibility(View.VISIBLE);
		} else {
			youZanHomeIcon.setVisibility(View.VISIBLE);
			youZanBackIcon.setVisibility(View.GONE);
		}
	}
	
	
	public void updateHomeLocationData(NewColumn newColumn) {
		locationUpdated=true;
		currentColumn = newColumn;
		// The old location's fragment is removed from the transaction and dropped from
		// newsFragmentMap before homeCurrentLocationId changes, because the map key is built from
		// the current id; changing the id first would leave the old fragment in the map.
		androidx.fragment.app.l ft = fragmentManager.a();
		NewsViewPagerFragment oldFragment = newsFragmentMap.get(ReaderApplication.homeCurrentLocationId + "");
		if (oldFragment != null && oldFragment.isAdded()) {
			ft.q(oldFragment);//先移除fragment
			oldFragment.onDestroy();
		}
		newsFragmentMap.remove(ReaderApplication.homeCurrentLocationId + "");
		ft.i();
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
				if(!swipeRefreshWebview.h() &&webRefreshEnabled){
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
				layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 138);
				shequTitle.setLayoutParams(layoutParams);
				// getWidth() still reports the width from the last layout pass, not the one just
				// set, so this compares the previous title width against the measured text width.
				if (shequTitle.getWidth() < targetRect.width()) {
					//文本较宽：加宽标题并左对齐
					layoutParams = shequTitle.getLayoutParams();
					// Wide titles get screen width minus 107dp, left aligned after the close icon
					// with a 15dp right margin.
					layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 107);
					shequTitle.setLayoutParams(layoutParams);
					shequTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					RelativeLayout.LayoutParams titleParmLayout = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
					titleParmLayout.addRule(RelativeLayout.RIGHT_OF, R.id.img_left_close);
					titleParmLayout.addRule(RelativeLayout.END_OF, R.id.img_left_close);
					titleParmLayout.setMargins(0, 0, DensityUtils.dp2px(mContext, 15), 0);
					setTitleParmLayout(titleParmLayout);
				} else {
					//文本较窄：标题居中
					layoutParams = shequTitle.getLayoutParams();
					// Narrow titles get screen width minus 92dp, centred after the right-open icon
					// with no margins.
					layoutParams.width = DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 92);
					shequTitle.setLayoutParams(layoutParams);
					shequTitle.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams titleParmLayout = (RelativeLayout.LayoutParams) shequTitle.getLayoutParams();
					titleParmLayout.addRule(RelativeLayout.RIGHT_OF, R.id.img_right_open);
					titleParmLayout.addRule(RelativeLayout.END_OF, R.id.img_right_open);
					titleParmLayout.setMargins(0, 0, 0, 0);
					setTitleParmLayout(titleParmLayout);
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
			chooseUploadFile();
			// Returning true tells the WebView that this client handles the chooser and will call
			// the callback itself.
			return true;
		}


		@Override
		public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType) {
			super.openFileChooser(uploadFile, acceptType);
			fileUploadCallback = uploadFile;
			chooseUploadFile();
		}

		@Override
		public void openFileChooser(com.tencent.smtt.sdk.ValueCallback<Uri> uploadFile, String acceptType, String capture) {
			super.openFileChooser(uploadFile, acceptType, capture);
			fileUploadCallback = uploadFile;
			chooseUploadFile();
		}
		
	}


}
