package com.galvovex.pgcm.activites;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;

/**
 * The "活动" (events) column: the column's list, whose activity items open
 * ActivitesDetailsActivity.
 */
public class ActivitesViewPagerFragment extends NewsColumnListFragment {

    public ActivitesViewPagerFragment() {
    }

    public ActivitesViewPagerFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar) {
        super(toolbar, subTabLayout, spacerView, unusedLayout, unusedView, mode, hiddenBar);
    }
}
