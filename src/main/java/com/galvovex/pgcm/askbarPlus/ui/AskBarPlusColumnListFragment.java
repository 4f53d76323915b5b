package com.galvovex.pgcm.askbarPlus.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;

/**
 * The "问答+" column: the column's list of ask bars.
 */
public class AskBarPlusColumnListFragment extends NewsColumnListFragment {

    public AskBarPlusColumnListFragment() {
    }

    public AskBarPlusColumnListFragment(Toolbar toolbar, LinearLayout subTabLayout, View spacerView, LinearLayout unusedLayout, View unusedView, int mode, View hiddenBar) {
        super(toolbar, subTabLayout, spacerView, unusedLayout, unusedView, mode, hiddenBar);
    }
}
