/*
 * Shows a recommendation stream as a list of article titles and pages through it using the service
 * provider. Creating the view starts a first load with action 0, and scrolling until the last row
 * is visible starts action 1 while more pages remain. A single loading flag lets only one request
 * run at a time. Each response rebuilds the adapter from the articles list, so list positions
 * match articles when a row is clicked. A click opens the details activity class held by the SDK
 * builder, passing the article's url and title.
 */
package com.dm.mdstream.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.dm.logger.Logger;
import com.dm.mdstream.internal.MediumReporter;
import com.dm.mdstream.internal.StCallback;
import com.dm.mdstream.internal.models.Article;
import com.dm.mdstream.internal.models.HitStream;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 推荐流列表：首屏加载（action 0），滑到底部加载下一页，点击文章打开详情页
 */
public class StreamFragment extends Fragment {

    public static final String ARG_REC_KEY = "recKey";
    private static final int PAGE_SIZE = 20;

    /**
     * This list is the source of truth for rows; adapter positions index into it, so the two must
     * be rebuilt together.
     */
    private final List<Article> articles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    /**
     * The offset sent with the next request. An action-0 response resets it to 0, and each
     * response advances it by offsetPlusValue.
     */
    private int offset;
    private boolean loading;
    /**
     * Cleared when a response has a non-positive offsetPlusValue, which stops scroll-triggered
     * loads.
     */
    private boolean hasMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Article article = articles.get(position);
                Intent intent = new Intent(getContext(), MediumReporter.getInstance().getStreamBuilder().getStreamDetailsActivityClass());
                intent.putExtra("url", article.url);
                intent.putExtra("title", article.title);
                startActivity(intent);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires once the last item is visible, e.g. first 15 plus visible 5 reaches total
                // 20. The total > 0 check avoids loading on the empty list before the first page
                // arrives, and the loading flag absorbs repeated scroll events.
                if (totalItemCount > 0 && hasMore && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(1);
                }
            }
        });
        load(0);
        return listView;
    }

    private void load(final int action) {
        // Drops the call while a request is in flight, so the frequent onScroll events send at
        // most one request at a time.
        if (loading) {
            return;
        }
        loading = true;
        // getArguments() is null unless the fragment was created by StreamPageUtils or had its
        // arguments set some other way, and then this line throws.
        String recKey = getArguments().getString(ARG_REC_KEY);
        MediumReporter.getInstance().getServiceProvider().streamingListData(recKey, action, PAGE_SIZE, offset, new StCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                loading = false;
                Logger.e("stream error: %s", e.getMessage());
            }

            @Override
            public void onResponse(String data, int offsetPlusValue) {
                loading = false;
                HitStream stream = new Gson().fromJson(data, HitStream.class);
                // A first load replaces all rows and puts the pinned topData ahead of the regular
                // data.
                if (action == 0) {
                    articles.clear();
                    offset = 0;
                    if (stream.topData != null) {
                        articles.addAll(stream.topData);
                    }
                }
                if (stream.data != null) {
                    articles.addAll(stream.data);
                }
                // e.g. offset 0 plus an offsetPlusValue of 20 gives 20 for the next page; a value
                // of 0 leaves the offset alone and ends paging.
                offset += offsetPlusValue;
                hasMore = offsetPlusValue > 0;
                // The adapter is rebuilt in full from articles, so row i always shows articles[i].
                adapter.clear();
                for (Article article : articles) {
                    adapter.add(article.title);
                }
            }
        });
    }
}
