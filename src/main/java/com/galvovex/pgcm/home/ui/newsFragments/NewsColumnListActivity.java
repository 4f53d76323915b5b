package com.galvovex.pgcm.home.ui.newsFragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;

/**
 * The article list of a column on a page of its own (opened from the service grid).
 */
public class NewsColumnListActivity extends BaseActivity {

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
        Fragment fragment = new NewsColumnListFragment();
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }

    /** A video of the list went full screen (true) or came back: the page's bar hides or shows. */
    public void hideShowFullScreenViews(boolean isFull) {
        if (mToolbar != null) {
            mToolbar.setVisibility(isFull ? android.view.View.GONE : android.view.View.VISIBLE);
        }
    }

    /** false while a video of the list is full screen: the back key then leaves the full screen first. */
    public void changeFullFlag(boolean notFull) {
        this.notFull = notFull;
    }

    private boolean notFull = true;

    @Override
    public void onBackPressed() {
        if (!notFull) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }
}
