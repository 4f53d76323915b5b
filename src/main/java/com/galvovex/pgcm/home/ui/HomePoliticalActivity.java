/*
 * Shows one political column on a screen of its own by putting a HomePoliticalTabFragment into
 * service_comon_fl. The fragment gets the activity's argument bundle as it is, and the bundle's
 * "columnName" is also the title.
 */
package com.galvovex.pgcm.home.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.political.HomePoliticalTabFragment;

/**
 * A political column on a page of its own (from a service entry or an article link).
 */
public class HomePoliticalActivity extends BaseActivity {

    /**
     * This starts as an empty bundle, so getTitleText can read it even before readArguments
     * replaces it.
     */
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
        Fragment fragment = new HomePoliticalTabFragment();
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the swap go through even after the state is saved, where
        // commit would throw.
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
