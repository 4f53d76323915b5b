/*
 * Shows one list from the search page in full. The list arrives in the launch Bundle under "list",
 * and "hotOrTopicDetails" chooses the adapter that draws it. Tapping a hot word or an article
 * title sets that title as "keyword" in the result and closes the screen. A topic gets no click
 * listener here, so TopicAdapter handles its taps. The screen title comes from the same Bundle.
 */
package com.galvovex.pgcm.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.search.adapter.ArticleAdapter;
import com.galvovex.pgcm.search.adapter.HotAdapter;
import com.galvovex.pgcm.search.adapter.TopicAdapter;
import com.galvovex.pgcm.search.bean.SearchHotBean;

import java.util.ArrayList;

/**
 * The whole of one list of the search page ("hotOrTopicDetails": 0 hot words, 1 topics, 3 articles),
 * titled "title". A chosen hot word or article title goes back to the search page to be searched; a
 * topic is opened.
 */
public class SearhHotListDetailsActivity extends BaseActivity {

    /**
     * Starts as an empty Bundle. If no arguments replace it, the screen gets title "", kind 0 (the
     * hot-word list) and a null list.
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
        return bundle.getString("title", "");
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        // The list is built in code and added to the layout's service_comon_fl container.
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        ((ViewGroup) findViewById(R.id.service_comon_fl)).addView(list);
        // Every adapter receives the theme's gray flag (themeGray == 1).
        boolean gray = themeData.themeGray == 1;
        // Any value other than 1 or 3, including a missing key (read as 0), falls through to the
        // hot-word list.
        switch (bundle.getInt("hotOrTopicDetails")) {
            case 1:
                // The cast is unchecked. The list stored under "list" must hold the element type
                // that matches the kind, or a ClassCastException is thrown when an element is
                // read.
                list.setAdapter(new TopicAdapter((ArrayList<SearchHotBean.TopicListBean>) bundle.getSerializable("list"), this, gray));
                break;
            case 3:
                // The fourth argument, false, is passed to ArticleAdapter as given. A tapped
                // article hands back its title, not its id.
                ArticleAdapter articles = new ArticleAdapter((ArrayList<AudioArticleBean>) bundle.getSerializable("list"), this, gray, false);
                articles.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, AudioArticleBean article, boolean isMusic) {
                        returnKeyword(article.getTitle());
                    }
                });
                list.setAdapter(articles);
                break;
            default:
                HotAdapter words = new HotAdapter((ArrayList<SearchHotBean.WordListBean>) bundle.getSerializable("list"), this, false, gray);
                words.setOnItemClickListener(new HotAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, SearchHotBean.WordListBean word, boolean isMusic) {
                        returnKeyword(word.getTitle());
                    }
                });
                list.setAdapter(words);
                break;
        }
    }

    /** The search page searches the chosen word (its request codes 1101 and 1102). */
    private void returnKeyword(String keyword) {
        // The result is set before finish, so the calling page receives RESULT_OK with "keyword"
        // in its onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra("keyword", keyword));
        finish();
    }
}
