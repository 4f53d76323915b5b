package com.galvovex.pgcm.userCenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.HomeUserCenterFragment;

/**
 * The user centre on a page of its own (the home's left button when the JRNSH setting is on).
 */
public class UserCenterActivity extends BaseActivity {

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
        Fragment fragment = new HomeUserCenterFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
