/*
 * Shows a themed, pull-to-refresh list of MyTopicCommentBean entries, where pageType (read from
 * the "page_type" argument) picks the variant: it is passed to both the adapter and the presenter,
 * makes a header visible for 0, and picks the paging cursor for 1. initViews builds the list and
 * starts the first TopicCommentListPresenter load, and the presenter answers through the
 * TopicListView callbacks. onMoreTopicListLoaded replaces the whole list and ends a refresh, while
 * onTopicListLoaded appends a page and ends a load-more. Each callback keeps topicList and the
 * adapter in step.
 */
package com.galvovex.pgcm.topicPlus.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.galvovex.pgcm.R;
import com.galvovex.pgcm.base.BaseFragment2;
import com.galvovex.pgcm.topic.presenter.TopicCommentListPresenter;
import com.galvovex.pgcm.topic.view.TopicListView;
import com.galvovex.pgcm.topicPlus.adapter.MyTopicCommentAndLikeListAdapter;
import com.galvovex.pgcm.topicPlus.bean.MyTopicCommentBean;
import com.galvovex.pgcm.widget.FooterView;
import com.galvovex.pgcm.widget.TypefaceTextView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class MyTopicLikeListFragment extends BaseFragment2
        implements XRecyclerView.LoadingListener, TopicListView {

    @BindView(R.id.img_bj)
    ImageView img_bj;
    @BindView(R.id.recyclerview) XRecyclerView recyclerview;
    @BindView(R.id.loading_view) AVLoadingIndicatorView loadingView;
    @BindView(R.id.layout_error) LinearLayout layout_error;
    @BindView(R.id.view_error_tv) TypefaceTextView view_error_tv;
    @BindView(R.id.top_layout) LinearLayout top_layout;

    /**
     * 0 shows the tinted top header and 1 makes load-more page by praiseID instead of commentID.
     * It stays 0 when no bundle is given.
     */
    private int pageType ;

    private MyTopicCommentAndLikeListAdapter adapter;
    /**
     * Local copy of what is shown. Its last element is the paging cursor read by onLoadMore.
     */
    private ArrayList<MyTopicCommentBean> topicList = new ArrayList<>();
    private TopicCommentListPresenter presenter;


    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            pageType = bundle.getInt("page_type");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.my_topic_like_list_layout;
    }


    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        recyclerview.setRefreshProgressStyle(22);
        recyclerview.setLoadingMoreProgressStyle(22);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        recyclerview.setNestedScrollingEnabled(true);
        recyclerview.setLoadingListener(this);
        recyclerview.setItemViewCacheSize(20);
        recyclerview.setDrawingCacheEnabled(true);
        recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        FooterView footerView = new FooterView(context);
        footerView.applyTheme(themeColor, appConfig.isDarkMode);
        loadingView.setIndicatorColor(themeColor);
        recyclerview.y(themeColor, appConfig.isDarkMode);
        recyclerview.setFootView(footerView);

        if (pageType == 0) {
            top_layout.setVisibility(View.VISIBLE);
            img_bj.setBackgroundColor(themeColor);
        }

        // The adapter is created before loadData so the presenter's callbacks can push rows into
        // it, and those callbacks also skip the adapter while it is null.
        adapter = new MyTopicCommentAndLikeListAdapter(pageType, topicList, themeColor, context);
        recyclerview.setAdapter(adapter);

        // The spinner stays up until onMoreTopicListLoaded, showError or hideLoading hides it.
        showLoading();
        presenter = new TopicCommentListPresenter(context, pageType, this);
        presenter.loadData();

    }


    protected void initEvent() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onTopicListLoaded(ArrayList<MyTopicCommentBean> list, String topic) {
        // Ends the footer's load-more state first, even for an empty page, so that another
        // load-more can start.
        recyclerview.loadMoreComplete();
        if (list != null && list.size() > 0 ) {
            // Both the local list and the adapter get the new page. The local list must grow too,
            // because onLoadMore reads its last element.
            topicList.addAll(list);
            if (adapter != null) {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void onMoreTopicListLoaded(ArrayList<MyTopicCommentBean> list, String topic) {
        // Takes the presenter's list reference instead of copying it, so topicList becomes that
        // list.
        topicList = list;
        loadingView.setVisibility(View.GONE);
        recyclerview.refreshComplete();
        if (list != null && list.size() > 0) {
            if (adapter != null) {
                adapter.setData(topicList);
            }

        } else {
            // An empty or null page shows the empty-content panel instead of rows.
            showError("");
        }
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    //加载更多
    @Override
    public void onLoadMore() {
        // Cursor paging sends the last loaded row's id as the start point with a page size of 20,
        // using the praise id when pageType is 1. It needs at least one row already loaded.
        int commentId = topicList.get(topicList.size() - 1).commentID;
        if (pageType == 1) {
            commentId = topicList.get(topicList.size() - 1).praiseID;
        }
        presenter.loadMore(commentId, 20);
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }

    @Override
    public void showError(String msg) {
        // Returns early once the fragment is not attached, since its bound views may already be
        // gone.
        if (isDetached() || isRemoving() || !isAdded()) {
            return;
        }
        if (loadingView != null && layout_error != null && view_error_tv != null) {
            // Stops both the refresh and the load-more indicators, because an error can end either
            // kind of request.
            recyclerview.refreshComplete();
            recyclerview.loadMoreComplete();
            loadingView.setVisibility(View.GONE);
            layout_error.setVisibility(View.VISIBLE);
            // msg is ignored, so the panel always shows the same fixed text.
            view_error_tv.setText("暂无话题内容");
        }
    }



    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        layout_error.setVisibility(View.GONE);
    }

    @Override
    public void showNetError() {

    }

}
