/*
 * Opens one topic by putting a TopicPlusColumnDetailRvFragment into R.id.frameLayout with the
 * start extras as its arguments. The screen is titled from topicTitle and uses the topic detail
 * themes.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

/**
 * Hosts one topic (TopicPlusColumnDetailRvFragment) as a screen; the start extras go to the fragment.
 */
public class TopicPlusColumnDetailActivity extends BaseActivity {
    private Bundle arguments;

    @Override
    protected int getLayoutId() {
        return R.layout.framelayout;
    }

    @Override
    protected int getThemeRes() {
        return R.style.TopicDetailTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.TopicDetailTheme_Dark;
    }

    @Override
    protected String getTitleText() {
        // The title is null when the key or the extras are missing.
        return arguments != null ? arguments.getString("topicTitle") : null;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    protected void initViews() {
        TopicPlusColumnDetailRvFragment fragment = new TopicPlusColumnDetailRvFragment();
        // Hands over the extras Bundle itself, or an empty one when there are none, so the
        // fragment always has arguments.
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
