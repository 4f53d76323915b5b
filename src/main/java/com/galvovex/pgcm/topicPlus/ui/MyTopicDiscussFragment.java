/*
 * Lists discussions for the current account's uid, or "-1" when there is no account, in a
 * ListViewOfNews with pull-to-refresh and load-at-bottom. The first page comes in through the
 * arguments. Later pages are requested from TopicDiscussPresenter by onMyRefresh, onMyGetBootom or
 * a sticky DiscussRefreshEvent, and arrive in getTopicDiscussList. The isRefreshing and
 * isLoadingMore flags, set before each request, tell that callback whether to replace or append,
 * and pageIndex counts pages across calls.
 */
package com.galvovex.pgcm.topicPlus.ui;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.galvovex.common.util.Logger2;
import com.galvovex.pgcm.R;
import com.galvovex.pgcm.ReaderApplication;
import com.galvovex.pgcm.ThemeData;
import com.galvovex.pgcm.base.BaseFragment3;
import com.galvovex.pgcm.common.EventMessages;
import com.galvovex.pgcm.memberCenter.beans.Account;
import com.galvovex.pgcm.topic.presenter.TopicDiscussPresenter;
import com.galvovex.pgcm.topic.view.TopicDiscussView2;
import com.galvovex.pgcm.topicPlus.adapter.MyTopicDiscussListAdatper;
import com.galvovex.pgcm.topicPlus.bean.TopicDetailDiscussListResponse;
import com.galvovex.pgcm.util.NetworkUtils;
import com.galvovex.pgcm.widget.ListViewOfNews;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我发起的讨论列表
 */

public class MyTopicDiscussFragment extends BaseFragment3 implements TopicDiscussView2,
        BaseFragment3.BaseFragmentCallback {
    @BindView(R.id.ll_my_topic_discuss_no_data)
    View llMyTopicDiscussNoData;
    @BindView(R.id.lv_my_topic_discuss)
    ListViewOfNews lvMyTopicDiscuss;
    @BindView(R.id.iv_my_topic_discuss_no_data)
    ImageView errorIv;
    private MyTopicDiscussListAdatper adapter;
    private TopicDiscussPresenter presenter;
    /**
     * Shared with the adapter: refreshes and loads change this same list in place and then notify
     * the adapter.
     */
    private ArrayList<TopicDetailDiscussListResponse.ListEntity> discussList = new ArrayList<>();
    private boolean isRefreshing = false;//是否正在刷新
    private boolean isLoadingMore = false;//是否正在加载更多
    /**
     * Next page number to request. A refresh resets it to 0, and each non-empty response adds one.
     */
    private int pageIndex = 1;   //列表页数
    private boolean hasTopicDetail = false;
    public Account account;

    private String uid;
    /**
     * The application object cast to ThemeData. initViews reads its gray flag and its theme color
     * from here.
     */
    private ThemeData themeData = (ThemeData) ReaderApplication.applicationContext;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_topic_discuss_list;
    }

    @Override
    protected void readArguments(Bundle bundle) {
        try {
            // A failure here, such as a missing bundle or the wrong type, is caught and printed,
            // leaving whatever was assigned before it.
            discussList = (ArrayList<TopicDetailDiscussListResponse.ListEntity>)
                    bundle.getSerializable("my_topic_discuss_list_data");
            hasTopicDetail = bundle.getBoolean("isHasTopicDetail", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Passes the list and this fragment as callback to the base class; onMyRefresh and
        // onMyGetBootom below are the callback methods.
        setup(lvMyTopicDiscuss, this);
        account = getAccountInfo();
        // With no account, uid becomes "-1", and that value is still sent to the presenter.
        if (getAccountInfo() != null) {
            uid = getAccountInfo().getUid() + "";
        } else {
            uid = "-1";
        }
        presenter = new TopicDiscussPresenter(context, this);
        adapter = new MyTopicDiscussListAdatper(context, discussList, account, hasTopicDetail);
        lvMyTopicDiscuss.setAdapter(adapter);
        // The empty-state panel and the list are toggled opposite each other, and a null list
        // counts as empty.
        llMyTopicDiscussNoData.setVisibility(discussList != null && discussList.size() > 0 ? View.GONE : View.VISIBLE);
        lvMyTopicDiscuss.setVisibility(discussList != null && discussList.size() > 0 ? View.VISIBLE : View.GONE);

        // In gray mode, saturation 0 turns the empty-state image grayscale and the loading color
        // is a fixed grey. Otherwise the theme color string is parsed.
        if (themeData.themeGray == 1) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter grayColorFilter = new ColorMatrixColorFilter(cm);
            errorIv.setColorFilter(grayColorFilter);
            lvMyTopicDiscuss.setLoadingColor(getResources().getColor(R.color.one_key_grey));
        } else {
            lvMyTopicDiscuss.setLoadingColor(Color.parseColor(themeData.themeColor));
        }
    }

    @Override
    protected void initListener() {

    }

    protected void initEvent() {

    }

    /**
     * Sticky, so a refresh event posted while this fragment is paused and unregistered is
     * delivered when onResume registers it again.
     */
    @Subscribe(sticky = true)
    public void UpdateMyDiscuss(EventMessages.DiscussRefreshEvent event) {
        reloadList(event.refresh);
    }

    @Override
    public void getTopicDiscussList(TopicDetailDiscussListResponse data) {
        if (data != null) {
            adapter.setConfig(data.getConfig());
            if (data.getList() != null && data.getList().size() > 0) {
                // The page counter advances only on a non-empty page. For example, a refresh asks
                // for 0 and gets rows, so the next bottom load asks for 1, then 2.
                pageIndex++;
                // A refresh replaces the list contents. Any other response first hides the footer,
                // and a load-more then appends.
                if (isRefreshing) {
                    discussList.clear();
                    discussList.addAll(data.getList());
                } else {
                    setLoadingFooter(false);
                }
                if (isLoadingMore) {
                    discussList.addAll(data.getList());
                }
                // The footer shows only when the list holds at least 10 rows. For example, a
                // refresh that returns 8 rows hides it.
                setLoadingFooter(discussList.size() < 10 ? false : true);
                isRefreshing = false;
                isLoadingMore = false;
                adapter.notifyDataSetChanged();

            } else {
                // On an empty page, a refresh empties the list and a load-more keeps it. Either
                // way the footer is hidden.
                if (isRefreshing) {
                    discussList.clear();
                    adapter.notifyDataSetChanged();
                }
                setLoadingFooter(false);
            }
        }
        // These run for every response, including null data, so the pull indicator is always
        // ended.
        llMyTopicDiscussNoData.setVisibility(discussList != null && discussList.size() > 0 ? View.GONE : View.VISIBLE);
        lvMyTopicDiscuss.setVisibility(discussList != null && discussList.size() > 0 ? View.VISIBLE : View.GONE);
        lvMyTopicDiscuss.onRefreshComplete();
    }

    @Override
    public void hideLoading() {
    }

    protected boolean isLazyLoad() {
        return true;
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }


    @Override
    public void onMyGetBootom() {
        // On a bottom load while offline, the fragment shows a toast and hides the footer instead
        // of sending a request.
        if (NetworkUtils.isNetworkAvailable(context)) {
            isRefreshing = false;
            isLoadingMore = true;
            // The value sent is the page index as a string, passed along with the uid.
            String pageSize = pageIndex + "";
            presenter.loadDiscussList("" + uid, pageSize, null);
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            setLoadingFooter(false);
        }
    }

    @Override
    public void onMyRefresh() {
        if (NetworkUtils.isNetworkAvailable(context)) {
            Logger2.debug(logTag, logTag + "-onMyRefresh-");
            // A refresh restarts at page 0 and sets isRefreshing, so the response replaces the
            // list.
            isRefreshing = true;
            isLoadingMore = false;
            pageIndex = 0;
            String pageSize = pageIndex + "";
            presenter.loadDiscussList("" + uid, pageSize, null);
        } else {
            ToastUtils.show(getResources().getString(R.string.network_error));
            // An offline refresh only ends the pull gesture, and the list stays as it was.
            lvMyTopicDiscuss.onRefreshComplete();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistered on pause and registered again on resume. The isRegistered check avoids
        // EventBus's exception for registering the same subscriber twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sends the same request as onMyRefresh but without the network check. Passing false does
     * nothing.
     */
    public void reloadList(boolean needReload) {
        if (needReload) {
            isRefreshing = true;
            isLoadingMore = false;
            pageIndex = 0;
            String pageSize = pageIndex + "";
            presenter.loadDiscussList("" + uid, pageSize, null);
        }
    }


    @Override
    public void showNetError() {

    }

    @Override
    protected boolean isRefreshEnabled() {
        // Swipe refresh follows isSwipeEnabled, which returns true here.
        return isSwipeEnabled();
    }

    @Override
    protected boolean isGetBottomEnabled() {
        return true;
    }
}
