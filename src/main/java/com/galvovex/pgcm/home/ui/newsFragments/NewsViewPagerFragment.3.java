package com.galvovex.pgcm.home.ui.newsFragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import com.galvovex.common.log.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;
import com.galvovex.pgcm.adv.bean.ColumenAdvBean;
import com.galvovex.pgcm.adv.bean.FloatingAdvBean;
import com.galvovex.pgcm.adv.bean.NoOneFloatingAdvBean;
import com.galvovex.pgcm.audio.ui.AudioListFragment;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.common.ColumnManager;
import com.galvovex.pgcm.digital.callback.ResultCallback;
import com.galvovex.pgcm.jump.ColumnJumpHelper;
import com.galvovex.pgcm.flyCard.FlyCardUtil;
import com.galvovex.pgcm.home.ui.HomeActivityNew;
import com.galvovex.pgcm.home.ui.adapter.AboveColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnAdapter;
import com.galvovex.pgcm.home.ui.adapter.ColumnPagerAdapter;
import com.galvovex.pgcm.home.ui.adapter.CustomFollowColumnAdapter;
import com.galvovex.pgcm.module.view.HomeListener;
import com.galvovex.pgcm.module.view.ColumnView;
import com.galvovex.pgcm.navigation.LoginNavigator;
import com.galvovex.pgcm.newsdetail.callback.AudioCallback;
import com.galvovex.pgcm.module.LoginState;
import com.galvovex.pgcm.storage.cache.CacheManager;
import com.galvovex.pgcm.util.StringUtils;
import com.galvovex.pgcm.view.CustomGridView;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.widget.TwoLineColumnRecyclerView;
import com.galvovex.pgcm.widget.ViewPagerSlide;
import com.galvovex.pgcm.widget.tabSlideLayout.TabSlideLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewsViewPagerFragment extends BaseFragment2 implements ColumnView, ViewPager.i, AboveColumnAdapter.AboveColumnListener, HomeListener, AudioCallback {
    private ArrayList<String> columnNames = new ArrayList<>(); //栏目名字集合
    public ArrayList<Integer> columnIds = new ArrayList<>(); //栏目id集合
    private ArrayList<String> columnTitles = new ArrayList<>();
    private ArrayList<String> columnUrls = new ArrayList<>();
    public ArrayList<NewColumn> columns = new ArrayList<>();
    private ArrayList<NewColumn> extraColumns = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.vp_news)
    ViewPagerSlide vpNews;
    @BindView(2131297798)
    LinearLayout layout_column_restrict_error;
    @BindView(2131298700)
    TextView restrict_error_tv;

    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    private ColumnPagerAdapter fragmentAdapter;
    private boolean customColumnEnabled = false;
    public boolean columnChanged = false;
    public boolean syncContentVisible;

    private Column adColumnInfo = new Column();
    @BindView(R.id.img_Floating_home_msg)
    ImageView imgFloatingHomeMsg;
    int floatingAdvOffset=0;

    public int attId = 0;
    public int homeColumnIndex;
    public NewColumn currentColumn;
    private String currentColumnName;
    private String currentColumnId = "";
    LinearLayout bannerLayout;
    Toolbar toolbar;
    LinearLayout columnTabLayout;
    View errorView;
    View headerViewThird;
    int autoSelectIndex;

    private void animateTopBarsIn() {
        // The bars slide back only on the old home layout. userNewHome skips the whole animation.
        if (toolbar != null && !appConfig.userNewHome) {
            ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                    toolbar,
                    "translationY",
                    toolbar.getTranslationY(), 0);
            transAnimation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (bannerLayout != null) {
                        // A theme top image makes the banner transparent. Otherwise a white
                        // configured toolbar gives a white background, and any other colour gives
                        // darkBgColor.
                        bannerLayout.setBackgroundColor(!StringUtils.isEmpty(themeData.themTopBg) ? Color.TRANSPARENT : (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : darkBgColor));
                    }
                    if (null != errorView) {
                        errorView.setBackgroundColor(!StringUtils.isEmpty(themeData.themTopBg) ? Color.TRANSPARENT : (Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg) == getResources().getColor(R.color.white) ? Color.WHITE : darkBgColor));
                    }
                    if(null!=headerViewThird){
                        headerViewThird.setVisibility(View.GONE);
                    }
                    // Dark status bar icons are requested only when the toolbar colour is white
                    // and no theme image is set. A theme image leaves the flags unchanged.
                    if (StringUtils.isEmpty(themeData.themTopBg)) {
                        if(Color.parseColor(ReaderApplication.getInstace().configBean.TopOldSetting.toolbar_bg)== getResources().getColor(R.color.white)) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        }
                    }
                }
            });


            transAnimation.setDuration(100);
            transAnimation.start();
            // The interpolator is set after start(). Both bars use the same 100 ms duration so
            // they move together.
            transAnimation.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext,
                    android.R.interpolator.linear));
            ObjectAnimator tabLayoutAnim = ObjectAnimator.ofFloat(
                    columnTabLayout,
                    "translationY",
                    columnTabLayout.getTranslationY(), 0);
            tabLayoutAnim.setDuration(100);
            tabLayoutAnim.setInterpolator(AnimationUtils.loadInterpolator(ReaderApplication.applicationContext,
                    android.R.interpolator.linear));
            tabLayoutAnim.start();

        }
    }

    /**
     * 栏目按钮的布局
     */
    private void bindColumnGrid(CustomGridView gridView, final ColumnAdapter adapter, final ArrayList<NewColumn> columnList, final TextView emptyTextView) {
        setEmptyVisibility(emptyTextView, columnList.size());
        adapter.setData(columnList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // column_type starts as the first entry's defaultShow. It is set to 0 when the
                // column is newly followed, and set again from the new first entry once the list
                // is non-empty. It then picks the cache key used to store the remaining list.
                int column_type=columnList.get(0).defaultShow;
                boolean isExist = false;
                columnChanged = true;
                //首项columnID为-1时，跳过该项
                if (columnList.size()>1&&columnList.get(0).columnID==-1) {
                    // The grid hides a leading entry whose columnID is -1, so the clicked position
                    // is shifted by one to index the full list. Example: a click on grid item 0
                    // reads columnList.get(1).
                    position = position + 1;
                }
                NewColumn column = columnList.get(position);
                Iterator<NewColumn> iterator = columns.iterator();
                while (iterator.hasNext()) {
                    NewColumn columnBean = iterator.next();
                    //已关注存在该栏目则不添加
                    if (columnBean.columnName.equals(column.columnName))
                        isExist = true;
                    //删除关注列表中“测试”
                    if (columnBean.columnName.equals("测试")) {
                        // Entries named "测试" are dropped from the followed list during the same
                        // pass, through the iterator. Removing them directly from the list while
                        // looping would throw ConcurrentModificationException.
                        iterator.remove();
                    }
                }
                if (!isExist) {
                    //关注列表最后一项是“更多栏目”时，新增栏目加在它之前
                    if (TwoLineColumnRecyclerView.moreColumnName.equals(columns.get(columns.size()-1).columnName)) {
                        columns.add(columns.size()-1, column);
                    } else {
                        columns.add(column);
                    }
                    column_type = 0;
                }
                // This removal comes after the column was taken from the list. The adapter is
                // notified afterwards, so the grid redraws without the moved item.
                columnList.remove(position);//从更多栏目删除
                //刷新顶部下拉
                if (activity instanceof HomeActivityNew) {
                    ((HomeActivityNew) activity).aboveAdapter.addColumn(column);
                }
                adapter.notifyDataSetChanged();
                // The followed list is stored after it has been changed. The lists held in the
                // cache are the same objects this fragment changes.
                CacheManager.getInstance().store.put(myColumnsCacheKey(), columns);

                if (columnList.size() > 0) {
                    column_type=columnList.get(0).defaultShow;
                }
                // If the remaining list belongs to the home column, it is stored under the
                // followed-columns key. Otherwise it goes under the more-columns key for its type.
                CacheManager.getInstance().store.put(column_type == homeColumnIndex ? myColumnsCacheKey() : moreColumnsCacheKey(column_type), columnList);
                setEmptyVisibility(emptyTextView, columnList.size());

                //重置底部栏目关注banner的滚动
                appConfig.followBannerScrollIndex = -1;
            }
        });


    }

    private void setEmptyVisibility(TextView emptyTextView, int size) {
        // An empty list shows the hint text. Any item hides it.
        emptyTextView.setVisibility(size > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * 填充保存二级栏目数据的几个集合
     *
     * @param columns
     */
    private void fillColumnLists(ArrayList<NewColumn> columns) {
        // The four lists are cleared and refilled in the same order, so index i refers to the same
        // column in each. Note that the titles hold the unchecked image URL.
        columnNames.clear();
        columnIds.clear();
        columnTitles.clear();
        columnUrls.clear();
        for (NewColumn column : columns) {
            columnTitles.add(column.imgUrlUncheck);
            columnUrls.add(column.imgUrl);
            columnNames.add(column.columnName);
            columnIds.add(column.columnID);
        }
    }

    ColumenAdvBean.ListBean advBean;
    private void handleColumnAdv(ColumenAdvBean columenAdvBean) {
        if (columenAdvBean.getSuccess()) {
            List<ColumenAdvBean.ListBean> columenAdvBeanList = columenAdvBean.getList();
            for (int i = 0; i < columenAdvBeanList.size(); i++) {
                final ColumenAdvBean.ListBean bean = columenAdvBeanList.get(i);
                // Only type 11 entries are treated as the floating advert. Link type 4 is skipped
                // when user contributions are turned off. If several entries match, the last one
                // stays in advBean.
                if (bean.getType() == 11) {
                    if(appConfig.configresponse!=null&&bean.getAdLinkType()==4&&appConfig.configresponse.userContribute==0)
                        continue;
                    advBean=bean;

                    loadImage(bean.getImgUrl(), imgFloatingHomeMsg, new ResultCallback<Integer>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(Integer integer) {
                            // The loaded image size is kept so the slide-out distance can be
                            // worked out later. Until then it stays 0.
                            floatingAdvOffset=integer;
                        }
                        @Override
                        public void onFailure(Integer integer) {
                        }
                    });

                    // Every child list is told that a floating advert now exists, so each can
                    // react to it. Fragment types not listed here are left alone.
                    for (int j = 0; j < fragments.size(); j++) {
                        Fragment fragment = fragments.get(j);
                        if (fragment instanceof NewsColumnListFragment) {
                            ((NewsColumnListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof AudioListFragment) {
                            ((AudioListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof NewsColumnRvListFragment) {
                            ((NewsColumnRvListFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        } else if (fragment instanceof ActivitesViewPagerFragment) {
                            ((ActivitesViewPagerFragment) fragment).NoOneFloatingAdv(new NoOneFloatingAdvBean(true));
                        }
                    }
                }
            }
        }
    }

    private void updateLocalColumn(String newName, String mapColumnId, String url) {
        // The advert column info is filled from the cached local classification. Only second-level
        // columns whose id text equals mapColumnId are copied, and the last match wins.
        if (dataCache.get("localBean") != null) {
            ColumnClassifyResponse localBean = (ColumnClassifyResponse) dataCache.get("localBean");
            for (int i1 = 0; i1 < localBean.getColumns().size(); i1++) {
                if (localBean.getColumns().get(i1).getColumns() != null) {
                    for (int z = 0; z< localBean.getColumns().get(i1).getColumns().size(); z++) {
                        if (("" + localBean.getColumns().get(i1).getColumns().get(z).getColumnID()).equals(mapColumnId)) {
                            adColumnInfo.columnStyle = localBean.getColumns().get(i1).getColumns().get(z).getColumnStyle();
                            adColumnInfo.columnId = localBean.getColumns().get(i1).getColumns().get(z).getColumnID();
                            adColumnInfo.setColumnName(localBean.getColumns().get(i1).getColumns().get(z).getColumnName());
                            adColumnInfo.setColumnImgUrl(localBean.getColumns().get(i1).getColumns().get(z).getImgUrl());
                            adColumnInfo.setFullNodeName(localBean.getColumns().get(i1).getColumns().get(z).getFullColumn());
                            adColumnInfo.hasSubColumn = localBean.getColumns().get(i1).getColumns().get(z).getHasSubColumn();
                            adColumnInfo.topCount = localBean.getColumns().get(i1).getColumns().get(z).getTopCount();
                            adColumnInfo.setDescription(localBean.getColumns().get(i1).getColumns().get(z).getDescription());
                        }
                    }
                }
            }
        }

        //遍历当前栏目集合，修改本地栏目的栏目名称
        for (int i = 0; i < columns.size(); i++) {
            // Every column with style "本地" is renamed, in both the followed list and the pending
            // list, before the fragments are rebuilt.
            if ("本地".equalsIgnoreCase(columns.get(i).columnStyle)) {
                columns.get(i).columnName = newName;
                columns.get(i).imgUrl = url;
            }
        }
        //遍历待显示的栏目集合， 修改本地栏目的栏目名称
        for (int i = 0; i < extraColumns.size(); i++) {
            if ("本地".equalsIgnoreCase(extraColumns.get(i).columnStyle)) {
                extraColumns.get(i).columnName = newName;
                extraColumns.get(i).imgUrl = url;
            }
        }

        //刷新
        refreshFragmentList(false, false);
    }

    private int currentPosition = 0;
    public int previousPosition;
    private void setupPager(ArrayList<Fragment> list) {
        fragmentAdapter = new ColumnPagerAdapter(getChildFragmentManager(), list, columnNames);
        vpNews.setFragment(this);
        vpNews.setAdapter(fragmentAdapter);
        vpNews.c(this);
        // This clamps a position left over from a longer earlier list, so a column can still be
        // read from columns.
        if (currentPosition > list.size()) {
            currentPosition = list.size() - 1;
        }
        // A fly-card column is never the start page. The pager opens on the next column instead.
        if (FlyCardUtil.isFlyCard(columns.get(currentPosition).columnStyle)) {
            ++currentPosition;
        }

        // previousPosition and the pager's current page start equal, so the first page change
        // compares against the page that was really shown.
        setCurrentPosition(previousPosition = currentPosition);
        Logger2.d(TAG, TAG + "--titles--" + columnNames.toString());
        // Tab setup touches the activity's views. It is skipped once the fragment or activity is
        // going away.
        if (isDetached() || isRemoving() || activity.isDestroyed() || activity.isFinishing())
            return;
        // currentColumnName is used as an index only when it is numeric. Any other value selects
        // tab 0.
        int currentSelectedPosition = StringUtils.isNumeric(currentColumnName) ? Integer.parseInt(currentColumnName) : 0;
        String useGray = themeData.themeGray == 1 ? "2" : "0";
        if (activity instanceof HomeActivityNew) {
            View columnView = ((HomeActivityNew) activity).getTabSlideLayout(attId + "", autoSelectIndex, list.size());
            if (null != columnView) {
                // A RelativeLayout is accepted as well, but in both cases the tab layout is looked
                // up by R.id.main_tab_layout. It is then cast to TabSlideLayout.
                if ((columnView instanceof TabSlideLayout) || columnView instanceof RelativeLayout) {
                    final TabSlideLayout tabSlideLayout = (TabSlideLayout) columnView.findViewById(R.id.main_tab_layout);
                    tabSlideLayout.setup(vpNews, currentSelectedPosition, columnTitles, columnUrls, useGray);
                    tabSlideLayout.setSelectedIndex(getCurrentPosition());
                    if(null!=currentColumn){
                        tabSlideLayout.fixedIndex=0;
                        tabSlideLayout.columnIds=columnIds;
                        tabSlideLayout.fixedColumn=currentColumn;
                        ((HomeActivityNew) activity).setFixedColumnListener(tabSlideLayout);
                    }
                    // A single column means there is no tab bar to show. The column's own name
                    // becomes the title, and the restricted flag hides the column row.
                    if (list.size() == 1) {
                        if ("".equals(customColumnName) && columnNames.size() > 0) {
                            customColumnName = columnNames.get(0);
                        }
                        ColumnManager.getInstance().columnList.get(autoSelectIndex).customColumnName = customColumnName;
                        isShowRestricted = true;
                    }
                    int currentIndex = ((HomeActivityNew) activity).currentIndex;
                    ((HomeActivityNew) activity).setShowColumns(!isShowRestricted && list.size() > 0, autoSelectIndex);
                    // The title and icon are only updated when this fragment's slot is the one
                    // currently selected in the activity. The bounds check guards the columnList
                    // lookup.
                    if (autoSelectIndex < ColumnManager.getInstance().columnList.size() && currentIndex == autoSelectIndex) {
                        ((HomeActivityNew) activity).column_title.setText(ColumnManager.getInstance().columnList.get(autoSelectIndex).customColumnName);
                        ((HomeActivityNew) activity).setCustomColumnIcon(list.size() > 3 ? true : customColumnEnabled);
                    }
                    tabSlideLayout.setCurrentTab(currentPosition, autoSelectIndex == 0 ? false : true);
                } else if (columnView instanceof TwoLineColumnRecyclerView) {
                    TwoLineColumnRecyclerView twoLineColumnRecyclerView = (TwoLineColumnRecyclerView) columnView;
                    twoLineColumnRecyclerView.bindColumns(columns, twoLineColumnRecyclerView, this);
                }
            }
        }
    }

    public ArrayList<NewColumn> getNewColumns() {
        return columns;
    }

    public int getColumnCount() {
        // While restricted, callers see zero columns even if fragments are loaded.
        return isShowRestricted ? 0 : fragments.size();
    }

    public boolean isShowRestricted = false;
    public String customColumnName = "";

    /**
     * 显示自定义关注栏目列表
     */
    private void showCustomFollowColumns(ArrayList<NewColumn.myTagsBean> beans) {
        ((HomeActivityNew) activity).custom_follow_column_layout.setVisibility(View.VISIBLE);
        ((HomeActivityNew) activity).custom_follow_column_tv.setText(ColumnJumpHelper.getInstance().currentColumn.columnName);
        ((HomeActivityNew) activity).customFollowColumnAdapter = new CustomFollowColumnAdapter(context);
        ((HomeActivityNew) activity).customFollowColumnAdapter.setData(beans);
        ((HomeActivityNew) activity).custom_follow_gridview.setAdapter(((HomeActivityNew) activity).customFollowColumnAdapter);
        ((HomeActivityNew) activity).custom_follow_column_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ColumnJumpHelper.getInstance().openColumnEdit(activity, ColumnJumpHelper.getInstance().currentColumn.columnID, 1,
                        LoginState.loggedIn);
            }
        });
    }

    /**
     * 显示或隐藏栏目受限提示
     */
    private void showRestrictError(boolean restricted) {
        // The content is hidden along with the error only when syncContentVisible is set.
        if (syncContentVisible) {
            setContentVisible(!restricted);
        }
        if (restricted) {
            // A logged-in user who has not rechecked yet gets hint2. Everyone else gets the
            // general hint.
            restrict_error_tv.setText(getResources().getString(!restrictChecked && LoginState.loggedIn
                    ? R.string.column_restrict_hint2 : R.string.column_restrict_hint));
            // The click listener is attached only when the layout goes from hidden to visible, so
            // repeated calls do not replace it.
            if (layout_column_restrict_error.getVisibility() != View.VISIBLE) {
                layout_column_restrict_error.setVisibility(View.VISIBLE);
                layout_column_restrict_error.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap does nothing for a logged-in user who has not rechecked. After a
                        // recheck with account info, columns reload. Without login, the login
                        // screen opens.
                        if (restrictChecked || !LoginState.loggedIn) {
                            if (LoginState.loggedIn && getAccountInfo() != null) {
                                restrictChecked = true;
                                loadColumns();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("isdetail", true);
                                new LoginNavigator(activity, context, bundle);
                            }
                        }
                    }
                });
            }
        } else if (layout_column_restrict_error.getVisibility() != View.GONE) {
            layout_column_restrict_error.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void FloatingAdv(final FloatingAdvBean mLoaded) {
        if (mLoaded.isStart()) {
            // This guard applies only to the slide-out branch. The slide-back branch below has no
            // such check.
            if(imgFloatingHomeMsg ==null)
                return;

            // The animation is posted so it runs after the view's pending layout pass.
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                            imgFloatingHomeMsg,
                            "translationX",
                            0, floatingAdvOffset/2+getResources().
                                    getDimension(R.dimen.float_adv_margin_right_size));
                    transAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
                    transAnimation.setDuration(500);
                    transAnimation.start();
                    transAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
                            android.R.interpolator.linear));
                }
            });

        } else {
            imgFloatingHomeMsg.post(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator transAnimation = ObjectAnimator.ofFloat(
                            imgFloatingHomeMsg,
                            "translationX",
                            floatingAdvOffset/2+getResources().
                                    getDimension(R.dimen.float_adv_margin_right_size), 0);
                    transAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    });
                    transAnimation.setDuration(500);
                    transAnimation.start();
                    transAnimation.setInterpolator(AnimationUtils.loadInterpolator(context,
                            android.R.interpolator.linear));
                }
            });

        }
    }

    public void detachMatchingChildFragments() {
        try {
            if (getChildFragmentManager() != null) {
                List<Fragment> fragmentListBefore = getFragmentManager().getFragments();
                for (int i = 0; i < fragmentListBefore.size(); i++) {
                    Fragment fragment = fragmentListBefore.get(i);
                    // Only sibling pager fragments with the same attId are handled. Their child
                    // fragments are processed in one transaction.
                    if (!(fragment instanceof NewsViewPagerFragment)) {
                        continue;
                    }

                    NewsViewPagerFragment viewPagerFragment = (NewsViewPagerFragment)(fragment);
                    //需要查找属于我的孩子
                    if (this.attId == viewPagerFragment.attId) {
                        FragmentManager childFm = fragment.getChildFragmentManager();
                        List<Fragment> fragmentList = childFm.getFragments();
                        FragmentTransaction ft = childFm.a();
                        for (int j = 0; j < fragmentList.size(); j++) {
                            // Children that are both detached and not added are skipped.
                            if (!fragmentList.get(j).isAdded() && fragmentList.get(j).isDetached())
                                continue;

                            ft.l(fragmentList.get(j));
                            ft.q(fragmentList.get(j));
                        }
                        ft.i();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
