package com.galvovex.pgcm.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.home.ui.newsFragments.NewsListFragment;

/**
 * 通讯社推荐（“人民日报推荐”）栏目的稿件列表页：NewsListFragment。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class NewsAgentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            NewsListFragment fragment = new NewsListFragment();
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
