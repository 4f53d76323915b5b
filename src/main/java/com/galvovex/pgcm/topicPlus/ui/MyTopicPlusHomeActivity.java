package com.galvovex.pgcm.topicPlus.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

/**
 * My topics: the discussions that the user posted.
 */
public class MyTopicPlusHomeActivity extends BaseActivity {

    private Bundle bundle = new Bundle();

    @Override
    protected void readArguments(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return bundle.getString("columnName", bundle.getString("myTopicTitle", ""));
    }

    @Override
    protected void initData() {
        Fragment fragment = new MyTopicDiscussFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
