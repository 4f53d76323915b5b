/*
 * Loads the signed-in user's discussions through TopicDiscussPresenter and then shows
 * MyTopicDiscussFragment. The start extras Bundle is reused: the loaded list is added to it, and
 * that same Bundle becomes the fragment's arguments, so the fragment also sees every start extra.
 * Success and error both end in getTopicDiscussList, so the fragment is shown either way.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.topic.presenter.TopicDiscussPresenter;
import com.galvovex.pgcm.topic.view.TopicDiscussView2;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;

import java.util.ArrayList;

/**
 * My topics: the discussions that the user posted. The page asks for the user's first page (from 0) and hands it to
 * the fragment as its list, my_topic_discuss_list_data; the fragment asks for the next pages itself.
 */
public class MyTopicPlusHomeActivity extends BaseActivity implements TopicDiscussView2 {

    private Bundle bundle = new Bundle();
    private TopicDiscussPresenter presenter;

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
        // Prefers columnName, then myTopicTitle, then an empty title.
        return bundle.getString("columnName", bundle.getString("myTopicTitle", ""));
    }

    @Override
    protected void initData() {
        presenter = new TopicDiscussPresenter(this, this);
        // Sends uid "-1" when no account is signed in, and "0" as the first page.
        presenter.loadDiscussList(getAccountInfo() != null ? getAccountInfo().getUid() + "" : "-1", "0", null);
    }

    @Override
    public void getTopicDiscussList(TopicDetailDiscussListResponse data) {
        bundle.putSerializable("my_topic_discuss_list_data", data != null && data.getList() != null ? data.getList() : new ArrayList<>());
        Fragment fragment = new MyTopicDiscussFragment();
        fragment.setArguments(bundle);
        // Uses commitAllowingStateLoss because the answer can arrive after the activity has saved
        // its state, and a plain commit throws IllegalStateException then.
        getSupportFragmentManager().beginTransaction().replace(R.id.service_comon_fl, fragment).commitAllowingStateLoss();
    }

    @Override
    public void showError(String msg) {
        // An error becomes an empty list, so the fragment still appears.
        getTopicDiscussList(null);
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showNetError() {
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
