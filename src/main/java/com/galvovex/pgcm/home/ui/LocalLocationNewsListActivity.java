package com.galvovex.pgcm.home.ui;

import android.view.View;
import android.widget.TextView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListActivity;

/**
 * The article list of the column of the user's place on a page of its own; layout_error ("暂无内容") shows until the
 * list (NewsColumnListFragment) has articles.
 */
public class LocalLocationNewsListActivity extends NewsColumnListActivity {

    public View layout_error;

    @Override
    protected void initViews() {
        super.initViews();
        TextView empty = findViewById(R.id.text1);
        empty.setText("暂无内容");
        layout_error = empty;
    }
}
