/*
 * Shows a search screen with a keyword box, a saved keyword history and a two-tab pager whose
 * first tab searches subscription accounts and whose second searches articles, each in its own
 * fragment. initViews styles the tab bar from app config and builds both fragments, then initData
 * loads the history from mCache and asks SearchHotRequest for hot-search data. A keyboard search,
 * either search button, a history tap or a returned result sets keyword, resets paging, marks both
 * fragments to clear, runs the subscription search and jumps to tab 0. The article tab is searched
 * only when the user selects it. History is kept newest first, without duplicates, at most 10
 * entries, and is written back to mCache after every change.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.NewsListBaseActivity;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.hotsearch.presenter.SearchHotRequest;
import com.galvovex.pgcm.newssearch.view.SearchResultView;
import com.galvovex.pgcm.search.adapter.SearchHistoryAdapter;
import com.galvovex.pgcm.search.adapter.TopicAdapter;
import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.subscribe.fragment.SearchArticleFragment;
import com.galvovex.pgcm.subscribe.fragment.SearchSubMoreFragment;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 搜索结果页面.
 */
public class SubSearchNewsActivity extends NewsListBaseActivity implements SearchResultView, NewsListBaseActivity.ListLoadCallback, TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView mRightTv;
    @BindView(R.id.home_search)
    LinearLayout homeSearch;
    @BindView(R.id.et_search_keyword)
    EditText etSearchKeyword;
    @BindView(R.id.bt_search_searchbt)
    ImageView btSearchSearchbt;
    @BindView(R.id.recyclerview_history)
    RecyclerView recyclerview_history;
    @BindView(R.id.right_del_btn)
    ImageView right_del_btn;
    @BindView(R.id.search_child_layout)
    LinearLayout search_child_layout;
    @BindView(R.id.search_history_icon)
    ImageView search_history_icon;
    @BindView(R.id.search_history_layout)
    RelativeLayout search_history_layout;
    @BindView(R.id.search_history_title)
    TextView search_history_title;
    @BindView(R.id.sub_list)
    FrameLayout sub_list;
    @BindView(R.id.sub_vp)
    ViewPagerSlide viewPagerSlide;
    @BindView(R.id.sub_slide_layout)
    TabSlideLayout viewSlideBar;

    /**
     * Wraps etSearchKeyword and is created in initViews; it hides the keyboard on start and after
     * a keyboard search.
     */
    private SoftInputManager inputHelper;
    private boolean isPolitical;
    /**
     * Comes from the "cid" argument and is passed to both fragments and to every subscription
     * search; it stays null when no arguments were given.
     */
    String categoryId;
    /**
     * Loaded from mCache in initHistoryView, newest first; save, delete and clear all edit this
     * same list and then write it back under historyCacheKey.
     */
    private List<String> historyList;
    private SearchHistoryAdapter historyAdapter;
    private TopicAdapter topicAdapter;

    /**
     * Cleared on every new search; its size becomes the next offset in onMyGetBootom.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<>();
    /**
     * Paging position: 0 for a new search, and handed to the article fragment as its page in
     * onPageSelected.
     */
    protected int offset = 0;

    @Override
    protected int getThemeRes() {
        return R.style.LivingTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.LivingThemeDark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sub_search;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_sub_search_older;
    }


    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(R.string.base_search);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // The whole bundle is kept because initData later reads "isPolitical" from it; a null
        // bundle leaves categoryId null.
        arguments = bundle;
        if (null != arguments) {
            categoryId = arguments.getString("cid");
        }
    }

    @Override
    protected void initViews() {

        //修改状态栏
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //取消设置透明状态栏,使 ContentView 内容不再覆盖状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        }

        super.initToolbar();
        tv_title.setVisibility(View.GONE);
        mRightTv.setText("取消");
        homeSearch.setVisibility(View.VISIBLE);
        inputHelper = SoftInputManager.from(etSearchKeyword);
        etSearchKeyword.setOnEditorActionListener(this);
        //设置搜索框的hint
        etSearchKeyword.setHint("");
        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than s; INVISIBLE keeps the clear button's
                // space in the layout while the box is empty.
                int len = etSearchKeyword.getText().toString().length();
                btSearchClearbt.setVisibility(len == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        inputHelper.hideSoftInput();
        // Style 2 gets a taller tab bar: 55dp in the older-version layout, 45dp otherwise.
        int indicatorStyle = readApp.configBean.TopNewSetting.tl_indicator_style;
        viewSlideBar.setIndicatorStyle(indicatorStyle);

        if (indicatorStyle == 2) {
            ViewGroup.LayoutParams params = viewSlideBar.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 55 : 45);
            viewSlideBar.setLayoutParams(params);
        }

        // If the configured indicator background is the theme colour, the indicator uses
        // dialogColor and selected text is white for style 2 or dialogColor otherwise; in every
        // other case the indicator uses the parsed config colour and selected text uses
        // dialogColor.
        int tabUnSelectColor = readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.BLACK;
        viewSlideBar.setTextUnselectColor(tabUnSelectColor);
        int indicatorColor = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg);
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg)) {
            indicatorColor = dialogColor;
            if (indicatorStyle == 2) {
                viewSlideBar.setTextSelectColor(Color.WHITE);
            } else {
                viewSlideBar.setTextSelectColor(indicatorColor);
            }
        } else {
            viewSlideBar.setTextSelectColor(dialogColor);
        }
        viewSlideBar.setIndicatorColor(indicatorColor);
        // Indicator sizes are set only for styles 0, 1 and 2; any other style keeps the widget's
        // defaults.
        if (viewSlideBar.getIndicatorStyle() == 0) {
            viewSlideBar.setIndicatorWidth(20);
        } else if (viewSlideBar.getIndicatorStyle() == 1) {
            viewSlideBar.setIndicatorHeight(6);
            viewSlideBar.setIndicatorWidth(10);
        }else if(viewSlideBar.getIndicatorStyle() == 2){
            viewSlideBar.setIndicatorHeight(42);
        }
        // Tab order is a contract: index 0 is the subscription fragment and index 1 is the article
        // fragment, which onPageSelected relies on.
        ArrayList<String> titles = new ArrayList<>();
        //订阅号搜索
        titles.add("订阅号");
        titles.add("搜稿件");
        ArrayList<Fragment> list = new ArrayList<>();

        // Both fragments get "cid", and the article fragment also gets "colStyle"; setSubActivity
        // gives each a reference back to this activity.
        subMoreFragment = new SearchSubMoreFragment();
        subMoreFragment.setSubActivity(this);
        Bundle bundle = new Bundle();
        bundle.putString("cid", categoryId);
        subMoreFragment.setArguments(bundle);
        articleFragment = new SearchArticleFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putString("cid", categoryId);
        bundle1.putString("colStyle","订阅");
        articleFragment.setArguments(bundle1);
        articleFragment.setSubActivity(this);
        list.add(subMoreFragment);
        list.add(articleFragment);
        ColumnPagerAdapter adapter = new ColumnPagerAdapter(getSupportFragmentManager(), list, titles);
        viewPagerSlide.setAdapter(adapter);
        viewPagerSlide.addOnPageChangeListener(this);
        viewSlideBar.setViewPager(viewPagerSlide, 0, titles, "0");
        viewSlideBar.setCurrentTab(0);
        viewSlideBar.setTextSizeSame(true);
        viewSlideBar.updateTabSelection(0);
        // The older-version layout gets a 45dp search box and 18sp text.
        if (readApp.olderVersion) {
            ViewGroup.LayoutParams params = search_child_layout.getLayoutParams();
            params.height = DensityUtils.dip2px(mContext, 45);
            search_child_layout.setLayoutParams(params);

            etSearchKeyword.setTextSize(18);
            search_history_title.setTextSize(18);
        }

        // A parsed value of -1 is opaque white (Color.WHITE); the cast requires the search box
        // background to be a GradientDrawable, or a ClassCastException follows.
        int color = Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg);
        if (-1 == color) { //老版本主题为白色时，设置搜索框背景色为灰色
            GradientDrawable gradientDrawable = (GradientDrawable) search_child_layout.getBackground();
            gradientDrawable.setColor(Color.parseColor("#ededed"));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to false when there is no bundle or no such key.
        this.isPolitical = arguments != null && arguments.getBoolean("isPolitical");
        //搜索历史初始化
        initHistoryView();
        //搜索热词 话题初始化
        presenter = new SearchHotRequest(mContext, this);
        // Type 0 is set before loading; the result comes back through loadHotSearchData.
        presenter.type = 0;
        presenter.loadSearchHot(null);
    }

    /**
     * Saves the current keyword at the front of the history, removes duplicates and persists the
     * list; an empty keyword changes nothing.
     */
    private void saveKeywordToHistory() {
        if (!StringUtils.isEmpty(keyword)) {
            // The oldest entry is dropped before the duplicate check, so a full list of 10 that
            // already holds the keyword ends with 9 entries.
            if (historyList.size() >= maxHistorySize) {
                historyList.remove(historyList.size() - 1);
            }

            // historyBuffer is assigned the same list object, so the edits below change
            // historyList itself.
            historyBuffer = historyList;
            historyBuffer.add(0, keyword);
            //去除重复的值
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            linkedHashSet.addAll(historyList);
            historyBuffer.clear();
            historyBuffer.addAll(linkedHashSet);
            mCache.putList(historyCacheKey, historyBuffer);

            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the history header and list only when there is at least one saved keyword.
     */
    private void updateHistoryVisibility() {
        if (null == historyList || historyList.size() <= 0) {
            search_history_layout.setVisibility(View.GONE);
            recyclerview_history.setVisibility(View.GONE);
        } else {
            search_history_layout.setVisibility(View.VISIBLE);
            recyclerview_history.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mCache key under which the history list is read and written.
     */
    private String historyCacheKey = "search_all_history";
    /**
     * Cap used by saveKeywordToHistory.
     */
    private final int maxHistorySize = 10;
    private List<String> historyBuffer = new ArrayList<>();
    //缓存 收起/展开 标记
    private boolean isHistoryCollapsed = false;

    /**
     * @desc :初始化搜索历史
     */
    private void initHistoryView() {
        // Flex direction 0 and justify 0 lay the history chips out in rows that wrap, starting
        // from the leading edge.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerview_history.setLayoutManager(flexboxLayoutManager);

        // getList can return null when nothing is cached yet, so an empty list is used instead.
        historyList = mCache.getList(historyCacheKey);
        if (null == historyList) {
            historyList = new ArrayList<>();
        }
        updateHistoryVisibility();

        historyAdapter = new SearchHistoryAdapter(historyList, this);
        recyclerview_history.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new SearchHistoryAdapter.OnItemClickListener() {

            // Reruns the subscription search for a tapped entry without saving it again or
            // clearing mData.
            public void onItemClick(View view, int position, String keyword) {
                Logger2.debug("search", "搜索历史点击事件：" + keyword);
                SubSearchNewsActivity.this.keyword = keyword;
                etSearchKeyword.setText(SubSearchNewsActivity.this.keyword);
                etSearchKeyword.setSelection(SubSearchNewsActivity.this.keyword.length());
                offset = 0;
                sub_list.setVisibility(View.VISIBLE);
                subMoreFragment.setClearOnNextSearch(true);
                subMoreFragment.search(SubSearchNewsActivity.this.keyword, categoryId);
                viewSlideBar.setCurrentTab(0);
                if(articleFragment!=null)
                    articleFragment.setClearOnNextSearch(true);
            }
        });
        historyAdapter.setOnItemDeleteListener(new SearchHistoryAdapter.OnItemDeleteListener() {

            public void onItemDelete(View view, int position) {
                Logger2.debug("search", "删除搜索历史：" + position);
                // Removes the entry by adapter position, persists the shorter list, and hides the
                // section once it is empty.
                historyList.remove(position);
                mCache.putList(historyCacheKey, historyList);
                historyAdapter.notifyDataSetChanged();

                if (historyList.size() == 0) {
                    recyclerview_history.setPadding(DensityUtils.dip2px(mContext, 15), 0, 0, 0);
                    updateHistoryVisibility();
                }
            }
        });
    }

    private void initHistoryLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

    }


    private void initTopicAdapter() {
        // The gray flag comes from themeData.themeGray == 1.
        topicAdapter = new TopicAdapter(topicList, this, themeData.themeGray == 1);
    }

    //搜索热词 话题
    private SearchHotRequest presenter = null;
    private ArrayList<SearchHotBean.TopicListBean> topicList = new ArrayList<>();
    private ArrayList<SearchHotBean.WordListBean> wordList = new ArrayList<>();

    private Bundle arguments = null;


    @Override
    public void loadHotSearchData(SearchHotBean hotBeanList) {

        // A null result becomes a bean with empty lists, so the size checks below cannot hit null
        // lists.
        if (null == hotBeanList) {
            hotBeanList = new SearchHotBean();
            hotBeanList.setWordList(new ArrayList<SearchHotBean.WordListBean>());
            hotBeanList.setTopicList(new ArrayList<SearchHotBean.TopicListBean>());
        }
        // Words and topics are appended to the existing lists when either is non-empty or the
        // history has entries.
        if ((hotBeanList != null && (hotBeanList.getTopicList().size() > 0 || hotBeanList.getWordList().size() > 0))||historyList.size()>0) {
            wordList.addAll(hotBeanList.getWordList());
            topicList.addAll(hotBeanList.getTopicList());
            initHistoryLayoutManager();
            initTopicAdapter();
        }
    }

    //搜索稿件
    SearchArticleFragment articleFragment;
    //搜索订阅号
    SearchSubMoreFragment subMoreFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1101 with RESULT_OK and a non-empty "keyword" extra; it
        // searches subscriptions and saves the keyword.
        if (requestCode == 1101)
            if (resultCode == RESULT_OK)
                if (data != null) {
                    String str = data.getStringExtra("keyword");
                    if (!StringUtils.isEmpty(str)) {
                        offset = 0;
                        mData.clear();
                        keyword = str;

                        sub_list.setVisibility(View.VISIBLE);
                        etSearchKeyword.setText(keyword);
                        etSearchKeyword.setSelection(keyword.length());
                        subMoreFragment.search(keyword, categoryId);
                        saveKeywordToHistory();
                    }

                }
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyGetBootom() {
        // Loads the next page only while isHashMore is set, using the current mData size as the
        // offset.
        if (isHashMore) {
            offset = mData.size();
            subMoreFragment.search(keyword, categoryId);
        }
    }

    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> mListDepartment, boolean canPage) {

    }

    @Override
    public void showError(String error) {
        ToastUtils.show(error);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    public void showException(String error) {
    }

    @Override
    public void showNetError() {

    }

    /**
     * One handler for every clickable view bound in SubSearchNewsActivity_ViewBinding.
     */
    @OnClick({R.id.bt_search_clearbt, R.id.bt_search_searchbt, R.id.img_right_galley, R.id.sub_bt_search_searchbt, R.id.right_del_btn, R.id.search_history_icon, R.id.search_history_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_search_clearbt:
                // Clearing the box hides the results and shows the history section again.
                sub_list.setVisibility(View.GONE);
                etSearchKeyword.setText(null);
                btSearchClearbt.setVisibility(View.INVISIBLE);
                historyAdapter.notifyDataSetChanged();
                updateHistoryVisibility();
                break;

            case R.id.bt_search_searchbt:
            case R.id.sub_bt_search_searchbt:
                // There is no blank check here: an empty keyword is still searched, but
                // saveKeywordToHistory skips it.
                AnalyticsTracker.getInstance().onSearch(keyword);
                offset = 0;
                mData.clear();
                keyword = etSearchKeyword.getText().toString().trim();
                sub_list.setVisibility(View.VISIBLE);
                saveKeywordToHistory();
                if(subMoreFragment!=null) {
                    subMoreFragment.setClearOnNextSearch(true);
                    subMoreFragment.search(keyword, categoryId);
                    viewSlideBar.setCurrentTab(0);
                }
                if(articleFragment!=null) {
                    articleFragment.setClearOnNextSearch(true);
                }
                AnalyticsTracker.getInstance().onSearch(keyword);
                break;
            case R.id.img_right_galley:
                finish();
                break;
            case R.id.right_del_btn:
                //清除搜索历史
                historyList.clear();
                sub_list.setVisibility(View.GONE);
                mCache.putList(historyCacheKey, historyList);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                recyclerview_history.setPadding(DensityUtils.dip2px(mContext, 15), 0, 0, 0);
                updateHistoryVisibility();
                break;
            case R.id.search_history_icon:
            case R.id.search_history_title:
                //展开 / 收起
                if (isHistoryCollapsed) {
                    recyclerview_history.setVisibility(View.VISIBLE);
                    search_history_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                } else {
                    recyclerview_history.setVisibility(View.GONE);
                    search_history_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                }
                isHistoryCollapsed = !isHistoryCollapsed;
                break;
        }

    }
    /**
     * 搜索文本框目前变量
     */
    private String keyword = "";

    @Override
    protected void onDestroy() {
        // Detaches the hot-search presenter and drops the reference before the base class tears
        // down.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles only the keyboard's search action; any other action returns false, so default
        // handling proceeds.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            isFirst = true;
            offset = 0;
            mData.clear();
            keyword = etSearchKeyword.getText().toString().trim();

            inputHelper.hideSoftInput();
            isHashMore = false;
            // A keyword of only spaces shows a toast and is neither searched nor saved.
            if (keyword.replaceAll(" ", "").equals("")) {
                ToastUtils.show("请输入关键字...");
            } else {
                sub_list.setVisibility(View.VISIBLE);
                saveKeywordToHistory();
                if(subMoreFragment!=null){
                    subMoreFragment.setClearOnNextSearch(true);
                    subMoreFragment.search(keyword, categoryId);
                    viewSlideBar.setCurrentTab(0);
                }
                if(articleFragment!=null) articleFragment.setClearOnNextSearch(true);

            }

            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the article tab resets its load state and page, searches the current keyword,
        // then sets its page to offset.
        if (position == 1) {
            articleFragment.hasLoaded = false;
            articleFragment.page = 0;
            articleFragment.search(keyword, false);
            articleFragment.setPage(offset);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType networkType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Override
    public void rightMoveEvent() {
        // A right swipe gesture closes the screen.
        finish();
    }

    @Override
    public void leftMoveEvent() {

    }
}
