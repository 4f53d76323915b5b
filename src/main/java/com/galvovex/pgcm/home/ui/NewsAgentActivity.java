/*
 * Hosts NewsListFragment in a FrameLayout with a generated id. It copies the extras into the
 * arguments and adds a Column built from three of them, so the fragment finds its column under
 * "column". The title comes from the first of theParentColumnName, columnName and title that is
 * present.
 */
package com.galvovex.pgcm.home.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.home.ui.newsFragments.NewsListFragment;

/**
 * 通讯社推荐（“人民日报推荐”）栏目的稿件列表页：NewsListFragment。
 * The intent's extras are handed to the fragment as its arguments, with the column that they name
 * (NewsDetailService: thisAttID, theParentColumnName, columnStyle) under "column", where the fragment reads it.
 */
public class NewsAgentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // Nested defaults pick the first key present; for example, only columnName "推荐" gives the
        // title "推荐".
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // A recreated activity gets its fragment back from the fragment manager, so it is built
        // only the first time.
        if (savedInstanceState == null) {
            NewsListFragment fragment = new NewsListFragment();
            Bundle arguments = extras == null ? new Bundle() : new Bundle(extras);
            Column column = new Column();
            // getInt gives 0 when thisAttID is missing or not stored as an int, so an id passed as
            // a string yields column 0.
            column.columnId = arguments.getInt("thisAttID");
            column.columnName = arguments.getString("theParentColumnName");
            column.columnStyle = arguments.getString("columnStyle");
            // For example, thisAttID 12 and theParentColumnName "人民日报推荐" put a Column with id 12
            // and that name under "column", next to the copied extras.
            arguments.putSerializable("column", column);
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
