package com.galvovex.pgcm.political.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The "问政" column (politicsType not 0): the list of political questions of AskPoliticalFragment.
 * The home's bars passed in are not moved by this page.
 */
public class AskPoliticalListFragment extends AskPoliticalFragment {

    public AskPoliticalListFragment() {
    }

    public AskPoliticalListFragment(Toolbar toolbar, LinearLayout topLayout, View headerView, LinearLayout bottomLayout, View statusView, int index, View bottomView) {
    }
}
