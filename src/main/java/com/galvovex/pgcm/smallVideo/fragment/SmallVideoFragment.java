/*
 * Loads the first page of a column through NewsListPresenter and shows the article titles in a
 * ListView. The presenter calls getNewData to replace the list, getNextData to append to it, and
 * setHasMoretData to store the paging cursor. A tap caches a copy of the loaded videos and starts
 * SmallVideoListPlayerActivity with the tapped position and that cursor, so the player can go on
 * loading after the last page held here. videos and titles grow and clear together, so a list
 * position indexes both.
 */
package com.galvovex.pgcm.smallVideo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.bean.Column;
import com.galvovex.pgcm.bean.ExchangeColumnBean;
import com.galvovex.pgcm.bean.NewColumn;
import com.galvovex.pgcm.core.view.NewsListView;
import com.galvovex.pgcm.location.presenter.NewsListPresenter;
import com.galvovex.pgcm.smallVideo.SmallVideoListPlayerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The page of a short-video column ("小视频"): the column's videos in a list. A tapped one plays in the swiping
 * player SmallVideoListPlayerActivity, the host of AliyunListPlayerView, which takes the list from the cache
 * ("small_video_dataMapList", with "isSmallVideo") and loads the column's next pages itself.
 */
public class SmallVideoFragment extends BaseFragment2 implements NewsListView {

    /**
     * Holds the loaded article maps in list order. Index i here matches index i in titles.
     */
    private final ArrayList<HashMap<String, String>> videos = new ArrayList<>();
    /**
     * Backs the ArrayAdapter directly, so changing this list and then calling notifyDataSetChanged
     * updates the rows.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Column column;
    /**
     * Kept so that onDestroyView can release the presenter.
     */
    private NewsListPresenter firstPage;
    /**
     * Paging cursor from the last setHasMoretData call; play passes it on to the player.
     */
    private int lastFileID;
    private int rowNumber;

    /**
     * The system needs the public no-arg constructor to recreate the fragment.
     */
    public SmallVideoFragment() {
    }

    /** On the home's first column the page sits under the home's scrolling header (the views are not moved here). */
    public SmallVideoFragment(Toolbar toolbar, LinearLayout contentLayout, View appBarView, LinearLayout tabLayout, View bottomBar,
                              int dataOffset, View moreView) {
    }

    @Override
    protected void readArguments(Bundle bundle) {
        // the home hands a Column, a column link (NewsDetailService) a NewColumn
        Serializable value = bundle.getSerializable("column");
        // A NewColumn is converted through ExchangeColumnBean, and anything else is cast to
        // Column. A missing "column" leaves column null, so initData loads nothing. A value of
        // another type throws ClassCastException.
        column = value instanceof NewColumn ? ExchangeColumnBean.exchangeNewColumn((NewColumn) value) : (Column) value;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // The adapter shows the titles list itself, not a copy of it.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles);
        list.setAdapter(adapter);
        // The clicked row position indexes videos, because titles and videos are aligned.
        list.setOnItemClickListener((parent, view, position, id) -> play(position));
        return list;
    }

    @Override
    protected void initData() {
        if (column != null) {
            firstPage = new NewsListPresenter(context, this, column, 0);
            // Only the first page is requested here. Later pages are left to the player.
            firstPage.start();
        }
    }

    /** The player gets the list, the tapped video's place in it and the column's paging (SmallVideoListPlayerActivity.readArguments). */
    private void play(int position) {
        // A copy is cached, so later changes to videos do not change the list the player reads.
        mCache.put("small_video_dataMapList", new ArrayList<>(videos));
        Bundle bundle = new Bundle();
        bundle.putBoolean("isSmallVideo", true);
        bundle.putInt("currentPostion", position);
        bundle.putString("aid", videos.get(position).get("fileID"));
        // column is not null here: rows exist only after initData has started a load, and that
        // needs a column.
        bundle.putString("columnID", column.columnId + "");
        bundle.putSerializable("currentColumn", column);
        bundle.putInt("lastFileID", lastFileID);
        bundle.putInt("rowNumber", rowNumber);
        startActivity(new Intent(context, SmallVideoListPlayerActivity.class).putExtras(bundle));
    }

    @Override
    public void getNewData(int columnId, ArrayList<HashMap<String, String>> articles, boolean hasMore, boolean fromCache, boolean firstLoad) {
        // A new first page clears both lists and then refills them through getNextData, which
        // keeps them aligned.
        videos.clear();
        titles.clear();
        getNextData(columnId, articles);
    }

    @Override
    public void getNextData(int columnId, ArrayList<HashMap<String, String>> articles) {
        // Each article adds one entry to both lists. A map without "title" adds a null title,
        // which keeps the indices aligned.
        for (HashMap<String, String> article : articles) {
            videos.add(article);
            titles.add(article.get("title"));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only rowNumber and lastFileId are kept. hasMore, lastIdRec and page are not used on this
     * page.
     */
    @Override
    public void setHasMoretData(boolean hasMore, int lastIdRec, int rowNumber, int lastFileId, int page) {
        this.rowNumber = rowNumber;
        this.lastFileID = lastFileId;
    }

    /**
     * The remaining NewsListView callbacks, including loading and error display, have no effect on
     * this page.
     */
    @Override
    public void getCurrentColumn(NewColumn column) {
    }

    @Override
    public void setSubColumn(NewColumn column, ArrayList<NewColumn> subColumns) {
    }

    @Override
    public void startLoadNetData(boolean showLoading, boolean hasMore) {
    }

    @Override
    public void showCloseApp() {
    }

    @Override
    public void showTenantExpireDialog(String message) {
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(String msg) {
    }

    @Override
    public void showNetError() {
    }

    @Override
    public void onDestroyView() {
        // The presenter is released before the view goes, as long as initData created one.
        if (firstPage != null) {
            firstPage.release();
        }
        super.onDestroyView();
    }
}
