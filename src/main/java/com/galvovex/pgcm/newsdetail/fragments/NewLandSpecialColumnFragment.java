/*
 * Shows a special-topic column screen: a header image or a horizontal strip of recommended
 * subcolumns, a row of tabs, and pages of article lists grouped by subcolumn. initPage runs
 * initViews then initData, so views, the placeholder and the recommendation adapter exist before
 * the two network requests start. loadColumns fetches the column and its visible children; with
 * more than one child it asks the presenter for special data, passing this fragment as the
 * SpecialView. getSpecialData then flattens each group's articles, records where each group
 * starts, and builds the tabs and pager pages. EventBus events keep the selected tab and the list
 * scroll position in step, and the share button captures the screen for the share dialog.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.common.util.DeviceUtils;
import com.galvovex.common.util.Logger2;
import com.galvovex.common.util.ViewGrayUtils;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.AppPaths;
import com.galvovex.pgcm.common.ArticleListParser;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.share.ServerConfig;
import com.galvovex.pgcm.network.api.service.ColumnApi;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.home.ui.HomeActivity;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.newsdetail.adapter.RecSpecialColumnAdapter;
import com.galvovex.pgcm.newsdetail.adapter.SpecialColumnPagerAdapter;
import com.galvovex.pgcm.newsdetail.bean.NewsSpecialDataResponse;
import com.galvovex.pgcm.newsdetail.bean.RecSubColumnsTypeBean;
import com.galvovex.pgcm.newsdetail.presenter.SpecialColumnPresenter;
import com.galvovex.pgcm.newsdetail.view.SpecialView;
import com.galvovex.pgcm.util.BitmapUtils;
import com.galvovex.pgcm.util.DensityUtils;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.RatioFrameLayout;
import com.galvovex.pgcm.welcome.beans.ColumnsResponse;
import com.galvovex.pgcm.widget.NewShareAlertDialogRecyclerview;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Fragment that also acts as the SpecialView for its own SpecialColumnPresenter, so the
 * presenter's results come back through getSpecialData on this instance.
 */
public class NewLandSpecialColumnFragment extends BaseFragment3 implements SpecialView {
    /**
     * Set to true only when the column keyword JSON parsed in loadColumns has hideReadCount equal
     * to 1. A missing key or bad JSON leaves it false.
     */
    private boolean hideReadCount = false;
    private String lifeBgUrl;
    private String specialTitle;
    private String fileId;
    private String linkId;
    private String abstractText;
    //last query result
    ArrayList<HashMap<String, String>> lastQueryResult;
    @BindView(R.id.tabLayout)
    XTabLayout tabLayout;

    private boolean fromGeTui = false;
    private boolean unusedFlag = false;
    @BindView(R.id.special_columns_fragment)
    FrameLayout specialColumnsFragment;
    @BindView(R.id.img_special_top)
    ImageView imgSpecialTop;
    @BindView(R.id.img_layout)
    RatioFrameLayout imgLayout;
    @BindView(R.id.rec_recyclerview)
    RecyclerView recRecyclerview;

    private ArrayList<HashMap<String, String>> pendingArticles = new ArrayList<>();//待显示的专题列表
    /**
     * In styleKey "1" mode, holds one article list per non-empty group, in the same order as the
     * tabs. setupTabsWithFragments gives each list to its own SpecialColumnFragment.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> articleGroups = new ArrayList<>();//待显示的专题列表
    /**
     * In the other mode, holds the rows of every non-empty group joined into one list for a single
     * SpecialColumnFragment. In mode "1" it is replaced by a fresh list for each group.
     */
    private ArrayList<HashMap<String, String>> articleList = new ArrayList<>();//文章列表
    /**
     * Holds maps with a "title" String and a "pos" Integer, where "pos" is the index of the
     * group's first row. getSpecialData fills it, then copies it into tabInfos.
     */
    private ArrayList<HashMap<String, Object>> tabPositions = new ArrayList<>();//每个tab在文章列表中的位置;
    /**
     * Sets the tab count and order for setupTabs. It is also searched by title on tab clicks and
     * by "pos" on scroll events, so its order must match the order of the article groups.
     */
    private ArrayList<HashMap<String, Object>> tabInfos = new ArrayList<>();//title和title在文章列表中的位置

    /**
     * Replaced in getSpecialData by the parent column converted from NewColumn. It is read for its
     * id when the pages are built and when the share dialog is created.
     */
    Column column;
    public String columnFullName;//绑定的栏目标题
    private int columnId;
    /**
     * Chosen once in initViews and used as the Glide placeholder for the header image.
     */
    private Drawable placeholderDrawable;
    private SpecialColumnPresenter presenter;
    /**
     * Holds the Call objects that ColumnApi returns for the column request started in loadColumns.
     */
    private Call[] requestCalls;

    protected boolean isEventBusEnabled() {
        return false;
    }

    // 二级栏目控件
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    Bundle arguments;
    /**
     * Read from DetailsSetting.selectStyle in initData. Values 0, 1 and 2 select the three tab
     * appearances in setupTabs.
     */
    int selectStyle;
    /**
     * Application-wide theme state, obtained by casting the application context. Its themeColor,
     * themeGray, isWiFi and placeholderImg fields steer colours, graying and image loading.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;

    /**
     * Screen capture taken in showShareDialog when the WeChat mini-program share is on.
     * distroyWxBitmap releases it.
     */
    private Bitmap shareBitmap;
    private View rootView;

    private String titleImageUrl;
    private String sharePic;
    public NewShareAlertDialogRecyclerview shareDialog;//分享dialog
    private ArrayList<NewsSpecialDataResponse> specialDataList = new ArrayList<>();

    /**
     * When equal to "1", getSpecialData keeps the groups separate and builds one page per tab. Any
     * other value joins all groups into one page, and tab clicks scroll that page instead.
     */
    String styleKey = "1";

    /**
     * Shared by RecSpecialColumnAdapter and ItemOffsetDecoration. It is only appended to, in
     * loadRecSubColumns.
     */
    List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> recSubs = new ArrayList<>();
    RecSpecialColumnAdapter recAdapter;
    public boolean showFlag = true;



    /**
     * Requests the recommended subcolumns for linkId and fills the horizontal strip from the first
     * recommendation list. When items arrive, the strip replaces the header image layout. A null
     * parse, an unsuccessful response or an empty list hides the strip instead, and onFail does
     * nothing.
     */
    private void loadRecSubColumns() {
        presenter.loadRecSubColumns(linkId, new ResultCallback<String>() {
            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String jsonStr) {
                RecSubColumnsTypeBean data = RecSubColumnsTypeBean.objectFromData(jsonStr);
                if (data != null) {
                    if (data.getSuccess()) {
                        List<RecSubColumnsTypeBean.RecSubListBean.RecSubsBean> recSubList = data.getRecSubList().get(0).getRecSubs();
                        if (recSubList.size() > 0) {
                            recRecyclerview.setVisibility(View.VISIBLE);
                            imgLayout.setVisibility(View.GONE);
                            // Appending to the list the adapter already holds, then notifying,
                            // keeps the adapter and the decoration's size check on the same data.
                            recSubs.addAll(recSubList);
                            recAdapter.notifyDataSetChanged();
                            if (recSubList.size() <= 4) {
                                recRecyclerview.setPadding(0, 0, 0, 0);
                            } else {
                                recRecyclerview.setPadding(0, 0, DensityUtils.dip2px(context, 0), 0);
                            }
                        } else {
                            recRecyclerview.setVisibility(View.GONE);
                        }
                    } else {
                        recRecyclerview.setVisibility(View.GONE);
                    }
                } else {
                    recRecyclerview.setVisibility(View.GONE);
                }
            }
        });
    }

    private void loadColumns() {
        // Fetches the column for linkId and its child columns. It parses the column keyword for
        // display flags and loads special data only when the parent column is visible and more
        // than one child column is visible.
        requestCalls = ColumnApi.getInstance().getColumns(linkId, "", new ResultCallback<String>() {
            @Override
            public void onSuccess(String jsonStr) {
                if (jsonStr != null && jsonStr.length() > 0) {
                    ColumnsResponse response = ColumnsResponse.objectFromData(jsonStr);
                    if (response != null) {
                        NewColumn column = response.column;
                        ArrayList<NewColumn> columnList = response.columns;
                        // Keeps only children whose isHide is 0. For example, three children with
                        // isHide 0, 1 and 0 leave two, which meets the more-than-one rule at the
                        // check below.
                        ArrayList<NewColumn> newColumnList = new ArrayList<>();
                        for (int i = 0; i < columnList.size(); i++) {
                            NewColumn item = columnList.get(i);
                            if (item.isHide == 0) {
                                newColumnList.add(item);
                            }
                        }

                        // The keyword is treated as a JSON object. For example,
                        // {"hideReadCount":1} sets hideReadCount, and a keyword without that key
                        // makes getInt throw, which is caught and printed.
                        String columnKeyword = column.keyword;
                        if (!StringUtils.isEmpty(columnKeyword)) {
                            try {
                                JSONObject jsonObject = new JSONObject(columnKeyword);
                                int hideReadCountFlag = jsonObject.getInt("hideReadCount");
                                if (1 == hideReadCountFlag) {
                                    hideReadCount = true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (column.isHide==0 && newColumnList.size() > 0 && newColumnList.size() != 1 && newColumnList.size() > 1) {
                            //有二级栏目，加载专题数据
                            presenter.loadSpecialData(0, linkId, appConfig.configBean.ListFunctionSetting.zhuantiTopCountType, NewLandSpecialColumnFragment.this);
                        }
                    }
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Builds one SpecialColumnFragment per tab in styleKey "1" mode and wires tab clicks and page
     * swipes to follow each other. It relies on setupTabs having already created the tabs, because
     * it looks them up by index to set their text.
     */
    private void setupTabsWithFragments(List<SpecialColumnFragment> fragmentList, List<String> titleList) {
        if (tabInfos.size() > 0) {
            for (int i = 0; i < tabInfos.size(); i++) {
                // Uses the tab index to look up specialDataList and articleGroups, so the three
                // lists are read as if they had the same order and length.
                String dataId = "" + specialDataList.get(i).getColumn().getColumnID();
                SpecialColumnFragment frag = new SpecialColumnFragment(articleGroups.get(i), column, styleKey, dataId, column.getColumnId());
                fragmentList.add(frag);
                titleList.add((String) tabInfos.get(i).get("title"));
            }
        }
        for (int i = 0; i < titleList.size(); i++) {
            // titleList was just filled from tabInfos, so index i lines up with the tab that
            // setupTabs created for tabInfos entry i.
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), themeColor);
        SpecialColumnPagerAdapter vpAdapter = new SpecialColumnPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewpager.setAdapter(vpAdapter);
        // Keeps every page alive. For example, with 4 tabs up to 4 pages stay on each side of the
        // current one, so swiping back does not rebuild page fragments.
        viewpager.setOffscreenPageLimit(tabInfos.size());
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // The custom view's first child is read as the title TextView. The page is found
                // by comparing text, so two tabs with the same title both resolve to the last
                // match.
                LinearLayout ll = (LinearLayout) tab.getCustomView();
                TextView child = (TextView) ll.getChildAt(0);
                String currentText = child.getText().toString();
                for (int i = 0; i < titleList.size(); i++) {
                    if (currentText.equals(titleList.get(i))) {
                        viewpager.setCurrentItem(i);
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab fires onTabSelected above, which sets the same item again. The
                // pager and tabs end up on the same index.
                XTabLayout.Tab tab = tabLayout.getTabAt(position);
                tab.select();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Rebuilds the tab row from tabInfos, inflating a custom view per tab whose colours and
     * background depend on selectStyle. Style 0 changes only the text colour. Style 1 uses a
     * filled theme-colour pill with white text when selected. Style 2 uses a white pill with a
     * theme-colour outline when selected and a gray outline otherwise. A selectStyle outside 0 to
     * 2 adds no tabs.
     */
    private void setupTabs() {
        if(tabLayout !=null ){
            tabLayout.removeAllTabs();
        }

        for (int i = 0; i < tabInfos.size(); i++) {
            XTabLayout.Tab tab = tabLayout.newTab();
            String title = tabInfos.get(i).get("title").toString();
            if (selectStyle == 0) {
                int layoutId = appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg;
                View view = LayoutInflater.from(context).inflate(layoutId, tabLayout, false);
                TextView tv = view.findViewById(R.id.choose_icon_tab_tv);
                tv.setText(title);
                tab.setCustomView(view);
                // ColorStateList takes the first state set that matches, so the checked and
                // selected entries come before their negations. With both checked and selected
                // false, the third entry (gray) applies.
                int[] colors = new int[]{themeColor, themeColor,
                        getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                int[][] states = new int[4][];
                states[0] = new int[]{android.R.attr.state_checked};
                states[1] = new int[]{android.R.attr.state_selected};
                states[2] = new int[]{-android.R.attr.state_checked};
                states[3] = new int[]{-android.R.attr.state_selected};
                ColorStateList colorList = new ColorStateList(states, colors);
                tv.setTextColor(colorList);
                tabLayout.addTab(tab);
            } else if (selectStyle == 1) {

                GradientDrawable checkedDrawable = new GradientDrawable();
                checkedDrawable.setColor(themeColor);
                checkedDrawable.setStroke(DensityUtils.dip2px(context, 1), themeColor);
                float radius = DensityUtils.dip2px(context, 20);
                // GradientDrawable needs eight values, an x and a y radius for each of the four
                // corners. All eight set to 20dp gives a rounded pill.
                float[] radiusArr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                checkedDrawable.setCornerRadii(radiusArr);
                GradientDrawable unCheckedDrawable = new GradientDrawable();
                unCheckedDrawable.setCornerRadii(radiusArr);
                int mask2 = context.getResources().getColor(R.color.special);
                unCheckedDrawable.setColor(mask2);
                unCheckedDrawable.setStroke(DensityUtils.dip2px(context, 1), mask2);

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unCheckedDrawable);

                int[] colors = new int[]{getResources().getColor(R.color.white), getResources().getColor(R.color.white),
                        getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};
                int[][] states = new int[4][];
                states[0] = new int[]{android.R.attr.state_checked};
                states[1] = new int[]{android.R.attr.state_selected};
                states[2] = new int[]{-android.R.attr.state_checked};
                states[3] = new int[]{-android.R.attr.state_selected};
                ColorStateList colorList = new ColorStateList(states, colors);

                int layoutId = appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg;
                View view = LayoutInflater.from(context).inflate(layoutId, tabLayout, false);
                TextView tv = view.findViewById(R.id.choose_icon_tab_tv);
                tv.setText(title);
                tv.setTextColor(colorList);
                tv.setBackground(stateListDrawable);
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            } else if (selectStyle == 2) {
                int mask = themeColor;
                // A gray theme swaps the selected text and outline colour from the theme colour to
                // R.color.special4d.
                if (themeData.themeGray == 1) {
                    mask = getResources().getColor(R.color.special4d);
                }
                int[][] states = new int[4][];
                states[0] = new int[]{android.R.attr.state_checked};
                states[1] = new int[]{android.R.attr.state_selected};
                states[2] = new int[]{-android.R.attr.state_checked};
                states[3] = new int[]{-android.R.attr.state_selected};
                int[] colors = new int[]{mask, mask, getResources().getColor(R.color.gray_999999), getResources().getColor(R.color.gray_999999)};

                ColorStateList colorList = new ColorStateList(states, colors);

                GradientDrawable checkedDrawable = new GradientDrawable();
                int mask2 = context.getResources().getColor(R.color.white);
                checkedDrawable.setColor(mask2);
                checkedDrawable.setStroke(DensityUtils.dip2px(context, 1), mask);
                float radius = DensityUtils.dip2px(context, 20);
                float[] radiusArr = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
                checkedDrawable.setCornerRadii(radiusArr);
                GradientDrawable unCheckedDrawable = new GradientDrawable();
                unCheckedDrawable.setCornerRadii(radiusArr);
                int mask3 = context.getResources().getColor(R.color.white);
                unCheckedDrawable.setColor(mask3);
                int mask4 = context.getResources().getColor(R.color.gray_999999);
                unCheckedDrawable.setStroke(DensityUtils.dip2px(context, 1), mask4);

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                stateListDrawable.addState(new int[]{android.R.attr.state_selected}, checkedDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_checked}, unCheckedDrawable);
                stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, unCheckedDrawable);
                int layoutId = appConfig.olderVersion ? R.layout.widget_choose_icon_tab_bg_older : R.layout.widget_choose_icon_tab_bg;
                View view = LayoutInflater.from(context).inflate(layoutId, tabLayout, false);
                TextView tv = view.findViewById(R.id.choose_icon_tab_tv);
                tv.setText(title);
                tv.setTextColor(colorList);
                tv.setBackground(stateListDrawable);
                tab.setCustomView(view);

                tabLayout.addTab(tab);
            }
        }

        tabLayout.setSelectedTabIndicatorColor(themeColor);
        // Pill styles hide the underline indicator by setting its height to 0 and use a taller
        // divider with side padding. Style 0 keeps the indicator and adds 2dp of bottom padding
        // for it.
        if (selectStyle != 0) {
            tabLayout.setDividerSize(DensityUtils.dip2px(context, 13), DensityUtils.dip2px(context, 30));
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabLayout.setPadding(DensityUtils.dip2px(context, 10), 0, DensityUtils.dip2px(context, 10), 0);
        } else {
            tabLayout.setDividerSize(DensityUtils.dip2px(context, 13), 0);
            tabLayout.setPadding(DensityUtils.dip2px(context, 0), 0, DensityUtils.dip2px(context, 0), DensityUtils.dip2px(context, 2));
        }
        tabLayout.setTabMode(0);
        // Overrides the black normal text colour that the tab builders also set, since the tab
        // builders run after this method.
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray_999999), themeColor);
    }

    /**
     * Builds the single-page layout for modes other than "1": one SpecialColumnFragment shows
     * articleList, and tabs act as jump links into it. titleList arrives empty, so the text loop
     * does nothing and the pager adapter gets no titles.
     */
    private void setupSimpleTabs(List<SpecialColumnFragment> fragmentList, List<String> titleList) {
        if (tabInfos.size() > 0) {
            SpecialColumnFragment frag = new SpecialColumnFragment(articleList, column, styleKey, "", column.columnId);
            fragmentList.add(frag);
        }
        for (int i = 0; i < titleList.size(); i++) {
            tabLayout.getTabAt(i).setText(titleList.get(i));
        }
        tabLayout.setTabTextColors(getResources().getColor(R.color.black), themeColor);
        SpecialColumnPagerAdapter vpAdapter = new SpecialColumnPagerAdapter(getChildFragmentManager(), fragmentList, titleList);
        viewpager.setAdapter(vpAdapter);
        tabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                LinearLayout ll = (LinearLayout) tab.getCustomView();
                TextView child = (TextView) ll.getChildAt(0);
                String currentText = child.getText().toString();
                // Finds the clicked tab's group by title and posts its start index as a sticky
                // ColumnPositionEvent. Because the event is sticky, a subscriber registered later
                // still receives it. The first tab expands the app bar and every other tab
                // collapses it.
                for (int i = 0; i < tabInfos.size(); i++) {
                    if (currentText.equals(tabInfos.get(i).get("title"))) {
                        EventBus.getDefault().postSticky(new EventMessages.ColumnPositionEvent((Integer) tabInfos.get(i).get("pos")));
                        if (i == 0) {
                            appbar.setExpanded(true);
                        } else {
                            appbar.setExpanded(false);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {
            }
        });
    }

    /**
     * Shows the header image from the column's colLifeBg, or hides both the image and its frame
     * when that value is empty. The frame's aspect ratio is parsed as a float from
     * DetailsSetting.special_top_img, so a value that is not numeric would throw here.
     */
    private void loadTopImage(NewColumn columnEntity) {
        lifeBgUrl = columnEntity.colLifeBg;
        if (StringUtils.isEmpty(lifeBgUrl)) {
            imgSpecialTop.setVisibility(View.GONE);
            imgLayout.setVisibility(View.GONE);
        } else {
            imgLayout.setRatioCusCode(Float.valueOf(appConfig.configBean.DetailsSetting.special_top_img));
            // Off WiFi the remote image is not fetched, and the bundled holder_31 drawable is
            // shown instead. The gray filter is applied only on the WiFi path.
            if (!themeData.isWiFi) {
                Glide.with(ReaderApplication.getInstace()).load(R.drawable.holder_31).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(imgSpecialTop);
            } else {
                Glide.with(ReaderApplication.getInstace()).load(columnEntity.colLifeBg).centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(placeholderDrawable).into(imgSpecialTop);
                if (themeData.themeGray == 1) {
                    ViewGrayUtils.setGray(imgSpecialTop);
                }
            }
        }
    }


    /**
     * The presenter must exist before both loads, because loadRecSubColumns and the loadColumns
     * callback both call it. The analytics call uses false here and true in onDestroy to mark
     * entering and leaving the page.
     */
    protected void initData() {
        selectStyle = StringUtils.toInt(appConfig.configBean.DetailsSetting.selectStyle);
        presenter = new SpecialColumnPresenter(this);
        loadRecSubColumns();
        loadColumns();
        //记录页面进出日志
        com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId, fileId, false, columnFullName, 1);
    }

    protected void initWidgets() {
    }

    protected void initViews() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Lets the content draw behind the status bar when the fragment is hosted outside both
        // home activities, on Lollipop and above.
        if (!(activity instanceof HomeActivity) && !(activity instanceof HomeActivityNew) && DeviceUtils.isLollipopOrAbove()) {
            //使视图容器布局全屏显示
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        try {
            String themecolor = appConfig.configresponse.theme.themeColor;
            if (themecolor != null) {
                themeData.themeColor = themecolor;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Uses the cached bitmap_md31.png under AppPaths.rootPath only when a placeholder image is
        // configured and the file exists. Otherwise it falls back to the bundled holder_31.
        if (themeData == null || StringUtils.isEmpty(themeData.placeholderImg) || !new File(AppPaths.rootPath + "/bitmap_md31.png").exists()) {
            placeholderDrawable = context.getResources().getDrawable(R.drawable.holder_31);
        } else {
            Bitmap bitmap = BitmapUtils.decodeFile(AppPaths.rootPath + "/bitmap_md31.png");
            placeholderDrawable = new BitmapDrawable(bitmap);// 创建drawable
        }
        // The frame stays hidden in every code path shown.
        specialColumnsFragment.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recRecyclerview.setLayoutManager(layoutManager);
        // The adapter is created here over the shared recSubs list. the base fragment runs initViews before
        // initData, so it exists before the load callback fires.
        recAdapter = new RecSpecialColumnAdapter(context, recSubs);
        recRecyclerview.setAdapter(recAdapter);
        // Spacing is 10dp converted to pixels and applied only at the ends of the strip; see
        // ItemOffsetDecoration.
        recRecyclerview.addItemDecoration(new ItemOffsetDecoration(DensityUtils.dip2px(context, 10)));
    }
    // 自定义ItemDecoration类
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing in pixels, already converted from dp by the caller.
         */
        private int itemSpacing;

        public ItemOffsetDecoration(int spacing) {
            this.itemSpacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position of the child. It is RecyclerView.NO_POSITION (-1) for a view
            // without one, which matches neither end check.
            int position = parent.getChildAdapterPosition(view);
            // The end gaps appear only with more than 4 items. For example, with 6 items and 10dp,
            // item 0 gets a 10dp left offset and item 5 a 10dp right offset, and items 1 to 4 get
            // none.
            if (recSubs.size() > 4) {
                // 为第一个 item 的左侧和最后一个 item 的右侧添加间距
                if (position == 0) {
                    outRect.left = itemSpacing;
                }
                if (position == (recSubs.size() - 1)) {
                    outRect.right = itemSpacing;
                }
            }

        }
    }
    protected void initAdapters() {
    }

    @Override
    protected void initListener() {

    }

    /**
     * 显示分享的弹出框
     */
    public void showShareDialog() {
        // Logo choice is sharePic first, then titleImageUrl, then lifeBgUrl, otherwise an empty
        // string. sharePic is checked last so that it overrides the other two.
        String logoUri = "";
        if (!StringUtils.isEmpty(titleImageUrl)) {
            logoUri = titleImageUrl;
        } else if (!StringUtils.isEmpty(lifeBgUrl)) {
            logoUri = lifeBgUrl;
        }

        if (!StringUtils.isEmpty(sharePic)) {
            logoUri = sharePic;
        }
        // For example, fileId "123" and selectStyle 1 give baseUrl +
        // "/special_detail?newsid=123_xpg&columnStyle=1".
        String shareUrl = ServerConfig.getInstance().getBaseUrl() + "/special_detail?newsid=" + fileId + "_xpg&columnStyle=" + selectStyle;
        if (appConfig.configBean.ShareSetting.isShowWxMinProgram) {
            // Releases any earlier capture before taking a new one. The empty message means no
            // toast is shown.
            distroyWxBitmap(new EventMessages.MessageEvent(false, ""));

            // This bitmap is replaced two lines later by the root view's drawing cache, so the
            // capture that is shared is the cache.
            shareBitmap = Bitmap.createBitmap(getActivity().getWindow().getDecorView().getRootView().getWidth(), getActivity().getWindow().getDecorView().getRootView().getHeight(), Bitmap.Config.ARGB_8888);
            rootView = getActivity().getWindow().getDecorView().getRootView();
            rootView.setDrawingCacheEnabled(true);
            rootView.buildDrawingCache();
            shareBitmap = rootView.getDrawingCache();
        }
        // The dialog is built once, using the capture and logo available at that moment. Later
        // clicks reopen the same dialog without taking a new screenshot.
        if (shareDialog == null) {
            // The capture is cropped to its height minus the status bar height, then compressed.
            // When no capture exists, the crop height passed is 0.
            shareDialog = new NewShareAlertDialogRecyclerview(context, specialTitle, column != null ?  column.columnId : -1, columnFullName, abstractText, "0", "3", logoUri, shareUrl, fileId + "", fileId + "", BitmapUtils.compressBitmap(BitmapUtils.cropBitmap(shareBitmap, shareBitmap != null ? shareBitmap.getHeight() - com.galvovex.pgcm.util.StatusBarUtils2.getStatusBarHeight(context) : 0, true)), null);
            shareDialog.setup(getActivity(), false,1);
            // Item "3" is removed from the share options when the news poster setting is off.
            if (!appConfig.configBean.DetailsSetting.isShowNewsPoster) {
                shareDialog.hideShareItem("3");
            }
            shareDialog.show();
        } else {
            shareDialog.show();
        }
    }

    @Override
    protected void readArguments(Bundle arguments) {
        // Reads the launch arguments into fields; readArguments runs before the views and data are
        // set up. Missing String keys come back as null, and an empty linkID or fileID is turned
        // into "0".
        this.arguments = arguments;
        column = (Column) arguments.getSerializable("Column");
        linkId = arguments.getString("linkID");
        fileId = arguments.getString("fileID");
        specialTitle = arguments.getString("specialTitle");
        abstractText = arguments.getString("abstract");
        fromGeTui = arguments.getBoolean("isFromGeTui");
        titleImageUrl = arguments.getString("titleImageUrl");
        sharePic = arguments.getString("share_pic");
        columnFullName = arguments.getString("columnFullName");
        try {
            if (arguments.containsKey("columnID")) {
                columnId = arguments.getInt("columnID");
            }
            //外部跳转传入的id，覆盖linkID和fileID
            String magicWindowId = getActivity().getIntent().getStringExtra("magic_window_id");
            if (magicWindowId != null && !magicWindowId.equalsIgnoreCase("null") && magicWindowId.length() > 0) {
                linkId = magicWindowId;
                fileId = magicWindowId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("".equals(linkId)) {
            linkId = "0";
        }
        if ("".equals(fileId)) {
            fileId = "0";
        }
    }

    //接受滚动tab的EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SpecialColumnMessageEvent(EventMessages.ScrollPositionEvent event) {
        // Finds the tab whose group contains the list position reported by the article page and
        // scrolls the tab row to it. For example, with starts 0, 5 and 9, position 7 selects tab 1
        // because 5 < 7 < 9, and position 12 selects tab 2. Because the comparisons are strict, a
        // position equal to a group's start, such as 5, moves no tab.
        for (int x = 0; x < tabInfos.size(); x++) {
            Integer pos1 = (Integer) tabInfos.get(x).get("pos");
            if (x + 1 < tabInfos.size()) {
                Integer pos2 = (Integer) tabInfos.get(x + 1).get("pos");
                //当前滑到哪两个tab之间，获取前面较小的tab
                if (pos1 < event.position && pos2 > event.position) {
                    tabLayout.setScrollPosition(x, 0, true);
                }
            } else {
                if (pos1 < event.position) {
                    tabLayout.setScrollPosition(tabInfos.size() - 1, 0, true);
                }
            }
        }

    }

    /**
     * Views must be set up before data loading starts, because the network callbacks touch the
     * recycler, adapter and tab views.
     */
    protected void initPage() {
        initViews();
        initData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void distroyWxBitmap(EventMessages.MessageEvent event) {
        if (event != null && rootView != null && shareBitmap != null) {
            //系统回收
            rootView.destroyDrawingCache();
            rootView.setDrawingCacheEnabled(false);
            if (!shareBitmap.isRecycled()) {
                shareBitmap.recycle();
                shareBitmap = null;
            }
            if (!StringUtils.isEmpty(event.message)) {
                ToastUtils.show(event.message);
            }
        }
    }



    @Override
    public void getArticle(HashMap<String, String> map) {

    }

    @Override
    public void getSpecialData(HashMap<String, String> map) {
        // Expects "parentColumn" and "columnDataList" JSON strings in the map. It rebuilds column,
        // the tab lists and the article lists from them, then sets up the tabs and the header
        // image.
        Logger2.debug(logTag, columnFullName + "-getSpecialData-" + map);
        if (map != null && map.size() > 0) {
            String column = map.get("parentColumn");
            String columnList = map.get("columnDataList");
            NewColumn columnBean = NewColumn.objectFromData(column);
            this.column = ExchangeColumnBean.exchangeNewColumn(columnBean);
            specialDataList.clear();
            specialDataList = NewsSpecialDataResponse.arrayNewsSpecialDataResponseFromData(columnList);
            if (articleList != null) articleList.clear();
            if (tabPositions != null) tabPositions.clear();
            if (tabInfos != null) tabInfos.clear();
            HashMap<String, Object> temp = new HashMap<>();
            // Each group is serialized back to JSON in the map shape the parser reads: version,
            // hasMore, articles and title. A group whose list serializes to an empty string leaves
            // the map empty.
            if (styleKey.equals("1")) {
                Integer accoutPos = 0;
                Integer tempCount = 0;
                for (int i = 0; i < specialDataList.size(); i++) {
                    Gson gson = new Gson();
                    String column2 = gson.toJson(specialDataList.get(i).getColumn());
                    String list = gson.toJson(specialDataList.get(i).getList());
                    String title = specialDataList.get(i).getColumn().getColumnName();
                    HashMap map2 = new HashMap<>();
                    if (!StringUtils.isEmpty(list)) {
                        map2.put("version", "0");
                        map2.put("hasMore", true);
                        map2.put("articles", list);
                        map2.put("title", specialDataList.get(i).getColumn().getColumnName());
                    }
                    // The first parse only tests whether the group has rows. The second parse runs
                    // after "specialsub" is added, so the kept rows carry the group's 1-based
                    // number among non-empty groups.
                    lastQueryResult = ArticleListParser.parseArticles(map2, 0);
                    if (lastQueryResult != null && lastQueryResult.size() > 0) {
                        articleList = new ArrayList<>();
                        map2.put("specialsub", "" + ++tempCount);
                        lastQueryResult = ArticleListParser.parseArticles(map2, 0);
                        articleList.addAll(lastQueryResult);
                        temp = new HashMap<>();
                        temp.put("title", title);
                        temp.put("pos", accoutPos);
                        tabPositions.add(temp);
                        // Start positions accumulate. For example, groups with 5, 0 and 4 rows
                        // give two tabs with pos 0 and 5, because the empty group is skipped and
                        // does not advance the counter.
                        accoutPos += lastQueryResult.size();
                        articleGroups.add(articleList);
                    }
                }
            } else {
                Integer accoutPos = 0;
                Integer tempCount = 0;
                for (int i = 0; i < specialDataList.size(); i++) {
                    Gson gson = new Gson();
                    String column2 = gson.toJson(specialDataList.get(i).getColumn());
                    String list = gson.toJson(specialDataList.get(i).getList());
                    String title = specialDataList.get(i).getColumn().getColumnName();
                    HashMap map2 = new HashMap<>();
                    if (!StringUtils.isEmpty(list)) {
                        map2.put("version", "0");
                        map2.put("hasMore", true);
                        map2.put("articles", list);
                        map2.put("title", specialDataList.get(i).getColumn().getColumnName());
                        // Only this mode also passes the serialized column as "special" to the
                        // parser.
                        map2.put("special", column2);
                    }
                    lastQueryResult = ArticleListParser.parseArticles(map2, 0);
                    if (lastQueryResult != null && lastQueryResult.size() > 0) {
                        map2.put("specialsub", "" + ++tempCount);
                        lastQueryResult = ArticleListParser.parseArticles(map2, 0);
                        // Every group's articles are appended here, a single article too, and their
                        // last row is tagged isflag "3", so each tab's accoutPos is where its group
                        // starts.
                        if (lastQueryResult.size() > 0) {
                            NewsSpecialDataResponse.ColumnEntity columnEntity = NewsSpecialDataResponse.ColumnEntity.objectFromData(column2);
                            for (int j = 0; j < lastQueryResult.size(); j++) {
                                if (j == lastQueryResult.size() - 1) {
                                    lastQueryResult.get(j).put("isflag", "3");
                                }
                            }
                            articleList.addAll(lastQueryResult);
                        }
                        temp = new HashMap<>();
                        temp.put("title", title);
                        temp.put("pos", accoutPos);
                        tabPositions.add(temp);
                        accoutPos += lastQueryResult.size();
                    }
                }
            }

            if (tabPositions != null) {
                tabInfos.addAll(tabPositions);
            }
            // 只有一个栏目时不显示tab
            if (tabInfos == null || tabInfos.size() != 1) {
                //直属文章加载完成后动态添加tab+vp+fragment//支持二级专题
                setupTabs();
                ArrayList<SpecialColumnFragment> fragmentList = new ArrayList<>();
                ArrayList<String> titleList = new ArrayList<>();
                if (styleKey.equals("1")) {
                    setupTabsWithFragments(fragmentList, titleList);
                } else {
                    setupSimpleTabs(fragmentList, titleList);
                }


            }
            // Requires more than one entry in the data list. The header image comes from the
            // parent column parsed above, not from the first group.
            if (specialDataList != null && specialDataList.size() > 1) {
                NewsSpecialDataResponse.ColumnEntity columnEntity = NewsSpecialDataResponse.ColumnEntity.objectFromData(new Gson().toJson(specialDataList.get(0).getColumn()));
                loadTopImage(columnBean);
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
    public void showError(String msg) {

    }

    @Override
    public void showNetError() {

    }

    /**
     * Handles OlderVersionEvent by reading appConfig.olderVersion into a local variable only. Tabs
     * already built keep the layout chosen when setupTabs ran.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void olderVersionSwitch(EventMessages.OlderVersionEvent event) {
        boolean olderVersion = appConfig.olderVersion;
    }

    /**
     * ButterKnife routes clicks on the share icon here.
     */
    @OnClick({R.id.img_right_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_right_share:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Returns false, opting this fragment out of the base class's lazy loading.
     */
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every view bound with @BindView above, or the binding fails.
        return R.layout.news_columns_fragment;
    }



    @Override
    public void onDestroy() {
        // Unregisters from EventBus after the base class's onDestroy, and sends the analytics
        // leave record with flag true to pair with the one sent in initData.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        //记录页面访问日志
        com.galvovex.pgcm.common.AnalyticsTracker.getInstance().trackArticleDetail(specialTitle, "" + columnId, fileId, true, columnFullName, 1);
    }

}
