/*
 * Runs a personal-center screen: a list whose header shows either a login prompt or the user's
 * name, avatar and score, and whose rows are menu entries built from resource arrays and opened by
 * matching their titles. initViews registers with EventBus, inflates the header, builds the menu
 * and then the adapter; onDestroy unregisters. Sticky score, login and logout events all end in
 * refreshUserHeader, which redraws the header from the stored account and LoginState.
 * visibleMenuItems is the one list both the adapter shows and the click handler indexes. Most row
 * clicks are dropped when ClickGuard reports a fast click, and most launches report the tap to the
 * host HomeActivity.
 */
package com.galvovex.pgcm.home.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.baoliao.ui.BaoLiaoActivity;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.digital.BaseFragment;
import com.galvovex.pgcm.base.PermissionActivity;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.UserStatsTracker;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.digital.epaper.ui.EpapaerActivity;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.adapter.UserCenterAdapter;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.pgcm.memberCenter.ui.NewLoginActivity;
import com.galvovex.pgcm.memberCenter.ui.PersonalInfoActivity;
import com.galvovex.pgcm.memberCenter.ui.SettingActivity;
import com.galvovex.pgcm.search.ui.SearchNewsActivity;
import com.galvovex.pgcm.widget.WaveView;
import com.galvovex.pgcmCommon.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心
 */
public class HomeUserCenterFragment extends BaseFragment {


	/**
	 * Filled by the generated ViewBinder, which assigns the field directly, so it cannot be
	 * private.
	 */
	@BindView(R.id.my_list_view)
	ListView myListView;


	/**
	 * Header views are looked up in initViews and stay null before it runs.
	 */
	private ImageView faceImage, scoreIcon;
    private WaveView waveView;
    private LinearLayout loginLayout, userInfoLayout;
	private TextView nicknameText, accountSubText, accountInfoText, scoreText;

	UserCenterAdapter menuAdapter = null;
	/**
	 * Holds every parsed menu entry, sorted by order.
	 */
	private ArrayList<MenuItem> allMenuItems = new ArrayList<>();
	/**
	 * Holds the entries whose isVisible is true; this same object is handed to the adapter, so row
	 * positions map onto it.
	 */
	private ArrayList<MenuItem> visibleMenuItems = new ArrayList<>();

	/**
	 * Set only from a JiFenEvent; it is forwarded to the adapter and to MyInteractionActivity.
	 */
	private AccountBaseInfo.InteractionEntity interactionEntity;

	/**
	 * Only refreshScore changes it, and only to true, so after the first account is shown the
	 * score text is not rewritten there.
	 */
	public boolean scoreShown = false;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the register call at the start of initViews.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_user_center;
	}

	@Override
	protected void readArguments(Bundle arguments) {

	}
	/**
	 * Delivered on the main thread, including a sticky event posted before registration. addScore
	 * is applied first and a non-negative score then overrides it: with a stored score of 50,
	 * addScore 10 and score -1 give 60, while addScore 10 and score 30 give 30. The account is
	 * saved as JSON, and the event is removed so the next registration does not replay it.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void getUserJiFenScore(EventMessages.JiFenEvent event){
		Account userAccount=getAccountInfo();
		if (event.addScore>0){
			userAccount.setScores(userAccount.getScores()+event.addScore);
		}
		if (event.score>=0){
			userAccount.setScores(event.score);
		}
		if (event.interaction!=null){
			interactionEntity=event.interaction;
			menuAdapter.setInteractionEntity(interactionEntity);
		}
		appConfig.updateAccountInfo(new Gson().toJson(userAccount));
		refreshScore();
		EventBus.getDefault().removeStickyEvent(event);
	}
	/**
	 * This sticky event is not removed here, so each later registration receives it again.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void loginout(EventMessages.LogoutEvent logoutEvent){
		// Redraws with the stored account; when the app is no longer logged in, refreshUserHeader
		// shows the login layout whatever that account holds.
		refreshUserHeader(getAccountInfo());
	}
	@Override
	protected void initViews() {
		// When called on the main thread, registering delivers pending sticky events at once, so
		// subscriber methods can run before the rest of initViews.
		EventBus.getDefault().register(this);
		View headerView = LayoutInflater.from(context).inflate(R.layout.view_user_header, null);
		// Passing false makes the header unselectable. It takes list position 0, which is why the
		// item click handler subtracts one.
		myListView.addHeaderView(headerView, null, false);

		waveView=(WaveView)headerView.findViewById(R.id.user_header_wv);
		final FrameLayout.LayoutParams waveViewLayoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		waveViewLayoutParams.gravity= Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		waveView.setOnWaveAnimationListener(new WaveView.WaveAnimationListener() {
			@Override
			public void onWaveAnimation(float y) {
				// Moves the bottom margin with the wave offset plus 12, so y = 20 gives a margin
				// of 32.
				waveViewLayoutParams.setMargins(0,0,0, (int) y+12);
			}
		});

		loginLayout=(LinearLayout)headerView.findViewById(R.id.login_layout);
		userInfoLayout=(LinearLayout)headerView.findViewById(R.id.userinfo_header_layout);

		accountInfoText=(TextView)headerView.findViewById(R.id.login_info_text);
		// Every header view gets its own UserCenterClickListener, which dispatches on the clicked
		// view's id.
		accountInfoText.setOnClickListener(new UserCenterClickListener());
		accountSubText=(TextView)headerView.findViewById(R.id.login_info_sub_text);
		accountSubText.setOnClickListener(new UserCenterClickListener());
		nicknameText=(TextView)headerView.findViewById(R.id.user_name_text);
		nicknameText.setOnClickListener(new UserCenterClickListener());
		faceImage=(ImageView)headerView.findViewById(R.id.user_face_imageview);
		faceImage.setOnClickListener(new UserCenterClickListener());

		scoreIcon=(ImageView)headerView.findViewById(R.id.login_left_score_image);
		scoreIcon.setOnClickListener(new UserCenterClickListener());

		scoreText=(TextView)headerView.findViewById(R.id.login_left_score_text);
		scoreText.setOnClickListener(new UserCenterClickListener());

		// Both calls must come after the header views are found, and loadMenuItems must fill
		// visibleMenuItems before the adapter is built on it.
		loadMenuItems();
		refreshScore();

		menuAdapter = new UserCenterAdapter(getActivity(),context,visibleMenuItems);
		myListView.setAdapter(menuAdapter);
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
				// The header occupies position 0, so row n maps to visibleMenuItems index n - 1.
				MenuItem menuItem = visibleMenuItems.get(position - 1);
				final Intent intent = new Intent();
				final Bundle bundle = new Bundle();

				final String title = menuItem.getTitle();
				// Rows are dispatched by their display text, so each title read from
				// home_left_name must equal one of these strings exactly, or the tap does nothing.
				if (title.equals(getString(R.string.navigation_left_jifen))) {
					// A tap that ClickGuard reports as too fast is dropped before anything opens.
					if (ClickGuard.isFastClick()) {
						return;
					}
					// 积分商城
					startActivity(new Intent(getActivity(), com.galvovex.pgcm.jifenMall.CreditActivity.class).putExtra("url", appConfig.configresponse.duibaMallUrl));
					((HomeActivity) getActivity()).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_jifen));
				} else if (title.equals(getString(R.string.navigation_left_youzan))) {
					if (ClickGuard.isFastClick()) return;
					// 有赞商城
					intent.setClass(context, YouZanBasicActivity.class);
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_youzan));
				}else if (title.equals(getString(R.string.navigation_left_active))) {
					if (ClickGuard.isFastClick()) {
						return;
					}
					// 我的活动
					intent.setClass(context, MyInteractionActivity.class);
					// The extra is added only after a JiFenEvent has supplied interaction data.
					if(interactionEntity!=null) {
						intent.putExtra("interaction",interactionEntity);
					}
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_active));
				} else if (title.equals(getString(R.string.navigation_left_comment))) {
					// 评论
					if (LoginState.isLogin && getAccountInfo() != null) {
						intent.setClass(context, MyMemberCenterActivity.class);
						// The collect branch sends 4 under the same key to the same activity.
						bundle.putInt("mctype", 1);
						intent.putExtras(bundle);
						startActivity(intent);
						((HomeActivity) getActivity()).AnalysisColumnClickCount("left_function", "home_tab_select_click",getString(R.string.navigation_left_comment));
					} else {
						intent.setClass(context, NewLoginActivity.class);
						startActivity(intent);
						ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), context.getResources().getString(R.string.please_login) );
					}

				}  else if (title.equals(getString(R.string.navigation_left_collect))) {
					if (ClickGuard.isFastClick()) {return;}
					// 收藏
					intent.setClass(context, MyMemberCenterActivity.class);
					bundle.putInt("mctype", 4);
					intent.putExtras(bundle);
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_collect));
				} else if (title.equals(getString(R.string.navigation_left_search))) {
					if (ClickGuard.isFastClick()) {return;}
					// 搜索
					intent.putExtra("columnId", "0");
					intent.setClass(context, SearchNewsActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_search));
				} else if (title.equals(getString(R.string.navigation_left_pager))) {
					if (ClickGuard.isFastClick()) {return;}
					// 报纸
					intent.setClass(context, EpapaerActivity.class);
					bundle.putString("leftOrTab", "1");
					bundle.putBoolean("isHomeLeft", true);
					bundle.putBoolean("isBackVisible", true);
					intent.putExtras(bundle);
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_pager));
				} else if (title.equals(getString(R.string.navigation_left_baoliao))) {
					// 爆料
					if(!ReminderManager.getInstance().isUploading()){
						if (ClickGuard.isFastClick()) {return;}
						intent.setClass(context, BaoLiaoActivity.class);
						intent.putExtra("isHomeLeft", true);
						intent.putExtras(bundle);
						startActivity(intent);
						((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_baoliao));
					}else{
						ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), getResources().getString(R.string.baoliao_uploading_waiting));
					}
				} else if (title.equals(getString(R.string.navigation_left_setting))) {
					if (ClickGuard.isFastClick()) {return;}
					// 设置
					intent.setClass(context, SettingActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_setting));
				} else if (title.equals(getString(R.string.navigation_left_qrc_scan))) {
					if (ClickGuard.isFastClick()) {return;}
					// 二维码
					PermissionActivity activity=(PermissionActivity)getActivity();
					activity.checkPermissions(new PermissionActivity.PermissionCallback() {

						public void onGranted() {
							intent.setClass(context, ScanActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
							((HomeActivity) getActivity()).AnalysisColumnClickCount("tab_function", "home_tab_select_click",getString(R.string.navigation_left_qrc_scan));
						}


						public void onDenied() {
							PermissionActivity activity=(PermissionActivity)getActivity();
							// A denial asks the activity to point the user to settings with the
							// same camera message.
							activity.onPermissionsGoSetting(getString(R.string.camera_can));
						}
					}, getString(R.string.camera_can),new String[]{Manifest.permission.CAMERA});
				} else if (title.equals(getString(R.string.navigation_left_yaoqing))) {
					if (ClickGuard.isFastClick()) {return;}
					// 邀请码
					Bundle inviteBundle=new Bundle();
					// Without a stored account the link is still built, with uid 0 and no invite
					// code.
					int uid=0;
					String code="";
					if(getAccountInfo()!=null){
						uid=getAccountInfo().getUid();
						code=getAccountInfo().inviteCode;
					}
					String sid=ReaderApplication.getInstace().getResources().getString(R.string.post_sid);
					// Builds base URL + "/invitecode?sid=" + sid + "&uid=" + uid + "&code=" +
					// code, with sid read from the post_sid string resource.
					inviteBundle.putString("url",ServerConfig.getInstance().getBaseUrl()+"/invitecode?sid="+sid+"&uid="+uid+"&code="+code);
					inviteBundle.putString("columnName", getResources().getString(R.string.share_invite_code));
					inviteBundle.putString("isInviteCode", "1");
					intent.putExtras(inviteBundle);
					intent.setClass(context,HomeInviteCodeWebViewActivity.class);
					startActivity(intent);
				}
			}
		});

	}
		/**
		 * Redraws the header from the stored account; the event is left sticky and is replayed on
		 * later registrations.
		 */
		@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
		public void refreshLoginInfo(EventMessages.LoginInfoEvent loginEvent){
		  Account account=getAccountInfo();
			refreshUserHeader(account);
		}

     /**
      * Always redraws the header, but sets the score text and the tracker user id only on the
      * first call that finds an account. Scores of 10000 or more are shown in units of 10000 by
      * integer division, so 25300 shows 2 followed by login_left_login_score_value and
      * scoreMallUnit, while 9999 shows 9999 followed by scoreMallUnit.
      */
     public void refreshScore(){
	 	Account userAccount=getAccountInfo();
         refreshUserHeader(userAccount);
         if(null != userAccount&&!scoreShown) {
            scoreShown=true;
            int score = userAccount.getScores();
            if (score >= 10000) {
                int jifenFen = score / 10000;
                scoreText.setText(jifenFen + context.getResources().getString(R.string.login_left_login_score_value) + context.getResources().getString(R.string.scoreMallUnit));
            } else {
                scoreText.setText(score + context.getResources().getString(R.string.scoreMallUnit));
            }
            UserStatsTracker.getInstance().setUserId(userAccount.getUid() + "");
          }
     }

	public void loadMenuItems () {

		//排序规则（按排列规则确定的值排序）
		Comparator<MenuItem> comparator = new Comparator<MenuItem>(){
			// Sorts ascending by order. Ties return 0, and Collections.sort is stable, so entries
			// with equal order keep their array order.
			public int compare(MenuItem s1, MenuItem s2) {

                     if(s1.getOrder()!=s2.getOrder()){
                         return s1.getOrder()-s2.getOrder();
                     }
				return 0;
			}
		};

		Resources resources = getResources();
		TypedArray typedArray = getResources().obtainTypedArray(R.array.home_tab_icons);
		String[] menuNameArray = resources.getStringArray(R.array.home_left_name);

		//每个条目的具体参数
		for (int i=0;i<menuNameArray.length;i++){
			for (int j=0;j<typedArray.length();j++){
				String [] menuNameIconParams = menuNameArray[i].split(",");
				String resourceName = typedArray.getResources().getResourceName(typedArray.getResourceId(j, 0));
				// The first icon whose resource name contains field 1 is used and the scan stops;
				// an entry that matches no icon is left out.
				if (resourceName.contains(menuNameIconParams[1])){
					 MenuItem allMenuItem ;
					allMenuItem= new MenuItem(menuNameIconParams[0], typedArray.getResourceId(i, 0), //title,Icon
							typedArray.getResources().getResourceName(typedArray.getResourceId(j, 0)), //Icon
							menuNameIconParams[2].equals("1")||menuNameIconParams[2].equals("2"),Integer.valueOf(menuNameIconParams[3]),false);//type,order
					allMenuItems.add(allMenuItem);
					break;
				}
			}
		}

		//将所menu按排列规则排列
		Collections.sort(allMenuItems,comparator);
		// The TypedArray must not be read after recycle, so this comes after the last lookup.
		typedArray.recycle();


		// Both lists are only appended to, so each further call adds another copy of every entry.
		for (int i=0;i< allMenuItems.size();i++){
			if (allMenuItems.get(i).isVisible()){
				 visibleMenuItems.add(allMenuItems.get(i));
			}
		}
	}

	public void refreshUserHeader(Account userAccount) {
		// Needs both a stored account and the login flag to show user details; either one missing
		// shows the login layout.
		if (null != userAccount&&LoginState.isLogin) {
			loginLayout.setVisibility(View.GONE);
			userInfoLayout.setVisibility(View.VISIBLE);
			nicknameText.setText(userAccount.getNickName());
			// Glide shows the default head drawable while the avatar URL loads.
			Glide.with(context).load(userAccount.getFaceUrl()).placeholder(R.drawable.me_icon_head).into(faceImage);

		}else {
			loginLayout.setVisibility(View.VISIBLE);
			userInfoLayout.setVisibility(View.GONE);
		}
	}

	@Override
protected void initData() {
	}


	protected void initListeners() {

	}


	protected void initDefaults() {

	}
   /**
    * Inner class so it can reach the fragment's context and startActivity. It keeps no state, so
    * the separate instances behave the same.
    */
   public class UserCenterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
			final Intent intent =new Intent();

			switch(view.getId()){
				// The empty block has no break, so a tap on the name falls through to the
				// personal-info branch.
				case R.id.user_name_text :
				{
				}
				case R.id.login_info_text :
				case R.id.login_info_sub_text :
				case R.id.user_face_imageview:
				{
					//个人信息
					if(LoginState.isLogin){
						intent.setClass(context, PersonalInfoActivity.class);
					}else{
						intent.setClass(context, NewLoginActivity.class);
					}
					startActivity(intent);

				}break;
				case R.id.login_left_score_image:
				case R.id.login_left_score_text:{

					// Only the score views use the fast-click guard.
					if(ClickGuard.isFastClick()){return;}

					// Opens the score page in the invite web view at base URL + "/myScore?uid=" +
					// uid + "&sid=" + sid, marked as mall content.
					if(LoginState.isLogin&&getAccountInfo() != null){
						Intent it = new Intent();
						Bundle bu = new Bundle();
						int uid = getAccountInfo().getUid();
                        String sid = ReaderApplication.getInstace().getResources().getString(R.string.post_sid);

                        bu.putString("url", ServerConfig.getInstance().getBaseUrl()+"/myScore?uid="+uid+"&sid="+sid);
						bu.putString("isInviteCode", "1");
						bu.putBoolean("isMall", true);
						bu.putString("columnName", "我的"+getResources().getString(R.string.scoreMallUnit));
						it.putExtras(bu);
						it.setClass(context,HomeInviteCodeWebViewActivity.class);
						startActivity(it);
					}else{
						// The login screen gets isdetail set to true, and a login prompt toast is
						// shown.
						intent.setClass(context, NewLoginActivity.class);
						Bundle bundle =new Bundle();
						bundle.putBoolean("isdetail", true);
						intent.putExtras(bundle);
						startActivity(intent);
						ToastUtils.show(ReaderApplication.getInstace().getApplicationContext(), context.getResources().getString(R.string.please_login) );
					}

				}break;
				default:
					break;
			}
        }
    }

}
