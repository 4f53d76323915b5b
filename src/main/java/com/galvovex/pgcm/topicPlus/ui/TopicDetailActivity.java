/*
 * Shows one discussion topic as a collapsible header above a paged list of discussions. The header
 * holds the title, description, follow count, closing countdown and an optional advertising
 * banner. readArguments reads the topic id, display mode (topicTop) and column from the launch
 * bundle. initViews picks the header and ad views for that mode and builds the list adapter.
 * initData creates the presenters, checks column access and requests the first page and the column
 * ads. Presenter callbacks and EventBus sticky events then update the views and discussList.
 * pageIndex, isRefreshing and discussList are shared by refresh, load-more and the list callback,
 * so a refresh must set isRefreshing and reset pageIndex to 0 before it requests data.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.Manifest;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Layout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ScreenUtils;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.topic.presenter.DiscussPresenter;
import com.galvovex.pgcm.topic.presenter.TopicDetailPresenter;
import com.galvovex.pgcm.discuss.view.ErrorView;
import com.galvovex.pgcm.discuss.view.TopicDetailView;
import com.galvovex.pgcm.topicPlus.adapter.ColumnAdvAdapter;
import com.galvovex.pgcm.topicPlus.adapter.TopicColumnDetailRvAdapter;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailMainInfoResponse;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DateUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StatusBarUtils2;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.welcome.presenter.MaidianPresenter;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ScrollFloatinigButton;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.galvovex.pgcm.widget.TypefaceTextViewInCircle;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for two presenters and the collapsing-toolbar listener: presenter results
 * arrive through the TopicDetailView/ErrorView/AskBarDetailView callbacks, and onOffsetChanged
 * drives the header fade as the AppBarLayout scrolls.
 */
public class TopicDetailActivity extends BaseActivity implements TopicDetailView, ErrorView, AskBarDetailView, AppBarLayout.OnOffsetChangedListener, ShowCommitDiscussDialogView.DialogListener {
    /**
     * Collapsed-state toolbar; initData sets its alpha to 0 and onOffsetChanged fades it in once
     * the app bar has scrolled past half of its range.
     */
    @BindView(R.id.topic_toolbar)
    Toolbar topicToolbar;
    @BindView(R.id.topic_toolbar_layout)
    RelativeLayout topicToolbarlayout;
    @BindView(R.id.topic_toolbar_view)
    View topic_toolbar_view;


    @BindView(R.id.img_btn_detail_share)
    View imgBtnDetailShare;

    @BindView(R.id.img_topic_detail_back_top_img)
    ImageView imgTopicDetailBackTopImg;

    @BindView(R.id.img_topic_detail_top_img)
    ImageView imgTopicDetailTopImg;

    @BindView(R.id.tv_topic_detail_title)
    TextView tvTopicDetailTitle;

    @BindView(R.id.tv_topic_detail_title_bottom)
    TextView tvTopicDetailTitleBottom;

    @BindView(R.id.tv_topic_detail_title_des)
    TextView tvTopicDetailTitleDes;

    @BindView(R.id.tv_topic_is_follow)
    TextView tvTopicIsFollow;

    /**
     * Top info block used in mode 1; onOffsetChanged fades it out during the second half of the
     * collapse.
     */
    @BindView(R.id.ll_topic_discuss_top_info)
    LinearLayout llTopicDiscussTopInfo;
    /**
     * Compact info block shown in mode 2; its measured height is copied onto llTopicimgBottom
     * after layout in setTopicDetailBaseInfo.
     */
    @BindView(R.id.ll_topic_discuss_top_info_bottom)
    RelativeLayout llTopicDiscussTopInfoBottom;

    @BindView(R.id.ll_topic_detail_back)
    LinearLayout ll_topic_detail_back;

    /**
     * Its own pull-to-refresh and load-more are switched off in initData; paging is driven by
     * refreshLayout's listener instead.
     */
    @BindView(R.id.comment_list)
    XRecyclerView lvTopicDiscussList;
    @BindView(R.id.edt_topic_discuss_input_comment)
    TypefaceTextViewInCircle edtTopicDiscussInputComment;
    @BindView(R.id.ll_topic_discuss_layout)
    RelativeLayout llTopicDiscussLayout;
    @BindView(R.id.ll_topic_img_bottom)
    ImageView llTopicimgBottom;

    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    /**
     * Owns refresh and load-more; setTopicDetailDiscussListData finishes both indicators and
     * enables load-more according to the presenter's isLoadMore flag.
     */
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Bottom strip of the large header in mode 1; hidden when an ad is shown and faded or hidden
     * by onOffsetChanged.
     */
    @BindView(R.id.collapsing_topic_rly)
    RelativeLayout rlyTopicBottom;

    /**
     * This and the two following views show the same countdown or closed text, so any change must
     * be made to all three.
     */
    @BindView(R.id.tv_topic_start_end_time)
    TypefaceTextViewInCircle tvTopicStartEndTime;

    @BindView(R.id.tv_topic_start_end_time_bottom)
    TypefaceTextViewInCircle tvTopicStartEndTimeBottom;

    @BindView(R.id.tv_topic_start_end_time_bottom2)
    TextView tv_topic_start_end_time_bottom2;

    /**
     * This and the two following views show the same follower count plus label and are updated
     * together in setTopicDetailBaseInfo and followResult.
     */
    @BindView(R.id.tv_topic_follow_count)
    TypefaceTextViewInCircle tvTopicFollowCount;

    @BindView(R.id.tv_topic_follow_count_bottom)
    TypefaceTextViewInCircle tvTopicFollowCountBottom;

    @BindView(R.id.tv_topic_follow_count_bottom2)
    TextView tv_topic_follow_count_bottom2;

    /**
     * Opens the publish screen; setTopicDetailBaseInfo shows it only while topicOpen is true, that
     * is while the end time is still ahead.
     */
    @BindView(R.id.edt_topic_input_topic)
    TypefaceTextViewInCircle edtTopicInputTopic;

    @BindView(R.id.tv_topic_detail_i_take)
    LinearLayout tvTopicDetailITake;

    @BindView(R.id.right_share)
    ImageView rightShare;

    @BindView(R.id.left_error_back)
    ImageView left_error_back;
    @BindView(R.id.error_bottom_back)
    LinearLayout error_bottom_back;

    @BindView(R.id.collapsing_right_share)
    ImageView collapsingRightshare;
    @BindView(R.id.collapsing_left_back)
    ImageView collapsingLeftBack;

    @BindView(R.id.collapsing_topic)
    CollapsingToolbarLayout collapsingTopic;
    @BindView(R.id.appbar_layout_topic)
    AppBarLayout appbarLayoutTopic;

    /**
     * Entry to the list of earlier topics; shown only when the detail response reports
     * isShowAllTopics as 1.
     */
    @BindView(R.id.history_topic_layout)
    FrameLayout history_topic_layout;
    /**
     * Inflated in initViews and added as a list header only when topicTop is not 0; it also holds
     * the empty-data view and the abstract views.
     */
    View headerView;
    /**
     * Points at either the normal or the collapsing-header ad container, chosen by topicTop in
     * initViews.
     */
    FrameLayout topicAdvLayout;
    Banner advBanner;
    @BindView(R.id.right_flow_btn)
    TextView rightFlowBtn;
    @BindView(R.id.right_flow_btn_bottom)
    TextView rightFlowBtnBottom;

    /**
     * Bound by numeric resource id; setTopicDetailBaseInfo writes the deleted-topic message here
     * when info is null.
     */
    @BindView(2131300054)
    TextView view_error_tv;

    /**
     * These four views are looked up in headerView, not in the activity layout, and are driven by
     * setupAbstract.
     */
    ImageView switchImage;
    LinearLayout switchLayout;
    TypefaceTextView abstractText;
    FrameLayout abstractLayout;

    /**
     * Plain title bar used only in mode 0, padded down by the status bar height because the window
     * draws under the status bar.
     */
    @BindView(2131299494)
    RelativeLayout toorbar_back_lay;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Floating share button whose background changes between two shapes when it expands or
     * collapses on scroll.
     */
    @BindView(R.id.share_layout)
    ScrollFloatinigButton share_layout;

    @BindView(R.id.join_tv)
    TextView joinTv;

    @BindView(2131297843)
    ImageView leftBack;

    /**
     * Full-page error shown when the detail response is null; it hides the app bar.
     */
    @BindView(2131297805)
    LinearLayout layout_error;
    /**
     * Overlay shown when the column's access check fails; setColumnRestrictVisible also sets its
     * click behaviour.
     */
    @BindView(2131297798)
    LinearLayout layout_column_restrict_error;
    @BindView(2131298700)
    TextView restrict_error_tv;


    @BindView(R.id.topic_adv_bottom_info)
    RelativeLayout topic_adv_bottom_info;

    @BindView(R.id.error_bottom_layout)
    RelativeLayout error_bottom_layout;
    /**
     * Taken from the bundle under either "Column" or "column"; may stay null, in which case
     * columnId2 supplies the column id.
     */
    Column topicColumn;
    /**
     * Share image from the detail response; shareShowTopicPlus prefers it over the topic image.
     */
    String shareImageUrl;
    private ColumnAdvAdapter advAdapter;
    /**
     * Despite the type names, followPresenter (a DiscussPresenter) handles following, while
     * discussPresenter (a TopicDetailPresenter) loads the discussion pages and the column ads.
     */
    private DiscussPresenter followPresenter;
    private TopicDetailPresenter discussPresenter;
    /**
     * Created lazily in onDestroy, and only when forced stats reporting is switched on.
     */
    MaidianPresenter statsPresenter;
    /**
     * When true, back navigation goes through fromGetuiFinish instead of a plain finish.
     */
    private boolean fromGetui;
    private String topicTitle;
    private String columnFullName;
    private String topImageUrl;
    /**
     * Display mode: 0 is a plain title bar without the app bar, 1 a large image header, and any
     * other value the compact header; readArguments replaces this initial 1 with the bundle value,
     * defaulting to 2.
     */
    public int topicTop = 1;
    /**
     * Starts from the bundle; the ad callback sets it to true or false, and onOffsetChanged reads
     * it to decide whether rlyTopicBottom may reappear.
     */
    private boolean showTopicAdv;

    /**
     * Collects ads of type 12 or 8 that apply to every topic or list this topic id; the banner
     * itself is fed the unfiltered response.
     */
    private ArrayList<ColumenAdvBean.ListBean> advList = new ArrayList<>();
    private TopicColumnDetailRvAdapter discussAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Whether the abstract is fully expanded; both abstract toggle listeners flip it.
     */
    public boolean isAbstractShow = false;
    /**
     * Set before a first-page request so the list callback clears discussList instead of
     * appending; reset after every list callback.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    private boolean loadedOnce = true;
    /**
     * Receives permission results from checkPemission and selected photo paths from
     * onActivityResult; onPause drops it when it is not showing.
     */
    private ShowCommitDiscussDialogView.DialogHandle discussDialog;
    /**
     * Next page to request; it starts at 0, is reset to 0 on refresh and grows by one for each
     * page that returns items.
     */
    private int pageIndex = 0;
    private String topicId;
    /**
     * True only when the topic's end time parses and lies in the future; controls the visibility
     * of the publish input.
     */
    private boolean topicOpen = false;
    /**
     * Refreshed in onResume and toggleFollow; the load-more request sends it as the user id.
     */
    private String userId;
    View topicItemView;
    /**
     * Page-open time in whole seconds, used for the duration reported in onDestroy.
     */
    long viewStartTime;
    /**
     * Column id from "columnID" or, if that is empty, "cid"; used for sharing and ads when
     * topicColumn is null.
     */
    private String columnId2;
    /**
     * The list given to the adapter's constructor; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList = new ArrayList<>();
    private boolean isReplyPending = false;
    private TopicDetailMainInfoResponse topicInfo;
    private boolean isFirstDraw = true;
    /**
     * Current follow state; toggleFollow sends 0 (unfollow) when it is true and 1 (follow) when it
     * is false.
     */
    private boolean isFollowed = false;
    /**
     * toggleFollow returns early while this is true; followResult resets it to false at the end.
     */
    private boolean followPending = false;
    /**
     * Set when a login is started from the restricted-access overlay so onResume re-runs the
     * access check after returning.
     */
    private boolean pendingRestrictCheck;
    /**
     * Empty-data view taken from headerView on the first empty result; removed from the list when
     * a refresh brings data.
     */
    private View emptyView;
    /**
     * Last expansion state of share_layout, so its background is rebuilt only when the state
     * actually changes.
     */
    boolean shareExpanded = true;

    /**
     * Three header states used by onOffsetChanged to run each state's view changes once per
     * transition rather than on every offset callback.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Null until the first offset callback, so that callback always enters one of the state
     * branches.
     */
    private CollapsingToolbarLayoutState collapseState;

    @OnClick({R.id.left_error_back, R.id.right_share, R.id.right_flow_btn, R.id.right_flow_btn_bottom, R.id.collapsing_left_back, 2131297843, R.id.collapsing_right_share, R.id.tv_topic_detail_i_take, R.id.edt_topic_input_topic})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.collapsing_left_back:
            case 2131297843:
                finish();
                break;
            case R.id.collapsing_right_share:
            case R.id.right_share:
                shareShowTopicPlus();
                break;
            case R.id.edt_topic_input_topic:
            case R.id.tv_topic_detail_i_take:
                // Without a login the one-key login flow is started instead of the publish screen;
                // the user has to tap again after logging in.
                if (!LoginState.isLogin) {
                    new OneKeyLoginHelper(this, mContext, null);
                } else {
                    // checkLogin confirms the session; the publish screen opens only when it
                    // reports success.
                    LoginManager.getInstance().checkLogin(mContext, new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginResult(boolean success) {
                            if (success) {
                                Intent intent = new Intent();
                                intent.setClass(TopicDetailActivity.this.mContext, TopicPublishActivity.class);
                                intent.putExtra("topicid", topicId);
                                // The config texts are optional extras; when the detail response
                                // has not arrived yet only the topic id is passed.
                                if (topicInfo != null && topicInfo.getConfig() != null) {
                                    intent.putExtra("talkAbout", topicInfo.getConfig().getTalkAbout());
                                    intent.putExtra("hintWord", topicInfo.getConfig().getHintWord());
                                    intent.putExtra("description", topicInfo.getConfig().getDescription());
                                }
                                TopicDetailActivity.this.startActivity(intent);
                            }
                        }
                    });
                }
                break;
            case R.id.left_error_back:
                finish();
                break;
            case R.id.right_flow_btn:
            case R.id.right_flow_btn_bottom:
                toggleFollow();
                break;
        }
    }

    /**
     * Guards run in order: no detail loaded yet, a repeated tap, or a request already pending each
     * return without doing anything.
     */
    private void toggleFollow() {
        if (topicInfo == null) return;
        if (ClickGuard.isFastClick()) return;
        if (followPending) return;
        if (LoginState.isLogin) {
            // A logged-in user with uType above 0 and no mobile number is sent to phone binding
            // when the app requires a bound phone, and no follow request is sent.
            if (getAccountInfo() != null && getAccountInfo().getuType() > 0
                    && StringUtils.isBlank(getAccountInfo().getMobile())
                    && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
                Bundle mBundle = new Bundle();
                mBundle.putBoolean("isBingPhone", true);
                mBundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, mBundle, true);
            } else {
                // The same 0/1 value comes back in followResult as interestType, which decides the
                // labels, toast and count change there.
                userId = "" + getAccountInfo().getUid();
                if (followPresenter != null)
                    followPresenter.followTopic(userId, "" + topicId, isFollowed ? 0 : 1);
            }
        } else {
            // Not logged in: open the login flow flagged as an ask-bar login, without following.
            Bundle mBundle = new Bundle();
            mBundle.putBoolean("isAskBarLogin", true);
            new OneKeyLoginHelper(this, mContext, mBundle);
        }

    }

    /**
     * Sticky subscriber for DiscussRefreshEvent; followResult posts this event itself, so a
     * successful follow also reloads the first page of discussions here. The event is not removed,
     * so later registrants receive it as well.
     */
    @Subscribe(sticky = true)
    public void UpdateMyDiscuss(EventMessages.DiscussRefreshEvent discussRefreshEvent) {
        if (discussRefreshEvent != null) {
            Logger2.debug(TAG, TAG + "CCCCCCCCCc-2");
            updateMyFollow(discussRefreshEvent.refresh);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    /**
     * Reads launch arguments; a column that fails to cast is only logged, leaving topicColumn
     * null.
     */
    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle.containsKey("Column")) {
            try {
                topicColumn = (Column) bundle.getSerializable("Column");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (bundle.containsKey("column")) {
            try {
                topicColumn = (Column) bundle.getSerializable("column");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        topicTop = bundle.getInt("topicDetailType", 2);

        // news_id is read as an int and kept as text, so a missing id becomes "0".
        topicId = bundle.getInt("news_id", 0) + "";
        topicTitle = bundle.getString("news_title", "");
        columnFullName = bundle.getString("columnFullName");
        topImageUrl = bundle.getString("imageTopPathUrl");
        showTopicAdv = bundle.getBoolean("showTopicAdv", true);
        fromGetui = bundle.getBoolean("isFromGeTui", false);
        columnId2 = bundle.getString("columnID", "");
        if (StringUtils.isEmpty(columnId2)) {
            columnId2 = bundle.getString("cid", "");
        }
    }
    /**
     * Asks for camera and storage permission and forwards the outcome to the open discussion
     * dialog; the message depends on whether the app config marks authority as denied.
     */
    public void checkPemission() {
        String sre = readApp.configBean.OverallSetting.isAuthorityDenied ?
                mContext.getResources().getString(R.string.storage) :
                String.format(mContext.getResources().getString(R.string.storage_denied), "示例资讯");
        showPermissionDialog(sre, new ResultCallback<Boolean>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Boolean aBoolean) {
                if (discussDialog != null) discussDialog.permissionCallback(true);
            }

            @Override
            public void onFail(Boolean aBoolean) {
                if (discussDialog != null) discussDialog.permissionCallback(false);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * msg is the raw JSON reply; only a true "success" field counts as success, and a parse error
     * is shown as a failure toast.
     */
    @Override
    public void followResult(String msg, int interestType) {
        // interestType: 1 follow 0 unfollow
        try {
            JSONObject obj = new JSONObject(msg);
            if (obj.getBoolean("success")) {
                tvTopicIsFollow.setText(interestType == 1 ?
                        getResources().getString(R.string.topic_followed) :
                        getResources().getString(R.string.topic_follow));
                rightFlowBtn.setText(interestType == 1 ?
                        getResources().getString(R.string.topic_followed) :
                        getResources().getString(R.string.topic_follow));
                rightFlowBtnBottom.setText(interestType == 1 ?
                        getResources().getString(R.string.topic_followed) :
                        getResources().getString(R.string.topic_follow));
                // Grey theme uses grey and white shapes; otherwise the theme colour fills the
                // shapes of a not-followed state. The backgrounds are cast to GradientDrawable, so
                // the layouts must use shape drawables.
                if (themeData.themeGray == 1) {
                    if (interestType == 0) {
                        GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                        ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                        ygzShap.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                        tvTopicIsFollow.setTextColor(Color.WHITE);

                        GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                        rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                        rightShap.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                        rightFlowBtn.setTextColor(Color.WHITE);

                        GradientDrawable rightShaBottomp = (GradientDrawable) rightFlowBtnBottom.getBackground();
                        rightShaBottomp.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                        rightShaBottomp.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                        rightFlowBtnBottom.setTextColor(Color.WHITE);
                    } else {
                        GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                        ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.white));
                        ygzShap.setColor(getResources().getColor(R.color.topic_column_ygz));
                        tvTopicIsFollow.setTextColor(getResources().getColor(R.color.white));

                        GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                        rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                        rightShap.setColor(Color.WHITE);
                        rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));

                        GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                        rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                        rightShapBottom.setColor(Color.WHITE);
                        rightFlowBtnBottom.setTextColor(getResources().getColor(R.color.one_key_grey));
                    }
                } else {

                    if (topicInfo.getIsFollow() == 0) {
                        GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                        ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                        ygzShap.setColor(Color.parseColor(themeData.themeColor));
                        tvTopicIsFollow.setTextColor(Color.WHITE);

                        GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                        rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                        rightShap.setColor(Color.parseColor(themeData.themeColor));
                        rightFlowBtn.setTextColor(Color.WHITE);

                        GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                        rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                        rightShapBottom.setColor(Color.parseColor(themeData.themeColor));
                        rightFlowBtnBottom.setTextColor(Color.WHITE);
                    } else {
                        GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                        ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.white));
                        ygzShap.setColor(getResources().getColor(R.color.topic_column_ygz));
                        tvTopicIsFollow.setTextColor(getResources().getColor(R.color.white));

                        GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                        rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                        rightShap.setColor(Color.WHITE);
                        rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));

                        GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                        rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                        rightShapBottom.setColor(Color.WHITE);
                        rightFlowBtnBottom.setTextColor(getResources().getColor(R.color.one_key_grey));
                    }
                }
                // The toast text is formatted with the configured attention label, so it reads
                // with the same wording as the follow buttons.
                ToastUtils.show(interestType == 1 ?
                        getResources().getString(R.string.topic_follow_success,
                                topicInfo.getConfig().getAttention()) :
                        getResources().getString(R.string.topic_un_follow_success,
                                topicInfo.getConfig().getAttention()));
                Logger2.debug(TAG, TAG + "--AAAA--followResult-follows-0-" + topicInfo.getInterestCount());
                // The count is adjusted locally rather than reloaded, e.g. 41 followers become 42
                // after a follow and 40 after an unfollow.
                topicInfo.setInterestCount((interestType == 1 ?
                        (topicInfo.getInterestCount() + 1) :
                        (topicInfo.getInterestCount() - 1)));
                Logger2.debug(TAG, TAG + "--AAAA--followResult-follows-1-" + topicInfo.getInterestCount());
                // The text shows the count directly followed by the label, without the 9999+ cap
                // applied in setTopicDetailBaseInfo.
                tvTopicFollowCount.setText(topicInfo.getInterestCount() +
                        topicInfo.getConfig().getAttention());
                tvTopicFollowCountBottom.setText(topicInfo.getInterestCount() +
                        topicInfo.getConfig().getAttention());
                tv_topic_follow_count_bottom2.setText(topicInfo.getInterestCount() +
                        topicInfo.getConfig().getAttention());
                isFollowed = (interestType == 1);
                // Cache flag that marks the user's followed-topics list as needing an update.
                mCache.put("is_update_my_topic_follows_list", "1");
                // Sticky, so screens that register later still see the change; this activity's own
                // UpdateMyDiscuss receives it too.
                EventBus.getDefault().postSticky(new EventMessages.DiscussRefreshEvent(true, topicId, interestType));
            } else {
                ToastUtils.show(interestType == 1 ?
                        getResources().getString(R.string.topic_follow_fail,
                                topicInfo.getConfig().getAttention()) :
                        getResources().getString(R.string.topic_un_follow_fail,
                                topicInfo.getConfig().getAttention()));
            }
        } catch (Exception t) {
            ToastUtils.show(interestType == 1 ?
                    getResources().getString(R.string.topic_follow_fail,
                            topicInfo.getConfig().getAttention()) :
                    getResources().getString(R.string.topic_un_follow_fail,
                            topicInfo.getConfig().getAttention()));
        }

        // Reached after success, failure and parse errors alike, so a new follow tap is accepted
        // afterwards.
        followPending = false;
    }

    /**
     * Shows the description trimmed to three lines with an expand/collapse toggle; a blank
     * description hides the whole abstract area.
     */
    private void setupAbstract(String abstrac) {
        if (abstrac != null && !abstrac.trim().equals("")) {
            abstractText.setVisibility(View.VISIBLE);
            if (!StringUtils.formatText(abstrac, mContext).equals("")) {
                abstractText.setText(StringUtils.formatText(abstrac, mContext));
            } else {
                abstractLayout.setVisibility(View.GONE);
            }
            // Full formatted text kept for restoring on expand and for cutting the collapsed form.
            final StringBuffer abstractBuffer = new StringBuffer(StringUtils.formatText(abstrac, mContext));
            // Line counts are only known after layout, so the trim runs in a one-shot global
            // layout listener that removes itself first.
            abstractText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    abstractText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (abstractText.getLineCount() > 3) {
                        Layout layout = abstractText.getLayout();
                        // getLineEnd(2) is the end offset of the third line; four characters are
                        // dropped to make room for "...", e.g. an offset of 90 keeps characters 0
                        // to 85 and appends "...".
                        int lineEndIndex = layout.getLineEnd(2);

                        String newStr2 = abstractBuffer.subSequence(0, lineEndIndex - 4) + "...";
                        abstractText.setText(newStr2);

                        switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                        switchImage.setVisibility(View.VISIBLE);
                        switchLayout.setVisibility(View.VISIBLE);
                    } else {
                        switchImage.setVisibility(View.GONE);
                        switchLayout.setVisibility(View.GONE);
                    }
                }
            });

            switchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) return;
                    // Expanding restores the full text; the line count is measured before and
                    // after adding the probe text.
                    if (!isAbstractShow) {
                        abstractText.setText(abstractBuffer);
                        int maxlines = abstractText.getLineCount();
                        // probe text: if it wraps, the last line is full and the toggle icon needs a new line
                        abstractText.setText(abstractBuffer
                                + "你好");
                        if (maxlines < abstractText.getLineCount()) {
                            abstractText.setText(abstractBuffer + "\n");
                        } else {
                            abstractText.setText(abstractBuffer);
                        }

                        // The expanded-state icon is tinted with dialogColor, while the collapsed
                        // icon keeps its own colour.
                        Drawable img = BitmapUtils.tintDrawable(getResources().
                                        getDrawable(R.drawable.special_top),
                                ColorStateList.valueOf(dialogColor));
                        switchImage.setBackgroundDrawable(img);
                    } else {
                        // Collapsing cuts at the third line of the current layout, which holds the
                        // full text at this point.
                        Layout layout = abstractText.getLayout();
                        int lineEndIndex = layout.getLineEnd(2);

                        String newStr2 = abstractBuffer.subSequence(0, lineEndIndex - 4) + "...";
                        abstractText.setText(newStr2);

                        switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                    }
                    isAbstractShow = !isAbstractShow;
                }
            });

            // Repeats the switchLayout behaviour so a tap on either the icon or its container
            // toggles the same isAbstractShow state.
            switchImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isFastClick()) return;
                    if (!isAbstractShow) {
                        abstractText.setText(abstractBuffer);
                        int maxlines = abstractText.getLineCount();
                        abstractText.setText(abstractBuffer
                                + "你好");
                        if (maxlines < abstractText.getLineCount()) {
                            abstractText.setText(abstractBuffer + "\n");
                        } else {
                            abstractText.setText(abstractBuffer);
                        }

                        Drawable img = BitmapUtils.tintDrawable(getResources().
                                        getDrawable(R.drawable.special_top),
                                ColorStateList.valueOf(dialogColor));
                        switchImage.setBackgroundDrawable(img);
                    } else {
                        Layout layout = abstractText.getLayout();
                        int lineEndIndex = layout.getLineEnd(2);

                        String newStr2 = abstractBuffer.subSequence(0, lineEndIndex - 4) + "...";
                        abstractText.setText(newStr2);

                        switchImage.setBackgroundDrawable(getResources().getDrawable(R.drawable.special_bottom));
                    }
                    isAbstractShow = !isAbstractShow;
                }
            });
        } else {
            abstractText.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Shows or hides the restricted-access overlay; 0 and 8 are View.VISIBLE and View.GONE for the
     * error back button.
     */
    private void setColumnRestrictVisible(boolean v) {
        left_error_back.setVisibility(v?0:8);
        if (v) {
            // columnRestrict true means the user passes the column check; a logged-in user who
            // fails it gets the second hint, others the login hint.
            restrict_error_tv.setText(
                    getResources().getString(
                            (!columnRestrict && LoginState.isLogin)?
                                    R.string.column_restrict_hint2:
                    R.string.column_restrict_hint
                    ));
            // The click listener is attached only on the hidden-to-visible change, so repeated
            // calls while visible only update the text.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user without access has nothing to do here, so the tap is
                        // ignored.
                        if (!columnRestrict && LoginState.isLogin) return;
                        if (LoginState.isLogin && discussList != null
                                && discussList.size() > 0) {
                            setColumnRestrictVisible(false);
                        } else if (LoginState.isLogin && getAccountInfo() != null) {
                            setColumnRestrictVisible(false);
                            discussPresenter.loadDiscussList(topicId, getAccountInfo() != null ? "" + getAccountInfo().getUid() + "" : "", "" + pageIndex);
                        } else {
                            // Not logged in: remember to recheck access in onResume once the login
                            // screen returns.
                            pendingRestrictCheck = true;
                            Bundle mBundle = new Bundle();
                            mBundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(TopicDetailActivity.this, mContext, mBundle);
                        }

                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE)
                layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes userId and, after a login started from the overlay, re-runs the access check for
     * columns whose accessType is not 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (getAccountInfo() != null) userId = "" + getAccountInfo().getUid();
        if (pendingRestrictCheck && LoginState.isLogin
                && topicColumn != null && topicColumn.accessType != 0) {
            columnRestrict = checkColumnContainUserGroupID(
                    topicColumn.accessType, topicColumn.allowUserGroupID);
            if (columnRestrict) {
                if (LoginState.isLogin) {
                    setColumnRestrictVisible(false);
                    // Loads only when nothing is listed yet, so returning to a filled list does
                    // not reload it.
                    if (discussList == null || discussList.size() <= 0)
                        discussPresenter.loadDiscussList(topicId, getAccountInfo() != null ? "" + getAccountInfo().getUid() + "" : "", "" + pageIndex);
                } else {
                    setColumnRestrictVisible(true);
                }
            } else setColumnRestrictVisible(true);
        }
    }

    /**
     * Fades a view in when visibility is VISIBLE and out otherwise; it never sets the view's
     * visibility, and setFillAfter keeps the final alpha after the animation.
     */
    public static void startAlphaAnimation(View v, long duration, int visibility) {
        AlphaAnimation alphaAnimation = (visibility == View.VISIBLE)
                ? new AlphaAnimation(0f, 1f)
                : new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setFillAfter(true);
        v.startAnimation(alphaAnimation);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key for activities opened with the fromGetui flag so fromGetuiFinish
        // runs instead of the default back handling.
        if (fromGetui && keyCode == KeyEvent.KEYCODE_BACK) {
            fromGetuiFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reached when onKeyDown did not consume the back key; it simply finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the share link, e.g. base URL + "/topicColumn/xpg/123?topicDetailType=2&cid=45" for
     * topic 123 in column 45, and opens the share dialog.
     */
    public void shareShowTopicPlus() {
        String orderType = "xpg";
        String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/" + "topicColumn/"
                + orderType + "/" + topicId;
        if (topicColumn != null)
            shareUrl += ("?topicDetailType=" + topicTop + "&cid=" + topicColumn.columnId);
        else
            shareUrl += ("?topicDetailType=" + topicTop + "&cid=" + columnId2);

        // Without a title there is nothing to share, so this returns before building the dialog;
        // the title comes from the bundle or from the detail response.
        if (StringUtils.isBlank(topicTitle)
                || StringUtils.isBlank(shareUrl)) return;
        String svgUrl = topicInfo != null ? topicInfo.getImgUrl() : "";
        String description = topicInfo != null && topicInfo.getDescription() != null
                ? topicInfo.getDescription() : "";
        // Description is cut to its first 50 characters for the share card.
        String topicDescription = description.length() > 50
                ? description.substring(0, 50) : description;
        String sIcon = !StringUtils.isEmpty(shareImageUrl) ? shareImageUrl : svgUrl;

        NewShareAlertDialogRecyclerview shareView = new NewShareAlertDialogRecyclerview(
                mContext, topicTitle, topicColumn != null ? topicColumn.columnId : -1,
                columnFullName
                , topicDescription, "0", "-1", sIcon, shareUrl, ""
                + topicId
                , "" + topicId, null, null
        );

        shareView.setup(this, false, 10);
        shareView.setShareType("104");
        shareView.initView();
        // Column id "-1" is passed when no Column object is available, matching the -1 given to
        // the constructor.
        shareView.setColumnId(topicColumn != null ? ("" + topicColumn.columnId) : "-1");
        shareView.show();
    }

    /**
     * Reloads the first page when isAdd is true; isRefreshing makes the list callback replace
     * discussList instead of appending.
     */
    public void updateMyFollow(boolean isAdd) {
        if (isAdd) {
            isRefreshing = true;
            pageIndex = 0;
            discussPresenter.loadDiscussList(topicId, getAccountInfo() != null ? "" + getAccountInfo().getUid() + "" : "", "" + pageIndex);
        }
    }

    /**
     * Ignores its argument; autoRefresh shows the header and fires onRefresh, which reloads page
     * 0.
     */
    public void isUpdateTopicList(boolean isLoadMore) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 200 returns selected photo paths under "dataList", which are handed to the open
        // discussion dialog.
        switch (requestCode) {
            case 200:
                if (intent != null) {
                    Bundle bundle = intent.getExtras();
                    ArrayList<String> selectLists = (ArrayList<String>) bundle.getSerializable("dataList");
                    Logger2.debug(TAG, TAG + ",photos:" + selectLists.toString());
                    if (discussDialog != null) discussDialog.setSelectedPaths(selectLists);
                }
                break;
        }
    }

    /**
     * Detaches the follow presenter, reports view time, unregisters from EventBus and pauses Glide
     * requests when finishing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        followPresenter.detachView();
        if (ReaderApplication.getInstace().configBean.OverallSetting.MaidianSDK.isOpenForce) {
            if (statsPresenter == null) statsPresenter = new MaidianPresenter();
            // Both times are in seconds, e.g. a start of 1000 and an end of 1075 report a duration
            // of 75.
            long viewEndTime = System.currentTimeMillis() / 1000;
            statsPresenter.reportEvent("news_page_view", "{\"news_id\":\"" + topicId +
                    "\",\"news_view_start\":\"" + viewStartTime +
                    "\",\"news_view_duration_end\":\"" + viewEndTime +
                    "\",\"news_view_duration\":\"" + (viewEndTime - viewStartTime) + "\"}");
        }
        EventBus.getDefault().unregister(this);
        // From API 17 isDestroyed is available and requests are paused only while finishing and
        // not yet destroyed; older versions check isFinishing alone.
        if (DeviceUtils.isJellyBeanMr1OrAbove()) {
            if (isFinishing() && !isDestroyed()) Glide.with(mContext).pauseRequests();
        } else if (isFinishing()) Glide.with(mContext).pauseRequests();
    }


    @Override
    public void showNetError() {
    }
    @Override
    public void showLoading() {
    }

    /**
     * Makes the status bar transparent and drawn by the window before the layout is set, so the
     * header image can extend under it.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.setContentView(layoutResID);
    }

    @Override
    public void setTopicDetailBaseInfo(final TopicDetailMainInfoResponse info) {
        if (info != null) {
            shareImageUrl = info.getShareImg();

            if (layout_error.getVisibility() == View.VISIBLE) {
                layout_error.setVisibility(View.GONE);
            }
            if (error_bottom_layout.getVisibility() == View.VISIBLE) {
                error_bottom_layout.setVisibility(View.GONE);
            }
            // Mode 0 keeps the app bar hidden, so it is shown again only for the other modes.
            if (View.GONE == appbarLayoutTopic.getVisibility() && (topicTop !=0)) {
                appbarLayoutTopic.setVisibility(View.VISIBLE);
            }

            // Kept for follow handling, sharing and the publish screen, which read the config
            // texts from it.
            topicInfo = info;

            //如果后台接口返回参数为1，才显示历史话题
            if (info.getIsShowAllTopics() == 1) {
                if (history_topic_layout != null) {
                    history_topic_layout.setVisibility(View.VISIBLE);
                    if (readApp.isOneKeyGray) {
                        history_topic_layout.setBackgroundColor(dialogColor);
                    }

                    history_topic_layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens the earlier-topics selection screen; the title string is
                            // passed as shown.
                            ColumnNavigator.openTopicSelect(TopicDetailActivity.this,
                                    0L, false, "往期话题", 0);
                        }
                    });

                }
            }

            // Must run after the adapter is created in initViews; the adapter was built with the
            // then-null topicInfo.
            discussAdapter.setTopicInfo(info);
            topicTitle = info.getTitle();
            tvTopicDetailTitle.setText(info.getTitle());
            tvTopicDetailTitleBottom.setText(info.getTitle());
            tvTopicDetailTitleDes.setText(info.getDescription());
            setupAbstract(info.getDescription());

            topImageUrl = info.getImgUrl();
            // Follow labels come from the config texts: hasAttention when isFollow is 1, attention
            // otherwise.
            tvTopicIsFollow.setText(info.getIsFollow() == 1 ?
                    info.getConfig().getHasAttention()
                    : info.getConfig().getAttention());
            rightFlowBtn.setText(info.getIsFollow() == 1 ?
                    info.getConfig().getHasAttention()
                    : info.getConfig().getAttention());
            rightFlowBtnBottom.setText(info.getIsFollow() == 1 ?
                    info.getConfig().getHasAttention()
                    : info.getConfig().getAttention());
            String hintWord = info.getConfig().getHintWord();
            // A blank hint word falls back to the default join text resource.
            joinTv.setText(StringUtils.isBlank(hintWord) ?
                    getResources().getString(R.string.topic_detail_i_take) :
                    hintWord
            );
            // Same styling rules as followResult, chosen here by the server's isFollow value.
            if (themeData.themeGray == 1) {
                if (info.getIsFollow() == 0) {
                    GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                    ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                    ygzShap.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                    tvTopicIsFollow.setTextColor(Color.WHITE);

                    GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                    rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                    rightShap.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                    rightFlowBtn.setTextColor(Color.WHITE);

                    GradientDrawable rightShapBottomp = (GradientDrawable) rightFlowBtnBottom.getBackground();
                    rightShapBottomp.setStroke(DensityUtils.dip2px(mContext, 0.5f), mContext.getResources().getColor(R.color.one_key_grey));
                    rightShapBottomp.setColor(mContext.getResources().getColor(R.color.one_key_grey));
                    rightFlowBtnBottom.setTextColor(Color.WHITE);
                } else {
                    GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                    ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.white));
                    ygzShap.setColor(getResources().getColor(R.color.topic_column_ygz));
                    tvTopicIsFollow.setTextColor(getResources().getColor(R.color.white));

                    GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                    rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                    rightShap.setColor(Color.WHITE);
                    rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));

                    GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                    rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                    rightShapBottom.setColor(Color.WHITE);
                    rightFlowBtnBottom.setTextColor(getResources().getColor(R.color.one_key_grey));
                }
            } else {

                if (info.getIsFollow() == 0) {
                    GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                    ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                    ygzShap.setColor(Color.parseColor(themeData.themeColor));
                    tvTopicIsFollow.setTextColor(Color.WHITE);

                    GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                    rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                    rightShap.setColor(Color.parseColor(themeData.themeColor));
                    rightFlowBtn.setTextColor(Color.WHITE);

                    GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                    rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), Color.parseColor(themeData.themeColor));
                    rightShapBottom.setColor(Color.parseColor(themeData.themeColor));
                    rightFlowBtnBottom.setTextColor(Color.WHITE);
                } else {
                    GradientDrawable ygzShap = (GradientDrawable) tvTopicIsFollow.getBackground();
                    ygzShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.white));
                    ygzShap.setColor(getResources().getColor(R.color.topic_column_ygz));
                    tvTopicIsFollow.setTextColor(getResources().getColor(R.color.white));

                    GradientDrawable rightShap = (GradientDrawable) rightFlowBtn.getBackground();
                    rightShap.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                    rightShap.setColor(Color.WHITE);
                    rightFlowBtn.setTextColor(getResources().getColor(R.color.one_key_grey));

                    GradientDrawable rightShapBottom = (GradientDrawable) rightFlowBtnBottom.getBackground();
                    rightShapBottom.setStroke(DensityUtils.dip2px(mContext, 0.5f), getResources().getColor(R.color.one_key_grey));
                    rightShapBottom.setColor(Color.WHITE);
                    rightFlowBtnBottom.setTextColor(getResources().getColor(R.color.one_key_grey));
                }
            }
            // Counts above 9999 are capped, e.g. 12000 shows as "9999+" followed by the label and
            // 350 as "350" followed by the label; a missing or empty label falls back to the
            // topic_follow string.
            if (info.getInterestCount() > 9999) {
                tvTopicFollowCount.setText("9999+" +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
                tvTopicFollowCountBottom.setText("9999+" +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
                tv_topic_follow_count_bottom2.setText("9999+" +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
            } else {
                tvTopicFollowCount.setText(info.getInterestCount() +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
                tvTopicFollowCountBottom.setText(info.getInterestCount() +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
                tv_topic_follow_count_bottom2.setText(info.getInterestCount() +
                        ((info.getConfig() != null
                                && info.getConfig().getAttention() != null
                                && !info.getConfig().getAttention().equals("")) ? info.getConfig().getAttention() : mContext.getResources().getString(R.string.topic_follow)) + "");
            }
            edtTopicInputTopic.setText(info.getConfig().getTalkAbout());

            edtTopicInputTopic.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.border_bg_askbar_plus_input_ask_comment_cornner));

            // Current time and end time both use the "yyyy-MM-dd HH:mm:ss" format; an unparseable
            // end time leaves the countdown text and topicOpen unchanged.
            Date currentTime = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            Date endTime = DateUtils.parseDate(info.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            if (endTime != null) {
                // Before the end time the remaining time is shown and posting is allowed; a blank
                // difference leaves the old text in place.
                if (currentTime.before(endTime)) {
                    String timeDestroy = DateUtils.getTimeDiff(currentTime,
                            endTime);
                    if (!StringUtils.isBlank(timeDestroy)) {
                        tvTopicStartEndTime.setText(getResources().getString(R
                                .string.topic_end_time, timeDestroy));
                        tvTopicStartEndTimeBottom.setText(getResources().getString(R
                                .string.topic_end_time, timeDestroy));

                        tv_topic_start_end_time_bottom2.setText(getResources().getString(R
                                .string.topic_end_time, timeDestroy));
                    }
                    topicOpen = true;
                } else if (currentTime.after(endTime)) {
                    String timeDestroy = DateUtils.getTimeDiff(currentTime,
                            endTime);
                    tvTopicStartEndTime.setText(getResources().getString(R
                            .string.topic_info_close));
                    tvTopicStartEndTimeBottom.setText(getResources().getString(R
                            .string.topic_info_close));
                    tv_topic_start_end_time_bottom2.setText(getResources().getString(R
                            .string.topic_info_close));
                    topicOpen = false;
                }
            }
            edtTopicDiscussInputComment.setVisibility(View.GONE);
            edtTopicInputTopic.setVisibility(topicOpen ? View.VISIBLE : View.GONE);

            isFollowed = (info.getIsFollow() == 1);
            // Posted so the height is read after layout; the background image behind the bottom
            // info then matches its height.
            llTopicDiscussTopInfoBottom.post(new Runnable() {
                @Override
                public void run() {
                    int height = llTopicDiscussTopInfoBottom.getHeight();

                    ViewGroup.LayoutParams layoutParams = llTopicimgBottom.getLayoutParams();
                    layoutParams.height = height;
                    llTopicimgBottom.setLayoutParams(layoutParams);
                }
            });

            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareShowTopicPlus();
                }
            });
            // Replaces the share button background when it expands or collapses on scroll; mutate
            // keeps the colour change off the shared drawable.
            share_layout.attachScroll(null, new ScrollFloatinigButton.OnScrollStateListener() {
                @Override
                public void onExpandChanged(boolean isExpaned) {
                    if (shareExpanded == isExpaned) return;
                    GradientDrawable gdBg = isExpaned ?
                            (GradientDrawable) getResources().getDrawable(R.drawable.shape_left_half_local_political_normal).mutate() :
                            (GradientDrawable) getResources().getDrawable(R.drawable.shape_right_radius).mutate();
                    // Adds a 0x90 alpha prefix to the theme colour, e.g. "#FF0000" becomes
                    // "#90FF0000".
                    gdBg.setColor(Color.parseColor(themeData.themeColor.replace("#", "#90")));
                    share_layout.setBackground(gdBg);
                    shareExpanded = isExpaned;
                }
            });
            share_layout.setVisibility(View.VISIBLE);
            // Initial tint uses the same alpha prefix, or a fixed translucent grey when the
            // one-key grey mode is on.
            GradientDrawable gdBg = (GradientDrawable) share_layout.getBackground();
            if (readApp.isOneKeyGray) {
                gdBg.setColor(Color.parseColor("#90999999"));
            } else {
                gdBg.setColor(Color.parseColor(themeData.themeColor.replace("#", "#90")));
            }
        }else{
            // The error page has a light background, so dark status bar icons are requested unless
            // dark mode is on.
            if (!readApp.isDarkMode && DeviceUtils.isMarshmallowOrAbove()) {
                getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
            layout_error.setVisibility(View.VISIBLE);
            error_bottom_layout.setVisibility(View.VISIBLE);
            appbarLayoutTopic.setVisibility(View.GONE);
            String topicError = "话题已删除";


            // An empty listener makes the error overlay clickable so taps do not reach the views
            // beneath it.
            layout_error.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            error_bottom_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });

            view_error_tv.setText(topicError);
        }
    }

    @Override
    public void setTopicDetailDiscussListData(boolean isLoadMore, int currentPage, int pageSize, TopicDetailDiscussListResponse
            topicDetailDiscussListResponseEntity) {
        // Results arriving after the activity is closing are dropped to avoid touching released
        // views.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ArrayList<TopicDetailDiscussListResponse.ListEntity> result = (ArrayList<TopicDetailDiscussListResponse.ListEntity>) topicDetailDiscussListResponseEntity.getList();
        // Size before merging, used to keep the scroll position after a load-more.
        int existItems = discussList.size();

        if (!StringUtils.isBlank(topImageUrl)) {
            Glide.with(mContext).load(topImageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).
                    into(imgTopicDetailTopImg);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(imgTopicDetailTopImg);
            }
            imgTopicDetailTopImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // Without an image the header shows a dimmed black background instead.
            imgTopicDetailTopImg.setBackgroundColor(mContext.getResources().getColor(R.color.black));
            imgTopicDetailTopImg.setAlpha(0.3f);
        }

        if (result != null && result.size() > 0) {
            // pageIndex advances only for non-empty pages, so the next load-more asks for the
            // following page.
            pageIndex += 1;
            if (isRefreshing) {
                discussList.clear();
            }
            Logger2.debug(TAG, TAG + "-isLoadMore-0-" + isLoadingMore);
            Logger2.debug(TAG, TAG + "-getAskBarPlusQuestionListData-0-");
            discussList.addAll(result);
            isLoadingMore = false;
            // A refresh that brings data removes the empty view that an earlier empty result
            // placed in the list header.
            if (isRefreshing && emptyView != null) {
                emptyView.setVisibility(View.GONE);
                lvTopicDiscussList.removeHeaderView(emptyView);
            }
        } else {

            // Empty result on a refresh or on an empty list: clear the list and set up the empty
            // view once; an empty load-more keeps the existing items.
            if (isRefreshing || existItems == 0) {
                discussList.clear();
                if (emptyView == null) {
                    emptyView = headerView.findViewById(R.id.layout_error);
                    final ViewGroup.LayoutParams para = emptyView.getLayoutParams();
                    para.width = DensityUtils.getScreenWidth(mContext);
                    emptyView.setLayoutParams(para);
                    ImageView topicItemViewImg = headerView.findViewById(R.id.view_error_img);
                    TextView topicItemViewtv = (TypefaceTextView) headerView.findViewById(R.id.view_error_tv);

                    emptyView.setVisibility(View.VISIBLE);

                    topicItemViewImg.setVisibility(View.VISIBLE);

                    topicItemViewtv.setVisibility(View.VISIBLE);

                    topicItemViewtv.setText(mContext.getResources().getText(R.string.str_not_data));
                    topicItemViewImg.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_no_data_top_img));
                }
            }

            Logger2.debug(TAG, TAG + "-isLoadMore-1-" + isLoadingMore);
            isLoadingMore = true;
        }
        discussAdapter.notifyDataSetChanged();
        // After a load-more the list is scrolled to the last old item, e.g. with 20 items before
        // it scrolls to position 19.
        if (existItems > 0 && !isRefreshing)
            lvTopicDiscussList.scrollToPosition(existItems - 1);

        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The presenter's isLoadMore flag decides whether further pages can be requested.
        refreshLayout.setEnableLoadMore(isLoadMore);
        isRefreshing = false;
    }

    /**
     * Chooses views and layout for the current topicTop mode, builds the list header and adapter,
     * and styles the static buttons.
     */
    @Override
    protected void initViews() {
        if(topicTop==1){
            ViewGroup.LayoutParams layoutParams = collapsingTopic.getLayoutParams();
            // Mode 1 header height is 25dp plus a 16:9 area, e.g. a 1080px-wide screen at density
            // 3 gives 75 + 1080/16*9 = 75 + 603 = 678px with integer division.
            layoutParams.height = DensityUtils.dip2px(mContext, 25) + DensityUtils.getScreenWidth(mContext) / 16 * 9;
            collapsingTopic.setLayoutParams(layoutParams);
        }
        if(topicTop==0){
            topicAdvLayout = (FrameLayout) findViewById(R.id.topic_adv_layout_normal);
            advBanner = (Banner) findViewById(R.id.adv_banner_normal);
        }else{
            topicAdvLayout = (FrameLayout) findViewById(R.id.topic_adv_layout);
            advBanner = (Banner) findViewById(R.id.adv_banner);
        }
        // Start of the viewing period reported in onDestroy.
        viewStartTime = System.currentTimeMillis() / 1000;
        // Registration is guarded because registering an already registered subscriber throws.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setSwipeBackEnable(false);
        // Rounded pill background in dialogColor for the join button; radius 80 on every corner.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(dialogColor);
        gradientDrawable.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});
        tvTopicDetailITake.setBackgroundDrawable(gradientDrawable);

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(dialogColor);
        gradientDrawable.setCornerRadii(new float[]{80, 80, 80, 80, 80, 80, 80, 80});
        tvTopicDetailITake.setBackgroundDrawable(gradientDrawable);

        // White icons sit over the header image, grey ones over the light bars.
        collapsingLeftBack.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources()
                .getDrawable(R.drawable.backbutton),
                mContext.getResources()
                        .getColor(R.color.white)));
        collapsingRightshare.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources()
                .getDrawable(R.drawable.share_img),
                mContext.getResources()
                        .getColor(R.color.white)));
        leftBack.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources()
                .getDrawable(R.drawable.backbutton),
                mContext.getResources()
                        .getColor(R.color.gray_888888)));
        rightShare.setImageDrawable(BitmapUtils.tintDrawable(mContext.getResources()
                .getDrawable(R.drawable.share_img),
                mContext.getResources()
                        .getColor(R.color.gray_888888)));

        headerView = LayoutInflater.from(mContext).inflate(R.layout.topic_item, null);
        topicItemView = headerView.findViewById(R.id.topic_item_view);
        abstractLayout = (FrameLayout) headerView.findViewById(R.id.topic_abstract_layout);
        abstractText = (TypefaceTextView) headerView.findViewById(R.id.tv_special_abstract);
        switchLayout = (LinearLayout) headerView.findViewById(R.id.img_switch_layout);
        switchImage = (ImageView) headerView.findViewById(R.id.topic_img_switch);
        // Mode 0 has no list header, so the abstract and the empty view from headerView are not
        // shown in that mode.
        if (topicTop != 0) lvTopicDiscussList.addHeaderView(headerView);
        // Screen position of the list handed to the adapter, presumably for placing its popup
        // menu.
        int[] popupMenuViewPosition = ScreenUtils.getScreenLocation(lvTopicDiscussList);
        discussAdapter = new TopicColumnDetailRvAdapter(popupMenuViewPosition, this, mContext,
                this, topicInfo, discussList, columnFullName, true, topicTop);
        lvTopicDiscussList.setAdapter(discussAdapter);
        lvTopicDiscussList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hides the adapter's item menu as soon as the user starts dragging the list.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (discussAdapter.menuView != null) discussAdapter.menuView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        ((SimpleItemAnimator) lvTopicDiscussList.getItemAnimator()).setSupportsChangeAnimations(false);
        lvTopicDiscussList.setRefreshProgressStyle(22);
        lvTopicDiscussList.setLoadingMoreProgressStyle(22);
        layoutManager = new LinearLayoutManager(this);
        lvTopicDiscussList.setLayoutManager(layoutManager);
        lvTopicDiscussList.setNestedScrollingEnabled(true);
        appbarLayoutTopic.addOnOffsetChangedListener(this);
        // A view keeps only one click listener, so this empty one and the scroll-to-top listener
        // set in initData replace each other; the one set last applies.
        topicToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        topicToolbarlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Mode 0 shows a plain title bar and may apply the grey filter; mode 1 shows the large
        // header info; other modes show the compact info and the abstract in the list header.
        if (topicTop == 0) {
            appbarLayoutTopic.setVisibility(View.GONE);
            toorbar_back_lay.setVisibility(View.VISIBLE);
            int TopBarHeight = StatusBarUtils2.getStatusBarHeight(mContext);
            toorbar_back_lay.setPadding(0, TopBarHeight, 0, 0);
            tv_title.setText(topicColumn != null ? topicColumn.columnName : "话题详情");
            setGrayWeb();

        } else if (topicTop == 1) {
            rlyTopicBottom.setVisibility(View.VISIBLE);

            llTopicDiscussTopInfo.setVisibility(View.VISIBLE);
            tvTopicIsFollow.setVisibility(View.VISIBLE);
            llTopicDiscussTopInfoBottom.setVisibility(View.GONE);
            abstractLayout.setVisibility(View.GONE);
            topicItemView.setVisibility(View.GONE);
        } else {
            rlyTopicBottom.setVisibility(View.GONE);

            llTopicDiscussTopInfo.setVisibility(View.GONE);
            tvTopicIsFollow.setVisibility(View.GONE);
            llTopicDiscussTopInfoBottom.setVisibility(View.VISIBLE);
            abstractLayout.setVisibility(View.VISIBLE);
            topicItemView.setVisibility(View.VISIBLE);
        }
        if (readApp.isDarkMode) {
            rlyTopicBottom.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
        }

    }

    /**
     * Creates the presenters, checks column access, requests the first page and ads, and wires
     * refresh, follow, back and share handlers.
     */
    @Override
    protected void initData() {
        initOSS();
        discussPresenter = new TopicDetailPresenter(this);
        followPresenter = new DiscussPresenter(this);

        // Without a column object the check is skipped and columnRestrict keeps its inherited
        // value.
        if (topicColumn!=null)columnRestrict = checkColumnContainUserGroupID(
                topicColumn.accessType, topicColumn.allowUserGroupID);
        if (columnRestrict) {
            discussPresenter.loadDiscussList(topicId, getAccountInfo() != null ? "" + getAccountInfo().getUid() + "" : "", "" + pageIndex);
        // Ads need a column id and showTopicAdv; an ad that opens another topic passes
        // showTopicAdv false, so that screen loads no ads.
        if ((topicColumn != null || !StringUtils.isEmpty(columnId2)) && showTopicAdv) {
            String cid = topicColumn != null ? ("" + topicColumn.columnId + "") : columnId2;
            discussPresenter.loadColumnAdv(cid, new ResultCallback<List<ColumenAdvBean.ListBean>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<ColumenAdvBean.ListBean> listBean) {
                    Integer positionType;
                    if (listBean != null && listBean.size() > 0) {
                        if (listBean.size() > 0) {
                            for (int i = 0; i < listBean.size(); i++) {
                                ColumenAdvBean.ListBean l = listBean.get(i);
                                positionType = l.getType();
                                // Ad types 12 and 8 are collected when adTopicType is 1 or
                                // adTopicIDs contains this topic id; contains is a substring test,
                                // so id "12" also matches "112".
                                if ((positionType == 12 || positionType == 8)) {
                                    Integer adTopicType = l.getAdTopicType();
                                    String adTopicIDs = l.getAdTopicIDs();
                                    if ((adTopicType == 1) || (adTopicIDs.contains(topicId))) {
                                        advList.add(l);
                                    }
                                }
                            }
                            if (listBean.size() > 0) {
                                showTopicAdv = true;
                                // When an ad is shown, modes 0 and 2 hide the compact info block.
                                if(topicTop==0||topicTop==2){
                                    llTopicDiscussTopInfoBottom.setVisibility(View.GONE);
                                }
                                ColumenAdvBean.ListBean firstAdv = listBean.get(0);
                                Integer firstAdvType = firstAdv.getAdTopicType();
                                // The banner appears only when the first ad applies to this topic,
                                // but the banner adapter receives the whole response list rather
                                // than advList.
                                if ((firstAdvType == 1) || (firstAdv.getAdTopicIDs().contains(topicId))) {
                                    topicAdvLayout.setVisibility(View.VISIBLE);

                                    Integer sizeScale = listBean.get(0).getSizeScale();
                                    ViewGroup.LayoutParams layoutParams = topicAdvLayout.getLayoutParams();
                                    // Ad height is screen width divided by sizeScale, e.g. 1080 /
                                    // 4 = 270px.
                                    layoutParams.height = readApp.screenWidth/sizeScale;
                                    topicAdvLayout.setLayoutParams(layoutParams);
                                    if(topicTop==1){
                                        ViewGroup.LayoutParams ColubmnlayoutParams = collapsingTopic.getLayoutParams();
                                        // Mode 1 header grows to fit the ad: 25dp + ad height +
                                        // 25dp + the 16:9 image area.
                                        ColubmnlayoutParams.height = DensityUtils.dip2px(mContext, 25) + layoutParams.height+ DensityUtils.dip2px(mContext, 25)+DensityUtils.getScreenWidth(mContext) / 16 * 9;
                                        collapsingTopic.setLayoutParams(ColubmnlayoutParams);
                                    }
                                    // Modes 1 and 2 show the ad info strip and hide the regular
                                    // bottom strip.
                                    if(topicTop==1||topicTop==2){
                                        topic_adv_bottom_info.setVisibility(View.VISIBLE);
                                        rlyTopicBottom.setVisibility(View.GONE);
                                    }
                                    advAdapter = new ColumnAdvAdapter(mContext, listBean);
                                    advBanner.setAdapter(advAdapter)
                                            .setOrientation(Banner.HORIZONTAL);
                                    advAdapter.setOnAdvClickListener(new ColumnAdvAdapter.OnAdvClickListener() {
                                        @Override
                                        public void onAdvClick(ColumenAdvBean.ListBean bean) {
                                            if (bean != null) {
                                                // Link type 1 opens contentUrl in the web page; type
                                                // 5 opens another topic detail with the ad's article
                                                // id, the same column and ads turned off; other
                                                // types do nothing.
                                                if (bean.getAdLinkType() == 1) {
                                                    if (StringUtils.isEmpty(bean
                                                            .getContentUrl()))
                                                        return;
                                                    // 外链
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url",
                                                            bean.getContentUrl());
                                                    ColumnNavigator.openWebPage(mContext,
                                                            bundle);
                                                } else if (bean.getAdLinkType() == 5) {
                                                    // 稿件
                                                    Intent intent = new Intent();
                                                    Bundle bundle = new Bundle();
                                                    intent.setClass(TopicDetailActivity.this.mContext,
                                                            TopicDetailActivity.class);
                                                    bundle.putInt("news_id", bean.getArticleID());
                                                    bundle.putSerializable("column", topicColumn);
                                                    bundle.putBoolean("showTopicAdv", false);
                                                    intent.putExtras(bundle);
                                                    TopicDetailActivity.this.startActivity(intent);
                                                }
                                            }
                                        }
                                    });
                                    advBanner.addOnPageChangeListener(new OnPageChangeListener() {
                                        @Override
                                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                        }

                                        @Override
                                        public void onPageSelected(int position) {
                                            // Each page resizes the container with its own
                                            // sizeScale so ads of different ratios fit.
                                            if(listBean!=null){
                                                Integer sizeScale = listBean.get(position).getSizeScale();
                                                ViewGroup.LayoutParams layoutParams = topicAdvLayout.getLayoutParams();
                                                layoutParams.height = readApp.screenWidth/sizeScale;
                                                topicAdvLayout.setLayoutParams(layoutParams);
                                            }

                                        }

                                        @Override
                                        public void onPageScrollStateChanged(int state) {

                                        }
                                    });

                                }
                            } else {
                                topicAdvLayout.setVisibility(View.GONE);
                                showTopicAdv = false;
                            }
                        } else {
                            topicAdvLayout.setVisibility(View.GONE);
                            showTopicAdv = false;
                        }
                    } else {
                        topicAdvLayout.setVisibility(View.GONE);
                        showTopicAdv = false;
                    }
                }

                // A failed ad request hides the ad area and clears showTopicAdv.
                @Override
                public void onFail(List<ColumenAdvBean.ListBean> listBean) {
                    topicAdvLayout.setVisibility(View.GONE);
                    showTopicAdv = false;
                }
            });
        }
        }else {
            // Access denied: show the overlay instead of loading the list or ads.
            setColumnRestrictVisible(true);
        }
        header_view.setPrimaryColor(dialogColor);
        // XRecyclerView's own refresh and load-more are turned off so only refreshLayout triggers
        // requests.
        lvTopicDiscussList.setPullRefreshEnabled(false);
        lvTopicDiscussList.setLoadingMoreEnabled(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){

            // Requests the page in pageIndex, e.g. after two non-empty pages it asks for page "2";
            // isRefreshing false makes the callback append.
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isRefreshing = false;
                isLoadingMore = true;
                discussPresenter.loadMoreDiscussList(topicId, userId, "" + pageIndex);
            }

            // Resets to page 0 and marks a refresh so the callback replaces the list.
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isRefreshing = true;
                isLoadingMore = false;
                pageIndex = 0;
                discussPresenter.loadDiscussList(topicId, getAccountInfo() != null ? "" + getAccountInfo().getUid() + "" : "", "" + pageIndex);
            }
       });

        tvTopicIsFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });

        ll_topic_detail_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the header follows the same fromGetui rule as the back key.
                if (fromGetui) fromGetuiFinish();
                else finish();
            }
        });

        // Tapping the toolbar scrolls the list to the top and, outside mode 0, expands the app
        // bar.
        topicToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lvTopicDiscussList.scrollToPosition(0);
                if(topicTop != 0) appbarLayoutTopic.setExpanded(true, true);
            }
        });


        // The share icon is tinted with dialogColor and used for the pressed and selected states
        // of the selector, with the untinted icon as the first drawable.
        Bitmap normalShareBitmap = BitmapUtils.drawableToBitmap(getResources().
                getDrawable(R.drawable.ic_img_detail_bottom_share_nomal));
        normalShareBitmap = BitmapUtils.tintBitmap(normalShareBitmap, dialogColor);

        Drawable normalShareDrawable = new BitmapDrawable(normalShareBitmap);
        imgBtnDetailShare.setBackgroundDrawable(BitmapUtils.createSelector(mContext,
                getResources()
                        .getDrawable(R.drawable.ic_img_detail_bottom_share_nomal),
                normalShareDrawable,
                normalShareDrawable,
                normalShareDrawable));
        imgBtnDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareShowTopicPlus();
            }
        });
        // Toolbar starts invisible; onOffsetChanged fades it in as the header collapses.
        topicToolbar.setAlpha(0);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateTopicData(EventMessages.DiscussCountEvent event) {
        Logger2.debug(TAG, TAG + "-updateTopicData-1");
        if (StringUtils.toInt(event.discussId) > 0) {
            for (TopicDetailDiscussListResponse.ListEntity entity : discussList) {
                if (entity.getDiscussID() == StringUtils.toInt(event.discussId)) {
                    entity.setPraiseCount(event.praiseCount);
                    entity.setCommentCount(event.commentCount);
                    break;
                }
            }
            if (discussAdapter != null)
                discussAdapter.notifyDataSetChanged();
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void priaseResult(String msg) {
        if (!StringUtils.isBlank(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                int praiseCount = jsonObject.getInt("praiseCount");
                int discussID = jsonObject.getInt("discussID");
                Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);

                for (TopicDetailDiscussListResponse.ListEntity entity : discussList) {
                    if (entity.getDiscussID() == discussID) {
                        entity.setPraiseCount(praiseCount);
                        break;
                    }
                }
                discussAdapter.notifyDataSetChanged();
            } catch (JSONException e) {
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateTopicPraise(EventMessages.PraiseUpdatedEvent event) {
        if (event != null) {
            for (TopicDetailDiscussListResponse.ListEntity entity : discussList) {
                if (("" + entity.getDiscussID()).equals(event.qid)) {
                    entity.setPraiseCount(event.praiseCount);
                    break;
                }
            }
            if (discussAdapter != null) discussAdapter.notifyDataSetChanged();
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    @Override
    public void showError(String error) {

    }

    @Override
    public void hideLoading() {
    }

    public void showException(String error) {
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppThemeAskBar;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeAskBarDark;
    }

    protected int getTitleRes() {
        return 0;
    }

    protected String getSubtitle() {
        return null;
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

    /** In the grey theme (themeData.themeGray 1) the whole page is drawn without colour. */
    private void setGrayWeb() {
        // Applies only in the grey theme; a zero-saturation colour filter on a hardware layer of
        // the decor view renders everything in greyscale. initViews calls it only in mode 0.
        if (themeData == null || themeData.themeGray != 1) {
            return;
        }
        android.graphics.ColorMatrix matrix = new android.graphics.ColorMatrix();
        matrix.setSaturation(0);
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setColorFilter(new android.graphics.ColorMatrixColorFilter(matrix));
        getWindow().getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int mMaxScrolledProgress = totalScrollRange / 2;
        int mAbsVOffset = Math.abs(verticalOffset);
        if (mAbsVOffset >= mMaxScrolledProgress) {
            float percentage = (float) (mAbsVOffset - mMaxScrolledProgress) / mMaxScrolledProgress;
            llTopicDiscussTopInfo.setAlpha(1 - percentage);
            tvTopicIsFollow.setAlpha(1 - percentage);
            if (topicTop ==1) {
                rlyTopicBottom.setAlpha(1 - percentage);
                // In mode 1 the bottom strip is hidden once its alpha reaches 0, so it stops
                // taking touches.
                if(1 - percentage <=0){
                    rlyTopicBottom.setVisibility(View.GONE);
                }
            }
            topic_toolbar_view.setAlpha(percentage);
            topicToolbar.setAlpha(percentage);
            imgTopicDetailBackTopImg.setAlpha(percentage);
            imgTopicDetailBackTopImg.setBackgroundColor(0xFFffffff);
            llTopicimgBottom.setAlpha(percentage);
            llTopicimgBottom.setBackgroundColor(0xFFffffff);
            Logger2.debug(TAG, TAG + "-onOffsetChanged--percentage-1--percentage," + (1 - percentage));
        }

        // Fully expanded: restore header alphas, hide the toolbar layers and keep the transparent
        // status bar, once per entry into this state.
        if (verticalOffset == 0) {

            if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                collapseState = CollapsingToolbarLayoutState.EXPANDED;
                llTopicDiscussTopInfo.setAlpha(1);
                tvTopicIsFollow.setAlpha(1);
                topicToolbar.setAlpha(0);
                imgTopicDetailBackTopImg.setAlpha(0);
                getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LAYOUT_STABLE);
                llTopicimgBottom.setAlpha(0);
                if (topicTop ==1) {
                    rlyTopicBottom.setAlpha(1);
                    // The strip is shown again only when no ad is shown, since the ad branch hides
                    // it.
                    if(!showTopicAdv){
                        rlyTopicBottom.setVisibility(View.VISIBLE);
                    }

                }
                if (DeviceUtils.isLollipopOrAbove()) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(Color.TRANSPARENT);
                }
            }
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() / 2 - DensityUtils.dip2px(mContext, 20)) {
            if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                collapseState = CollapsingToolbarLayoutState.COLLAPSED;
                getWindow().getDecorView().setSystemUiVisibility(View
                        .SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // Moving back from collapsed to intermediate restores full alpha on the header info.
            if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                if (collapseState
                        == CollapsingToolbarLayoutState.COLLAPSED) {

                    llTopicDiscussTopInfo.setAlpha(1);
                    tvTopicIsFollow.setAlpha(1);

                }
                collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;
            }
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        Logger2.debug(TAG, TAG + "--AAAA--onStop-");
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Drops the dialog handle when the dialog is not showing, so later permission or photo
        // results are not forwarded to it.
        if (discussDialog != null && !discussDialog.isShowing()) {
            discussDialog = null;
        }
        Logger2.debug(TAG, TAG + "--AAAA--onPause-");
    }
}
