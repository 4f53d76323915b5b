/*
 * Runs the search screen: cached search history, hot words, topics and an article list at the top,
 * with a three-tab pager of result fragments (comprehensive, by time, by title) below.
 * readArguments must run before initViews and initData, because both read the stored arguments
 * bundle. initViews styles the toolbar, reads the launch arguments and builds the pager. initData
 * loads history from mCache and asks SearchHotRequest for hot data, which comes back through
 * loadHotSearchData. Every entry point (keyboard search, search button, history tap, hot-word tap,
 * detail-screen result) sets the shared keyword and resets currentPage. Each then saves the
 * keyword into searchHistory and passes it to the comprehensive fragment at once, while the time
 * and title fragments are flagged to clear and search when their tab is selected in
 * onPageSelected.
 */
package com.galvovex.pgcm.search.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.hotsearch.presenter.SearchHotRequest;
import com.galvovex.pgcm.newssearch.view.SearchResultView;
import com.galvovex.pgcm.search.adapter.ArticleAdapter;
import com.galvovex.pgcm.search.adapter.HistoryAdapter;
import com.galvovex.pgcm.search.adapter.HotAdapter;
import com.galvovex.pgcm.search.adapter.SuggestAdapter;
import com.galvovex.pgcm.search.adapter.TopicAdapter;
import com.galvovex.pgcm.search.bean.SearchHotBean;
import com.galvovex.pgcm.subscribe.fragment.SearchArticleFragment;
import com.galvovex.pgcm.util.AnalyticsTracker;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.SoftInputManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.util.ViewUtils;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Also acts as the presenter's SearchResultView, as the keyboard action listener for the search
 * box and as the page listener for the result pager.
 */
public class SearchNewsActivity extends BaseActivity implements SearchResultView, TextView.OnEditorActionListener, ViewPager.OnPageChangeListener {


    @BindView(R.id.history_splite_line)
    View history_splite_line;
    @BindView(R.id.article_title_layout)
    LinearLayout article_title_layout;
    @BindView(R.id.article_recyclerview)
    RecyclerView article_recyclerview;
    @BindView(R.id.article_splite_line)
    View article_splite_line;
    @BindView(R.id.article_blank_line)
    View article_blank_line;
    @BindView(R.id.article_more_tv)
    TextView article_more_tv;
    @BindView(R.id.hot_splite_line)
    View hot_splite_line;
    @BindView(R.id.hot_blank_line)
    View hot_blank_line;
    @BindView(R.id.topic_blank_line)
    View topic_blank_line;
    @BindView(R.id.top_title_layout)
    LinearLayout top_title_layout;
    @BindView(R.id.topic_recyclerview)
    RecyclerView topic_recyclerview;
    @BindView(R.id.topic_more_tv)
    TextView topic_more_tv;
    @BindView(R.id.sub_vp)
    ViewPagerSlide viewPagerSlide;
    @BindView(R.id.sub_slide_layout)
    TabSlideLayout viewSlideBar;
    @BindView(R.id.sub_list)
    FrameLayout sub_list;
    @BindView(R.id.hot_title_layout)
    LinearLayout hot_title_layout;
    @BindView(R.id.hot_recyclerview)
    RecyclerView hot_recyclerview;
    @BindView(R.id.hot_more_tv)
    TextView hot_more_tv;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.search_child_layout)
    LinearLayout search_child_layout;
    @BindView(R.id.search_history_layout)
    RelativeLayout search_history_layout;
    @BindView(R.id.recyclerview_history)
    RecyclerView recyclerview_history;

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
    @BindView(R.id.bt_search_clearbt)
    ImageView btSearchClearbt;
    @BindView(R.id.img_right_submit)
    ImageView imgRightSubmit;
    @BindView(R.id.img_right_share)
    ImageView imgRightShare;

    @BindView(R.id.baoliao_save)
    TextView baoliaoSave;

    @BindView(R.id.search_history_icon)
    ImageView search_history_icon;

    @BindView(R.id.search_history_title)
    TextView search_history_title;
    @BindView(R.id.right_del_btn)
    ImageView right_del_btn;

    private SuggestAdapter suggestAdapter;
    private boolean isPolitical;
    private SoftInputManager keyboardHelper;
    /**
     * Set from the "fromEaperSearch" argument. When true, initData skips the hot-data request and
     * the flag is passed to every result fragment.
     */
    private boolean isFromEaperSearch = false;
    /**
     * Set from the "fromSpecial" argument. It makes the fragments search with isSearchSubColumn 1
     * instead of -1, and makes loadHotSearchData ignore hot data.
     */
    private boolean isFromSpecial = false;
    /**
     * Bundle handed over in readArguments. initViews and initData read it without a null check, so
     * it must be set before either runs.
     */
    private Bundle arguments = null;
    /**
     * Created in initData and detached and nulled in onDestroy.
     */
    private SearchHotRequest searchPresenter = null;
    /**
     * Cleared at the start of every new search.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<>();
    public String linkID;
    public String fileID;
    public String columnID;
    /**
     * Reset to 0 on every new search and handed to the time and title fragments through setPage
     * when their tab is selected.
     */
    protected int currentPage = 0;
    /**
     * The three result pages, created in setupViewPager in the same order as the tab titles.
     * onPageSelected relies on position 1 being timeFragment and position 2 being titleFragment.
     */
    SearchArticleFragment comprehensiveFragment;
    SearchArticleFragment timeFragment;
    SearchArticleFragment titleFragment;
    /**
     * The current search term, shared by all search paths. saveSearchHistory reads it, so callers
     * set it first. searchHintDetail and the 1102 result path reset it to "" afterwards.
     */
    private String keyword;
    /**
     * Application context cast to ThemeData; themeGray == 1 is passed as a flag to every list
     * adapter.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    /**
     * mCache key under which the history list is read and written.
     */
    private String historyCacheKey = "search_all_history";
    /**
     * Persisted history, newest first. historyAdapter is built with this same list reference, so
     * edits are made in place and followed by notifyDataSetChanged.
     */
    private List<String> searchHistory;
    /**
     * Cap checked before inserting. With 10 entries the oldest (last) is dropped before the new
     * keyword goes to the front.
     */
    private final int maxHistorySize = 10;
    /**
     * Set to the same list object as searchHistory inside saveSearchHistory, so changes through it
     * change searchHistory as well.
     */
    private List<String> historyBuffer = new ArrayList<>();
    /**
     * Starts false, so the first tap on the history header hides the list and shows the
     * expand-less icon; each tap then flips it.
     */
    private boolean isHistoryExpanded = false;
    private HistoryAdapter historyAdapter;
    private TopicAdapter topicAdapter;
    private HotAdapter hotAdapter;
    private ArticleAdapter articleAdapter;
    /**
     * Topic rows from hot data. loadHotSearchData appends to it, and its size decides whether the
     * topic section and the article split line show.
     */
    private ArrayList<SearchHotBean.TopicListBean> topicList = new ArrayList<>();
    /**
     * Hot words from hot data, appended in loadHotSearchData. Also sent whole to the hot-list
     * detail screen.
     */
    private ArrayList<SearchHotBean.WordListBean> hotWordList = new ArrayList<>();
    private ArrayList<AudioArticleBean> articleList = new ArrayList<>();
    /**
     * Optional article passed in as "hotArticle". Its title becomes the search hint, and pressing
     * search with an empty box opens it directly.
     */
    private AudioArticleBean hotArticle;
    private boolean isFreshSearch = true;

    @Override
    protected  String getTitleText() {
        return getResources().getString(R.string.base_search);
    }

    @Override
    protected void readArguments(Bundle arguments) {
        this.arguments = arguments;
    }


    protected boolean isNetworkCheckEnabled() {
        return false;
    }

    @Override
    protected boolean isTranslucent() {
        return true;
    }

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
        return R.layout.activity_search;
    }

    @Override
    protected int getOlderLayoutId() {
        return R.layout.activity_search_older;
    }

    @Override
    protected void initViews() {
        // On ROMs reported by DeviceUtils.isSpecialRom, the net effect is that the
        // translucent-status flag ends up cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS ends up
        // set.
        boolean isSpecialRom = DeviceUtils.isSpecialRom();
        if (isSpecialRom) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        setStatusBarColor();
        tv_title.setVisibility(View.GONE);
        /// 设置右侧为取消按钮
        mRightTv.setText("取消");
        // Narrows the right share icon to a 10 dp spacer instead of hiding it.
        ViewGroup.LayoutParams statusLP = imgRightShare.getLayoutParams();
        statusLP.width = DensityUtils.dip2px(mContext, 10.0F);
        imgRightShare.setLayoutParams(statusLP);
        imgRightSubmit.setVisibility(View.GONE);
        baoliaoSave.setVisibility(View.GONE);
        homeSearch.setVisibility(View.VISIBLE);
        if(null != btSearchSearchbt) {
            btSearchSearchbt.setColorFilter(dialogColor);
        }
        // Older-reader layout: a 45 dp search bar and 18sp text in the box and the history title.
        if (readApp.olderVersion) {
            ViewGroup.LayoutParams childLP = search_child_layout.getLayoutParams();
            childLP.height = DensityUtils.dip2px(mContext, 45.0F);
            search_child_layout.setLayoutParams(childLP);
            etSearchKeyword.setTextSize(18);
            search_history_title.setTextSize(18);
        }

        // Color.parseColor throws IllegalArgumentException on an unparseable config string. The
        // cast requires the search bar background to be a GradientDrawable. On a white toolbar the
        // bar gets a light gray fill so it stays visible.
        if(Color.WHITE == Color.parseColor(readApp.configBean.TopOldSetting.toolbar_bg)){  //如果工具栏为白色
            ((GradientDrawable)search_child_layout.getBackground()).setColor(Color.parseColor("#ededed"));
        }
        // Runs after the white-toolbar check, so in dark mode the dark fill replaces the gray one.
        if (readApp.isDarkMode) {
            ((GradientDrawable)search_child_layout.getBackground()).setColor(getResources().getColor(R.color.white_dark));
            etSearchKeyword.setHintTextColor(getResources().getColor(R.color.gray_999_dark));
        }
        hot_blank_line.setBackgroundColor(dialogColor);
        article_blank_line.setBackgroundColor(dialogColor);
        topic_blank_line.setBackgroundColor(dialogColor);
        // Each id defaults to "0" when missing from the arguments.
        columnID = arguments.getString("columnID", "0");
        linkID = arguments.getString("linkID", "0");
        fileID = arguments.getString("fileID", "0");
        isFromSpecial = arguments.getBoolean("fromSpecial", false);//是否为专题搜索
        // Falls back to the int "column_id" when no string id was given. For example, column_id 12
        // gives columnID "12", and a missing column_id gives getInt's default 0, so "0" again.
        if ("0".equals(columnID)) {
            columnID = arguments.getInt("column_id") + "";
        }
        isFromEaperSearch = arguments.getBoolean("fromEaperSearch");
        hotArticle = (AudioArticleBean) arguments.getSerializable("hotArticle");

        ViewUtils.setCursorColor(etSearchKeyword, dialogColor);
        keyboardHelper = SoftInputManager.from(etSearchKeyword);
        // With a hot article, its title is the hint, and focus plus the soft keyboard are
        // requested 500 ms later on the decor view rather than inline during setup. Without one,
        // the hint is empty and the keyboard is hidden.
        if (hotArticle != null) {
            etSearchKeyword.setHint(hotArticle.getTitle());

            getWindow().peekDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    etSearchKeyword.requestFocus();
                    etSearchKeyword.setFocusable(true);
                    keyboardHelper.showSoftInput();
                }
            },500);

        } else {
            etSearchKeyword.setHint("");
            keyboardHelper.hideSoftInput();
        }
        // 键盘动作回调
        etSearchKeyword.setOnEditorActionListener(this);

        // Keeps the clear button in step with the box: INVISIBLE when the text is empty, VISIBLE
        // otherwise. The visibility value INVISIBLE keeps its layout space.
        etSearchKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                int length = etSearchKeyword.getText().toString().length();
                if (length == 0) {
                    btSearchClearbt.setVisibility(View.INVISIBLE);
                } else {
                    btSearchClearbt.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices get no
        // scroll-to-hide behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  //ScrollView滚动监听
            scrollview.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Hides the keyboard on the first scroll only; isFirstScroll is never set back
                    // to true.
                    if(isFirstScroll) {
                        isFirstScroll = false;
                        keyboardHelper.hideSoftInput();
                    }
                }
            });
        }

        // Runs last, so the fragments receive the columnID, isFromSpecial and isFromEaperSearch
        // values read above.
        setupViewPager();
    }

    private boolean isFirstScroll = true;

    @Override
    protected void initData() {
        // Read from the arguments; nothing else in this class uses it.
        isPolitical = arguments.getBoolean("isPolitical");

        // The presenter is given this activity as its view, and loadHotSearchData is the view
        // callback that handles the hot data.
        searchPresenter = new SearchHotRequest(mContext, this);
        // History is loaded before any hot data can arrive, because loadHotSearchData reads
        // searchHistory.size().
        setupHistoryList();
        // Electronic-paper search shows no hot section. It only hides the history split line and
        // passes the flag to the presenter.
        if (isFromEaperSearch) {
            history_splite_line.setVisibility(View.GONE);
            searchPresenter.setFromEpaperSearch(isFromEaperSearch);
        } else {
            searchPresenter.pageIndex = 0;
            searchPresenter.loadSearchHot(null);
        }
    }



    /**
     * Moves keyword to the front of the history, removes duplicates, persists the list and
     * refreshes the adapter. It does nothing when keyword is empty. Because historyBuffer is the
     * same list as searchHistory, the set holds a copy before the clear, and the list is refilled
     * from it. Example: ["a","b","c"] with keyword "b" becomes ["b","a","b","c"], then the set
     * {b,a,c}, then ["b","a","c"]. With 10 entries already containing the keyword, the last one is
     * removed first, so the result holds 9. Any exception is printed and the save is abandoned.
     */
    private void saveSearchHistory() {
        // 存储历史
        if (!StringUtils.isEmpty(keyword)) {
            try {
                if (searchHistory.size() >= maxHistorySize) {
                    searchHistory.remove(searchHistory.size() - 1);
                }
                historyBuffer = searchHistory;
                if (historyBuffer == null) historyBuffer = new ArrayList<>();
                if (historyBuffer.size() == 0) {
                    historyBuffer.add(keyword);
                } else {
                    historyBuffer.add(0, keyword);
                }
                // LinkedHashSet keeps the first occurrence in insertion order, so the newly
                // inserted front entry wins over its older duplicate.
                LinkedHashSet<String> hashSet = new LinkedHashSet<>();
                if (null != searchHistory && searchHistory.size() > 0)
                    hashSet.addAll(searchHistory);
                if (historyBuffer != null) {
                    historyBuffer.clear();
                    if (hashSet != null && hashSet.size() > 0) {
                        historyBuffer.addAll(hashSet);
                    }
                }
                mCache.putList(historyCacheKey, historyBuffer);
                if (null != historyAdapter) {
                    historyAdapter.notifyDataSetChanged();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Shows the history header, list and split line only when at least one entry exists. Callers
     * must invoke it after changing searchHistory, since the adapter refresh alone does not toggle
     * these views.
     */
    private void updateHistoryVisibility() {
        if (searchHistory != null && searchHistory.size() > 0) {
            search_history_layout.setVisibility(View.VISIBLE);
            recyclerview_history.setVisibility(View.VISIBLE);
            history_splite_line.setVisibility(View.VISIBLE);
        } else {
            search_history_layout.setVisibility(View.GONE);
            recyclerview_history.setVisibility(View.GONE);
            history_splite_line.setVisibility(View.GONE);
        }
    }

    /**
     * Empty SearchResultView callback; results are loaded inside the fragments.
     */
    @Override
    public void loadSearchData(ArrayList<HashMap<String, String>> list, boolean isRefresh) {

    }

    /**
     * Skips the first resume, so the keyboard opened for hotArticle in initViews is not hidden
     * immediately.
     */
    private boolean isFirstResume = true;
    @Override
    protected void onResume() {
        super.onResume();
        if(!isFirstResume) {
            // On later resumes, for example after returning from a detail screen, the keyboard is
            // hidden 50 ms later. The check on isFinishing and isDestroyed stops it touching a
            // closing activity.
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!isFinishing() && !isDestroyed() && null != keyboardHelper) {
                        keyboardHelper.hideSoftInput();
                    }
                }
            }, 50);
        }

        isFirstResume = false;
    }

    private void setupArticleList() {
        // Vertical scrolling is turned off so the list sits fully expanded inside the page
        // ScrollView and scrolls with it.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止滚动
            }
        };
        article_recyclerview.setLayoutManager(layoutManager);
        articleAdapter = new ArticleAdapter(articleList, SearchNewsActivity.this, themeData.themeGray == 1, false);
        article_recyclerview.setAdapter(articleAdapter);
        articleAdapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {

            // Opening an article from this list also records its title in the history through
            // searchHintDetail.
            public void onItemClick(int position, AudioArticleBean articleBean, boolean isMusic) {
                searchHintDetail(articleBean.getTitle(), articleBean);
            }
        });
        article_title_layout.setVisibility(View.VISIBLE);
        article_recyclerview.setVisibility(View.VISIBLE);
        // The article split line shows only when a topic section follows it.
        article_splite_line.setVisibility(topicList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupHistoryList() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(SearchNewsActivity.this);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        recyclerview_history.setLayoutManager(flexboxLayoutManager);

        // Loads the persisted history. A null from mCache becomes an empty list, so later code can
        // call size() without a null check.
        searchHistory = mCache.getList(historyCacheKey);
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        }
        updateHistoryVisibility();
        // The adapter holds the same list object as searchHistory, so in-place edits plus
        // notifyDataSetChanged keep it current.
        historyAdapter = new HistoryAdapter(searchHistory, SearchNewsActivity.this);
        recyclerview_history.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {

            // Central search runner, also called directly with a null view by the search button
            // and the 1101 result. It does not save history; those callers call saveSearchHistory
            // afterwards. Each fragment whose adapter is still null only stores the keyword for
            // later. Otherwise the comprehensive page searches with true and the others with
            // false.
            public void onItemClick(View view, int position, String keyStr) {
                Logger2.debug("search", "搜索历史点击事件：" + keyStr);
                if (keyboardHelper != null) keyboardHelper.hideSoftInput();
                keyword = keyStr;
                AnalyticsTracker.getInstance().trackSearchClick(keyword);
                etSearchKeyword.setText(keyword);
                etSearchKeyword.setSelection(keyword.length());
                currentPage = 0;
                sub_list.setVisibility(View.VISIBLE);
                if ( comprehensiveFragment != null) {
                    viewSlideBar.setCurrentTab(0); //Tab 切换到综合
                    comprehensiveFragment.setClearOnNextSearch(true);
                    if (comprehensiveFragment.adapter == null) {
                        comprehensiveFragment.setKeyword(keyword);
                        comprehensiveFragment.reportSearchClick();
                    } else {
                        comprehensiveFragment.search(keyword, true);
                    }
                }
                if(null != timeFragment) {
                    timeFragment.setClearOnNextSearch(true);
                    if (timeFragment.adapter == null) {
                        timeFragment.setKeyword(keyword);
                    } else {
                        timeFragment.search(keyword, false);
                    }
                }
                if(null != titleFragment) {
                    titleFragment.setClearOnNextSearch(true);
                    if (titleFragment.adapter == null) {
                        titleFragment.setKeyword(keyword);
                    } else {
                        titleFragment.search(keyword, false);
                    }
                }
            }
        });

        historyAdapter.setOnDeleteListener(new HistoryAdapter.OnDeleteListener() {

            // Removes the tapped entry and persists the shortened list. When the list becomes
            // empty, a 15 dp left padding is applied to the history view.
            public void onDelete(View view, int position) {
                Logger2.debug("search", "删除搜索历史：" + position);
                searchHistory.remove(position);
                mCache.putList(historyCacheKey, searchHistory);
                historyAdapter.notifyDataSetChanged();
                if (searchHistory.size() == 0) {
                    recyclerview_history.setPadding(DensityUtils.dip2px(mContext, 15.0F), 0, 0, 0);
                }

            }
        });
    }

    private void setupHotList() {
        // Same non-scrolling manager as the article list, so the hot list expands inside the
        // ScrollView.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止滚动
            }
        };
        hot_recyclerview.setLayoutManager(layoutManager);
        hotAdapter = new HotAdapter(hotWordList, SearchNewsActivity.this, false, themeData.themeGray == 1);
        hot_recyclerview.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new HotAdapter.OnItemClickListener() {

            // Runs a search for the tapped hot word. Only the comprehensive page searches now; the
            // time and title pages are just flagged to clear and search when their tab is
            // selected. Unlike a history tap, this path saves the word to history itself.
            public void onItemClick(int position, SearchHotBean.WordListBean wordBean, boolean isMusic) {
                currentPage = 0;
                mData.clear();
                if (suggestAdapter != null) {
                    suggestAdapter.notifyDataSetChanged();
                }
                keyword = wordBean.getTitle();
                AnalyticsTracker.getInstance().trackSearchClick(keyword);
                etSearchKeyword.setText(keyword);
                etSearchKeyword.setSelection(keyword.length());
                sub_list.setVisibility(View.VISIBLE);
                if ( comprehensiveFragment != null) {
                    viewSlideBar.setCurrentTab(0); //Tab 切换到综合
                    comprehensiveFragment.setClearOnNextSearch(true);
                    if (comprehensiveFragment.adapter == null) {
                        comprehensiveFragment.setKeyword(keyword);
                        comprehensiveFragment.reportSearchClick();
                    } else {
                        comprehensiveFragment.search(keyword, true);
                    }
                }
                if(null != timeFragment) {
                    timeFragment.setClearOnNextSearch(true);
                }
                if(null != titleFragment) {
                    titleFragment.setClearOnNextSearch(true);
                }
                saveSearchHistory();
                //隐藏键盘
                if(null != keyboardHelper) {
                    keyboardHelper.hideSoftInput();
                }
            }
        });
        // Hot title and list show only when hot words exist. The split line also shows when there
        // are only articles.
        hot_title_layout.setVisibility(hotWordList.size() > 0 ? View.VISIBLE : View.GONE);
        hot_recyclerview.setVisibility(hotWordList.size() > 0 ? View.VISIBLE : View.GONE);
        hot_splite_line.setVisibility(hotWordList.size() > 0 || articleList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupTopicList() {
        topic_recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        topicAdapter = new TopicAdapter(topicList, SearchNewsActivity.this, themeData.themeGray == 1);
        topic_recyclerview.setAdapter(topicAdapter);
        // Shares the activity's keyboard helper with the topic adapter.
        topicAdapter.setKeyboardHelper(keyboardHelper);
        top_title_layout.setVisibility(topicList.size() > 0 ? View.VISIBLE : View.GONE);
        topic_recyclerview.setVisibility(topicList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupViewPager() {
        int tl_index;
        // Indicator style comes from the remote config. Style 2 also gets a taller tab bar: 55 dp
        // in the older layout, 45 dp otherwise.
        tl_index = readApp.configBean.TopNewSetting.tl_indicator_style;
        viewSlideBar.setIndicatorStyle(tl_index);
        if (tl_index == 2) {
            ViewGroup.LayoutParams layoutParams = viewSlideBar.getLayoutParams();
            layoutParams.height = DensityUtils.dip2px(mContext, readApp.olderVersion ? 55.0F : 45.0F);
            viewSlideBar.setLayoutParams(layoutParams);
        }

        viewSlideBar.setTextUnselectColor(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.BLACK);
        int tl_top_news_indicator_color;
        // Parsed before the theme-color check, so the config string must be a valid color even
        // when dialogColor then replaces it.
        tl_top_news_indicator_color = Color.parseColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg);

        // When the config names the theme color, the indicator uses dialogColor. Selected text is
        // white for style 2 and matches the indicator for other styles. Otherwise the indicator
        // keeps the parsed config color and selected text uses dialogColor.
        if (readApp.isThemeColor(readApp.configBean.TopNewSetting.toolbar_news_indicator_bg)) {
            tl_top_news_indicator_color = dialogColor;
            if (tl_index == 2) {
                viewSlideBar.setTextSelectColor(Color.WHITE);
            } else {
                viewSlideBar.setTextSelectColor(tl_top_news_indicator_color);
            }
        } else {
            viewSlideBar.setTextSelectColor(dialogColor);
        }
        viewSlideBar.setIndicatorColor(tl_top_news_indicator_color);

        // Indicator dimensions per style: style 0 sets width 20, style 1 height 6 and width 10,
        // style 2 height 42.
        if (viewSlideBar.getIndicatorStyle() == 0) {
            viewSlideBar.setIndicatorWidth(20);
        } else if (viewSlideBar.getIndicatorStyle() == 1) {
            viewSlideBar.setIndicatorHeight(6);
            viewSlideBar.setIndicatorWidth(10);
        } else if (viewSlideBar.getIndicatorStyle() == 2) {
            viewSlideBar.setIndicatorHeight(42);
        }


        // Tab titles must follow the same order as the fragments list below, so tab index, page
        // position and fragment match.
        ArrayList<String> mTitleList = new ArrayList<>();
        mTitleList.add("综合");
        mTitleList.add("按时间");
        mTitleList.add("按标题");
        ArrayList<Fragment> fragments = new ArrayList<>();

        // Passed to each fragment as isSearchSubColumn: 1 for a special-topic search, -1
        // otherwise.
        int isSubColumn = isFromSpecial ? 1 : -1;
        comprehensiveFragment = new SearchArticleFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sortMethod", "0");  //全局搜索综合档传0
        bundle.putString("cid", columnID);
        bundle.putInt("isSearchSubColumn", isSubColumn);
        bundle.putBoolean("fromEaperSearch", isFromEaperSearch);
        comprehensiveFragment.setArguments(bundle);
        comprehensiveFragment.setSearchActivity(this);

        timeFragment = new SearchArticleFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putString("sortMethod", "1");  //按时间传1
        bundle2.putString("cid", columnID);
        bundle2.putInt("isSearchSubColumn", isSubColumn);
        bundle2.putBoolean("fromEaperSearch", isFromEaperSearch);
        timeFragment.setArguments(bundle2);
        timeFragment.setSearchActivity(this);

        titleFragment = new SearchArticleFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putString("sortMethod", "-20"); //按标题传-20
        bundle3.putString("cid", columnID);
        bundle3.putInt("isSearchSubColumn", isSubColumn);
        bundle3.putBoolean("fromEaperSearch", isFromEaperSearch);
        titleFragment.setArguments(bundle3);
        titleFragment.setSearchActivity(this);

        fragments.add(comprehensiveFragment);
        fragments.add(timeFragment);
        fragments.add(titleFragment);

        ColumnPagerAdapter pagerAdapter = new ColumnPagerAdapter(getSupportFragmentManager(), fragments, mTitleList);
        viewPagerSlide.setAdapter(pagerAdapter);
        viewPagerSlide.addOnPageChangeListener(this);
        // A limit of 2 across 3 pages keeps every result fragment alive from any position, so
        // stored keywords and results survive tab switches.
        viewPagerSlide.setOffscreenPageLimit(2);
        viewSlideBar.setViewPager(viewPagerSlide, 0, mTitleList, "0");
        viewSlideBar.setCurrentTab(0);
        viewSlideBar.setTextSizeSame(true);  //设置字体是否一样大小
        viewSlideBar.setInitialTab(0);
    }


    @OnClick({R.id.bt_search_searchbt,
            R.id.bt_search_clearbt,
            R.id.search_history_icon,
            R.id.search_history_title,
            R.id.right_del_btn,
            R.id.hot_more_tv,
            R.id.topic_more_tv,
            R.id.img_right_galley,
            R.id.article_more_tv
    })
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_search_searchbt:
                // The trimmed text must be non-empty. It is written back into the box so the
                // stored keyword and the visible text match. The search itself is run by calling
                // the history click handler directly, then the keyword is saved.
                if (etSearchKeyword.getText().toString().trim().length() > 0) {
                    currentPage = 0;
                    mData.clear();
                    if (suggestAdapter != null) {
                        suggestAdapter.notifyDataSetChanged();
                    }
                    keyword = etSearchKeyword.getText().toString().trim(); // 获取搜索框关键字
                    etSearchKeyword.setText(keyword);
                    etSearchKeyword.setSelection(keyword.length());
                    if (historyAdapter != null)
                        historyAdapter.onItemClickListener.onItemClick(null, 0, keyword);
                    AnalyticsTracker.getInstance().trackSearchClick(keyword);
                    saveSearchHistory();
                }
                break;
            case R.id.bt_search_clearbt:
                // Clears the box and hides results. It then refills searchHistory in place from
                // mCache, keeping the list object the adapter holds, and hides the keyboard.
                // historyAdapter is used without a null check here, so it relies on initData
                // having run.
                sub_list.setVisibility(View.GONE);
                etSearchKeyword.setText(null);
                btSearchClearbt.setVisibility(View.INVISIBLE);
                if (searchHistory == null) {
                    searchHistory = new ArrayList<>();
                }
                if (mCache != null) {
                    searchHistory.clear();
                    List<String> list = mCache.getList(historyCacheKey);
                    if (null != list) searchHistory.addAll(list);
                    updateHistoryVisibility();
                    historyAdapter.notifyDataSetChanged();
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etSearchKeyword.getWindowToken(), 0);
                }
                break;
            case R.id.img_right_galley:
                finish();
                break;
            case R.id.search_history_icon:
            case R.id.search_history_title:
                // Toggles the history list's visibility and swaps the arrow icon. See
                // isHistoryExpanded for the starting direction.
                if (isHistoryExpanded) { //展开
                    recyclerview_history.setVisibility(View.VISIBLE);
                    search_history_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_more_black));
                } else {
                    recyclerview_history.setVisibility(View.GONE);
                    search_history_icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_expand_less_black));
                }
                isHistoryExpanded = !isHistoryExpanded;
                break;
            case R.id.right_del_btn:
                // Empties the history and persists the empty list. The history header is not
                // hidden here because updateHistoryVisibility is not called.
                if (searchHistory != null) {
                    searchHistory.clear();
                    mCache.putList(historyCacheKey, searchHistory);
                }
                sub_list.setVisibility(View.GONE);
                if (historyAdapter != null) {
                    historyAdapter.notifyDataSetChanged();
                }
                recyclerview_history.setPadding(DensityUtils.dip2px(mContext, 15.0F), 0, 0, 0);
                break;
            case R.id.hot_more_tv:
                intent = new Intent();
                // Opens the hot-word detail list (type 0). A keyword chosen there comes back under
                // request 1101.
                intent.setClass(this, SearhHotListDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("hotOrTopicDetails", 0);
                bundle.putString("title", "热点榜");
                bundle.putSerializable("list", hotWordList);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1101);
                break;
            case R.id.article_more_tv:
                intent = new Intent();
                // Opens the article detail list (type 3). A keyword chosen there comes back under
                // request 1102.
                intent.setClass(this, SearhHotListDetailsActivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("hotOrTopicDetails", 3);
                bundle3.putString("title", "文章榜单");
                bundle3.putSerializable("list", articleList);
                intent.putExtras(bundle3);
                startActivityForResult(intent, 1102);
                break;
            case R.id.topic_more_tv:
                intent = new Intent();
                // Topic detail list (type 1) is opened without expecting a result.
                intent.setClass(this, SearhHotListDetailsActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("hotOrTopicDetails", 1);
                bundle2.putString("title", "话题榜");
                bundle2.putSerializable("list", topicList);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached and dropped before super.onDestroy, so late hot-data callbacks
        // do not reach this activity.
        if (null != searchPresenter) {
            searchPresenter.detachView();
            searchPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results count only with RESULT_OK and non-null data. The local keyword shadows the
        // field, so the field is written as this.keyword.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                // A keyword from the hot detail list runs a full search and is saved, following
                // the same path as the search button.
                case 1101:
                    String keyword = data.getStringExtra("keyword");
                    if (!StringUtils.isEmpty(keyword)) {
                        currentPage = 0;
                        mData.clear();
                        if (suggestAdapter != null) {
                            suggestAdapter.notifyDataSetChanged();
                        }
                        this.keyword = keyword;
                        etSearchKeyword.setText(this.keyword);
                        etSearchKeyword.setSelection(this.keyword.length());
                        if (historyAdapter != null)
                            historyAdapter.onItemClickListener.onItemClick(null, 0, this.keyword);
                        AnalyticsTracker.getInstance().trackSearchClick(this.keyword);
                        saveSearchHistory();
                    }

                    break;
                // A keyword from the article list is only recorded in history; no search runs and
                // keyword is reset to "" afterwards.
                case 1102:
                    String keyword1 = data.getStringExtra("keyword");
                    if (!StringUtils.isEmpty(keyword1)) {
                        this.keyword = keyword1;
                        saveSearchHistory();
                        this.keyword = "";
                    }

                    break;
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled; any other action returns false and is left
        // to the system.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { //判断按下的键是否为 搜索键
            String hint = etSearchKeyword.getHint().toString();
            String keyWord = etSearchKeyword.getText().toString().trim();
            // An empty box whose hint is still the hot article's title opens that article
            // directly. A blank box otherwise does nothing. Both return false.
            if (StringUtils.isEmpty(keyWord) && hotArticle != null && hotArticle.getTitle().equals(hint)) {
                searchHintDetail(hint, hotArticle);
                return false;
            } else if (StringUtils.isBlank(keyWord)) {
                return false;
            }
            isFreshSearch = true;
            currentPage = 0;
            mData.clear();
            if (suggestAdapter != null) {
                suggestAdapter.notifyDataSetChanged();
            }
            keyword = keyWord; // 获取搜索框关键字
            keyboardHelper.hideSoftInput();
            sub_list.setVisibility(View.VISIBLE);

            // History is saved before the fragments are told to search, so the new keyword is
            // already first in the list.
            saveSearchHistory();
            if ( comprehensiveFragment != null) {
                viewSlideBar.setCurrentTab(0); //Tab 切换到综合
                comprehensiveFragment.setClearOnNextSearch(true);
                if (comprehensiveFragment.adapter == null) {
                    comprehensiveFragment.setKeyword(keyword);
                    comprehensiveFragment.reportSearchClick();
                } else {
                    comprehensiveFragment.search(keyword, true);
                }
            }
            if(null != timeFragment) {
                timeFragment.setClearOnNextSearch(true);
            }
            if(null != titleFragment) {
                titleFragment.setClearOnNextSearch(true);
            }
            // Returning true consumes the search action after a search has started.
            return true;
        }
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 already searched when the keyword was submitted. Pages 1 and 2 search with the
        // current keyword each time they are selected and receive currentPage.
        if (position == 1) {
            timeFragment.needReload = false;
            timeFragment.search(keyword, false);
            timeFragment.setPage(currentPage);
        } else if (position == 2) {
            titleFragment.needReload = false;
            titleFragment.search(keyword, false);
            titleFragment.setPage(currentPage);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void leftMoveEvent() {

    }

    /**
     * Closes the screen on this callback; leftMoveEvent does nothing.
     */
    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {

    }

    public void showException(String error) {

    }

    /**
     * Presenter errors are shown as a toast; other loading and network callbacks do nothing.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void loadHotSearchData(SearchHotBean bean) {
        // Hot data is ignored while the activity is finishing and for special-topic searches.
        if (isFinishing() || isFromSpecial) return;
        // A null response becomes an empty bean with empty word and topic lists. Its article list
        // is not set, hence the null check further down.
        if (bean == null) {
            bean = new SearchHotBean();
            bean.setWordList(new ArrayList<>());
            bean.setTopicList(new ArrayList<>());
        }
        // The hot and topic sections are rebuilt when new words or topics arrived, or when any
        // history exists. New items are appended to the existing lists. For example, an empty
        // response with 2 history entries still runs both setup methods, which then hide the empty
        // sections by size.
        if ((hotWordList != null && bean != null && (bean.getTopicList().size() > 0 || bean.getWordList().size() > 0)) || searchHistory.size() > 0) {
            hotWordList.addAll(bean.getWordList());
            topicList.addAll(bean.getTopicList());
            setupHotList();
            setupTopicList();

        }
        // Articles replace the previous list instead of being appended, and the section is set up
        // only when at least one article arrived.
        if (null != bean.getArticleList() && bean.getArticleList().size() > 0) {
            articleList.clear();
            articleList.addAll(bean.getArticleList());
            setupArticleList();
        }
    }

    /**
     * Opens an article from its bean and records hint as a history entry. For type "220" the
     * bundle gets click count, praise description and total. For type "22" it gets picture,
     * editor, reporter and audio time. The bundle is handed to initLinkTyIntent, then keyword is
     * reset to "" and the keyboard hidden.
     */
    public void searchHintDetail(String hint, AudioArticleBean audioArticleBean) {
        Bundle bundle = new Bundle();
        String ty = audioArticleBean.getArticleType() + "";
        if ("220".equalsIgnoreCase(ty)) {
            bundle.putString("colLifeBg","");
            bundle.putString("countClick", audioArticleBean.getCountClick() + "");
            bundle.putString("description", audioArticleBean.getPraiseDescription());
            bundle.putString("total", audioArticleBean.getTotal());
        } else if ("22".equalsIgnoreCase(ty)) {
            bundle.putString("pic", audioArticleBean.getPic1());
            bundle.putString("editor", audioArticleBean.getEditor());
            bundle.putString("reporter", audioArticleBean.getReporter());
            bundle.putString("audioTime", audioArticleBean.getAudioTime());
        }
        // keyword is set to hint only so saveSearchHistory stores it; it is cleared again at the
        // end.
        this.keyword = hint;
        saveSearchHistory();
        // id and aid both default to the file id. Types 3 and 6 use the link id for id, and type
        // 20 uses the link id for both. Example: type "6" with linkID 50 and fileID 7 gives id
        // "50" and aid "7".
        String fid = "" + audioArticleBean.getFileID();
        String lid = "" + audioArticleBean.getFileID();

        if ("3".equals(ty)) {
            lid = "" + audioArticleBean.getLinkID();
            fid = "" + audioArticleBean.getFileID();
        } else if ("6".equals(ty)) {
            lid = audioArticleBean.getLinkID() + "";
            fid = "" + audioArticleBean.getFileID();
        } else if ("20".equals(ty)) {
            lid = audioArticleBean.getLinkID() + "";
            fid = audioArticleBean.getLinkID() + "";
        }
        bundle.putString("id", lid);
        bundle.putString("aid", fid);
        bundle.putString("ty", ty);
        bundle.putString("ti", audioArticleBean.getTitle());
        bundle.putString("link", "");
        bundle.putString("inviteCode", "");
        bundle.putString("topicDetailType", "1");
        initLinkTyIntent(bundle);
        keyboardHelper.hideSoftInput();
        this.keyword = "";
    }
}
