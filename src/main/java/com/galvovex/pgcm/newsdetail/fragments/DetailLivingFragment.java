/*
 * Shows a live broadcast's posts in a ListView and keeps the entities list in step with
 * DetailPresenter results. The first posts come from the livingResponse argument. With real-time
 * refresh off, scrolling to the end requests the page after the last post; refreshList and
 * setSortOrder reload from the start. startRealTimeRefresh polls loadNew every 10 seconds, and
 * getLivingDataFromRealTime merges in only posts whose fileID is new, at the head or the tail
 * depending on isDesc. Polling lasts until stopRealTimeRefresh or onDestroy, which also detaches
 * the presenter.
 */
package com.galvovex.pgcm.newsdetail.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galvovex.pgcm.newsdetail.LivingListItemDetailActivity;
import com.galvovex.pgcm.newsdetail.adapter.DetailLivingPicListAdapter;
import com.galvovex.pgcm.newsdetail.bean.LivingResponse;
import com.galvovex.pgcm.newsdetail.bean.SeeLiving;
import com.galvovex.pgcm.newsdetail.presenter.DetailPresenter;
import com.galvovex.pgcm.newsdetail.view.DetailCallback;
import com.galvovex.pgcm.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 直播详情的“直播”页：直播帖子列表（DetailLivingPicListAdapter），上拉加载更多，排序切换，
 * 实时刷新时定时取新帖子。分享文案取最新一条帖子的文字。
 */
public class DetailLivingFragment extends Fragment implements DetailCallback {

    /** 直播简介是否收起（页面共用） */
    public static boolean isDesCollapsed;
    /** 直播视频是否在播放 */
    public static boolean isPlaying;
    public static boolean isShowingComment;
    public static boolean commentPending;
    /** 评论列表上滑时收起直播封面的事件是否已发出（各评论列表各用一个标记） */
    public static boolean scrollEventPosted;
    public static boolean isLiveCoverCollapsed;
    public static boolean isScrollUpNotified;

    /**
     * 10000 ms between real-time polls; the first poll also waits this long after
     * startRealTimeRefresh is called.
     */
    private static final long REFRESH_INTERVAL = 10000;

    /** 实时刷新的次数 */
    public int refreshCount;
    private SeeLiving seeLiving;
    private boolean realTimeRefresh;
    /**
     * 1 means newest first. It decides which end new posts are inserted at and which post supplies
     * the share text.
     */
    protected int isDesc = 1;
    protected final ArrayList<LivingResponse.MainEntity> entities = new ArrayList<>();
    private DetailLivingPicListAdapter adapter;
    private DetailPresenter presenter;
    /**
     * Set while a page request is pending and cleared in notifyList, so the scroll listener's
     * repeated calls lead to one request at a time.
     */
    private boolean loading;
    /** 上一页为空：已取完，不再加载更多 */
    private boolean noMore;
    private String shareContent = "";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshCount++;
            loadNew();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    public DetailLivingFragment() {
    }

    /**
     * Casts the context, so this constructor throws ClassCastException for any context other than
     * LivingListItemDetailActivity.
     */
    public DetailLivingFragment(Context context) {
        // the list's order is the page's, in which the page asked for the posts it hands over
        isDesc = ((LivingListItemDetailActivity) context).isDesc;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            seeLiving = (SeeLiving) arguments.getSerializable("seeLiving");
            realTimeRefresh = arguments.getBoolean("realTimeRefresh", false);
            LivingResponse response = (LivingResponse) arguments.getSerializable("livingResponse");
            if (response != null && response.getList() != null) {
                entities.addAll(response.getList());
            }
        }
        presenter = new DetailPresenter(this);
        loadShareContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new DetailLivingPicListAdapter(getContext(), entities);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback once the last row is visible; loadMore's own
                // guards stop duplicate requests. Paging is off during real-time refresh.
                if (!realTimeRefresh && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadMore();
                }
            }
        });
        return listView;
    }

    private void loadMore() {
        // An empty list has no last fileID to page from, so the first page has to come from the
        // arguments or from refreshList.
        if (loading || noMore || seeLiving == null || entities.isEmpty()) {
            return;
        }
        loading = true;
        // Sends the last post's fileID and entities.size() as the position, e.g. 20 posts whose
        // last fileID is 315 send 315 and 20.
        presenter.loadLiveList(seeLiving.linkID, entities.get(entities.size() - 1).getFileID(), entities.size(), seeLiving.fileId,
                isDesc, realTimeRefresh ? 1 : 0, false);
    }

    private void loadNew() {
        if (seeLiving == null) {
            return;
        }
        // Always requests from position 0 with the real-time flag set to 1, whatever
        // realTimeRefresh holds.
        presenter.loadLiveList(seeLiving.linkID, 0, 0, seeLiving.fileId, isDesc, 1, true);
    }

    /** 重新加载第一页 */
    public void refreshList() {
        if (seeLiving == null) {
            return;
        }
        // Clears the list before the request so that getLivingData's append rebuilds it from the
        // first page; the presenter's pageIndex is reset for the same reason.
        entities.clear();
        presenter.pageIndex = 0;
        presenter.loadLiveList(seeLiving.linkID, 0, 0, seeLiving.fileId, isDesc, realTimeRefresh ? 1 : 0, false);
    }

    /** isDesc 1 倒序（最新在上），0 正序 */
    public void setSortOrder(int isDesc) {
        this.isDesc = isDesc;
        refreshList();
    }

    public void startRealTimeRefresh() {
        // Removing any pending task first leaves only one scheduled, so calling this twice does
        // not double the polling rate.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, REFRESH_INTERVAL);
    }

    public void stopRealTimeRefresh() {
        handler.removeCallbacks(refreshTask);
    }

    /** 分享文案：最新一条帖子的文字，没有帖子时为直播的简介 */
    public void loadShareContent() {
        String content = null;
        if (!entities.isEmpty()) {
            // Takes the newest post: index 0 when isDesc is 1, otherwise the last one, e.g. with 5
            // posts in ascending order it reads entities.get(4).
            content = StringUtils.stripHtml(entities.get(isDesc == 1 ? 0 : entities.size() - 1).getContent());
        }
        if (StringUtils.isEmpty(content) && seeLiving != null) {
            content = seeLiving.content;
        }
        shareContent = content == null ? "" : content;
    }

    public String getShareContent() {
        loadShareContent();
        return shareContent;
    }

    private void notifyList() {
        loading = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getLivingData(LivingResponse livingResponse, int flag) {
        // An empty or missing page sets noMore, which stops loadMore until a later page with posts
        // arrives.
        noMore = livingResponse.getList() == null || livingResponse.getList().isEmpty();
        if (livingResponse.getList() != null) {
            entities.addAll(livingResponse.getList());
        }
        notifyList();
    }

    @Override
    public void getLivingDataFromRealTime(LivingResponse data) {
        if (data.getList() == null || data.getList().isEmpty()) {
            return;
        }
        ArrayList<LivingResponse.MainEntity> fresh = new ArrayList<>();
        // Keeps only posts whose fileID is not already listed, using a linear scan per post, e.g.
        // 3 fetched posts against 50 listed take up to 150 comparisons.
        for (LivingResponse.MainEntity entity : data.getList()) {
            boolean known = false;
            for (LivingResponse.MainEntity old : entities) {
                if (old.getFileID() == entity.getFileID()) {
                    known = true;
                    break;
                }
            }
            if (!known) {
                fresh.add(entity);
            }
        }
        if (isDesc == 1) {
            entities.addAll(0, fresh);
        } else {
            // In ascending order the batch is reversed before it is appended, e.g. fetched [9, 8]
            // is added at the end as [8, 9].
            Collections.reverse(fresh);
            entities.addAll(fresh);
        }
        notifyList();
    }

    @Override
    public void getLivingDataFromRealTimeRefresh(LivingResponse data) {
        // Replaces the whole list and reuses getLivingData, so noMore and loading are updated as
        // well.
        entities.clear();
        getLivingData(data, 0);
    }

    @Override
    public void onDestroy() {
        stopRealTimeRefresh();
        presenter.detachView();
        super.onDestroy();
    }
}
