/*
 * Shows a paged list of tip-off items in an XRecyclerView inside a SmartRefreshLayout, with a
 * header holding action buttons, a scrolling hint, category filters and a column ad banner.
 * readArguments picks the column, reporter id and tipOffType; initViews builds the header, creates
 * a BaoliaoPresenter that is handed this fragment, and loads the first page when access is allowed
 * and the parent is visible. Results arrive through the public callbacks, chiefly onTipOffLoaded,
 * which fills the shared tipOffList and moves the lastTipOffId/pageOffset cursor used by the next
 * loadList call. When built with a home toolbar and scrolling is configured, vertical drags
 * collapse or expand the toolbar and header bar by 46dp. The collapsed state is kept in
 * ReaderApplication.isZoom, which onUserVisible reads to shift the list to match.
 */
package com.galvovex.pgcm.baoliao.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.api.adv.ColumnAdvRequest;
import com.galvovex.pgcm.baoliao.adapter.BaoliaoListAdapter;
import com.galvovex.pgcm.baoliao.adapter.ClassFilterAdapter;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.account.LoginManager;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.location.presenter.BaoliaoPresenter;
import com.galvovex.pgcm.digital.HttpCallback;
import com.galvovex.pgcm.home.model.TipOffClassBean;
import com.galvovex.pgcm.home.model.TipOffListBean;
import com.galvovex.pgcm.home.ui.BaoLiaoReporterSelectListActivity;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.newsdetail.NewsDetailService;
import com.galvovex.pgcm.socialHub.ReporterViewPagerDetailsActivity;
import com.galvovex.pgcm.topicPlus.adapter.ColumnAdvAdapter;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.MarQueeTextView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.toast.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BaoliaoListFragment extends BaseFragment2 {

    /**
     * lastTipOffId and pageOffset are the paging cursor, sent as strings to presenter.loadList;
     * pull-to-refresh sets both to 0 and onTipOffLoaded advances them. listType is passed to every
     * loadList call unchanged. A reporterId above 0 hides the action buttons and the hint strip.
     */
    int lastTipOffId = 0, pageOffset = 0, listType = 0, reporterId;
    /**
     * homeScroll comes from the "isHomeScroll" argument and gates the toolbar-hiding setup;
     * isPullRefresh tells onTipOffLoaded to clear the list before appending and is reset there.
     */
    boolean homeScroll = false, isPullRefresh = false;
    /**
     * The same list object is given to the adapter, so in-place changes followed by
     * notifyDataSetChanged are what the user sees; if the field is reassigned, the adapter must be
     * given the new list through replaceData.
     */
    List<TipOffListBean.TipOffList> tipOffList = new ArrayList<>();
    /**
     * Only the value 4 turns on category loading in loadTipOffClasses.
     */
    private int tipOffType;
    BaoliaoPresenter presenter;
    /**
     * Read from arguments and may be null; it drives the access check, the ad request and the
     * detail navigation.
     */
    Column column;

    BaoliaoListAdapter adapter;

    @BindView(R.id.comment_list)
    XRecyclerView baoliaoRecycler;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.header_view)
    ClassicsHeader header_view;

    @BindView(R.id.layout_error)
    LinearLayout layout_error;
    @BindView(R.id.view_error_tv)
    TextView view_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;

    //////////////////////////////////////////////////////////
    View topDivider, bottomDivider, toolbarSpacer;
    private View reporterView;
    private ImageView helpIcon, respondIcon;
    LinearLayout fenceLayout, headerLayout, classParentLayout;
    FlexboxLayoutManager flexLayoutManager;
    Toolbar toolbar;
    /**
     * isAtTop is recomputed whenever the scroll state changes. isScrolledByHeader records that the
     * list was shifted 46dp to sit under a collapsed header, so the shift is applied once and
     * undone once.
     */
    boolean isAtTop = true, initialized = true, isScrolledByHeader = false;
    /**
     * Toolbar hiding is set up only when this is 0.
     */
    int headerMode = 0;
    /**
     * Kept as fields so updateToolbarVisibility can cancel an animation still running before it
     * starts the next one.
     */
    ObjectAnimator toolbarAnimator = null, headerAnimator = null;
    ValueAnimator scrollAnimator;
    /**
     * Pointer positions from the touch listener; lastY and lastX hold the previous MOVE position,
     * so each move is measured against the one before it, not against the touch-down point.
     */
    int touchDownX, touchDownY, lastY = 0, lastX = 0, touchY, touchX;
    //////////////////////////////////////////////////////////


    LinearLayout marqueeLayout;
    MarQueeTextView marqueeText;
    /**
     * Set to the latest pointer y on touch-down and on each move.
     */
    private float translationOffset = 0, lastTranslationY = 0;

    final ArrayList<TipOffClassBean> tipOffClasses = new ArrayList<>();
    RecyclerView classRecycler;
    TextView classMoreText;
    ClassFilterAdapter classAdapter;
    ArrayList<TipOffClassBean> selectedTipOffClasses = new ArrayList<>();

    private FrameLayout advLayout;
    private Banner advBanner;
    private ColumnAdvAdapter advAdapter;

    // 是否跳过下一次分类加载
    boolean skipNextLoad = false;


    /**
     * Collects the type-13 ads from loadColumnAdv; the banner adapter and the page listener both
     * index into this list.
     */
    private ArrayList<ColumenAdvBean.ListBean> advList = new ArrayList<>();

    /**
     * Mirrors the last isHasMore value from onTipOffLoaded.
     */
    private boolean hasMoreData = true;
    /** The first page of tip-offs has arrived (set by onTipOffLoaded). */
    private boolean dataLoaded = false;

    /**
     * The no-argument constructor leaves toolbar and the bar views null, so every toolbar path
     * below is skipped; Android also needs it to recreate the fragment.
     */
    public BaoliaoListFragment() {

    }

    /**
     * The bar views are stored only when a toolbar is given. Two arguments land in differently
     * named fields: fenceBottomDivider goes to topDivider and bottomNavigationSpacer to
     * bottomDivider, the view the toolbar animations show and hide.
     */
    public BaoliaoListFragment(Toolbar toolbar, LinearLayout fenceNavBarLayout,
                               View fenceNavBarSpacer, LinearLayout fenceBottomBarLayout, View fenceBottomDivider,
                               int headerMode, View bottomNavigationSpacer) {
        super();
        if (toolbar != null) {
            fenceLayout = fenceBottomBarLayout;
            headerLayout = fenceNavBarLayout;
            toolbarSpacer = fenceNavBarSpacer;
            this.toolbar = toolbar;
            topDivider = fenceBottomDivider;
            this.headerMode = headerMode;
            bottomDivider = bottomNavigationSpacer;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baoliao_list;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // A column wins over a plain "tipOffType" argument. Examples: a column whose tipOffType is
        // 0 gives 2; no column and no "tipOffType" key also gives 2; a column with 4 gives 4.
        column = (Column) bundle.getSerializable("column");
        reporterId = bundle.getInt("reporterID", 0);
        homeScroll = bundle.getBoolean("isHomeScroll", false);
        if (column != null) {
            this.tipOffType = column.tipOffType;
            // 栏目未设置tipOffType时默认为2
            if (tipOffType == 0) {
                tipOffType = 2;
            }
        } else {
            this.tipOffType = bundle.getInt("tipOffType", 2);
        }
    }

    @Override
    protected void initViews() {

        // The header is inflated without a parent and later added as an XRecyclerView header view,
        // so it scrolls as the list's first row.
        View headerView = LayoutInflater.from(context).inflate(R.layout.fragment_baoliao_fragment_header, null);
        LinearLayout baoliaoBtnLayout = headerView.findViewById(R.id.baoliao_btn_layout);
        View classTopDivider = headerView.findViewById(R.id.class_top_line);

        helpIcon = headerView.findViewById(R.id.baoliao_help);
        respondIcon = headerView.findViewById(R.id.baoliao_respond);
        ImageView reporterIcon = headerView.findViewById(R.id.baoliao_reporter);
        reporterView = headerView.findViewById(R.id.reporter_view);

        ImageView marQueeIcon = headerView.findViewById(R.id.iv_baoliao_marquee);
        marqueeLayout = headerView.findViewById(R.id.ll_baoliao_marquee);
        marqueeText = headerView.findViewById(R.id.tv_baoliao_marquee);

        // 广告
        advLayout = headerView.findViewById(R.id.adv_layout);
        advBanner = headerView.findViewById(R.id.adv_banner);

        classParentLayout = headerView.findViewById(R.id.class_parent_layout);
        classRecycler = headerView.findViewById(R.id.class_recyclerview);
        classMoreText = headerView.findViewById(R.id.class_more_tv);
        // Inside a reporter's own page the submit buttons and the class divider are hidden;
        // otherwise the button row is stretched to screen width and made 100dp tall on tablets.
        if (reporterId > 0) {
            baoliaoBtnLayout.setVisibility(View.GONE);
            classTopDivider.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layout = baoliaoBtnLayout.getLayoutParams();
            layout.width = DensityUtils.getScreenWidth(context);
            if (DeviceUtils.isTablet()) layout.height = DensityUtils.dip2px(context, 100);
            baoliaoBtnLayout.setLayoutParams(layout);
        }

        // Under the gray theme the action icons are rendered in gray.
        if (themeData.themeGray == 1) {
            ViewGrayUtils.setGray(helpIcon);
            ViewGrayUtils.setGray(respondIcon);
            ViewGrayUtils.setGray(reporterIcon);
            ViewGrayUtils.setGray(reporterIcon);
        }
        marQueeIcon.setColorFilter(themeColor);

        // The presenter must exist before loadFirstPage and the refresh listener run, since both
        // call it.
        presenter = new BaoliaoPresenter(this, reporterId);

        // userGroupAllowed is inherited; with no column it keeps its inherited value. Loading
        // waits until the parent fragment is visible; otherwise onUserVisible loads later because
        // dataLoaded is still false.
        if (column != null) {
            userGroupAllowed = ((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        }
        if (userGroupAllowed) {
            if (isFragmentVisible(getParentFragment())) {
                loadFirstPage();
            }
        } else {
            setRestrictErrorVisible(true);
        }

        // Submitting a tip-off needs a login; once logged in, BaoLiaoActivity opens with
        // tipOffType 3.
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().checkLogin(context, new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean isLogin) {
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(context, BaoLiaoActivity.class);
                            intent.putExtra("isHomeLeft", true);
                            intent.putExtra("tipOffType",3);
                            activity.startActivity(intent);
                        }
                    }
                });
            }
        });

        // A logged-in user with account info sees their own tip-offs in MySourceReplyListActivity
        // under the my_tipoffs title; anyone else is sent to one-key login with isRedirectLogin
        // set.
        respondIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                if (LoginState.isLogin && getAccountInfo() != null) {
                    intent = new Intent();
                    bundle.putString("columnName", getString(R.string.my_tipoffs));
                    intent.putExtras(bundle);
                    intent.setClass(context, MySourceReplyListActivity.class);
                    startActivity(intent);
                } else {
                    bundle = new Bundle();
                    bundle.putBoolean("isRedirectLogin", true);
                    new OneKeyLoginHelper(activity, context, bundle);
                }
            }
        });


        // The XRecyclerView's own refresh and load-more stay off, so paging is driven only by the
        // SmartRefreshLayout listener below.
        baoliaoRecycler.setLoadingMoreEnabled(false);
        baoliaoRecycler.setPullRefreshEnabled(false);

        header_view.setPrimaryColor(themeColor);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                isPullRefresh = false;
                presenter.loadList(listType, "" + lastTipOffId, "" + pageOffset);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isPullRefresh = true;
                lastTipOffId = 0;
                pageOffset = 0;
                presenter.loadList(listType, "" + lastTipOffId, "" + pageOffset);
                if (!skipNextLoad) {
                    loadTipOffClasses(); // 顺带刷新一下分类列表
                } else {
                    skipNextLoad = false;
                }
            }
        });


        baoliaoRecycler.addHeaderView(headerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        baoliaoRecycler.setLayoutManager(layoutManager);
        // The adapter is built on tipOffList itself, which is why onTipOffLoaded can add to the
        // list and only notify.
        adapter = new BaoliaoListAdapter(getContext(), tipOffList, themeColor);
        baoliaoRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaoliaoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The position is used directly as an index into tipOffList; the detail opens with
                // source "4" and the current column.
                TipOffListBean.TipOffList tipOffListBean = tipOffList.get(position);
                ColumnNavigator.openTipOffDetail(context, tipOffListBean, "4", column);
            }
        });

        // With scrolling enabled, the list is padded so its top clears the bars. With the home
        // toolbar header the padding is 40dp + toolbar top height + status bar height; otherwise
        // it is 46dp + status bar height.
        if (homeScroll) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && headerMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    baoliaoRecycler.setPadding(0, DensityUtils.dip2px(context, 40) + ReaderApplication.getInstace().homeToolbarTopHeight + appConfig.staBarHeight, 0, 0);
                    baoliaoRecycler.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // Returns false, so the RecyclerView still gets every event and
                            // scrolls normally; this listener only watches the gesture.
                            float offsetY = event.getY();
                            float headerTrY = toolbar.getTranslationY();
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:   //手指第一次放到屏幕上，触发 down 事件。
                                    touchDownY = (int) event.getY();//记录第一次点击在 y 轴上的坐标
                                    touchDownX = (int) event.getX();
                                    lastTranslationY = touchDownY;
                                    lastY = touchDownY;
                                    break;
                                case MotionEvent.ACTION_MOVE://手指在屏幕上移动，但还未松开，触发move 事件。
                                    touchY = (int) event.getY();
                                    touchX = (int) event.getX();
                                    String action = lastY + "Action_up" + touchY + "<==========>" + (touchY - lastY);
                                    // A move counts only when x changed by less than 20px and y by
                                    // more than 20px since the previous move. Example: lastY 300,
                                    // touchY 270, x change 5 gives diff -30 and collapses the
                                    // bars; touchY 330 gives +30 and expands them.
                                    if (Math.abs(touchX - lastX) < 20 && Math.abs(touchY - lastY) > 20) {//不是左右滑动
                                        updateToolbarVisibility(0, touchY, lastY);
                                    }
                                    lastTranslationY = offsetY;
                                    lastY = touchY;
                                    lastX = touchX;
                                    break;
                            }
                            return false;
                        }
                    });
                } else {
                    baoliaoRecycler.setPadding(0, DensityUtils.dip2px(context, 46) + appConfig.staBarHeight, 0, 0);
                }
            }
        }

        baoliaoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {

            int scrollY = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 不能再向上滚动时视为已到顶部
                boolean canScroll = recyclerView.canScrollVertically(-1);
                isAtTop = !canScroll;
                if (!isAtTop) {//当为false时去判断上面状态
                    if (Math.abs(scrollY) == Math.abs(DensityUtils.dip2px(context, 46))) {
                        isAtTop = true;
                        String topLog = scrollY + "----1111111111111111---> ???" + isAtTop;
                    }
                }
                String stateLog = scrollY + "-------> ???" + canScroll;
            }
        });

    }

    /**
     * 加载分类
     */
    private void loadTipOffClasses() {
        // Categories exist only for tipOffType 4 and are requested with "1"; the result goes to a
        // TipOffListCallback bound to this fragment.
        if (tipOffType == 4) {
            presenter.loadTipOffClasses("1", new TipOffListCallback(this));
        }
    }

    private void loadColumnAdv(String viewpointId) {
        // Ads are tied to a column id, so without a column no request is made.
        if (column == null) {
            return;
        }
        new ColumnAdvRequest().getColumnAdv(column.columnId + "", viewpointId, new HttpCallback<String>() {
            @Override
            public void onSuccess(String data, String errorCode) {
                if (data != null) {
                    ColumenAdvBean columenAdvBean = ColumenAdvBean.objectFromData(data);
                    if (columenAdvBean.getSuccess()) {
                        List<ColumenAdvBean.ListBean> dataList = columenAdvBean.getList();
                        for (int i = 0; i < dataList.size(); i++) {
                            ColumenAdvBean.ListBean listBean = dataList.get(i);
                            // Only ads of type 13 are kept for this banner.
                            if (listBean.getType() == 13) {
                                advList.add(listBean);
                            }

                        }
                        if (advList.size() > 0) {
                            if (advLayout != null) {
                                advLayout.setVisibility(View.VISIBLE);
                                // The banner height follows the first ad's ratio: height = screen
                                // width / sizeScale, e.g. 1080 / 3 = 360px.
                                Integer sizeScale = advList.get(0).getSizeScale();
                                ViewGroup.LayoutParams mLayoutParams = advLayout.getLayoutParams();
                                mLayoutParams.height = appConfig.screenWidth / sizeScale;
                                advLayout.setLayoutParams(mLayoutParams);
                                advAdapter = new ColumnAdvAdapter(context, advList);
                                advBanner.setAdapter(advAdapter).setOrientation(Banner.HORIZONTAL);
                                advAdapter.setOnAdvClickListener(new ColumnAdvAdapter.OnAdvClickListener() {
                                    @Override
                                    public void onAdvClick(ColumenAdvBean.ListBean advBean) {
                                        if (advBean != null) {
                                            if (advBean.getAdLinkType() == 1) {
                                                if (!StringUtils.isEmpty(advBean.getContentUrl())) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("url", advBean.getContentUrl());
                                                    ColumnNavigator.openWebPage(context, bundle);
                                                }
                                            } else if (advBean.getAdLinkType() == 2) {
                                                Intent intent = new Intent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("news_title", advBean.getTitle());
                                                bundle.putInt("news_id", advBean.getArticleID());
                                                bundle.putString("column_url", advBean.getContentUrl());
                                                bundle.putString("type", "13");
                                                intent.putExtras(bundle);
                                                intent.setClass(context, NewsDetailService.NewsDetailActivity.class);
                                                startActivity(intent);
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
                                        // Each page resizes the layout to its own ad's ratio, so
                                        // ads with different shapes are not cropped or
                                        // letterboxed.
                                        if (advList == null || advLayout == null) {
                                            return;
                                        }
                                        Integer sizeScale = advList.get(position).getSizeScale();
                                        ViewGroup.LayoutParams mLayoutParams = advLayout.getLayoutParams();
                                        mLayoutParams.height = appConfig.screenWidth / sizeScale;
                                        advLayout.setLayoutParams(mLayoutParams);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {

                                    }
                                });
                            }


                        } else {
                            // An empty type-13 result hides the whole ad area.
                            if (advLayout != null) {
                                advLayout.setVisibility(View.GONE);
                            }
                        }


                    }
                }

            }

            @Override
            public void onFail(String ex, String errorCode) {

            }
        });
    }

    /**
     * Moves the toolbar and header bar by 46dp according to the drag direction: diff below 0
     * (finger moved up) collapses them and any other value expands them. Running animators are
     * cancelled first so the new one starts from the current translationY.
     * ReaderApplication.isZoom holds the collapsed state: the toolbar animates only when that
     * state actually changes, but the header bar is always animated toward the target.
     */
    private void updateToolbarVisibility(int type, int offsetY, int lastTranslationY) {
        if (toolbar != null) {
            String logMsg = offsetY + "<==========>" + lastTranslationY;
            if (toolbarAnimator != null && toolbarAnimator.isRunning()) {   // 停止toolbar动画
                toolbarAnimator.cancel();
            }
            if (headerAnimator != null && headerAnimator.isRunning()) {     // 停止header动画
                headerAnimator.cancel();
            }
            if (scrollAnimator != null && scrollAnimator.isRunning()) {     // 停止滚动动画
                scrollAnimator.cancel();
            }
            int diff = (offsetY - lastTranslationY);
            if (diff < 0) {    //往上滚动，隐藏bar和widget
                ViewGroup.LayoutParams layoutParams = toolbarSpacer.getLayoutParams();
                if (!ReaderApplication.getInstace().isZoom) {//当不是缩小状态则tabNavigation缩小
                    // Collapsing: after the toolbar slides up, bottomDivider is shown and, on
                    // Android 6.0 and later, the status bar is switched to dark icons on a light
                    // background.
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), -DensityUtils.dip2px(context, 46));
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomDivider.setVisibility(View.VISIBLE);
                            if (DeviceUtils.isMarshmallowOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                            }
                        }
                    });
                }
            } else {   //往下滚动，显示bar和widget
                ViewGroup.LayoutParams layoutParams = toolbarSpacer.getLayoutParams();
                if (ReaderApplication.getInstace().isZoom) {
                    // Expanding: after the toolbar slides back to 0, bottomDivider is hidden and
                    // the decor view flags are reset to LAYOUT_STABLE, which drops the light
                    // status bar flag.
                    toolbarAnimator = ObjectAnimator.ofFloat(toolbar, "translationY", toolbar.getTranslationY(), 0);
                    toolbarAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            bottomDivider.setVisibility(View.GONE);
                            if (DeviceUtils.isJellyBeanOrAbove()) {
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                            }
                        }
                    });
                }
            }
            if (toolbarAnimator != null) {
                // The duration comes from the ScrollAnimatorTime integer resource; the header
                // animator below uses the same value.
                toolbarAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                toolbarAnimator.start();
                toolbarAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
            }

            if (diff < 0) {
                // isZoom is set here, after the toolbar branch has tested it, so the next call
                // sees the new state; the flag lives on the application, so it is shared with
                // other fragments.
                ReaderApplication.getInstace().isZoom = true;
                headerAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", headerLayout.getTranslationY(), -DensityUtils.dip2px(context, 46));
            } else {
                headerAnimator = ObjectAnimator.ofFloat(headerLayout, "translationY", headerLayout.getTranslationY(), 0);
                ReaderApplication.getInstace().isZoom = false;
            }
            if (headerAnimator != null) {
                headerAnimator.setDuration(context.getResources().getInteger(R.integer.ScrollAnimatorTime));
                headerAnimator.setInterpolator(AnimationUtils.loadInterpolator(getActivity(), android.R.interpolator.linear));
                headerAnimator.start();
            }
        }
    }

    @Override
    protected void initData() {
    }

    /**
     * Starts the presenter over, then requests the list from the current cursor (0, 0 on a fresh
     * fragment), the categories, and the column ads with an empty viewpoint id.
     */
    private void loadFirstPage() {
        presenter.reset();
        presenter.loadList(listType, "" + lastTipOffId, "" + pageOffset);
        loadTipOffClasses();
        loadColumnAdv("");
    }

    /**
     * true shows the access panel and hides the list; false does the opposite. The text is hint2
     * when the user is logged in but not in an allowed group, and the plain hint otherwise.
     */
    private void setRestrictErrorVisible(boolean isError) {
        if (isError) {
            restrict_error_tv.setText(getResources().getString(!userGroupAllowed && LoginState.isLogin ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                // The click listener is attached only when the panel goes from hidden to visible,
                // so repeated calls do not stack listeners.
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A logged-in user outside the allowed groups cannot fix it by logging in,
                        // so the tap does nothing.
                        if (!userGroupAllowed && LoginState.isLogin) {
                            //不输出Toast
                            return;
                        }
                        // Logged in with data already loaded: just reveal the list. Not logged in
                        // or no account info: start one-key login with "isdetail". Logged in with
                        // account info but no data: reveal the list and load the first page.
                        if (LoginState.isLogin && (tipOffList!=null && tipOffList.size()>0)){
                            setRestrictErrorVisible(false);
                        }else if(!LoginState.isLogin || getAccountInfo()==null){
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("isdetail", true);
                            new OneKeyLoginHelper(activity, context, bundle);
                        }else if (LoginState.isLogin && getAccountInfo() !=null){
                            setRestrictErrorVisible(false);
                            loadFirstPage();
                        }
                    }
                });
            }

            if (refreshLayout.getVisibility() != View.GONE) {
                refreshLayout.setVisibility(View.GONE);
            }
        } else {
            if (layout_column_restrict_error.getVisibility() != View.GONE) {
                layout_column_restrict_error.setVisibility(View.GONE);
            }

            if (refreshLayout.getVisibility() != View.VISIBLE) {
                refreshLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A public reporter status suppresses the hint. The hint strip shows only for a non-blank hint
     * outside a reporter's own page (reporterId 0), and setFocusable(true) is set together with
     * the text.
     */
    public void updateHeader(String hintInfo, boolean isReporterPublicStatus, boolean isReporter) {
        if (isReporterPublicStatus) {
            hintInfo = "";
        }
        if (!StringUtils.isBlank(hintInfo) && reporterId == 0) {
            marqueeText.setText(hintInfo);
            marqueeText.setFocusable(true);
            marqueeLayout.setVisibility(View.VISIBLE);
        } else {
            marqueeLayout.setVisibility(View.GONE);
        }

        // Reporters get the reporter entry, which opens the reporter list with ReporterPageType 2,
        // plus the alternate help and respond icons. For other users, when the host is a
        // ReporterViewPagerDetailsActivity, its input_to_me view is hidden.
        if (isReporter) {
            if (reporterView != null) {
                reporterView.setVisibility(View.VISIBLE);
                helpIcon.setImageDrawable(getResources().getDrawable(R.drawable.baoliao_help2));
                respondIcon.setImageDrawable(getResources().getDrawable(R.drawable.baoliao_respond2));
                reporterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClass(context, BaoLiaoReporterSelectListActivity.class);
                        intent.putExtra("ReporterPageType", 2);
                        startActivity(intent);
                    }
                });
            }
        } else {
            if (activity != null && !activity.isFinishing() && activity instanceof ReporterViewPagerDetailsActivity && (((ReporterViewPagerDetailsActivity) activity).input_to_me != null)) {
                ((ReporterViewPagerDetailsActivity) activity).input_to_me.setVisibility(View.GONE);
            }
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showNetError() {

    }

    /**
     * Does nothing unless the error layout is bound; otherwise the adapter is put into its error
     * state and the message goes into view_error_tv.
     */
    public void showError(String msg) {
        if (layout_error != null) {
            if (adapter != null) {
                adapter.showErrorState();
            }
            view_error_tv.setText("" + msg);
        }
    }

    /**
     * When the bars are collapsed, the list is at its top and it has not been shifted yet, the
     * list is scrolled 46dp so its first row is not left under the space the header gave up; the
     * flag stops a second shift.
     */
    protected void scrollOnResume() {
        if (!isDetached() && isAdded()) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && headerMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    // 顶部栏已收起时，列表随之上移
                    if (isAtTop && ReaderApplication.getInstace().isZoom && !isScrolledByHeader) {
                        baoliaoRecycler.scrollBy(0, DensityUtils.dip2px(context, 46));
                        isScrolledByHeader = true;
                    }
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again by hide/show gets the same visibility handling as a page switch.
        if (!hidden) {
            onUserVisible();
        }
    }

    /**
     * Columns with a nonzero accessType recheck access every time. Allowed and logged in: hide the
     * panel and load if the list is empty and the parent is visible. Allowed but logged out, or
     * not allowed: show the panel. Other columns load only until the first page has arrived
     * (dataLoaded).
     */
    @Override
    protected void onUserVisible() {
        if(column!=null &&column.accessType!=0){
            userGroupAllowed =((BaseActivity) activity).checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (userGroupAllowed) {
                if (LoginState.isLogin) {
                    setRestrictErrorVisible(false);
                    if ((tipOffList == null || tipOffList.size() <= 0) && isFragmentVisible(getParentFragment())) {
                        loadFirstPage();
                    }

                } else {
                    setRestrictErrorVisible(true);
                }
            }else{
                setRestrictErrorVisible(true);
            }
        }else{
            if (!dataLoaded && isFragmentVisible(getParentFragment())) {
                loadFirstPage();
            }
        }
        // Keeps the list offset in step with the shared collapsed state, which another fragment
        // may have changed while this one was hidden. Collapsed and not yet shifted: scroll down
        // 46dp. Expanded but still shifted: scroll back 46dp. Both cases apply only at the top of
        // the list.
        if (homeScroll && !isDetached() && isAdded()) {
            if (appConfig.configBean.FenceSetting.isScroll) {
                if (toolbar != null && headerMode == 0 && appConfig.configBean.TopOldSetting.TopOldSettingList.isShowToolsBarHeader.equals("1")) {
                    // 让列表偏移与顶部栏的收起/展开状态保持一致
                    if (isAtTop && ReaderApplication.getInstace().isZoom && !isScrolledByHeader) {
                        baoliaoRecycler.scrollBy(0, DensityUtils.dip2px(context, 46));
                        isScrolledByHeader = true;
                    } else if (isAtTop && !ReaderApplication.getInstace().isZoom && isScrolledByHeader) {
                        baoliaoRecycler.scrollBy(0, -DensityUtils.dip2px(context, 46));
                        Logger2.debug(logTag, isAtTop + "-onUserInvisible之行到此-" + ReaderApplication.getInstace().isZoom);
                        isScrolledByHeader = false;
                    }
                }
            }
        }
    }

    /**
     * Results that arrive after the view is gone or the fragment is detached are dropped. A
     * non-null bean is appended to the list, or replaces it after a pull-refresh. A null bean
     * replaces the list with one placeholder item that carries the empty hint.
     */
    public void onTipOffLoaded(int newPageOffset, int newLastTipOffId, boolean isHasMore, TipOffListBean tipOffListBean, String emptyHintStr) {
        if (baoliaoRecycler == null || isDetached() || !isAdded()) {
            return;
        }
        hasMoreData = isHasMore;
        dataLoaded = true;
        if (tipOffListBean != null) {

            if (isPullRefresh) {
                layout_error.setVisibility(View.GONE);
                baoliaoRecycler.setVisibility(View.VISIBLE);
                isPullRefresh = false;
                tipOffList.clear();
            }
            tipOffList.addAll(tipOffListBean.getList());
            if (tipOffList.size() > 0) {
                // The server cursor is used when positive; otherwise lastTipOffId falls back to
                // the last item's id and pageOffset grows by the whole list size. Example:
                // pageOffset 0 with 20 items and a server offset of 0 gives 20.
                lastTipOffId = newLastTipOffId > 0 ? newLastTipOffId : tipOffList.get(tipOffList.size() - 1).getId();
                pageOffset = newPageOffset > 0 ? newPageOffset : pageOffset + tipOffList.size();
                adapter.notifyDataSetChanged();
            } else {
                // An empty page leaves the adapter untouched and only shows the hint as a toast
                // when one is given.
                if (emptyHintStr != null) {
                    ToastUtils.show(emptyHintStr);
                }
            }

        } else {
            // The field is reassigned to a new list, so it is passed through replaceData to keep
            // the adapter and the field on the same list object.
            tipOffList = new ArrayList<>();
            TipOffListBean.TipOffList tipOffListItem = new TipOffListBean.TipOffList();
            tipOffListItem.emptyData = true;
            tipOffListItem.emptyDataHint = emptyHintStr;
            tipOffList.add(tipOffListItem);
            adapter.replaceData(tipOffList);
            adapter.notifyDataSetChanged();
        }
        // Both loading indicators are closed whatever the result, and load-more stays enabled only
        // while the server reports more data.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        refreshLayout.setEnableLoadMore(isHasMore);
    }
}
