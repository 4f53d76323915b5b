/*
 * A list of discussion topics for one column, with paging, pull-to-refresh, follow toggles and an
 * optional topic-picker mode. TopicListPresenter answers through onTopicListResult and
 * onTopicListLoaded. Those callbacks fill topicList, the same ArrayList the adapter reads through
 * paramsMap, and they settle the footer through onLoadFinished. EventBus events drive a refresh on
 * logout, patch follow counts in place and scroll the list to the top. When built with a toolbar,
 * vertical finger drags slide the toolbar and topLayout by 46dp, and the collapsed state is kept
 * in the application-wide isZoom flag.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.creation.views.TopicSelectListActivity;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.topic.presenter.DiscussPresenter;
import com.galvovex.pgcm.mvp.presenter.TopicListPresenter;
import com.galvovex.pgcm.discuss.view.ErrorView;
import com.galvovex.pgcm.mvp.view.TopicListView2;
import com.galvovex.pgcm.topicPlus.adapter.MyTopicFollowListAdatper;
import com.galvovex.pgcm.topicPlus.bean.TopicListBean;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The presenters call back through TopicListView2 and ErrorView; the base fragment calls
 * onMyRefresh and onMyGetBootom; the adapter calls onFollowClicked.
 */
@SuppressLint("ValidFragment")
public class TopicPlusColumnListFragment extends BaseFragment3 implements TopicListView2, ErrorView
        , BaseFragment3.BaseFragmentCallback, MyTopicFollowListAdatper.OnFollowListener {

    /**
     * True when the list sits at its first row. onResumeRefresh reads it to decide whether to
     * shift the rows after the toolbar has collapsed.
     */
    boolean atTop = true;
    /**
     * Raw touch coordinates in pixels from the last ACTION_DOWN and ACTION_MOVE. They are only
     * used by the drag handler.
     */
    int downY;
    int downX;
    int moveY;
    int moveX;
    /**
     * Comes from the "column" argument. When it is null, no access check runs and the adapter gets
     * an empty column name.
     */
    public Column column = null;
    @BindView(R.id.topic_list_fragment)
    ListViewOfNews topicListFragment;

    private MyTopicFollowListAdatper topicAdapter;
    /**
     * Sent to the presenter on each page request. A refresh sends 0, and onTopicListLoaded
     * replaces it with the remainCount it receives.
     */
    private int pageIndex = 0;
    /**
     * The adapter reads this same instance through paramsMap, so the list must be changed in place
     * and followed by notifyDataSetChanged.
     */
    private ArrayList<TopicListBean.ListBean> topicList = new ArrayList<>();

    private TopicListBean topicListBean;
    private String userId;
    /**
     * Keys "topiclist" and "topicconfig" are the contract with MyTopicFollowListAdatper.
     */
    private HashMap<String, Object> paramsMap = new HashMap<>();
    private TopicListBean.ConfigBean topicConfig = null;
    private TopicListPresenter topicListPresenter;
    private DiscussPresenter followPresenter;

    /**
     * Set only by the logout handler and cleared when a result arrives, so repeated logout events
     * cannot start overlapping refreshes.
     */
    private boolean isInRefresh = false;//频繁点击刷新
    /**
     * While either this or isLoadingMore is set, showLoading leaves the centre spinner hidden,
     * because the list shows its own indicator.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /** The next non-empty page replaces the list (set by a refresh). */
    private boolean isClearRequested = false;
    /** A page with topics has arrived. */
    private boolean hasLoaded = false;
    /** More pages may follow. */
    private boolean hasMoreData = false;
    private boolean isAddTopImage = false;
    private boolean isHomeScroll = false;//是否需要滑动
    private boolean isSelectTopicList = false; // 是否是话题选择列表

    /**
     * Starts at 0 here, but readArguments replaces it with 2 when the key is absent, so with
     * arguments present the constructor's value is overwritten.
     */
    public int topicDetailType = 0;

    public TopicPlusColumnListFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.topic_column_list_fragment;
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Runs with the fragment's arguments. The keys must match what the creating screen puts
        // in, and missing booleans read as false.
        column = (Column) arguments.getSerializable("column");
        isAddTopImage = arguments.getBoolean("isAddTopImage");
        isHomeScroll = arguments.getBoolean("isHomeScroll", false);
        isSelectTopicList = arguments.getBoolean("selectTopicList", false);
        selectTopicId = arguments.getLong("selectTopicID", 0);
        topicDetailType = arguments.getInt("topicDetailType", 2);
    }

    @BindView(R.id.pro_newslist)
    AVLoadingIndicatorView proNewslist;

    @BindView(R.id.btn_refresh)
    Button btnRefresh;
    @BindView(R.id.layout_error)
    LinearLayout layoutError;
    private View headerView;
    private long selectTopicId;

    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;

    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.parent_layout)
    FrameLayout parent_layout;

    @BindView(R.id.error_iv)
    ImageView errorIv;

    /**
     * Keeps only the detail type. The toolbar fields stay null, so the drag-to-collapse behaviour
     * is off.
     */
    @SuppressLint("ValidFragment")
    public TopicPlusColumnListFragment(int topicDetailType) {
        this.topicDetailType = topicDetailType;
    }

    @Override
    protected void onFirstUserVisible() {
    }


    @Override
    protected void initViews() {
        super.initViews();

        // The guard prevents a second registration, which EventBus rejects. Because the
        // subscribers are sticky, any stored LogoutEvent, DiscussRefreshEvent or ListLocationEvent
        // is delivered right here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setup(topicListFragment, this);

        proNewslist.setIndicatorColor(themeColor);
        topicListFragment.setLoadingColor(themeColor);

        proNewslist.setVisibility(View.VISIBLE);

        // Holds an empty id when no account is known; onMyRefresh reads it again because login
        // state can change.
        userId = getAccountInfo() != null ? ("" + getAccountInfo().getUid()) : "";

        if (isAddTopImage) {//是否需要顶部话题banner
            headerView = LayoutInflater.from(context).inflate(R.layout.fragment_my_askbar_recommend_top_image, null);
            ImageView imageView = (ImageView) headerView.findViewById(R.id.my_askbar_top_img);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(imageView);
            }
            topicListFragment.addHeaderView(headerView);
        }
        // topicConfig is still null at this point; onTopicListResult puts the real config once a
        // page arrives.
        paramsMap.put("topiclist", topicList);
        paramsMap.put("topicconfig", topicConfig);

        topicAdapter = new MyTopicFollowListAdatper(activity, context, paramsMap, column != null ? column.getColumnName() : "");
        topicListFragment.setAdapter(topicAdapter);

        // In picker mode a tapped topic ends the host activity with result code 18812. The id is
        // sent as a string under "id" and the title under "name".
        if (isSelectTopicList) {
            topicAdapter.setOnTopicSelectListener(new MyTopicFollowListAdatper.OnTopicSelectListener() {
                @Override
                public void onTopicSelected(int nId, String strTopic) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + nId);
                    bundle.putString("name", strTopic);

                    mIntent.putExtras(bundle);
                    activity.setResult(18812, mIntent);

                    activity.finish();
                }
            });
        }
        setupAutoCheckLocation();
        topicListPresenter = new TopicListPresenter(this);
        followPresenter = new DiscussPresenter(this);
        // userGroupAllowed keeps its base value when there is no column; otherwise the host
        // activity decides from the column's access type and allowed groups.
        if (column != null)
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);

        if (userGroupAllowed) {
            // Loading is deferred while the parent fragment is not visible; onHiddenChanged
            // triggers it later through onResumeRefresh.
            if (isFragmentVisible(getParentFragment())) {
                loadTopicList();
            }
        } else {
            showRestrictError(true);
        }

        /**
         * 滑动的实现
         */
        topicListFragment.setOnScrollListener(new AbsListView.OnScrollListener() {
            // 可见的列表中的第一个条目位置
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For row 0 the offset is minus the child's top. For example, a child top of 150
                // gives an offset of -150.
                int offset = getScrollOffset();

                // This is the same sum used as the list's top padding in the home-scroll branch
                // below. So the top is reached exactly when the first row rests on that padding.
                int toolbarHeight = DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight;

                if (firstVisibleItem == 0 && Math.abs(toolbarHeight) == Math.abs(offset))
                    atTop = true;
                else
                    atTop = false;
            }

            //上下滑动状态的监听,手指按在屏幕上的这种状态是TOUCH_SCROLL. 手指离开屏幕，甩着屏幕的状态是FLING。列表不再滚动是IDLE
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This is a second check that runs once scrolling stops, and here atTop is true
                // only when the first child's top is exactly 0.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && topicListFragment.getFirstVisiblePosition() == 0) {
                    View v = topicListFragment.getChildAt(0);
                    if (v != null && v.getTop() == 0) {
                        atTop = true;
                        String logMsg = v.getTop() + "===============>" + atTop;
                    } else {
                        atTop = false;
                        String logMsg = (v != null ? v.getTop() : 0) + "===============>" + atTop;
                    }
                }
            }
        });


        // Padding and the drag handler apply only when the config allows fence scrolling and the
        // caller asked for home scrolling.
        if (appConfig.configBean.FenceSetting.isScroll && isHomeScroll) {
            if (toolbar != null && homeMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                // The padding reserves room for the 40dp toolbar, the home header and the status
                // bar, so the first row starts below them.
                topicListFragment.setPadding(0, DensityUtils.dip2px(context, 40.0F) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                topicListFragment.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        float y = event.getY();
                        float transY = toolbar.getTranslationY();
                        // Only DOWN and MOVE are handled. DOWN resets prevY so the first MOVE is
                        // measured from the touch point.
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                downY = (int) event.getY();
                                // 水平方向的
                                downX = (int) event.getX();
                                // 记录上一个Y的值  初始值就等于按下时的Y值
                                lastTouchY = downY;
                                prevY = downY;
                                break;

                            case MotionEvent.ACTION_MOVE:
                                moveY = (int) event.getY();
                                // 水平方向的
                                moveX = (int) event.getX();

                                String logMsg = prevY + "Action_up" + moveY + "<==========>" + (moveY - prevY);
                                // 过滤水平方向的滑动
                                if (Math.abs(moveX - prevX) < 20 && Math.abs(moveY - prevY) > 20) {
                                    animateToolbarScroll(ACTION_UP, moveY, prevY);
                                }
                                lastTouchY = y;
                                prevY = moveY;
                                prevX = moveX;
                                break;
                        }
                        // Returning false lets the ListView still receive and scroll with the same
                        // events.
                        return false;
                    }
                });

            } else {
                topicListFragment.setPadding(0, DensityUtils.dip2px(context, 46.0F) + appConfig.staBarHeight, 0, 0);
            }
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Called when the fragment is shown again. It repeats the access check, because login and
     * group membership may have changed while hidden.
     */
    protected void onResumeRefresh() {
        //检测权限
        if (column != null && column.accessType != 0) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    showRestrictError(false);
                    // In the restricted path a load starts only when nothing is shown yet, and
                    // never inside TopicSelectListActivity.
                    if (topicList.size() <= 0) {
                        if (isFragmentVisible(getParentFragment()) && !(activity instanceof TopicSelectListActivity)) {
                            loadTopicList();
                        }
                    }
                } else {
                    showRestrictError(true);
                }
            } else {
                showRestrictError(true);
            }
        } else {
            // Unrestricted columns request again on every show, with the current size and
            // pageIndex. Unless a refresh is pending, the returned topics are added after the
            // existing ones.
            if (isFragmentVisible(getParentFragment()) && !(activity instanceof TopicSelectListActivity)) {
                loadTopicList();
            }
        }

        if (toolbar != null && homeMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
            if (atTop) {
                if (ReaderApplication.getInstace().isZoom) {
                    // When the toolbar has already collapsed (isZoom), the rows move up by the
                    // same 46dp the toolbar slid away, and atTop is cleared so this happens only
                    // once.
                    topicListFragment.scrollBy(0, DensityUtils.dip2px(context, 46.0F));
                    atTop = false;
                }
            }
        }
    }

    /**
     * Toggles the parent's home-location control while the list scrolls. It is set up only when
     * the config flag is on and the parent is a NewsViewPagerFragment currently at its home
     * location.
     */
    private void setupAutoCheckLocation() {
        if (!appConfig.configBean.ListFunctionSetting.isAutoCheckLocationColumn)
            return;
        if (getParentFragment() == null || !(getParentFragment() instanceof NewsViewPagerFragment))
            return;
        final NewsViewPagerFragment newsFragment = (NewsViewPagerFragment) getParentFragment();
        if (!newsFragment.atHomeLocation)
            return;

        topicListFragment.setOnDetectScrollListener(new ListViewOfNews.OnDetectScrollListener() {
            @Override
            public void onScrollOffset(int oldDy) {
                newsFragment.setHomeLocationVisible(false);
            }

            @Override
            public void onScrollStarted() {
                newsFragment.setHomeLocationVisible(true);
            }

            @Override
            public void onScrollReleased() {
                newsFragment.setHomeLocationVisible(false);
            }

            @Override
            public void onScrollPosition(int oldDy) {
                newsFragment.setHomeLocationVisible(true);
            }
        });
    }

    /**
     * Shows or hides the overlay for restricted columns. The text depends on whether the user is
     * logged in but outside the allowed groups, or not logged in.
     */
    private void showRestrictError(boolean isShow) {

        if (isShow) {
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed&&LoginState.isLogin? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is attached only when the panel turns visible, and it reads login
            // state at click time rather than when attached.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);

                // 只有在未登录状态下 可以 重新登录
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A logged-in user without group access gets no action, since logging in
                        // again would not help.
                        if (!userGroupAllowed&&LoginState.isLogin){
                            return;
                        }
                        // Already-loaded topics just need the overlay removed. A logged-in user
                        // with no topics gets a fresh load, and anyone else gets the one-key login
                        // flow with "isdetail" set.
                        if (LoginState.isLogin && topicList.size() > 0) {
                            showRestrictError(false);
                        } else if (LoginState.isLogin && getAccountInfo() != null) {
                            showRestrictError(false);
                            loadTopicList();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(activity, context, bundle);
                        }
                    }
                });
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }

        }

    }

    /**
     * Only HomeActivity hosts toggle this layout. onConfigurationChanged hides it in landscape and
     * shows it in portrait.
     */
    private void setParentLayoutVisible(boolean show) {
        if (parent_layout != null && activity instanceof HomeActivity) {
            parent_layout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The offset is the number of topics already held, so a load-more continues after them. The
     * final 0 is passed unchanged.
     */
    private void loadTopicList() {
        topicListPresenter.getTopicList(userId, topicList.size(), pageIndex, 0);
    }

    @Override
    public void showLoading() {
        // The centre spinner is only for a first or retry load; refreshes and load-more use the
        // list's own indicators.
        if (!isRefreshing && !isLoadingMore) {
            proNewslist.setIndicatorColor(themeColor);
            proNewslist.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (proNewslist != null) {
            proNewslist.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNetError() {
        setErrorVisible(true);

        ToastUtils.show(getResources().getString(R.string.network_error));
    }

    @Override
    public void showError(String error) {
        setErrorVisible(true);
    }


    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * A pull or retry refresh. isClearRequested makes the next non-empty page replace the list
     * instead of extending it.
     */
    @Override
    public void onMyRefresh() {
        isRefreshing = true;
        isLoadingMore = false;
        isClearRequested = true;

        if (NetworkUtils.isNetworkAvailable(context)) {

            Logger2.debug(logTag, logTag + "-onMyRefresh-");

            userId = getAccountInfo() != null ? ("" + getAccountInfo().getUid()) : "";
            // The presenters are null after onDestroy, so they are rebuilt here before use.
            if (topicListPresenter == null)
                topicListPresenter = new TopicListPresenter(this);
            if (followPresenter == null)
                followPresenter = new DiscussPresenter(this);
            // Asks for offset 0, page 0, regardless of pageIndex, so the first page comes back.
            topicListPresenter.getTopicList(userId, 0, 0, 0);
        } else {
            // Offline, the pull spinner is stopped and the error panel replaces the list; no
            // request is sent.
            ToastUtils.show(getResources().getString(R.string.network_error));
            topicListFragment.onRefreshComplete();
            setErrorVisible(true);
        }
    }

    protected boolean isSwipeRefreshEnabled() {
        return true;
    }

    /**
     * Called when the list hits its bottom. It clears isClearRequested so the next page is
     * appended.
     */
    @Override
    public void onMyGetBootom() {
        isRefreshing = false;
        isLoadingMore = true;
        isClearRequested = false;
        // 无网络时直接返回
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(getResources().getString(R.string.network_error));
            // Offline, the footer is closed with hasMore false, which also stops the list's
            // loading state.
            onLoadFinished(false);
            return;
        }
        loadTopicList();
    }

    /**
     * Handles every page answer, whether from the first load, a refresh or a load-more. The flags
     * set by the caller decide whether the list is replaced or extended.
     */
    @Override
    public void onTopicListResult(TopicListBean topicListBean) {

        if (null != topicListBean && topicListBean.getList() != null && topicListBean.getList().size() > 0) {
            hasLoaded = true;
            this.topicListBean = topicListBean;

            Logger2.debug(logTag, logTag + "-getTopicColumnListData-0-" + topicListBean.getList().size());

            // On a refresh the old topics are dropped only now that new ones have arrived, so a
            // failed refresh leaves the old list on screen.
            if (isClearRequested) topicList.clear();
            topicList.addAll(topicListBean.getList());
            topicConfig = topicListBean.getConfig();

            // Putting the list again is harmless because it is the same instance; the config entry
            // is what actually changes here.
            paramsMap.put("topiclist", topicList);
            paramsMap.put("topicconfig", topicConfig);

            topicAdapter.notifyDataSetChanged();

            // A full page means more may exist. For example, 10 topics leave the footer open,
            // while 7 close it.
            onLoadFinished(topicListBean.getList().size() >= 10);
        } else {
            // An empty page on a refresh clears the list, so the screen does not keep topics the
            // server no longer returns.
            if (isClearRequested) {
                topicList.clear();
                topicAdapter.notifyDataSetChanged();
            }
            onLoadFinished(false);
        }

        if (topicListFragment != null) topicListFragment.onRefreshComplete();
        // The flags are cleared together once any answer arrives, so the next refresh,
        // load-more or logout event is not blocked.
        isInRefresh = isRefreshing = isLoadingMore = isClearRequested = false;
    }



    /**
     * A second presenter callback with paging info. It overwrites hasMoreData and sets the
     * pageIndex used by the next loadTopicList.
     */
    @Override
    public void onTopicListLoaded(boolean hasMoreData, int remainCount, TopicListBean topicListBean) {
        this.hasMoreData = hasMoreData;
        this.pageIndex = remainCount;
        this.topicListBean = topicListBean;

        onLoadFinished(hasMoreData);
    }


    /**
     * The result is a JSON string with "success", "topicID" as a string and an optional
     * "interestCount". The toast text embeds the config's attention label.
     */
    @Override
    public void followResult(String result, int isFollow) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getBoolean("success")) {
                // Integer.valueOf throws on a missing or non-numeric id, which lands in the catch
                // and shows the failure toast.
                int id = Integer.valueOf(object.getString("topicID"));

                ToastUtils.show(isFollow == 1 ? getResources().getString(R.string.topic_follow_success, topicListBean.getConfig().getAttention()) : getResources().getString(R.string.topic_un_follow_success, topicListBean.getConfig().getAttention()));

                for (int index = 0; index < topicList.size(); index++) {
                    if (topicList.get(index).getTopicID() == id) {
                        topicList.get(index).setIsFollow(isFollow);
                        // optInt yields 0 when "interestCount" is absent, so the shown count falls
                        // to 0 in that case.
                        topicList.get(index).setInterestCount(object.optInt("interestCount"));
                        break;
                    }
                }
                topicAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(isFollow == 1 ? getResources().getString(R.string.topic_follow_fail, topicListBean.getConfig().getAttention()) : getResources().getString(R.string.topic_un_follow_fail, topicListBean.getConfig().getAttention()));
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(isFollow == 1 ? getResources().getString(R.string.topic_follow_fail, topicListBean.getConfig().getAttention()) : getResources().getString(R.string.topic_un_follow_fail, topicListBean.getConfig().getAttention()));
        }
    }


    /**
     * The message of the last logout event handled. It is used to ignore repeats of the same
     * message.
     */
    String lastLoginState = "";

    /**
     * A repeated message is skipped unless it contains 其他设备; any other new message triggers one
     * refresh, unless one from this handler is still pending.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void loginout(EventMessages.LogoutEvent event) {
        Logger2.debug(logTag, logTag + "-loginout-isGetInRefresh-" + isInRefresh);
        if (lastLoginState.equals(event.message) && !event.message.contains("其他设备")) {
            return;
        }
        if (!isInRefresh) {
            isInRefresh = true;
            onMyRefresh();
        }
        lastLoginState = event.message;
    }

    /**
     * The retry tap on the error panel. ClickGuard drops rapid repeat taps.
     */
    @OnClick({R.id.layout_error})
    public void onClick(View v) {
        if (v.getId() == R.id.layout_error) {
            if (ClickGuard.isFastClick()) return;
            // This must run before onMyRefresh: it calls showLoading while isRefreshing is still
            // false, so the centre spinner appears.
            setErrorVisible(false);
            onMyRefresh();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        setParentLayoutVisible(configuration.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * The presenters are detached and nulled, so later callbacks cannot reach this fragment and
     * onMyRefresh knows to rebuild them.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (topicListPresenter != null) {
            topicListPresenter.detachView();
            topicListPresenter = null;
        }
        if (followPresenter != null) {
            followPresenter.detachView();
            followPresenter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only the change to shown is acted on; hiding does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onResumeRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onFollowClicked(int topicID, int isFollow) {
        // This needs a logged-in user; getAccountInfo() is used without a null check.
        followPresenter.followTopic("" + getAccountInfo().getUid(), "" + topicID, isFollow);
    }


    /**
     * Applies a follow change made on another screen to the matching topic, without a reload.
     * Events with refresh false are ignored.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void updateLocalData(EventMessages.DiscussRefreshEvent event) {
        if (!event.refresh) return;

        for (int index = 0; index < topicList.size(); index++) {
            if (topicList.get(index).getTopicID() == Integer.valueOf(event.topicId)) {
                topicList.get(index).setIsFollow(event.followState);
                if (event.followState == 1) {
                    topicList.get(index).setInterestCount(topicList.get(index).getInterestCount() + 1);
                } else {
                    // Unfollow lowers the count but never below 0. For example, 3 becomes 2, 1
                    // becomes 0, and 0 stays 0.
                    topicList.get(index).setInterestCount((topicList.get(index).getInterestCount() - 1 > 0 ? topicList.get(index).getInterestCount() - 1 : 0));
                }

                break;
            }
        }

        topicAdapter.notifyDataSetChanged();
    }

    /**
     * Estimates the pixel scroll by assuming every row is as tall as the first visible child. It
     * returns 0 when the list has no children.
     */
    public int getScrollOffset() {
        View c = topicListFragment.getChildAt(0);
        if (c == null) {
            return 0;
        }

        int firstVisiblePosition = topicListFragment.getFirstVisiblePosition();

        // For example, with position 3, a height of 200 and a top of -50, the offset is 600 + 50 =
        // 650.
        return (int) ((firstVisiblePosition * c.getHeight()) - c.getTop());
    }

    /**
     * Swaps between the list and the error panel; the two are never shown together by this method.
     */
    public void setErrorVisible(boolean isVisible) {
        if (isVisible) {
            hideLoading();
            layoutError.setVisibility(View.VISIBLE);
            if (themeData.themeGray == 1) {
                ViewGrayUtils.setGray(errorIv);
            }
            topicListFragment.setVisibility(View.GONE);
        } else {
            // Hiding the error starts the centre spinner only when no refresh or load-more is
            // flagged (see showLoading).
            showLoading();
            layoutError.setVisibility(View.GONE);
            topicListFragment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A sticky request to jump to the first row, for example from re-tapping a tab.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void ListViewToTop(EventMessages.ListLocationEvent event){

        // Removing the sticky copy first means the request is used once and is not replayed to
        // fragments that register later.
        EventBus.getDefault().removeStickyEvent(event);
        // Only the fragment on screen scrolls; hidden siblings get the same event and ignore it.
        if (!isVisible()) return;

        if (topicListFragment==null) return;
        Logger2.debug(logTag, logTag + "-ListViewToTop-" + event.location);
        topicListFragment.scrollToTop();
    }

    /**
     * This value is passed as animateToolbarScroll's action argument.
     */
    private static final int ACTION_UP = 0;

    /**
     * Animates the toolbar's translationY between 0 and -46dp.
     */
    ObjectAnimator toolbarAnimator = null;
    /**
     * Despite its name, this animates topLayout's translationY to follow each qualifying drag.
     */
    ObjectAnimator bottomAnimator = null;
    ValueAnimator valueAnimator;

    /**
     * Used by the home screen. The views are stored only when a toolbar is given; otherwise all of
     * them stay null and homeMode stays 0.
     */
    public TopicPlusColumnListFragment(Toolbar toolbar, LinearLayout topLayout, View topHolderLayout, LinearLayout bottomLayout, View statusSpacer, int HomeType, View bottomHolderLayout) {
        if (toolbar != null) {
            this.bottomLayout = bottomLayout;
            this.topLayout = topLayout;
            this.placeHolderView = topHolderLayout;
            this.toolbar = toolbar;
            this.statusBarSpacer = statusSpacer;
            this.homeMode = HomeType;
            this.bottomHolderLayout = bottomHolderLayout;
        }
    }

    private float touchStartY = 0;
    /**
     * Updated on every handled touch sample.
     */
    private float lastTouchY = 0;
    // 上一次记录的触摸位置
    int prevY = 0;
    /**
     * Horizontal position of the previous MOVE sample, used to filter out sideways drags.
     */
    int prevX = 0;

    // 根据滑动方向收起或展开顶部工具栏
    private void animateToolbarScroll(int action, int newY, int oldY) {
        // Without a toolbar nothing animates. A negative newY - oldY means the finger moved up,
        // which collapses the bars; any other value expands them.
        if (toolbar == null) return;
        String logMsg = newY + "<==========>" + oldY;
        // Running animators are cancelled before a new one replaces them, so a quick change of
        // direction starts from the current translation and does not jump.
        boolean toolbarTurns = (newY - oldY < 0) != ReaderApplication.getInstace().isZoom;
        // toolbarTurns is true only when the drag goes against the current isZoom state. For
        // example, dragging up while expanded (isZoom false) gives true != false, so the toolbar
        // animates; dragging up again gives true != true, so it stays.
        if (toolbarTurns && toolbarAnimator != null && toolbarAnimator.isRunning()) {
            toolbarAnimator.cancel();
        }
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            bottomAnimator.cancel();
        }
        if (valueAnimator != null && valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        // 如果是 上滑状态
        if ((newY - oldY) < 0) {

            // 1.--向上滑动，标志1，收起底部的
            if (!ReaderApplication.getInstace().isZoom) {
                // Collapsing slides the toolbar up by 46dp, starting from wherever it currently
                // is.
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46.0F));
                placeHolderView.getLayoutParams();
                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        // When collapse finishes, the bottom holder appears and, on Marshmallow
                        // and later, the status bar switches to dark icons.
                        bottomHolderLayout.setVisibility(View.VISIBLE);

                        if (DeviceUtils.isMarshmallowOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        }
                    }
                });
            }
        } else {
            // 4.--向下滑动，标志4，展现上面的工具栏
            placeHolderView.getLayoutParams();
            // Expanding runs only if the toolbar was collapsed. When it ends, the bottom holder is
            // hidden and the system UI flags are reset to LAYOUT_STABLE.
            if (ReaderApplication.getInstace().isZoom) {
                toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        bottomHolderLayout.setVisibility(View.GONE);
                        if (DeviceUtils.isJellyBeanOrAbove()) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                });
            }
        }
        // toolbarAnimator is freshly built exactly when toolbarTurns is true, so this starts only
        // the new one and never replays an old animator.
        if (toolbarTurns && toolbarAnimator != null) {
            toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            toolbarAnimator.start();
            toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                    android.R.interpolator.linear));
        }

        // 如果是 上滑状态
        if ((newY - oldY) < 0) {

            // 1.--向上滑动，标志1，收起底部的
            ReaderApplication.getInstace().isZoom = true;
            // isZoom is updated only after the toolbar decision above, which read the state from
            // before this move. It is app-wide, so other screens see the collapsed state too.
            bottomAnimator = ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getTranslationY(), -DensityUtils.dip2px(context, 46.0F));
        } else {
            // 4.--向下滑动，标志4，展现上面的工具栏
            bottomAnimator = ObjectAnimator.ofFloat(topLayout, "translationY", topLayout.getTranslationY(), 0);
            ReaderApplication.getInstace().isZoom = false;
        }


        // topLayout is animated on every qualifying drag, even when the toolbar stays put.
        // Repeated drags restart it from its current translation toward the same target.
        if (bottomAnimator != null) {
            bottomAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
            bottomAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(),
                    android.R.interpolator.linear));
            bottomAnimator.start();
        }
    }

    /**
     * Stored by the toolbar constructor.
     */
    LinearLayout bottomLayout;
    /**
     * Slid together with the toolbar by bottomAnimator.
     */
    LinearLayout topLayout;

    private View placeHolderView;

    /**
     * A null value turns off every toolbar-dependent path: padding, the drag handler, animations
     * and the resume shift.
     */
    androidx.appcompat.widget.Toolbar toolbar;
    View statusBarSpacer;
    /**
     * Compared with 0 together with the config's header flag to choose the home-scroll layout.
     */
    int homeMode = 0;

    /**
     * Shown after the toolbar collapses and hidden after it expands.
     */
    View bottomHolderLayout;

    /**
     * Pull-to-refresh follows isSwipeRefreshEnabled, which always returns true here.
     */
    @Override
    protected boolean isRefreshEnabled() {
        return isSwipeRefreshEnabled();
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }

    /** Ends a refresh or load-more: the footer offers more when hasMore, and the list's spinner stops. */
    private void onLoadFinished(boolean hasMore) {
        // Both onTopicListResult and onTopicListLoaded reach this, so whichever calls last decides
        // hasMoreData.
        hasMoreData = hasMore;
        setLoadingFooter(hasMore);
        if (topicListFragment != null) {
            topicListFragment.onRefreshComplete();
        }
    }
}
