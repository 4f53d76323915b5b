/*
 * Shows a column's subscription tab: a list whose header holds my-subscription, more and search
 * buttons plus a two-tab pager, filled from three SubColumnPresenter callbacks. Each callback sets
 * its own loaded flag (my subscriptions, recommended columns, cached article list), and
 * bindSubscribeData runs only once all three are true, rebuilding articleList as recommendation
 * card, cached rows, then subscription articles. Pull-to-refresh clears the flags and requests all
 * three again, while load-more requests only the next my-subscription page and appends it through
 * reloadSubscribeList. Column access is checked before the first request, and a restricted column
 * shows an error panel instead. EventBus is registered in initViews and unregistered in onDestroy;
 * its events resize the header, scroll to top and refresh the user id.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.androidkun.xtablayout.XTabLayout;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.presenter.list.SubColumnPresenter;
import com.galvovex.pgcm.presenter.view.MySubView;
import com.galvovex.pgcm.presenter.view.SubErrorView;
import com.galvovex.pgcm.presenter.view.SubRecommendView;
import com.galvovex.pgcm.subscribe.adapter.SubAdapter;
import com.galvovex.pgcm.subscribe.bean.HomeSubscribeBean;
import com.galvovex.pgcm.subscribe.bean.RecSubscribeBean;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Acts as all three presenter views: checkColumnAccess builds SubColumnPresenter with this
 * fragment in each role, so every response comes back through the callbacks below.
 */
public class SubListTabBarFragment extends BaseFragment2 implements SubRecommendView , MySubView,SubErrorView  {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.scrollview)
    public NestedScrollView scrollview;
    @BindView(R.id.viewpager)
    ViewPagerSlide viewpager;
    @BindView(R.id.av_loading_indicator_view)
    AVLoadingIndicatorView avloadingprogressbar;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.sub_main_lv)
    ListView sub_main_lv;
    /**
     * Read from arguments; its columnId goes into every presenter request and into each launched
     * Intent as the "cid" string.
     */
    private Column column;
    private boolean homeScroll;// 是否列表滚动
    private int fragmentIndex;
    private int currentTabIndex;

    XTabLayout tabLayout;

    LinearLayout myLayout;
    LinearLayout moreLayout;
    LinearLayout searchLayout;
    ImageView myIcon, moreIcon, searchIcon;
    TextView mySubText, moreText, searchText;

    private Bundle args;
    /**
     * Holds the two child pages in the same order as tabTextList: index 0 for the first tab, index
     * 1 for the second.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private SubListFragment newSubListFragment;
    private SubscribedFragment subscribedFragment;
    /**
     * Set when the my-subscription button is tapped while logged out.
     */
    private boolean needLogin;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_list_tablayout;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        column = (Column) bundle.getSerializable("column");
        fragmentIndex = bundle.getInt("fragmentIndex");
        homeScroll = bundle.getBoolean("isHomeScroll", false);
        // The whole bundle is forwarded unchanged to both child fragments in initHeaderView, so it
        // must be stored before that runs.
        this.args = bundle;
    }


    private SubAdapter subAdapter;
    private boolean adapterReady;
    private SubColumnPresenter subPresenter;

    private RecSubscribeBean recSubscribe;

    /**
     * Only handed to the SubAdapter constructor.
     */
    private int pageNum = 1;
    /**
     * The same instance is given to SubAdapter, so it is cleared and refilled in place; assigning
     * a new list would leave the adapter showing the old one.
     */
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<>();//解析拿到的数据
    /**
     * Also shared by reference with SubAdapter; rebuilt in place by bindSubscribeData.
     */
    private ArrayList<HashMap<String, String>> recColumnList = new ArrayList<>(); // 推荐订阅

    /**
     * The three loaded flags gate binding: each callback sets its own, and only when all are true
     * is the list rebuilt.
     */
    private boolean isMySubLoaded; // 我的订阅是否获取完成
    private boolean isRecLoaded; // 推荐卡片是否获取完成
    private boolean isListLoaded; // 订阅列表是否获取完成
    private boolean hasSubscribeData; // 是否有订阅列表
    private boolean hasRecColumns; // 是否有推荐订阅
    private boolean hasCachedArticles; // 是否有缓存列表
    /**
     * Replaced by whatever list the presenter passes to onSubListLoaded.
     */
    private ArrayList<HashMap<String, String>> subArticleList = new ArrayList<>();//缓存数据列表

    /**
     * Overwritten in initViews and on login or logout with the account uid, or an empty string
     * when there is no account; sent with the recommended-columns request.
     */
    String userId = "0";
    private HomeSubscribeBean mySubscribe;
    /**
     * Paging cursor for my subscriptions: loadedCount counts subscription entries received so far,
     * lastFileId marks the last one, and both are reset to 0 on refresh.
     */
    private int loadedCount = 0;
    private int lastFileId = 0;
    private int pageSize = 10;

    /**
     * Counts non-empty pages received; sent to the presenter as a string.
     */
    private int pageIndex = 0;
    private String sortType = "1";

    @Override
    public void onSubListLoaded(boolean hasCached, ArrayList<HashMap<String, String>> list) {//获取订阅列表和缓存列表返回
        // The flag is set even when the list is empty, so an empty response still lets binding
        // proceed. hasCachedArticles is true only when hasCached is true and the list has rows:
        // hasCached true with zero rows gives false.
        this.isListLoaded = true;
        this.subArticleList = list;//list即为缓存列表返回的数据
        if (hasCached && list.size() > 0) {
            hasCachedArticles = true;
        } else {
            hasCachedArticles = false;
        }

        if (isListLoaded && isMySubLoaded && isRecLoaded) {
            bindSubscribeData();
        }
    }



    @Override
    protected void initViews() {
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // initViews from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        header_view.setPrimaryColor(themeColor);

        // Refresh starts enabled and load-more disabled.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        //下拉刷新拉动控件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The mode flags must be set before requestSubscribeData, which reads
                    // isRefresh to decide whether to also fetch recommendations and the cached
                    // list and reset paging. Clearing the three loaded flags lets its gate pass
                    // and makes the callbacks wait for all three fresh responses before binding.
                    isRefresh = true;
                    isLoadingMore = false;
                    //下拉刷新重置手势滑动标志
                    if (activity instanceof BaseActivity) {
                        BaseActivity activity2 = (BaseActivity) activity;
                        // Blocks the host activity's scroll gesture; getMySubscribe clears it when
                        // the my-subscription response arrives.
                        activity2.ForbidScrollFlag = true;
                    }
                    isMySubLoaded = false;
                    isListLoaded = false;
                    isRecLoaded = false;
                    requestSubscribeData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    // Without network no request is made, so the refresh spinner is stopped here.
                    refreshlayout.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // The three loaded flags stay true, so isLoadingMore alone passes the gate in
                    // requestSubscribeData and makes getMySubscribe append through
                    // reloadSubscribeList instead of rebuilding.
                    isRefresh = false;
                    isLoadingMore = true;
                    requestSubscribeData();
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    refreshlayout.finishLoadMore();
                }
            }
        });

        avloadingprogressbar.setIndicatorColor(themeColor);

        userId = (getAccountInfo() != null) ? getAccountInfo().getUid() + "" : "";

        // Shows the indicator only on the first call; bindSubscribeData hides it.
        showLoading();

        // The header and adapter must exist before checkColumnAccess, because it may start
        // requests whose callbacks write into articleList and notify subAdapter.
        initHeaderView();
        initAdapter();
        checkColumnAccess();
    }

    @Override
    protected void initListener() {

    }


    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    private void initHeaderView() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_sub_header, null);
        // The header is added as a non-selectable list row, so the buttons and pager scroll
        // together with the articles.
        sub_main_lv.addHeaderView(view, null, false);

        myLayout = view.findViewById(R.id.sub_main_title_lay1);
        moreLayout = view.findViewById(R.id.sub_main_title_lay2);
        searchLayout = view.findViewById(R.id.sub_main_title_lay3);
        myIcon = view.findViewById(R.id.sub_main_title_iv1);
        moreIcon = view.findViewById(R.id.sub_main_title_iv2);
        searchIcon = view.findViewById(R.id.sub_main_title_iv3);
        mySubText = view.findViewById(R.id.my_sub_tv);
        moreText = view.findViewById(R.id.sub_more_tv);
        searchText = view.findViewById(R.id.sub_search_tv);

        tabLayout = view.findViewById(R.id.tabLayout);
        ArrayList<String> tabTextList = new ArrayList<>();
        // 设置TabLayout数据
        tabTextList.add("最新");
        tabTextList.add("订阅");
        for (int i = 0; i < tabTextList.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            // Older mode uses a separate tab layout resource.
            View tabView = LayoutInflater.from(context).inflate(appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg, tabLayout, false);
            TextView tabTV = tabView.findViewById(R.id.choose_icon_tab_tv);
            tabTV.setText(tabTextList.get(i));
            tab.setCustomView(tabView);

            // 选项卡文字选择颜色切换
            int normalTextColor = getResources().getColor(R.color.gray_999999);
            int highlightTextColor = themeColor;
            // ColorStateList picks the colour of the first state set that matches. A selected tab
            // matches states[1] and gets the theme colour; a tab that is neither checked nor
            // selected first matches states[2] and gets gray.
            int[] colors = new int[]{highlightTextColor, highlightTextColor, normalTextColor, normalTextColor};
            int[][] states = new int[4][];
            states[0] = new int[]{android.R.attr.state_checked};
            states[1] = new int[]{android.R.attr.state_selected};
            states[2] = new int[]{-android.R.attr.state_checked};
            states[3] = new int[]{-android.R.attr.state_selected};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            tabTV.setTextColor(colorStateList);
            tabLayout.addTab(tab);
        }

        newSubListFragment = new SubListFragment();
        newSubListFragment.setArguments(args);
        fragmentList.add(newSubListFragment);
        subscribedFragment = new SubscribedFragment();
        subscribedFragment.setArguments(args);
        fragmentList.add(subscribedFragment);
        // Uses the child fragment manager so both pages live inside this fragment's lifecycle.
        ColumnPagerAdapter pagerAdapter = new ColumnPagerAdapter(getChildFragmentManager(), fragmentList, tabTextList);
        viewpager.setAdapter(pagerAdapter);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Default sizes come from the layout; only older mode resizes here, and olderVersionSwitch
        // resizes on later changes.
        if (appConfig.olderVersion) {
            updateHeaderSize(appConfig.olderVersion);
        }

        // In gray theme the my and more icons get fresh drawables and, with the search icon, are
        // desaturated; the context and attachment check guards the drawable lookup.
        if (themeData != null && themeData.themeGray == 1) {
            if (context != null && !this.isDetached()) {
                myIcon.setImageDrawable(context.getDrawable(R.drawable.icon_sub_my));
                moreIcon.setImageDrawable(context.getDrawable(R.drawable.icon_sub_more));
                ViewGrayUtils.setGray(myIcon);

                ViewGrayUtils.setGray(moreIcon);
                ViewGrayUtils.setGray(searchIcon);
            }
        }

        if (activity instanceof HomeActivityNew) {
            HomeActivityNew activity2 = (HomeActivityNew) activity;
            currentTabIndex = activity2.currentIndex;
        }

        //绑定点击事件
        myLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logged-in users open their subscription page for this column; otherwise one-key
                // login starts and needLogin records the attempt.
                if (LoginState.isLogin) {
                    Intent intent = new Intent();
                    intent.putExtra("cid", "" + column.columnId);
                    intent.setClass(context, MySubActivityK.class);
                    startActivity(intent);
                } else {
                    needLogin = true;
                    new OneKeyLoginHelper(getActivity(), context, null);
                }
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cid", "" + column.columnId);
                intent.setClass(context, SubMoreActivity.class);
                startActivity(intent);
            }
        });
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("cid", "" + column.columnId);
                intent.setClass(context, SubSearchNewsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载订阅文章列表
     */
    private void loadSubscribeList() {
        // Converts each sublist entry of mySubscribe into article rows appended to articleList and
        // advances the paging cursor. Any exception from parsing or indexing lands in the catch,
        // which resets the cursor on refresh; in every path the refresh is finished and the
        // adapter notified.
        try {
            List<HomeSubscribeBean.SublistBean> sublist = mySubscribe.getSublist();
            if (sublist.size() > 0) {
                // Counts entries, not articles: pages of 3 and then 2 entries give loadedCount 3,
                // then 5.
                loadedCount += mySubscribe.getSublist().size();
                HomeSubscribeBean.SublistBean subListBean = sublist.get(sublist.size() - 1);
                List<HomeSubscribeBean.SublistBean.SubArticallistBean> subArticallist = subListBean.getSubArticallist();
                // The cursor is the file id of the first article in the page's last entry.
                lastFileId = subArticallist.get(0).getFileID();
                pageIndex += 1;
                for (int i = 0; i < sublist.size(); i++) {
                    HomeSubscribeBean.SublistBean sublistBean = sublist.get(i);
                    Gson gson = new Gson();
                    // Each entry is turned back into JSON so its subArticallist array can be taken
                    // out as a raw JSON string for ArticleListParser.
                    String json = gson.toJson(sublistBean);
                    ArrayList<HashMap<String, String>> artilceMapList = new ArrayList<HashMap<String, String>>();
                    // Raw map because values are mixed: hasMore is a Boolean while the other
                    // values are strings.
                    HashMap articleMap = new HashMap();
                    if (!StringUtils.isBlank(json)) {
                        if (json.contains("subArticallist")) {
                            JSONObject jsonObject = new JSONObject(json);
                            String articlesJson = jsonObject.optString("subArticallist", "");
                            if (!StringUtils.isEmpty(articlesJson)) {

                                articleMap.put("version", "0");
                                articleMap.put("hasMore", true);
                                articleMap.put("sub", articlesJson);
                                articleMap.put("cid", column.columnId + "");
                                articleMap.put("subname", sublistBean.getSubcolumn().getColumnName() + "");
                                articleMap.put("suburl", sublistBean.getSubcolumn().getImgUrl() + "");
                            }
                            int tempReadedCount = 0;

                            ArrayList<HashMap<String, String>> artilceMaps = ArticleListParser.parseSubArticles(articleMap, tempReadedCount);
                            if (artilceMaps != null && artilceMaps.size() > 0) {
                                this.articleList.addAll(artilceMaps);
                            }
                        }
                    }
                }
                refreshLayout.finishLoadMore();
                // When recommendations exist but the list holds at most one row, the
                // recommendation card, load-more is marked as having no more data.
                if (recColumnList.size() > 0 && articleList.size() <= 1) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }else{
                // An empty page during refresh resets the cursor so the next request starts from
                // the beginning.
                if(isRefresh){
                    loadedCount = 0;
                    lastFileId = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(isRefresh){
                loadedCount = 0;
                lastFileId = 0;
            }
        }
        if (isRefresh) {
            refreshLayout.finishRefresh();
        }
        subAdapter.notifyDataSetChanged();
    }

    /**
     * 重新加载订阅文章列表
     */
    private void reloadSubscribeList() {
        // Responses can arrive after the fragment leaves its activity; the check keeps them from
        // touching views then.
        if (isAdded() && !isDetached()) {
            loadSubscribeList();
        }
    }


    /**
     * 绑定订阅tab数据，包括推荐订阅和我的订阅，在接口返回完成后调用
     */

    private void bindSubscribeData() {
        // Rebuilds articleList from scratch: recommendation card at index 0, cached rows after it,
        // then subscription articles appended by loadSubscribeList. Example: 2 recommended
        // columns, 4 cached rows and a page yielding 6 rows give [card, 4 cached, 6 articles], 11
        // rows in all.
        if (isAdded() && !isDetached()) {
            //清空原数据，刷新订阅栏目列表
            if (articleList != null) {
                articleList.clear();
            }

            //推荐订阅
            if (recColumnList != null && recSubscribe != null) {
                recColumnList.clear();
                for (int i = 0; i < recSubscribe.getRecSubCols().size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("columnID", recSubscribe.getRecSubCols().get(i).getColumnID() + "");
                    map.put("columnName", recSubscribe.getRecSubCols().get(i).getColumnName());
                    map.put("imgUrl", "" + recSubscribe.getRecSubCols().get(i).getImgUrl());
                    map.put("isSubscribed", "" + recSubscribe.getRecSubCols().get(i).isSubscribed());
                    map.put("columnStyle", "" + recSubscribe.getRecSubCols().get(i).getColumnStyle());
                    recColumnList.add(map);
                }
                HashMap<String, String> map = new HashMap<>();
                // 推荐订阅
                map.put("version", "0");
                map.put("subRecSize", "" + recSubscribe.getRecSubCols().size());
                // The card row carries articleType "109" and the column count; the columns
                // themselves are in recColumnList, which the adapter also holds.
                map.put("articleType", "109");
                map.put("cid", "" + column.columnId);
                map.put("recName", recSubscribe.getRecName());
                map.put("recTag", recSubscribe.getRecTag());
                hasRecColumns = recColumnList.size() == 0 ? false : true;
                articleList.add(0, map);

                subAdapter.setSubShowStyle(recSubscribe.getSubShowStyle());
            }

            if (subArticleList != null && hasCachedArticles) {
                // Cached rows go after the card only when it has columns. With zero recommended
                // columns hasRecColumns is false, so cached rows are inserted at 0 and the card
                // ends up after them.
                int index = hasRecColumns ? 1 : 0;
                articleList.addAll(index, subArticleList);
            }

            if (hasSubscribeData) {
                loadSubscribeList();
            } else {
                loadedCount = 0;
                lastFileId = 0;
                refreshLayout.finishRefresh();

                if (recColumnList != null && recColumnList.size() > 0 && articleList.size() <= 1) {
                    refreshLayout.finishRefreshWithNoMoreData();
                }
            }
            // Clearing the mode flags after binding means a later requestSubscribeData call does
            // nothing until a refresh or load-more sets them again.
            isRefresh = false;
            isLoadingMore = false;
            subAdapter.onDataBound();
            avloadingprogressbar.setVisibility(View.GONE);
        }

    }

    private void initAdapter() {
        // Created only once; olderVersionSwitch sets it to null to force a new adapter over the
        // same lists.
        if (subAdapter == null) {
            subAdapter = new SubAdapter(true, context, this, articleList, 0, "订阅", recColumnList, pageNum, column);
            sub_main_lv.setAdapter(subAdapter);
            sub_main_lv.setDividerHeight(0);
            adapterReady = true;
        }
    }

    /**
     * 根据老年模式改变header view样式
     */
    private void updateHeaderSize(boolean olderVersion) {
        ViewGroup.LayoutParams params = myIcon.getLayoutParams();
        // Icons are 40dp normally and 45dp in older mode; the more and search icons copy myIcon's
        // size. Text is set to 12sp in both modes.
        int defaultSize = DensityUtils.dip2px(context, 40);
        int extendSize = DensityUtils.dip2px(context, 45);
        params.width = olderVersion ? extendSize : defaultSize;
        params.height = olderVersion ? extendSize : defaultSize;
        myIcon.setLayoutParams(params);
        ViewGroup.LayoutParams params1 = moreIcon.getLayoutParams();
        params1.width = params.width;
        params1.height = params.height;
        moreIcon.setLayoutParams(params1);
        ViewGroup.LayoutParams params2 = searchIcon.getLayoutParams();
        params2.width = params.width;
        params2.height = params.height;
        searchIcon.setLayoutParams(params2);
        mySubText.setTextSize(12);
        moreText.setTextSize(12);
        searchText.setTextSize(12);
    }

    private void checkColumnAccess() {
        // The presenter is created here, so requestSubscribeData must not run before this method.
        this.subPresenter = new SubColumnPresenter(this, this, this);
        // A non-zero accessType restricts the column to allowed user groups; denied users see the
        // error panel and no request is sent. In both branches data is requested only while the
        // parent fragment is visible. The cast requires the host activity to be a BaseActivity.
        if (column != null && column.accessType != 0) {
            BaseActivity activity2 = (BaseActivity) activity;
            userGroupAllowed = activity2.checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (isFragmentVisible(getParentFragment())) {//检测当前页面焦点
                    requestSubscribeData();
                }
            } else {
                showRestrictError(true);
            }
        } else {
            if (isFragmentVisible(getParentFragment())) {//检测当前页面焦点
                requestSubscribeData();
            }
        }
    }

    private void requestSubscribeData() {
        // Proceeds while any response is outstanding or during load-more. After a full bind all
        // three flags are true and isLoadingMore is false, so the call does nothing. On first use
        // isRefresh starts true and all flags false, so all three requests go out.
        if (!isMySubLoaded || !isListLoaded || !isRecLoaded || isLoadingMore) {
            // Cleared before responses arrive; the callbacks set them again from what they
            // receive.
            hasSubscribeData = false;
            hasCachedArticles = false;
            hasRecColumns = false;
            // Only a refresh fetches recommendations and the column list ("12,13" is passed
            // through as is) and resets paging; load-more only fetches the next my-subscription
            // page from the current cursor.
            if (isRefresh) {
                showRestrictError(false);
                pageIndex = 0;
                loadedCount = 0;
                lastFileId = 0;
                subPresenter.loadRecSubColumns(column.columnId + "", userId);
                subPresenter.loadColumnArticles(column.columnId, "12,13");
            }
            subPresenter.loadMySubscribe(loadedCount, lastFileId, pageSize, pageIndex + "", sortType, column.columnId + "");
        }
    }

    private void showRestrictError(boolean flag) {
        if (flag) {
            // The listener is attached only when the panel becomes visible, not on every call; the
            // text below is updated each time.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only if the user is allowed or logged out: a logged-in user with
                        // rows hides the panel, a logged-out user or one without account info goes
                        // to login with "isdetail", and anyone else retries the request.
                        if (userGroupAllowed || !LoginState.isLogin) {
                            if (LoginState.isLogin && articleList.size() > 0) {
                                showRestrictError(false);
                            } else if (!LoginState.isLogin || getAccountInfo() == null) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(activity, context, bundle);
                            } else {
                                requestSubscribeData();
                            }
                        }
                    }
                });
            }
            // The second hint is shown only to logged-in users outside the allowed groups.
            restrict_error_tv.setText(getResources().getString((userGroupAllowed || !LoginState.isLogin) ? R.string.column_restrict_hint : R.string.column_restrict_hint2));
        } else {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }


    public void showLoading() {
        // The flag limits the indicator to the first call.
        if (isFirstLoading) {
            isFirstLoading = false;
            if (avloadingprogressbar != null) {
                avloadingprogressbar.setVisibility(View.VISIBLE);
            }
        }
    }


    public void hideLoading() {

    }


    public void showError(String paramString) {

    }


    public void showNetError() {

    }

    /**
     * isRefresh starts true so the first requestSubscribeData behaves like a refresh.
     */
    boolean isRefresh = true;
    boolean isLoadingMore = false;
    boolean isFirstLoading = true;


    /**
     * 获取新版订阅我的订阅返回
     */
    @Override
    public void getMySubscribe(String result) {
        // Every my-subscription response re-enables the host's scroll gesture. hasSubscribeData
        // becomes true only for a non-empty sublist; for an empty one it keeps the false set in
        // requestSubscribeData.
        isMySubLoaded = true;
        // 加载我的订阅消息返回后，移除禁用手势标志
        if (activity instanceof BaseActivity) {
            BaseActivity activity2 = (BaseActivity) activity;
            activity2.ForbidScrollFlag = false;
        }
        if (result != null && !result.equals("")) {
            mySubscribe = HomeSubscribeBean.objectFromData(result);
            if (mySubscribe.getSublist() != null && mySubscribe.getSublist().size() > 0) {
                hasSubscribeData = true;
            }
        } else {
            hasSubscribeData = false;
        }

        // During load-more the new page is appended to the current list; otherwise the list is
        // rebuilt in full.
        if (isListLoaded && isMySubLoaded && isRecLoaded) {
            if (isLoadingMore) {
                reloadSubscribeList();
            } else {
                bindSubscribeData();
            }
        }
    }

    /**
     * 获取推荐订阅栏目返回
     */
    @Override
    public void getRecSubColumns(String result) {
        // A parse failure leaves recSubscribe at its previous value, null if nothing was parsed
        // before.
        isRecLoaded = true;
        if (result != null && !result.equals("")) {
            try {
                recSubscribe = RecSubscribeBean.objectFromData(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hasRecColumns = false;
        }

        if (isListLoaded && isMySubLoaded && isRecLoaded) {
            bindSubscribeData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
        // Resizes the header, builds a new adapter over the same lists, and autoRefresh starts the
        // pull-to-refresh path in onRefresh.
        updateHeaderSize(appConfig.olderVersion);
        subAdapter = null;
        initAdapter();
        refreshLayout.autoRefresh();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

    }

    /**
     * Sticky, so the last posted event is also delivered on registration; it scrolls to the top
     * only while visible and only for a matching column id.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subListTopState(EventMessages.ListLocationEvent event) {
        if (isVisible() && sub_main_lv != null && event.columnId.equals("" + column.columnId)) {
            refreshLayout.scrollTo(0, 0);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subRecLogin(EventMessages.LoginEvent event) {
        // Updated on login and logout so the next recommendations request uses the current
        // account.
        userId = (getAccountInfo() != null) ? getAccountInfo().getUid() + "" : "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subRecLoginout(EventMessages.LogoutEvent event) {
        userId = (getAccountInfo() != null) ? getAccountInfo().getUid() + "" : "";
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void subListRecState(EventMessages.SubFreshEvent event) {

    }

}
