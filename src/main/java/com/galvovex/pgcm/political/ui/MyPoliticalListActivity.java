package com.galvovex.pgcm.political.ui;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

/**
 * Hosts the political Q&A list (AskPoliticalFragment; isMyPolitical selects the user's own questions) as a screen.
 */
public class MyPoliticalListActivity extends BaseActivity {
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
        return arguments != null ? arguments.getString("columnName") : null;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    protected void initViews() {
        AskPoliticalFragment fragment = new AskPoliticalFragment();
        fragment.setArguments(arguments != null ? arguments : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
