/*
 * Shows a pageable list of political questions in one of two modes chosen from the arguments: the
 * public list, filterable by region, or the current user's own list. initViews creates a
 * PoliticalDetailPresenter and requests the column settings and the first page. Results come back
 * through the PoliticalView callbacks, which replace or append adapter data depending on the
 * isRefresh, firstLoad and isEmpty flags, and store the cursor used by the next load-more. Region
 * tabs are built only after the column response enables search and the catalog arrives. The ask
 * button goes through login first, and resumes through sticky EventBus events when login had to be
 * started.
 */
package com.galvovex.pgcm.political.ui;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.memberCenter.ui.fragments.MyCollectFragment;
import com.galvovex.pgcm.politics.presenter.PoliticalDetailPresenter;
import com.galvovex.pgcm.politics.view.PoliticalView;
import com.galvovex.pgcm.political.adapter.MyPoliticalListAdatper;
import com.galvovex.pgcm.political.adapter.PoliticalListAdatper;
import com.galvovex.pgcm.political.model.PoliticalBean;
import com.galvovex.pgcm.political.model.PoliticalCatalogResponse;
import com.galvovex.pgcm.political.model.PoliticalColumnsResponse;
import com.galvovex.pgcm.political.model.PoliticalDetailsResponse;
import com.galvovex.pgcm.political.model.PoliticalStatResponse;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.DrawableUtils;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.hjq.toast.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class AskPoliticalFragment extends BaseFragment3 implements View.OnClickListener, PoliticalView {

    @BindView(R.id.comment_list)
    ListView lvPolitical;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;
    @BindView(R.id.btn_search)
    ImageView btn_search;
    @BindView(R.id.political_group_layout)
    RadioGroup political_group_layout;
    @BindView(R.id.tv_political_detail_i_take)
    TypefaceTextView tv_political_detail_i_take;
    @BindView(R.id.group_parent_layout)
    LinearLayout group_parent_layout;
    @BindView(R.id.top_scroll_view)
    HorizontalScrollView top_scroll_view;
    @BindView(R.id.view_error_tv)
    TypefaceTextView view_error_tv;
    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.avloadingprogressbar)
    AVLoadingIndicatorView avloadingprogressbar;

    private PoliticalListAdatper listAdapter;
    private MyPoliticalListAdatper myListAdapter;
    private String columnName;
    /**
     * Chooses which adapter is created, which presenter method refresh, load-more and retry call,
     * and whether the ask button is shown.
     */
    private boolean isMyPolitical;
    /**
     * Initial backing list handed to whichever adapter is created; later results reach the adapter
     * through setData or appendData.
     */
    private ArrayList<PoliticalBean.PoliticalListchildBean> dataList = new ArrayList<PoliticalBean.PoliticalListchildBean>();
    private PoliticalDetailPresenter presenter;
    /**
     * Set only by pull-to-refresh; while true, each result replaces the list instead of appending
     * to it.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private NewColumn column;
    private String userId;
    private PoliticalColumnsResponse columnsResponse;
    /**
     * Paging cursor (lastFileId, loadedCount) sent with each load-more request and updated after
     * every result; refresh, retry and tab changes send 0, 0 instead.
     */
    private int lastFileId;
    private int loadedCount;
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    /**
     * Empty means the "全部" tab, that is no region filter; otherwise it holds the selected catalog
     * type id as text. Refresh, load-more and retry all reuse it.
     */
    private String regionId = "";
    /**
     * Starts at -1, matching no tab id, so the first click on any tab loads, even on tab 0, which
     * is checked by default.
     */
    private int selectedTabId = -1;
    /**
     * Set only when the ask button starts a one-key login; openAskList acts only while it is true.
     */
    private boolean pendingRedirect = false;
    /**
     * True until the first result arrives, and set again on a tab change, so that result replaces
     * the list.
     */
    private boolean firstLoad = true;
    /**
     * Set after an empty result that replaced the list, so the next result also replaces it
     * instead of appending.
     */
    private boolean isEmpty = false;

    protected boolean isFullScreenEnabled() {
        return true;
    }

    protected boolean isLazyLoadEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_political_list;
    }

    /**
     * Sticky, so a login event posted before this fragment registered is still delivered on
     * registration. The event is removed after handling so a later registration does not receive
     * it again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void LoginSuccess(EventMessages.LoginEvent loginEvent) {
        if (loginEvent != null) {
            openAskList();
        }
        EventBus.getDefault().removeStickyEvent(loginEvent);
    }

    /**
     * Any failure leaves the fields at their defaults, so isMyPolitical stays false and the public
     * list is shown.
     */
    @Override
    protected void readArguments(Bundle args) {
        try {
            columnName = args.getString("columnName");
            isMyPolitical = args.getBoolean("isMyPolitical", false);
            column = (NewColumn) args.getSerializable("column");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Handled like the login event; openAskList does nothing unless this fragment started the
     * login.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void RedirectEvent(EventMessages.RedirectEvent loginEvent) {
        openAskList();
        EventBus.getDefault().removeStickyEvent(loginEvent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // EventBus throws if a subscriber registers twice, so registration is skipped when the
        // fragment is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        avloadingprogressbar.setIndicatorColor(themeColor);
        // With no account the id is "-1", which is then sent when loading the user's own list.
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        } else {
            userId = "-1";
        }

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the column id and the column's discuss setting to the search screen.
                startActivity(new Intent(activity, SearchPoliticalActivity.class).putExtra("isPolitical", true).putExtra("allowDiscuss", columnsResponse.getAllowDiscuss()).putExtra("column_id", column.columnID));
            }
        });

        tv_political_detail_i_take.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                final Bundle bundle = new Bundle();
                // If already logged in, checkLogin's callback opens the ask screen directly.
                // Otherwise a one-key login starts and pendingRedirect is set, so the later sticky
                // login or redirect event finishes the job in openAskList.
                if (LoginState.isLogin && getAccountInfo() != null) {
                    LoginManager.getInstance().checkLogin(activity, new LoginManager.LoginCallback() {
                        @Override
                        public void onLoginResult(boolean loggedIn) {
                            if (loggedIn) {
                                bundle.putString("columnName", activity.getString(R.string.political_ask_title));
                                bundle.putBoolean("isAskQuesPolitical", true);
                                // anonymous and agreement are sent only when the column settings
                                // have arrived.
                                if (columnsResponse != null) {
                                    bundle.putInt("anonymous", columnsResponse.getAnonymous());
                                    bundle.putInt("agreement", columnsResponse.getAgreement());
                                }
                                intent.putExtras(bundle);
                                intent.setClass(activity, MyPoliticalListActivity.class);
                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    Bundle args = new Bundle();
                    args.putBoolean("isRedirectLogin", true);
                    new OneKeyLoginHelper(activity, context, args);
                    pendingRedirect = true;
                }
            }
        });
        header_view.setPrimaryColor(themeColor);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts from cursor 0, 0 and sets isRefresh so the result replaces
                // the list. When offline, finishRefresh stops the header spinner, because no
                // result callback will do it.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    Logger2.debug(logTag, logTag + "-onMyRefresh-");
                    isRefresh = true;
                    isLoadMore = false;
                    if (isMyPolitical) {
                        presenter.loadMyPoliticalList(userId, 0, 0);
                    } else {
                        // pageNo is reset only for the public list, as the presenter's own page
                        // counter for that request.
                        presenter.pageNo = 0;
                        presenter.loadPoliticalList(regionId, 0, 0);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                    refreshLayout.finishRefresh();
                }
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more sends the cursor saved from the previous result and leaves isRefresh
                // false, so the result is appended.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    isRefresh = false;
                    isLoadMore = true;
                    if (isMyPolitical) {
                        presenter.loadMyPoliticalList(userId, lastFileId, loadedCount);
                    } else {
                        presenter.loadPoliticalList(regionId, lastFileId, loadedCount);
                    }
                } else {
                    ToastUtils.show(getResources().getString(R.string.network_error));
                }
            }
        });
        // Created after the listeners are attached; they read presenter only when they fire.
        presenter = new PoliticalDetailPresenter(activity, this);
        if (isMyPolitical) {
            myListAdapter = new MyPoliticalListAdatper(activity, context, dataList, column.columnID);
            lvPolitical.setAdapter(myListAdapter);
            presenter.loadPoliticalColumns();

            presenter.loadMyPoliticalList(userId, 0, 0);
            tv_political_detail_i_take.setVisibility(View.GONE);
        } else {
            listAdapter = new PoliticalListAdatper(activity, context, dataList, column.columnID);
            lvPolitical.setAdapter(listAdapter);
            presenter.loadPoliticalColumns();

            presenter.pageNo = 0;
            // The first load uses an empty region, matching the "全部" tab that is checked by
            // default.
            presenter.loadPoliticalList("", 0, 0);
            tv_political_detail_i_take.setVisibility(View.VISIBLE);
            // With the gray theme a fixed drawable is used. Otherwise the radii array gives x,y
            // pairs for the top-left, top-right, bottom-right and bottom-left corners, so only the
            // left corners are rounded, at 20dp.
            if (themeData.themeGray == 1) {
                tv_political_detail_i_take.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_left_half_local_political_normal_gray));
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(Color.parseColor(themeData.themeColor));
                int Radius = DensityUtils.dip2px(activity, 20);//按钮的半径
                drawable.setCornerRadii(new float[]{Radius, Radius, 0, 0, 0, 0, Radius, Radius});
                tv_political_detail_i_take.setBackgroundDrawable(drawable);
            }
        }
        layout_error.setOnClickListener(this);
    }

    /**
     * Builds one region tab whose id i is both its child index in the RadioGroup and its catalog
     * position plus one; id 0 is the "全部" tab.
     */
    private RadioButton createRegionButton(final int i, String s, final PoliticalCatalogResponse.ListBean beans) {//s是标题名字
        final RadioButton rb = new RadioButton(activity);
        rb.setId(i);
        rb.setTextSize(13);
        // ColorStateList takes the first matching state set, so checked comes before the empty
        // catch-all. In dark mode both states get the same color.
        int[] colors = appConfig.isDarkMode ? new int[]{getResources().getColor(R.color.item_bg_color_dark), getResources().getColor(R.color.item_bg_color_dark)} : new int[]{themeColor, getResources().getColor(R.color.gray_999_light)};
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        ColorStateList csl = new ColorStateList(states, colors);
        rb.setTextColor(csl);

        rb.setButtonDrawable(null);
        rb.setGravity(Gravity.CENTER);
        rb.setText(s);
        int paddingH = DensityUtils.dip2px(activity, 10);
        int paddingV = DensityUtils.dip2px(activity, 2);
        rb.setPadding(paddingH, paddingV, paddingH, paddingV);
        RadioGroup.LayoutParams lp = createButtonLayoutParams();
        rb.setLayoutParams(lp);
        rb.setMinWidth(DensityUtils.dip2px(activity, 65));

        rb.setBackgroundDrawable(DrawableUtils.createShape(themeData.themeGray, Color.parseColor("#FFDDDDDD"), 0, activity, 4));
        rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already selected does not reload.
                if (selectedTabId == rb.getId()) {
                    return;
                }
                int screenWidth = appConfig.screenWidth;
                View viewGroup1 = political_group_layout.getChildAt(i);

                int left = viewGroup1.getLeft();
                int width = viewGroup1.getWidth();
                // Scrolls so the tab is centered. Example: screen 1080, tab left 900, width 200
                // gives 900 - (540 - 100) = 460, which puts the tab at 440 to 640, centered in
                // 1080.
                int rb_left = left - (screenWidth / 2 - width / 2);
                //将选中项滚动到屏幕中间
                top_scroll_view.smoothScrollTo(rb_left, 0);
                if (rb.getId() == 0) {
                    regionId = "";
                } else {
                    int id = rb.getId();
                    // Tab id i maps to catalog entry i - 1. If that entry is null, regionId keeps
                    // its previous value.
                    if (beans.getType().get(id - 1) != null) {
                        regionId = beans.getType().get(id - 1).getId() + "";
                    }
                }
                // Resetting these makes the new region's first page replace the old list instead
                // of being appended to it.
                firstLoad = true;
                isEmpty = false;

                selectedTabId = rb.getId();
                // A tab change always restarts paging at the first page.
                presenter.pageNo = 0;
                presenter.loadPoliticalList(regionId, 0, 0);
            }
        });
        if (rb.getId() == 0) {
            rb.setChecked(true);//默认勾选"全部"
        }
        political_group_layout.addView(rb, lp);
        return rb;
    }

    /**
     * Layout for each tab: wrap content, 25dp high, with a 14dp gap on the right.
     */
    private RadioGroup.LayoutParams createButtonLayoutParams() {
        final RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.height = DensityUtils.dip2px(activity, 25);
        lp.rightMargin = DensityUtils.dip2px(activity, 14);
        return lp;
    }

    /**
     * Adds "全部" and then one tab per catalog type, in order, so N types give N + 1 tabs and each
     * tab's child index equals its id, as the click's getChildAt(i) requires.
     */
    private void addRegionButtons(PoliticalCatalogResponse.ListBean beans) {
        createRegionButton(0, "全部", beans);
        for (int i = 1; i <= beans.getType().size(); i++) {
            createRegionButton(i, beans.getType().get(i - 1).getName(), beans);
        }

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    protected void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    @Override
    public void getPoliticalColumnsData(PoliticalColumnsResponse columnsResponse) {
        // search == 1 requests the region catalog. Its callback reads this.columnsResponse, so the
        // field must be set before that callback runs.
        if (columnsResponse.getSearch() == 1) {
            presenter.loadPoliticalCatalog();
        }
        this.columnsResponse = columnsResponse;
        if (isMyPolitical) {
            // The column's discuss setting goes to the active adapter and to MyCollectFragment's
            // display mode.
            myListAdapter.setAllowDiscuss(StringUtils.isEmpty(columnsResponse.getAllowDiscuss() + "") ? 0 : columnsResponse.getAllowDiscuss());
        } else {
            listAdapter.setAllowDiscuss(StringUtils.isEmpty(columnsResponse.getAllowDiscuss() + "") ? 0 : columnsResponse.getAllowDiscuss());
        }
        MyCollectFragment.setDisplayMode(StringUtils.isEmpty(columnsResponse.getAllowDiscuss() + "") ? 0 : columnsResponse.getAllowDiscuss());
    }

    @Override
    public void getPoliticalList(boolean hasMore, int lastFileId, int loadedCount, ArrayList<PoliticalBean.PoliticalListchildBean> beans) {
        // Replace mode is used for a refresh, the first load, or any load after an empty result.
        // An empty replace hides the list, shows the "no content" view and keeps isEmpty set.
        if (isRefresh || firstLoad || isEmpty) {
            if (beans.size() <= 0) {//数据为空显示无数据界面
                showError("");
                refreshLayout.setVisibility(View.GONE);
                isEmpty = true;
            } else {
                if (isMyPolitical) {
                    myListAdapter.setData(beans);
                } else {
                    listAdapter.setData(beans);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                layout_error.setVisibility(View.GONE);
            }
            firstLoad = false;
        } else {
            // An appended page clears isEmpty and brings the list back if it was hidden.
            isEmpty = false;
            if (isMyPolitical) {
                myListAdapter.appendData(beans);
            } else {
                listAdapter.appendData(beans);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
        }

        // If the server returns no cursor, it is derived from the local list: the last item's file
        // id, and the list size as the count.
        if (lastFileId > 0) {
            // Example of the fallback below: the server returns 0 for both cursor values after 20
            // items are shown, so lastFileId becomes the 20th item's file id and loadedCount
            // becomes 20.
            this.lastFileId = lastFileId;
        } else {
            this.lastFileId = listAdapter.getDataList().get(listAdapter.getCount() - 1).getFileID();
        }
        if (loadedCount > 0) {
            this.loadedCount = loadedCount;
        } else {
            this.loadedCount = listAdapter.getDataList().size();
        }
        // hasMore turns load-more on or off. Both finish calls run because either gesture may have
        // started this request.
        refreshLayout.setEnableLoadMore(hasMore);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * Same replace, append and cursor logic as getPoliticalList, for the user's own list; its
     * fallback cursor is read from myListAdapter.
     */
    @Override
    public void getMyPoliticalList(boolean hasMore, int lastFileId, int loadedCount, ArrayList<PoliticalBean.PoliticalListchildBean> beans) {
        if (isRefresh || firstLoad || isEmpty) {
            if (beans.size() <= 0) {//数据为空显示无数据界面
                showError("");
                refreshLayout.setVisibility(View.GONE);
                isEmpty = true;
            } else {
                if (isMyPolitical) {
                    myListAdapter.setData(beans);
                } else {
                    listAdapter.setData(beans);
                }
                refreshLayout.setVisibility(View.VISIBLE);
                layout_error.setVisibility(View.GONE);
            }
            firstLoad = false;
        } else {
            isEmpty = false;
            if (isMyPolitical) {
                myListAdapter.appendData(beans);
            } else {
                listAdapter.appendData(beans);
            }
            refreshLayout.setVisibility(View.VISIBLE);
            layout_error.setVisibility(View.GONE);
        }

        if (lastFileId > 0) {
            this.lastFileId = lastFileId;
        } else {
            this.lastFileId = myListAdapter.getDataList().get(myListAdapter.getCount() - 1).getFileID();
        }
        if (loadedCount > 0) {
            this.loadedCount = loadedCount;
        } else {
            this.loadedCount = myListAdapter.getDataList().size();
        }
        refreshLayout.setEnableLoadMore(hasMore);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    @Override
    public void getPoliticalDetailsData(PoliticalDetailsResponse politicalDetailsResponse) {

    }

    @Override
    public void getPoliticalCatalogList(PoliticalCatalogResponse.ListBean lists) {
        // Region tabs are shown only when the column enables search and the public list is active.
        if (columnsResponse.getSearch() == 1 && !isMyPolitical) {
            group_parent_layout.setVisibility(View.VISIBLE);
            addRegionButtons(lists);
        } else {
            group_parent_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void getPoliticalStat(PoliticalStatResponse body) {

    }

    @Override
    public void showNetError() {

    }

    @Override
    public void showLoading() {
        avloadingprogressbar.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
    }


    @Override
    public void showError(String err) {
        // Callbacks can arrive after the fragment has left its activity, so view updates are
        // skipped then.
        if (isDetached() || !isAdded() || isRemoving()) return;

        avloadingprogressbar.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
        // The err argument is not shown; the view always says there is no content.
        view_error_tv.setText("暂无问政内容");
    }

    @Override
    public void hideLoading() {
        if (isDetached() || !isAdded() || isRemoving()) return;

        avloadingprogressbar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Retry reloads the first page for the current mode and region. The empty view shows
            // only after an empty replace, which leaves isEmpty true, so the retried result
            // replaces the list.
            case R.id.layout_error://点击网络错误，加载
                if (presenter != null) {
                    if (isMyPolitical) {
                        presenter.loadMyPoliticalList(userId, 0, 0);
                    } else {
                        presenter.pageNo = 0;
                        presenter.loadPoliticalList(regionId, 0, 0);
                    }
                }
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * 打开问政列表
     */
    private void openAskList() {
        if (pendingRedirect) {
            // Cleared before checkLogin so that, when both the login and the redirect events
            // arrive, the ask screen opens only once.
            pendingRedirect = false;
            LoginManager.getInstance().checkLogin(activity, new LoginManager.LoginCallback() {
                @Override
                public void onLoginResult(boolean loggedIn) {
                    if (loggedIn) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("columnName", activity.getString(R.string.political_ask_title));
                        bundle.putBoolean("isAskQuesPolitical", true);
                        if (columnsResponse != null) {
                            bundle.putInt("anonymous", columnsResponse.getAnonymous());
                            bundle.putInt("agreement", columnsResponse.getAgreement());
                        }
                        intent.putExtras(bundle);
                        intent.setClass(activity, MyPoliticalListActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter from calling back into this fragment after destruction.
        presenter.detachView();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in initViews, which registers again when the view is
        // recreated.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }
}
