/*
 * Hosts AskBarPlusColumnListFragment in a FrameLayout built in code, titles the screen from the
 * intent's extras, and hands the fragment a copy of those extras as its arguments.
 */
package com.galvovex.pgcm.askbarPlus.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.galvovex.pgcm.base.BaseActivity;


/**
 * 问答+栏目页：AskBarPlusColumnListFragment。
 * The intent's extras are handed to the fragment as its arguments.
 */
public class AskBarPlusColumnListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        Bundle extras = getIntent().getExtras();
        // Each inner getString is the default of the outer one, so the title comes from
        // "theParentColumnName", then "columnName", then "title", whichever is found first.
        String title = extras == null ? null : extras.getString("theParentColumnName", extras.getString("columnName", extras.getString("title")));
        if (title != null) {
            setTitle(title);
        }
        // On recreation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            AskBarPlusColumnListFragment fragment = new AskBarPlusColumnListFragment();
            fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
            getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
        }
    }
}
