package com.galvovex.pgcm.activites.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.activites.ActivitesViewPagerFragment;

/**
 * My events: the events list opened from the user centre.
 */
public class MyActivitesContainerActivity extends BaseActivity {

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
        return bundle.getString("columnName", "");
    }

    @Override
    protected void initData() {
        Fragment fragment = new ActivitesViewPagerFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
