/*
 * Shows a scrollable feed of social posts whose loading and empty states depend on the listType
 * argument, driven by two presenters. recPresenter (a SocialListPresenter) fetches and pages the
 * posts. listPresenter (a SocialRecPresenter) fetches the recommendation list, which becomes a
 * horizontal header or decides whether the follow list loads at all. initViews wires the refresh
 * layout, builds the adapter over the shared dynamicList, creates recPresenter and calls
 * refreshData, and results come back through onDataLoaded, onMoreDataLoaded, getRecSocialListData
 * and showError. EventBus events for login, logout, list updates and display-mode switches trigger
 * reloads; the subscription is registered in initViews and removed in onDestroy.
 */
package com.galvovex.pgcm.socialHub;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.MemberGroupBean;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.socialHub.adapter.RecSocialListAdapter;
import com.galvovex.pgcm.socialHub.adapter.SocialListAdapter;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;
import com.galvovex.pgcm.socialHub.request.SocialDetailRequest;
import com.galvovex.pgcm.socialHub.presenter.SocialListPresenter;
import com.galvovex.pgcm.socialHub.presenter.SocialRecPresenter;
import com.galvovex.pgcm.socialHub.view.ImageUploadListener;
import com.galvovex.pgcm.socialHub.view.SocialHubView;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 动态列表
 */
public class SocialHubListFragment extends BaseFragment2 implements SocialHubView, ImageUploadListener {
    /**
     * ButterKnife-bound views from social_list_layout; the code dereferences them without checks
     * from initViews on, so binding must have happened before initViews runs.
     */
    @BindView(R.id.comment_list)
    XRecyclerView recyclerView;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shown only on the first refreshData for list types 0, 2, 3 and 4 or while the follow list
     * loads; onDataLoaded hides it.
     */
    @BindView(R.id.loading_view)
    AVLoadingIndicatorView loadingView;
    /**
     * Generic empty/error layout whose add_icon is handled by onViewClicked; shown when a
     * logged-in follow list has no recommendations, or by the last branch of showError.
     */
    @BindView(R.id.error_layout)
    LinearLayout error_layout;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.add_tv)
    TextView add_tv;
    /**
     * Second empty-state layout used by showError for the own-posts list and the no-data cases;
     * onDataLoaded hides it again when results arrive.
     */
    @BindView(R.id.my_list_error_layout)
    LinearLayout my_list_error_layout;
    @BindView(R.id.my_list_error_icon)
    ImageView my_list_error_icon;
    @BindView(R.id.my_list_top_tv)
    TextView my_list_top_tv;
    @BindView(R.id.my_list_error_tv)
    TextView my_list_error_tv;
    /**
     * Created at the end of initViews from the argument fields; it holds the paging fields lastId
     * and loadedCount that onRefresh resets, and the listeners null-check it because it is
     * assigned after they are set.
     */
    private SocialListPresenter recPresenter;
    RecSocialListAdapter recAdapter;
    /**
     * Values the code branches on: 0 loads recommendations plus posts, 1 loads posts only after a
     * non-empty recommendation list for a logged-in user, 2 and 3 load posts directly, 4 loads
     * posts with a publish prompt when empty.
     */
    private int listType = 0;
    /**
     * Created lazily by the first refreshData call and reused afterwards.
     */
    private SocialRecPresenter listPresenter;
    /**
     * The "0" initializer is replaced by readArguments, which falls back to an empty string when
     * the argument is absent.
     */
    private String originUid = "0";//动态来源的用户Uid
    /**
     * Forced to 1 in initViews when listType is 1, before it is handed to the presenter
     * constructor.
     */
    private int isMyFollow = 0;
    private int isMine = 0; //0:非我的，1：是我的
    private String articleId = "0";//文章id
    private boolean isUserDetail; //是否是个人中心
    private int categoryId;//动态分类Id
    private SocialListAdapter listAdapter;
    /**
     * The list given to SocialListAdapter; the fragment mutates it in place with clear and addAll
     * and then calls notifyDataSetChanged instead of passing a new list.
     */
    private ArrayList<DynamicSocialListBean> dynamicList = new ArrayList<>();
    private boolean requestPending;
    /**
     * Limits the full-screen loading indicator to the first refreshData for list types 0, 2, 3 and
     * 4; later loads rely on the refresh header.
     */
    private boolean firstLoad = true;
    private boolean isMyDynamicList; //是否是我的动态列表
    private RecyclerView recHeaderList;
    /**
     * The latest recommendation list; showError checks it for listType 0 to keep the list (and its
     * header) visible instead of an empty state.
     */
    private ArrayList<RecSocialListBean> recSocialList;
    View recHeaderView;
    private ShareHelper shareHelper;
    private boolean isSocialDetailPage;
    /**
     * Paging cursor passed to loadMoreData; each result sets it from the server's values when
     * positive, otherwise from the last item's id and the current list size.
     */
    private int lastId, lastCount;

    @Override
    protected int getLayoutId() {
        return R.layout.social_list_layout;
    }

    @Override
    protected void readArguments(Bundle args) {
        // Keys must match the caller's spelling exactly, including "categoryID"; missing ints read
        // as 0 and missing booleans as false.
        listType = args.getInt("listType");
        categoryId = args.getInt("categoryID");
        originUid = args.getString("originUid", "");
        isMyFollow = args.getInt("isMyFollow");
        isMine = args.getInt("isMine");
        articleId = args.getString("aid", "0");
        isUserDetail = args.getBoolean("isUserDetai", false);
        isSocialDetailPage = args.getBoolean("isSocialDetailPage");
        isMyDynamicList = args.getBoolean("isMyDynamicList");
    }

    @Override
    protected void initViews() {
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // XRecyclerView's own pull-to-refresh and load-more are turned off because the surrounding
        // SmartRefreshLayout handles both gestures.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        //设置刷新和加载更多图标颜色
        loadingView.setIndicatorColor(themeColor);
        header_view.setPrimaryColor(themeColor);
        // When offline each gesture shows a toast and finishes itself, so the refresh or load-more
        // indicator does not keep spinning.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Logger2.debug(logTag, logTag + "-onMyRefresh-");
                    if (recPresenter != null) {
                        // Uses the cursor stored by the last onDataLoaded or onMoreDataLoaded, so
                        // the next page continues after the last shown item.
                        recPresenter.loadMoreData(lastId, lastCount);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    Logger2.debug(logTag, logTag + "-onMyRefresh-");
                    if (recPresenter != null) {
                        // Resetting both paging fields makes the next load start from the first
                        // page; refreshData then picks the load path by listType.
                        recPresenter.lastId = 0;
                        recPresenter.loadedCount = 0; //重置分页加载
                        refreshData();
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The adapter is created before the presenter so that results arriving from the first load
        // have a list and adapter to update.
        setupAdapter();
        // Must happen before recPresenter is constructed below, since the presenter receives
        // isMyFollow at construction.
        if (listType == 1) {
            isMyFollow = 1; //区分关注的动态列表
        }

        // The button label "加入" plus the module name comes from appConfig when cached; otherwise
        // it is fetched, and on success it is applied and cached only if no other caller filled
        // the cache first. A failure or blank result leaves the layout's default text.
        if (StringUtils.isBlank(appConfig.socialModuleName)) {
                SocialDetailRequest request = new SocialDetailRequest(context);
                request.getSocialModuleName(new ResultCallback<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFail(String message) {
                    }

                    @Override
                    public void onSuccess(String socialModuleName) {
                        if (!StringUtils.isBlank(socialModuleName)){
                            add_tv.setText("加入" + socialModuleName);
                            if (StringUtils.isBlank(appConfig.socialModuleName)) {
                                appConfig.socialModuleName = socialModuleName;
                            }
                        }
                    }
                });
        } else {
            add_tv.setText("加入" + appConfig.socialModuleName);
        }
        // Built after the listeners and adapter exist; every value passed here comes from
        // readArguments or the listType adjustment above.
        recPresenter = new SocialListPresenter(context, originUid, articleId, this,isMine, isMyFollow, listType, categoryId);
        refreshData();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * 每次数据加载完成后，items需要重新赋值，并刷新RecyclerView。
     */
    private void setupAdapter() {
        // Own-posts list gets a 15dp top padding, converted to pixels for the current screen
        // density.
        if (isMyDynamicList) {//我的动态↓间距
            recyclerView.setPadding(0, DensityUtils.dip2px(context, 15), 0, 0);
        }
        listAdapter = new SocialListAdapter(isUserDetail,originUid, listType, isSocialDetailPage, dynamicList, themeColor, activity
        );
        recyclerView.setAdapter(listAdapter);
        // Created once and kept; showError also calls it to check ownership, so showError depends
        // on this method having run.
        if (shareHelper == null) {
            shareHelper = new ShareHelper();
        }

        // When the gray display flag is set, both entry icons are rendered in grayscale.
        if (appConfig.isOneKeyGray) {
            ViewGrayUtils.setGray(add_icon);
            ViewGrayUtils.setGray(my_list_error_icon);
        }
        // Only posts whose status equals "1" can be shared; others show a toast and stop. The
        // share title is the author's nickname followed by "的动态", and the text is the post
        // content.
        listAdapter.setOnShareClickListener(new SocialListAdapter.OnShareClickListener() {
            @Override
            public void onShareClick(View view, int position) {
                DynamicSocialListBean itemBean = dynamicList.get(position);
                if (itemBean != null) {
                    if (!itemBean.status.equals("1")) {
                        ToastUtils.show("未通过审核的动态不能分享");
                        return;
                    }
                }
                String id = dynamicList.get(position).id;
                String text = dynamicList.get(position).content;
                String imgUrl = "";
                // 如果图片数量为0，则代表没有图片
                if (itemBean != null && itemBean.attachements != null && (itemBean.attachements.images != null || itemBean.attachements.videoInfo != null)) {
                    if (itemBean.attachmentType.equals("1")) {
                        if (itemBean.attachements.images.size() > 0) {
                            imgUrl = itemBean.attachements.images.get(0).url;
                        }
                    } else {
                        if (itemBean.attachements.videoInfo != null) {
                            imgUrl = itemBean.attachements.videoInfo.cover;
                        }
                    }
                }
                shareHelper.share(context, dynamicList.get(position).userInfo.nickName + "的" + "动态", imgUrl, id, "", text);
            }
        });
        // Item taps are passed to ShareHelper.handleItemClick with the tapped bean and false.
        listAdapter.setOnItemClickListener(new SocialListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                DynamicSocialListBean bean = dynamicList.get(position);
                shareHelper.handleItemClick(context,bean,false);
            }
        });
    }

    /**
     * Routes a reload by listType: the detail page skips recommendations; type 0 requests
     * recommendations (answered through getRecSocialListData) and posts together; type 1 requests
     * recommendations first and loads posts only from the callback; types 2, 3 and 4 load posts
     * directly. Any other listType loads nothing.
     */
    private void refreshData() {
        if (listPresenter == null) {
            // The third argument is 1 for the follow list and 0 otherwise; the presenter is built
            // once, so a later listType change would not reach it.
            listPresenter = new SocialRecPresenter(context, 0, listType == 1 ? 1 : 0, this);
        }
        if (listType == 0 && !isSocialDetailPage) {
            listPresenter.loadRecSocialData();
        }else if (listType == 1 && !isSocialDetailPage) {
            listPresenter.loadRecSocialList(0, 0, new ResultCallback<ArrayList<RecSocialListBean>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(ArrayList<RecSocialListBean> nodateList) {
                    // Three outcomes: logged in with recommendations loads the posts and shows the
                    // spinner; logged in with an empty list shows error_layout and hides the list;
                    // logged out or a null list goes to showError. onFail does nothing, leaving
                    // the views as they were.
                    if (LoginState.isLogin && nodateList != null && nodateList.size() > 0) {
                        recPresenter.loadData();
                        loadingView.setVisibility(View.VISIBLE);
                    } else if (LoginState.isLogin && nodateList != null && nodateList.size() == 0) {
                        error_layout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        showError("");
                    }
                }

                @Override
                public void onFail(ArrayList<RecSocialListBean> message) {

                }
            });
        }
        // For these types the posts load regardless of recommendations; the spinner is shown once
        // and firstLoad is cleared so later refreshes skip it.
        if (listType == 0 || listType == 2 || listType == 3 || listType == 4) {
            recPresenter.loadData();
            if (firstLoad) {
                loadingView.setVisibility(View.VISIBLE);
                firstLoad = false;
            }
        }
    }

    /**
     * A logged-out tap opens the one-key login flow; a logged-in tap on the follow list opens
     * MoreSocialActivity titled "发现更多"; any other list hides the error layout and retries the
     * load.
     */
    @OnClick({R.id.add_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_icon:
                if (!LoginState.isLogin) {
                    new OneKeyLoginHelper(activity, context, null);
                } else {
                    if (listType == 1) {
                        Intent intent = new Intent(context, MoreSocialActivity.class);
                        intent.putExtra("title", "发现更多");
                        startActivity(intent);
                    } else {
                        error_layout.setVisibility(View.GONE);
                        refreshData();
                    }
                }
                break;
        }
    }

    /**
     * Neither recommendation paging callback is used by this fragment.
     */
    @Override
    public void getNextData(ArrayList<RecSocialListBean> recList, String recTitle
            , boolean needRefresh, int position, int precision) {

    }

    @Override
    public void getNewData(ArrayList<RecSocialListBean> recList, String recTitle
            , boolean needRefresh, int position, int precision) {

    }

    /**
     * A null list is treated as empty. The header is inflated once per recHeaderAdded cycle; later
     * calls only swap the adapter's data and do so only for a non-empty list, so an empty later
     * result keeps the previous recommendations on screen.
     */
    @Override
    public void getRecSocialListData(ArrayList<RecSocialListBean> recSocialList) {
        if (recSocialList == null) {
            recSocialList = new ArrayList<>();
        }
        if (recSocialList != null) {
            this.recSocialList = recSocialList;
            if (!recHeaderAdded) {
                if (recHeaderView != null) {
                    // After olderVersionSwitch clears the flag, the previous header is removed
                    // first so the rebuilt one does not stack on top of it.
                    recyclerView.removeHeaderView(recHeaderView);
                    recHeaderView = null;
                }
                recHeaderAdded = true;
                recHeaderView = LayoutInflater.from(context).inflate(R.layout.rec_social_header_layuout, null);
                recHeaderList = recHeaderView.findViewById(R.id.recyclerView);
                RelativeLayout more_layout = recHeaderView.findViewById(R.id.more_layout);
                if (recAdapter == null) {
                    // An existing recAdapter is reused and keeps whatever data it already holds;
                    // olderVersionSwitch clears it so a fresh one is built with the new list.
                    recAdapter = new RecSocialListAdapter(this.recSocialList,themeColor, context);
                }
                recHeaderList.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL, false));
                recHeaderList.setAdapter(recAdapter);
                more_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MoreSocialActivity.class);
                        intent.putExtra("title", "发现更多");
                        startActivity(intent);
                    }
                });
                // The "more" row opens the same MoreSocialActivity screen as the follow list's add
                // button, and listAdapter is notified so the list redraws with the header.
                recyclerView.addHeaderView(recHeaderView);
                listAdapter.notifyDataSetChanged();
            }else {
                if (recAdapter != null && recSocialList != null && recSocialList.size() > 0) {
                    recAdapter.setData(this.recSocialList);
                    recAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 加载更多数据
     */
    @Override
    public void onMoreDataLoaded(boolean hasMore, int total, int lastId, ArrayList<DynamicSocialListBean>
            moreBeans, ArrayList<AudioArticleBean> programs, ArrayList<MemberGroupBean> psBeans) {
        // A null batch, or a fragment being removed or detached, returns before finishLoadMore and
        // before load-more is re-enabled or disabled.
        if (moreBeans == null || isRemoving() || isDetached()) {
            return;
        }
        refreshLayout.finishLoadMore();
        if (moreBeans.size() > 0) {

            requestPending = false;

            // Appends to the existing items; the cursor then follows the last item, e.g. a server
            // lastId of 0 with a final bean id "57" gives lastId 57, and total 0 after appending
            // 20 to 20 items gives lastCount 40. Ids must be decimal strings or Integer.valueOf
            // throws NumberFormatException.
            dynamicList.addAll(moreBeans);
            if (lastId > 0){
                this.lastId = lastId;
            }else {
                this.lastId = Integer.valueOf(moreBeans.get(moreBeans.size()-1).id);
            }
            if (total > 0){
                lastCount = total;
            }else {
                lastCount = dynamicList.size();
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            } else {
                setupAdapter();
            }

        }
        // Set even for an empty batch, so hasMore=false stops further load-more gestures.
        refreshLayout.setEnableLoadMore(hasMore);
    }

    /**
     * False until the recommendation header is built; olderVersionSwitch clears it to force a
     * rebuild on the next recommendation result.
     */
    private boolean recHeaderAdded = false;


    /**
     * Drops both adapter references and the header flag, then autoRefresh fires the onRefresh
     * listener; onDataLoaded then sees a null listAdapter and calls setupAdapter to build a new
     * one over the same dynamicList.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
        boolean olderVersion = appConfig.olderVersion;
        if (listAdapter != null){
            listAdapter = null;
        }
        if (recAdapter != null){
            recAdapter = null;
        }
        recHeaderAdded = false;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recPresenter != null) {
            recPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The follow list reloads on every resume while logged in, which picks up follows changed
        // while another screen was in front.
        if (listType == 1 && LoginState.isLogin) {
            refreshData();
        }
    }

    /**
     * Sticky delivery means a login posted before this fragment registered still arrives; removing
     * it keeps it from being delivered again to later subscribers. The delayed reload re-checks
     * that the fragment is still attached, since it may be gone when the delay ends.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventMessages.LoginEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            if (listType == 1) {
                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isDetached() && getActivity() != null) {
                            refreshData();
                        }
                    }
                }, 150);
            }
        }
    }

    /**
     * Same sticky handling as login, but the follow list reloads at once; with the user logged out
     * refreshData ends in showError.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogout(EventMessages.LogoutEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
            if (listType == 1) {
                refreshData();
            }
        }
    }

    /**
     * No thread mode is given, so EventBus runs this on the posting thread; since refreshData
     * touches views, the event must be posted from the main thread. It reloads only when a list is
     * already showing items.
     */
    @Subscribe
    public void updateListDatata(EventMessages.ListUpdateEvent event) {
        if (event != null && listAdapter != null && dynamicList.size() > 0) {
            refreshData();
        }
    }

    /**
     * Replaces the list contents, unlike onMoreDataLoaded which appends, and hides every error
     * layout and the spinner first. An empty result shows the social_no_data message through
     * showError; in every case past the early returns the refresh gesture is finished and
     * load-more follows hasMore.
     */
    @Override
    public void onDataLoaded(boolean hasMore, int total, int lastId, ArrayList<DynamicSocialListBean> dynamicBeans, ArrayList<AudioArticleBean> audioArticleBeans, ArrayList<MemberGroupBean> psBeans) {
        if (dynamicBeans == null || isRemoving() || isDetached()) {
            return;
        }
        // Guards against a result arriving when the views are no longer bound.
        if (recyclerView == null) {
            return;
        }
        my_list_error_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        if (loadingView != null){
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }

        if (dynamicBeans.size() > 0) {

            requestPending = false;
            // Public flag that is true while the last load produced items; showError sets it to
            // false.
            hasData = true;

            dynamicList.clear();
            dynamicList.addAll(dynamicBeans);

            if (lastId > 0){
                this.lastId = lastId;
            }else {
                // Same cursor rule as onMoreDataLoaded: server values are used when positive,
                // otherwise the last item's id and the list size.
                this.lastId = Integer.valueOf(dynamicBeans.get(dynamicBeans.size()-1).id);
            }
            if (total > 0){
                lastCount = total;
            }else {
                lastCount = dynamicList.size();
            }
            if (error_layout != null) {
                error_layout.setVisibility(View.GONE);
            }
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            if (listAdapter != null) {
                listAdapter.notifyDataSetChanged();
            } else {
                setupAdapter();
            }
        } else {
            showError(getResources().getString(R.string.social_no_data));
        }
        refreshLayout.finishRefresh();
        refreshLayout.setEnableLoadMore(hasMore);
    }

    public boolean hasData = true;

    /**
     * Loading and network states are handled directly by the views in this fragment, so these
     * interface callbacks do nothing.
     */
    @Override
    public void showLoading() {

    }


    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Chooses one of three empty states. The own-posts list (type 4) shows an owner-dependent
     * prompt; type 0 with recommendations keeps the list visible; types 0, 2, 3 and logged-in type
     * 1 show a tappable no-data icon; everything else shows error_layout. isOwner compares
     * originUid with the current user through shareHelper.
     */
    @Override
    public void showError(String errorMsg) {
        if (context == null || isDetached() || error_layout == null) {
            return;
        }
        boolean isOwner = shareHelper.isCurrentUser(originUid); //是否是动态的主人

        error_layout.setVisibility(View.GONE);
        hasData = false;
        // In dark mode the layout gets the dark card background, and when hosted by
        // SocialUserActivity that activity's frame_layout padding is cleared.
        if (listType == 4) {
            my_list_error_layout.setVisibility(View.VISIBLE);
            if (appConfig.isDarkMode) {
                my_list_error_layout.setBackgroundColor(getResources().getColor(R.color.card_bg_color_dark));
                if (activity instanceof SocialUserActivity){
                    SocialUserActivity socialUserActivity = (SocialUserActivity)activity;
                    socialUserActivity.frame_layout.setPadding(0,0,0,0);
                }
            }
            my_list_top_tv.setVisibility(View.VISIBLE);
            my_list_top_tv.setText(listType == 4 ? "还没有发布动态" : "他还没有发布动态");
            my_list_error_icon.setImageDrawable(getResources().getDrawable(isOwner ? R.drawable.my_social_dynamic_icon : R.drawable.my_list_data_error_icon));
            // The owner sees "去发布" and tapping the layout opens PublishDynamicSocialActivity; a
            // non-owner sees only "还没有发布动态" with the top text hidden.
            if (isOwner) {
                my_list_error_tv.setText(listType == 4 ? "去发布" : "");
                my_list_error_tv.setTextColor(getResources().getColor(appConfig.isDarkMode ? R.color.title_text_color_dark : R.color.black));
                my_list_error_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listType == 4) {
                            Intent intent = new Intent(context, PublishDynamicSocialActivity.class);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                my_list_top_tv.setVisibility(View.GONE);
                my_list_error_tv.setText("还没有发布动态");
            }
            // In the personal-center view the owner gets the generic empty icon and no top text,
            // overriding the choice made above.
            if (isUserDetail && isOwner){
                my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.my_list_data_error_icon));
                my_list_top_tv.setVisibility(View.GONE);
            }
            if (dynamicList != null) {
                dynamicList.clear();
            }
            if (refreshLayout.getVisibility() != View.GONE) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            // For type 0 with recommendations the header is still worth showing, so the list stays
            // visible rather than being replaced by an empty state.
            if (listType == 0 && recSocialList != null && recSocialList.size() > 0) {
                if (error_layout != null) {
                    error_layout.setVisibility(View.GONE);
                }
                if (refreshLayout.getVisibility() != View.VISIBLE) {
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // The icon is resized to wrap its content and a tap on it retries the load.
                if (listType == 2 || listType == 3 || listType == 0 || (listType == 1 && LoginState.isLogin)) {
                    my_list_error_layout.setVisibility(View.VISIBLE);
                    my_list_error_tv.setVisibility(View.GONE);
                    ViewGroup.LayoutParams layoutParams = my_list_error_icon.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    if (isSocialDetailPage && layoutParams instanceof LinearLayout.LayoutParams){
                        ((LinearLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dip2px(context,400);
                    }
                    my_list_error_icon.setLayoutParams(layoutParams);
                    my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.social_no_data_icon));
                    my_list_error_icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            refreshData();
                        }
                    });
                    // On the detail page a placeholder bean with nodataFlag set becomes the only
                    // list item and the refresh layout stays visible; elsewhere the list is hidden
                    // behind the empty state.
                    if (isSocialDetailPage){
                        DynamicSocialListBean bean = new DynamicSocialListBean();
                        bean.nodataFlag = true;
                        dynamicList.clear();
                        dynamicList.add(bean);
                    }else {
                        if (refreshLayout.getVisibility() != View.GONE) {
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Reached by the logged-out follow list and by any listType outside 0 to 4;
                    // error_layout's add button then starts login through onViewClicked.
                    error_layout.setVisibility(View.VISIBLE);
                    if (dynamicList != null) {
                        dynamicList.clear();
                    }
                    if (refreshLayout.getVisibility() != View.GONE) {
                        refreshLayout.setVisibility(View.GONE);
                    }
                    if (my_list_error_layout.getVisibility() != View.GONE) {
                        my_list_error_layout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Holds nothing to release; presenter and EventBus cleanup happen in onDestroy.
     */
    protected void releaseResources() {
    }

}
