package com.galvovex.pgcm.home.ui;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.burning.foethedog.Rota3DSwithView;
import com.dm.mdstream.ActionBarConfig;
import com.dm.mdstream.MdStream;
import com.dm.mdstream.bridge.model.ShareChannel;
import com.dm.mdstream.bridge.model.ShareInfo;
import com.dm.mdstream.internal.ShareCallBack;
import com.dm.mdstream.ui.ActivityContext;
import com.galvovex.common.utils.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.audio.manager.AudioPlayerManager;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.reminder.ReminderBean;
import com.galvovex.pgcm.common.reminder.ReminderHelper;
import com.galvovex.pgcm.common.reminder.ReminderManager;
import com.galvovex.pgcm.core.LoginState;
import com.galvovex.pgcm.core.view.BaseView;
import com.galvovex.pgcm.core.view.HomeListener;
import com.galvovex.pgcm.home.model.HomeWxResponse;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.share.ShareHelper;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.DragGridView;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.welcome.beans.ConfigResponse;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.materialdialogs.DialogAction;
import com.galvovex.pgcm.widget.materialdialogs.MaterialDialog;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.mob.moblink.SceneRestorable;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        NavigationDrawerFragment.NavigationDrawerListener,
        DragGridView.DragListener,
        BaseView, HomeListener,
        SceneRestorable {


    private ArrayList<ColumnClassifyResponse.ColumnsBean> columnsList;
    private ColumnClassifyResponse.ColumnsBean defaultLocationColumn;

    private String defaultCityName;

    public int currentIndex;

    @BindView(R.id.custom_gridview_above)
    public DragGridView customGridviewAbove;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @BindView(R.id.img_wx_home_msg)
    ImageView imgWxHomeMsg;
    @BindView(R.id.ll_column_custmer)
    public View popViewSubScribe;
    TextView homeTitleText;
    String homeLocationFlag;
    @BindView(R.id.roat_main)
    Rota3DSwithView rota3DSwithView;
    private String personalColumnName;
    int statusBarHeight;
    public int LocationColumnPos;

    @Override
    protected void initData() {
        AnalyticsTracker.getInstance().init();
        topOldSetting = readApp.configBean.TopOldSetting;

        // In scroll mode the column panel is pushed below a 46 dp bar plus the status bar; for
        // example, 46 dp at density 3 is 138 px, plus a 72 px status bar gives a top padding of
        // 210 px.
        if (readApp.configBean.FenceSetting.isScroll) {
            popViewSubScribe.setPadding(0, DensityUtils.dp2px(context, 46.0F) + statusBarHeight, 0, 0);
        }


        navMenuPosition = String.valueOf(readApp.configBean.TopNewSetting.UserOrTab);

        // The community web view is created only when a URL is configured and the 3D flip is
        // enabled; both branches stop the rotation view.
        if ((!StringUtils.isEmpty(configResponse.shequHomeUrl)) && readApp.configBean.FenceSetting.isOpen3DFanzhuan) {
            initShequWebView();
            rota3DSwithView.setStop(true);
        } else {
            rota3DSwithView.setStop(true);
        }
        // The stream SDK is built only when its switch is on and the privacy agreement has been
        // accepted.
        if (readApp.configBean.OverallSetting.ManaSDK.mana_init_switch_flag && readApp.isAgreePrivacy) {
            ActionBarConfig actionBarConfig = new ActionBarConfig();
            actionBarConfig.setShowActionbarTitle(true);
            actionBarConfig.setUseActionbarShareIcon(true);//是否使用分享图标
            actionBarConfig.setActionbarBackground(new ColorDrawable(dialogColor));
            actionBarConfig.setActionbarTitleColor(iconColor);
            actionBarConfig.setActionbarBackIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.dangmei_back, null));
            actionBarConfig.setActionbarShareIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.dangmei_share, null));

            MdStream.newBuilder()
                    .context(HomeActivity.this)
                    .userId("")
                    .loggable(true)
                    .appKey(readApp.configBean.OverallSetting.ManaSDK.mana_appkey)
                    .actionBarConfig(actionBarConfig)
                    .streamDetailsActivityClass(MediumDetailsActivity.class)
                    .supportShareChannels(new ShareChannel[]{
                            ShareChannel.QQ,
                            ShareChannel.SINA_WEIBO,
                            ShareChannel.WECHAT_FRIEND
                    })
                    .shareCallBack(new ShareCallBack() {
                        @Override
                        public void onShare(ActivityContext activityContext, ShareInfo shareInfo) {
                            // A share with no channel opens the app's own share dialog; a named
                            // channel goes straight to the matching ShareSDK platform, and any
                            // unknown channel name is ignored.
                            if (shareInfo.sChannel == null) {
                                //分享弹窗
                                NewShareAlertDialogRecyclerview mNewShareAlertDialogRecyclerview = new NewShareAlertDialogRecyclerview(context, shareInfo.shareTitle,
                                        -1,
                                        "",
                                        "", "0",
                                        "-1", shareInfo.shareImageUrl, shareInfo.shareWebUrl,
                                        "0", "0", null, null
                                );
                                mNewShareAlertDialogRecyclerview.setShareOptions(HomeActivity.this, false, 4);
                                mNewShareAlertDialogRecyclerview.setShareFlag("0");
                                mNewShareAlertDialogRecyclerview.prepare();
                                mNewShareAlertDialogRecyclerview.show();
                            } else {
                                if (shareInfo.sChannel.equals("sinaWeibo")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(SinaWeibo.NAME), "", null);

                                } else if (shareInfo.sChannel.equals("wechatFriend")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(WechatMoments.NAME), "", null);

                                } else if (shareInfo.sChannel.equals("QQ")) {
                                    ShareHelper mShareHelper = ShareHelper.getInstance(ReaderApplication.getInstace().getApplicationContext());
                                    mShareHelper.shareNews("", shareInfo.shareTitle, null,
                                            shareInfo.shareImageUrl,
                                            shareInfo.shareWebUrl, ShareSDK.getPlatform(QQ.NAME), "", null);
                                }
                            }
                        }

                    })
                    .build();


        }

        readApp.isFirstOpen = true;
        readApp.isMoblink = true;
        // Every stored reminder is registered again each time the home screen initializes.
        for (ReminderBean mReminderBean : ReminderManager.getInstance().getReminders()) {
            ReminderHelper.setReminder(getApplicationContext(), mReminderBean);
        }

        if (!hasNotificationPermission()) {

            new MaterialDialog.MaterialDialogBuilder(context)
                    .title(getResources().getString(R.string.discuss_getui_cancel_commit))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_ok))
                    .positiveColor(dialogColor)
                    .negativeText(getResources().getString(R.string.topic_discuss_commit_cancel_commit_cancel))
                    .negativeColor(dialogColor)
                    .onPositive(new MaterialDialog.ButtonClickCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // The settings page is opened only on Android O and later; on older
                            // versions the confirm button does nothing beyond whatever the dialog
                            // itself does.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                openNotificationSettings();
                            }
                        }
                    }).onNegative(new MaterialDialog.ButtonClickCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).typeface(ReaderApplication.getInstace().getTypeface(), ReaderApplication.getInstace().getTypeface())
                    .show();

        }

        readApp.isExistsHome = true;
        String tab_background_info_color = "1";
        if (configResponse != null) {
            bottomNavType = configResponse.getUcTabisShow();
            // An empty tab flag is treated as "0"; a null flag stays null, and neither one equals
            // "1", so in both cases no default city name is set.
            if (bottomNavType != null && "".equals(bottomNavType)) {
                bottomNavType = "0";

            }
            if ("1".equals(bottomNavType)) {
                defaultCityName = configResponse.getUcTabPosition();
            } else {
                defaultCityName = null;
            }

            personalColumnName = configResponse.getUcTabString();
            mineIconUrl = configResponse.getUcTabIcon();
            mineIconUrlUnchecked = configResponse.ucTabUncheckIcon;
            // ucTabOut is true only for the exact string "1"; null or any other value gives false.
            ucTabOut = configResponse.ucTabOut != null && configResponse.ucTabOut.equals("1");
        }

        homeLocationFlag = topOldSetting.TopOldSettingList.isShowToolsBarHeader;
        tabSearchLeft = topOldSetting.tab_search_left;
        initHeaderUI(homeLocationFlag, 0);

        customGridviewAbove.setDragGridViewItemClickListener(HomeActivity.this);

        homeTitleText.setVisibility(View.VISIBLE);
        popViewSubScribe.setVisibility(View.GONE);

        fragmentManager = getSupportFragmentManager();

        mNavigationDrawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // When the jrnsh configuration is open, the drawer gets the fixed value "1" instead of the
        // configured bottom navigation type.
        mNavigationDrawerFragment.setUp(HomeActivity.this, mToolbar, R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), !readApp.configBean.FenceSetting.jrnshSetting.open_jrnsh_config ? bottomNavType : tab_background_info_color);

        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(mNavigationDrawerFragment.loginHeadLeftBg);
        }

        AudioPlayerManager.getInstance().attach(this);
        AudioPlayerManager.getInstance().setThemeColor(dialogColor, themeData.themeGray == 1);
    }

    private FragmentManager fragmentManager;
    private ConfigBean.TopOldSettingBean topOldSetting;

    public NavigationDrawerFragment mNavigationDrawerFragment;

    private ImageView homeTipImg;
    private ImageView userTipImg;

    public NewsViewPagerFragment getCurrentNewsViewPagerFragment() {
        // The fragment map is keyed by the column ID as a string.
        if (currentColumn != null) {
            return newsFragmentMap.get(currentColumn.columnID + "");
        } else if (newsFragmentMap.size() > 0) {
            // This lookup uses the Integer 0 as the key on a map with String keys, so it finds no
            // entry and returns null.
            return newsFragmentMap.get(0);
        }
        return null;
    }

    private NewColumn currentColumn;

    /**
     * The list is created lazily so callers never get null; getSunColumnsX only fills it while it
     * is still null, so calling this first would stop the location columns from being populated.
     */
    public ArrayList<ColumnClassifyResponse.ColumnsBean> getHomeLocationColumns() {
        if (columnsList == null) {
            columnsList = new ArrayList<ColumnClassifyResponse.ColumnsBean>();
        }
        return columnsList;
    }

    private int locationRetryCount;
    private boolean locationMatched;

    @Override
    public void getSunColumnsX(String data) {
        // A null or empty payload returns without using up a retry, unlike a payload that parses
        // without columns.
        if (data == null || data.equals("")) {
            return;
        }
        ColumnClassifyResponse homeSubScribeResponse = ColumnClassifyResponse.objectFromData(data);
        if (homeSubScribeResponse == null || homeSubScribeResponse.getColumns() == null) {
            // At most three reloads are triggered for an unusable response, and only when
            // LocationColumnPos is non-negative; the counter is never reset here, so the limit
            // covers the whole life of the activity.
            if (locationRetryCount < 3) {
                locationRetryCount++;
                if (LocationColumnPos >= 0) {
                    loadLocationColumn();
                }
            }
            return;
        }
        if (homeSubScribeResponse.getColumn() == null) {
            if (locationRetryCount < 3) {
                locationRetryCount++;
                if (LocationColumnPos >= 0) {
                    loadLocationColumn();
                }
            }
            return;
        }
        // The location columns and the default location column are computed only once, on the
        // first successful response; later responses still update homeLocationColumn and still
        // reach handleLocationResult.
        if (columnsList == null) {
            columnsList = new ArrayList<ColumnClassifyResponse.ColumnsBean>();

            String currentProvinceName = null;
            String currentCityName = null;
            if (ReaderApplication.iplbsAddressBean != null) {
                currentProvinceName = ReaderApplication.iplbsAddressBean.getDistrict();
                currentCityName = ReaderApplication.iplbsAddressBean.getCity();
            }
            String keyword = homeSubScribeResponse.getColumn().getKeyword();
            ArrayList<String> newKeyWord = new ArrayList<>();
            // The keyword is parsed as JSON only when it mentions "ignoreLocation"; a parse
            // failure is logged and leaves newKeyWord empty, so no matched location is filtered
            // out.
            if (keyword.contains("ignoreLocation")) {
                try {
                    JSONObject mObject = new JSONObject(keyword);
                    String ignoreLocation = mObject.getString("ignoreLocation");
                    JSONArray jsonArray = new JSONArray(ignoreLocation);
                    for (int j = 0; j < jsonArray.length(); j++) {
                        newKeyWord.add(jsonArray.getString(j));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The first pass collects every visible column (isHide == 0); the second pass then
            // looks for the location match among those same visible columns only.
            for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
                if (homeSubScribeResponse.getColumns().get(i).getIsHide() == 0) {
                    columnsList.add(homeSubScribeResponse.getColumns().get(i));
                }
            }
            for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
                if (homeSubScribeResponse.getColumns().get(i).getIsHide() != 0) {
                    continue;
                }
                // The district is tried before the city within each column, and the first column
                // whose name contains either one wins, so column order decides between a district
                // match and a city match.
                if (!StringUtils.isEmpty(currentProvinceName) && homeSubScribeResponse.getColumns().get(i).getColumnName().contains(currentProvinceName)) {
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(i);
                    locationMatched = true;
                    break;
                } else if (!StringUtils.isEmpty(currentCityName) && homeSubScribeResponse.getColumns().get(i).getColumnName().contains(currentCityName)) {
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(i);
                    locationMatched = true;
                    break;
                }
            }
            if (!locationMatched) {
                if (homeSubScribeResponse.getColumns().size() > 0) {
                    // With no province or city match, the first column from the response is used
                    // even if it is hidden; with an empty list, defaultLocationColumn keeps its
                    // previous value.
                    defaultLocationColumn = homeSubScribeResponse.getColumns().get(0);
                }
            } else {//处理智能定位列表过滤
                for (int k = 0; k < newKeyWord.size(); k++) {
                    // The check is substring-based in this direction: an ignore entry that
                    // contains the matched column's name forces the fallback to the first column,
                    // even when the entry is longer than the name.
                    if (newKeyWord.get(k).contains(defaultLocationColumn.getColumnName())) {//当过滤包含有当前定位名称，就默认第一个栏目
                        locationMatched = false;
                        if (homeSubScribeResponse.getColumns().size() > 0) {
                            defaultLocationColumn = homeSubScribeResponse.getColumns().get(0);
                        }
                        break;
                    }
                }
            }
        }
        if (!skipHomeLocationColumn) {
            ReaderApplication.homeLocationColumn = homeSubScribeResponse.getColumn();
        }
        //1 -hide,0-show
        for (int i = 0; i < homeSubScribeResponse.getColumns().size(); i++) {
            // Iterates the live list and steps the index back after each removal so the element
            // that shifted into slot i is checked too; columns with isHide == 1 are dropped, while
            // any other non-zero value is kept here even though the earlier passes skipped it.
            if (homeSubScribeResponse.getColumns().get(i).getIsHide() == 1) {
                homeSubScribeResponse.getColumns().remove(i);
                i--;
            }
        }
        handleLocationResult(homeSubScribeResponse.getColumn(), homeSubScribeResponse.getColumns());
    }

    /**
     * Returns the cached tab layout for the column, or builds one through initNewsTabSlideLayout
     * when none is cached.
     */
    public TabSlideLayout getTabSlideLayout(String columnID, int pos) {
        if (tabSlideLayoutMap.get(columnID) != null) {
            return tabSlideLayoutMap.get(columnID);
        } else {
            return initNewsTabSlideLayout(columnID, pos);
        }
    }

    private HashMap<String, TabSlideLayout> tabSlideLayoutMap;
    private HashMap<String, NewsViewPagerFragment> newsFragmentMap;

    /**
     * Runs on the main thread because it writes straight to the drawer's views.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getUserJiFenScore(EventMessages.JiFenEvent event) {
        if (event.interaction != null) {
            readApp.unReadSystemCount = event.interaction.getUnRedMsgReply();
        }
        Account account = getAccountInfo();
        // addScore is added to the stored total first, then a positive score overwrites it, so
        // when both are set the absolute score wins.
        if (event.addScore > 0) {
            account.setScores(account.getScores() + event.addScore);
        }
        if (event.score > 0) {
            account.setScores(event.score);
        }

        if (event.inviteNum > 0) {
            account.setInviteNum(event.inviteNum);
        }
        account.setFaceUrl(event.faceUrl);
        account.setAddress(event.address);
        account.setNickName(event.nickName);
        mCache.put("user_id", account.getUid() + "");
        updateAccountInfo(new com.google.gson.Gson().t(account));

        // needRefresh is cleared because this handler has just filled in the drawer's score, name
        // and avatar.
        mNavigationDrawerFragment.needRefresh = false;
        int jifenScore = account.getScores();
        mNavigationDrawerFragment.tvUserScore.setText(jifenScore + readApp.configBean.OverallSetting.scoreMallUnit);

        if (StringUtils.isEmpty(account.getNickName())) {
            // Without a nickname, the label falls back to the last six characters of the mobile
            // number; a number shorter than six characters makes substring throw.
            mNavigationDrawerFragment.titleNicknameLeft.setText("读者" + account.getMobile().substring(account.getMobile().length() - 6, account.getMobile().length()));
        } else {
            mNavigationDrawerFragment.titleNicknameLeft.setText(account.getNickName());
        }
        if (LoginState.getInstance().showNameAudit) {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.VISIBLE);

            GradientDrawable mGradientDrawable = DrawableUtils.createRoundDrawable(DensityUtils.dp2px(context, 8.0F),
                    Color.parseColor("#999999"),
                    true,
                    0);
            mNavigationDrawerFragment.name_audit_tv.setBackground(mGradientDrawable);
        } else {
            mNavigationDrawerFragment.name_audit_tv.setVisibility(View.GONE);
        }

        if (!themeData.isWiFi) {
            mNavigationDrawerFragment.loginHeadLeft.setImageDrawable(context.getResources().getDrawable(R.drawable.sub_normal_icon11));

        } else {
            if (LoginState.getInstance().showHeaderShadow) {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.VISIBLE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.VISIBLE);
            } else {
                mNavigationDrawerFragment.header_shadow_img.setVisibility(View.GONE);
                mNavigationDrawerFragment.header_shadow_tv.setVisibility(View.GONE);
            }
            Glide.with(context).load(account.getFaceUrl()).diskCacheStrategy(DiskCacheStrategy.b).Z(R.drawable.sub_normal_icon11).into(mNavigationDrawerFragment.loginHeadLeft);
        }
        if (event.interaction != null) {
            mNavigationDrawerFragment.updateInteraction(event.interaction);

            // Any one pending reply type counts as unread and rebuilds the bottom navigation with
            // the interaction data; otherwise it is rebuilt with null so the badge is cleared.
            if (event.interaction.getTipoffReply() == 1 || event.interaction.getUnRedMsgReply() >= 1 || event.interaction.getPoliticsReply() == 1 || event.interaction.getCommentReply() == 1) {
                hasUnreadInteraction = true;
                addBottomNavigation(ColumnManager.getInstance().columns, currentIndex, event.interaction);

                // The home tip dot is shown only while the header icon is visible; the user tip
                // dot does not depend on the header icon.
                if (headerIconImg != null && headerIconImg.getVisibility() == View.VISIBLE) {
                    if (homeTipImg != null) {
                        homeTipImg.setVisibility(View.VISIBLE);
                        if (themeData.themeGray == 1) {
                            ViewGrayUtils.setGray(homeTipImg);
                        }
                    }
                }
                if (userTipImg != null) {
                    userTipImg.setVisibility(View.VISIBLE);
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(userTipImg);
                    }
                }

            } else {
                hasUnreadInteraction = false;
                addBottomNavigation(ColumnManager.getInstance().columns, currentIndex, null);
                if (homeTipImg != null)
                    homeTipImg.setVisibility(View.GONE);
                if (userTipImg != null)
                    userTipImg.setVisibility(View.GONE);
            }
        } else {
            mNavigationDrawerFragment.updateInteraction(null);
        }
        // The event is sticky, so it is removed once handled; otherwise a later registration would
        // receive the same score delta again and add addScore a second time.
        EventBus.getDefault().r(event);
    }


    private boolean hasWxMsg;

    @Override
    public void getWxActivityData(HomeWxResponse mHomeWxResponse) {
        // Returns early for a null response or a finishing or destroyed activity, so the views are
        // never touched after teardown.
        if (mHomeWxResponse == null || isFinishing() || isDestroyed()) {
            return;
        }
        if (mHomeWxResponse.isSuccess()) {
            ArrayList<HomeWxResponse.WxListEntity> wxList = mHomeWxResponse.getWxList();
            // Only the first entry with wxMsgPos 0 updates the icon; a successful response with no
            // such entry leaves hasWxMsg and the icon as they were.
            if (wxList.size() > 0) {
                for (int i = 0; i < wxList.size(); i++) {
                    HomeWxResponse.WxListEntity mWxListEntity = wxList.get(i);
                    if (mWxListEntity.getWxMsgPos() == 0) {
                        updateWxMsgIcon(mWxListEntity);
                        break;
                    }

                }

            }
        } else {
            hasWxMsg = false;
            imgWxHomeMsg.setVisibility(View.GONE);
        }
    }

    private boolean ucTabOut;
    ImageView headerIconImg;

    private String mineIconUrl;
    private String mineIconUrlUnchecked;//未选中图标

    private ConfigResponse configResponse;
    private String bottomNavType;
    private String navMenuPosition;

    private boolean tabSearchLeft;

    private boolean skipHomeLocationColumn;

    private boolean hasUnreadInteraction;


    /**
     * 跳转首页
     */
    public void goToHome(int position) {
        // currentIndex is set before the bottom bar is updated and the column is opened; the
        // position must be a valid index into the ColumnManager column list, or get throws.
        this.currentIndex = position;
        setBottomSelected(position);
        currentColumn = ColumnManager.getInstance().columns.get(position);
        performClickForScrollModel(currentColumn, this.currentIndex);
    }

}
