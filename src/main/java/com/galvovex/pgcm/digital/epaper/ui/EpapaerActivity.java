/*
 * Hosts an EpaperFragment in the service_comon_fl container and hands it the launch bundle
 * unchanged as its arguments. The bar title comes from that bundle's "columnName".
 */
package com.galvovex.pgcm.digital.epaper.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

/**
 * The e-paper on a page of its own (the user centre's "报纸" entry).
 */
public class EpapaerActivity extends BaseActivity {

    /**
     * Starts as an empty Bundle, so getTitleText yields "" until readArguments replaces it.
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
        // Falls back to "" when the launch bundle has no "columnName".
        return bundle.getString("columnName", "");
    }

    @Override
    protected void initData() {
        Fragment fragment = new EpaperFragment();
        fragment.setArguments(bundle);
        // replace leaves only this fragment in the container; commitAllowingStateLoss does not
        // throw if the activity state was already saved, though the transaction may then be lost.
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
