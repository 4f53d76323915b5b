/*
 * Shows a two-column staggered feed that mixes social posts, audio articles and member groups for
 * the list type, category and owner read from the arguments. initViews registers for events, sets
 * up the RecyclerView and the SmartRefreshLayout, builds the adapter and the SocialListPresenter,
 * then calls refreshData. The presenter answers through onDataLoaded, which replaces the rows,
 * onMoreDataLoaded, which appends a page, or showError. The adapter receives mapList by reference,
 * so these callbacks change mapList in place and then notify the adapter. lastId and totalCount
 * are taken from each response and sent with the next loadMoreData call.
 */
package com.galvovex.pgcm.socialHub;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.audio.bean.MemberGroupBean;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.socialHub.adapter.SocialWaterfallsListAdapter;
import com.galvovex.pgcm.socialHub.bean.DynamicSocialListBean;
import com.galvovex.pgcm.socialHub.bean.RecSocialListBean;
import com.galvovex.pgcm.socialHub.presenter.SocialListPresenter;
import com.galvovex.pgcm.socialHub.view.ImageUploadListener;
import com.galvovex.pgcm.socialHub.view.SocialHubView;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SocialWaterfallsListFragment extends BaseFragment2 implements SocialHubView, ImageUploadListener {

    @BindView(R.id.comment_list)
    XRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(2131296515)
    AVLoadingIndicatorView loadingView;
    @BindView(R.id.error_layout)
    LinearLayout error_layout;
    @BindView(R.id.add_icon)
    ImageView add_icon;
    @BindView(R.id.my_list_error_layout)
    LinearLayout my_list_error_layout;
    @BindView(R.id.my_list_error_icon)
    ImageView my_list_error_icon;
    @BindView(R.id.my_list_error_tv)
    TextView my_list_error_tv;
    @BindView(R.id.my_list_top_tv)
    TextView my_list_top_tv;
    /**
     * Built in setupAdapter over mapList; olderVersionSwitch sets it to null so the next load
     * builds a new one.
     */
    private SocialWaterfallsListAdapter waterfallsAdapter;

    /**
     * Created lazily in setupAdapter. showError clears its entry for originUid, so setupAdapter
     * must already have run when an error arrives; initViews ensures this.
     */
    private ShareHelper cacheHelper;
    private SocialListPresenter listPresenter;
    public int categoryId;
    /**
     * The post beans as received, kept beside their flattened maps. Its size is the fallback total
     * and gates updateListDatata.
     */
    private ArrayList<DynamicSocialListBean> dynamicList = new ArrayList<>();
    /**
     * One map per displayed row. For each page the order is articles, then groups, then posts. The
     * adapter holds this same instance, so it must be changed in place, never reassigned.
     */
    private ArrayList<HashMap<String, String>> mapList = new ArrayList<>();
    /**
     * Paging cursor sent by loadMoreData: the server's ssid when positive, otherwise the id of the
     * last post, or the fileID of the last row when the page had no posts.
     */
    private int lastId;
    /**
     * Total sent by loadMoreData: tcount when positive, otherwise the number of posts held, or the
     * number of rows when the page had no posts.
     */
    private int totalCount;
    private boolean noMoreData;
    /**
     * In showError, values 2 and 3 (and 1 for a logged-in user) get the tappable no-data icon; any
     * other case gets the generic error layout.
     */
    private int listType;
    private int isMine = 0;
    private int isMyFollow = 0;

    private String aid = "0";

    private String originUid = "0";

    private boolean isSocialDetailPage;
    /**
     * Makes refreshData show the full-screen spinner only on the first call.
     */
    private boolean firstLoad = true;
    private boolean needReload = false;

    @Override
    protected int getLayoutId() {
        return R.layout.social_list_layout;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Missing int keys read as 0 and a missing aid as "0", but a missing originUid becomes an
        // empty string rather than the field's "0" default.
        this.listType = bundle.getInt("listType");
        this.categoryId = bundle.getInt("categoryID");
        this.originUid = bundle.getString("originUid", "");
        this.isMyFollow = bundle.getInt("isMyFollow");
        this.isMine = bundle.getInt("isMine");
        this.aid = bundle.getString("aid", "0");
        this.isSocialDetailPage = bundle.getBoolean("isSocialDetailPage");
    }

    @Override
    public void showError(String message) {
        // Runs on every error, which is why cacheHelper must already exist.
        cacheHelper.clearCache(originUid);
        error_layout.setVisibility(View.GONE);
        // For example, list 1 while logged out, or list 0, takes the else branch: it shows
        // error_layout and drops the posts kept so far.
        if (listType == 2 || listType == 3 || (listType == 1 && LoginState.isLogin)) {
            my_list_error_layout.setVisibility(View.VISIBLE);
            my_list_error_tv.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = my_list_error_icon.getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // On the detail page the icon gets a 400dp bottom margin, converted to pixels for this
            // device. The instanceof check keeps the cast valid for parents other than
            // LinearLayout.
            if (isSocialDetailPage && params instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) params;
                llParams.bottomMargin = DensityUtils.dip2px(context, 400);
            }
            my_list_error_icon.setLayoutParams(params);

            my_list_error_icon.setImageDrawable(getResources().getDrawable(R.drawable.social_no_data_icon));
            // Tapping the no-data icon starts a new load through the presenter.
            my_list_error_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
            if (refreshLayout.getVisibility() != View.GONE) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            error_layout.setVisibility(View.VISIBLE);
            // Only dynamicList is emptied. mapList still holds its rows, but the refresh layout
            // that shows them is hidden.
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

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void getRecSocialListData(ArrayList<RecSocialListBean> list) {

    }

    @Override
    public void getNewData(ArrayList<RecSocialListBean> list, String pages, boolean isOldData, int tcount, int showNumber) {

    }

    @Override
    public void getNextData(ArrayList<RecSocialListBean> list, String pages, boolean isOldData, int tcount, int showNumber) {

    }

    /**
     * Flattens the three lists into rows in a fixed order: all articles, then all groups, then all
     * posts. Each post's nested attachements, userInfo and circleInfo objects are serialised to
     * JSON strings and stored under the same keys, so every post value the adapter reads is a
     * string. For example, 2 articles, 1 group and 3 posts give 6 maps, with the posts at indices
     * 3 to 5.
     */
    private ArrayList<HashMap<String, String>> buildDataMaps(ArrayList<DynamicSocialListBean> list, ArrayList<AudioArticleBean> audioArticles, ArrayList<MemberGroupBean> groups) {
        ArrayList<HashMap<String, String>> tempData = new ArrayList<>();
        for (int i = 0; i < audioArticles.size(); i++) {
            tempData.add((HashMap<String, String>) MapUtils.objectToMap(audioArticles.get(i)));

        }
        for (int i = 0; i < groups.size(); i++) {
            tempData.add((HashMap<String, String>) MapUtils.objectToMap(groups.get(i)));
        }
        for (int i = 0; i < list.size(); i++) {
            DynamicSocialListBean bean = list.get(i);
            HashMap<String, String> map = (HashMap<String, String>) MapUtils.objectToMap(bean);
            String attachments = JSON.toJSONString(bean.attachements);
            String userInfo = JSON.toJSONString(bean.userInfo);
            String groupInfo = JSON.toJSONString(bean.circleInfo);
            map.put("attachements", attachments);
            map.put("userInfo", userInfo);
            map.put("circleInfo", groupInfo);
            tempData.add(map);
        }

        return tempData;
    }

    @Override
    public void onMoreDataLoaded(boolean isOldData, int tcount, int ssid, ArrayList<DynamicSocialListBean> list, ArrayList<AudioArticleBean> audioArticles, ArrayList<MemberGroupBean> groups) {
        // This appends a further page to what is already shown. onDataLoaded replaces the contents
        // instead.
        if (list == null || isRemoving() || isDetached()) {
            return;
        }
        ArrayList<HashMap<String, String>> tempData = buildDataMaps(list, audioArticles, groups);


        // Row count before appending, taken as the start of the range the adapter is told about.
        int size = mapList.size();

        // An empty page leaves rows, cursor and total unchanged; only the load-more switch below
        // is updated.
        if (tempData.size() > 0) {
            noMoreData = false;
            dynamicList.addAll(list);
            mapList.addAll(tempData);

            //注意这里是动态的数据，总数和lastId都要根据动态的数据来进行设置，和文章数据无关
            if (list.size() > 0) {
                //如果动态有数据
                if (ssid > 0) {
                    // For example, ssid 0 with a last post id of "5120" gives lastId 5120. A
                    // non-numeric id makes Integer.valueOf throw NumberFormatException.
                    lastId = ssid;
                } else {
                    lastId = Integer.valueOf(list.get(list.size() - 1).id);
                }
                if (tcount > 0) {
                    totalCount = tcount;
                } else {
                    // With tcount 0, the total becomes the number of posts held across all pages,
                    // for example 20 after two pages of 10.
                    totalCount = dynamicList.size();
                }
            } else {
                //动态没数据的情况
                if (ssid > 0) {
                    lastId = ssid;
                } else {
                    // With no posts on this page, the cursor is read from the last row overall,
                    // which is the last article or group just appended.
                    lastId = Integer.valueOf(mapList.get(mapList.size() - 1).get("fileID"));
                }
                if (tcount > 0) {
                    totalCount = tcount;
                } else {
                    totalCount = mapList.size();
                }
            }

            // If olderVersionSwitch dropped the adapter, a new one is built over the whole mapList
            // instead of being notified.
            if (waterfallsAdapter != null) {
                waterfallsAdapter.notifyItemRangeChanged(size - 1, tempData.size());
            } else {
                setupAdapter();
            }
        }

        // isOldData decides whether pulling up can fetch another page. finishLoadMore stops the
        // footer after this response.
        refreshLayout.setEnableLoadMore(isOldData);
        refreshLayout.finishLoadMore();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
        // Drops the adapter and reloads the first page. autoRefresh fires onRefresh below, whose
        // reply in onDataLoaded rebuilds the adapter because the field is now null.
        boolean isOlderVersion = appConfig.olderVersion;
        if (waterfallsAdapter != null) {
            waterfallsAdapter = null;
        }
        needReload = false;
        refreshLayout.autoRefresh();
    }

    @Override
    protected void initViews() {

        // Checked first because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //如果需要改变appbar的样式，添加下面这个监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //如果滚动停止则改变appbar的样式
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only a SocialDetailsActivity host is asked to recheck its app bar; other
                    // hosts ignore scroll changes.
                    if (activity instanceof SocialDetailsActivity) {
                        SocialDetailsActivity socialActivity = (SocialDetailsActivity) activity;
                        socialActivity.checkAppBarStyle();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(22);
        recyclerView.setPadding(DensityUtils.dip2px(context, 15), 0, DensityUtils.dip2px(context, 10), 0);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // XRecyclerView's own pull-to-refresh and load-more are switched off, so both gestures go
        // only through the SmartRefreshLayout listener set below.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        loadingView.setIndicatorColor(themeColor);
        header_view.setPrimaryColor(themeColor);
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Skipped once the views are unbound or the fragment is detached.
                if (recyclerView == null || isDetached()) {
                    return;
                }

                boolean isNetConnected = NetworkUtils.isNetworkAvailable(context);
                if (isNetConnected) {
                    Logger2.debug(logTag, logTag + "-onMyRefresh-");
                    if (listPresenter != null) {
                        // Sends the cursor and total from the last response; the reply arrives in
                        // onMoreDataLoaded.
                        listPresenter.loadMoreData(lastId, totalCount);
                    }
                } else {

                    // Offline: shows a toast and ends the load-more at once, so the footer does
                    // not wait for a reply that will not come.
                    String net_error = getResources().getString(R.string.network_error);
                    ToastUtils.show(net_error);
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {


                boolean isNetConnected = NetworkUtils.isNetworkAvailable(context);
                if (isNetConnected) {
                    Logger2.debug(logTag, logTag + "-onMyRefresh-");
                    if (listPresenter != null) {
                        // Resets the presenter's paging to the start before reloading, so the
                        // reply in onDataLoaded replaces the list rather than continuing it.
                        listPresenter.lastId = 0;
                        listPresenter.loadedCount = 0;
                        refreshData();
                    }
                } else {

                    String net_error = getResources().getString(R.string.network_error);
                    ToastUtils.show(net_error);
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The order matters: setupAdapter creates the adapter and cacheHelper, and listPresenter
        // must exist before refreshData calls it.
        setupAdapter();
        listPresenter = new SocialListPresenter(context, originUid, aid, this, isMine, isMyFollow, listType, categoryId);
        refreshData();


    }

    /**
     * Builds a new adapter over the shared mapList, so rows that are already loaded appear as soon
     * as it is set.
     */
    private void setupAdapter() {
        waterfallsAdapter = new SocialWaterfallsListAdapter(originUid, mapList, themeColor, activity);
        recyclerView.setAdapter(waterfallsAdapter);
        if (cacheHelper == null) {
            cacheHelper = new ShareHelper();
        }
        // The grey filter goes on the two icons when the app-wide grey flag is set at the time the
        // adapter is built.
        if (appConfig.isOneKeyGray) {
            ViewGrayUtils.setGray(add_icon);
            ViewGrayUtils.setGray(my_list_error_icon);
        }
        waterfallsAdapter.setOnItemClickListener(new SocialWaterfallsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
            }
        });
    }

    @Override
    public void onDataLoaded(boolean isOldData, int tcount, int ssid, ArrayList<DynamicSocialListBean> list, ArrayList<AudioArticleBean> audioArticles, ArrayList<MemberGroupBean> groups) {
        // recyclerView is null once the views are unbound, so a late reply is dropped here.
        if (list == null || isRemoving() || isDetached() || recyclerView == null) {
            return;
        }
        my_list_error_layout.setVisibility(View.GONE);
        error_layout.setVisibility(View.GONE);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (refreshLayout.getVisibility() != View.VISIBLE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        ArrayList<HashMap<String, String>> tempData = buildDataMaps(list, audioArticles, groups);

        // Cleared before the size check, so an empty first page leaves no rows, and showError then
        // decides what to show.
        mapList.clear();
        if (tempData.size() > 0) {
            noMoreData = false;
            dynamicList.clear();
            dynamicList.addAll(list);
            // dynamicList is replaced only when the response has rows.
            mapList.addAll(tempData);

            //注意这里是动态的数据，总数和lastId都要根据动态的数据来进行设置，和文章数据无关
            if (list.size() > 0) {
                //如果动态有数据
                if (ssid > 0) {
                    lastId = ssid;
                } else {
                    lastId = Integer.valueOf(list.get(list.size() - 1).id);
                }
                if (tcount > 0) {
                    totalCount = tcount;
                } else {
                    totalCount = dynamicList.size();
                }
            } else {
                //动态没数据的情况
                if (ssid > 0) {
                    lastId = ssid;
                } else {
                    lastId = Integer.valueOf(mapList.get(mapList.size() - 1).get("fileID"));
                }
                if (tcount > 0) {
                    totalCount = tcount;
                } else {
                    totalCount = mapList.size();
                }


            }

            if (error_layout != null) {
                error_layout.setVisibility(View.GONE);
            }
            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
            // The adapter is notified at once, then again 150 ms later through a runnable posted
            // on the window's decor view. The delayed run reads the field when it executes.
            if (waterfallsAdapter != null) {
                waterfallsAdapter.notifyDataSetChanged();
                activity.getWindow().peekDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        waterfallsAdapter.notifyDataSetChanged();
                    }
                }, 150);
            } else {
                setupAdapter();
            }

        } else {
            showError(getResources().getString(R.string.social_no_data));
        }

        // Same load-more rule as onMoreDataLoaded; finishRefresh ends either a pull-down or an
        // autoRefresh.
        refreshLayout.setEnableLoadMore(isOldData);
        refreshLayout.finishRefresh();
    }

    /**
     * listPresenter must be set before this runs. The spinner is shown only on the first load and
     * is hidden in onDataLoaded.
     */
    private void refreshData() {
        listPresenter.loadData();
        if (firstLoad) {
            loadingView.setVisibility(View.VISIBLE);
            firstLoad = false;
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so it stops calling back into this destroyed view, and removes
        // the EventBus registration made in initViews.
        if (listPresenter != null) {
            listPresenter.detachView();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @OnClick({R.id.add_icon})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_icon:
                // A logged-out user gets the one-key login flow; a logged-in user has the generic
                // error hidden and the list reloaded.
                if (!LoginState.isLogin) {
                    new OneKeyLoginHelper(activity, context, null);
                } else {
                    error_layout.setVisibility(View.GONE);
                    refreshData();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogin(EventMessages.LoginEvent event) {
        // The sticky event is removed once received so it is not delivered again; the list is not
        // reloaded here.
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }

    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void refreshListLogout(EventMessages.LogoutEvent event) {
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * Has no thread mode, so it runs on the poster's thread. It reloads only after a page with
     * rows has built an adapter and stored posts.
     */
    @Subscribe
    public void updateListDatata(EventMessages.ListUpdateEvent eventMessage) {
        if (eventMessage != null && waterfallsAdapter != null && dynamicList.size() > 0) {
            refreshData();
        }
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
        // Needs initViews to have created listPresenter. It updates both copies of the category
        // and then calls loadData directly, so no spinner is shown.
        listPresenter.categoryId = this.categoryId;
        listPresenter.loadData();
    }
}
