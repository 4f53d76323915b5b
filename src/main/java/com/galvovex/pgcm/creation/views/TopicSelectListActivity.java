/*
 * Screen that hosts TopicPlusColumnListFragment for choosing a topic. readArguments takes the
 * selected topic id, a selection-mode flag and the title from the launch bundle. initViews sets up
 * the toolbar and places the fragment, given that id and flag, in the frame layout.
 */
package com.galvovex.pgcm.creation.views;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.topicPlus.ui.TopicPlusColumnListFragment;
import com.galvovex.pgcm.util.NetworkUtils;

public class TopicSelectListActivity extends BaseActivity {
    private long selectTopicId;
    private boolean selectTopicList;
    private String title;

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.framelayout;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected String getTitleText() {
        // Returns the title stored by readArguments, which is null when no bundle was given.
        return this.title;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onNetConnected(NetworkUtils.NetType type) {
    }

    @Override
    public void onNetDisConnect() {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            // Missing keys fall back to id 0, false and the default title "选择话题"; a null bundle
            // leaves the fields at Java defaults.
            this.selectTopicId = bundle.getLong("selectTopicID", 0);
            this.selectTopicList = bundle.getBoolean("selectTopicList", false);
            this.title = bundle.getString("title", "选择话题");
        }
    }

    @Override
    protected void initViews() {
        initToolbar();
        Fragment topicPlusColumnListFragment = new TopicPlusColumnListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("selectTopicList", this.selectTopicList);
        bundle.putLong("selectTopicID", this.selectTopicId);
        topicPlusColumnListFragment.setArguments(bundle);
        // replace, rather than add, leaves exactly one fragment in the container if initViews runs
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, topicPlusColumnListFragment).commit();
    }
}
