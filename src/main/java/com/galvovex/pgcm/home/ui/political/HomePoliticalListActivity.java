/*
 * Shows one person's articles. It reads the person from the launch bundle under the key returned
 * by personKey, uses the name as the page title, and places a NewsColumnListFragment built from
 * the person into the container. Subclasses change only the key.
 */
package com.galvovex.pgcm.home.ui.political;

import android.os.Bundle;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.home.ui.newsFragments.NewsColumnListFragment;

/**
 * The articles of one person of a political column ("political_column_list"), titled with the name.
 */
public class HomePoliticalListActivity extends BaseActivity {

    protected NewColumn person;

    @Override
    protected void readArguments(Bundle bundle) {
        // Null if the bundle holds nothing under the key, which leaves the title empty and skips
        // the list.
        person = (NewColumn) bundle.getSerializable(personKey());
    }

    protected String personKey() {
        return "political_column_list";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_service_comon;
    }

    @Override
    protected String getTitleText() {
        return person == null ? "" : person.columnName;
    }

    @Override
    protected void initData() {
        // Without a person no fragment is added, so the page stays empty.
        if (person == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putSerializable("column", Column.NewColumn2ColumnBean(person));
        NewsColumnListFragment fragment = new NewsColumnListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }
}
