/*
 * Shows one discussion topic as a scrolling list of posts, under an inflated header with title,
 * abstract, follow counts, a countdown, an optional ad banner and a floating share button. The
 * topic id comes from the Column argument's keyword JSON. initViews wires the views and requests
 * page 0 through TopicDetailPresenter, and the view callbacks setTopicDetailBaseInfo and
 * setTopicDetailDiscussListData fill mainInfo and append to discussList, advancing pageIndex.
 * Pull-to-refresh resets to page 0 and clears the list on the next result, load-more asks for the
 * current pageIndex, and sticky EventBus events trigger reloads or count updates. Column access
 * rules can put a restriction overlay in place of loading, and rotation moves the adapter's video
 * player into a full-screen container and back.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bravizo.model.widget.AliyunScreenMode;
import com.bravizo.model.widget.AliyunVodPlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ScreenUtils;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ConfigBean;
import com.galvovex.pgcm.common.AskBarDetailView;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.reminder.ReminderManager2;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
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
import com.galvovex.pgcm.util.JsonUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.galvovex.pgcm.widget.ScrollFloatinigButton;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters: TopicDetailPresenter loads the topic and its pages, and
 * DiscussPresenter sends follow requests that come back through followResult. When it is built
 * with a toolbar, vertical finger movement slides that toolbar and a bottom bar. The
 * application-wide isZoom flag records whether they are currently pushed off.
 */
public class TopicPlusColumnDetailRvFragment
extends BaseFragment3
implements TopicDetailView,
AskBarDetailView,
ErrorView {
    /**
     * Share image URL from the topic info. When it is not blank, the share click copies it into
     * topImgUrl, so any later header image load uses it as well.
     */
    private String shareImg;
    /**
     * Topic id used in every list, follow and share request. readArguments sets it to null when
     * the column or its keyword is missing, and a null or empty id blocks loadDiscussList and
     * leads initViews to the empty state.
     */
    private String topicId;
    private TopicColumnDetailRvAdapter topicAdapter;
    /**
     * Topic info from setTopicDetailBaseInfo. It is null before that callback, and onFollowClick
     * does nothing while it is null.
     */
    private TopicDetailMainInfoResponse mainInfo;
    /** The topic's info has arrived (refreshAdvOnResume then loads nothing more). */
    private boolean topicInfoLoaded = false;
    /**
     * Created in initViews with this fragment as its view. Follow requests go through it, and
     * their outcome arrives in followResult.
     */
    DiscussPresenter discussPresenter;
    /**
     * True when the list cannot scroll further up. The scroll-state listener in initViews keeps it
     * current, and refreshAdvOnResume reads it to decide whether to shift the list under a hidden
     * toolbar.
     */
    boolean atTop = true;
    /**
     * Header layout variant read from the "topicDetailType" argument. 0 hides the top header, item
     * view and abstract; 1 uses the collapsing header with the top follow button; any other value
     * (default 2) uses the bottom info block and bottom follow button.
     */
    public int detailType = 2;
    /**
     * Whether the abstract currently shows its full text. The two expand/collapse click handlers
     * in setupAbstract flip it after they swap the text.
     */
    public boolean abstractExpanded = false;
    /**
     * Set by setTopicDetailBaseInfo: true when the topic's end time is still in the future, false
     * once it has passed.
     */
    private boolean topicOpen = false;
    private boolean resumeOnReturn = false;
    /**
     * While this or isLoadingMore is set, showLoading keeps the centre spinner hidden, because the
     * refresh layout shows its own indicator. setTopicDetailDiscussListData clears both flags.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * When true, the next page result replaces discussList instead of being appended to it.
     * Refresh and the two refresh-event handlers set it; onLoadMore clears it.
     */
    private boolean needClearList = false;
    /**
     * Column from the arguments. It supplies the topic id, access rules, ad column id and share
     * ids. It can be null, and most uses check for that.
     */
    public Column column = null;
    boolean isHomeScroll = false;
    /**
     * When false, initViews hides both follow buttons after the detailType layout has been chosen,
     * which overrides that choice.
     */
    boolean isWebLink = false;
    @BindView(R.id.comment_list)
    XRecyclerView topicDetailFragment;
    @BindView(2131296515)
    AVLoadingIndicatorView avloadingprogressbar;
    @BindView(2131297798)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_topic_detail_i_take)
    LinearLayout tvTopicDetailITake;
    @BindView(2131298700)
    TextView restrict_error_tv;
    @BindView(R.id.share_layout)
    ScrollFloatinigButton share_layout;
    @BindView(R.id.join_tv)
    TextView join_tv;
    @BindView(2131300011)
    RelativeLayout video_layout;
    /**
     * Player moved into video_layout on the last switch to landscape, handed back to the adapter
     * on the switch to portrait.
     */
    private AliyunVodPlayerView playerView;
    private FrameLayout historyTopicLayout;
    private FrameLayout topicAdvLayout;
    private Banner advBanner;
    private TopicDetailPresenter presenter;
    private ImageView emptyImage;
    private TextView emptyText;
    private TextView titleText;
    private TextView titleBottom;
    private TextView descriptionText;
    private TextView followCount;
    private TextView followCount2;
    private TextView followCountBottom;
    private TypefaceTextView abstractText;
    private ImageView switchImage;
    private LinearLayout switchLayout;
    private TextView followBtn;
    private TextView followBtnBottom;
    private RelativeLayout collapsingLayout;
    private RelativeLayout collapsingLayout2;
    private LinearLayout emptyLayout;
    private FrameLayout abstractLayout;
    private ImageView topImage;
    private String topImgUrl;
    private TextView startEndTime;
    private TextView startEndTime2;
    private TextView timeBottom;
    private boolean isFollowed;
    /**
     * All discussion entries loaded so far, across pages. It is handed to the adapter at
     * construction, and each change here is followed by notifyDataSetChanged.
     */
    private ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList = new ArrayList<>();
    View headerRoot;
    LinearLayout extraLayout;
    LinearLayout bottomLayout;
    /**
     * Home header view, assigned only by the constructor that takes a toolbar.
     */
    View headerView;
    /**
     * Shared toolbar that animateHeaderOnScroll slides. When it is null, the animation and the
     * touch listener that drives it are never set up.
     */
    Toolbar toolbar;
    View extraView;
    private View topicItemView;
    private View topicItemViewAlt;
    private LinearLayout headerTopLayout;
    RelativeLayout discussTopInfoBottom;
    RelativeLayout discussLayout;
    private ColumnAdvAdapter advAdapter;
    /**
     * Set true in initViews before the ad request. The ad callback clears it on an empty result or
     * a failure, and the check after the request reads its value at that moment.
     */
    private boolean hasAdv;
    /**
     * From the topic info's isShowAllTopics flag. When true, the past-topics entry is shown.
     */
    private boolean showAllTopics;
    /**
     * Layout mode passed by the home screen. Any value other than 0 keeps the toolbar animation
     * path off and uses the plain top padding.
     */
    int scrollMode = 0;
    /**
     * Kept so a running toolbar or bottom-bar animation can be cancelled before a new one is
     * started.
     */
    ObjectAnimator toolbarAnimator = null;
    ObjectAnimator bottomAnimator = null;

    /**
     * Touch coordinates used by the home-scroll touch listener. The prev values are overwritten on
     * every move event, so the thresholds apply to the movement since the previous event.
     */
    int downX;
    int downY;
    int prevY;
    int moveY;
    int prevX;
    int moveX;

    ValueAnimator valueAnimator;

    private float startY = 0.0f;
    private float lastTouchY2 = 0.0f;
    /**
     * 添加广告
     */
    private ArrayList<ColumenAdvBean.ListBean> advBeans = new ArrayList();
    /**
     * Bundle kept from readArguments.
     */
    private Bundle arguments = new Bundle();
    private String topicTitle;
    private String shareContent;
    /**
     * Side the share button's background was last drawn for. The scroll callback skips redrawing
     * when the side has not changed.
     */
    boolean shareHalfLeft = true;
    /**
     * onFollowClick returns early while this is true, and followResult sets it back to false
     * whatever the outcome.
     */
    private boolean followPending = false;
    /**
     * Page number sent with the next list request. A non-empty page result increments it, and
     * refresh resets it to 0. Example: the first load asks for "0", gets posts and moves to 1, so
     * the next load-more asks for "1".
     */
    private int pageIndex = 0;

    /**
     * Leaves toolbar, bottomLayout and statusView null, so the toolbar-hiding touch behaviour is
     * not set up.
     */
    public TopicPlusColumnDetailRvFragment() {
    }

    /**
     * 滑动时显示或隐藏顶部工具栏和底部栏
     */
    private void animateHeaderOnScroll(int currentScrollY, int event_y, int yy) {
        if (this.toolbar != null) {
            String info = event_y + "<==========>" + yy;
            // Running animators are cancelled before a new one replaces them, so a new animation
            // starts from the current translationY instead of fighting an unfinished one.
            boolean toolbarTurns = (event_y - yy < 0) != ReaderApplication.getInstace().isZoom;
            if (toolbarTurns && this.toolbarAnimator != null && this.toolbarAnimator.isRunning()) {
                this.toolbarAnimator.cancel();
            }
            if (this.bottomAnimator != null && this.bottomAnimator.isRunning()) {
                this.bottomAnimator.cancel();
            }
            //为防止动画重叠，坚决要封上
            if (valueAnimator != null && valueAnimator.isRunning()) {
                valueAnimator.cancel();
            }

            // Finger moved up: hide the toolbar, but only if it is not already hidden.
            if (event_y - yy < 0) {
                if (!ReaderApplication.getInstace().isZoom) {
                    // Slides the toolbar up by 46dp from wherever it is now, so an interrupted
                    // animation continues smoothly.
                    toolbarAnimator = ObjectAnimator.ofFloat((Object)this.toolbar, (String)"translationY", (float[])new float[]{this.toolbar.getTranslationY(), -DensityUtils.dip2px(this.context, 46.0f)});
                    this.headerView.getLayoutParams();
                    toolbarAnimator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Once the toolbar is gone, the status-bar view is shown in its place
                            // and the window's system UI flags are changed.
                            statusView.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                TopicPlusColumnDetailRvFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(8192);
                            }

                        }
                    });
                }
            } else {
                this.headerView.getLayoutParams();
                // Finger moved down: bring the toolbar back to 0, but only when it is currently
                // hidden.
                if (ReaderApplication.getInstace().isZoom) {
                    toolbarAnimator = ObjectAnimator.ofFloat((Object)this.toolbar, (String)"translationY", (float[])new float[]{this.toolbar.getTranslationY(), 0.0f});
                    toolbarAnimator.addListener((Animator.AnimatorListener) new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            // Once the toolbar is back, the status-bar placeholder is removed
                            // again.
                            statusView.setVisibility(View.GONE);
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                TopicPlusColumnDetailRvFragment.this.getActivity().getWindow().getDecorView().setSystemUiVisibility(256);
                            }

                        }
                    });
                }
            }
            // toolbarTurns is true only in the two cases where a new toolbarAnimator was just
            // built, so a stale animator is never restarted.
            if (toolbarTurns && this.toolbarAnimator != null) {
                this.toolbarAnimator.setDuration((long)this.context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                this.toolbarAnimator.start();
                this.toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(this.getActivity(), android.R.interpolator.linear));
            }



            // isZoom is updated only here, after toolbarTurns was computed from its old value. The
            // bottom bar moves to -46dp or back to 0 on every call.
            if (event_y - yy < 0) {
                ReaderApplication.getInstace().isZoom = true;
                this.bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, (String)"translationY", new float[]{bottomLayout.getTranslationY(), -DensityUtils.dip2px(this.context, 46.0f)});
            } else {
                this.bottomAnimator = ObjectAnimator.ofFloat(bottomLayout, (String)"translationY", new float[]{bottomLayout.getTranslationY(), 0.0f});
                ReaderApplication.getInstace().isZoom = false;
            }
            if (this.bottomAnimator != null) {
                this.bottomAnimator.setDuration((long)this.context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                this.bottomAnimator.setInterpolator(AnimationUtils.loadInterpolator(this.getActivity(), android.R.interpolator.linear));
                this.bottomAnimator.start();
            }
        }
    }

    /**
     * Requests the page at the current pageIndex for the load-more path. The uid is empty when
     * there is no account.
     */
    private void requestTopicDetail() {
        this.presenter.loadMoreDiscussList(this.topicId, this.getAccountInfo() != null ? String.valueOf(this.getAccountInfo().getUid()) : "", String.valueOf(this.pageIndex));
    }

    /**
     * Toggles follow for the topic. It returns early when topic info is missing, on fast repeat
     * clicks, or while followPending is set. It sends users who are not logged in to login, and
     * users without a phone to phone binding when the config requires it. Otherwise it asks to
     * follow (1) if not followed, or to unfollow (0) if already followed.
     */
    private void onFollowClick() {
        if (this.mainInfo == null) {
            return;
        }
        if (ClickGuard.isFastClick()) {
            return;
        }
        if (this.followPending) {
            return;
        }
        if (!LoginState.isLogin) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAskBarLogin", true);
            new OneKeyLoginHelper(this.activity, this.context, bundle);
            return;
        }
        // Phone binding is required only for accounts with uType above 0, an empty mobile number
        // and the isMustBingPhone setting on.
        if (this.getAccountInfo() != null && this.getAccountInfo().getuType() > 0 && StringUtils.isEmpty(this.getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) {
            Bundle bindBundle = new Bundle();
            bindBundle.putBoolean("isBingPhone", true);
            bindBundle.putBoolean("isChangePhone", false);
            new OneKeyLoginHelper(this.activity, this.context, bindBundle, true);
            return;
        }
        String todo = "" + this.getAccountInfo().getUid();
        if (this.discussPresenter != null) {
            boolean bl = !this.isFollowed;
            // Example: isFollowed is true, so bl is false and the request carries 0 to unfollow.
            this.discussPresenter.followTopic(todo, "" + this.topicId, bl == false ? 0 : 1);
        }
    }

    /**
     * Starts a list load at the current pageIndex. Without a topic id it does nothing. Otherwise
     * it first hides the restriction overlay so the list can be seen.
     */
    private void loadDiscussList() {
        if (this.topicId == null || StringUtils.isEmpty(this.topicId)) {
            return;
        }
        this.setRestrictVisible(false);
        this.presenter.loadDiscussList(this.topicId, this.getAccountInfo() != null ? String.valueOf(this.getAccountInfo().getUid()) : "", String.valueOf(this.pageIndex));
    }

    /**
     * Adds a scroll listener that tells the parent pager whether to show its location control.
     * This happens only when the config flag is on and the parent is a NewsViewPagerFragment that
     * is currently at its home location.
     */
    private void setupAutoCheckLocation() {
        ConfigBean configBean = this.appConfig.configBean;
        if (!configBean.ListFunctionSetting.isAutoCheckLocationColumn) {
            return;
        }
        if (this.getParentFragment() == null || !(this.getParentFragment() instanceof NewsViewPagerFragment)) {
            return;
        }
        NewsViewPagerFragment parentFragment = (NewsViewPagerFragment)this.getParentFragment();
        if (!parentFragment.atHomeLocation) {
            return;
        }
        this.topicDetailFragment.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scrolling toward later items (dy > 0) hides the control. Upward scrolls, and
                // callbacks with dy of 0, show it.
                if (dy > 0) {
                    parentFragment.setHomeLocationVisible(false);
                } else {
                    parentFragment.setHomeLocationVisible(true);
                }
            }
        });
    }

    /**
     * Shows the topic abstract, cut to three lines with "..." when longer, and wires the arrow and
     * its layout to switch between the cut text and the full text. A null or blank abstract hides
     * both the text and its layout.
     */
    private void setupAbstract(String abstractStr) {
        if (abstractStr == null || abstractStr.trim().equals("")) {
            this.abstractText.setVisibility(View.GONE);
            this.abstractLayout.setVisibility(View.GONE);
            return;
        }
        this.abstractText.setVisibility(View.VISIBLE);
        // Full text kept for the click handlers, which rebuild either form from it.
        final StringBuffer fullText = new StringBuffer(abstractStr);
        if (!abstractStr.equals("")) {
            this.abstractText.setText((CharSequence)abstractStr);
        } else {
            this.abstractLayout.setVisibility(View.GONE);
        }
        // Line counts are known only after layout, so the cut is made in a one-shot global layout
        // listener.
        this.abstractText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public void onGlobalLayout() {
                // Removed first, so the listener runs only once and the setText below does not
                // trigger it again.
                TopicPlusColumnDetailRvFragment.this.abstractText.getViewTreeObserver().removeGlobalOnLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);
                if (TopicPlusColumnDetailRvFragment.this.abstractText.getLineCount() > 3) {
                    // getLineEnd(2) is the offset just past the third line. Example: if the third
                    // line ends at offset 90, the first 86 characters are kept and "..." is added.
                    int lineEnd = TopicPlusColumnDetailRvFragment.this.abstractText.getLayout().getLineEnd(2);
                    String text = "" + fullText.subSequence(0, lineEnd - 4) + "...";
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)text);
                    TopicPlusColumnDetailRvFragment.this.switchImage.setBackgroundDrawable(TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.special_bottom));
                    TopicPlusColumnDetailRvFragment.this.switchImage.setVisibility(View.VISIBLE);
                    TopicPlusColumnDetailRvFragment.this.switchLayout.setVisibility(View.VISIBLE);
                } else {
                    TopicPlusColumnDetailRvFragment.this.switchImage.setVisibility(View.GONE);
                    TopicPlusColumnDetailRvFragment.this.switchLayout.setVisibility(View.GONE);
                }
            }
        });
        // Click handler on the switch layout. It does the same thing as the one on switchImage.
        this.switchLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Collapsed to expanded. The full text is set and its line count recorded, then a
                // fixed suffix is set to see whether that would add a line.
                if (!TopicPlusColumnDetailRvFragment.this.abstractExpanded) {
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)fullText);
                    int lineCount = TopicPlusColumnDetailRvFragment.this.abstractText.getLineCount();
                    String text1 = "" + fullText + "\u4f60\u597d";
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)text1);
                    // If the suffix adds a line, the full text is shown with a trailing line
                    // break; otherwise it is shown as is. The arrow is then tinted with
                    // themeColor.
                    if (lineCount < TopicPlusColumnDetailRvFragment.this.abstractText.getLineCount()) {
                        TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)("" + fullText + "\n"));
                    } else {
                        TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)fullText);
                    }
                    Drawable drawable = BitmapUtils.tintDrawable((Drawable)TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.special_top), (ColorStateList)ColorStateList.valueOf((int)TopicPlusColumnDetailRvFragment.this.themeColor));
                    TopicPlusColumnDetailRvFragment.this.switchImage.setBackgroundDrawable(drawable);
                } else {
                    // Expanded to collapsed. The three-line cut is recomputed from the current
                    // layout of the full text.
                    int lineEnd = TopicPlusColumnDetailRvFragment.this.abstractText.getLayout().getLineEnd(2);
                    String text = "" + fullText.subSequence(0, lineEnd - 4) + "...";
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)text);
                    TopicPlusColumnDetailRvFragment.this.switchImage.setBackgroundDrawable(TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.special_bottom));
                }
                // Toggled only after the text swap, so the branch above always matches what was on
                // screen before the click.
                TopicPlusColumnDetailRvFragment.this.abstractExpanded = !TopicPlusColumnDetailRvFragment.this.abstractExpanded;
            }
        });
        // Same toggle, for clicks on the arrow image itself.
        this.switchImage.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                if (!TopicPlusColumnDetailRvFragment.this.abstractExpanded) {
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)fullText);
                    int lineCount = TopicPlusColumnDetailRvFragment.this.abstractText.getLineCount();
                    String text1 = "" + fullText + "\u4f60\u597d";
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)text1);
                    if (lineCount < TopicPlusColumnDetailRvFragment.this.abstractText.getLineCount()) {
                        TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)("" + fullText + "\n"));
                    } else {
                        TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)fullText);
                    }
                    Drawable drawable = BitmapUtils.tintDrawable((Drawable)TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.special_top), (ColorStateList)ColorStateList.valueOf((int)TopicPlusColumnDetailRvFragment.this.themeColor));
                    TopicPlusColumnDetailRvFragment.this.switchImage.setBackgroundDrawable(drawable);
                } else {
                    int lineEnd = TopicPlusColumnDetailRvFragment.this.abstractText.getLayout().getLineEnd(2);
                    String text = "" + fullText.subSequence(0, lineEnd - 4) + "...";
                    TopicPlusColumnDetailRvFragment.this.abstractText.setText((CharSequence)text);
                    TopicPlusColumnDetailRvFragment.this.switchImage.setBackgroundDrawable(TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.special_bottom));
                }
                TopicPlusColumnDetailRvFragment.this.abstractExpanded = !TopicPlusColumnDetailRvFragment.this.abstractExpanded;
            }
        });
    }

    /**
     * Shows or hides the restricted-column overlay. The click handler is attached only when the
     * overlay goes from hidden to visible, so repeated calls with true do not attach it again.
     */
    private void setRestrictVisible(boolean visible) {
        if (visible) {
            // A logged-in user whose group is not allowed gets the second hint; all others get the
            // general restriction hint.
            this.restrict_error_tv.setText((CharSequence)this.getResources().getString(!this.userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (this.layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                this.layout_column_restrict_error.setVisibility(View.VISIBLE);
                this.layout_column_restrict_error.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        // Logged in but not in an allowed group: tapping the overlay does nothing.
                        if (!TopicPlusColumnDetailRvFragment.this.userGroupAllowed && LoginState.isLogin) {
                            return;
                        }
                        // Logged in with posts already loaded: the overlay just closes. Logged in
                        // with an account but no posts: it closes and a load starts. Anyone else
                        // is sent to login.
                        if (LoginState.isLogin && TopicPlusColumnDetailRvFragment.this.discussList != null && TopicPlusColumnDetailRvFragment.this.discussList.size() > 0) {
                            TopicPlusColumnDetailRvFragment.this.setRestrictVisible(false);
                        } else if (LoginState.isLogin && TopicPlusColumnDetailRvFragment.this.getAccountInfo() != null) {
                            TopicPlusColumnDetailRvFragment.this.setRestrictVisible(false);
                            TopicPlusColumnDetailRvFragment.this.loadDiscussList();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(TopicPlusColumnDetailRvFragment.this.activity, TopicPlusColumnDetailRvFragment.this.context, bundle);
                        }
                    }
                });
            }
        } else if (this.layout_column_restrict_error.getVisibility() != View.GONE) {
            this.layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    /**
     * Sticky request to scroll a column's list back to the top.
     */
    @Subscribe(sticky=true, threadMode=ThreadMode.MAIN)
    public void ListViewToTop(EventMessages.ListLocationEvent event) {
        // The sticky event is removed at once, so it is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        Logger2.debug(this.logTag, this.logTag + "-ListViewToTop-currentColumn-0-" + this.column.getColumnId() + "-isVisible()-" + this.isVisible());
        Logger2.debug(this.logTag, this.logTag + "-ListViewToTop-currentColumn-1-" + this.column.getColumnId() + "-isHidden()-" + this.isHidden());
        Logger2.debug(this.logTag, this.logTag + "-ListViewToTop-currentColumn-2-" + this.column.getColumnId() + "," + event.columnId);
        // Scrolls only when this fragment is visible and the event's column id matches this
        // column, compared without regard to case.
        if (this.isVisible() && this.topicDetailFragment != null && event.columnId.equalsIgnoreCase("" + this.column.columnId)) {
            Logger2.debug(this.logTag, this.logTag + "-ListViewToTop-" + event.location);
            this.topicDetailFragment.scrollToPosition(0);
        }
    }

    /**
     * Reads the layout type, home-scroll and web-link flags, and the topic id. The "topicID"
     * argument is always overwritten: the id comes from the column keyword's JSON field
     * "topicDetailID", and it is null when there is no column or no keyword.
     */
    @Override
    protected void readArguments(Bundle arguments) {
        this.detailType = arguments.getInt("topicDetailType", 2);
        this.isHomeScroll = arguments.getBoolean("isHomeScroll", false);
        this.topicId = arguments.getString("topicID", "0");
        this.isWebLink = arguments.getBoolean("isWebLink", false);
        try {
            this.column = (Column)arguments.getSerializable("column");
            if (this.column != null) {
                String keyword = this.column.keyword;
                if (!StringUtils.isEmpty(keyword)) {
                    // Example: keyword {"topicDetailID":"35"} gives topicId "35". A keyword
                    // without that field gives an empty string, and loadDiscussList then skips it.
                    JSONObject obj = new JSONObject(keyword);
                    this.topicId = obj.optString("topicDetailID");
                } else {
                    this.topicId = null;
                }
            } else {
                this.topicId = null;
            }
        }
        catch (Exception e2) {
            this.topicId = null;
        }
        this.arguments = arguments;
    }

    @Subscribe(sticky=true, threadMode=ThreadMode.MAIN)
    public void RedirectEvent(EventMessages.RedirectEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Builds the list, header and refresh handling, then decides what loads first. That can be the
     * list, the restriction overlay or the empty state. It then picks the header variant for
     * detailType, requests column ads and sets up home-scroll padding, the touch listener and the
     * click handlers.
     */
    @Override
    protected void initViews() {
        super.initViews();

        // Registered only once, because several EventBus subscribers here are sticky and would
        // otherwise be registered twice.
        if (!EventBus.getDefault().isRegistered((Object)this)) {
            EventBus.getDefault().register((Object)this);
        }
        this.share_layout.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Share link: base URL + "/topicColumn/xpg/" + topicId + "?topicDetailType=" +
                // detailType + "&cid=" + column id, or an empty cid when there is no column.
                String link = ServerConfig.getInstance().getBaseUrl() + "/" + "topicColumn/" + "xpg" + "/" + TopicPlusColumnDetailRvFragment.this.topicId + "?topicDetailType=" + TopicPlusColumnDetailRvFragment.this.detailType + "&cid=" + (TopicPlusColumnDetailRvFragment.this.column != null ? Integer.valueOf(TopicPlusColumnDetailRvFragment.this.column.columnId) : "");
                String columnType = "105";
                // A non-blank share image replaces topImgUrl before it is passed to the dialog as
                // the share image.
                if (!StringUtils.isBlank(TopicPlusColumnDetailRvFragment.this.shareImg)) {
                    TopicPlusColumnDetailRvFragment.this.topImgUrl = TopicPlusColumnDetailRvFragment.this.shareImg;
                }
                NewShareAlertDialogRecyclerview dialogRecyclerView = new NewShareAlertDialogRecyclerview(TopicPlusColumnDetailRvFragment.this.context, TopicPlusColumnDetailRvFragment.this.topicTitle, TopicPlusColumnDetailRvFragment.this.column != null ? TopicPlusColumnDetailRvFragment.this.column.columnId : -1, TopicPlusColumnDetailRvFragment.this.column != null ? TopicPlusColumnDetailRvFragment.this.column.columnName : TopicPlusColumnDetailRvFragment.this.topicTitle, TopicPlusColumnDetailRvFragment.this.shareContent, "105", "-1", TopicPlusColumnDetailRvFragment.this.topImgUrl, link, "" + TopicPlusColumnDetailRvFragment.this.topicId, "" + TopicPlusColumnDetailRvFragment.this.topicId, null, null);
                dialogRecyclerView.setup(TopicPlusColumnDetailRvFragment.this.activity, false, 10);
                dialogRecyclerView.setShareType(columnType);
                dialogRecyclerView.initView();
                dialogRecyclerView.setColumnId(TopicPlusColumnDetailRvFragment.this.column != null ? "" + TopicPlusColumnDetailRvFragment.this.column.columnId + "" : "" + TopicPlusColumnDetailRvFragment.this.topicId + "");
                dialogRecyclerView.show();
            }
        });

        this.discussPresenter = new DiscussPresenter(this);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(this.themeColor);
        // Eight radii, an x and a y for each of the four corners, so with 80 on all of them the
        // button is drawn as a pill.
        gd.setCornerRadii(new float[]{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f});
        this.tvTopicDetailITake.setBackgroundDrawable((Drawable)gd);
        this.tvTopicDetailITake.setVisibility(View.GONE);
        GradientDrawable drawable = new GradientDrawable();//创建drawable
        drawable.setColor(this.themeColor);
        drawable.setCornerRadii(new float[]{80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f, 80.0f});
        this.tvTopicDetailITake.setBackgroundDrawable((Drawable)drawable);
        // Screen location of the list, passed to the adapter together with the column name, which
        // is empty when there is no column.
        int[] listLocation = ScreenUtils.getScreenLocation(this.topicDetailFragment);
        // The column's name and id are read here when the arguments supplied a column.
        this.topicAdapter = new TopicColumnDetailRvAdapter(listLocation, this.getActivity(), this.context, this, this.mainInfo, this.discussList, this.column != null ? this.column.getColumnName() : "", this.detailType);
        if (this.column != null) {
            this.topicDetailFragment.setCurrentColumnID(String.valueOf(this.column.getColumnId()));
        }
        this.topicDetailFragment.setAdapter((RecyclerView.Adapter)this.topicAdapter);
        this.topicDetailFragment.setRefreshProgressStyle(22);
        this.topicDetailFragment.setLoadingMoreProgressStyle(22);
        this.topicDetailFragment.setLayoutManager((RecyclerView.LayoutManager)new LinearLayoutManager(this.context));
        this.topicDetailFragment.setNestedScrollingEnabled(true);
        //拖动列表时隐藏弹出视图
        this.topicDetailFragment.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
                // When the list starts being dragged, the adapter's popup view, if any, is hidden.
                if (scrollState == 1 && TopicPlusColumnDetailRvFragment.this.topicAdapter.popupView != null) {
                    TopicPlusColumnDetailRvFragment.this.topicAdapter.popupView.setVisibility(8);
                }
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }
        });
        this.header_view.setPrimaryColor(this.themeColor);
        //关闭下拉刷新
        this.topicDetailFragment.setPullRefreshEnabled(false);
        //关闭上拉加载更多功能
        this.topicDetailFragment.setLoadingMoreEnabled(false);
        // Refresh and load-more both come from SmartRefreshLayout. Both check the network first
        // and otherwise only show a toast.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener(){

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the list (needClearList false) and asks for the current
                // pageIndex through the load-more request.
                TopicPlusColumnDetailRvFragment.this.isRefreshing = false;
                TopicPlusColumnDetailRvFragment.this.isLoadingMore = true;
                TopicPlusColumnDetailRvFragment.this.needClearList = false;
                if (NetworkUtils.isNetworkAvailable(TopicPlusColumnDetailRvFragment.this.context)) {
                    TopicPlusColumnDetailRvFragment.this.requestTopicDetail();
                } else {
                    ToastUtils.show(TopicPlusColumnDetailRvFragment.this.getResources().getString(R.string.network_error));
                }

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts at page 0 and marks the list to be replaced when the result
                // arrives. It also resets the adapter's video and calls the presenter directly,
                // leaving the restriction overlay untouched.
                TopicPlusColumnDetailRvFragment.this.isRefreshing = true;
                TopicPlusColumnDetailRvFragment.this.isLoadingMore = false;
                TopicPlusColumnDetailRvFragment.this.needClearList = true;
                //每次重新下来要从新开始
                TopicPlusColumnDetailRvFragment.this.pageIndex = 0;
                if (NetworkUtils.isNetworkAvailable(TopicPlusColumnDetailRvFragment.this.context)) {
                    Logger2.debug(TopicPlusColumnDetailRvFragment.this.logTag, TopicPlusColumnDetailRvFragment.this.logTag + "-onMyRefresh-");
                    TopicPlusColumnDetailRvFragment.this.topicAdapter.resetVideo();
                    TopicPlusColumnDetailRvFragment.this.presenter.loadDiscussList(TopicPlusColumnDetailRvFragment.this.topicId, TopicPlusColumnDetailRvFragment.this.getAccountInfo() != null ? String.valueOf(TopicPlusColumnDetailRvFragment.this.getAccountInfo().getUid()) : "", String.valueOf(TopicPlusColumnDetailRvFragment.this.pageIndex));
                } else {
                    ToastUtils.show(TopicPlusColumnDetailRvFragment.this.getResources().getString(R.string.network_error));
                    // Without a network the refresh indicator is stopped here, because no result
                    // will arrive to stop it.
                    refreshLayout.finishRefresh();
                    TopicPlusColumnDetailRvFragment.this.topicAdapter.resetVideo();
                }

            }
        });
        // Header layout inflated without a parent and added to the list below. All header views
        // are looked up from it.
        this.headerRoot = LayoutInflater.from(this.context).inflate(R.layout.topic_column_top_item, null);
        this.emptyLayout = (LinearLayout) this.headerRoot.findViewById(2131297805);
        this.emptyImage = (ImageView) this.headerRoot.findViewById(2131300053);
        this.emptyText = (TextView) this.headerRoot.findViewById(2131300054);
        this.followBtn = (TextView) this.headerRoot.findViewById(R.id.tv_topic_is_follow);
        this.followBtnBottom = (TextView) this.headerRoot.findViewById(R.id.right_flow_btn_bottom);
        this.topImage = (ImageView) this.headerRoot.findViewById(R.id.img_topic_detail_top_img);
        this.titleText = (TextView) this.headerRoot.findViewById(R.id.tv_topic_detail_title);
        this.titleBottom = (TextView) this.headerRoot.findViewById(R.id.tv_topic_detail_title_bottom);
        this.descriptionText = (TextView) this.headerRoot.findViewById(R.id.tv_topic_detail_title_des);
        this.topicItemView = (View) this.headerRoot.findViewById(R.id.topic_item_view);
        this.discussTopInfoBottom = (RelativeLayout) this.headerRoot.findViewById(R.id.ll_topic_discuss_top_info_bottom);
        this.collapsingLayout = (RelativeLayout) this.headerRoot.findViewById(R.id.collapsing_topic_rly);
        this.collapsingLayout2 = (RelativeLayout) this.headerRoot.findViewById(R.id.collapsing_topic_rly_2);
        this.discussLayout = (RelativeLayout) this.headerRoot.findViewById(R.id.ll_topic_discuss_layout);
        this.followCount = (TextView) this.headerRoot.findViewById(R.id.tv_topic_follow_count);
        this.followCount2 = (TextView) this.headerRoot.findViewById(R.id.tv_topic_follow_count_2);
        this.followCountBottom = (TextView) this.headerRoot.findViewById(R.id.tv_topic_follow_count_bottom);
        this.timeBottom = (TextView) this.headerRoot.findViewById(R.id.tv_topic_start_end_time_bottom);
        this.abstractLayout = (FrameLayout) this.headerRoot.findViewById(R.id.topic_abstract_layout);
        this.headerTopLayout = (LinearLayout) this.headerRoot.findViewById(R.id.header_top_layout);
        this.topicItemViewAlt = (View) this.headerRoot.findViewById(R.id.topic_item_view);
        this.advBanner = (Banner)this.headerRoot.findViewById(R.id.adv_banner);
        this.topicAdvLayout = (FrameLayout) this.headerRoot.findViewById(R.id.topic_adv_layout);
        this.historyTopicLayout = (FrameLayout) this.headerRoot.findViewById(R.id.history_topic_layout);
        this.abstractText = (TypefaceTextView) this.headerRoot.findViewById(R.id.tv_special_abstract);
        this.startEndTime = (TextView) this.headerRoot.findViewById(R.id.tv_topic_start_end_time);
        this.startEndTime2 = (TextView) this.headerRoot.findViewById(R.id.tv_topic_start_end_time_2);
        this.switchLayout = (LinearLayout) this.headerRoot.findViewById(R.id.img_switch_layout);
        this.switchImage = (ImageView) this.headerRoot.findViewById(R.id.topic_img_switch);
        // Assumed true before the ad request so the header switch after it can run.
        this.hasAdv = true;
        this.topicDetailFragment.addHeaderView(this.headerRoot);
        this.topicDetailFragment.addOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) being false means the list cannot move further up, which
                // means it is at the top.
                boolean canScroll = recyclerView.canScrollVertically(-1);
                String info = "-------> ???" + canScroll;
                TopicPlusColumnDetailRvFragment.this.atTop = !canScroll;
            }

            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                String info = "-------> ???" + dy;
            }
        });
        this.setupAutoCheckLocation();
        this.presenter = new TopicDetailPresenter(this);
        // With a topic id, the column's user-group rule decides between loading and the
        // restriction overlay. The load also waits until the parent fragment is visible. Without
        // an id the empty state is shown.
        if (this.topicId != null && !StringUtils.isEmpty(this.topicId)) {
            if (this.column != null) {
                int accessType = this.column.accessType;
                // Only set when a column exists; otherwise the value inherited from the base class
                // stands.
                this.userGroupAllowed = ((BaseActivity)this.activity).checkColumnContainUserGroupID(accessType, this.column.allowUserGroupID);
            }
            if (this.userGroupAllowed) {
                if (this.isFragmentVisible(this.getParentFragment())) {
                    this.loadDiscussList();
                }
            } else {
                this.setRestrictVisible(true);
            }
        } else {
            this.setEmptyState(true);
        }
        // Header variant by detailType. Only type 1 turns the collapsing header black in dark
        // mode.
        if (this.detailType == 0) {
            this.headerTopLayout.setVisibility(View.GONE);
            this.topicItemViewAlt.setVisibility(View.GONE);
            this.abstractLayout.setVisibility(View.GONE);
        } else if (this.detailType == 1) {
            this.followBtnBottom.setVisibility(View.GONE);
            this.followBtn.setVisibility(View.VISIBLE);
            this.collapsingLayout.setVisibility(View.VISIBLE);
            this.headerRoot.setVisibility(View.VISIBLE);
            this.discussLayout.setVisibility(View.VISIBLE);
            this.abstractLayout.setVisibility(View.GONE);
            this.topicItemView.setVisibility(View.GONE);
            this.discussTopInfoBottom.setVisibility(View.GONE);
            if (Boolean.valueOf((boolean)this.appConfig.isDarkMode)) {
                this.collapsingLayout.setBackgroundColor(Color.rgb((int)0, (int)0, (int)0));
                this.collapsingLayout2.setBackgroundColor(Color.rgb((int)0, (int)0, (int)0));
            }
        } else {
            this.followBtnBottom.setVisibility(View.VISIBLE);
            this.followBtn.setVisibility(View.GONE);
            this.discussLayout.setVisibility(View.GONE);
            this.collapsingLayout.setVisibility(View.GONE);
            this.collapsingLayout2.setVisibility(View.GONE);
            this.headerRoot.setVisibility(View.VISIBLE);
            this.abstractLayout.setVisibility(View.VISIBLE);
            this.discussTopInfoBottom.setVisibility(View.VISIBLE);
            this.topicItemView.setVisibility(View.VISIBLE);
        }
        // Ads are requested only when a column exists. Only ads of type 12 or 8 that apply to this
        // topic are collected into advBeans, while the banner is built from the full result.
        if (this.hasAdv && this.topicAdvLayout != null && this.column != null) {
            this.presenter.loadColumnAdv("" + this.column.columnId, new ResultCallback<List<ColumenAdvBean.ListBean>>(){

                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(List<ColumenAdvBean.ListBean> result) {
                    // No ads: hide the ad area and clear hasAdv.
                    if (result == null || result.size() <= 0) {
                        TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setVisibility(View.GONE);
                        TopicPlusColumnDetailRvFragment.this.hasAdv = false;
                        return;
                    }
                    if (result.size() > 0) {
                        for (int i2 = 0; i2 < result.size(); ++i2) {
                            ColumenAdvBean.ListBean adv = (ColumenAdvBean.ListBean)result.get(i2);
                            Integer advType = adv.getType();
                            if (advType != 12 && advType != 8) continue;
                            Integer advTopicType = adv.getAdTopicType();
                            String advTopics = adv.getAdTopicIDs();
                            // adTopicType 1 applies to every topic. Otherwise topicId must appear
                            // in the ad's topic id string; the test is a substring match on that
                            // string.
                            boolean isOk = advTopicType == 1 ? true : advTopics.contains(TopicPlusColumnDetailRvFragment.this.topicId);
                            if (!isOk) continue;
                            TopicPlusColumnDetailRvFragment.this.advBeans.add(adv);
                        }
                    }
                    if (result.size() > 0) {
                        TopicPlusColumnDetailRvFragment.this.hasAdv = true;
                        // With ads shown, the bottom info block is hidden for layout types 0 and
                        // 2.
                        if (TopicPlusColumnDetailRvFragment.this.detailType == 0 || TopicPlusColumnDetailRvFragment.this.detailType == 2) {
                            TopicPlusColumnDetailRvFragment.this.discussTopInfoBottom.setVisibility(View.GONE);
                        }
                        TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setVisibility(View.VISIBLE);
                        Integer sizeScale = ((ColumenAdvBean.ListBean)result.get((int)0)).getSizeScale();
                        ViewGroup.LayoutParams laParams = TopicPlusColumnDetailRvFragment.this.topicAdvLayout.getLayoutParams();
                        // Ad height is screen width divided by the ad's size scale, using integer
                        // division. Example: width 1080 with scale 3 gives 360px.
                        laParams.height = TopicPlusColumnDetailRvFragment.this.appConfig.screenWidth / sizeScale;
                        TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setLayoutParams(laParams);
                        TopicPlusColumnDetailRvFragment.this.advAdapter = new ColumnAdvAdapter(TopicPlusColumnDetailRvFragment.this.context, result);
                        TopicPlusColumnDetailRvFragment.this.advBanner.setAdapter(TopicPlusColumnDetailRvFragment.this.advAdapter).setOrientation(0);
                        TopicPlusColumnDetailRvFragment.this.advAdapter.setOnAdvClickListener(new ColumnAdvAdapter.OnAdvClickListener(){

                            @Override
                            public void onAdvClick(ColumenAdvBean.ListBean bean) {
                                if (bean == null) {
                                    return;
                                }
                                // Link type 1 opens the ad's content URL in a web page when that
                                // URL is not blank. Link type 5 opens the article in
                                // TopicDetailActivity, with the topic ad switched off there. Other
                                // types do nothing.
                                if (bean.getAdLinkType() == 1) {
                                    if (!StringUtils.isBlank(bean.getContentUrl())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("url", bean.getContentUrl());
                                        ColumnNavigator.openWebPage(TopicPlusColumnDetailRvFragment.this.activity, bundle);
                                    }
                                } else if (bean.getAdLinkType() == 5) {
                                    Intent intent = new Intent();
                                    Bundle bdl = new Bundle();
                                    intent.setClass(TopicPlusColumnDetailRvFragment.this.context, TopicDetailActivity.class);
                                    bdl.putInt("news_id", bean.getArticleID());
                                    bdl.putSerializable("column", TopicPlusColumnDetailRvFragment.this.column);
                                    bdl.putBoolean("showTopicAdv", false);
                                    intent.putExtras(bdl);
                                    TopicPlusColumnDetailRvFragment.this.startActivity(intent);
                                }
                            }
                        });
                        TopicPlusColumnDetailRvFragment.this.advBanner.addOnPageChangeListener(new OnPageChangeListener(){

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1, int arg2) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // Each selected page resizes the ad area by that page's own size
                                // scale, so ads of different proportions fit.
                                if (result != null) {
                                    Integer sizeScale = ((ColumenAdvBean.ListBean)result.get(position)).getSizeScale();
                                    ViewGroup.LayoutParams laParams = TopicPlusColumnDetailRvFragment.this.topicAdvLayout.getLayoutParams();
                                    laParams.height = TopicPlusColumnDetailRvFragment.this.appConfig.screenWidth / sizeScale;
                                    TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setLayoutParams(laParams);
                                }
                            }
                        });
                    } else {
                        TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setVisibility(View.GONE);
                        TopicPlusColumnDetailRvFragment.this.hasAdv = false;
                    }
                }

                @Override
                public void onFail(List<ColumenAdvBean.ListBean> result) {
                    TopicPlusColumnDetailRvFragment.this.topicAdvLayout.setVisibility(View.GONE);
                    TopicPlusColumnDetailRvFragment.this.hasAdv = false;
                }


            });
        }
        // For type 1, if past topics are shown or ads are still expected, the second collapsing
        // header replaces the first.
        if (this.showAllTopics || this.hasAdv) {
            if (this.detailType == 1) {
                this.collapsingLayout.setVisibility(View.GONE);
                this.collapsingLayout2.setVisibility(View.VISIBLE);
            }

        }
        // Runs after the detailType block, so outside web links neither follow button is shown
        // whatever the type.
        if (!this.isWebLink) {
            this.followBtnBottom.setVisibility(View.GONE);
            this.followBtn.setVisibility(View.GONE);
        }
        //数据类型为0并且工具栏显示
        if (this.isHomeScroll) {
            ConfigBean configBean = this.appConfig.configBean;
            if (configBean.FenceSetting.isScroll) {
                // Without a toolbar, with a nonzero scrollMode, or when the header flag is not
                // "1", the list just gets 46dp of top padding plus the status bar. Otherwise it
                // gets 40dp plus the home toolbar height and the status bar, and the touch
                // listener is added.
                if (this.toolbar == null || this.scrollMode != 0 || !configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    this.topicDetailFragment.setPadding(0, DensityUtils.dip2px(this.context, 46.0f) + appConfig.staBarHeight, 0, 0);
                } else {
                    this.topicDetailFragment.setPadding(0, DensityUtils.dip2px(this.context, 40.0f) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                    // Watches finger movement to drive animateHeaderOnScroll. It returns false, so
                    // the list still receives and scrolls with every event.
                    this.topicDetailFragment.setOnTouchListener(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View view, MotionEvent event) {
                            float y1 = event.getY();
                            int translationY = (int)toolbar.getTranslationY();
                            switch (event.getAction()) {
                                // Action 0 records the starting point and primes prevY.
                                case 0: {
                                    TopicPlusColumnDetailRvFragment.this.downY = (int) event.getY();
                                    TopicPlusColumnDetailRvFragment.this.downX = (int) event.getX();
                                    TopicPlusColumnDetailRvFragment.this.lastTouchY2 = TopicPlusColumnDetailRvFragment.this.downY;
                                    TopicPlusColumnDetailRvFragment.this.prevY = TopicPlusColumnDetailRvFragment.this.downY;
                                    break;
                                }
                                // Action 2 compares the position with the previous move event,
                                // then stores it as the new previous.
                                case 2: {
                                    TopicPlusColumnDetailRvFragment.this.moveY = (int) event.getY();
                                    TopicPlusColumnDetailRvFragment.this.moveX = (int) event.getX();
                                    float yy = TopicPlusColumnDetailRvFragment.this.lastTouchY2;
                                    int prePrevY = TopicPlusColumnDetailRvFragment.this.prevY;
                                    int event_y = TopicPlusColumnDetailRvFragment.this.moveY;
                                    String info = prePrevY + "Action_up" + event_y + "<==========>" + (TopicPlusColumnDetailRvFragment.this.moveY - TopicPlusColumnDetailRvFragment.this.prevY);

                                    //上下滑动 判断，控制滑动速率
                                    if (TopicPlusColumnDetailRvFragment.this.discussList != null && TopicPlusColumnDetailRvFragment.this.discussList.size() > 8 && Math.abs(moveX - prevX) < 20 && Math.abs(moveY - prevY) > 20 ) {
                                        animateHeaderOnScroll(0, moveY, prevY);
                                    }
                                    lastTouchY2 = y1;
                                    TopicPlusColumnDetailRvFragment.this.prevY = TopicPlusColumnDetailRvFragment.this.moveY;
                                    TopicPlusColumnDetailRvFragment.this.prevX = TopicPlusColumnDetailRvFragment.this.moveX;
                                }
                            }
                            return false;
                        }
                    });
                }
            }
        }
        // Opens TopicPublishActivity for this topic. It shows a toast while an upload is still
        // running and does nothing on fast repeat clicks. Users who are not logged in go to login
        // first.
        this.tvTopicDetailITake.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                //如果正在上传
                if (ReminderManager2.getInstance().isUploading()) {
                    ToastUtils.show(TopicPlusColumnDetailRvFragment.this.getResources().getString(R.string.baoliao_uploading_waiting));
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                final Intent intent = new Intent();
                if (!LoginState.isLogin) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isRedirectLogin", true);
                    new OneKeyLoginHelper(TopicPlusColumnDetailRvFragment.this.activity, TopicPlusColumnDetailRvFragment.this.context, bundle);
                } else {
                    // The activity starts only when checkLogin reports success. The talkAbout,
                    // hint word and description extras are added only once topic info with a
                    // config has arrived.
                    LoginManager.getInstance().checkLogin(TopicPlusColumnDetailRvFragment.this.context, new LoginManager.LoginCallback(){

                        @Override
                        public void onLoginResult(boolean success) {
                            if (success) {
                                intent.setClass(TopicPlusColumnDetailRvFragment.this.context, TopicPublishActivity.class);
                                intent.putExtra("topicid", TopicPlusColumnDetailRvFragment.this.topicId);
                                if (TopicPlusColumnDetailRvFragment.this.mainInfo != null && TopicPlusColumnDetailRvFragment.this.mainInfo.getConfig() != null) {
                                    intent.putExtra("talkAbout", TopicPlusColumnDetailRvFragment.this.mainInfo.getConfig().getTalkAbout());
                                    intent.putExtra("hintWord", TopicPlusColumnDetailRvFragment.this.mainInfo.getConfig().getHintWord());
                                    intent.putExtra("description", TopicPlusColumnDetailRvFragment.this.mainInfo.getConfig().getDescription());
                                }
                                TopicPlusColumnDetailRvFragment.this.startActivity(intent);
                            }
                        }
                    });
                }
            }


        });
        // Both follow buttons share onFollowClick, so all of its guards apply to either one.
        this.followBtnBottom.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                TopicPlusColumnDetailRvFragment.this.onFollowClick();
            }
        });
        this.followBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                TopicPlusColumnDetailRvFragment.this.onFollowClick();
            }
        });
    }

    /**
     * Sticky refresh request. Because it has no threadMode it runs on the posting thread.
     * followResult posts this same event type, so a successful follow also reloads this fragment's
     * list.
     */
    @Subscribe(sticky=true)
    public void UpdateMyDiscuss(EventMessages.DiscussRefreshEvent refreshEvent) {
        if (refreshEvent != null) {
            Logger2.debug(this.logTag, this.logTag + "CCCCCCCCCc-2");
            this.refreshOnDiscussUpdate(refreshEvent.refresh);
            this.topicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sticky request to reload the list from page 0 when its flag is set.
     */
    @Subscribe(sticky=true)
    public void UpdateTopicList(EventMessages.TopicListRefreshEvent topicListRefreshEvent) {
        this.refreshOnTopicListUpdate(topicListRefreshEvent.refresh);
    }

    /**
     * Runs when the fragment is shown again. For an open column (no column, or accessType 0) it
     * loads once, until topic info has arrived. For a restricted column it rechecks the user group
     * and login, then loads or shows the overlay. It also re-hides the header area when the
     * toolbar is hidden.
     */
    protected void refreshAdvOnResume() {
        if (this.column == null || this.column.accessType == 0) {
            if (!this.topicInfoLoaded && this.isFragmentVisible(this.getParentFragment())) {
                this.loadDiscussList();
            }
        } else {
            // Group access is checked again on every return, since the account may have changed
            // meanwhile.
            this.userGroupAllowed = ((BaseActivity)this.activity).checkColumnContainUserGroupID(this.column.accessType, this.column.allowUserGroupID);
            if (this.userGroupAllowed) {
                if (LoginState.isLogin) {
                    this.setRestrictVisible(false);
                    // Posts already loaded: nothing is reloaded. An empty list triggers a load
                    // only when the parent fragment is visible.
                    if (this.discussList != null && this.discussList.size() > 0) {
                        this.setRestrictVisible(false);
                    } else if (this.isFragmentVisible(this.getParentFragment())) {
                        this.loadDiscussList();
                    }
                } else {
                    this.setRestrictVisible(true);
                }
            } else {
                this.setRestrictVisible(true);
            }
        }
        if (this.isHomeScroll) {
            ConfigBean configBean = this.appConfig.configBean;
            // The list is scrolled down by 46dp only when home-scroll config applies, the list is
            // at the top, and the shared toolbar is currently hidden (isZoom). atTop is then
            // cleared so the shift happens only once.
            if (configBean.FenceSetting.isScroll && this.toolbar != null && this.scrollMode == 0 && configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1") && this.atTop && ReaderApplication.getInstace().isZoom) {
                this.topicDetailFragment.scrollBy(0, DensityUtils.dip2px(this.context, 46.0f));
                this.atTop = false;
            }
        }
    }

    /**
     * Handles the follow response JSON. The count labels are rewritten from mainInfo's stored
     * count, and only a response with success true changes the button labels, colours, isFollowed,
     * the cache flag and the posted event.
     */
    @Override
    public void followResult(String json, int follow) {
        this.followCount.setText((CharSequence)("" + this.mainInfo.getInterestCount() + "" + this.mainInfo.getConfig().getAttention()));
        this.followCount2.setText((CharSequence)this.followCount.getText().toString());
        this.followCountBottom.setText((CharSequence)("" + this.mainInfo.getInterestCount() + "" + this.mainInfo.getConfig().getAttention()));
        try {
            JSONObject obj = new JSONObject(json);
            // getBoolean throws when "success" is missing; the catch below absorbs that and the
            // state stays as it was.
            if (obj.getBoolean("success")) {
                this.followBtnBottom.setText((CharSequence)(follow == 1 ? this.getResources().getString(R.string.topic_followed) : this.getResources().getString(R.string.topic_follow)));
                this.followBtn.setText((CharSequence)(follow == 1 ? this.getResources().getString(R.string.topic_followed) : this.getResources().getString(R.string.topic_follow)));
                // Colour scheme: gray theme uses gray fills, otherwise the theme colour for
                // "follow". "Followed" always uses the topic_column_ygz fill on the top button and
                // a white fill with gray border on the bottom one.
                if (this.themeData.themeGray == 1) {
                    if (follow == 0) {
                        GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.context.getResources().getColor(R.color.one_key_grey));
                        gd.setColor(this.context.getResources().getColor(R.color.one_key_grey));
                        this.followBtn.setTextColor(-1);
                        GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                        gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.context.getResources().getColor(R.color.one_key_grey));
                        gdBottom.setColor(this.context.getResources().getColor(R.color.one_key_grey));
                        this.followBtnBottom.setTextColor(-1);
                    } else {
                        GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                        gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.white));
                        gd.setColor(this.getResources().getColor(R.color.topic_column_ygz));
                        this.followBtn.setTextColor(this.getResources().getColor(R.color.white));
                        GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                        gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.one_key_grey));
                        gdBottom.setColor(-1);
                        this.followBtnBottom.setTextColor(this.getResources().getColor(R.color.one_key_grey));
                    }
                } else if (follow == 0) {
                    GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                    gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), Color.parseColor((String)this.themeData.themeColor));
                    gd.setColor(Color.parseColor((String)this.themeData.themeColor));
                    this.followBtn.setTextColor(-1);
                    GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                    gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), Color.parseColor((String)this.themeData.themeColor));
                    gdBottom.setColor(Color.parseColor((String)this.themeData.themeColor));
                    this.followBtnBottom.setTextColor(-1);
                } else {
                    GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                    gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.white));
                    gd.setColor(this.getResources().getColor(R.color.topic_column_ygz));
                    this.followBtn.setTextColor(this.getResources().getColor(R.color.white));
                    GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                    gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.one_key_grey));
                    gdBottom.setColor(-1);
                    this.followBtnBottom.setTextColor(this.getResources().getColor(R.color.one_key_grey));
                }


                this.isFollowed = follow == 1;
                // Writes "1" under a cache key that marks the user's followed-topics list as
                // changed.
                this.mCache.put("is_update_my_topic_follows_list", "1");
                // Sticky, so subscribers that register later still receive it, and this fragment's
                // own UpdateMyDiscuss reloads its list from page 0.
                EventBus.getDefault().postSticky(new EventMessages.DiscussRefreshEvent(true, this.topicId, follow));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared after both success and failure, so onFollowClick accepts the next click.
        this.followPending = false;
    }

    @Override
    public void hideLoading() {
        this.avloadingprogressbar.setVisibility(View.GONE);
    }

    /**
     * true shows the no-data layout and hides the spinner, greying the image when the gray theme
     * is on. false hides the no-data layout and calls showLoading. Both keep the refresh layout
     * visible.
     */
    public void setEmptyState(boolean isError) {
        if (isError) {
            this.hideLoading();
            this.emptyLayout.setVisibility(View.VISIBLE);
            if (this.themeData.themeGray == 1) {
                // Saturation 0 turns the empty-state image grayscale.
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0.0f);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                this.emptyImage.setColorFilter(cf);
            }
            this.emptyText.setText((CharSequence)this.getResources().getString(R.string.map_no_data));
            this.refreshLayout.setVisibility(View.VISIBLE);
        } else {
            this.showLoading();
            this.emptyLayout.setVisibility(View.GONE);
            this.refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads from page 0 and replaces the list on the next result. Nothing happens when the flag
     * is false.
     */
    public void refreshOnDiscussUpdate(boolean needRefresh) {
        if (needRefresh) {
            this.needClearList = true;
            this.pageIndex = 0;
            this.presenter.loadDiscussList(this.topicId, this.getAccountInfo() != null ? "" + this.getAccountInfo().getUid() : "", "" + this.pageIndex);
        }
    }

    /**
     * Same reload as refreshOnDiscussUpdate, called for topic-list refresh events.
     */
    public void refreshOnTopicListUpdate(boolean refresh) {
        if (refresh) {
            this.needClearList = true;
            this.pageIndex = 0;
            this.presenter.loadDiscussList(this.topicId, this.getAccountInfo() != null ? String.valueOf(this.getAccountInfo().getUid()) : "", String.valueOf(this.pageIndex));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_column_detail_rv_fragment;
    }

    @Override
    protected void initData() {
    }

    /**
     * Moves the adapter's video player between its list cell and the full-screen container when
     * orientation changes. Nothing happens when there is no adapter or no player.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isPortrait = newConfig.orientation == 1;
        if (this.topicAdapter != null && this.topicAdapter.getPlayerView() != null) {
            // Portrait: the player goes back to the adapter only if the container actually holds
            // it.
            if (isPortrait) {
                if (this.video_layout.getChildCount() > 0) {
                    this.video_layout.removeAllViews();
                    this.topicAdapter.restorePlayerView(this.playerView);
                }
            } else {
                // Landscape: the player is detached by clearing all children of its current
                // parent, then kept in playerView and placed alone in the container.
                AliyunVodPlayerView play = this.topicAdapter.getPlayerView();
                ((ViewGroup)play.getParent()).removeAllViews();
                this.playerView = play;
                this.video_layout.removeAllViews();
                this.video_layout.addView((View)play);
            }
            // Gestures are enabled only in full screen, and the container is brought to the front
            // so it covers the list.
            this.video_layout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
            this.topicAdapter.getPlayerView().setScreenMode(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            this.topicAdapter.getPlayerView().getmControlView().setScreenModeStatus(isPortrait ? AliyunScreenMode.Small : AliyunScreenMode.Full);
            this.topicAdapter.getPlayerView().updateViewState();
            this.topicAdapter.getPlayerView().setOpenGesture(!isPortrait);
            this.video_layout.bringToFront();
        }
    }

    /**
     * Detaches the presenter and stops EventBus delivery before the views go away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.presenter.detachView();
        EventBus.getDefault().unregister((Object)this);
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected boolean isRetainView() {
        return true;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Becoming visible again re-runs the access and load checks in refreshAdvOnResume; becoming
     * hidden does nothing.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.refreshAdvOnResume();
        }
    }

    /**
     * The argument is the praise response JSON, not a bare id. Its praiseCount is copied into the
     * first post whose discussID matches. Input that is not JSON or lacks those fields is ignored,
     * and empty input returns at once.
     */
    @Override
    public void priaseResult(String discussId) {
        if (StringUtils.isEmpty(discussId)) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(discussId);
            int praiseCount = obj.getInt("praiseCount");
            int discussId2 = obj.getInt("discussID");
            Logger2.debug("prise-onSuccess", "prise-onSuccess:" + praiseCount);
            // Stops at the first match. When no post matches, the list is still redrawn with
            // nothing changed.
            for (TopicDetailDiscussListResponse.ListEntity discuss : this.discussList) {
                if (discuss.getDiscussID() != discussId2) continue;
                discuss.setPraiseCount(praiseCount);
                break;
            }
            this.topicAdapter.notifyDataSetChanged();
        }
        catch (JSONException discuss) {
            // empty catch block
        }
    }

    /**
     * Fills the header from topic info: title, abstract, follow labels and colours, follow count,
     * countdown or closed text, the past-topics entry and the share button. The info is then
     * handed to the adapter. null shows the empty state and leaves topicInfoLoaded false, so
     * refreshAdvOnResume tries again.
     */
    @Override
    public void setTopicDetailBaseInfo(TopicDetailMainInfoResponse mainInfo) {
        if (mainInfo == null) {
            this.setEmptyState(true);
            return;
        }
        // Marks info as loaded, which stops refreshAdvOnResume from reloading an open column.
        this.topicInfoLoaded = true;
        this.setEmptyState(false);
        this.mainInfo = mainInfo;
        this.shareImg = mainInfo.getShareImg();
        this.showAllTopics = mainInfo.getIsShowAllTopics() == 1;
        if (this.showAllTopics && this.historyTopicLayout != null) {
            this.historyTopicLayout.setVisibility(View.VISIBLE);
            if (this.appConfig.isOneKeyGray) {
                this.historyTopicLayout.setBackgroundColor(this.themeColor);
            }
            // Opens topic selection with a fixed title string and zero or false arguments.
            this.historyTopicLayout.setOnClickListener((View.OnClickListener)new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    ColumnNavigator.openTopicSelect(TopicPlusColumnDetailRvFragment.this.activity, 0L, false, "\u5f80\u671f\u8bdd\u9898", 0);
                }
            });
        }
        // Titles, abstract, join label, follow labels and the share button are set only when the
        // info carries a config. The follow labels come from the config's attention texts.
        if (this.mainInfo.getConfig() != null) {
            this.topicTitle = mainInfo.getTitle();
            this.titleText.setText((CharSequence)this.topicTitle);
            this.titleBottom.setText((CharSequence)this.topicTitle);
            this.descriptionText.setText((CharSequence)mainInfo.getDescription());
            this.setupAbstract(StringUtils.formatText(mainInfo.getDescription(), this.context));
            this.topImgUrl = mainInfo.getImgUrl();
            String hintWords = mainInfo.getConfig().getHintWord();
            // The join button falls back to the string resource when the config has no hint word.
            this.join_tv.setText((CharSequence)(StringUtils.isEmpty(hintWords) ? this.getResources().getString(R.string.topic_detail_i_take) : hintWords));
            this.followBtn.setText((CharSequence)(mainInfo.getIsFollow() == 1 ? mainInfo.getConfig().getHasAttention() : mainInfo.getConfig().getAttention()));
            this.followBtnBottom.setText((CharSequence)(mainInfo.getIsFollow() == 1 ? mainInfo.getConfig().getHasAttention() : mainInfo.getConfig().getAttention()));
            this.share_layout.attachScroll(this.getParentFragment(), new ScrollFloatinigButton.OnScrollStateListener(){

                @Override
                public void onExpandChanged(boolean isScrollLeft) {
                    // Redraws only when the button moves to the other side.
                    if (TopicPlusColumnDetailRvFragment.this.shareHalfLeft == isScrollLeft) {
                        return;
                    }
                    // mutate() gives this button its own drawable, so recolouring it does not
                    // change other views that use the same resource.
                    GradientDrawable drawable = isScrollLeft ? (GradientDrawable)TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.shape_left_half_local_political_normal).mutate() : (GradientDrawable)TopicPlusColumnDetailRvFragment.this.getResources().getDrawable(R.drawable.shape_right_radius).mutate();
                    // Replacing "#" with "#90" adds an alpha byte. Example: "#1E88E5" becomes
                    // "#901E88E5", the same colour partly transparent.
                    drawable.setColor(Color.parseColor((String)TopicPlusColumnDetailRvFragment.this.themeData.themeColor.replace("#", "#90")));
                    TopicPlusColumnDetailRvFragment.this.share_layout.setBackground((Drawable)drawable);
                    TopicPlusColumnDetailRvFragment.this.shareHalfLeft = isScrollLeft;
                }
            });
            this.share_layout.setVisibility(View.VISIBLE);
            GradientDrawable drawable = (GradientDrawable)this.share_layout.getBackground();
            // The gray app mode uses a fixed translucent gray; otherwise the theme colour gets the
            // same "#90" alpha prefix.
            if (this.appConfig.isOneKeyGray) {
                drawable.setColor(Color.parseColor((String)"#90999999"));
            } else {
                drawable.setColor(Color.parseColor((String)this.themeData.themeColor.replace("#", "#90")));
            }
        }
        // Same colour rules as followResult, chosen from the server's isFollow value: 0 gets the
        // filled "follow" look, any other value the "followed" look.
        if (this.themeData.themeGray == 1) {
            if (mainInfo.getIsFollow() == 0) {
                GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.context.getResources().getColor(R.color.one_key_grey));
                gd.setColor(this.context.getResources().getColor(R.color.one_key_grey));
                this.followBtn.setTextColor(-1);
                GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.context.getResources().getColor(R.color.one_key_grey));
                gdBottom.setColor(this.context.getResources().getColor(R.color.one_key_grey));
                this.followBtnBottom.setTextColor(-1);
            } else {
                GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
                gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.white));
                gd.setColor(this.getResources().getColor(R.color.topic_column_ygz));
                this.followBtn.setTextColor(this.getResources().getColor(R.color.white));
                GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
                gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.one_key_grey));
                gdBottom.setColor(-1);
                this.followBtnBottom.setTextColor(this.getResources().getColor(R.color.one_key_grey));
            }
        } else if (mainInfo.getIsFollow() == 0) {
            GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
            gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), Color.parseColor((String)this.themeData.themeColor));
            gd.setColor(Color.parseColor((String)this.themeData.themeColor));
            this.followBtn.setTextColor(-1);
            GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
            gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), Color.parseColor((String)this.themeData.themeColor));
            gdBottom.setColor(Color.parseColor((String)this.themeData.themeColor));
            this.followBtnBottom.setTextColor(-1);
        } else {
            GradientDrawable gd = (GradientDrawable)this.followBtn.getBackground();
            gd.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.white));
            gd.setColor(this.getResources().getColor(R.color.topic_column_ygz));
            this.followBtn.setTextColor(this.getResources().getColor(R.color.white));
            GradientDrawable gdBottom = (GradientDrawable)this.followBtnBottom.getBackground();
            gdBottom.setStroke(DensityUtils.dip2px(this.context, 1.0f), this.getResources().getColor(R.color.one_key_grey));
            gdBottom.setColor(-1);
            this.followBtnBottom.setTextColor(this.getResources().getColor(R.color.one_key_grey));
        }
        if (mainInfo.getConfig() != null) {
            this.mCache.put("topicDetailConfig", JsonUtils.toJson(mainInfo.getConfig()));
        }
        // Follow state from the server. onFollowClick inverts it to choose the next request.
        this.isFollowed = mainInfo.getIsFollow() == 1;


        //关注数
        if (mainInfo.getInterestCount() > 9999) {
            // Counts above 9999 are shown as "9999+". Example: 12000 becomes "9999+" followed by
            // the config's attention text, or by the follow string when that text is missing or
            // empty.
            this.followCount.setText((CharSequence)(new StringBuilder().append("9999+").append(mainInfo.getConfig() != null && mainInfo.getConfig().getAttention() != null && !mainInfo.getConfig().getAttention().equals("") ? "" + mainInfo.getConfig().getAttention() + "" : this.context.getResources().getString(R.string.topic_follow)).append("").toString()));
            this.followCountBottom.setText((CharSequence)(new StringBuilder().append("9999+").append(mainInfo.getConfig() != null && mainInfo.getConfig().getAttention() != null && !mainInfo.getConfig().getAttention().equals("") ? "" + mainInfo.getConfig().getAttention() + "" : this.context.getResources().getString(R.string.topic_follow)).append("").toString()));
        } else {
            this.followCount.setText((CharSequence)(new StringBuilder().append("").append(mainInfo.getInterestCount()).append(mainInfo.getConfig() != null && mainInfo.getConfig().getAttention() != null && !mainInfo.getConfig().getAttention().equals("") ? "" + mainInfo.getConfig().getAttention() + "" : this.context.getResources().getString(R.string.topic_follow)).append("").toString()));
            this.followCountBottom.setText((CharSequence)(new StringBuilder().append("").append(mainInfo.getInterestCount()).append(mainInfo.getConfig() != null && mainInfo.getConfig().getAttention() != null && !mainInfo.getConfig().getAttention().equals("") ? "" + mainInfo.getConfig().getAttention() + "" : this.context.getResources().getString(R.string.topic_follow)).append("").toString()));
        }
        // The second count view always mirrors the first.
        this.followCount2.setText((CharSequence)this.followCount.getText().toString());
        // Current time and end time are both parsed with the same pattern. A null end date leaves
        // the time labels unchanged.
        Date timeNow = DateUtils.parseDate(DateUtils.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
        Date timeEnd = DateUtils.parseDate(mainInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        if (timeEnd != null) {
            // Before the end: a countdown text, set only when the diff string is not empty, and
            // the topic is open. After it: the closed text. Exactly at the end time neither branch
            // runs.
            if (timeNow.before(timeEnd)) {
                String countDownWords = DateUtils.getTimeDiff(timeNow, timeEnd);
                if (!StringUtils.isEmpty(countDownWords)) {
                    this.startEndTime.setText((CharSequence)this.getResources().getString(R.string.topic_end_time, new Object[]{countDownWords}));
                    this.timeBottom.setText((CharSequence)this.getResources().getString(R.string.topic_end_time, new Object[]{countDownWords}));
                }
                this.topicOpen = true;
            } else if (timeNow.after(timeEnd)) {
                DateUtils.getTimeDiff(timeNow, timeEnd);
                this.startEndTime.setText((CharSequence)this.getResources().getString(R.string.topic_info_close));
                this.timeBottom.setText((CharSequence)this.getResources().getString(R.string.topic_info_close));
                this.topicOpen = false;
            }
            // The second time label copies whatever the first shows now.
            this.startEndTime2.setText((CharSequence)this.startEndTime.getText().toString());
        }
        // The adapter receives the info only after all header fields have been set.
        this.topicAdapter.setMainInfo(this.mainInfo);
    }

    /**
     * Takes one page of posts. It picks the header image, then appends the page or replaces the
     * list with it according to needClearList, and decides on the empty state. It also resets the
     * loading flags, shows the join button and stops both refresh indicators. needClear only
     * controls whether load-more stays enabled.
     */
    @Override
    public void setTopicDetailDiscussListData(boolean needClear, int pageIndex2, int totalPage, TopicDetailDiscussListResponse topicDetailDiscussListResponse) {
        ArrayList dis = (ArrayList)topicDetailDiscussListResponse.getList();
        int i2 = this.discussList.size();
        // Header image source: the topic image if set, otherwise the first post's image. With
        // neither, the image gets a black background at 30% opacity. Both loads use centre crop
        // and cache the decoded result on disk.
        if (!StringUtils.isEmpty(this.topImgUrl)) {
            ((RequestBuilder)((RequestBuilder)Glide.with(this.context).load(this.topImgUrl).centerCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.topImage);
            if (this.themeData.themeGray == 1) {
                ViewGrayUtils.setGray(this.topImage);
            }
            this.topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (dis != null && dis.size() > 0 && !StringUtils.isEmpty(((TopicDetailDiscussListResponse.ListEntity)dis.get(0)).getImgUrl())) {
            ((RequestBuilder)((RequestBuilder)Glide.with(this.context).load(((TopicDetailDiscussListResponse.ListEntity)dis.get(0)).getImgUrl()).centerCrop()).diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(this.topImage);
            if (this.themeData.themeGray == 1) {
                ViewGrayUtils.setGray(this.topImage);
            }
            this.topImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            this.topImage.setBackgroundColor(this.context.getResources().getColor(R.color.black));
            this.topImage.setAlpha(0.3f);
        }
        // A non-empty page advances pageIndex. needClearList is not reset here; the next
        // onLoadMore clears it.
        if (dis != null && dis.size() > 0) {
            ++this.pageIndex;
            if (this.needClearList) {
                this.discussList.clear();
            }
            this.discussList.addAll(dis);
            this.setEmptyState(false);
            this.topicAdapter.setConfig(topicDetailDiscussListResponse.getConfig());
            this.topicAdapter.notifyDataSetChanged();
        } else {
            // An empty page still clears the list after a refresh. The empty state is shown only
            // when the page list exists and nothing at all has been loaded.
            if (this.needClearList) {
                this.discussList.clear();
            }
            if (dis != null) {
                Logger2.info("==========", "setTopicDetailDiscussListData:" + dis.size());
                if (this.discussList.size() == 0) {
                    this.setEmptyState(true);
                }
            }
        }
        this.resumeOnReturn = false;
        this.isRefreshing = false;
        this.isLoadingMore = false;
        this.tvTopicDetailITake.setVisibility(View.VISIBLE);
        // Load-more stays enabled only when the caller's needClear flag is true.
        this.refreshLayout.setEnableLoadMore(needClear);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showError(String errorEvent) {
        this.setEmptyState(true);
    }

    /**
     * Shows the centre spinner in the theme colour, except while a pull refresh or load-more
     * already shows its own indicator.
     */
    @Override
    public void showLoading() {
        if (!this.isRefreshing && !this.isLoadingMore) {
            this.avloadingprogressbar.setIndicatorColor(this.themeColor);
            this.avloadingprogressbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A network error shows the empty state and a network-error toast.
     */
    @Override
    public void showNetError() {
        this.setEmptyState(true);
        ToastUtils.show(this.getResources().getString(R.string.network_error));
    }

    /**
     * Sticky count update from another screen, run on the main thread. The matching post takes the
     * new praise and comment counts.
     */
    @Subscribe(sticky=true, threadMode=ThreadMode.MAIN)
    public void updateTopicData(EventMessages.DiscussCountEvent event) {
        Logger2.debug(this.logTag, this.logTag + "-updateTopicData-1");
        // Only ids that StringUtils.toInt turns into a positive number are looked up; the event is
        // removed in every case.
        if (StringUtils.toInt(event.discussId) > 0) {
            for (TopicDetailDiscussListResponse.ListEntity discuss : this.discussList) {
                if (discuss.getDiscussID() != StringUtils.toInt(event.discussId)) continue;
                discuss.setPraiseCount(event.praiseCount);
                discuss.setCommentCount(event.commentCount);
                break;
            }
            if (this.topicAdapter != null) {
                this.topicAdapter.notifyDataSetChanged();
            }
        }
        // Removed after handling so the same counts are not applied again when the fragment
        // registers later.
        EventBus.getDefault().removeStickyEvent(event);
    }
    /**
     * Used by the home screen to hand in the views that the scroll animation moves. When
     * toolbarLayout is null, none of the other views are kept either, and the fragment behaves
     * like the no-argument constructor.
     */
    public TopicPlusColumnDetailRvFragment(Toolbar toolbarLayout, LinearLayout bottomLinearLayout, View homeHeaderView, LinearLayout extraLayout, View extraView, int scrollMode, View tatusView) {
        super();
        if (toolbarLayout != null) {
            this.extraLayout = extraLayout;
            this.bottomLayout = bottomLinearLayout;
            this.headerView = homeHeaderView;
            this.toolbar = toolbarLayout;
            this.extraView = extraView;
            this.scrollMode = scrollMode;
            this.statusView = tatusView;
        }
    }

    /**
     * Status-bar placeholder view. The toolbar animations show it when the toolbar hides and
     * remove it when the toolbar returns.
     */
    View statusView;

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }
}
