/*
 * Hosts TopicPlusColumnListFragment in R.id.frameLayout with the main app themes, and titles the
 * screen from the first name found in its extras.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;


/**
 * 话题+栏目页：TopicPlusColumnListFragment。
 * The intent's extras are handed to the fragment as its arguments (the fragment needs a BaseActivity host).
 */
public class TopicPlusColumnListActivity extends BaseActivity {
    private Bundle arguments;

    @Override
    protected int getLayoutId() {
        return R.layout.framelayout;
    }

    @Override
    protected int getThemeRes() {
        return R.style.MyAppTheme;
    }

    @Override
    protected int getDarkThemeRes() {
        return R.style.MyAppThemeDark;
    }

    @Override
    protected String getTitleText() {
        // Tries theParentColumnName, then columnName, then title. With none of them, or with no
        // extras, the title is null.
        return arguments == null ? null : arguments.getString("theParentColumnName", arguments.getString("columnName", arguments.getString("title")));
    }

    @Override
    protected void readArguments(Bundle bundle) {
        arguments = bundle;
    }

    @Override
    protected void initViews() {
        TopicPlusColumnListFragment fragment = new TopicPlusColumnListFragment();
        // The fragment gets a copy of the extras, so keys it adds or removes do not change this
        // activity's Bundle. The copy is shallow, so the values inside are shared.
        fragment.setArguments(arguments == null ? new Bundle() : new Bundle(arguments));
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment).commit();
    }
}
