package com.galvovex.pgcm.political.ui;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * The "问政" column (politicsType 0, or a news sub column with keyword wenzheng): the political Q\&A page of AskPoliticalFragment (question list, region tabs, ask button).
 * The home's bars passed in are not moved by this page.
 */
public class AskPoliticalParentFragment extends AskPoliticalFragment {

    public AskPoliticalParentFragment() {
    }

    public AskPoliticalParentFragment(Toolbar toolbar, LinearLayout topLayout, View headerView, LinearLayout bottomLayout, View statusView, int index, View bottomView) {
    }
}
