package com.galvovex.pgcm.tvcast.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.welcome.beans.ColumnClassifyResponse;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnRvListFragment;

/**
 * The page of a TV or radio column ("电视", "广播"): a live column shows its channel player with
 * the programme list (TvCastVideoDetailsFragment); a column that is not live shows its videos
 * (NewsColumnRvListFragment). The page gets the arguments of the column and hands them on.
 */
public class TvCastParentFragment extends BaseFragment2 {

    public TvCastVideoDetailsFragment tvVideoFragment;
    public NewsColumnRvListFragment listVideoFragment;
    /** Set by the host before refreshData when the arguments changed. */
    public boolean needRefresh;

    private Toolbar toolbar;
    private LinearLayout contentLayout;
    private View appBarView;
    private LinearLayout tabLayout;
    private View bottomBar;
    private int dataOffset;
    private View moreView;

    public TvCastParentFragment() {
    }

    /** On the home's first column the page scrolls the home's header views (handed to the player page). */
    public TvCastParentFragment(Toolbar toolbar, LinearLayout contentLayout, View appBarView, LinearLayout tabLayout, View bottomBar,
                                int dataOffset, View moreView) {
        this.toolbar = toolbar;
        this.contentLayout = contentLayout;
        this.appBarView = appBarView;
        this.tabLayout = tabLayout;
        this.bottomBar = bottomBar;
        this.dataOffset = dataOffset;
        this.moreView = moreView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tvcast_parent_fragment;
    }

    @Override
    protected void initData() {
        showChild();
    }

    private void showChild() {
        Bundle args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        Fragment child;
        boolean isLive = args.getBoolean("isLive", true);
        if (args.getSerializable("column") instanceof NewColumn) { // the hosts hand a NewColumn; each page reads its own column form
            NewColumn column = (NewColumn) args.getSerializable("column");
            args.putSerializable("column", isLive ? ColumnClassifyResponse.ColumnBean.NewColumn2ColumnBean(column) : Column.NewColumn2ColumnBean(column));
        }
        if (isLive) {
            tvVideoFragment = toolbar != null
                    ? new TvCastVideoDetailsFragment(toolbar, contentLayout, appBarView, tabLayout, bottomBar, dataOffset, moreView)
                    : new TvCastVideoDetailsFragment();
            listVideoFragment = null;
            child = tvVideoFragment;
        } else {
            listVideoFragment = new NewsColumnRvListFragment();
            tvVideoFragment = null;
            child = listVideoFragment;
        }
        child.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.tvcast_parent_container, child).commitAllowingStateLoss();
    }

    /** The host's new arguments (another channel or mode); refreshData shows them. */
    public void updateArguments(Bundle bundle) {
        if (getArguments() != null) {
            getArguments().putAll(bundle);
        } else {
            setArguments(bundle);
        }
    }

    public void refreshData() {
        if (needRefresh && isAdded()) {
            needRefresh = false;
            showChild();
        }
    }
}
