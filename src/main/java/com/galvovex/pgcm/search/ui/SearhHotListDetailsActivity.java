package com.galvovex.pgcm.search.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.audio.bean.AudioArticleBean;
import com.galvovex.pgcm.base.BaseActivity;
import com.galvovex.pgcm.common.ColumnNavigator;
import com.galvovex.pgcm.common.MapUtils;
import com.galvovex.pgcm.search.adapter.ArticleAdapter;
import com.galvovex.pgcm.search.adapter.HotAdapter;
import com.galvovex.pgcm.search.adapter.TopicAdapter;
import com.galvovex.pgcm.search.bean.SearchHotBean;

import java.util.ArrayList;

/**
 * A whole list of the search page ("hotOrTopicDetails": 0 hot words, 1 topics, 3 articles). A hot
 * word picked here goes back to be searched; an article opens and its title goes back to the
 * history; a topic opens its page.
 */
public class SearhHotListDetailsActivity extends BaseActivity {

    private int listType;
    private String title = "";
    private ArrayList list = new ArrayList();

    @Override
    protected void readArguments(Bundle bundle) {
        listType = bundle.getInt("hotOrTopicDetails", 0);
        title = bundle.getString("title", "");
        if (bundle.getSerializable("list") instanceof ArrayList) {
            list = (ArrayList) bundle.getSerializable("list");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_hot_list;
    }

    @Override
    protected String getTitleText() {
        return title;
    }

    @Override
    protected void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.hot_list_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        boolean gray = themeData.themeGray == 1;
        if (listType == 0) {
            HotAdapter adapter = new HotAdapter((ArrayList<SearchHotBean.WordListBean>) list, this, false, gray);
            adapter.setOnItemClickListener(new HotAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, SearchHotBean.WordListBean wordBean, boolean isMusic) {
                    finishWithKeyword(wordBean.getTitle());
                }
            });
            recyclerView.setAdapter(adapter);
        } else if (listType == 1) {
            recyclerView.setAdapter(new TopicAdapter((ArrayList<SearchHotBean.TopicListBean>) list, this, gray));
        } else {
            ArticleAdapter adapter = new ArticleAdapter((ArrayList<AudioArticleBean>) list, this, gray, false);
            adapter.setOnItemClickListener(new ArticleAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, AudioArticleBean articleBean, boolean isMusic) {
                    ColumnNavigator.openArticle(SearhHotListDetailsActivity.this, MapUtils.objectToMap(articleBean), null);
                    finishWithKeyword(articleBean.getTitle());
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }

    private void finishWithKeyword(String keyword) {
        Intent data = new Intent();
        data.putExtra("keyword", keyword);
        setResult(RESULT_OK, data);
        finish();
    }
}
