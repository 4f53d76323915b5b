/*
 * Hosts a NewsViewPagerFragment in a container created in code, and passes a copy of the launch
 * extras to it as its arguments.
 */
package com.galvovex.pgcm.home.ui.service;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galvovex.pgcm.home.ui.newsFragments.NewsViewPagerFragment;

/**
 * 带子栏目标签的栏目页：NewsViewPagerFragment。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class HomeServiceViewPagerNewsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // The title is looked up in order: theParentColumnName, then columnName, then title. With
        // no extras, or none of these keys, the default title stays.
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            NewsViewPagerFragment fragment = new NewsViewPagerFragment();
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
