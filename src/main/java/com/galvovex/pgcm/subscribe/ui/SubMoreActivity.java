/*
 * Shows the columns of one subscription category, either as a left-hand list of group tabs paired
 * with a ViewPager of per-group pages or as a single flat list, and lets the user follow or
 * unfollow columns. initData fetches the column JSON through SubColsPresenter unless the column's
 * access check fails; in that case a restriction panel offers login instead. getSubColumnsView
 * parses the reply and picks the layout. Follow requests arrive as sticky SubAddEvent posts and
 * are sent by subColFollow. Their success is broadcast as SubFreshEvent2, which this screen also
 * receives to flip local isSubscribed flags and redraw, and the EventBus registration made in
 * initViews is released in onDestroy.
 */
package com.galvovex.pgcm.subscribe.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.account.LoginState;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.EventMessages.SubAddEvent;
import com.galvovex.pgcm.common.EventMessages.SubFreshEvent;
import com.galvovex.pgcm.common.SubFreshEvent2;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.digital.utils.ClickGuard;
import com.galvovex.pgcm.login2.OneKeyLoginHelper;
import com.galvovex.pgcm.presenter.list.SubColsPresenter;
import com.galvovex.pgcm.presenter.list.SubFollowPresenter;
import com.galvovex.pgcm.presenter.view.NetworkListener;
import com.galvovex.pgcm.sub.view.NetworkStateListener;
import com.galvovex.pgcm.subscribe.adapter.SubListAdapter;
import com.galvovex.pgcm.subscribe.bean.FolSubscribeBean;
import com.galvovex.pgcm.subscribe.bean.MoreSubscribeBean;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubMoreActivity extends BaseActivity implements NetworkStateListener, NetworkListener {

    @BindView(R.id.img_right_submit)
    ImageView img_right_submit;
    @BindView(R.id.sub_more_sort_sv)
    ScrollView subSortLeftSv;
    @BindView(R.id.sub_more_sort_vp)
    ViewPager subSortRightVp;
    @BindView(R.id.sub_more_sort_left_lay)
    LinearLayout subSortLeftLay;
    @BindView(R.id.sub_more_search_lay)
    LinearLayout subMoreSearchLay;
    @BindView(R.id.restrict_error_tv)
    TextView restrict_error_tv;
    @BindView(R.id.layout_column_restrict_error)
    LinearLayout layout_column_restrict_error;

    @BindView(R.id.sub_more_search_par_lay)
    LinearLayout sub_more_search_par_lay;
    //上面是订阅栏目搜索功能
    @BindView(R.id.sub_error_lay)
    LinearLayout subErrorLay;
    @BindView(R.id.sub_more_sort_lay)
    LinearLayout subMoreSortLay;
    @BindView(R.id.sub_more_lv)
    ListViewOfNews subMoreLv;
    @BindView(R.id.error_iv)
    ImageView errorIv;
    @BindView(R.id.sub_error_tv)
    TextView subErrorTv;
    @BindView(R.id.loading_bar)
    AVLoadingIndicatorView loadingBar;
    @BindView(R.id.sub_more_search_iv)
    ImageView subMoreSearchIv;
    @BindView(R.id.sub_more_search_et)
    EditText subMoreSearchEt;
    private String subscribeFlag;//关注状态：0取消 1关注
    /**
     * Flat-mode rows, one map per column with every value stored as text; the same list instance
     * is handed to SubListAdapter in initData, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<HashMap<String, String>> subColsData = new ArrayList<>();
    private SubListAdapter subAdapter = null;
    private String followMessage;
    /**
     * Set when the restriction panel sends the user to log in; onResume only re-runs the access
     * check while this is true.
     */
    private boolean awaitingLogin;
    /**
     * sortTabs, sortItemViews and sortIndicators are parallel arrays indexed by group position,
     * rebuilt on every grouped load and read by selectSortTab and scrollToSortTab.
     */
    private TextView[] sortTabs;
    private View[] sortItemViews;
    private View[] sortIndicators;
    private SubColPagerAdapter sortPagerAdapter = null;
    /**
     * Latest parsed reply; SubColPagerAdapter builds its pages from it and subFreshRecState flips
     * subscription flags inside it.
     */
    private MoreSubscribeBean moreBean = new MoreSubscribeBean();

    FolSubscribeBean folBean = new FolSubscribeBean();
    /**
     * When true, the cid and columnID arguments are not used to preselect a group tab.
     */
    private boolean isListMode;
    private String columnId;
    private SubColsPresenter subColsPresenter = null;
    private SubFollowPresenter followPresenter = null;
    /**
     * Page index last handled by sortPageListener, used to skip restyling when the same page is
     * selected again.
     */
    private int currentSortPos = 0;
    /**
     * Set to "1" when the pending follow targets a column with a user ID, otherwise "0";
     * subMoreAddEV sets it before subColFollow sends it.
     */
    private String followType = "0";
    /**
     * Cached height of the left scroll view and half of it; zero means not measured yet, so the
     * getters below measure again on each call until layout gives a nonzero size.
     */
    private int leftViewHeight = 0;
    private int leftCenterOffset = 0;
    private String columnName;
    private String sourceId;
    private String categoryId;
    private String userId;
    private NewColumn column;
    private boolean isFollowAction = false;

    private boolean showFollowMessage = false;
    /**
     * Set once any follow request succeeds, so onDestroy tells other screens to refresh.
     */
    private boolean followChanged = false;


    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected boolean isFullScreenTheme() {
        return true;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        // Falls back to the generic search title when no columnName argument was passed or it is
        // empty.
        return StringUtils.isEmpty(columnName) ? getResources().getString(R.string.subscribe_search) : columnName;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sub_more;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // Concatenating with an empty string turns an absent cid into the text "null" instead of a
        // null reference.
        categoryId = bundle.getString("cid") + "";
        if (bundle.containsKey("column")) {
            // A value of another type throws here and is swallowed, leaving column null so
            // initData skips the access check.
            try {
                column = (NewColumn) bundle.getSerializable("column");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        columnId = bundle.getString("columnID", "");
        columnName = bundle.getString("columnName");
        isListMode = bundle.getBoolean("isList");

    }


    @Override
    protected void initViews() {
        // Guarded because EventBus throws on a second register call; registering also delivers any
        // sticky SubAddEvent, SubFreshEvent or SubFreshEvent2 already posted.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (DeviceUtils.isLollipopOrAbove()) {
            Window window = getWindow();
            // The translucent status flag is added and then cleared, so the net result is that
            // flag off and the window drawing the system bar backgrounds itself.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        initToolbar();
        loadingBar.setIndicatorColor(dialogColor);
        subMoreLv.setLoadingColor(dialogColor);
        loadingBar.setVisibility(View.VISIBLE);
        sub_more_search_par_lay.setVisibility(View.GONE);
        img_right_submit.setVisibility(View.VISIBLE);
        img_right_submit.setImageDrawable(getResources().getDrawable(R.drawable.icon_sub_search));
        img_right_submit.setColorFilter(iconColor);
        ViewGroup.LayoutParams layoutParams = img_right_submit.getLayoutParams();
        // Square 42dp touch area, converted to pixels for the current density.
        layoutParams.height = layoutParams.width = DensityUtils.dip2px(mContext, 42f);
        img_right_submit.setLayoutParams(layoutParams);
        // Input type 0 (no text input) keeps the keyboard closed, so a tap on the field only
        // reaches onClick, which opens the search screen.
        subMoreSearchEt.setInputType(0);
        if (readApp.isDarkMode && subSortLeftSv != null)
            subSortLeftSv.setBackgroundColor(getResources().getColor(R.color.item_bg_color_dark));
    }

    @Override
    public void getSubColumnsView(String json) {
        // A null or empty reply leaves the current layout untouched; only the loading bar is
        // hidden at the end.
        if (json != null && !json.equals("")) {
            moreBean = MoreSubscribeBean.objectFromData(json);
            if (moreBean != null) {
                if (moreBean.isSuccess()) {
                    // A non-empty group list chooses the tab-and-pager layout; otherwise the flat
                    // list is shown.
                    if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                        //有分组，显示分组布局
                        subMoreSortLay.setVisibility(View.VISIBLE);
                        subMoreLv.setVisibility(View.GONE);
                        subErrorLay.setVisibility(View.GONE);
                        subErrorTv.setText(mContext.getResources().getString(R.string.sub_no_data));

                        if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                            // Arrays are sized to the new group count on each load, so indices
                            // from an earlier reply are never reused.
                            sortTabs = new TextView[moreBean.getSortSubCols().size()];
                            sortItemViews = new View[moreBean.getSortSubCols().size()];
                            sortIndicators = new View[moreBean.getSortSubCols().size()];
                        }

                        // Old tabs are dropped so repeated loads do not append a second set.
                        if (subSortLeftLay != null) subSortLeftLay.removeAllViews();

                        //左边分组初始化

                        int selection = 0;
                        for (int i = 0; i < moreBean.getSortSubCols().size(); i++) {

                            View item = LayoutInflater.from(this).inflate(R.layout.item_sub_sort, null);
                            // The view ID doubles as the group index; onItemClick reads it back to
                            // choose the page.
                            item.setId(i);
                            TextView subSortTv = item.findViewById(R.id.item_sub_sort_tv);
                            View subSortV = item.findViewById(R.id.item_sub_sort_v);
                            LinearLayout parent_layot = item.findViewById(R.id.parent_layot);
                            subSortV.setBackgroundColor(dialogColor);
                            String columnName = moreBean.getSortSubCols().get(i).getSortSubColum().getColumnName();
                            // Names longer than three characters wrap after the second character:
                            // "ABCDE" becomes "AB" and "CDE" on two lines, "ABCD" becomes "AB" and
                            // "CD", while a three-character name stays on one line.
                            if (columnName.length() > 3) {
                                columnName = columnName.substring(0, 2) + "\n" + columnName.substring(2, columnName.length());
                            }

                            subSortTv.setText(columnName);
                            if (readApp.olderVersion) {
                                subSortTv.setTextSize(20);
                            }
                            sortTabs[i] = subSortTv;
                            sortItemViews[i] = item;
                            sortIndicators[i] = subSortV;

                            subSortLeftLay.addView(item);

                            final int id = i;
                            item.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    onItemClick(view, id);
                                }
                            });
                            // Both checks write the same variable and the loop keeps going, so the
                            // last group whose ID matches cid or columnID is selected; with no
                            // match, or in list mode, the first group stays selected.
                            if (!isListMode && !StringUtils.isEmpty(categoryId) && StringUtils.toInt(categoryId) == moreBean.getSortSubCols().get(i).getSortSubColum().getColumnID()) {
                                selection = i;
                            }

                            if (!isListMode && !StringUtils.isEmpty(columnId) && StringUtils.toInt(columnId) == moreBean.getSortSubCols().get(i).getSortSubColum().getColumnID()) {
                                selection = i;
                            }
                        }
                        //选中相应的分组
                        final int selected = selection;
                        // Tab styling happens now, but scrolling waits for the next layout pass
                        // because getTop and getBottom read zero before the new tabs are measured;
                        // the listener removes itself so it fires once.
                        selectSortTab(selection);
                        subSortLeftLay.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                subSortLeftLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                scrollToSortTab(selected);
                            }
                        });
                        // Runs the listener by hand to record selection in currentSortPos; when
                        // the position differs from the previous one it also restyles and scrolls
                        // the tabs.
                        sortPageListener.onPageSelected(selection);
                        subSortRightVp.addOnPageChangeListener(sortPageListener);
                        //右边分组初始化
                        if (sortPagerAdapter != null) {
                            // The last load's pages go, or the new adapter finds them by their tags
                            // and shows their old data.
                            subSortRightVp.setAdapter(null);
                            FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
                            for (Fragment page : sortPagerAdapter.fragments) {
                                if (page.isDetached()) removal.remove(page);
                            }
                            removal.commitNowAllowingStateLoss();
                        }
                        // The constructor builds one page per group from moreBean, so moreBean
                        // must already hold this reply.
                        sortPagerAdapter = new SubColPagerAdapter(getSupportFragmentManager());
                        subSortRightVp.setAdapter(sortPagerAdapter);
                        // Opens the pager on the preselected group.
                        subSortRightVp.setCurrentItem(selection);
                    } else {
                        //没有分组，显示list布局
                        subMoreSortLay.setVisibility(View.GONE);
                        subMoreLv.setVisibility(View.VISIBLE);
                        subErrorLay.setVisibility(View.GONE);
                        // initSubCols refills the list the adapter already holds, so notifying is
                        // enough to redraw it.
                        initSubCols(moreBean);
                        subAdapter.notifyDataSetChanged();
                    }
                } else {
                    //请求未成功
                    subMoreSortLay.setVisibility(View.GONE);
                    subMoreLv.setVisibility(View.GONE);
                    subErrorLay.setVisibility(View.VISIBLE);
                    // A saturation of zero draws the error image in grayscale when themeGray is 1.
                    if (themeData.themeGray == 1) {
                        ColorMatrix cm = new ColorMatrix();
                        cm.setSaturation(0);
                        ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                        errorIv.setColorFilter(colorMatrixColorFilter);
                    }
                    subErrorTv.setText(mContext.getResources().getString(R.string.sub_no_data));
                }
            } else {
                //解析失败
                subMoreSortLay.setVisibility(View.GONE);
                subMoreLv.setVisibility(View.GONE);
                subErrorLay.setVisibility(View.VISIBLE);
                if (themeData.themeGray == 1) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter colorMatrixColorFilter = new ColorMatrixColorFilter(cm);
                    errorIv.setColorFilter(colorMatrixColorFilter);
                }
                subErrorTv.setText(mContext.getResources().getString(R.string.sub_no_data));
            }
        }
        // Runs on every path, including the null or empty reply.
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        loadingBar.setIndicatorColor(dialogColor);
        loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNetError() {

    }


    @Override
    protected void initData() {
        // An empty userId is sent when no account is signed in.
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        } else {
            userId = "";
        }
        subAdapter = new SubListAdapter(subColsData, this, this, categoryId);
        subMoreLv.setAdapter(subAdapter);
        subColsPresenter = new SubColsPresenter(this);
        // With no column argument, columnRestrict keeps its inherited value; true lets the fetch
        // go ahead and false shows the restriction panel instead.
        if (column != null)
            columnRestrict = checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
        if (columnRestrict) {
            subColsPresenter.getSubColumns(categoryId, userId);
        } else {
            showColumnRestrict(true);
        }
    }


    /**
     * 没有分组模式，订阅栏目数据初始化
     */
    public void initSubCols(MoreSubscribeBean moreSubscribeBean) {
        // Clearing in place matters because the adapter holds this same list.
        if (subColsData != null) subColsData.clear();
        for (int i = 0; i < moreSubscribeBean.getSubCols().size(); i++) {
            HashMap<String, String> hm = new HashMap<String, String>();
            // Values are joined with an empty string, so null fields become the text "null";
            // columnStyle is stored as returned and can stay null.
            hm.put("columnID", moreSubscribeBean.getSubCols().get(i).getColumnID() + "");
            hm.put("imgUrl", moreSubscribeBean.getSubCols().get(i).getImgUrl() + "");
            hm.put("columnName", moreSubscribeBean.getSubCols().get(i).getColumnName() + "");
            hm.put("description", moreSubscribeBean.getSubCols().get(i).getDescription() + "");
            hm.put("isSubscribed", moreSubscribeBean.getSubCols().get(i).isIsSubscribed() + "");
            hm.put("columnStyle", moreSubscribeBean.getSubCols().get(i).getColumnStyle());
            // Only a column marked "1" as a user subscription keeps its userID; every other column
            // gets "0" for both isUserSubscribe and userID.
            if ("1".equals(moreSubscribeBean.getSubCols().get(i).getIsUserSubscribe())) {
                hm.put("isUserSubscribe", "1");
                hm.put("userID", moreSubscribeBean.getSubCols().get(i).getUserID());
            } else {
                hm.put("isUserSubscribe", "0");
                hm.put("userID", "0");
            }
            subColsData.add(hm);
        }
    }

    /**
     * Every tab except position is reset to the plain background, hidden indicator and normal text
     * color, then position gets the highlighted background and visible indicator; position must be
     * a valid index into the tab arrays.
     */
    private void selectSortTab(int position) {
        for (int i = 0; i < sortTabs.length; i++) {
            if (i != position) {
                sortIndicators[i].setVisibility(View.GONE);
                sortItemViews[i].setBackgroundResource(readApp.isDarkMode ? R.color.item_bg_color_dark : R.color.bg_live_item);
                sortTabs[i].setTextColor(getResources().getColor(readApp.isDarkMode ? R.color.title_text_color_dark : R.color.black));
            }
        }
        sortIndicators[position].setVisibility(View.VISIBLE);
        sortItemViews[position].setBackgroundResource(readApp.isDarkMode ? R.color.card_bg_color_dark : R.color.white);
        sortTabs[position].setTextColor(readApp.isDarkMode ? getResources().getColor(R.color.title_text_color_dark) : Color.BLACK);
    }

    /**
     * Scrolls so the tab's center sits at the middle of the scroll view: with a tab top of 900,
     * height 100 and a viewport 800 tall, y = 900 - 400 + 50 = 550, putting the center at 950 -
     * 550 = 400.
     */
    private void scrollToSortTab(int position) {
        int top = sortItemViews[position].getTop();
        int centerOffset = getLeftCenterOffset();
        int selectViewHeight = getViewHeight(sortItemViews[position]);
        int y = top - centerOffset + selectViewHeight / 2;
        subSortLeftSv.smoothScrollTo(0, y);
    }

    /**
     * Half the viewport height, computed lazily because the scroll view has no size before layout.
     */
    private int getLeftCenterOffset() {
        if (leftCenterOffset == 0) {
            leftCenterOffset = getLeftViewHeight() / 2;
        }
        return leftCenterOffset;
    }

    private int getLeftViewHeight() {
        if (leftViewHeight == 0) {
            int top = subSortLeftSv.getTop();
            int bottom = subSortLeftSv.getBottom();
            leftViewHeight = bottom - top;
        }
        return leftViewHeight;
    }

    private int getViewHeight(View view) {
        int top = view.getTop();
        int bottom = view.getBottom();
        return bottom - top;
    }


    @Override
    public void showError(String msg) {
        // The server message is ignored; the toast always shows the generic network error text.
        showError(true);
        ToastUtils.show(getResources().getString(R.string.network_error));
    }

    public void showException(String msg) {
    }

    /**
     * True hides the loading bar and reveals the error layout; false shows loading and hides the
     * error layout.
     */
    public void showError(boolean show) {
        if (show) {
            hideLoading();
            subErrorLay.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
        } else {
            showLoading();
            subErrorLay.setVisibility(View.GONE);
        }
    }

    /**
     * Supplies one SubMoreFragment per group; getSubColumnsView also reads its fragments list to
     * remove the previous load's pages before a new adapter takes over.
     */
    public class SubColPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
        private ArrayList<Fragment> fragments;

        public SubColPagerAdapter(FragmentManager fm) {
            super(fm);
            // Built from the outer moreBean at construction, so each new adapter reflects the
            // reply parsed just before it.
            buildFragments(moreBean);
        }

        /**
         * The old list is emptied before it is replaced, then the ViewPager is told the page set
         * changed.
         */
        private void setFragments(ArrayList<Fragment> fragments) {
            if (this.fragments != null) {
                this.fragments.clear();
            }
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        /**
         * Each page receives the whole parsed bean, its group's column ID under col_id and the
         * category ID under cid; the loop reads the outer moreBean field for the count and
         * arguments.
         */
        public void buildFragments(MoreSubscribeBean moreSubscribeBean) {
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            int total = moreBean.getSortSubCols().size();
            for (int i = 0; i < total; i++) {
                SubMoreFragment subFragment = new SubMoreFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("submorebean", moreBean);
                bundle.putInt("col_id", moreBean.getSortSubCols().get(i).getSortSubColum().getColumnID());
                bundle.putString("cid", categoryId);
                subFragment.setArguments(bundle);
                fragments.add(subFragment);
            }
            setFragments(fragments);
        }

        @Override
        public int getItemPosition(Object object) {
            //返回POSITION_NONE，刷新时重新创建页面
            return -2;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count equals the group count of the bean used when the fragments were
            // built.
            return fragments.size();
        }
    }

    /**
     * Keeps the pager, the highlighted tab and currentSortPos in step; it runs on swipes, on tab
     * clicks through setCurrentItem, and through direct calls from getSubColumnsView and
     * subFreshRecState.
     */
    private ViewPager.OnPageChangeListener sortPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int position) {
            // Guarded so a direct call moves the pager only when it is not already on that page.
            if (subSortRightVp.getCurrentItem() != position) subSortRightVp.setCurrentItem(position);
            // Restyling and scrolling are skipped when the position was already current.
            if (currentSortPos != position) {
                selectSortTab(position);
                scrollToSortTab(position);
            }
            currentSortPos = position;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @OnClick({R.id.sub_more_search_lay, R.id.sub_more_search_et, R.id.sub_more_search_iv, R.id.img_right_submit})
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.img_right_submit:
            case R.id.sub_more_search_et:
            case R.id.sub_more_search_iv:
            case R.id.sub_more_search_lay:
                // When ClickGuard.isFastClick reports true, the tap is dropped and nothing opens.
                if (ClickGuard.isFastClick()) return;
                // All four views open the same search screen with the category ID.
                it.setClass(this, SearchSubActivityK.class);
                it.putExtra("cid", categoryId);
                startActivity(it);
                break;
        }
    }

    /**
     * Sends the follow or unfollow prepared by subMoreAddEV using followType, sourceId and
     * subscribeFlag; followPresenter must already exist, which subMoreAddEV ensures by creating it
     * right before this call.
     */
    public void subColFollow() {
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        } else {
            userId = "";
        }
        followPresenter.subscribeFollow(followType, userId, sourceId, subscribeFlag,
                new ResultCallback<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String json) {
                        if (json != null && !json.equals("")) {
                            folBean = FolSubscribeBean.objectFromData(json);
                            if (folBean != null) {
                                // Only the first entry of the reply's cid list is used; an empty
                                // list shows nothing.
                                if (folBean.getCids().size() > 0) {
                                    if (folBean.getCids().get(0).isSuccess()) {
                                        // On success, the SubFreshEvent2 posted here also reaches
                                        // this activity, whose subFreshRecState flips the matching
                                        // column's isSubscribed flag and redraws.
                                        followChanged = true;
                                        EventBus.getDefault().postSticky(new SubFreshEvent2(true, folBean.getCids().get(0).getCid() + ""));
                                        followMessage = folBean.getCids().get(0).getMsg().toString();
                                        showFollowMessage = true;
                                    } else {
                                        // A failed entry shows a toast only when it carries a
                                        // non-empty message.
                                        followMessage = folBean.getCids().get(0).getMsg();
                                        if (!StringUtils.isEmpty(followMessage)) {
                                            showFollowMessage = true;
                                        }
                                    }
                                }
                                // The flag is reset after the toast so the next reply starts
                                // clean.
                                if (showFollowMessage) {
                                    ToastUtils.show(followMessage);
                                    showFollowMessage = false;
                                }
                            }
                        }

                    }

                    @Override
                    public void onFail(String msg) {
                        // Request failures show a fixed failure text rather than the returned
                        // message.
                        ToastUtils.show(getResources().getString(R.string.sub_dy_fail));
                    }
                });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted only if some follow succeeded; it carries the last subscribeFlag sent, and sticky
        // posting lets a screen that registers later still receive it.
        if (followChanged) {
            //判断订阅栏目界是否需要刷新
            EventBus.getDefault().postSticky(new SubFreshEvent(subscribeFlag, true));
        }
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 分组模式，左侧分组点击事件
     */
    public void onItemClick(View view, int position) {
        // The tab's view ID was set to its group index, so this moves the pager to that group and
        // sortPageListener updates the tabs.
        subSortRightVp.setCurrentItem(view.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only after the restriction panel sent the user to log in, once login has happened,
        // and only for a column whose accessType is nonzero.
        if (awaitingLogin && LoginState.isLogin && column != null && column.accessType != 0) {
            // A failed check here shows the restriction panel again.
            columnRestrict = checkColumnContainUserGroupID(column.accessType, column.allowUserGroupID);
            if (columnRestrict) {
                if (LoginState.isLogin) {
                    showColumnRestrict(false);
                    // Fetches only when nothing is loaded yet, so returning to a filled screen
                    // does not reload it.
                    if (subColsData == null || subColsData.size() <= 0) {
                        userId = getAccountInfo() != null ? getAccountInfo().getUid() + "" : "";
                        subColsPresenter.getSubColumns(categoryId, userId);
                    }
                } else {
                    showColumnRestrict(true);
                }
            } else {
                showColumnRestrict(true);
            }
        }

    }

    @Override
    public void onNetConnected(NetworkUtils.NetType netType) {

    }

    @Override
    public void onNetDisConnect() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subMoreAddEV(SubAddEvent event) {
        // Turns the sticky add event into the request state that subColFollow reads.
        isFollowAction = event.isAdd;
        sourceId = event.columnID;
        followType = "0";
        // A non-empty userID other than "0" marks a user-type follow, which is sent with
        // followType "1".
        if (!StringUtils.isEmpty(event.userID) && !"0".equals(event.userID)) {
            followType = "1";
        }

        if (isFollowAction) {
            subscribeFlag = "1";
        } else {
            subscribeFlag = "0";
        }

        // A logged-in user with a positive account type and no mobile number goes to phone binding
        // when the config requires it, and no request is sent; otherwise the request goes out only
        // if the event asks for one, and logged-out users get the login flow.
        if (LoginState.isLogin) {
            if (getAccountInfo() != null &&
                    getAccountInfo().getuType() > 0 &&
                    StringUtils.isEmpty(getAccountInfo().getMobile()) && ReaderApplication.getInstace().configBean.UserCenterSetting.isMustBingPhone) { //如果强制要绑定手机
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBingPhone", true);
                bundle.putBoolean("isChangePhone", false);
                new OneKeyLoginHelper(this, mContext, bundle, true);
            } else {
                if (event.needRequest) {
                    // A fresh presenter is made for each request before subColFollow uses it.
                    followPresenter = new SubFollowPresenter(this);
                    subColFollow();
                }
            }
        } else {
            new OneKeyLoginHelper(this, mContext, null);
        }
        // Removing the sticky event stops it from being delivered again the next time a subscriber
        // registers.
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subFreshRecBackState(SubFreshEvent event) {
        Logger2.debug("====subFreshRecBackState====", "====SubMoreActivity====" + event.type);
        if (getAccountInfo() != null) {
            userId = getAccountInfo().getUid() + "";
        } else {
            userId = "";
        }
        // Created on demand so the refetch works even when this event is delivered before initData
        // has built the presenter.
        if (subColsPresenter == null) {
            subColsPresenter = new SubColsPresenter(this);
        }
        // Reloads the full column list, and the reply goes back through getSubColumnsView.
        subColsPresenter.getSubColumns(categoryId, userId);
        EventBus.getDefault().removeStickyEvent(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void subFreshRecState(SubFreshEvent2 event) {
        Logger2.debug("====subFreshRecState====", "====SubMoreActivity====" + event.refresh);
        // A refresh value of false does nothing and leaves the sticky event in place.
        if (event.refresh) {
            //有分组
            if (moreBean.getSortSubCols() != null && moreBean.getSortSubCols().size() > 0) {
                for (int i = 0; i < moreBean.getSortSubCols().size(); i++) {
                    for (int m = 0; m < moreBean.getSortSubCols().get(i).getSubCols().size(); m++) {
                        if ((moreBean.getSortSubCols().get(i).getSubCols().get(m).getColumnID() + "").equals(event.columnId)) {
                            boolean isSubscribed = moreBean.getSortSubCols().get(i).getSubCols().get(m).isIsSubscribed();
                            moreBean.getSortSubCols().get(i).getSubCols().get(m).setIsSubscribed(!isSubscribed);
                        }
                    }
                }
                // Re-syncs the pager with currentSortPos without restyling tabs, since the
                // position is unchanged; getItemPosition then makes notifyDataSetChanged rebuild
                // every page from the changed bean.
                sortPageListener.onPageSelected(currentSortPos);
                sortPagerAdapter.notifyDataSetChanged();
            } else {
                //无分组
                for (int i = 0; i < moreBean.getSubCols().size(); i++) {
                    if ((moreBean.getSubCols().get(i).getColumnID() + "").equals(event.columnId)) {
                        boolean isSubscribed = moreBean.getSubCols().get(i).isIsSubscribed();
                        moreBean.getSubCols().get(i).setIsSubscribed(!isSubscribed);
                    }
                }
                // Flat mode rebuilds the row maps from the toggled bean and redraws.
                initSubCols(moreBean);
                subAdapter.notifyDataSetChanged();
            }
            EventBus.getDefault().removeStickyEvent(event);
        }
    }

    /**
     * True shows the restriction panel and hides the search button; false hides the panel and
     * shows the button.
     */
    public void showColumnRestrict(boolean show) {

        img_right_submit.setVisibility(!show ? View.VISIBLE : View.GONE);
        if (show) {
            // The second hint is used when the user is logged in but the access check failed; the
            // other hint covers every remaining case.
            restrict_error_tv.setText(getResources().getString(!columnRestrict && LoginState.isLogin ?
                    R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is attached only when the panel goes from hidden to shown, so
            // repeated calls do not replace it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap does nothing for a logged-in user who failed the access check.
                        if (columnRestrict || !LoginState.isLogin) {
                            // A logged-in user with loaded rows or an account hides the panel and
                            // refetches; anyone else is sent to login with awaitingLogin set, so
                            // onResume repeats the check afterwards.
                            if (LoginState.isLogin && subColsData != null && subColsData.size() > 0) {
                                showColumnRestrict(false);
                                subColsPresenter.getSubColumns(categoryId, userId);
                            } else if (LoginState.isLogin && getAccountInfo() != null) {
                                showColumnRestrict(false);
                                subColsPresenter.getSubColumns(categoryId, userId);
                            } else {
                                awaitingLogin = true;
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new OneKeyLoginHelper(SubMoreActivity.this, mContext, bundle);
                            }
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


}
