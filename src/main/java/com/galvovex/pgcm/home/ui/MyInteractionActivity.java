package com.galvovex.pgcm.home.ui;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.activites.bean.MsgListBean;
import com.galvovex.pgcm.activites.view.MsgListView;
import com.galvovex.pgcm.askbarPlus.ui.MyAskBarPlusActivity;
import com.galvovex.pgcm.audio.download.DownloadActivity;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseAppCompatActivity;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ApiUrls;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.StatisticsManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.SignUtils;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.memberCenter.beans.AccountBaseInfo;
import com.galvovex.pgcm.activites.ui.MyActivitesContainerActivity;
import com.galvovex.pgcm.baoliao.ui.MySourceReplyListActivity;
import com.galvovex.pgcm.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.pgcm.pay.ui.MyPayCommentActivityK;
import com.galvovex.pgcm.political.ui.MyPoliticalListActivity;
import com.galvovex.pgcm.socialHub.SocialUserActivity;
import com.galvovex.pgcm.systemMsg.SystemMsgActivity;
import com.galvovex.pgcm.systemMsg.presenter.SystemMsgPresenter;
import com.galvovex.pgcm.topicPlus.bean.TopicDiscussContentResponse;
import com.galvovex.pgcm.topicPlus.ui.MyTopicPlusHomeActivity;
import com.galvovex.pgcm.util.JsonUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.SpacingItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 互动
 */
public class MyInteractionActivity extends BaseActivity implements MsgListView {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.rc_view_my_interaction) RecyclerView rcViewMyInteraction;
    private MyRecylerViewAdapter adapter;
    private ArrayList<InteractionItem> allItems = new ArrayList<>();
    private ArrayList<InteractionItem> visibleItems = new ArrayList<>();

    private AccountBaseInfo.InteractionEntity interactionInfo;
    private boolean askCleared = false;
    private boolean pendingCleared = false;
    private boolean activityCleared = false;
    private boolean commentCleared = false;
    private boolean collectCleared = false;
    private boolean downloadCleared = false;
    private boolean couponCleared = false;
    private boolean topicPlusCleared = false;
    private boolean tipoffCleared = false;
    private boolean politicsCleared = false;
    private boolean msgCleared = false;

    private boolean askReply = false;
    private boolean askPlusReply = false;
    private boolean activityReply = false;
    private boolean commentReply = false;
    private boolean collectReply = false;
    private boolean downloadReply = false;
    private boolean couponReply = false;
    private boolean topicDetailReply = false;
    private boolean topicPlusReply = false;
    private boolean tipoffReply = false;
    private boolean politicsReply = false;
    private boolean unReadMsgReply = false;

    private boolean topicTitleLoaded = false;
    private String myTopicTitle = "我的话题";

    private SystemMsgPresenter systemMsgPresenter;
    private boolean scoreEventSent = false;
    private boolean firstResume = true;

    /** Tells the server that the user has seen the new replies of this kind (removeInteractionStatus). */
    private void clearNewData(String key) {
        ColumnApi.getInstance().requestGet(ApiUrls.removeInteractionStatusUrl(key, ApiUrls.getCommonParams().get("uid")), new ResultCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private void refreshItemStates() {
        for (InteractionItem item : visibleItems) {
            if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_activity)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-activity");
                item.setHasNewData(activityReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_collect)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-collect");
                item.setHasNewData(collectReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interactionmy_my_comment)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-comment");
                item.setHasNewData(commentReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-ask");
                item.setHasNewData(askReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_duihuanquan)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-exchange");
                item.setHasNewData(couponReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask_plus)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-askbar plus");
                item.setHasNewData(askPlusReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-topic plus");
                item.setHasNewData(topicPlusReply);
            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_tipoffs_detail)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-mytipoffs");
                item.setHasNewData(tipoffReply && !tipoffCleared);
                Account account = readApp.getAccountInfo();
                if (account != null && interactionInfo != null) {
                    scoreEventSent = true;
                    EventMessages.JiFenEvent event = new EventMessages.JiFenEvent(
                            account.getScores(),
                            0,
                            account.getInviteNum(),
                            interactionInfo, account.getNickName(), account.getAddress(), account.getFaceUrl(),
                            account.getUserDes(), account.getUserCover(), account.getSex(), account.getUserReward(), account.getUserSubscribe());
                    EventBus.getDefault().post(event);
                }

            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus_detail)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-mytipoffs");
                item.setHasNewData(politicsReply && !politicsCleared);
                Account account = readApp.getAccountInfo();
                if (account != null && interactionInfo != null) {
                    EventMessages.JiFenEvent event = new EventMessages.JiFenEvent(
                            account.getScores(),
                            0,
                            account.getInviteNum(),
                            interactionInfo, account.getNickName(), account.getAddress(), account.getFaceUrl(),
                            account.getUserDes(), account.getUserCover(), account.getSex(), account.getUserReward(), account.getUserSubscribe());
                    EventBus.getDefault().post(event);
                }

            } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg)) {
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-has-system msg");
                item.setHasNewData(unReadMsgReply);
            }
        }
    }

    //装载交互栏目所有模块
    private void loadMenuItems() {
        Comparator comparator = new Comparator<InteractionItem>() {
            @Override
            public int compare(InteractionItem o1, InteractionItem o2) {
                if (o1.getOrder() != o2.getOrder()) {
                    return o1.getOrder() - o2.getOrder();
                } else {
                    return 0;
                }
            }
        };

        ArrayList<String> names = new ArrayList<String>();
        ConfigBean.UserCenterSettingBean.MyInteractionNamesBean myInteractionNames = readApp.configBean.UserCenterSetting.my_interaction_names;
        names.add(myInteractionNames.my_activity);
        names.add(myInteractionNames.my_collect);
        names.add(myInteractionNames.my_comment);
        names.add(myInteractionNames.my_ask);
        names.add(myInteractionNames.my_duihuanquan);
        names.add(myInteractionNames.my_ask_plus);
        names.add(myInteractionNames.my_topic_plus);
        names.add(myInteractionNames.my_pay);
        names.add(myInteractionNames.icon_my_political);
        names.add(myInteractionNames.icon_my_tipoff);
        names.add(myInteractionNames.icon_my_msg);
        names.add(myInteractionNames.icon_my_download);
        names.add(myInteractionNames.icon_my_social);

        for (int i = 0; i < names.size(); i++) {
            String[] strArray = names.get(i).split(",");
            String iconName = strArray[1];
            int iconId = 0;
            String imgIconName = "";

            if (!strArray[2].equals("1")) {//不显示此模块
                continue;
            }
            if (iconName.contains("my_activity")) {
                iconId = R.drawable.icon_my_activity;
                imgIconName = "icon_my_activity";
            } else if (iconName.contains("collect")) {
                iconId = R.drawable.icon_my_collect;
                imgIconName = "icon_my_collect";
            } else if (iconName.contains("comment")) {
                iconId = R.drawable.icon_my_comment;
                imgIconName = "icon_my_comment";
            } else if (iconName.contains("my_ask")) {
                iconId = R.drawable.icon_my_ask;
                imgIconName = "icon_my_ask";
            } else if(iconName.contains("ask_plus")) {
                iconId = R.drawable.icon_my_ask_plus;
                imgIconName = "icon_my_ask_plus";
            } else if (iconName.contains("duihuanquan")) {
                iconId = R.drawable.icon_my_duihuanquan;
                imgIconName = "icon_my_duihuanquan";
            } else if (iconName.contains("my_pay")) {
                iconId = R.drawable.icon_my_pay;
                imgIconName = "icon_my_pay";
            } else if (iconName.contains("my_political")) {
                iconId = R.drawable.icon_my_political;
                imgIconName = "icon_my_political";
            } else if(iconName.contains("topic_plus")) {
                iconId = R.drawable.icon_my_topic_plus;
                imgIconName = "icon_my_topic_plus";
            } else if (iconName.contains("my_tipoff")) {
                iconId = R.drawable.icon_my_tipoff;
                imgIconName = "icon_my_tipoff";
            } else if (iconName.contains("my_msg")) {
                iconId = R.drawable.icon_my_msg;
                imgIconName = "icon_my_msg";
            } else if (iconName.contains("my_download")) {
                iconId = R.drawable.icon_my_download;
                imgIconName = "icon_my_download";
            } else if (iconName.contains("social")) {
                iconId = R.drawable.icon_tab_social;
                imgIconName = "icon_tab_social";
            }

            String name = strArray[0];
            //配置中没有"圈子"就不替换
            if (name.contains(readApp.configBean.UserCenterSetting.UserLeftSetting.interaction_my_soical)) {
                if (!StringUtils.isBlank(readApp.socialModuleName)) {
                    name = name.replace("圈子", readApp.socialModuleName);
                }
            }

            InteractionItem item = new InteractionItem(
                    name,
                    iconId,
                    imgIconName,
                    true,
                    Integer.valueOf(strArray[3]),
                    false
            );
            allItems.add(item);
        }

        Collections.sort(allItems, comparator);
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).isVisible()) {
                visibleItems.add(allItems.get(i));
            }
        }

        refreshItemStates();
        loadTopicTitle();
    }

    private void loadTopicTitle(){
        ArrayList<Integer> hasSubColumnIds = new ArrayList<>();
        for (int i = 0; i < ColumnManager.getInstance().columns.size(); i++) {
            NewColumn column = ColumnManager.getInstance().columns.get(i);
            if ((column.columnStyle.equals("新闻") || column.columnStyle.equals("新闻icon") || column.columnStyle.equals("生活"))
                    && column.hasSubColumn > 0) {
                hasSubColumnIds.add(column.columnID);
            }
            if (column.columnStyle.equals("话题详情") && column.isHide == 0) {
                topicTitleLoaded = true;
                break;
            }
        }

        if (topicTitleLoaded) {
            //获取我话题的标题名称
            String topicDetailConfig = mCache.getAsString("topicDetailConfig");
            if (!StringUtils.isEmpty(topicDetailConfig)) {
                TopicDiscussContentResponse.ConfigEntity config = JsonUtils.fromJson(topicDetailConfig, TopicDiscussContentResponse.ConfigEntity.class);
                if (config != null) {
                    myTopicTitle = config.getMyTopic();
                }
            }
        } else {
            mCache.remove("topicDetailConfig");
        }
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.my_interaction);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        try {
            interactionInfo = (AccountBaseInfo.InteractionEntity) bundle.getSerializable("interaction");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initToolbar();
        setSwipeBackEnable(false);
        if (interactionInfo != null) {
            askPlusReply = interactionInfo.getAskPlusReply() > 0 && !askCleared;
            askReply = interactionInfo.getAskPlusReply() > 0 && !askCleared;
            activityReply = interactionInfo.getActivityReply() > 0 && !activityCleared;
            couponReply = interactionInfo.getCouponReply() > 0 && !couponCleared;
            commentReply = interactionInfo.getCommentReply() > 0 && !commentCleared;
            topicPlusReply = interactionInfo.getTopicPlusReply() > 0 && !topicPlusCleared;
            tipoffReply = interactionInfo.getTipoffReply() > 0 && !tipoffCleared;
            politicsReply = interactionInfo.getPoliticsReply() > 0 && !politicsCleared;
            unReadMsgReply = interactionInfo.getUnRedMsgReply() > 0 && !msgCleared;
        } else {
            askReply = false;
            askPlusReply = false;
            activityReply = false;
            commentReply = false;
            couponReply = false;
            topicPlusReply = false;
            tipoffReply = false;
            politicsReply = false;
            unReadMsgReply = false;
        }
        systemMsgPresenter = new SystemMsgPresenter(mContext, this);
    }

    @Override
    public void getUnReadIdList(ArrayList<String> unReadQuestionList) {
        if (unReadQuestionList != null && unReadQuestionList.size() > 0) {
            unReadMsgReply = true;
            refreshItemStates();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData() {
        loadMenuItems();
        adapter = new MyRecylerViewAdapter();
        rcViewMyInteraction.setLayoutManager(new GridLayoutManager(mContext, 2));
        GradientDrawable biankuang = (GradientDrawable) getResources().getDrawable(R.drawable.border_my_interaction_item_bg_cornner);
        if(readApp.isDarkMode){
            biankuang.setColor(getResources().getColor(R.color.item_divider_color_dark));
        }
        rcViewMyInteraction.addItemDecoration(new SpacingItemDecoration(mContext, biankuang));
        rcViewMyInteraction.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                InteractionItem item = visibleItems.get(position);
                if (ClickGuard.isFastClick())
                    return;

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_activity)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    activityCleared = true;
                    activityReply = false;
                    clearNewData("activityReply");
                    Intent intent1 = new Intent();

                    bundle.putInt("pageType", 1);

                    intent1.putExtras(bundle);
                    intent1.setClass(mContext, MyActivitesContainerActivity.class);
                    startActivity(intent1);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", getString(R.string.my_activity));
                } else if ((!StringUtils.isBlank(readApp.socialModuleName)
                        && item.getName().contains(readApp.socialModuleName)) ||
                        item.getName().equals(readApp.configBean.UserCenterSetting.UserLeftSetting.interaction_my_soical)) {

                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    collectCleared = true;
                    collectReply = false;
                    intent.putExtra("originUid", getAccountInfo().getUid() + "");
                    intent.setClass(mContext, SocialUserActivity.class);
                    startActivity(intent);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_soical);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    msgCleared = true;
                    unReadMsgReply = false;
                    intent.setClass(mContext, SystemMsgActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_msg);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_collect)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    collectCleared = true;
                    collectReply = false;
                    intent.setClass(mContext, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 4);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_collect);

                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interactionmy_my_comment)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    commentCleared = true;
                    commentReply = false;
                    intent.setClass(mContext, MyMemberCenterActivity.class);
                    bundle.putInt("mctype", 1);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interactionmy_my_comment);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask)) {
                    askCleared = true;
                    askReply = false;
                    askPlusReply = false;
                    clearNewData("askPlusReply");
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    int uid = getAccountInfo().getUid();
                    try {
                        bundle.putString("url", "https://h5.appcloud.example/api/".replace("api/", "") + "my_ask?" + "sid=YOUR_SITE_ID" + "&sc=YOUR_SITE_ID" + "&uid=" + uid + "&sign=" + SignUtils.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid));
                        Logger2.info("AAAAAAA:", ServerConfig.getInstance().getBaseUrl() + "/my_ask?sid=YOUR_SITE_ID&sc=YOUR_SITE_ID&uid=" + uid);
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("columnName", getString(R.string.my_ask));
                    intent.putExtras(bundle);
                    ColumnNavigator.openWebPage(mContext, bundle);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_duihuanquan)) {
                    couponCleared = true;
                    couponReply = false;
                    clearNewData("couponReply");
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    Intent intent1 = new Intent();
                    int uid = getAccountInfo().getUid();
                    try {
                        bundle.putString("url", "https://h5.appcloud.example/api/".replace("api/", "") + "wenjuan/myCoupon?sid=YOUR_SITE_ID" + "&uid=" + uid + "&sign=" + SignUtils.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid));
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("columnName", getString(R.string.my_duanhuanquan));
                    ColumnNavigator.openWebPage(mContext, bundle);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_duihuanquan);

                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask_plus)) {
                    askCleared = true;
                    askReply = false;
                    askPlusReply = false;
                    clearNewData("askPlusReply");
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        bundleLogin.putBoolean("isdetail", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    Intent intent1 = new Intent();
                    int uid = getAccountInfo().getUid();
                    try {
                        bundle.putString("url", "https://h5.appcloud.example/api/".replace("api/", "") + "myAskPlus?sid=YOUR_SITE_ID" + "&uid=" + uid + "&sign=" + SignUtils.sign("YOUR_SIGN_KEY", "YOUR_SITE_ID" + uid));
                    } catch (GeneralSecurityException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("columnName", getString(R.string.my_ask_plus));
                    bundle.putBoolean("isFromMyAsk", true);
                    intent1.putExtras(bundle);
                    intent1.setClass(mContext, MyAskBarPlusActivity.class);
                    startActivity(intent1);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_ask_plus);

                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    //回复过或点击过我的话题，两种状态都去掉小红点
                    commentCleared = true;
                    topicPlusCleared = true;
                    commentReply = false;
                    topicDetailReply = false;
                    topicPlusReply = false;

                    Intent intent1 = new Intent();
                    bundle.putString("columnName", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus);
                    bundle.putString("myTopicTitle", myTopicTitle);

                    intent1.putExtras(bundle);
                    intent1.setClass(mContext, MyTopicPlusHomeActivity.class);
                    startActivity(intent1);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus_detail)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    politicsCleared = true;

                    commentCleared = false;
                    topicPlusCleared = false;
                    commentReply = false;
                    topicDetailReply = false;
                    topicPlusReply = false;
                    clearNewData("politicsReply");
                    Intent intent1 = new Intent();
                    NewColumn column = new NewColumn();
                    column.columnName = getString(R.string.my_political);
                    column.columnID = -1;
                    bundle.putString("columnName", getString(R.string.my_political));
                    bundle.putBoolean("isMyPolitical", true);
                    bundle.putSerializable("column", column);
                    intent1.putExtras(bundle);
                    intent1.setClass(mContext, MyPoliticalListActivity.class);
                    startActivity(intent1);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", getString(R.string.my_political));
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_pay)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    Intent intent1 = new Intent();
                    intent1.setClass(mContext, MyPayCommentActivityK.class);
                    startActivity(intent1);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_pay);
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_tipoffs_detail)) {
                    if (!LoginState.isLogin || getAccountInfo() == null) {
                        Bundle bundleLogin = new Bundle();
                        bundleLogin.putBoolean("isRedirectLogin", true);
                        new OneKeyLoginHelper(MyInteractionActivity.this, mContext, bundleLogin);
                        return;
                    }
                    tipoffCleared = true;

                    commentCleared = false;
                    topicPlusCleared = false;
                    commentReply = false;
                    topicDetailReply = false;
                    topicPlusReply = false;
                    clearNewData("tipOffReply");
                    Intent intent1 = new Intent();
                    bundle.putString("columnName", getString(R.string.my_tipoffs));
                    bundle.putInt("pageType", 0);
                    intent1.putExtras(bundle);
                    intent1.setClass(mContext, MySourceReplyListActivity.class);
                    startActivity(intent1);

                    if (item.getName().equals(getResources().getString(R.string.my_tipoffs))) {
                        AnalysisColumnClickCount("my_interaction", "my_interaction_click", getString(R.string.my_tipoffs));
                    }
                } else if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_download)) {
                    downloadCleared = true;
                    downloadReply = false;
                    intent.setClass(mContext, DownloadActivity.class);
                    bundle.putBoolean("fromInteractionActivity", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    AnalysisColumnClickCount("my_interaction", "my_interaction_click", ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_download);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (systemMsgPresenter != null) {
            systemMsgPresenter.detachView();
        }
        EventBus.getDefault().post(new EventMessages.MyAskReadEvent(askCleared));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume && LoginState.isLogin && readApp.getAccountInfo() != null) {
            StatisticsManager.getInstance().setUserId(readApp.getAccountInfo().getUid() + "");
            if (systemMsgPresenter != null) {
                systemMsgPresenter.loadUnReadIdList();
            }
        }
        firstResume = false;
        refreshItemStates();
        adapter.notifyDataSetChanged();
    }


    protected boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_interaction;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }


    public void showLoading() {

    }


    public void hideLoading() {

    }


    public void showError(String msg) {

    }

    public void showException(String msg) {

    }


    public void showNetError() {

    }

    @Override
    public void getMsgDetails(MsgListBean msgListBean) {

    }

    @Override
    public void leftMoveEvent() {

    }

    @Override
    public void rightMoveEvent() {

    }

    public void showCloseApp() {
        showCloseAppDialog();
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public class MyRecylerViewAdapter extends RecyclerView.Adapter<MyRecylerViewAdapter.MyViewHolder> {
        private OnItemClickListener itemClickListener = null;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.activity_my_interaction_item, parent, false);
            return new MyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            InteractionItem item = visibleItems.get(position);

            if (item != null) {
                int iconId = item.getIconRes();

                if (iconId > 0) {
                    if (themeData.themeGray == 1) {
                        ViewGrayUtils.setGray(holder.viewNewData);
                        ViewGrayUtils.setGray(holder.imgMyInteractionIcon);
                    }
                    holder.imgMyInteractionIcon.setImageResource(iconId);
                }
                Logger2.debug(BaseAppCompatActivity.TAG, BaseAppCompatActivity.TAG + "-onCreateViewHolder-is-show-new-data-" + item.getName() + "," + item.hasNewData());

                holder.viewNewData.setVisibility(item.hasNewData() ? View.VISIBLE : View.INVISIBLE);

                if (item.getName().equals(ReaderApplication.getInstace().configBean.UserCenterSetting.UserLeftSetting.interaction_my_topic_plus)
                        && topicTitleLoaded && !StringUtils.isEmpty(myTopicTitle)) {
                    holder.tvMyInteractionName.setText(myTopicTitle);
                } else if (item.getName().contains("圈子")) {
                    //个性化名称不为空，将圈子替换为个性化的命名
                    if (!StringUtils.isBlank(readApp.socialModuleName)) {
                        String model = item.getName();
                        String socialName = item.getName().replace("圈子", readApp.socialModuleName);
                        holder.tvMyInteractionName.setText(socialName);
                    } else {
                        holder.tvMyInteractionName.setText(item.getName());
                    }
                } else {
                    holder.tvMyInteractionName.setText(item.getName());
                }
            }

            if(readApp.isDarkMode) {
                holder.imgMyInteractionIcon.setColorFilter(dialogColor);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position);
                    }
                }
            });
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        @Override
        public int getItemCount() {
            return visibleItems == null ? 0 : visibleItems.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.img_my_interaction_icon) ImageView imgMyInteractionIcon;
            @BindView(R.id.tv_my_interaction_name) TextView tvMyInteractionName;
            @BindView(R.id.view_new_data) ImageView viewNewData;
            @BindView(R.id.item_layout) LinearLayout item_layout;

            public MyViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
